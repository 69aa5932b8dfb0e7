/*
 * Reads the attachment's id, title and background colour from the arguments and paints the view
 * with that colour. It then loads the attachment from the weekly plan repository, off the main
 * thread, through a liveData builder observed with the view lifecycle. If data arrives, it fills
 * the title and type and wires the open button to an in-app web view. Otherwise the type text
 * shows an error message instead.
 */
package com.dratelin.attachment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.liveData
import com.dratelin.R
import com.dratelin.core.fragments.BaseFragment
import com.dratelin.core.utils.android.openWebView
import com.dratelin.data.models.BackgroundColor
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.digitallibrary.Attachment
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.getRequestException
import com.dratelin.data.repositories.weeklyplan.WeeklyPlanRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

/**
 * The attachment it was opened for (arguments attachmentId, attachmentTitle, backgroundColor),
 * shown on its colour, with a button that opens it.
 */
class AttachmentDetailsFragment : BaseFragment() {

    @Inject
    lateinit var repository: WeeklyPlanRepository

    override fun getLayoutId(): Int = R.layout.fragment_attachment_details

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a missing argument, or no arguments at all, falls back to gray. A value of another
        // type fails the cast.
        val color = arguments?.getSerializable(BACKGROUND_COLOR) as BackgroundColor? ?: BackgroundColor.GRAY
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), color.colorId))
        val titleTextView = view.findViewById<TextView>(R.id.text_view_fragment_attachment_details_title)
        val typeTextView = view.findViewById<TextView>(R.id.text_view_fragment_attachment_details_type)
        val openButton = view.findViewById<Button>(R.id.button_fragment_attachment_details_open)
        titleTextView.text = arguments?.getString(ATTACHMENT_TITLE)
        val attachmentId = arguments?.getString(ATTACHMENT_ID)
        // The block runs on Dispatchers.IO and emits once in either branch. A thrown exception
        // becomes an Error carrying e.getRequestException(), so the observer gets a Resource even
        // when the request fails.
        liveData<Resource<BaseWrapper<Attachment>>>(Dispatchers.IO) {
            emit(
                try {
                    Resource.Success(repository.getAttachment(attachmentId))
                } catch (e: Exception) {
                    Resource.Error(e.getRequestException())
                }
            )
        }.observe(viewLifecycleOwner) {
            val wrapper = it.element()
            val attachment = wrapper?.data
            // This covers an Error as well as a Success whose wrapper has no data. The wrapper's
            // message is used first, then the error's message, and the button is left as the
            // layout made it.
            if (attachment == null) {
                typeTextView.text = wrapper?.message ?: (it as? Resource.Error<*>)?.error?.message
                return@observe
            }
            titleTextView.text = attachment.title
            typeTextView.text = attachment.contentType?.name
            // With no url the button stays disabled, so a tap never reaches the web view.
            openButton.isEnabled = attachment.url != null
            openButton.setOnClickListener { attachment.url?.openWebView(requireContext(), attachment.title) }
        }
    }

    /**
     * These are the argument keys read in onViewCreated. The colour has to be put in as a
     * Serializable BackgroundColor.
     */
    companion object {
        const val ATTACHMENT_ID = "attachmentId"
        const val ATTACHMENT_TITLE = "attachmentTitle"
        const val BACKGROUND_COLOR = "backgroundColor"
    }
}
