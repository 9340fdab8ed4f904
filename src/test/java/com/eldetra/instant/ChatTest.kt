/*
 * UI tests of the chat page: an admin pages back through history and sends, and a listener can
 * only read. chat() sets up both users and twelve messages on the stub before any launch.
 */
package com.eldetra.instant

import com.eldetra.instant.data.PageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * Each test gets its own stub, so the chat is always chat 1.
 */
class ChatTest : AppTest() {
    /** A chat of alice (admin) and bob (listener) holding 12 messages, more than one page. */
    private fun chat(): Pair<String, String> {
        val alice = register("alice")
        val bob = register("bob")
        // bob, registered second, is listed by id 2 as the only listener.
        post("/newchat", """{"admins":[],"listeners":[2],"label":"Team"}""", alice)
        (1..12).forEach { post("/send?chatid=1", "message $it", alice) }
        return alice to bob
    }

    @Test
    fun adminReadsOlderMessagesAndSendsListenerOnlyReads() {
        val (alice, bob) = chat()
        launch(alice)
        click("Team")
        // The chat opens on the newest ten messages, 3 to 12, so 1 and 2 are missing.
        assertTrue(texts().containsAll((3..12).map { "message $it" }))
        assertFalse("message 2" in texts())
        // Loading more shows the older messages above, so all twelve read oldest first.
        click(string(R.string.load_more_label))
        val shown = texts().filter { it.startsWith("message ") }
        assertEquals((1..12).map { "message $it" }, shown)

        type(string(R.string.message_placeholder), "hello")
        click(string(R.string.send_label))
        type(string(R.string.message_placeholder), "again")
        click(string(R.string.send_label))
        // Other texts are filtered out; the two sent messages follow message 12 in the order they
        // were sent.
        assertEquals(listOf("message 12", "hello", "again"), texts().filter { it.startsWith("message ") || it in listOf("hello", "again") }.takeLast(3))

        launch(bob)
        click("Team")
        click(string(R.string.load_more_label))
        // user_label with 1 shows the sender's id, alice's, under her messages.
        assertTrue(texts().containsAll((1..12).map { "message $it" } + listOf("hello", "again", string(R.string.user_label, 1))))
        // A listener gets neither a send button nor a message field.
        assertFalse(string(R.string.send_label) in texts())
        assertFalse(string(R.string.message_placeholder) in texts())
    }

    @Test
    fun aListenersSendIsRefused() {
        val (_, bob) = chat()
        launch(bob)
        click("Team")
        // With no send button shown, the send is made on the model directly.
        model().sendMessage("let me in")
        settle()
        assertEquals(string(R.string.access_denied_124), ShadowToast.getTextOfLatestToast())
        assertEquals(PageType.Chat, model().uiState.value.pageType)
        // The stub's messages for chat 1 from offset 0 do not contain the refused text.
        assertFalse("let me in" in post("/messages", """{"chatid":1,"offset":0}""", bob).second)
    }
}
