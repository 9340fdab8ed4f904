/*
 * Base class for the app's UI tests. Before each test it clears the view-model factory and starts
 * a new stub, and after each test it closes the activity and stops the stub. Tests drive the app
 * only by visible text: launch starts MainActivity and waits, type and click find nodes by their
 * text, menu opens the top bar's menu, and texts and section read the screen back in order. post
 * and register call the stub directly to set up what the UI then shows.
 */
package com.eldetra.instant

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.eldetra.instant.stubs.ChatServerStub
import com.eldetra.instant.stubs.pointAt
import com.eldetra.instant.stubs.screenTexts
import com.eldetra.instant.ui.composable.INSTANTViewModel
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs the app under Robolectric against a fresh chat-server stub, as a user would use it. The
 * screen is tall enough for every page to show whole, since lazy lists draw only what shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
abstract class AppTest {
    /**
     * The empty rule launches no activity itself; launch starts MainActivity through
     * ActivityScenario, and the rule then finds its content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Assigned in startStub before every test, so it is always set when a test body runs.
     */
    lateinit var stub: ChatServerStub
    /**
     * Null until the first launch; each launch closes the one before it.
     */
    private var scenario: ActivityScenario<MainActivity>? = null
    val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Read from the current Application each time, so it always matches the app the view model
     * sees.
     */
    val preferences get() = app.getSharedPreferences(INSTANTViewModel.PREFERENCES, Context.MODE_PRIVATE)

    @Before
    fun startStub() {
        // Robolectric gives each test a new Application, but lifecycle's factory keeps the first
        // one in a static field, which would hand the view model an earlier test's preferences.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        stub = ChatServerStub().start()
        // pointAt is given the new stub's address before any activity starts.
        pointAt(stub.address)
    }

    @After
    fun stopStub() {
        // The activity closes before the stub stops.
        scenario?.close()
        stub.stop()
    }

    /** Starts the app, as the user whose identity key is given, and waits for its first answer. */
    fun launch(ikey: String? = null) {
        // With a null ikey the stored key is left as it is, so a relaunch keeps the user who last
        // registered.
        scenario?.close()
        // commit writes synchronously, so the key is stored before the activity starts.
        ikey?.let { preferences.edit().putString(INSTANTViewModel.IKEY, it).commit() }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        settle()
    }

    fun model(): INSTANTViewModel {
        lateinit var model: INSTANTViewModel
        // onActivity runs its block before returning, so model is set; ViewModelProvider gives
        // back the activity's existing instance.
        scenario!!.onActivity { model = ViewModelProvider(it)[INSTANTViewModel::class.java] }
        return model
    }

    /** Waits until no request is under way and the screen has caught up. */
    fun settle() {
        // Throws a timeout after 10 seconds if backgroundWork never returns to 0.
        compose.waitUntil(10_000) { model().uiState.value.backgroundWork == 0 }
        compose.waitForIdle()
    }

    fun string(id: Int, vararg args: Any): String = app.getString(id, *args)

    fun texts(): List<String> = screenTexts(compose)

    /** Taps what shows text and can be tapped: a button, a row, a menu entry. */
    fun click(text: String) {
        // Text fields also match hasText through their label, so they are excluded. onNode fails
        // when no node or more than one node matches.
        compose.onNode(hasText(text) and hasClickAction() and !hasSetTextAction()).performScrollTo().performClick()
        settle()
    }

    /** Opens the top bar's menu, the rightmost button without text. */
    fun openMenu() {
        // Icon buttons carry no Text or EditableText, which sets them apart from text buttons and
        // fields.
        val buttons = compose.onAllNodes(hasClickAction() and SemanticsMatcher("has no text") {
            it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.EditableText) == null
        })
        val nodes = buttons.fetchSemanticsNodes()
        // Picks the button whose right edge lies furthest right on the screen.
        buttons[nodes.indices.maxBy { nodes[it].boundsInRoot.right }].performClick()
        compose.waitForIdle()
    }

    /** Taps entry in the top bar's menu, which shows above the page, after the page's own texts. */
    fun menu(entry: String) {
        openMenu()
        // A page may show the same text as the menu; the popup's nodes come after the page's, so
        // onLast picks the menu entry.
        compose.onAllNodes(hasText(entry) and hasClickAction()).onLast().performClick()
        settle()
    }

    /** The texts on the screen between the texts from and to. */
    fun section(from: String, to: String): List<String> = texts().let { it.subList(it.indexOf(from) + 1, it.indexOf(to)) }

    /** Types text into the field labelled label. */
    fun type(label: String, text: String) {
        // performTextReplacement replaces the whole content, so earlier text in the field does not
        // remain.
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(text)
    }

    /** A call straight to the stub, as another client would make it: the answer's code and body. */
    fun post(path: String, body: String = "", ikey: String? = null): Pair<Int, String> {
        val connection = URL(stub.address + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        // The body is written even when empty, so every call is a POST with a body.
        connection.doOutput = true
        // The stub reads the caller's identity from the ikey header; without it the call is made
        // as nobody.
        ikey?.let { connection.setRequestProperty("ikey", it) }
        connection.outputStream.use { it.write(body.toByteArray()) }
        // HttpURLConnection throws from inputStream for codes of 400 and above, so errorStream is
        // read there; a null stream gives "".
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return connection.responseCode to (stream?.use { String(it.readBytes()) } ?: "")
    }

    /** Registers login on the stub and gives back its identity key. */
    fun register(login: String): String = post("/register", """{"login":"$login"}""").second
}
