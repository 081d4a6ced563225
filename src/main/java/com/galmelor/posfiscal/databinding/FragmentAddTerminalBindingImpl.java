/*
 * Keeps the add-terminal form and an AddTerminalViewModel in step in both directions. Ten LiveData
 * values from the view model, five texts and five error messages, are observed through slots 0–9.
 * Each change sets one bit in mDirtyFlags and asks for a rebind, and executeBindings later reads
 * only the values whose bits are set and writes them into the text fields or error layouts. Text
 * typed by the user travels the other way through five InverseBindingListener fields, which store
 * it in the matching MutableLiveData. The constructor calls invalidateAll so the first pass
 * attaches the text watchers, and setViewModel marks every view-model value for rereading.
 */
package com.galmelor.posfiscal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.galmelor.posfiscal.BR;
import com.galmelor.posfiscal.ui.settings.payment_terminal.add_terminal.AddTerminalViewModel;
import com.galmelor.posfiscal.utils.BindingAdapterKt;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Besides mViewModel, the only mutable state is the mDirtyFlags bitmask, and after construction
 * every read and write of it happens inside synchronized(this).
 */
public class FragmentAddTerminalBindingImpl extends FragmentAddTerminalBinding  {

    /**
     * No included layouts, so mapBindings gets no include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table pairs each key with a binding slot from 11 to 16. The constructor casts those
        // slots to the scroll view, a text view, a relative layout, a spinner, a constraint layout
        // and a button, and none of them is written in executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297485, 11);
        sViewsWithIds.put(2131297380, 12);
        sViewsWithIds.put(2131297379, 13);
        sViewsWithIds.put(2131297378, 14);
        sViewsWithIds.put(2131296963, 15);
        sViewsWithIds.put(2131297473, 16);
    }
    // views
    private final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener ipAddressandroidTextAttrChanged = new InverseBindingListener() {
        // Runs from the text watcher attached in executeBindings whenever the ipAddress field's
        // text changes, and copies the current text into viewModel.getIpAddress(). That write
        // makes the LiveData notify slot 4, which sets bit 0x10 and rebinds;
        // TextViewBindingAdapter.setText then finds the same text and returns without touching the
        // field, so an edit does not loop. With no view model, or a null LiveData, the edit is
        // dropped.
        @Override
        public void onChange() {
            // pushes the edited text back into viewModel.ipAddress
            java.lang.String ipAddressText = TextViewBindingAdapter.getTextString(FragmentAddTerminalBindingImpl.this.ipAddress);
            AddTerminalViewModel viewModel = FragmentAddTerminalBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelIpAddress = viewModel.getIpAddress();
                if (viewModelIpAddress != null) {
                    viewModelIpAddress.setValue(ipAddressText);
                }
            }
        }
    };
    private InverseBindingListener loginandroidTextAttrChanged = new InverseBindingListener() {
        // Same round trip for the login field: the write notifies slot 6, bit 0x40, and the rebind
        // finds the text unchanged.
        @Override
        public void onChange() {
            // pushes the edited text back into viewModel.login
            java.lang.String loginText = TextViewBindingAdapter.getTextString(FragmentAddTerminalBindingImpl.this.login);
            AddTerminalViewModel viewModel = FragmentAddTerminalBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelLogin = viewModel.getLogin();
                if (viewModelLogin != null) {
                    viewModelLogin.setValue(loginText);
                }
            }
        }
    };
    private InverseBindingListener merchantandroidTextAttrChanged = new InverseBindingListener() {
        // Same round trip for the merchant field: slot 7, bit 0x80.
        @Override
        public void onChange() {
            // pushes the edited text back into viewModel.merchant
            java.lang.String merchantText = TextViewBindingAdapter.getTextString(FragmentAddTerminalBindingImpl.this.merchant);
            AddTerminalViewModel viewModel = FragmentAddTerminalBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelMerchant = viewModel.getMerchant();
                if (viewModelMerchant != null) {
                    viewModelMerchant.setValue(merchantText);
                }
            }
        }
    };
    private InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        // Same round trip for the password field: slot 9, bit 0x200.
        @Override
        public void onChange() {
            // pushes the edited text back into viewModel.password
            java.lang.String passwordText = TextViewBindingAdapter.getTextString(FragmentAddTerminalBindingImpl.this.password);
            AddTerminalViewModel viewModel = FragmentAddTerminalBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    viewModelPassword.setValue(passwordText);
                }
            }
        }
    };
    private InverseBindingListener terminalNameandroidTextAttrChanged = new InverseBindingListener() {
        // Same round trip for the terminal-name field: slot 5, bit 0x20.
        @Override
        public void onChange() {
            // pushes the edited text back into viewModel.terminalName
            java.lang.String terminalNameText = TextViewBindingAdapter.getTextString(FragmentAddTerminalBindingImpl.this.terminalName);
            AddTerminalViewModel viewModel = FragmentAddTerminalBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelTerminalName = viewModel.getTerminalName();
                if (viewModelTerminalName != null) {
                    viewModelTerminalName.setValue(terminalNameText);
                }
            }
        }
    };

    /**
     * Collects the 17 views of the layout into one array before delegating: slot 0 is the root,
     * slots 1–10 are the views passed to the base class, and slots 11–16 come from sViewsWithIds.
     */
    public FragmentAddTerminalBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentAddTerminalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observed fields the base class tracks, matching localFieldId 0–9 in
        // onFieldChange. The casts fix which slot feeds which base-class view field, so a change
        // to the layout means changing these indices.
        super(bindingComponent, root, 10
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Spinner) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (android.widget.ScrollView) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            );
        // Tags on the mapped views are cleared once the array is built; setRootTag then ties this
        // binding to root.
        this.ipAddress.setTag(null);
        this.ipAddressEditText.setTag(null);
        this.login.setTag(null);
        this.loginEditText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.merchant.setTag(null);
        this.merchantEditText.setTag(null);
        this.password.setTag(null);
        this.passwordEditText.setTag(null);
        this.printerNameEditText.setTag(null);
        this.terminalName.setTag(null);
        setRootTag(root);
        // Sets bit 0x800, so the first executeBindings attaches the five text watchers and,
        // because every mask includes 0x800, reads all ten values. Until a view model is set those
        // values are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: 0x800 replaces any pending bits, including the
                // all-ones starting value. That is enough because every test in executeBindings
                // uses a mask containing 0x800; for example, 0xc01 & 0x800 is nonzero.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, which is the time between a change and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false and changes nothing. A value
        // of another type throws ClassCastException in the cast.
        if (1 == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.settings.payment_terminal.add_terminal.AddTerminalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.galmelor.posfiscal.ui.settings.payment_terminal.add_terminal.AddTerminalViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x400 is in every mask of executeBindings (0xc01 through 0xe00), so replacing
            // the view model rereads all ten LiveData values and moves each observer registration
            // to the new objects.
            mDirtyFlags |= 0x400L;
        }
        // Tells listeners of this binding that variable 1 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot number given to updateLiveDataRegistration in executeBindings:
        // slots 0–3 and 8 are error messages, and 4–7 and 9 are texts. Returning true makes the
        // base class schedule a rebind; an unknown slot returns false and nothing is redrawn.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTerminalNameError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMerchantError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIpAddressError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLoginError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelIpAddress((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelTerminalName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelLogin((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelMerchant((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelPasswordError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelPassword((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTerminalNameError(androidx.lifecycle.LiveData<java.lang.String> ViewModelTerminalNameError, int fieldId) {
        // A LiveData update reports the whole object (BR._all), which marks bit 0x1. Any other
        // field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMerchantError(androidx.lifecycle.LiveData<java.lang.String> ViewModelMerchantError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIpAddressError(androidx.lifecycle.LiveData<java.lang.String> ViewModelIpAddressError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoginError(androidx.lifecycle.LiveData<java.lang.String> ViewModelLoginError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 falls only in mask 0xc10, so an ip-address change rereads and rewrites that one
     * field while the others stay untouched.
     */
    private boolean onChangeViewModelIpAddress(androidx.lifecycle.LiveData<java.lang.String> ViewModelIpAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTerminalName(androidx.lifecycle.LiveData<java.lang.String> ViewModelTerminalName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLogin(androidx.lifecycle.LiveData<java.lang.String> ViewModelLogin, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMerchant(androidx.lifecycle.LiveData<java.lang.String> ViewModelMerchant, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordError(androidx.lifecycle.LiveData<java.lang.String> ViewModelPasswordError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Of bits 0x1–0x200, only 0x200 falls in mask 0xe00, so a password change rewrites the
     * password field alone; the password error uses 0xd00 instead.
     */
    private boolean onChangeViewModelPassword(androidx.lifecycle.LiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock, then work on the copy outside it. A change arriving
        // during the pass sets a fresh bit and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null, so a missing view model or LiveData leads to null text and a
        // null error being written below.
        java.lang.String viewModelTerminalNameErrorGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTerminalNameErrorLiveData = null;
        java.lang.String viewModelMerchantErrorGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMerchantErrorLiveData = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelIpAddress = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTerminalName = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLoginErrorLiveData = null;
        java.lang.String viewModelIpAddressErrorLiveDataGetValue = null;
        java.lang.String viewModelIpAddressGetValue = null;
        java.lang.String viewModelLoginErrorGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelIpAddressErrorLiveData = null;
        java.lang.String viewModelTerminalNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLogin = null;
        java.lang.String viewModelLoginGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMerchant = null;
        java.lang.String viewModelMerchantGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPasswordError = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPassword = null;
        java.lang.String viewModelPasswordErrorGetValue = null;
        java.lang.String viewModelPasswordGetValue = null;
        com.galmelor.posfiscal.ui.settings.payment_terminal.add_terminal.AddTerminalViewModel viewModel = mViewModel;

        // 0xfff covers bits 0–11; any higher bits left from the all-ones initial value are
        // ignored.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Mask 0xc01 is the full refresh (0x800), the view model (0x400) and the terminal-name
            // error (0x1). After only a terminalNameError update, dirtyFlags is 0x1, so this
            // branch and the matching printerNameEditText write are the only ones that run.
            if ((dirtyFlags & 0xc01L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getTerminalNameError()
                        viewModelTerminalNameErrorLiveData = viewModel.getTerminalNameError();
                    }
                    // Replaces the observer in slot 0 with one on this LiveData, or drops it when
                    // the LiveData is null. The slot number must match the case in onFieldChange,
                    // or changes would mark the wrong bit.
                    updateLiveDataRegistration(0, viewModelTerminalNameErrorLiveData);


                    if (viewModelTerminalNameErrorLiveData != null) {
                        // read viewModel.getTerminalNameError().getValue()
                        viewModelTerminalNameErrorGetValue = viewModelTerminalNameErrorLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getMerchantError()
                        viewModelMerchantErrorLiveData = viewModel.getMerchantError();
                    }
                    updateLiveDataRegistration(1, viewModelMerchantErrorLiveData);


                    if (viewModelMerchantErrorLiveData != null) {
                        // read viewModel.getMerchantError().getValue()
                        viewModelMerchantErrorGetValue = viewModelMerchantErrorLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getIpAddressError()
                        viewModelIpAddressErrorLiveData = viewModel.getIpAddressError();
                    }
                    updateLiveDataRegistration(2, viewModelIpAddressErrorLiveData);


                    if (viewModelIpAddressErrorLiveData != null) {
                        // read viewModel.getIpAddressError().getValue()
                        viewModelIpAddressErrorLiveDataGetValue = viewModelIpAddressErrorLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getLoginError()
                        viewModelLoginErrorLiveData = viewModel.getLoginError();
                    }
                    updateLiveDataRegistration(3, viewModelLoginErrorLiveData);


                    if (viewModelLoginErrorLiveData != null) {
                        // read viewModel.getLoginError().getValue()
                        viewModelLoginErrorGetValue = viewModelLoginErrorLiveData.getValue();
                    }
            }
            // Mask 0xc10: the ip-address text is read here and written to ipAddress below under
            // the same mask.
            if ((dirtyFlags & 0xc10L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getIpAddress()
                        viewModelIpAddress = viewModel.getIpAddress();
                    }
                    updateLiveDataRegistration(4, viewModelIpAddress);


                    if (viewModelIpAddress != null) {
                        // read viewModel.getIpAddress().getValue()
                        viewModelIpAddressGetValue = viewModelIpAddress.getValue();
                    }
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getTerminalName()
                        viewModelTerminalName = viewModel.getTerminalName();
                    }
                    updateLiveDataRegistration(5, viewModelTerminalName);


                    if (viewModelTerminalName != null) {
                        // read viewModel.getTerminalName().getValue()
                        viewModelTerminalNameGetValue = viewModelTerminalName.getValue();
                    }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getLogin()
                        viewModelLogin = viewModel.getLogin();
                    }
                    updateLiveDataRegistration(6, viewModelLogin);


                    if (viewModelLogin != null) {
                        // read viewModel.getLogin().getValue()
                        viewModelLoginGetValue = viewModelLogin.getValue();
                    }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getMerchant()
                        viewModelMerchant = viewModel.getMerchant();
                    }
                    updateLiveDataRegistration(7, viewModelMerchant);


                    if (viewModelMerchant != null) {
                        // read viewModel.getMerchant().getValue()
                        viewModelMerchantGetValue = viewModelMerchant.getValue();
                    }
            }
            // 0xd00 is 0x800 | 0x400 | 0x100. The password-error bit 0x100 lies outside the
            // 0xc-prefixed masks above, so those branches skip it.
            if ((dirtyFlags & 0xd00L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getPasswordError()
                        viewModelPasswordError = viewModel.getPasswordError();
                    }
                    updateLiveDataRegistration(8, viewModelPasswordError);


                    if (viewModelPasswordError != null) {
                        // read viewModel.getPasswordError().getValue()
                        viewModelPasswordErrorGetValue = viewModelPasswordError.getValue();
                    }
            }
            // 0xe00 is 0x800 | 0x400 | 0x200, for the password text.
            if ((dirtyFlags & 0xe00L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getPassword()
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(9, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.getPassword().getValue()
                        viewModelPasswordGetValue = viewModelPassword.getValue();
                    }
            }
        }
        // Views are written only after all reads, each under the same mask as its read, so a view
        // is touched only when its value was reread.
        if ((dirtyFlags & 0xc10L) != 0) {

            TextViewBindingAdapter.setText(this.ipAddress, viewModelIpAddressGetValue);
        }
        // The watchers are attached only on a full refresh (bit 0x800), that is, after
        // construction or invalidateAll, and not on every view-model change.
        if ((dirtyFlags & 0x800L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.ipAddress, null, null, null, ipAddressandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.login, null, null, null, loginandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.merchant, null, null, null, merchantandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.password, null, null, null, passwordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.terminalName, null, null, null, terminalNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            // BindingAdapterKt.setErrorMessage receives the ip-address error text, which may be
            // null.
            BindingAdapterKt.setErrorMessage(this.ipAddressEditText, viewModelIpAddressErrorLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            TextViewBindingAdapter.setText(this.login, viewModelLoginGetValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            BindingAdapterKt.setErrorMessage(this.loginEditText, viewModelLoginErrorGetValue);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            TextViewBindingAdapter.setText(this.merchant, viewModelMerchantGetValue);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            BindingAdapterKt.setErrorMessage(this.merchantEditText, viewModelMerchantErrorGetValue);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            // Writes null into the password field when no view model or LiveData is present.
            TextViewBindingAdapter.setText(this.password, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            BindingAdapterKt.setErrorMessage(this.passwordEditText, viewModelPasswordErrorGetValue);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // The terminal-name error is shown on printerNameEditText.
            BindingAdapterKt.setErrorMessage(this.printerNameEditText, viewModelTerminalNameErrorGetValue);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            TextViewBindingAdapter.setText(this.terminalName, viewModelTerminalNameGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.terminalNameError
        flag 1 (0x2L): viewModel.merchantError
        flag 2 (0x4L): viewModel.ipAddressError
        flag 3 (0x8L): viewModel.loginError
        flag 4 (0x10L): viewModel.ipAddress
        flag 5 (0x20L): viewModel.terminalName
        flag 6 (0x40L): viewModel.login
        flag 7 (0x80L): viewModel.merchant
        flag 8 (0x100L): viewModel.passwordError
        flag 9 (0x200L): viewModel.password
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
    flag mapping end*/
}
