package com.dratelin.data.socket

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The WebSocket that carries a trip's bus positions to the backend at [url]. It connects on the
 * first position and again after a failure.
 */
class CoordinatesSocket(
    private val client: OkHttpClient,
    private val url: String
) {
    private var webSocket: WebSocket? = null

    fun sendLocation(location: JSONObject) {
        val socket = webSocket ?: client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                this@CoordinatesSocket.webSocket = null
            }
        }).also { webSocket = it }
        socket.send(location.toString())
    }

    fun disconnect() {
        webSocket?.close(NORMAL_CLOSURE, null)
        webSocket = null
    }

    private companion object {
        const val NORMAL_CLOSURE = 1000
    }
}
