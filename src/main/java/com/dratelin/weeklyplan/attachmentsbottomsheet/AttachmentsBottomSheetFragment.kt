/*
 * Shows a bottom sheet listing attachments and sends a tapped attachment either to a details
 * screen or to a toast. The attachments travel as a Parcelable array in the fragment arguments
 * under "attachments", which navArgs turns into args. The injected adapter draws the rows and
 * reports clicks by position, and the click listener looks that position up in args.attachments.
 * onViewCreated must find the RecyclerView before attaching the adapter, and the dialog's show
 * listener expands the sheet and wires the close icon.
 */
package com.dratelin.weeklyplan.attachmentsbottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.dratelin.core.fragments.BaseBottomSheetDialogBindingFragment
import com.dratelin.data.models.BackgroundColor
import com.dratelin.data.models.digitallibrary.Attachment
import com.dratelin.data.models.digitallibrary.AttachmentTypes
import com.dratelin.weeklyplan.PlansHandlers
import com.dratelin.weeklyplan.R
import com.dratelin.weeklyplan.WeeklyPlanFragmentDirections
import com.dratelin.weeklyplan.databinding.BottomSheetAttachmentsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject

class AttachmentsBottomSheetFragment :
            BaseBottomSheetDialogBindingFragment(), PlansHandlers {

    private val layoutId: Int = R.layout.bottom_sheet_attachments
    override fun getLayoutId(): Int = layoutId

    val args: AttachmentsBottomSheetFragmentArgs by navArgs()
    private var rootView: View? = null
    @Inject
    lateinit var attachmentsAdapter: WeeklyAttachmentsAdapter
    private lateinit var attachmentsRecyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        rootView = view
        return view
    }

    companion object {
        private const val ATTACHMENTS = "attachments"
        /**
         * Builds a new instance whose arguments use the key that the args class reads, so a null
         * list gives args.attachments == null.
         */
        fun show(
            fragmentManager: FragmentManager,
            attachments: List<Attachment>?
        ) {
            val fragment = AttachmentsBottomSheetFragment().apply {
                arguments = bundleOf(
                    ATTACHMENTS to attachments?.toTypedArray()
                )
            }
            fragment.show(fragmentManager, "AttachmentsBottomSheetFragment")
        }
    }

    override fun enableDependencyInjection() = true
    /**
     * Order matters here: findViews sets the lateinit RecyclerView that setupRecyclerView reads,
     * so swapping them throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
        bindData()
        setupRecyclerView()
        initAdaptersListeners()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs only once the dialog is shown, when the Material sheet container exists; the !!
        // below requires that container to be present.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            behavior = BottomSheetBehavior.from(bottomSheet!!)
            // Opening fully expanded with isHideable false means dragging the sheet down cannot
            // hide it.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
            imageViewClose?.isEnabled = true
            imageViewClose?.setOnClickListener { dialog.dismiss() }
        }
        return dialog
    }

    private fun findViews() {
        view?.let {
            attachmentsRecyclerView = it.findViewById(R.id.recycler_view_weekly_attachments)
        }
    }
    private fun bindData() {
        bind<BottomSheetAttachmentsBinding> {
            // Hands this fragment to the layout binding as PlansHandlers, so the layout can call
            // onCloseClicked and onOKButtonClicked.
            it?.plansHandlers = this
        }
    }

    private fun setupRecyclerView() {
        attachmentsRecyclerView.adapter = attachmentsAdapter
    }

    private fun initAdaptersListeners() {
        // The click position indexes args.attachments, the same array the adapter counts, so row N
        // maps to attachment N.
        attachmentsAdapter.setOnItemClickListener { _, position ->
            val attachmentType = args.attachments?.get(position)?.contentType
            val attachmentId = args.attachments?.get(position)?.id
            // Example: an attachment whose backgroundColor is null opens the details screen with
            // GRAY.
            val attachmentBackgroundColor = args.attachments?.get(position)?.backgroundColor ?:
            BackgroundColor.GRAY
            // Both unsupported types stop here with a long toast instead of opening details.
            if (attachmentType == AttachmentTypes.UNSUPPORTED ||
                    attachmentType == AttachmentTypes.UNSUPPORTED_VARIANT) {
                val message = resources.getString(R.string.toast_dlp_type)
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            } else {
                val actionNavigationFragmentMainActivityAttachmentDetails =
                    WeeklyPlanFragmentDirections.actionNavigationFragmentMainActivityAttachmentDetails(
                        attachmentId.toString(), null,
                        attachmentBackgroundColor
                    )
                findNavController().navigate(actionNavigationFragmentMainActivityAttachmentDetails)
            }

        }
    }

    override fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun onOKButtonClicked() {
        dismiss()
    }

}
