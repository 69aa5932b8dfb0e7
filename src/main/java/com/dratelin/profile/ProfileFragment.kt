package com.dratelin.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dratelin.R
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.glide.GlideApp

/**
 * The signed-in user's picture, name and school.
 */
class ProfileFragment : Fragment(R.layout.fragment_profile) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefs = requireContext().prefs
        GlideApp.with(this)
            .load(prefs.userProfilePicture)
            .placeholder(R.drawable.ic_default_profile)
            .error(R.drawable.ic_default_profile)
            .circleCrop()
            .into(view.findViewById<ImageView>(R.id.image_view_fragment_profile_avatar))
        view.findViewById<TextView>(R.id.text_view_fragment_profile_name).text = prefs.userFullName
        view.findViewById<TextView>(R.id.text_view_fragment_profile_school).text =
            prefs.switchSchoolName?.takeIf { it.isNotBlank() } ?: prefs.schoolName
    }
}
