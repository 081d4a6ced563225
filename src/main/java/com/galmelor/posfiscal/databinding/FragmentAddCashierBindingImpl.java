/*
 * Keeps three text fields (name, last name, PIN) and their three error displays in step with six
 * LiveData string properties of AddCashierViewModel, in both directions. When a LiveData changes,
 * onFieldChange sets that property's bit in the shared long mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears that mask under the lock. It re-reads and re-observes only
 * the properties whose bits are set and pushes their values into the views. Text watchers,
 * installed only on the full pass, write user edits back into the matching MutableLiveData. The
 * constructor ends with invalidateAll so that the first pass binds everything and installs the
 * watchers.
 */
package com.galmelor.posfiscal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.galmelor.posfiscal.BR;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.utils.BindingAdapterKt;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentAddCashierBindingImpl extends FragmentAddCashierBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // btnSave has no expression bound to it, so it is located by id alone; 7 is its slot in
        // the array that mapBindings fills, and the private constructor hands it over as the first
        // view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnSave, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Runs when the last-name text changes and copies the current text into
     * viewModel.userLastName; if the view model or that LiveData is null the edit stays only in
     * the view and is not stored in the model.
     */
    private InverseBindingListener lastNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.userLastName.getValue()
            String userLastNameGetValue = TextViewBindingAdapter.getTextString(lastName);
            // viewModel.userLastName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserLastName = null;
            // viewModel.userLastName != null
            boolean viewModelUserLastNameJavaLangObjectNull = false;
            com.galmelor.posfiscal.ui.login.add_cashier.AddCashierViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelUserLastName = viewModel.getUserLastName();

                viewModelUserLastNameJavaLangObjectNull = (viewModelUserLastName) != (null);
                if (viewModelUserLastNameJavaLangObjectNull) {
                    viewModelUserLastName.setValue(((java.lang.String) (userLastNameGetValue)));
                }
            }
        }
    };
    /**
     * Same write-back path as the last-name listener, for the name field into viewModel.userName,
     * with the same silent skip on a null model or LiveData.
     */
    private InverseBindingListener nameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.userName.getValue()
            String userNameGetValue = TextViewBindingAdapter.getTextString(name);
            // viewModel.userName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserName = null;
            // viewModel.userName != null
            boolean viewModelUserNameJavaLangObjectNull = false;
            com.galmelor.posfiscal.ui.login.add_cashier.AddCashierViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelUserName = viewModel.getUserName();

                viewModelUserNameJavaLangObjectNull = (viewModelUserName) != (null);
                if (viewModelUserNameJavaLangObjectNull) {
                    viewModelUserName.setValue(((java.lang.String) (userNameGetValue)));
                }
            }
        }
    };
    /**
     * Same write-back path for the PIN field into viewModel.userPassword.
     */
    private InverseBindingListener pinandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.userPassword.getValue()
            String userPasswordGetValue = TextViewBindingAdapter.getTextString(pin);
            // viewModel.userPassword
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserPassword = null;
            // viewModel.userPassword != null
            boolean viewModelUserPasswordJavaLangObjectNull = false;
            com.galmelor.posfiscal.ui.login.add_cashier.AddCashierViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelUserPassword = viewModel.getUserPassword();

                viewModelUserPasswordJavaLangObjectNull = (viewModelUserPassword) != (null);
                if (viewModelUserPasswordJavaLangObjectNull) {
                    viewModelUserPassword.setValue(((java.lang.String) (userPasswordGetValue)));
                }
            }
        }
    };
    /**
     * One bit per dependency, as listed in the flag mapping at the end; starting at -1 makes
     * hasPendingBindings report true even before the constructor's invalidateAll narrows the mask
     * to 0x80, and every read and write of it holds the lock on this.
     */
    private long mDirtyFlags = -1L;

    public FragmentAddCashierBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 8 slots: the root ConstraintLayout at 0, the six form views at 1 to 6,
        // and btnSave at 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAddCashierBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed LiveData slots, matching ids 0 to 5 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 6
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            );
        // mapBindings found these views through their layout tags; once the references sit in
        // fields the tags are cleared so the views' tag slot is free again.
        this.lastName.setTag(null);
        this.lastNameEditText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.nameEditText.setTag(null);
        this.pin.setTag(null);
        this.pinEditText.setTag(null);
        // Attaches this binding to the root so later lookups of the binding from that view find
        // this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough because every mask tested in
                // executeBindings includes 0x80, so this one bit already forces every read, every
                // view update and the watcher setup.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any change until executeBindings clears the mask at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the one this binding treats as viewModel, the same id setViewModel passes to
        // notifyPropertyChanged; any other id leaves the binding untouched and returns false so
        // the caller knows the variable is not used here.
        if (1 == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.login.add_cashier.AddCashierViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.galmelor.posfiscal.ui.login.add_cashier.AddCashierViewModel ViewModel) {
        // The field is set before the flag so the next pass reads the new model; bit 0x40 is in
        // each of the six LiveData masks, so a new model re-reads and re-observes all six, but the
        // watchers (0x80 only) are not reinstalled.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and slot n sets bit 1<<n;
        // for example, a change in errorUserLastName arrives as slot 3, sets 0x8, and the next
        // pass matches mask 0xc8 and updates only lastNameEditText. A true result tells the caller
        // to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserPassword((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelErrorUserPassword((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelUserName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelErrorUserLastName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelUserLastName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelErrorUserName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these six handlers counts only BR._all, the field id a LiveData change is reported
     * with; any other id leaves the mask as it is and returns false, so no rebind follows.
     */
    private boolean onChangeViewModelUserPassword(androidx.lifecycle.LiveData<java.lang.String> ViewModelUserPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorUserPassword(androidx.lifecycle.LiveData<java.lang.String> ViewModelErrorUserPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(androidx.lifecycle.LiveData<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorUserLastName(androidx.lifecycle.LiveData<java.lang.String> ViewModelErrorUserLastName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserLastName(androidx.lifecycle.LiveData<java.lang.String> ViewModelUserLastName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorUserName(androidx.lifecycle.LiveData<java.lang.String> ViewModelErrorUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step, so a change that arrives during this pass sets a
        // fresh bit and leads to another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorUserPassword = null;
        java.lang.String viewModelUserNameGetValue = null;
        java.lang.String viewModelErrorUserLastNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserLastName = null;
        java.lang.String viewModelErrorUserNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorUserLastName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorUserName = null;
        java.lang.String viewModelUserLastNameGetValue = null;
        com.galmelor.posfiscal.ui.login.add_cashier.AddCashierViewModel viewModel = mViewModel;
        java.lang.String viewModelErrorUserPasswordGetValue = null;
        java.lang.String viewModelUserPasswordGetValue = null;

        // 0xff spans all eight flags; with none set no LiveData is read and no view is touched.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each block runs when its own property bit, the view-model bit 0x40 or the full-pass
            // bit 0x80 is set; for example, a userPassword change alone sets 0x1, and 0x1 & 0xc1
            // is nonzero, so only this block and the PIN setText below run.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userPassword
                        viewModelUserPassword = viewModel.getUserPassword();
                    }
                    // Registration happens even when viewModel is null: passing null drops the
                    // observer on the old LiveData in slot 0, so a replaced model no longer
                    // triggers rebinds.
                    updateLiveDataRegistration(0, viewModelUserPassword);


                    // If the LiveData is null the value stays null, and the PIN field below is set
                    // from null.
                    if (viewModelUserPassword != null) {
                        // read viewModel.userPassword.getValue()
                        viewModelUserPasswordGetValue = viewModelUserPassword.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorUserPassword
                        viewModelErrorUserPassword = viewModel.getErrorUserPassword();
                    }
                    updateLiveDataRegistration(1, viewModelErrorUserPassword);


                    if (viewModelErrorUserPassword != null) {
                        // read viewModel.errorUserPassword.getValue()
                        viewModelErrorUserPasswordGetValue = viewModelErrorUserPassword.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userName
                        viewModelUserName = viewModel.getUserName();
                    }
                    updateLiveDataRegistration(2, viewModelUserName);


                    if (viewModelUserName != null) {
                        // read viewModel.userName.getValue()
                        viewModelUserNameGetValue = viewModelUserName.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorUserLastName
                        viewModelErrorUserLastName = viewModel.getErrorUserLastName();
                    }
                    updateLiveDataRegistration(3, viewModelErrorUserLastName);


                    if (viewModelErrorUserLastName != null) {
                        // read viewModel.errorUserLastName.getValue()
                        viewModelErrorUserLastNameGetValue = viewModelErrorUserLastName.getValue();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userLastName
                        viewModelUserLastName = viewModel.getUserLastName();
                    }
                    updateLiveDataRegistration(4, viewModelUserLastName);


                    if (viewModelUserLastName != null) {
                        // read viewModel.userLastName.getValue()
                        viewModelUserLastNameGetValue = viewModelUserLastName.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorUserName
                        viewModelErrorUserName = viewModel.getErrorUserName();
                    }
                    updateLiveDataRegistration(5, viewModelErrorUserName);


                    if (viewModelErrorUserName != null) {
                        // read viewModel.errorUserName.getValue()
                        viewModelErrorUserNameGetValue = viewModelErrorUserName.getValue();
                    }
            }
        }
        // View updates use the same masks as the reads above, so a field is written only when its
        // value was just read; with any other mask a local left at null would blank the field.
        if ((dirtyFlags & 0xd0L) != 0) {
            // setText returns early when the view already shows the same text, which stops the
            // loop where a typed edit goes out through the watcher, comes back through the
            // LiveData and resets the field and cursor.
            TextViewBindingAdapter.setText(this.lastName, viewModelUserLastNameGetValue);
        }
        // Watchers go on only in the full pass; because each listener reads mViewModel when it
        // fires, it keeps writing to whichever model is current after setViewModel, with no need
        // to reinstall it.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.lastName, null, null, null, lastNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.name, null, null, null, nameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.pin, null, null, null, pinandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // Passes the current errorUserLastName value, possibly null, to the error view of the
            // last-name field whenever that LiveData or the model changes.
            BindingAdapterKt.setErrorMessage(this.lastNameEditText, viewModelErrorUserLastNameGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.name, viewModelUserNameGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            BindingAdapterKt.setErrorMessage(this.nameEditText, viewModelErrorUserNameGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.pin, viewModelUserPasswordGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            BindingAdapterKt.setErrorMessage(this.pinEditText, viewModelErrorUserPasswordGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.userPassword
        flag 1 (0x2L): viewModel.errorUserPassword
        flag 2 (0x4L): viewModel.userName
        flag 3 (0x8L): viewModel.errorUserLastName
        flag 4 (0x10L): viewModel.userLastName
        flag 5 (0x20L): viewModel.errorUserName
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidateAll
    flag mapping end*/
}
