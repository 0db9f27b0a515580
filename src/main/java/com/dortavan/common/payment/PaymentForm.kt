/*
 * A LinearLayout that inflates the payment data-binding layout, binds it to a PaymentViewModel,
 * and wires up the card number, expiry, security code and name fields. Assigning paymentData picks
 * the mode. An existing card is pushed into the view model and all four inputs are locked. Any
 * other value attaches focus listeners that report to the view model, plus text watchers that
 * format the expiry date, update the card logo and move focus forward. The root view is inflated
 * in init and must exist before paymentData is set, since both branches read it.
 */
package com.dortavan.common.payment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.google.android.material.textfield.TextInputEditText
import com.prolificinteractive.creditcard.android.CreditCardTextWatcher
import com.lornelio.ruelala.core.util.FormatUtil
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.payments.PaymentFieldType
import com.dortavan.common.R
import com.dortavan.common.databinding.PaymentViewLayoutBinding
import com.dortavan.common.lib.views.RggInputLayout
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.util.InjectorUtils

import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * Form used to enter payment data
 */
class PaymentForm : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Assigned in initialize and bound to the layout there; replacing this var later does not
     * rebind the layout, though the focus listeners read it at call time.
     */
    var viewModel: PaymentViewModel? = null
    /**
     * The setter selects the form's mode: a null value or a card that is not existing wires the
     * inputs, while an existing card disables them.
     */
    var paymentData: CreditCardPaymentData? = null
    set (value) {
        field = value
        if (value != null && value.isExistingCard) {
            viewModel?.paymentData = value
            // The logo follows the stored card type, since no typing happens in this mode to
            // trigger detection.
            updateCreditCardLogo(value.creditCardType)
            initializeListeners(root, listenersEnabled = false)
        }
        else {
            initializeListeners(root, listenersEnabled = true)
        }
    }

    /**
     * Set once in initialize from the binding root; it is lateinit, so reading it before
     * initialize finishes throws.
     */
    private lateinit var root: View
    val activity : FragmentActivity
    init {
        // Requires a Hilt fragment context wrapper whose base context is a FragmentActivity; any
        // other context makes these casts throw ClassCastException.
        activity = (getContext() as ViewComponentManager.FragmentContextWrapper).getBaseContext() as FragmentActivity
        initialize(context)
    }

    private fun initialize(context: Context) {
        viewModel = InjectorUtils.providesPaymentViewModel(PaymentViewType.ACCOUNT)
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, the inflated layout becomes a child of this view.
        val binding = DataBindingUtil.inflate<PaymentViewLayoutBinding>(
            inflater,
            R.layout.payment_view_layout, this as ViewGroup, true
        )
        binding.viewmodel = viewModel
        // The activity is the lifecycle owner, so LiveData used in the bound expressions updates
        // while the activity is active.
        binding.lifecycleOwner = this.activity
        root = binding.root
    }

    /**
     * Looks up each field under root. With listenersEnabled false it only turns input off on the
     * four layouts; otherwise it attaches listeners and watchers and leaves isInputEnabled as it
     * is.
     */
    private fun initializeListeners(root: View, listenersEnabled: Boolean) {
        val cardNumberInputLayout = root.findViewById<RggInputLayout>(R.id.cardNumberLayout)
        val expDateEditText = root.findViewById<EditText>(R.id.expiryDateEditText)
        val expDateInputLayout = root.findViewById<RggInputLayout>(R.id.expiryDateLayout)
        val nameOnCardEditText = root.findViewById<EditText>(R.id.nameOnCardEditText)
        val nameOnCardInputLayout = root.findViewById<RggInputLayout>(R.id.nameOnCardLayout)
        val ccvEditText = root.findViewById<EditText>(R.id.securityCodeEditText)
        val ccvInputLayout = root.findViewById<RggInputLayout>(R.id.securityCodeLayout)

        if (!listenersEnabled) {
            cardNumberInputLayout.isInputEnabled = false
            ccvInputLayout.isInputEnabled = false
            expDateInputLayout.isInputEnabled = false
            nameOnCardInputLayout.isInputEnabled = false
        } else {
            // The card number is looked up on this view rather than root, which resolves the same
            // id because root is a child of this view.
            findViewById<TextInputEditText>(R.id.cardNumberEditText).onFocusChangeListener =
                generateFocusChangeListener(PaymentFieldType.CardNumber)

            ccvEditText.onFocusChangeListener =
                generateFocusChangeListener(PaymentFieldType.SecurityCode)

            expDateEditText.onFocusChangeListener =
                generateFocusChangeListener(PaymentFieldType.ExpiryDate)

            nameOnCardEditText.onFocusChangeListener =
                generateFocusChangeListener(PaymentFieldType.NameOnCard)

            findViewById<TextInputEditText>(R.id.cardNumberEditText).addTextChangedListener(
                CreditCardTextWatcher()
            )
            findViewById<TextInputEditText>(R.id.cardNumberEditText)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // The type is detected from the raw text, spaces included.
                        val ccType: CreditCard.CreditCardType? = CreditCard.CreditCardType.detect(s.toString())
                        // Whitespace is stripped before counting, so "4111 1111 1111 1111" counts
                        // as 16 digits.
                        val curNumberLength = s?.replace("\\s".toRegex(), "")?.length
                        updateCreditCardLogo(ccType)

                        // && binds tighter than ||, so this reads as (AmEx and 15 digits) or any
                        // 16 digits; a 15-digit number of another type does not jump.
                        if (ccType == CreditCard.CreditCardType.AMERICAN_EXPRESS &&
                            curNumberLength != null &&
                            curNumberLength == 15 ||
                            (curNumberLength ?: 0) == 16) {
                            expDateEditText.requestFocus()
                            // When a security code is already entered, the view model is told that
                            // field lost focus, since the jump passes over it.
                            if (ccvEditText.text.isNotEmpty()) {
                                viewModel?.fieldFocusChanged(PaymentFieldType.SecurityCode, false)
                            }
                        }
                    }

                })

            expDateEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Typing the second character with no slash present, e.g. "1" to "12", turns
                    // the text into "12/" and moves the cursor to the end. The re-entry caused by
                    // setText has start 0, so it does not match again.
                    if (start == 1 && start + count == 2 && s != null && !s.contains('/')) {
                        expDateEditText.setText("$s/")
                        expDateEditText.setSelection(expDateEditText.length())
                    } else if (start == 2 && before == 1 && count == 0 && s != null && !s.contains('/')) {
                        val shortString = s.toString().replace("/", "").substring(0, 1)
                        expDateEditText.setText("$shortString")
                        expDateEditText.setSelection(expDateEditText.length())
                    }

                    // A full "MM/YY" value of five characters hands focus to the next field to the
                    // right.
                    if (expDateEditText.hasFocus() && expDateEditText.length() == 5) {
                        expDateEditText.focusSearch(FOCUS_RIGHT)?.requestFocus()
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }

            })

            ccvEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // After three security-code digits, focus moves down, but only while the card
                    // number holds fewer than four characters.
                    if (ccvEditText.hasFocus() && findViewById<TextInputEditText>(R.id.cardNumberEditText).length() < 4 && ccvEditText.length() == 3) {
                        ccvEditText.focusSearch(FOCUS_DOWN)?.requestFocus()
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }

            })

            // Receives the security code and name fields, and is attached after the other
            // card-number watchers.
            findViewById<TextInputEditText>(R.id.cardNumberEditText)
                .addTextChangedListener(
                    FormatUtil.CVVMaxLengthWatcher(
                        ccvEditText, nameOnCardEditText
                    )
                )
        }
    }

    /**
     * Each field gets its own listener, which forwards focus gains and losses to the view model
     * tagged with that field's type.
     */
    private fun generateFocusChangeListener(fieldType: PaymentFieldType): OnFocusChangeListener {
        return OnFocusChangeListener { v, hasFocus ->
            viewModel?.fieldFocusChanged(fieldType, hasFocus)
        }
    }

    /**
     * A null or UNKNOWN type shows the empty card icon; otherwise the type's own icon is shown. If
     * the layout is not found, nothing changes.
     */
    private fun updateCreditCardLogo(ccType: CreditCard.CreditCardType?, enabled: Boolean = true) {
        val cardNumberInputLayout = root.findViewById<RggInputLayout>(R.id.cardNumberLayout)
        if (cardNumberInputLayout != null) {
            if (ccType != null && ccType != CreditCard.CreditCardType.UNKNOWN) {
                cardNumberInputLayout.startIcon = ResourcesCompat.getDrawable(
                    resources,
                    ccType.iconResouceId, null
                )
            } else {
                cardNumberInputLayout.startIcon = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.empty_cc_icon, null
                )
            }
        }
    }
}
