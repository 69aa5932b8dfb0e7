/*
 * Shows a message sheet. Either show overload creates an instance, stores icon, texts and labels
 * in its arguments and the callback in a field, then shows it in the caller's child fragment
 * manager. onViewCreated reads the arguments back and hides any text or button whose string is
 * null or empty. A button tap closes the sheet before calling the callback with that button's
 * label.
 */
package com.dratelin.utils.views.dialogs.messagebottomdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.dratelin.utils.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet with an icon, a title, a message (simple HTML) and up to two buttons. A tap on a
 * button closes the sheet and reports the button's label to the action.
 */
class MessageBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set only by show, right after construction; when null, a tap just closes the sheet.
     */
    private var action: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        view.findViewById<ImageView>(R.id.image_view_bottom_sheet_message_icon)
            .setImageResource(arguments.getInt(ICON))
        showText(view.findViewById(R.id.text_view_bottom_sheet_message_title), arguments.getString(TITLE))
        showText(view.findViewById(R.id.text_view_bottom_sheet_message_message), arguments.getString(MESSAGE))
        showButton(view.findViewById(R.id.button_bottom_sheet_message_left), arguments.getString(LEFT_BUTTON))
        showButton(view.findViewById(R.id.button_bottom_sheet_message_right), arguments.getString(RIGHT_BUTTON))
    }

    /**
     * The title and the message are rendered as legacy-mode HTML; orEmpty hands fromHtml an empty
     * string instead of null.
     */
    private fun showText(textView: TextView, text: String?) {
        textView.isVisible = !text.isNullOrEmpty()
        textView.text = HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * A hidden button gets no label and cannot be tapped. The callback therefore only ever sees
     * the visible labels.
     */
    private fun showButton(button: Button, label: String?) {
        button.isVisible = !label.isNullOrEmpty()
        button.text = label
        button.setOnClickListener {
            // The sheet is dismissed first, so the callback runs with the sheet already closing.
            dismiss()
            // Callers tell the buttons apart only by label, so two buttons with the same label
            // report the same value.
            action?.invoke(label.orEmpty())
        }
    }

    companion object {
        private const val TAG = "MessageBottomSheetFragment"
        private const val ICON = "icon"
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val LEFT_BUTTON = "leftButton"
        private const val RIGHT_BUTTON = "rightButton"

        /**
         * Overload without a title whose parameter order starts with the left label. A null action
         * closes the sheet silently, the same as the other overload's empty default.
         */
        fun show(
            fragment: Fragment,
            leftButton: String?,
            rightButton: String? = null,
            @DrawableRes icon: Int,
            message: String?,
            action: ((String) -> Unit)? = null
        ) = show(fragment, icon, null, message, leftButton, rightButton, action)

        /**
         * Only the fragment and the icon are required; every text defaults to null, which hides
         * its view.
         */
        fun show(
            fragment: Fragment,
            @DrawableRes iconResId: Int,
            title: String? = null,
            message: String? = null,
            buttonLeftText: String? = null,
            buttonRightText: String? = null,
            onButtonClicked: ((String) -> Unit)? = {}
        ) {
            // Arguments and callback are set before show, so both are in place when onViewCreated
            // runs.
            MessageBottomSheetFragment().apply {
                arguments = bundleOf(
                    ICON to iconResId,
                    TITLE to title,
                    MESSAGE to message,
                    LEFT_BUTTON to buttonLeftText,
                    RIGHT_BUTTON to buttonRightText
                )
                action = onButtonClicked
            }.show(fragment.childFragmentManager, TAG)
        }
    }
}
