/*
 * UI tests of the alerts page, each page's top-bar menu and the error page, driven through AppTest
 * against the chat-server stub. Setup that the UI does not need, such as registering or creating a
 * chat, goes straight to the stub with post.
 */
package com.eldetra.instant

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.eldetra.instant.data.PageType
import com.eldetra.instant.ui.composable.INSTANTViewModel
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * Each test starts with a fresh stub, so users and chats made in one test never show in another.
 */
class AlertsTest : AppTest() {
    @Test
    fun alertsListWhatTheAppToldNewestFirst() {
        // Without a stored key the app opens on the register page.
        launch()
        type(string(R.string.login_placeholder), "alice")
        click(string(R.string.register_this_name))
        menu(string(R.string.go_to_alerts_label))
        // Each alert shows alert_label as a heading, so it is filtered out to leave just the
        // messages, newest first, ending with no_more_alerts_label.
        assertEquals(
            listOf(string(R.string.register_success), string(R.string.no_more_alerts_label)),
            section(string(R.string.alerts_label), string(R.string.return_to_chats_label)).filter { it != string(R.string.alert_label) },
        )

        // The key is read before the reset so it can be used afterwards against the stub.
        val oldKey = preferences.getString(INSTANTViewModel.IKEY, null)
        menu(string(R.string.reset_my_identity_key_label))
        assertNotEquals(oldKey, preferences.getString(INSTANTViewModel.IKEY, null))
        menu(string(R.string.return_to_chats_label))
        // After the reset the user is still alice, so the chats page shows her login.
        assertTrue("alice" in texts())
        menu(string(R.string.copy_request_id_label))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must equal the id of the last request the stub saw.
        assertEquals(stub.lastRequestId, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The stub now answers the old key with code 400 and body "123".
        assertEquals(400 to "123", post("/whoami", ikey = oldKey))

        menu(string(R.string.go_to_alerts_label))
        // Three new actions have each left an alert, listed newest first above the register alert.
        assertEquals(
            listOf(R.string.copy_success, R.string.change_ikey_success, R.string.register_success, R.string.no_more_alerts_label).map { string(it) },
            section(string(R.string.alerts_label), string(R.string.return_to_chats_label)).filter { it != string(R.string.alert_label) },
        )
    }

    @Test
    fun eachPagesMenuGoesWhereItSays() {
        // alice and her chat are made on the stub before launch, so the chats page already lists
        // Team.
        val alice = register("alice")
        post("/newchat", """{"admins":[],"listeners":[],"label":"Team"}""", alice)
        launch(alice)
        // Each entry is chosen from the menu of the page the previous step reached, so the
        // Settings and Alerts menus are both checked for their way back.
        val pages = listOf(
            R.string.settings_label to PageType.Settings, R.string.return_to_chats_label to PageType.Chats,
            R.string.go_to_alerts_label to PageType.Alerts, R.string.return_to_chats_label to PageType.Chats,
        )
        for ((entry, page) in pages) {
            menu(string(entry))
            assertEquals(page, model().uiState.value.pageType)
        }
        // Tapping the chat's label opens the chat page, whose menu offers its properties.
        click("Team")
        menu(string(R.string.view_properties_label))
        assertEquals(PageType.ChatProperties, model().uiState.value.pageType)
        menu(string(R.string.return_to_chat_label))
        assertEquals(PageType.Chat, model().uiState.value.pageType)
        menu(string(R.string.return_to_chats_label))
        assertEquals(PageType.Chats, model().uiState.value.pageType)
    }

    @Test
    fun anAddressThatIsNotTheChatServerShowsTheErrorPageUntilSettingsPutItBack() {
        val alice = register("alice")
        post("/newchat", """{"admins":[],"listeners":[],"label":"Team"}""", alice)
        launch(alice)
        menu(string(R.string.settings_label))
        // A path the stub does not serve makes it answer 404, which sends the app to the error
        // page.
        type(string(R.string.new_address_placeholder), stub.address + "/gone")
        click(string(R.string.new_address_action))
        assertEquals(PageType.Error, model().uiState.value.pageType)
        // error_description is filled with the status the stub gave.
        assertTrue(texts().containsAll(listOf(string(R.string.fatal), string(R.string.error_description, "404 not found"))))

        click(string(R.string.copy_request_id_label))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(stub.lastRequestId, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The official site link starts an ACTION_VIEW intent, and Robolectric's shadow records it
        // instead of opening a browser.
        click(string(R.string.open_official_site_label))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://chat-service.example/index", intent.action to intent.dataString)

        // The error page's menu still offers Settings, and putting the stub's address back
        // restores the chats.
        menu(string(R.string.settings_label))
        type(string(R.string.new_address_placeholder), stub.address)
        click(string(R.string.new_address_action))
        click(string(R.string.return_to_chats_label))
        assertEquals(PageType.Chats, model().uiState.value.pageType)
        assertTrue("Team" in texts())
    }

    @Test
    fun anAnswerThatIsNotTheServersJsonShowsTheErrorPage() {
        // Port 0 lets the system choose a free port. This server answers every path with a page
        // that is not the chat server's JSON.
        val web = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The length passed to sendResponseHeaders, 6, matches the byte count of the body written.
        web.createContext("/") { ex -> ex.sendResponseHeaders(200, 6); ex.responseBody.use { it.write("<html>".toByteArray()) } }
        web.start()
        try {
            launch(register("alice"))
            // The address is set on the model directly, then settle waits for the requests it
            // starts.
            model().resetAddress("http://127.0.0.1:${web.address.port}")
            settle()
            assertEquals(PageType.Error, model().uiState.value.pageType)
            assertTrue(string(R.string.unspecified_type_error) in texts())
        } finally {
            web.stop(0)
        }
    }
}
