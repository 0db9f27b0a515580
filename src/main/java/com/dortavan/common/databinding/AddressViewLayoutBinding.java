/*
 * Ties the address form's eight text inputs and its preferred check box to an AddressViewModel
 * under a lifecycle owner. The view model and the owner are set separately, in either order. Each
 * setter clears the bound flag and requests a rebind, and executeBindings wires the views only
 * once both are present, then marks itself bound so that later rebinds skip it until something
 * clears the flag again. Each input is handed, with its field's data and error, to
 * FormFieldBinder, while the check box is wired here directly.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textfield.TextInputEditText;
import com.lanvolix.ruelala.data.model.address.AddressFieldType;
import com.dortavan.common.R;
import com.dortavan.common.address.AddressViewModel;

/**
 * This binds address_view_layout: each field's text both ways with the view model's address
 * fields, their errors, and the preferred check box.
 */
public class AddressViewLayoutBinding extends ViewDataBinding {
    @NonNull public final TextInputEditText firstNameEditText;
    @NonNull public final TextInputEditText lastNameEditText;
    @NonNull public final TextInputEditText addressLine1EditText;
    @NonNull public final TextInputEditText aptEditText;
    @NonNull public final TextInputEditText cityEditText;
    @NonNull public final TextInputEditText stateEditText;
    @NonNull public final TextInputEditText zipCodeEditText;
    @NonNull public final TextInputEditText phoneNumberEditText;
    @NonNull public final CheckBox addressPreferredCheckBox;

    @Nullable protected AddressViewModel mViewmodel;
    private boolean bound;

    public AddressViewLayoutBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // The 0 tells the base class there are no observable local fields to track, in line with
        // onFieldChange always answering false.
        super(bindingComponent, root, 0);
        firstNameEditText = root.findViewById(R.id.firstNameEditText);
        lastNameEditText = root.findViewById(R.id.lastNameEditText);
        addressLine1EditText = root.findViewById(R.id.addressLine1EditText);
        aptEditText = root.findViewById(R.id.aptEditText);
        cityEditText = root.findViewById(R.id.cityEditText);
        stateEditText = root.findViewById(R.id.stateEditText);
        zipCodeEditText = root.findViewById(R.id.zipCodeEditText);
        phoneNumberEditText = root.findViewById(R.id.phoneNumberEditText);
        addressPreferredCheckBox = root.findViewById(R.id.addressPreferredCheckBox);
    }

    @NonNull
    public static AddressViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.address_view_layout, root, attachToRoot);
    }

    public void setViewmodel(@Nullable AddressViewModel viewmodel) {
        mViewmodel = viewmodel;
        // Clearing the flag makes the next executeBindings wire the views to the new view model.
        bound = false;
        requestRebind();
    }

    @Nullable
    public AddressViewModel getViewmodel() {
        return mViewmodel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bound = false;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        LifecycleOwner owner = getLifecycleOwner();
        // If either the view model or the owner is missing, the flag stays false, so
        // hasPendingBindings keeps reporting work and a later rebind tries again.
        if (bound || mViewmodel == null || owner == null) return;
        bound = true;
        bindField(owner, firstNameEditText, AddressFieldType.FirstName);
        bindField(owner, lastNameEditText, AddressFieldType.LastName);
        bindField(owner, addressLine1EditText, AddressFieldType.AddressLine1);
        // The apt input is bound to the second address line.
        bindField(owner, aptEditText, AddressFieldType.AddressLine2);
        bindField(owner, cityEditText, AddressFieldType.City);
        bindField(owner, stateEditText, AddressFieldType.State);
        bindField(owner, zipCodeEditText, AddressFieldType.PostalCode);
        bindField(owner, phoneNumberEditText, AddressFieldType.PhoneNumber);
        mViewmodel.getAddressDataBinding().getPreferred().observe(owner, preferred ->
                addressPreferredCheckBox.setChecked(Boolean.TRUE.equals(preferred)));
        // Kept in a local so the listener keeps writing to the view model bound now, even if
        // mViewmodel is replaced later.
        AddressViewModel viewmodel = mViewmodel;
        // Writing back does not loop, because the observer's setChecked with an unchanged state
        // fires no change listener.
        addressPreferredCheckBox.setOnCheckedChangeListener((button, checked) ->
                viewmodel.getAddressDataBinding().getPreferred().setValue(checked));
    }

    private void bindField(LifecycleOwner owner, TextInputEditText editText, AddressFieldType type) {
        // The field for the given type is looked up twice, once for its data and once for its
        // error.
        FormFieldBinder.INSTANCE.bind(owner, editText,
                mViewmodel.getAddressDataBinding().getFieldByAddressType(type).getData(),
                mViewmodel.getAddressDataBinding().getFieldByAddressType(type).getFieldError());
    }

    @Override
    public void invalidateAll() {
        bound = false;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true until a binding with both the view model and the owner present has run.
        return !bound;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are accepted, so the view model can only be set through setViewmodel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
