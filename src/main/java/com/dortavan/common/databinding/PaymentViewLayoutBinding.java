/*
 * Data-binding class for the payment form: it holds four card input layouts and their edit texts
 * and connects each edit text to one payment field of a PaymentViewModel. setViewmodel and
 * setLifecycleOwner each request a rebind. executeBindings works only once both are set; it then
 * binds all four fields and sets a flag, so later passes do nothing.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textfield.TextInputEditText;
import com.lanvolix.ruelala.data.model.payments.PaymentFieldType;
import com.dortavan.common.R;
import com.dortavan.common.lib.views.RggInputLayout;
import com.dortavan.common.payment.PaymentViewModel;

/**
 * This binds payment_view_layout: each card field's text both ways with the view model's payment
 * fields, and their errors.
 */
public class PaymentViewLayoutBinding extends ViewDataBinding {
    @NonNull public final RggInputLayout cardNumberLayout;
    @NonNull public final TextInputEditText cardNumberEditText;
    @NonNull public final RggInputLayout expiryDateLayout;
    @NonNull public final TextInputEditText expiryDateEditText;
    @NonNull public final RggInputLayout securityCodeLayout;
    @NonNull public final TextInputEditText securityCodeEditText;
    @NonNull public final RggInputLayout nameOnCardLayout;
    @NonNull public final TextInputEditText nameOnCardEditText;

    @Nullable protected PaymentViewModel mViewmodel;
    /**
     * Set after the four fields are bound and never cleared, so a later view model or owner does
     * not rebind them; hasPendingBindings reports its inverse.
     */
    private boolean bound;

    public PaymentViewLayoutBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // Registers zero local fields with the base class, so onFieldChange never has an observed
        // field to handle.
        super(bindingComponent, root, 0);
        cardNumberLayout = root.findViewById(R.id.cardNumberLayout);
        cardNumberEditText = root.findViewById(R.id.cardNumberEditText);
        expiryDateLayout = root.findViewById(R.id.expiryDateLayout);
        expiryDateEditText = root.findViewById(R.id.expiryDateEditText);
        securityCodeLayout = root.findViewById(R.id.securityCodeLayout);
        securityCodeEditText = root.findViewById(R.id.securityCodeEditText);
        nameOnCardLayout = root.findViewById(R.id.nameOnCardLayout);
        nameOnCardEditText = root.findViewById(R.id.nameOnCardEditText);
    }

    @NonNull
    public static PaymentViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.payment_view_layout, root, attachToRoot);
    }

    public void setViewmodel(@Nullable PaymentViewModel viewmodel) {
        mViewmodel = viewmodel;
        requestRebind();
    }

    @Nullable
    public PaymentViewModel getViewmodel() {
        return mViewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        LifecycleOwner owner = getLifecycleOwner();
        // Example: if only setViewmodel has been called, owner is null, so the pass returns with
        // bound still false, and the later setLifecycleOwner call completes the binding.
        if (bound || mViewmodel == null || owner == null) return;
        bound = true;
        bindField(owner, cardNumberEditText, PaymentFieldType.CardNumber);
        bindField(owner, expiryDateEditText, PaymentFieldType.ExpiryDate);
        bindField(owner, securityCodeEditText, PaymentFieldType.SecurityCode);
        bindField(owner, nameOnCardEditText, PaymentFieldType.NameOnCard);
    }

    private void bindField(LifecycleOwner owner, TextInputEditText editText, PaymentFieldType type) {
        // Looks up the field by type twice, once for its data and once for its error; mViewmodel
        // is non-null here only because executeBindings checks it first.
        FormFieldBinder.INSTANCE.bind(owner, editText,
                mViewmodel.getPaymentDataBinding().getFieldByPaymentFieldType(type).getData(),
                mViewmodel.getPaymentDataBinding().getFieldByPaymentFieldType(type).getFieldError());
    }

    @Override
    public void invalidateAll() {
        // Only schedules a pass; bound is not reset, so once the fields are bound this does
        // nothing more.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true until the first complete pass, even when no view model has been set.
        return !bound;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variable id, so the view model can only be supplied through setViewmodel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
