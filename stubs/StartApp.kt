// StartApp: the README's start command. Robolectric stands in for the Android device here: this
// starts the chat-server stub (ChatServerStub), points the app's server-address setting at it,
// launches MainActivity and prints the texts on the screen. Run it with
//   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.eldetra.instant.stubs

import android.content.Context
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.eldetra.instant.MainActivity
import com.eldetra.instant.ui.composable.INSTANTViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val stub = ChatServerStub().start()
        try {
            pointAt(stub.address)
            ActivityScenario.launch(MainActivity::class.java).use {
                val appName = ApplicationProvider.getApplicationContext<Context>().getString(com.eldetra.instant.R.string.app_name)
                try {
                    compose.waitUntil(10_000) { appName in screenTexts(compose) }
                } catch (e: ComposeTimeoutException) {
                    println("The server did not answer in time.")
                }
                screenTexts(compose).forEach(::println)
            }
        } finally {
            stub.stop()
        }
    }
}

/** Points the app's server-address setting at address, as the Settings page's reset address does. */
fun pointAt(address: String) {
    ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences(INSTANTViewModel.PREFERENCES, Context.MODE_PRIVATE)
        .edit().putString(INSTANTViewModel.ADDRESS, address).commit()
}

/** The texts on the screen, top to bottom, menus and other windows included. */
fun screenTexts(compose: ComposeTestRule): List<String> {
    val texts = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.children.forEach(::walk)
    }
    compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
    return texts
}
