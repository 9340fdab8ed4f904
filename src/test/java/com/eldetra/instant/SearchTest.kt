/*
 * UI tests of the new-chat page, where search results are moved into the admin and listener lists
 * before a chat is created. openSearch registers a new user and opens the page, search types a
 * query and runs it, and choose taps a user and then a menu action.
 */
package com.eldetra.instant

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Each test starts with a fresh stub, so only the users it registers can be found.
 */
class SearchTest : AppTest() {
    private fun openSearch(login: String) {
        launch(register(login))
        click(string(R.string.new_chat_label))
    }

    private fun search(query: String) {
        type(string(R.string.query_placeholder), query)
        click(string(R.string.search_label))
    }

    private fun choose(login: String, action: Int) {
        click(login)
        click(string(action))
    }

    @Test
    fun createsAChatThatTheChatsPagesList() {
        val carolKey = register("carol")
        register("bob")
        openSearch("alice")
        // The query "o" matches bob and carol but not alice.
        search("o")
        choose("bob", R.string.add_as_admin_action)
        choose("carol", R.string.add_as_listener_action)
        type(string(R.string.label_placeholder), "Team")
        click(string(R.string.create_chat_label))

        // The new chat is chat 1 on this stub, and its creator sees herself as admin.
        assertTrue(texts().containsAll(listOf("Team", string(R.string.chat_label, 1), string(R.string.you_are_admin_label))))
        launch(carolKey)
        // carol, added as a listener, sees the chat with the listener label.
        assertTrue(texts().containsAll(listOf("Team", string(R.string.you_are_listener_label))))
    }

    @Test
    fun menuChoicesMoveUsersBetweenResultsAdminsAndListeners() {
        register("bob")
        openSearch("alice")
        search("bo")
        val admins = string(R.string.admins_label)
        val listeners = string(R.string.listeners_label)
        choose("bob", R.string.add_as_admin_action)
        // section reads only the texts between the two headings, so it tells which list bob is in.
        assertTrue("bob" in section(admins, listeners))
        choose("bob", R.string.remove_admin_action)
        assertFalse("bob" in section(admins, listeners))
        choose("bob", R.string.add_as_listener_action)
        // The listeners section ends at the label field, which comes after it on the page.
        assertTrue("bob" in section(listeners, string(R.string.label_placeholder)))
        choose("bob", R.string.remove_listener_action)
        assertFalse("bob" in section(listeners, string(R.string.label_placeholder)))
        // Once removed from both lists, bob is back among the search results.
        assertTrue("bob" in section(string(R.string.search_results_label), admins))
    }

    @Test
    fun aSearchThatFindsNobodySaysSo() {
        openSearch("alice")
        // A user's own login does not come back as a result, so searching for it finds nobody.
        search("alice")
        assertTrue(string(R.string.empty_search_results_label) in texts())
    }
}
