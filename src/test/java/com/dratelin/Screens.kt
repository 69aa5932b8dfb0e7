package com.dratelin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dratelin.di.NetworkModule
import com.google.android.material.navigation.NavigationView
import java.net.URL
import org.json.JSONObject

/** What the tests share: the shown destination, drawer items, rows, sheets and the backend. */

fun Activity.screen(): Fragment? = ((this as FragmentActivity).supportFragmentManager
    .findFragmentById(R.id.fragment_activity_main_navigation) as NavHostFragment)
    .childFragmentManager.primaryNavigationFragment

/** Taps the drawer item [id] and waits for the destination it opens. */
fun Activity.openDrawerItem(id: Int): Fragment {
    val before = screen()
    findViewById<NavigationView>(R.id.navigation_view_activity_main).menu.performIdentifierAction(id, 0)
    AppSession.idleUntil { screen().let { it != null && it !== before && it.view != null } }
    return screen()!!
}

/** The rows that [list] shows once it has [count] of them. */
fun Fragment.rows(list: Int, count: Int): List<View> {
    val recyclerView = requireView().findViewById<RecyclerView>(list)
    AppSession.idleUntil { recyclerView.adapter?.itemCount == count && recyclerView.childCount == count }
    return List(count) { recyclerView.getChildAt(it) }
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The texts that this view and the views in it show. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    this is TextView -> listOf(text.toString())
    else -> emptyList()
}

/** The message sheet that this screen shows, or null. */
fun Fragment.sheet(): View? = childFragmentManager.findFragmentByTag("MessageBottomSheetFragment")?.view

/** Waits for the message sheet and taps its button labelled [label]. */
fun Fragment.tapSheet(label: String) {
    AppSession.idleUntil { sheet() != null }
    listOf(R.id.button_bottom_sheet_message_left, R.id.button_bottom_sheet_message_right)
        .map { sheet()!!.findViewById<Button>(it) }.first { it.text == label }.performClick()
    AppSession.idle()
}

/** The data of a GET on the backend stand-in, as [token]'s user. */
fun backend(path: String, token: String = "supervisor-token"): JSONObject = JSONObject(
    URL(System.getProperty(NetworkModule.BASE_URL_PROPERTY) + path).openConnection()
        .apply { setRequestProperty(NetworkModule.AUTH_TOKEN_HEADER, token) }.getInputStream().reader().readText()
)
