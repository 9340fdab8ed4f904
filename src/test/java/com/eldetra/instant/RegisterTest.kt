/*
 * UI tests of the register page: a successful registration, the privacy link, refused logins and
 * the offline title.
 */
package com.eldetra.instant

import android.content.Intent
import android.net.Uri
import com.eldetra.instant.data.PageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Each test starts with a fresh stub, so logins are free unless the test registers them.
 */
class RegisterTest : AppTest() {
    @Test
    fun registersThenStartsOnTheChatsPage() {
        // With no stored key the app opens on the register page with its greeting.
        launch()
        assertTrue(texts().containsAll(listOf(string(R.string.app_name), string(R.string.greeting_message))))
        type(string(R.string.login_placeholder), "alice")
        click(string(R.string.register_this_name))
        // Registration answers asynchronously, so the test waits up to five seconds for the chats
        // page.
        compose.waitUntil(5_000) { string(R.string.all_chats_label) in texts() }
        assertTrue("alice" in texts())
        assertTrue(string(R.string.new_chat_label) in texts())

        // The relaunch passes no key; the key saved at registration keeps alice signed in on the
        // chats page.
        launch()
        assertEquals(PageType.Chats, model().uiState.value.pageType)
        assertEquals("alice", model().uiState.value.name)
    }

    @Test
    fun privacyLinkOpensThePrivacyPage() {
        launch()
        click(string(R.string.link_to_privacy_page))
        val intent = shadowOf(app).nextStartedActivity
        // The privacy link starts an ACTION_VIEW intent, which Robolectric's shadow records.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("http://chat-service.example/privacy"), intent.data)
    }

    @Test
    fun emptyAndTakenLoginsAreRefusedOnTheRegisterPage() {
        register("bob")
        launch()
        // Registering with an empty field shows the empty-credentials message on the page.
        click(string(R.string.register_this_name))
        assertTrue(string(R.string.empty_credentials_126) in texts())
        type(string(R.string.login_placeholder), "bob")
        click(string(R.string.register_this_name))
        // A taken login is refused, and the app stays on the register page.
        assertTrue(string(R.string.duplicated_login_125) in texts())
        assertEquals(PageType.Register, model().uiState.value.pageType)
    }

    @Test
    fun titleIsOfflineWhileTheServerCannotBeReached() {
        // The stub is stopped before launch, so no request can reach it.
        stub.stop()
        launch()
        assertTrue(string(R.string.offline_label) in texts())
    }
}
