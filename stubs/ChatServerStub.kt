// ChatServerStub: the in-memory replacement of the chat server that INSTANT talks to (the real server
// can't be had here). It is used by the tests and by the README's start command. It answers the app's
// chat protocol (HTTP POST, JSON bodies from com.eldetra.instant.data) and keeps all state in memory,
// so every restart begins empty.
package com.eldetra.instant.stubs

import com.eldetra.instant.data.Chat
import com.eldetra.instant.data.DeleteTieData
import com.eldetra.instant.data.GetMessagesRequest
import com.eldetra.instant.data.GetMessagesResponse
import com.eldetra.instant.data.GetPropertiesRequest
import com.eldetra.instant.data.GetPropertiesResponse
import com.eldetra.instant.data.Message
import com.eldetra.instant.data.NewChatRequest
import com.eldetra.instant.data.RegisterRequest
import com.eldetra.instant.data.SearchRequest
import com.eldetra.instant.data.User
import com.eldetra.instant.data.WhoAmIResponse
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class ChatServerStub(private val requestedPort: Int = 0) {

    private class ChatState(val label: String) {
        val ties = mutableMapOf<Int, Boolean>() // userid -> true for an admin, false for a listener
        val messages = mutableListOf<Message>() // oldest first
    }

    private class Reply(val status: Int, val body: String, val contentType: String = TEXT)

    private class Refused(val code: Int) : Exception()

    private val lock = Any()
    private val users = sortedMapOf<Int, String>() // userid -> login
    private val keys = mutableMapOf<String, Int>() // identity key -> userid
    private val chats = sortedMapOf<Int, ChatState>() // chatid -> chat
    private var nextUserId = 1
    private var nextChatId = 1
    private var nextMessageId = 1L
    private var requestCount = 0
    private var lastId: String? = null

    private var server: HttpServer? = null

    val port: Int get() = checkNotNull(server) { "ChatServerStub is not started" }.address.port
    val address: String get() = "http://127.0.0.1:$port"
    val lastRequestId: String? get() = synchronized(lock) { lastId }

    fun start(): ChatServerStub {
        check(server == null) { "ChatServerStub is already started" }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        try {
            respond(ex, answer(ex))
        } finally {
            ex.close()
        }
    }

    private fun answer(ex: HttpExchange): Reply = try {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val query = parseQuery(ex.requestURI.rawQuery)
        val ikey = ex.requestHeaders.getFirst("ikey")
        val isPost = ex.requestMethod == "POST" // every call of the protocol is a POST
        synchronized(lock) { if (isPost) route(ex.requestURI.path, query, ikey, body) else null }
            ?: Reply(404, "not found")
    } catch (e: Refused) {
        Reply(400, e.code.toString())
    } catch (e: IllegalArgumentException) { // malformed JSON body (SerializationException) or query
        Reply(400, "bad request")
    }

    private fun respond(ex: HttpExchange, reply: Reply) {
        val bytes = reply.body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("X-Request-ID", synchronized(lock) { "req-${++requestCount}".also { lastId = it } })
        ex.responseHeaders.add("Content-Type", reply.contentType)
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    /** Answers one call (under the lock); null means the path is unknown (404). */
    private fun route(path: String, query: Map<String, String>, ikey: String?, body: String): Reply? {
        if (path == "/register") return register(Json.decodeFromString<RegisterRequest>(body).login)
        if (path !in CALLS) return null
        val me = callerId(ikey)
        return when (path) {
            "/whoami" -> json(WhoAmIResponse(users.getValue(me), me))
            "/changeikey" -> {
                keys.values.remove(me) // a user holds one key at a time: the old one stops working
                Reply(200, newKey(me))
            }
            "/chats" -> {
                val mine = chats.filterValues { me in it.ties }
                json(mine.map { (id, chat) -> Chat(id, chat.label, cansend = chat.ties.getValue(me)) })
            }
            "/search" -> {
                val q = Json.decodeFromString<SearchRequest>(body).query
                json(users.filter { (id, login) -> id != me && login.contains(q, ignoreCase = true) }
                    .map { (id, login) -> User(id, login) })
            }
            "/newchat" -> {
                val req = Json.decodeFromString<NewChatRequest>(body)
                val chat = ChatState(req.label)
                req.listeners.filter { it in users }.forEach { chat.ties[it] = false }
                (req.admins.filter { it in users } + me).forEach { chat.ties[it] = true }
                val id = nextChatId++
                chats[id] = chat
                Reply(200, id.toString())
            }
            "/messages" -> {
                val req = Json.decodeFromString<GetMessagesRequest>(body)
                val messages = memberChat(req.chatid, me).messages
                val end = (messages.size - req.offset.coerceAtLeast(0)).coerceAtLeast(0)
                val page = messages.subList((end - PAGE_SIZE).coerceAtLeast(0), end).toList()
                json(GetMessagesResponse(req.chatid, page))
            }
            "/send" -> {
                val chat = adminChat(query["chatid"]?.toIntOrNull() ?: refuse(124), me)
                val message = Message(nextMessageId++, System.currentTimeMillis(), body, me)
                chat.messages += message
                json(message)
            }
            "/properties" -> {
                val req = Json.decodeFromString<GetPropertiesRequest>(body)
                val ties = memberChat(req.chatid, me).ties.toSortedMap()
                fun tied(admin: Boolean) =
                    ties.filterValues { it == admin }.keys.map { User(it, users.getValue(it)) }
                json(GetPropertiesResponse(req.chatid, tied(admin = true), tied(admin = false)))
            }
            "/addtie" -> {
                val req = Json.decodeFromString<DeleteTieData>(body)
                val chat = adminChat(req.chatid, me)
                if (req.userid !in users) refuse(124)
                chat.ties[req.userid] = query["admin"] == "true"
                Reply(200, "")
            }
            "/deletetie" -> {
                val req = Json.decodeFromString<DeleteTieData>(body)
                val chat = chats[req.chatid]
                val ownTie = req.userid == me && chat != null && me in chat.ties
                if (chat == null || (chat.ties[me] != true && !ownTie)) refuse(124)
                chat.ties.remove(req.userid)
                Reply(200, "")
            }
            "/deletechat" -> {
                val id = query["chatid"]?.toIntOrNull() ?: refuse(124)
                adminChat(id, me)
                chats.remove(id) // its ties and messages go with it
                Reply(200, "")
            }
            else -> null
        }
    }

    private fun register(login: String): Reply {
        if (login.isBlank()) refuse(126)
        if (login in users.values) refuse(125)
        val id = nextUserId++
        users[id] = login
        return Reply(200, newKey(id))
    }

    private fun newKey(userId: Int): String = UUID.randomUUID().toString().also { keys[it] = userId }

    private fun callerId(ikey: String?): Int {
        if (ikey.isNullOrEmpty()) refuse(126)
        return keys[ikey] ?: refuse(123)
    }

    private fun memberChat(chatId: Int, me: Int): ChatState =
        chats[chatId]?.takeIf { me in it.ties } ?: refuse(124)

    private fun adminChat(chatId: Int, me: Int): ChatState =
        chats[chatId]?.takeIf { it.ties[me] == true } ?: refuse(124)

    private fun refuse(code: Int): Nothing = throw Refused(code)

    private inline fun <reified T> json(value: T) = Reply(200, Json.encodeToString(value), JSON)

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            URLDecoder.decode(pair.substringBefore('='), Charsets.UTF_8) to
                URLDecoder.decode(pair.substringAfter('=', ""), Charsets.UTF_8)
        }

    private companion object {
        const val PAGE_SIZE = 10
        val CALLS = setOf(
            "/whoami", "/changeikey", "/chats", "/search", "/newchat", "/messages",
            "/send", "/properties", "/addtie", "/deletetie", "/deletechat",
        ) // every path but /register; these need the ikey header
        const val TEXT = "text/plain; charset=utf-8"
        const val JSON = "application/json; charset=utf-8"
    }
}

/** Runs the stub on its own: prints its address and serves until the process is killed. */
fun main() {
    val stub = ChatServerStub().start()
    println(stub.address)
    Thread.currentThread().join()
}
