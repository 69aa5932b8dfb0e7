/*
 * Runs the app under Robolectric for one role and reports what its main screen shows, as a start
 * command rather than a check. start takes the role from a system property, brings the backend up
 * on port 8089, signs in and launches, then waits for the drawer header's name before printing
 * texts. It prints the screen's texts, then the header's texts, then the visible menu titles.
 * capture lays the decor view out at a fixed pixel size and writes it as a PNG, once with the
 * drawer closed and once open. The backend is stopped in a finally block, whatever fails before
 * it.
 */
package com.dratelin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.dratelin.data.models.user.UserRole
import com.google.android.material.navigation.NavigationView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command, not a test (Surefire's default includes skip it):
 *   mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Drole=guardian
 * Starts the backend stand-in on 127.0.0.1:8089 unless one listens there, signs in the role's user
 * (guardian, student, teacher, admin or bus_supervisor), starts the launcher, prints what the main
 * screen shows and writes target/screenshots/<role>.png (and <role>-drawer.png with the drawer open).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LaunchApp {

    @Test
    fun start() {
        // The property defaults to guardian and is upper-cased to match the enum constant names,
        // so -Drole=bus_supervisor gives BUS_SUPERVISOR; an unknown name makes valueOf throw
        // before the backend is started.
        val role = UserRole.valueOf(System.getProperty("role", "guardian").uppercase())
        AppSession.startBackend(port = 8089, reuse = true)
        try {
            val user = AppSession.signIn(role)
            val activity = AppSession.launch()
            val drawer = activity.findViewById<DrawerLayout>(com.dratelin.main.R.id.drawer_layout_activity_main_root)
            val navigationView = activity.findViewById<NavigationView>(com.dratelin.main.R.id.navigation_view_activity_main)
            // The header shows the user once getUserInfo answered; the screen's own loads get a moment more.
            val name = navigationView.getHeaderView(0).findViewById<TextView>(com.dratelin.main.R.id.text_view_header_activity_main_navigation_view_name)
            AppSession.idleUntil(30_000) { name.text.isNotEmpty() }
            // Twenty rounds of a 100 ms sleep and an idle give about two seconds of real time, so
            // answers that arrive in that time are processed before the texts are printed.
            repeat(20) { Thread.sleep(100); AppSession.idle() }
            println("=== ${activity.javaClass.simpleName} for ${user.getString("full_name")} ($role)")
            println("--- screen")
            // The navigation view is passed as skip so the screen dump leaves the drawer out; its
            // header and menu are printed separately below.
            dump(activity.window.decorView, navigationView)
            println("--- drawer header")
            dump(navigationView.getHeaderView(0), null)
            println("--- drawer menu")
            val menu = navigationView.menu
            for (index in 0 until menu.size()) {
                // Hidden items are left out, so the list matches what the drawer shows for this
                // role.
                menu.getItem(index).takeIf { it.isVisible }?.let { println("  ${it.title}") }
            }
            // Taken before the drawer opens; the file name uses the lower-case enum name, so
            // BUS_SUPERVISOR writes bus_supervisor.png.
            val screen = capture(activity.window.decorView, File("target/screenshots/${role.name.lowercase()}.png"))
            // false opens the drawer without animation, so the open state does not wait on an
            // animation before the second capture.
            drawer.openDrawer(GravityCompat.START, false)
            AppSession.idle()
            val drawerScreen = capture(activity.window.decorView, File("target/screenshots/${role.name.lowercase()}-drawer.png"))
            println("=== screenshots: ${screen.absolutePath} ${drawerScreen.absolutePath}")
        } finally {
            AppSession.stopBackend()
        }
    }

    /**
     * Walks the tree depth first, printing non-blank TextView texts in view order; a view that is
     * not VISIBLE, or the skip view, ends the walk for its whole subtree.
     */
    private fun dump(view: View, skip: View?) {
        if (view.visibility != View.VISIBLE || view === skip) return
        (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { println("  $it") }
        if (view is ViewGroup) for (index in 0 until view.childCount) dump(view.getChildAt(index), skip)
    }

    /**
     * Measuring with EXACTLY specs and laying out at 1080 by 2340 pixels fixes the root at the
     * bitmap's size, so the drawing fills the ARGB_8888 bitmap exactly whatever the window's
     * layout was.
     */
    private fun capture(root: View, out: File, width: Int = 1080, height: Int = 2340): File {
        root.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates target/screenshots on the first run; parentFile is null only for a bare file
        // name.
        out.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
        // compress throws.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
