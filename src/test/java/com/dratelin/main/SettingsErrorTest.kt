/*
 * Runs MainActivity against a local HttpServer that answers every request with success false and
 * no message, and checks that the launch then toasts the connection error text. The server starts
 * on a free port before the class's tests and its address is published through
 * NetworkModule.BASE_URL_PROPERTY; the property is cleared and the server stopped afterwards, and
 * AppSession.reset runs after each test.
 */
package com.dratelin.main

import com.dratelin.AppSession
import com.dratelin.data.models.user.UserRole
import com.dratelin.di.NetworkModule
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A settings error without a message shows the connection text (MainActivityTest has the server's message). */
@RunWith(RobolectricTestRunner::class)
class SettingsErrorTest {

    @After
    fun reset() = AppSession.reset()

    @Test
    fun settingsErrorWithoutMessageShowsTheConnectionText() {
        AppSession.signIn(UserRole.STUDENT)
        val activity = AppSession.launch()
        AppSession.idleUntil { ShadowToast.showedToast(activity.getString(R.string.toast_connection_error)) }
        assertTrue(activity is MainActivity)
    }

    companion object {
        /** Answers every request with success false and no message. */
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = "{\"success\":false}".toByteArray()
                // Status 200 with the exact body length: the failure is carried in the JSON, not
                // the HTTP status.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            System.setProperty(NetworkModule.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop(0)
            System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        }
    }
}
