package com.dratelin.utils.views.dialogs.apprating.com.hosseiniseyro.apprating.listener

/**
 * Receives the rating dialog's buttons. [optionNumber] is the index of the chosen feedback option,
 * null when none was chosen.
 */
interface RatingDialogListener {
    fun onPositiveButtonClicked(rate: Int, optionNumber: Int?, comment: String)
    fun onNegativeButtonClicked()
    fun onNeutralButtonClicked()
}
