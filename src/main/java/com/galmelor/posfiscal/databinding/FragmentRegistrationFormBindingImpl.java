/*
 * Keeps a registration form's views in step with a RegistrationFormViewModel in both directions.
 * The email, phone, tax number and invitation code values and three error strings flow from the
 * model's LiveData into the views in executeBindings. Four inverse listeners push the user's edits
 * back with setValue. Every trigger (a new view model, a LiveData change reported through
 * onFieldChange, or invalidateAll) only sets bits in mDirtyFlags under the object lock and
 * requests a rebind. executeBindings later snapshots those bits and updates only the views whose
 * masks they hit.
 */
package com.galmelor.posfiscal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.galmelor.posfiscal.BR;
import com.galmelor.posfiscal.ui.login.registration.newcustomer.RegistrationFormViewModel;
import com.galmelor.posfiscal.utils.BindingAdapterKt;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentRegistrationFormBindingImpl extends FragmentRegistrationFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The values 8 to 18 are slots in the array that mapBindings fills. The private constructor
     * reads those slots and passes them to the superclass, but executeBindings never updates them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131297677, 8);
        sViewsWithIds.put(2131297579, 9);
        sViewsWithIds.put(2131297046, 10);
        sViewsWithIds.put(2131297047, 11);
        sViewsWithIds.put(2131297642, 12);
        sViewsWithIds.put(2131297426, 13);
        sViewsWithIds.put(2131297314, 14);
        sViewsWithIds.put(2131296854, 15);
        sViewsWithIds.put(2131297315, 16);
        sViewsWithIds.put(2131296855, 17);
        sViewsWithIds.put(2131297512, 18);
    }
    // views
    private final android.widget.ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener emailandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each change to the email view's text once executeBindings has attached the
        // watcher. A null view model or a null email LiveData silently drops the edit.
        @Override
        public void onChange() {
            // writes the edited text back into viewModel.email
            String emailText = TextViewBindingAdapter.getTextString(email);
            // mViewModel is read once into a local, so the null check and the getEmail call both
            // act on the same model.
            RegistrationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelEmail = viewModel.getEmail();
                if (viewModelEmail != null) {
                    // setValue updates the LiveData at once. The change can then come back through
                    // onFieldChange with local id 2 and mark bit 0x4 for the next pass.
                    viewModelEmail.setValue(emailText);
                }
            }
        }
    };
    /**
     * This is the same write-back as the email listener, for invitationCode, whose LiveData is
     * observed under local field id 5.
     */
    private InverseBindingListener invitationCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into viewModel.invitationCode
            String invitationCodeText = TextViewBindingAdapter.getTextString(invitationCode);
            RegistrationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelInvitationCode = viewModel.getInvitationCode();
                if (viewModelInvitationCode != null) {
                    viewModelInvitationCode.setValue(invitationCodeText);
                }
            }
        }
    };
    /**
     * This is the same write-back for phone, which is observed under local field id 4.
     */
    private InverseBindingListener phoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into viewModel.phone
            String phoneText = TextViewBindingAdapter.getTextString(phone);
            RegistrationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPhone = viewModel.getPhone();
                if (viewModelPhone != null) {
                    viewModelPhone.setValue(phoneText);
                }
            }
        }
    };
    /**
     * This is the same write-back for taxNumber, which is observed under local field id 6.
     */
    private InverseBindingListener taxNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into viewModel.taxNumber
            String taxNumberText = TextViewBindingAdapter.getTextString(taxNumber);
            RegistrationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelTaxNumber = viewModel.getTaxNumber();
                if (viewModelTaxNumber != null) {
                    viewModelTaxNumber.setValue(taxNumberText);
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills 19 slots. Slot 0 is the ScrollView root, slots 1 to 7 are
     * the views whose tags are cleared below, and slots 8 to 18 come from sViewsWithIds.
     */
    public FragmentRegistrationFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentRegistrationFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 matches the seven local field ids 0 to 6 that onFieldChange handles. The slot
        // casts must stay in the order in which the superclass constructor declares its views.
        super(bindingComponent, root, 7
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.TextView) bindings[8]
            );
        // Tags are cleared on the seven bound views and on the root only; the views from
        // sViewsWithIds are left as they are.
        this.email.setTag(null);
        this.emailEditText.setTag(null);
        this.invitationCode.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.phone.setTag(null);
        this.phoneEditText.setTag(null);
        this.taxNumber.setTag(null);
        this.taxNumberEditText.setTag(null);
        // invalidateAll runs after setRootTag and forces a first full pass. The 0x100 bit it sets
        // is what attaches the four text watchers.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are replaced rather than ORed, because bit 0x100 alone is enough: every mask
        // in executeBindings includes it. For example, 0x100 & 0x181 is non-zero.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, even a lone viewModel bit 0x80, means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 is the only variable this binding accepts, and it is the same id that setViewModel
     * passes to notifyPropertyChanged. Any other id returns false and changes nothing. An object
     * under id 1 that is not a RegistrationFormViewModel throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((RegistrationFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x80 is in every field mask, so the next pass re-reads and re-registers all seven
     * LiveData fields of the new model. The watcher block, which is gated by 0x100 alone, does not
     * run again. With a null model, every registration is refreshed with null and the views
     * receive null values.
     */
    public void setViewModel(@Nullable RegistrationFormViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id given to updateLiveDataRegistration is routed to its own handler; an
        // unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmailError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTaxNumberError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelEmail((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPhoneError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPhone((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelInvitationCode((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelTaxNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 is marked only when the notification carries BR._all; any other fieldId returns
     * false and leaves the flags unchanged.
     */
    private boolean onChangeViewModelEmailError(androidx.lifecycle.LiveData<java.lang.String> ViewModelEmailError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The remaining handlers follow the same pattern: taxNumberError sets 0x2, email 0x4,
     * phoneError 0x8, phone 0x10, invitationCode 0x20 and taxNumber 0x40.
     */
    private boolean onChangeViewModelTaxNumberError(androidx.lifecycle.LiveData<java.lang.String> ViewModelTaxNumberError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.LiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneError(androidx.lifecycle.LiveData<java.lang.String> ViewModelPhoneError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.lifecycle.LiveData<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInvitationCode(androidx.lifecycle.LiveData<java.lang.String> ViewModelInvitationCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTaxNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelTaxNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local stays null unless its read block runs. Each apply block below uses exactly
        // the same mask as its read block, so a value is applied only in a pass that read it. Keep
        // the masks paired when editing.
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailError = null;
        java.lang.String viewModelEmailErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        com.galmelor.posfiscal.ui.login.registration.newcustomer.RegistrationFormViewModel viewModel = mViewModel;
        java.lang.String viewModelTaxNumberErrorGetValue = null;
        java.lang.String viewModelEmailGetValue = null;
        java.lang.String viewModelPhoneGetValue = null;
        java.lang.String viewModelInvitationCodeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneError = null;
        java.lang.String viewModelPhoneErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxNumberError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInvitationCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxNumber = null;
        java.lang.String viewModelTaxNumberGetValue = null;

        // 0x1ff covers all nine bits. A pass with nothing set skips every read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is all (0x100), viewModel (0x80) and emailError (0x1) combined. For example, a
            // phone change sets only 0x10, and 0x10 & 0x181 is 0, so emailError is neither read
            // nor re-applied.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailError
                        viewModelEmailError = viewModel.getEmailError();
                    }
                    // This ties local id 0 to the current LiveData, or to null when there is no
                    // model, so that later changes arrive at onFieldChange case 0.
                    updateLiveDataRegistration(0, viewModelEmailError);


                    // A missing LiveData leaves the value null, and that null is passed on to
                    // setErrorMessage below.
                    if (viewModelEmailError != null) {
                        // read viewModel.emailError.getValue()
                        viewModelEmailErrorGetValue = viewModelEmailError.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.taxNumberError
                        viewModelTaxNumberError = viewModel.getTaxNumberError();
                    }
                    updateLiveDataRegistration(1, viewModelTaxNumberError);


                    if (viewModelTaxNumberError != null) {
                        // read viewModel.taxNumberError.getValue()
                        viewModelTaxNumberErrorGetValue = viewModelTaxNumberError.getValue();
                    }
            }
            // The email text follows the same read, register and getValue steps, with mask 0x184
            // and local id 2.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                    }
                    updateLiveDataRegistration(2, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.email.getValue()
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneError
                        viewModelPhoneError = viewModel.getPhoneError();
                    }
                    updateLiveDataRegistration(3, viewModelPhoneError);


                    if (viewModelPhoneError != null) {
                        // read viewModel.phoneError.getValue()
                        viewModelPhoneErrorGetValue = viewModelPhoneError.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.getPhone();
                    }
                    updateLiveDataRegistration(4, viewModelPhone);


                    if (viewModelPhone != null) {
                        // read viewModel.phone.getValue()
                        viewModelPhoneGetValue = viewModelPhone.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.invitationCode
                        viewModelInvitationCode = viewModel.getInvitationCode();
                    }
                    updateLiveDataRegistration(5, viewModelInvitationCode);


                    if (viewModelInvitationCode != null) {
                        // read viewModel.invitationCode.getValue()
                        viewModelInvitationCodeGetValue = viewModelInvitationCode.getValue();
                    }
            }
            // 0x1c0 is 0x100, 0x80 and taxNumber's 0x40 combined. A tax number change (0x40)
            // therefore refreshes only this block and the taxNumber setText below.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.taxNumber
                        viewModelTaxNumber = viewModel.getTaxNumber();
                    }
                    updateLiveDataRegistration(6, viewModelTaxNumber);


                    if (viewModelTaxNumber != null) {
                        // read viewModel.taxNumber.getValue()
                        viewModelTaxNumberGetValue = viewModelTaxNumber.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x184L) != 0) {

            TextViewBindingAdapter.setText(this.email, viewModelEmailGetValue);
        }
        // The watchers are attached only when bit 0x100 is set by invalidateAll. Only the
        // after-change inverse listener is supplied; the other three callbacks are null.
        if ((dirtyFlags & 0x100L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.email, null, null, null, emailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.invitationCode, null, null, null, invitationCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.phone, null, null, null, phoneandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.taxNumber, null, null, null, taxNumberandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The error strings for email, phone and taxNumber go to the matching EditText fields
            // through BindingAdapterKt.setErrorMessage. invitationCode has no error binding.
            BindingAdapterKt.setErrorMessage(this.emailEditText, viewModelEmailErrorGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            TextViewBindingAdapter.setText(this.invitationCode, viewModelInvitationCodeGetValue);
        }
        // This runs for 0x190, that is, for all, viewModel or phone. A phone LiveData change alone
        // (0x10) reaches here.
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.phone, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            BindingAdapterKt.setErrorMessage(this.phoneEditText, viewModelPhoneErrorGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            TextViewBindingAdapter.setText(this.taxNumber, viewModelTaxNumberGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            BindingAdapterKt.setErrorMessage(this.taxNumberEditText, viewModelTaxNumberErrorGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.emailError
        flag 1 (0x2L): viewModel.taxNumberError
        flag 2 (0x4L): viewModel.email
        flag 3 (0x8L): viewModel.phoneError
        flag 4 (0x10L): viewModel.phone
        flag 5 (0x20L): viewModel.invitationCode
        flag 6 (0x40L): viewModel.taxNumber
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): all bindings
    flag mapping end*/
}
