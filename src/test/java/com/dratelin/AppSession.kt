package com.dratelin

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.user.UserRole
import com.dratelin.di.NetworkModule
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the tests and the start command share: the backend stand-in, the sign-in stand-in (a user's
 * session stored in prefs) and the app started from the launcher that the manifest names.
 */
object AppSession {
    private val seed by lazy { JSONObject(File("stubs/backend/data.json").readText()) }
    private var server: Process? = null

    /** What the backend stand-in printed, line by line (e.g. the two-factor codes it generates). */
    val serverOutput: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * Starts stubs/backend/server.py on [port] (a free one by default) and points the app at it.
     * With [reuse], a server already listening on the port is used instead.
     */
    fun startBackend(port: Int = ServerSocket(0).use { it.localPort }, reuse: Boolean = false) {
        if (!(reuse && isListening(port))) {
            val process = ProcessBuilder("python3", "stubs/backend/server.py", "--port", "$port")
                .redirectErrorStream(true)
                .start()
            val output = process.inputStream.bufferedReader()
            output.readLine()
            Thread { output.forEachLine { serverOutput += it } }.apply { isDaemon = true }.start()
            server = process
        }
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, "http://127.0.0.1:$port/")
    }

    fun stopBackend() {
        server?.destroy()
        server = null
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
    }

    private fun isListening(port: Int) = runCatching { Socket("127.0.0.1", port).close() }.isSuccess

    /**
     * Stores the session of the backend's first user with [role]: token, user id, role, school and,
     * for a guardian, the first child as the active one. Returns that user's seed.
     */
    fun signIn(role: UserRole): JSONObject {
        val users = seed.getJSONArray("users").let { array -> List(array.length()) { array.getJSONObject(it) } }
        val user = users.first { it.getString("role_id") == role.value }
        val schools = seed.getJSONArray("schools").let { array -> List(array.length()) { array.getJSONObject(it) } }
        val school = schools.first { it.getString("id") == user.getString("school_id") }
        ApplicationProvider.getApplicationContext<Context>().prefs.apply {
            authenticationToken = user.getString("token")
            userId = user.getString("id")
            userFullName = user.getString("full_name")
            userRole = role
            schoolId = school.getString("id")
            schoolName = school.getString("name")
            childId = users.firstOrNull { it.optString("guardian_id") == user.getString("id") }?.getString("id")
        }
        return user
    }

    /**
     * Starts the manifest's launcher activity and, as the system would, each activity it starts
     * in turn while it finishes itself; returns the activity that stays.
     */
    fun launch(): Activity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        while (true) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            idle()
            intent = shadowOf(activity).nextStartedActivity ?: return activity
            if (!activity.isFinishing) return activity
        }
    }

    /**
     * Forgets this test's local broadcast receivers: LocalBroadcastManager is one instance per JVM,
     * and the next test's application registers its own. Every test class calls it after each test.
     */
    fun reset() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [condition] holds, for at most [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        idle()
        assertTrue("condition not met in $timeoutMs ms", condition())
    }
}
