package com.dratelin.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.user.UserRole
import com.dratelin.main.R

/**
 * The start screen of every role but the guardian: a welcome, and a weak password warning for the
 * users whose school lets them change their password.
 */
class MainFragment : Fragment(R.layout.fragment_main) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.text_view_fragment_main_welcome).text =
            getString(R.string.text_fragment_main_welcome, requireContext().prefs.userFullName.orEmpty())
        showWarningMessage()
    }

    fun showWarningMessage() {
        val prefs = context?.prefs ?: return
        val allowChangePassword = when (prefs.userRole) {
            UserRole.STUDENT -> prefs.allowStudentsChangePassword
            UserRole.TEACHER -> prefs.allowTeachersChangePassword
            else -> prefs.allowOthersChangePassword
        }
        view?.findViewById<TextView>(R.id.text_view_fragment_main_weak_password)?.isVisible =
            allowChangePassword == "1"
    }
}
