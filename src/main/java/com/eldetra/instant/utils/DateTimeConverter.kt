/*
 * Formats epoch-millisecond times in the device's default zone, with one pattern made from the
 * date and time patterns joined by a space.
 */
package com.eldetra.instant.utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Writes dates and times with the date and time formats the user saved in Settings. The formats
 * are snapshot state, so whatever shows a time is drawn again when they change.
 */
object DateTimeConverter {
    /**
     * Year-month-day order by default. Setting it redraws every composable that read it.
     */
    var datePattern by mutableStateOf("yyyy-MM-dd")
    /**
     * 24-hour hours and minutes. The formatter is built again from both patterns on each call, so
     * no cached formatter goes stale.
     */
    var timePattern by mutableStateOf("HH:mm")

    /** The current date and time. */
    fun getDateTime(): String = format(System.currentTimeMillis())

    /** A message's time, given in milliseconds since the epoch. */
    fun format(ts: Long): String =
        DateTimeFormatter.ofPattern("$datePattern $timePattern")
            .format(Instant.ofEpochMilli(ts).atZone(ZoneId.systemDefault()))
}
