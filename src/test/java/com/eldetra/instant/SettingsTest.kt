/*
 * Drives the Settings page through the UI helpers inherited from AppTest and checks what it
 * changes on the chat screen and in stored preferences. The first test sends one message straight
 * to the stub, takes its server timestamp from the reply, saves two formats and looks for that
 * time on the Team chat, then switches the address to a second stub. The second test checks that
 * an empty address is refused.
 */
package com.eldetra.instant

import com.eldetra.instant.data.Message
import com.eldetra.instant.data.PageType
import com.eldetra.instant.stubs.ChatServerStub
import com.eldetra.instant.ui.composable.INSTANTViewModel
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class SettingsTest : AppTest() {
    /**
     * Renders ts the way the chat is expected to show it, in the JVM's default zone, so the
     * expectation holds on any machine's zone.
     */
    private fun written(ts: Long, pattern: String) =
        DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(ts).atZone(ZoneId.systemDefault()))

    /**
     * Ends on the Team chat, so the caller's next texts() sees the message times in the saved
     * format; a null time leaves the time field untouched.
     */
    private fun saveFormat(choice: Int, time: String? = null) {
        menu(string(R.string.settings_label))
        click(string(choice))
        time?.let { type(string(R.string.time_placeholder), it) }
        click(string(R.string.set_datetime_action))
        click(string(R.string.return_to_chats_label))
        click("Team")
    }

    @Test
    fun messageTimesFollowTheSavedFormatsAndTheAddressCanChange() {
        val alice = register("alice")
        post("/newchat", """{"admins":[],"listeners":[],"label":"Team"}""", alice)
        val ts = Json.decodeFromString<Message>(post("/send?chatid=1", "hi", alice).second).ts
        launch(alice)
        saveFormat(R.string.datetime_iso_8601)
        assertTrue(written(ts, "yyyy-MM-dd HH:mm:ss") in texts())
        menu(string(R.string.return_to_chats_label))
        // The expected text pairs the American MM/dd/yyyy date with the typed HH.mm time.
        saveFormat(R.string.datetime_american, "HH.mm")
        assertTrue(written(ts, "MM/dd/yyyy HH.mm") in texts())

        val other = ChatServerStub().start()
        try {
            menu(string(R.string.return_to_chats_label))
            menu(string(R.string.settings_label))
            assertTrue(string(R.string.address, stub.address) in texts())
            type(string(R.string.new_address_placeholder), other.address)
            click(string(R.string.new_address_action))
            assertEquals(other.address, preferences.getString(INSTANTViewModel.ADDRESS, null))
            // The other server doesn't know alice's key, so it answers who-am-I with 123.
            assertEquals("req-1", other.lastRequestId)
            assertEquals(PageType.Register, model().uiState.value.pageType)
        } finally {
            other.stop()
        }
    }

    @Test
    fun anEmptyAddressIsRefused() {
        launch(register("alice"))
        menu(string(R.string.settings_label))
        click(string(R.string.new_address_action))
        assertEquals(string(R.string.new_address_needed), ShadowToast.getTextOfLatestToast())
        // The stored address still names the first stub, so the refused change wrote nothing.
        assertEquals(stub.address, preferences.getString(INSTANTViewModel.ADDRESS, null))
    }
}
