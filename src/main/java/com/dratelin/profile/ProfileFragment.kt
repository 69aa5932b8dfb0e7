/*
 * Fills the profile screen from prefs when its view is created: the avatar through the placeholder
 * image adapter, then the full name, then the school. The switched school's name is shown when it
 * is non-blank; a null, empty or blank value falls back to schoolName.
 */
package com.dratelin.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dratelin.R
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.binding.BindingAdapters

/**
 * The signed-in user's picture, name and school.
 */
class ProfileFragment : Fragment(R.layout.fragment_profile) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefs = requireContext().prefs
        BindingAdapters().setImageUrlWithDefaultProfilePlaceholder(
            view.findViewById(R.id.image_view_fragment_profile_avatar),
            prefs.userProfilePicture
        )
        view.findViewById<TextView>(R.id.text_view_fragment_profile_name).text = prefs.userFullName
        view.findViewById<TextView>(R.id.text_view_fragment_profile_school).text =
            prefs.switchSchoolName?.takeIf { it.isNotBlank() } ?: prefs.schoolName
    }
}
