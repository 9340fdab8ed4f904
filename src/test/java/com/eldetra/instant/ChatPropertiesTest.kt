/*
 * UI tests of the chat properties page: an admin adds and removes users, leaves and deletes the
 * chat, and a listener's attempts are refused. openProperties relaunches as the given user and
 * goes from the chats page through the chat to its properties.
 */
package com.eldetra.instant

import com.eldetra.instant.data.PageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * Every chat here is made on the stub as "Team", so openProperties can find it by that label.
 */
class ChatPropertiesTest : AppTest() {
    private fun openProperties(ikey: String) {
        launch(ikey)
        click("Team")
        menu(string(R.string.view_properties_label))
    }

    @Test
    fun adminTiesAndUntiesUsersLeavesAndDeletes() {
        val alice = register("alice")
        val bob = register("bob")
        val carol = register("carol")
        post("/newchat", """{"admins":[],"listeners":[],"label":"Team"}""", alice)
        // Although the chat is created with no admins, its creator alice must show among the
        // admins.
        openProperties(alice)
        val admins = string(R.string.admins_label)
        val listeners = string(R.string.listeners_label)
        assertTrue("alice" in section(admins, listeners))

        // The query "o" matches bob and carol but not alice.
        type(string(R.string.query_placeholder), "o")
        click(string(R.string.search_label))
        click("bob")
        click(string(R.string.add_as_listener_action))
        click("carol")
        click(string(R.string.add_as_admin_action))
        // carol joins alice among the admins, while bob goes to the listeners.
        assertTrue(section(admins, listeners).containsAll(listOf("alice", "carol")))
        assertTrue("bob" in section(listeners, string(R.string.return_to_chat_label)))
        click("bob")
        click(string(R.string.remove_listener_action))
        assertFalse("bob" in section(listeners, string(R.string.return_to_chat_label)))

        // Once removed, bob's chats page no longer lists Team.
        launch(bob)
        assertFalse("Team" in texts())

        openProperties(alice)
        click("alice")
        // alice leaves through her own menu and lands on a chats page without Team.
        click(string(R.string.delete_self_action))
        assertEquals(PageType.Chats, model().uiState.value.pageType)
        assertFalse("Team" in texts())

        // Team is chat 1 at position 0 of carol's list: the top bar finds it by id, not position.
        openProperties(carol)
        menu(string(R.string.delete_chat_label))
        assertFalse("Team" in texts())
        // After the delete, the stub's /chats for bob answers an empty JSON array.
        assertEquals("[]", post("/chats", ikey = bob).second)
    }

    @Test
    fun aListenerCannotRemoveAnAdminNorDeleteTheChat() {
        val alice = register("alice")
        val bob = register("bob")
        // bob, registered second, is listed by id 2 as the only listener.
        post("/newchat", """{"admins":[],"listeners":[2],"label":"Team"}""", alice)
        openProperties(bob)
        click("alice")
        click(string(R.string.remove_admin_action))
        // The refusal shows as a toast, and alice stays among the admins.
        assertEquals(string(R.string.access_denied_124), ShadowToast.getTextOfLatestToast())
        assertTrue("alice" in section(string(R.string.admins_label), string(R.string.listeners_label)))
        openMenu()
        // A listener's menu keeps the way back but has no delete entry.
        assertTrue(string(R.string.return_to_chat_label) in texts())
        assertFalse(string(R.string.delete_chat_label) in texts())
    }
}
