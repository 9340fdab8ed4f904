/*
 * Keeps the app's whole UI state in one StateFlow and carries out every server exchange as a POST.
 * Public actions either change the page directly or hand a suspend block to work, which launches
 * it on viewModelScope. Inside, call does the HTTP exchange, counts it in backgroundWork and turns
 * each failure into Refused after updating the state. work therefore only has to swallow Refused
 * and map decoding errors to the Error page. Fetch helpers merge answers into the state with
 * update, which applies each change atomically, so concurrent requests do not overwrite each
 * other.
 */
package com.eldetra.instant.ui.composable

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.eldetra.instant.R
import com.eldetra.instant.data.Chat
import com.eldetra.instant.data.ChatProperties
import com.eldetra.instant.data.DeleteTieData
import com.eldetra.instant.data.GetMessagesRequest
import com.eldetra.instant.data.GetMessagesResponse
import com.eldetra.instant.data.GetPropertiesRequest
import com.eldetra.instant.data.GetPropertiesResponse
import com.eldetra.instant.data.Message
import com.eldetra.instant.data.NewChatRequest
import com.eldetra.instant.data.PageType
import com.eldetra.instant.data.RegisterRequest
import com.eldetra.instant.data.SearchRequest
import com.eldetra.instant.data.User
import com.eldetra.instant.data.WhoAmIResponse
import com.eldetra.instant.utils.DateTimeConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * What the app shows. backgroundWork counts the requests under way; alerts holds what the app has
 * told the user, newest first.
 */
data class INSTANTUiState(
    val pageType: PageType = PageType.Register,
    val connected: Boolean = false,
    val name: String = "",
    val id: Int = 0,
    val chats: List<ChatProperties> = listOf(),
    val currentChat: Int? = null,
    val messages: Map<Int, List<Message>> = mapOf(),
    val users: List<User> = listOf(),
    val backgroundWork: Int? = 0,
    val errorText: String? = null,
    val alerts: List<String> = listOf(),
)

/**
 * Holds the app's state and does its work on the chat server, over HTTP with JSON bodies. The
 * identity key, the server address and the date and time formats are kept in SharedPreferences.
 */
class INSTANTViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application
    /**
     * The same file INSTANTSettingsPage listens to, which is why a stored address appears on that
     * page.
     */
    private val preferences = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    /**
     * ignoreUnknownKeys lets answers carry fields the data classes do not declare without failing
     * to decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The starting page depends only on whether an identity key is stored: none gives Register,
     * any gives Chats, before the server has confirmed anything.
     */
    private val _uiState = MutableStateFlow(
        INSTANTUiState(
            pageType = if (preferences.getString(IKEY, null) == null) PageType.Register else PageType.Chats
        )
    )
    val uiState: StateFlow<INSTANTUiState> = _uiState.asStateFlow()

    /** The request id of the server's last answer. */
    private var requestId: String? = null

    /**
     * The patterns go into DateTimeConverter before the first request, so every time shown already
     * uses the saved ones.
     */
    init {
        DateTimeConverter.datePattern = preferences.getString(DATE, app.getString(R.string.dateDefault))!!
        DateTimeConverter.timePattern = preferences.getString(TIME, app.getString(R.string.timeDefault))!!
        viewModelScope.launch { whoAmI() }
    }

    /** A refused or failed request: its code, or null where the server was not reached. */
    private class Refused(val code: Int?) : Exception()

    /**
     * Posts body to the server's path and gives back the answer's body. A refused request sets
     * errorText and tells the user, unless quiet; an answer the app can't handle opens the Error
     * page; an unreachable server turns connected off.
     */
    private suspend fun call(path: String, body: String = "", quiet: Boolean = false): String {
        /**
         * Counted before anything can fail, so the finally below always balances it. A null count
         * is treated as 0.
         */
        _uiState.update { it.copy(backgroundWork = (it.backgroundWork ?: 0) + 1) }
        try {
            val address = preferences.getString(ADDRESS, OFFICIAL_ADDRESS)!!
            // The blocking connection work runs on the IO dispatcher. Control then returns to the
            // caller's context for the state updates.
            val (code, answer) = withContext(Dispatchers.IO) {
                val connection = URL(address + path).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    // IKEY is both the preferences key and the header name. The header is sent
                    // only when a key is stored, so /register and a first /whoami go out without
                    // it.
                    preferences.getString(IKEY, null)?.let { connection.setRequestProperty(IKEY, it) }
                    // A body is always written, even an empty one.
                    connection.outputStream.use { it.write(body.toByteArray()) }
                    val code = connection.responseCode
                    // An answer without the header keeps the previous id, so copyRequestID copies
                    // the last id seen.
                    requestId = connection.getHeaderField("X-Request-ID") ?: requestId
                    // Codes of 400 and up put their body on errorStream, which can be null. In
                    // that case the answer is the empty string.
                    val stream = if (code < 400) connection.inputStream else connection.errorStream
                    code to (stream?.use { String(it.readBytes()) } ?: "")
                } finally {
                    connection.disconnect()
                }
            }
            // Any answer, even an error code, shows that the server is reachable.
            _uiState.update { it.copy(connected = true) }
            // Only exactly 200 counts as success, so for example 201 falls through to the error
            // handling below.
            if (code == 200) return answer
            // The body is expected to be a bare number such as " 124\n". Any other body, or an
            // unknown number, gives null.
            val error = ERRORS[answer.trim().toIntOrNull()]
            // Any code but 400, or a 400 without a known number, opens the Error page with the
            // code and the body, such as "500 oops". quiet does not apply here.
            if (code != 400 || error == null) {
                _uiState.update {
                    it.copy(pageType = PageType.Error, errorText = app.getString(R.string.error_description, "$code $answer"))
                }
                throw Refused(code)
            }
            // quiet only holds back the message. The Refused below is still thrown, so the caller
            // stops.
            if (!quiet) {
                _uiState.update {
                    it.copy(
                        errorText = app.getString(error),
                        pageType = if (error == R.string.login_denied_123) PageType.Register else it.pageType,
                    )
                }
                tell(app.getString(error))
            }
            // toInt cannot fail here, because a non-null error means the trimmed body already
            // parsed.
            throw Refused(answer.trim().toInt())
        } catch (e: IOException) {
            _uiState.update { it.copy(connected = false) }
            throw Refused(null)
        } finally {
            // Runs on every exit, whether the call succeeds or throws, so each call lowers the
            // counter exactly once.
            _uiState.update { it.copy(backgroundWork = (it.backgroundWork ?: 1) - 1) }
        }
    }

    /** Runs a request on the view model's scope; a refused one has already been told. */
    private fun work(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                // kotlinx.serialization's SerializationException is an IllegalArgumentException,
                // so decoding failures land in the second catch. Refused is dropped because call
                // has already updated the state.
                block()
            } catch (_: Refused) {
            } catch (e: IllegalArgumentException) {
                // An answer that doesn't hold what the request expects.
                _uiState.update { it.copy(pageType = PageType.Error, errorText = app.getString(R.string.unspecified_type_error)) }
            }
        }
    }

    /** Shows text as a toast and keeps it among the alerts. */
    private fun tell(text: String) {
        // viewModelScope runs on the main dispatcher, so the toast is shown from the main thread.
        Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
        // Prepended, so alerts stays newest first.
        _uiState.update { it.copy(alerts = listOf(text) + it.alerts) }
    }

    /**
     * Quiet when no key is stored, so a fresh install gets no toast for the refusal. If the call
     * throws, fetchChats never runs.
     */
    private fun whoAmI() = work {
        val me = json.decodeFromString<WhoAmIResponse>(
            call("/whoami", quiet = preferences.getString(IKEY, null) == null)
        )
        // Success moves Register to Chats and keeps any other page.
        _uiState.update {
            it.copy(
                name = me.login,
                id = me.id,
                errorText = null,
                pageType = if (it.pageType == PageType.Register) PageType.Chats else it.pageType,
            )
        }
        // Runs in the same work block, so its failures meet the same catches.
        fetchChats()
    }

    /** Fetches the chat list; a page of a chat that is gone goes back to the chat list. */
    private suspend fun fetchChats() {
        val chats = json.decodeFromString<List<Chat>>(call("/chats"))
        _uiState.update { state ->
            val list = chats.map { chat ->
                val old = state.chats.find { it.chatid == chat.chatid }
                ChatProperties(chat.chatid, chat.label, chat.cansend, old?.admins ?: listOf(), old?.listeners ?: listOf())
            }
            // With currentChat null, no chatid equals null, so gone is true and currentChat stays
            // null. Only the Chat and ChatProperties pages are moved back.
            val gone = list.none { it.chatid == state.currentChat }
            state.copy(
                chats = list,
                currentChat = if (gone) null else state.currentChat,
                pageType = if (gone && state.pageType in listOf(PageType.Chat, PageType.ChatProperties)) PageType.Chats else state.pageType,
            )
        }
    }

    private suspend fun fetchProperties(chatid: Int) {
        val properties = json.decodeFromString<GetPropertiesResponse>(
            call("/properties", json.encodeToString(GetPropertiesRequest(chatid)))
        )
        _uiState.update { state ->
            state.copy(chats = state.chats.map {
                // Only the matching chat changes. If it has left the list, the answer is dropped.
                if (it.chatid == chatid) it.copy(admins = properties.admins, listeners = properties.listeners) else it
            })
        }
    }

    fun register(login: String) = work {
        // The answer body itself is the identity key.
        val ikey = call("/register", json.encodeToString(RegisterRequest(login)))
        // apply updates the in-memory preferences at once, so the whoAmI below already sends the
        // new key.
        preferences.edit().putString(IKEY, ikey).apply()
        tell(app.getString(R.string.register_success))
        whoAmI()
    }

    fun changeIKey() = work {
        // call reads the old key for its header before the answer replaces it.
        preferences.edit().putString(IKEY, call("/changeikey")).apply()
        tell(app.getString(R.string.change_ikey_success))
    }

    fun copyRequestID() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With no request id yet, an empty string is copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("request id", requestId ?: ""))
        tell(app.getString(R.string.copy_success))
    }

    fun openSettings() = _uiState.update { it.copy(pageType = PageType.Settings) }

    fun openAlerts() = _uiState.update { it.copy(pageType = PageType.Alerts) }

    /**
     * Clears earlier results, so the search page opens empty.
     */
    fun openSearchTab() = _uiState.update { it.copy(pageType = PageType.Search, users = listOf()) }

    fun returnToChats() {
        _uiState.update { it.copy(pageType = PageType.Chats) }
        // The page switches at once, and the refreshed list arrives later.
        work { fetchChats() }
    }

    fun returnToChat() = _uiState.update { it.copy(pageType = PageType.Chat) }

    fun openChat(chatid: Int) {
        _uiState.update { it.copy(currentChat = chatid, pageType = PageType.Chat) }
        // Offset 0 asks for the newest page.
        getMessages(0)
    }

    fun openChatProperties() {
        // Does nothing when no chat is open.
        val chatid = _uiState.value.currentChat ?: return
        _uiState.update { it.copy(pageType = PageType.ChatProperties, users = listOf()) }
        work { fetchProperties(chatid) }
    }

    /** Fetches a page of the current chat's messages, skipping the offset newest ones. */
    fun getMessages(offset: Int) = work {
        // currentChat is read when the block runs, not when getMessages is called.
        val chatid = _uiState.value.currentChat ?: return@work
        val answer = json.decodeFromString<GetMessagesResponse>(
            call("/messages", json.encodeToString(GetMessagesRequest(chatid, offset)))
        )
        _uiState.update { state ->
            val merged = ((state.messages[answer.chatid] ?: listOf()) + answer.messages)
                .distinctBy { it.messageid }
                .sortedBy { it.messageid }
            // Keyed by the answer's chatid, so an answer arriving after a switch still lands in
            // its own chat.
            state.copy(messages = state.messages + (answer.chatid to merged))
        }
    }

    fun sendMessage(text: String) = work {
        val chatid = _uiState.value.currentChat ?: return@work
        // The text goes out as the raw body, and the chat id goes in the query string.
        call("/send?chatid=$chatid", text)
        // getMessages launches its own work, so the refresh starts only after the send has
        // returned.
        getMessages(0)
    }

    fun search(query: String) = work {
        val users = json.decodeFromString<List<User>>(call("/search", json.encodeToString(SearchRequest(query))))
        _uiState.update { it.copy(users = users) }
    }

    fun newChat(admins: List<User>, listeners: List<User>, label: String) = work {
        call("/newchat", json.encodeToString(NewChatRequest(admins.map { it.userid }, listeners.map { it.userid }, label)))
        // Also switches to the Chats page and launches the list refresh.
        returnToChats()
    }

    fun addTie(userid: Int, chatid: Int, admin: Boolean) = work {
        // Same body type as deleteTie, with admin passed as a query parameter.
        call("/addtie?admin=$admin", json.encodeToString(DeleteTieData(userid, chatid)))
        // Properties come first, and the fetchChats after it carries them over by chatid.
        fetchProperties(chatid)
        fetchChats()
    }

    fun deleteTie(userid: Int, chatid: Int) = work {
        call("/deletetie", json.encodeToString(DeleteTieData(userid, chatid)))
        // Chats come first. If the chat left the list, the properties fetch is skipped, and
        // fetchChats has already moved its pages back.
        fetchChats()
        if (_uiState.value.chats.any { it.chatid == chatid }) fetchProperties(chatid)
    }

    fun deleteChat(chatid: Int) = work {
        call("/deletechat?chatid=$chatid")
        // If the deleted chat was open, fetchChats moves a Chat or ChatProperties page back to the
        // list.
        fetchChats()
    }

    /** Keeps the date and time formats; every time shown is written with them from now on. */
    fun saveDateTime(date: String, time: String) {
        // Both keys go in one edit, so they are stored together.
        preferences.edit().putString(DATE, date).putString(TIME, time).apply()
        // DateTimeConverter is set directly, so the new formats apply without a restart.
        DateTimeConverter.datePattern = date
        DateTimeConverter.timePattern = time
    }

    /** Talks to the server at address from now on, checking it with who-am-I. */
    fun resetAddress(address: String) {
        // isBlank also rejects text made only of spaces.
        if (address.isBlank()) {
            tell(app.getString(R.string.new_address_needed))
            return
        }
        preferences.edit().putString(ADDRESS, address.trim().trimEnd('/')).apply()
        // whoAmI runs against the new address, and its outcome sets connected, errorText or the
        // page.
        whoAmI()
    }

    /**
     * PREFERENCES, ADDRESS and OFFICIAL_ADDRESS are also read by INSTANTSettingsPage, so changing
     * one changes what both see. Only the numbers in ERRORS, sent with a 400, count as known
     * refusals.
     */
    companion object {
        const val PREFERENCES = "instant"
        const val IKEY = "ikey"
        const val ADDRESS = "address"
        const val DATE = "date"
        const val TIME = "time"
        const val OFFICIAL_ADDRESS = "http://chat-service.example"

        /** The server's error codes and the text each is told with. */
        private val ERRORS = mapOf(
            123 to R.string.login_denied_123,
            124 to R.string.access_denied_124,
            125 to R.string.duplicated_login_125,
            126 to R.string.empty_credentials_126,
        )
    }
}
