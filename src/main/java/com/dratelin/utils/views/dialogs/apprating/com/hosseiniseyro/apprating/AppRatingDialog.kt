/*
 * Builds an AlertDialog that asks for a star rating. The Builder collects texts, colours, the
 * threshold and the feedback options; create inflates dialog_app_rating, styles it, adds one radio
 * button per option and wires the three buttons to the application's RatingDialogListener when the
 * application implements it. Each rating change, and the showing of the dialog, updates the star
 * text, shows the options only for ratings from one up to the threshold, and enables the positive
 * button only when a star is chosen. The positive button reports the rating, the chosen option's
 * index or null, and the comment.
 */
package com.dratelin.utils.views.dialogs.apprating.com.hosseiniseyro.apprating

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dratelin.utils.R
import com.dratelin.utils.views.dialogs.apprating.com.hosseiniseyro.apprating.listener.RatingDialogListener

/**
 * The dialog that asks the user to rate the app with one to five stars. A rating up to the
 * threshold also offers the feedback options. The buttons report to the application, which is the
 * [RatingDialogListener].
 */
object AppRatingDialog {

    class Builder {
        private var positiveButtonText = ""
        private var negativeButtonText = ""
        private var neutralButtonText = ""
        private var title = ""
        private var description = ""
        private var titleDescriptions = listOf<String>()
        private var feedbackOptions = listOf<String?>()
        /**
         * With the defaults no star is chosen, so the positive button starts disabled, and a
         * threshold of 0 makes 1..0 empty, so the options never show.
         */
        private var defaultRating = 0
        private var threshold = 0
        /**
         * The colour fields hold colour resource ids, resolved into colours with ContextCompat in
         * create.
         */
        private var titleTextColor = R.color.colorPrimary
        private var commentTextColor = R.color.commentTextColor2
        private var commentBackgroundColor = R.color.commentBackgroundColor2
        private var dialogBackgroundColor = R.color.shurajcodx_white
        private var hintTextColor = R.color.hintTextColor2
        private var windowAnimation = 0
        private var hint = ""

        fun setPositiveButtonText(text: String) = apply { positiveButtonText = text }
        fun setNegativeButtonText(text: String) = apply { negativeButtonText = text }
        fun setNeutralButtonText(text: String) = apply { neutralButtonText = text }
        fun setTitle(title: String) = apply { this.title = title }
        fun setDescription(description: String) = apply { this.description = description }

        /** One text per star, shown under the stars for the chosen rating. */
        fun setTitleDescriptions(descriptions: List<String>) = apply { titleDescriptions = descriptions }
        fun setFeedbackOptions(options: List<String?>) = apply { feedbackOptions = options }
        fun setDefaultRating(rating: Int) = apply { defaultRating = rating }

        /** Ratings from one star up to this value offer the feedback options. */
        fun setThreshold(threshold: Int) = apply { this.threshold = threshold }
        fun setTitleTextColor(colorRes: Int) = apply { titleTextColor = colorRes }
        fun setCommentTextColor(colorRes: Int) = apply { commentTextColor = colorRes }
        fun setCommentBackgroundColor(colorRes: Int) = apply { commentBackgroundColor = colorRes }
        fun setDialogBackgroundColor(colorRes: Int) = apply { dialogBackgroundColor = colorRes }
        fun setWindowAnimation(styleRes: Int) = apply { windowAnimation = styleRes }
        fun setHint(hint: String) = apply { this.hint = hint }
        fun setHintTextColor(colorRes: Int) = apply { hintTextColor = colorRes }

        fun create(activity: Activity): AlertDialog {
            // Null when the application does not implement RatingDialogListener; the buttons then
            // close the dialog without reporting anything.
            val listener = activity.application as? RatingDialogListener
            val color = { colorRes: Int -> ContextCompat.getColor(activity, colorRes) }
            val view = activity.layoutInflater.inflate(R.layout.dialog_app_rating, null)
            val ratingBar = view.findViewById<RatingBar>(R.id.rating_bar_dialog_app_rating)
            val textViewStar = view.findViewById<TextView>(R.id.text_view_dialog_app_rating_star)
            val radioGroupOptions = view.findViewById<RadioGroup>(R.id.radio_group_dialog_app_rating_options)
            val editTextComment = view.findViewById<EditText>(R.id.edit_text_dialog_app_rating_comment)
            view.findViewById<TextView>(R.id.text_view_dialog_app_rating_title).apply {
                text = title
                setTextColor(color(titleTextColor))
            }
            view.findViewById<TextView>(R.id.text_view_dialog_app_rating_description).text = description
            // An option's view id is its index plus one, so no option has the id View.NO_ID.
            feedbackOptions.forEachIndexed { index, option ->
                radioGroupOptions.addView(RadioButton(activity).apply {
                    // With three options the ids are 1, 2 and 3; checking the second gives id 2,
                    // which the positive button turns back into index 1.
                    id = index + 1
                    text = option
                })
            }
            editTextComment.apply {
                this.hint = this@Builder.hint
                setHintTextColor(color(hintTextColor))
                setTextColor(color(commentTextColor))
                setBackgroundColor(color(commentBackgroundColor))
            }
            ratingBar.rating = defaultRating.toFloat()
            // Reads the bar each time it is called; toInt truncates, so a rating of 3.5 counts as
            // 3.
            val rating = { ratingBar.rating.toInt() }
            val dialog = AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(positiveButtonText) { _, _ ->
                    val option = radioGroupOptions.checkedRadioButtonId
                    // The index is sent only while the options are visible and one is checked;
                    // with none checked, checkedRadioButtonId is -1 and fails option > 0. After
                    // moving above the threshold, an option checked earlier is reported as null.
                    listener?.onPositiveButtonClicked(
                        rating(),
                        if (radioGroupOptions.isVisible && option > 0) option - 1 else null,
                        editTextComment.text.toString()
                    )
                }
                .setNegativeButton(negativeButtonText) { _, _ -> listener?.onNegativeButtonClicked() }
                .setNeutralButton(neutralButtonText) { _, _ -> listener?.onNeutralButtonClicked() }
                .create()
            // Shows the chosen star's text and the options for low ratings; submitting needs a star.
            val onRatingChanged = {
                textViewStar.text = titleDescriptions.getOrNull(rating() - 1).orEmpty()
                radioGroupOptions.isVisible = rating() in 1..threshold
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = rating() > 0
            }
            // At rating 0 the description index is -1, so getOrNull gives null and the star text
            // is empty; at rating 4 with threshold 2 the options hide.
            ratingBar.setOnRatingBarChangeListener { _, _, _ -> onRatingChanged() }
            // The dialog's buttons do not exist until it is shown, so getButton returns null
            // before then and the first full update runs here.
            dialog.setOnShowListener { onRatingChanged() }
            // The dialog background and the window animation style come from the builder, which
            // leaves the animation at 0 unless setWindowAnimation is called.
            dialog.window?.setBackgroundDrawable(ColorDrawable(color(dialogBackgroundColor)))
            dialog.window?.setWindowAnimations(windowAnimation)
            return dialog
        }
    }
}
