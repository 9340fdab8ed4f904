/*
 * Draws the settings page as a lazy column with four parts: a header, a date and time format
 * section, a server address section and a button back to the chats. The date and time patterns are
 * local saveable state. The radio rows and the two text fields both edit them, and they leave the
 * page only through onSaveDateTime when the save button is pressed. The shown address is read from
 * the SharedPreferences file that the view model uses. A change listener keeps it current while
 * the page is composed, so a stored reset shows here at once.
 */
package com.eldetra.instant.ui.composable

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.INSTANTPageColumn
import com.eldetra.instant.utils.LayoutButton
import com.eldetra.instant.utils.LayoutText
import com.eldetra.instant.utils.LayoutTextField

/** The date and time format choices the page offers: their names and their two patterns. */
private val DATETIME_CHOICES = listOf(
    Triple(R.string.datetime_american, "MM/dd/yyyy", "hh:mm a"),
    Triple(R.string.datetime_iso_8601, "yyyy-MM-dd", "HH:mm:ss"),
    Triple(R.string.datetime_rfc_5322, "EEE, dd MMM yyyy", "HH:mm:ss Z"),
)

/**
 * The date and time formats of message times, and the server address.
 * @param dateTime The current date and time, written with the saved formats.
 * @param onSaveDateTime Saves a date format and a time format.
 * @param onReturnToChats Goes back to the chat list.
 * @param onResetAddress Points the app at another server.
 */
@Composable
fun INSTANTSettingsPage(
    modifier: Modifier = Modifier,
    dateTime: String,
    onSaveDateTime: (String, String) -> Unit,
    onReturnToChats: () -> Unit,
    onResetAddress: (String) -> Unit,
) {
    // On first composition, date and time start from these resource defaults. rememberSaveable
    // then keeps whatever the user picked or typed across configuration changes, so later resource
    // values do not replace it.
    val dateDefault = stringResource(R.string.dateDefault)
    val timeDefault = stringResource(R.string.timeDefault)
    var date by rememberSaveable { mutableStateOf(dateDefault) }
    var time by rememberSaveable { mutableStateOf(timeDefault) }
    // Starts empty and is never cleared after the button is pressed, so the typed text stays in
    // the field.
    var newAddress by rememberSaveable { mutableStateOf("") }

    // The address in use, followed while this page shows.
    val preferences = LocalContext.current.getSharedPreferences(INSTANTViewModel.PREFERENCES, Context.MODE_PRIVATE)
    // Falls back to OFFICIAL_ADDRESS when no address is stored, which is the same default the view
    // model's requests use.
    fun read(p: SharedPreferences) = p.getString(INSTANTViewModel.ADDRESS, INSTANTViewModel.OFFICIAL_ADDRESS)!!
    // Plain remember, so the value is read again from preferences whenever the page is composed
    // afresh rather than restored from saved state.
    var address by remember { mutableStateOf(read(preferences)) }
    // Keyed on preferences, so a new preferences object unregisters the old listener before
    // registering another. onDispose removes it when the page leaves composition.
    DisposableEffect(preferences) {
        // Fires for any key, including date and time saves. When the address has not changed, this
        // assigns an equal string, and that does not change the state.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, _ -> address = read(p) }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        onDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    INSTANTPageColumn(modifier = modifier) {
        item(content = INSTANTSettingsPageSingletons.settingsHeader)
        item {
            LayoutText(stringResource(R.string.datetime_preferences_label), style = MaterialTheme.typography.titleMedium)
            // dateTime arrives already written by the caller, so it shows the patterns in effect,
            // not the ones being edited below.
            LayoutText(stringResource(R.string.datetime_greeting_text, dateTime))
        }
        DATETIME_CHOICES.forEach { (name, datePattern, timePattern) ->
            item {
                // A row counts as selected only when both fields equal its patterns exactly. For
                // example, date "yyyy-MM-dd" with time "hh:mm a" matches neither the ISO row nor
                // the American row, so no radio is on.
                val selected = date == datePattern && time == timePattern
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.selectable(
                        selected = selected,
                        onClick = { date = datePattern; time = timePattern },
                    ),
                ) {
                    // onClick is null so the whole row takes the click through selectable, and the
                    // radio only shows the state.
                    RadioButton(selected = selected, onClick = null)
                    LayoutText(stringResource(name))
                }
            }
        }
        item {
            LayoutTextField(
                value = date,
                onValueChange = { date = it },
                label = stringResource(R.string.date_placeholder),
            )
            LayoutTextField(
                value = time,
                onValueChange = { time = it },
                label = stringResource(R.string.time_placeholder),
            )
            // Sends the fields as they stand, whether set from a row or typed by hand.
            LayoutButton(label = stringResource(R.string.set_datetime_action), onclick = { onSaveDateTime(date, time) })
            HorizontalDivider()
        }
        item {
            LayoutText(stringResource(R.string.server_address_label), style = MaterialTheme.typography.titleMedium)
            LayoutText(stringResource(R.string.address, address))
            // Exact string comparison, so any other spelling of the same server does not get the
            // label.
            if (address == INSTANTViewModel.OFFICIAL_ADDRESS) {
                LayoutText(stringResource(R.string.official_instance_label), color = MaterialTheme.colorScheme.outline)
            }
            LayoutTextField(
                value = newAddress,
                onValueChange = { newAddress = it },
                label = stringResource(R.string.new_address_placeholder),
            )
            // Passes the text untouched.
            LayoutButton(label = stringResource(R.string.new_address_action), onclick = { onResetAddress(newAddress) })
            HorizontalDivider()
        }
        item {
            // The callback is used directly as the click handler.
            LayoutButton(label = stringResource(R.string.return_to_chats_label), onclick = onReturnToChats)
        }
    }
}
