/*
 * Shows a yes/no sheet before logging out. Yes starts a coroutine in the fragment's lifecycle
 * scope that deletes the local user, clears the prefs, restarts the app at SplashActivity in a
 * fresh task and dismisses the sheet; no only dismisses. The callback given to show is stored on
 * the instance and runs from onDismiss, so it fires after either answer and after any other
 * dismissal.
 */
package com.dratelin.main.logout

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.dratelin.core.fragments.BaseBottomSheetDialogBindingFragment
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.user.UserRepository
import com.dratelin.main.R
import com.dratelin.splash.SplashActivity
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Asks before logging out. Confirming ends the session (prefs cleared, local user deleted) and
 * starts the app again at the splash screen. The callback runs when the sheet closes either way.
 */
class ConfirmLogoutBottomSheet : BaseBottomSheetDialogBindingFragment() {

    @Inject
    lateinit var prefs: Prefs

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Set only on the instance built by show; a sheet the fragment manager recreates from its
     * no-argument constructor has no callback, so its onDismiss invokes nothing.
     */
    private var callback: (() -> Unit)? = null

    override fun getLayoutId() = R.layout.bottom_sheet_confirm_logout

    override fun enableDependencyInjection() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.button_bottom_sheet_confirm_logout_no).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.button_bottom_sheet_confirm_logout_yes).setOnClickListener {
            lifecycleScope.launch {
                // The user is deleted and the prefs cleared before the splash activity starts, so
                // the restarted app finds no stored session; the coroutine is cancelled if the
                // sheet's lifecycle is destroyed first.
                userRepository.deleteUserFromLocalDatabase()
                prefs.clear()
                // NEW_TASK together with CLEAR_TASK clears the existing activities and makes
                // SplashActivity the root of a new task.
                startActivity(
                    Intent(requireContext(), SplashActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.invoke()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, callback: () -> Unit) {
            ConfirmLogoutBottomSheet().apply { this.callback = callback }
                .show(fragmentManager, ConfirmLogoutBottomSheet::class.java.simpleName)
        }
    }
}
