/*
 * Bottom sheet that explains the member's shipping program and links out to related pages.
 * onCreateDialog makes the sheet open at full height, and onViewCreated wires the close button and
 * fills the title and two detail texts. The wording is chosen by which app is running
 * (isRuelalaApp) and by membership tier (isRue365, then isRue30, otherwise none), with a switch
 * picking newer copy for the isRue30 tier. Each detail link is a clickable span that first
 * dismisses the sheet and then asks the listener to open either a web page or the product detail
 * for getRue365Product.
 */
package com.dortavan.common.widget

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanvolix.ruelala.data.model.member.Member
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.ShippingProgramSheetBinding
import com.dortavan.common.lib.ab.experiments.LoyaltyShippingUpdate
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.pages.pdp.utils.getRue365Product
import com.dortavan.common.util.formatHtmlString
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.setContent

class ShippingProgramSheetFragment(
    member: Member? = null,
    listener: ProductDetailListener? = null
) : BottomSheetDialogFragment() {

    // Recreated by the fragment manager without arguments, the sheet takes the member and the
    // product page that shows it from where the program keeps them.
    val member: Member by lazy { member ?: BaseApplication.getMember()!! }
    /**
     * Resolved lazily on the first span click; when no listener was passed, the sheet must be
     * hosted by a parent fragment implementing ProductDetailListener, or the cast fails at that
     * click.
     */
    val listener: ProductDetailListener by lazy { listener ?: parentFragment as ProductDetailListener }

    /**
     * Assigned in onCreateView and read in onViewCreated, so it is usable only once the view
     * exists.
     */
    private lateinit var binding: ShippingProgramSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShippingProgramSheetBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Supplies the sheet's dialog style to the BottomSheetDialog that onCreateDialog obtains from
     * super.
     */
    override fun getTheme() = R.style.AppBottomSheetDialogTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.sheetCloseButton.setOnClickListener {
            dismissModal()
        }

        with(binding) {
            updateShippingModalContent(shippingProgramTitle, shippingProgramDetails, shippingProgramAdditionalDetails)
        }
    }

    /**
     * The adjustment runs on show, because the Material sheet container only exists inside the
     * dialog once it is displayed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener {

            // Expand the modal so it is fully on screen
            val bottomSheetDialog = it as BottomSheetDialog

            // Stretching the container to MATCH_PARENT gives the sheet full height. Setting
            // STATE_EXPANDED skips the partial peek state that a tall sheet would otherwise open
            // in.
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                val lp = bottomSheet.layoutParams
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = lp

                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return dialog
    }

    /**
     * Fills the three views for one of six cases: two apps times three tiers. Only the tier cases
     * have links to web pages; the others pass an empty link, so their "learn more" text leads to
     * the product detail page instead.
     */
    private fun updateShippingModalContent(
        modalTitleTextView: TextView,
        programDetailsTextView: TextView,
        additionalDetailsTextView: TextView
    ) {
        if (BaseApplication.getInstance().isRuelalaApp) {
            when {
                // isRue365 is tested before isRue30, so a member flagged as both gets the
                // annual-program copy.
                member.isRue365 -> {
                    modalTitleTextView.setContent(getResourceString(R.string.rue_365_shipping_modal_title))
                    programDetailsTextView.setClickableSpan(
                        fullText = getResourceString(R.string.rue_365_shipping_program_details),
                        clickableText = getResourceString(R.string.rue_365_dedicated_contact_link_text),
                        link = "https://help.store-one.example/hc/en-us/articles/4411249085463"
                    )
                    additionalDetailsTextView.setClickableSpan(
                        fullText = getResourceString(R.string.rue_365_shipping_program_additional_details),
                        clickableText = getResourceString(R.string.terms_and_conditions_link_text),
                        link = "https://help.store-one.example/hc/en-us/articles/360017471274-Membership-Terms"
                    )
                }
                member.isRue30 -> {
                    modalTitleTextView.setContent(getResourceString(R.string.rue_30_shipping_modal_title))
                    // The switch only swaps the details wording; the title, link text and
                    // additional details stay the same in both branches.
                    if (LoyaltyShippingUpdate().isSwitchEnabled()) {
                        programDetailsTextView.setClickableSpan(
                            fullText = getResourceString(R.string.rue_30_shipping_program_details_update),
                            clickableText = getResourceString(R.string.learn_more_link_text),
                            link = ""
                        )
                    } else {
                        programDetailsTextView.setClickableSpan(
                            fullText = getResourceString(R.string.rue_30_shipping_program_details),
                            clickableText = getResourceString(R.string.learn_more_link_text),
                            link = ""
                        )
                    }
                    additionalDetailsTextView.setContent(getResourceString(R.string.rue_30_shipping_program_additional_details))
                }
                else -> {
                    modalTitleTextView.setContent(getResourceString(R.string.rue_30_shipping_modal_title))
                    programDetailsTextView.setClickableSpan(
                        fullText = getResourceString(R.string.no_shipping_program_details_rue),
                        clickableText = getResourceString(R.string.learn_more_link_text),
                        link = ""
                    )
                    additionalDetailsTextView.setContent(getResourceString(R.string.rue_30_shipping_program_additional_details))
                }
            }
        } else {
            // Same three-way split for the other app. Its annual tier reuses the rue_365
            // additional-details string but links to its own terms page.
            when {
                member.isRue365 -> {
                    modalTitleTextView.setContent(getResourceString(R.string.gua_shipping_modal_title))
                    programDetailsTextView.setClickableSpan(
                        fullText = getResourceString(R.string.gua_shipping_program_details),
                        clickableText = getResourceString(R.string.priority_service_link_text),
                        link = "https://help.store-two.example/hc/en-us/articles/4411240581655"
                    )
                    additionalDetailsTextView.setClickableSpan(
                        fullText = getResourceString(R.string.rue_365_shipping_program_additional_details),
                        clickableText = getResourceString(R.string.terms_and_conditions_link_text),
                        link = "https://help.store-two.example/hc/en-us/articles/360015787873-Unlimited-Annual"
                    )
                }
                member.isRue30 -> {
                    modalTitleTextView.setContent(getResourceString(R.string.gu_shipping_modal_title))
                    if (LoyaltyShippingUpdate().isSwitchEnabled()) {
                        programDetailsTextView.setClickableSpan(
                            fullText = getResourceString(R.string.gu_shipping_program_details_update),
                            clickableText = getResourceString(R.string.learn_more_link_text),
                            link = ""
                        )
                    } else {
                        programDetailsTextView.setClickableSpan(
                            fullText = getResourceString(R.string.gu_shipping_program_details),
                            clickableText = getResourceString(R.string.learn_more_link_text),
                            link = ""
                        )
                    }
                    additionalDetailsTextView.setContent(getResourceString(R.string.rue_30_shipping_program_additional_details))
                }
                else -> {
                    modalTitleTextView.setContent(getResourceString(R.string.gu_shipping_modal_title))
                    programDetailsTextView.setClickableSpan(
                        fullText = getResourceString(R.string.no_shipping_program_details_gilt),
                        clickableText = getResourceString(R.string.learn_more_link_text),
                        link = ""
                    )
                    additionalDetailsTextView.setContent(getResourceString(R.string.rue_30_shipping_program_additional_details))
                }
            }
        }
    }

    /**
     * Converts fullText from HTML first, then marks the first match of clickableText as a link.
     * For example, "Read the Terms here" with "Terms" spans indices 9 to 14. The clickable text
     * must appear in the formatted text, since matching happens after HTML formatting.
     */
    private fun TextView.setClickableSpan(
        fullText: String,
        clickableText: String,
        link: String
    ) {
        val formattedText = SpannableString(fullText.formatHtmlString())
        val startIndex = formattedText.indexOf(clickableText)
        val endIndex = startIndex + clickableText.length

        // Dismissing before navigating closes the sheet before the listener opens the next screen.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                dismissModal()
                // An empty link is the signal to open the product detail page rather than a web
                // view.
                if (link.isEmpty()) {
                    listener.navigateToProductDetail(getRue365Product())
                } else {
                    listener.navigateToWebView(link, "")
                }
            }

            // super applies the usual link styling, such as the underline; only the colour is
            // overridden to grey_900.
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.color = getResourceColor(R.color.grey_900)
            }
        }
        formattedText.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = formattedText
        // Without LinkMovementMethod the TextView does not pass touches to the span, so onClick
        // would never fire.
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shared by the close button and every span click, so both close the sheet the same way.
     */
    private fun dismissModal() {
        dismiss()
    }
}
