/*
 * Keeps twenty text views of a fiscalization form in two-way sync with twenty String
 * MutableLiveData properties of FiscalizationFormReadyViewModel. Outward, LiveData change
 * callbacks and setViewModel set bits in a shared dirty-flag word and request a rebind;
 * executeBindings then takes and clears that word, re-reads only the flagged properties,
 * re-registers their observers and pushes the values into the views. Inward, one
 * InverseBindingListener per view copies edited text back into its property. The constructor must
 * finish with invalidateAll, because only that full-refresh bit attaches the text watchers and
 * drives the first complete read.
 */
package com.galmelor.posfiscal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormReadyViewModel;
import com.galmelor.posfiscal.utils.custom_view.ExpandableTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Holds the bound view model in the inherited mViewModel field and the dirty-flag word that every
 * change path shares; each method below reads or writes that word only inside synchronized(this),
 * so a bit set by an observer callback cannot be lost while a rebind copies and clears it.
 */
public class FragmentFiscalizationFormReadyBindingImpl extends FragmentFiscalizationFormReadyBinding {

    /**
     * No included layouts are declared, so mapBindings fills the slots only from tagged views and
     * the id table below; the view at slot 21 is wrapped into its own binding by the private
     * constructor instead.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 21 through 52 of the array mapBindings returns; slots 0 through 20
     * are not listed here and are the ones the constructor casts to the root ConstraintLayout and
     * the twenty TextInputEditText views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each put pairs one id with one slot index, and the private constructor reads those same
        // indexes positionally, so moving a view to another slot means changing both places; slot
        // 21, for example, must remain the one handed to ViewPrintOutToolbarBinding.bind.
        sViewsWithIds.put(2131297685, 21);
        sViewsWithIds.put(2131297485, 22);
        sViewsWithIds.put(2131297677, 23);
        sViewsWithIds.put(2131296790, 24);
        sViewsWithIds.put(2131296569, 25);
        sViewsWithIds.put(2131297620, 26);
        sViewsWithIds.put(2131297708, 27);
        sViewsWithIds.put(2131296822, 28);
        sViewsWithIds.put(2131296962, 29);
        sViewsWithIds.put(2131297401, 30);
        sViewsWithIds.put(2131297150, 31);
        sViewsWithIds.put(2131297279, 32);
        sViewsWithIds.put(2131296939, 33);
        sViewsWithIds.put(2131296614, 34);
        sViewsWithIds.put(2131297624, 35);
        sViewsWithIds.put(2131297626, 36);
        sViewsWithIds.put(2131296730, 37);
        sViewsWithIds.put(2131296791, 38);
        sViewsWithIds.put(2131296581, 39);
        sViewsWithIds.put(2131296825, 40);
        sViewsWithIds.put(2131296823, 41);
        sViewsWithIds.put(2131296824, 42);
        sViewsWithIds.put(2131297440, 43);
        sViewsWithIds.put(2131297526, 44);
        sViewsWithIds.put(2131297735, 45);
        sViewsWithIds.put(2131297514, 46);
        sViewsWithIds.put(2131296566, 47);
        sViewsWithIds.put(2131297064, 48);
        sViewsWithIds.put(2131297140, 49);
        sViewsWithIds.put(2131297382, 50);
        sViewsWithIds.put(2131296911, 51);
        sViewsWithIds.put(2131296914, 52);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener cashCategoryandroidTextAttrChanged = new InverseBindingListener() {
        // Runs from the text watcher that executeBindings attaches to cashCategory during a full
        // refresh, so from then on it fires on every change of that view's text, whether typed by
        // the user or set by the binding.
        @Override
        public void onChange() {
            // Inverse of viewModel.category.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(cashCategory);
            // Reads mViewModel once into a local, so the null check and the getter call below act
            // on the same reference even if setViewModel swaps the model in between.
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            // With no view model bound the edit is dropped: the text stays in the view but no
            // property records it, and nothing is thrown.
            if (viewModel != null) {
                // A getter that returns null likewise drops the edit instead of causing a
                // NullPointerException.
                MutableLiveData<java.lang.String> viewModelCategory = viewModel.getCategory();
                if (viewModelCategory != null) {
                    // setValue has to run on the main thread, which is where text watchers are
                    // called; the observer this binding registered on category then sets dirty bit
                    // 0x4, and the next executeBindings writes the same text back, which
                    // TextViewBindingAdapter.setText skips because it is unchanged.
                    viewModelCategory.setValue(text);
                }
            }
        }
    };
    /**
     * Copies every change of cashRegisterNo's text into viewModel.cashRegisterNo; the observer on
     * that LiveData reports back through dirty bit 0x20000, closing the two-way loop.
     */
    private InverseBindingListener cashRegisterNoandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.cashRegisterNo.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(cashRegisterNo);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelCashRegisterNo = viewModel.getCashRegisterNo();
                if (viewModelCashRegisterNo != null) {
                    viewModelCashRegisterNo.setValue(text);
                }
            }
        }
    };
    /**
     * The view cashierNumberEt feeds viewModel.cashierNo, not a property of the same name; its
     * change comes back as dirty bit 0x200 and local field id 9.
     */
    private InverseBindingListener cashierNumberEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.cashierNo.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(cashierNumberEt);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelCashierNo = viewModel.getCashierNo();
                if (viewModelCashierNo != null) {
                    viewModelCashierNo.setValue(text);
                }
            }
        }
    };
    /**
     * The checkSum view writes into viewModel.firmwareChecksum; the reverse path uses dirty bit
     * 0x800, so both names must be changed together when either is renamed.
     */
    private InverseBindingListener checkSumandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.firmwareChecksum.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(checkSum);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelFirmwareChecksum = viewModel.getFirmwareChecksum();
                if (viewModelFirmwareChecksum != null) {
                    viewModelFirmwareChecksum.setValue(text);
                }
            }
        }
    };
    /**
     * Copies currency text into viewModel.currency as a plain String, with no parsing or
     * validation; the echo arrives as dirty bit 0x1000.
     */
    private InverseBindingListener currencyandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.currency.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(currency);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelCurrency = viewModel.getCurrency();
                if (viewModelCurrency != null) {
                    viewModelCurrency.setValue(text);
                }
            }
        }
    };
    /**
     * The deviceNumber view is paired with viewModel.deviceFiscalId, while the similarly named
     * deviceNumberEt below is paired with deviceNo; bit 0x10000 carries the reverse direction.
     */
    private InverseBindingListener deviceNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.deviceFiscalId.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(deviceNumber);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelDeviceFiscalId = viewModel.getDeviceFiscalId();
                if (viewModelDeviceFiscalId != null) {
                    viewModelDeviceFiscalId.setValue(text);
                }
            }
        }
    };
    /**
     * deviceNumberEt writes into viewModel.deviceNo, whose observer uses local field id 18 and
     * dirty bit 0x40000.
     */
    private InverseBindingListener deviceNumberEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.deviceNo.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(deviceNumberEt);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelDeviceNo = viewModel.getDeviceNo();
                if (viewModelDeviceNo != null) {
                    viewModelDeviceNo.setValue(text);
                }
            }
        }
    };
    /**
     * Copies documentNumber text into viewModel.documentNo; the change returns through dirty bit
     * 0x100.
     */
    private InverseBindingListener documentNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.documentNo.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(documentNumber);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelDocumentNo = viewModel.getDocumentNo();
                if (viewModelDocumentNo != null) {
                    viewModelDocumentNo.setValue(text);
                }
            }
        }
    };
    /**
     * Copies firmwareId text into viewModel.firmwareId unchanged; its observer sets dirty bit
     * 0x10.
     */
    private InverseBindingListener firmwareIdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.firmwareId.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(firmwareId);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelFirmwareId = viewModel.getFirmwareId();
                if (viewModelFirmwareId != null) {
                    viewModelFirmwareId.setValue(text);
                }
            }
        }
    };
    /**
     * The date is stored exactly as typed, as a String, so any format checking must happen in the
     * view model; the echo comes back through dirty bit 0x8.
     */
    private InverseBindingListener fiscalizationDateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.fiscalizationDate.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(fiscalizationDate);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelFiscalizationDate = viewModel.getFiscalizationDate();
                if (viewModelFiscalizationDate != null) {
                    viewModelFiscalizationDate.setValue(text);
                }
            }
        }
    };
    /**
     * Copies jpkId text into viewModel.jpkId; the reverse direction uses dirty bit 0x80 and local
     * field id 7.
     */
    private InverseBindingListener jpkIdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.jpkId.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(jpkId);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelJpkId = viewModel.getJpkId();
                if (viewModelJpkId != null) {
                    viewModelJpkId.setValue(text);
                }
            }
        }
    };
    /**
     * Copies memory text into viewModel.memory as a String; dirty bit 0x2 carries the change back.
     */
    private InverseBindingListener memoryandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.memory.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(memory);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelMemory = viewModel.getMemory();
                if (viewModelMemory != null) {
                    viewModelMemory.setValue(text);
                }
            }
        }
    };
    /**
     * Copies model text into viewModel.model; dirty bit 0x2000 and local field id 13 serve the
     * reverse path.
     */
    private InverseBindingListener modelandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.model.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(model);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelModel = viewModel.getModel();
                if (viewModelModel != null) {
                    viewModelModel.setValue(text);
                }
            }
        }
    };
    /**
     * Copies ownerShipType text into viewModel.ownerShipType; the reverse direction uses dirty bit
     * 0x4000 and local field id 14.
     */
    private InverseBindingListener ownerShipTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.ownerShipType.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(ownerShipType);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelOwnerShipType = viewModel.getOwnerShipType();
                if (viewModelOwnerShipType != null) {
                    viewModelOwnerShipType.setValue(text);
                }
            }
        }
    };
    /**
     * The ptu view writes its raw text into viewModel.listTaxPtu as a single String; dirty bit
     * 0x40 brings changes back.
     */
    private InverseBindingListener ptuandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.listTaxPtu.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(ptu);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelListTaxPtu = viewModel.getListTaxPtu();
                if (viewModelListTaxPtu != null) {
                    viewModelListTaxPtu.setValue(text);
                }
            }
        }
    };
    /**
     * The counter is kept as text, so non-digit input reaches viewModel.receiptCounter unchanged;
     * its observer uses the highest property bit, 0x80000.
     */
    private InverseBindingListener receiptCounterandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.receiptCounter.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(receiptCounter);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelReceiptCounter = viewModel.getReceiptCounter();
                if (viewModelReceiptCounter != null) {
                    viewModelReceiptCounter.setValue(text);
                }
            }
        }
    };
    /**
     * The taxNumber view feeds viewModel.taxPayerId; dirty bit 0x400 and local field id 10 serve
     * the reverse path.
     */
    private InverseBindingListener taxNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.taxPayerId.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(taxNumber);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelTaxPayerId = viewModel.getTaxPayerId();
                if (viewModelTaxPayerId != null) {
                    viewModelTaxPayerId.setValue(text);
                }
            }
        }
    };
    /**
     * Copies taxOffice text into viewModel.taxOffice; note taxOfficeNumber below is a separate
     * property with its own bit.
     */
    private InverseBindingListener taxOfficeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.taxOffice.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(taxOffice);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelTaxOffice = viewModel.getTaxOffice();
                if (viewModelTaxOffice != null) {
                    viewModelTaxOffice.setValue(text);
                }
            }
        }
    };
    /**
     * Copies taxOfficeNumber text into viewModel.taxOfficeNumber, which owns dirty bit 0x1 and
     * local field id 0.
     */
    private InverseBindingListener taxOfficeNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.taxOfficeNumber.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(taxOfficeNumber);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelTaxOfficeNumber = viewModel.getTaxOfficeNumber();
                if (viewModelTaxOfficeNumber != null) {
                    viewModelTaxOfficeNumber.setValue(text);
                }
            }
        }
    };
    /**
     * The type view writes into viewModel.usageType; its reverse path uses dirty bit 0x8000 and
     * local field id 15.
     */
    private InverseBindingListener typeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.usageType.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(type);
            FiscalizationFormReadyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelUsageType = viewModel.getUsageType();
                if (viewModelUsageType != null) {
                    viewModelUsageType.setValue(text);
                }
            }
        }
    };

    /**
     * mapBindings walks the root once and returns an array of 53 slots, indexes 0 through 52,
     * filled from tagged views and the id table; that array is handed to the private constructor.
     */
    public FragmentFiscalizationFormReadyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the resolved slots and passes them to the base-class constructor; each cast is
     * positional, so the argument order must match the base class's parameters one for one.
     */
    private FragmentFiscalizationFormReadyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 20 is the count of LiveData observer slots, one per local field id 0 through 19 used by
        // updateLiveDataRegistration and onFieldChange. Slot 21 is wrapped with
        // ViewPrintOutToolbarBinding only when a view was found there; otherwise the base class
        // receives null for that binding.
        super(bindingComponent, root, 20
            , (TextInputEditText) bindings[17]
            , (TextInputLayout) bindings[47]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[25]
            , (TextInputEditText) bindings[16]
            , (TextInputLayout) bindings[39]
            , (TextInputEditText) bindings[11]
            , (TextInputLayout) bindings[34]
            , (ConstraintLayout) bindings[0]
            , (TextInputEditText) bindings[14]
            , (TextInputLayout) bindings[37]
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[24]
            , (TextInputEditText) bindings[15]
            , (TextInputLayout) bindings[38]
            , (TextInputEditText) bindings[5]
            , (TextInputLayout) bindings[28]
            , (ImageView) bindings[41]
            , (LinearLayout) bindings[42]
            , (LinearLayout) bindings[40]
            , (MaterialButton) bindings[51]
            , (ConstraintLayout) bindings[52]
            , (TextInputEditText) bindings[10]
            , (TextInputLayout) bindings[33]
            , (TextInputEditText) bindings[6]
            , (TextInputLayout) bindings[29]
            , (TextInputEditText) bindings[18]
            , (TextInputLayout) bindings[48]
            , (TextInputEditText) bindings[19]
            , (TextInputLayout) bindings[49]
            , (TextInputEditText) bindings[8]
            , (TextInputLayout) bindings[31]
            , (TextInputEditText) bindings[9]
            , (TextInputLayout) bindings[32]
            , (TextInputEditText) bindings[20]
            , (TextInputLayout) bindings[50]
            , (TextInputEditText) bindings[7]
            , (TextInputLayout) bindings[30]
            , (ExpandableTextView) bindings[43]
            , (ScrollView) bindings[22]
            , (View) bindings[46]
            , (ExpandableTextView) bindings[44]
            , (TextInputEditText) bindings[3]
            , (TextInputLayout) bindings[26]
            , (TextInputEditText) bindings[12]
            , (TextInputEditText) bindings[13]
            , (TextInputLayout) bindings[36]
            , (TextInputLayout) bindings[35]
            , (TextView) bindings[23]
            , (bindings[21] != null) ? ViewPrintOutToolbarBinding.bind((View) bindings[21]) : null
            , (TextInputEditText) bindings[4]
            , (TextInputLayout) bindings[27]
            , (TextView) bindings[45]
            );
        // Clears the tags mapBindings used to locate the bound views, leaving their tags free;
        // setRootTag then records this binding on the root view so it can be looked up from that
        // view later.
        this.cashCategory.setTag(null);
        this.cashRegisterNo.setTag(null);
        this.cashierNumberEt.setTag(null);
        this.checkSum.setTag(null);
        this.container.setTag(null);
        this.currency.setTag(null);
        this.deviceNumber.setTag(null);
        this.deviceNumberEt.setTag(null);
        this.documentNumber.setTag(null);
        this.firmwareId.setTag(null);
        this.fiscalizationDate.setTag(null);
        this.jpkId.setTag(null);
        this.memory.setTag(null);
        this.model.setTag(null);
        this.ownerShipType.setTag(null);
        this.ptu.setTag(null);
        this.receiptCounter.setTag(null);
        this.taxNumber.setTag(null);
        this.taxOffice.setTag(null);
        this.taxOfficeNumber.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        // Must stay last: it sets the full-refresh bit and requests the first rebind, and that
        // pass reads every view field assigned above.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the word with bit 21 alone; that is enough because every mask in
     * executeBindings includes 0x200000, so this one bit re-reads all twenty properties and also
     * attaches the text watchers. It also discards the all-ones starting value of mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200000L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several
        // invalidations before the next pass collapse into one.
        requestRebind();
    }

    /**
     * Reports true while any bit is set, including LiveData changes not yet applied; once
     * executeBindings has taken and cleared the word it returns false until the next change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 is the only variable accepted, the same id setViewModel passes to
     * notifyPropertyChanged; any other id changes nothing and returns false. A non-null object of
     * another type passed with id 1 fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormReadyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormReadyViewModel ViewModel) {
        // The reference is stored before bit 20 is set, so a rebind that starts right after the
        // flag update already sees the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 20 (0x100000) is part of every property mask of the form 0x3xxxxx, so a new
            // model re-reads all twenty properties and moves each observer to the new LiveData.
            // The watchers are not reattached, since each listener reads mViewModel at change
            // time. With null, every property reads as null and each view gets null text.
            mDirtyFlags |= 0x100000L;
        }
        // Tells property-change listeners on this binding that variable id 1 changed, then asks
        // for the rebind that applies bit 20.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Routes an observer callback by local field id; id N is the slot a property was registered
     * under in executeBindings and maps to dirty bit 1 << N, for example id 12 is currency and bit
     * 0x1000. A true result makes the base class request a rebind; unknown ids return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTaxOfficeNumber((LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMemory((LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCategory((LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelFiscalizationDate((LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelFirmwareId((LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelTaxOffice((LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelListTaxPtu((LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelJpkId((LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelDocumentNo((LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelCashierNo((LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelTaxPayerId((LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelFirmwareChecksum((LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelCurrency((LiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelModel((LiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelOwnerShipType((LiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeViewModelUsageType((LiveData<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeViewModelDeviceFiscalId((LiveData<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeViewModelCashRegisterNo((LiveData<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeViewModelDeviceNo((LiveData<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeViewModelReceiptCounter((LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData observers report fieldId 0, and only then is bit 0x1 set and true returned; any
     * other fieldId leaves the flags alone and returns false, so no rebind follows. The LiveData
     * argument is not read, because executeBindings fetches the value again.
     */
    private boolean onChangeViewModelTaxOfficeNumber(LiveData<java.lang.String> ViewModelTaxOfficeNumber, int fieldId) {
        if (fieldId == 0) {
            // The lock pairs with the copy-and-clear in executeBindings, so this OR either lands
            // before the copy or survives into the fresh word for the next pass.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 for memory under the same fieldId 0 rule; the block masked 0x300002 then
     * re-reads it.
     */
    private boolean onChangeViewModelMemory(LiveData<java.lang.String> ViewModelMemory, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4 for category, which lets the block masked 0x300004 refresh cashCategory on the
     * next pass.
     */
    private boolean onChangeViewModelCategory(LiveData<java.lang.String> ViewModelCategory, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8 for fiscalizationDate; other fieldIds are ignored.
     */
    private boolean onChangeViewModelFiscalizationDate(LiveData<java.lang.String> ViewModelFiscalizationDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10 for firmwareId, later matched by mask 0x300010.
     */
    private boolean onChangeViewModelFirmwareId(LiveData<java.lang.String> ViewModelFirmwareId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20 for taxOffice, matched by mask 0x300020.
     */
    private boolean onChangeViewModelTaxOffice(LiveData<java.lang.String> ViewModelTaxOffice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40 for listTaxPtu, whose value is shown in the ptu view.
     */
    private boolean onChangeViewModelListTaxPtu(LiveData<java.lang.String> ViewModelListTaxPtu, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x80 for jpkId, matched by mask 0x300080.
     */
    private boolean onChangeViewModelJpkId(LiveData<java.lang.String> ViewModelJpkId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x100 for documentNo, shown in the documentNumber view.
     */
    private boolean onChangeViewModelDocumentNo(LiveData<java.lang.String> ViewModelDocumentNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x200 for cashierNo, shown in the cashierNumberEt view.
     */
    private boolean onChangeViewModelCashierNo(LiveData<java.lang.String> ViewModelCashierNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x400 for taxPayerId, shown in the taxNumber view.
     */
    private boolean onChangeViewModelTaxPayerId(LiveData<java.lang.String> ViewModelTaxPayerId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x800 for firmwareChecksum, shown in the checkSum view.
     */
    private boolean onChangeViewModelFirmwareChecksum(LiveData<java.lang.String> ViewModelFirmwareChecksum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x1000 for currency, matched by mask 0x301000.
     */
    private boolean onChangeViewModelCurrency(LiveData<java.lang.String> ViewModelCurrency, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2000 for model, matched by mask 0x302000.
     */
    private boolean onChangeViewModelModel(LiveData<java.lang.String> ViewModelModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sits before the ownerShipType handler in the source, but the bits still follow the ids:
     * usageType is case 15 and sets 0x8000.
     */
    private boolean onChangeViewModelUsageType(LiveData<java.lang.String> ViewModelUsageType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * ownerShipType is case 14 and sets 0x4000; the source order of these two handlers does not
     * affect dispatch.
     */
    private boolean onChangeViewModelOwnerShipType(LiveData<java.lang.String> ViewModelOwnerShipType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10000 for deviceFiscalId, shown in the deviceNumber view.
     */
    private boolean onChangeViewModelDeviceFiscalId(LiveData<java.lang.String> ViewModelDeviceFiscalId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20000 for cashRegisterNo, matched by mask 0x320000.
     */
    private boolean onChangeViewModelCashRegisterNo(LiveData<java.lang.String> ViewModelCashRegisterNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40000 for deviceNo, shown in the deviceNumberEt view.
     */
    private boolean onChangeViewModelDeviceNo(LiveData<java.lang.String> ViewModelDeviceNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x80000, the highest bit a LiveData callback can set; bits 20 and 21 come only from
     * setViewModel and invalidateAll.
     */
    private boolean onChangeViewModelReceiptCounter(LiveData<java.lang.String> ViewModelReceiptCounter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending work in one pass: take and clear the flags, read each flagged property, then
     * write the views. Bits set by callbacks during the pass go into the cleared word and trigger
     * another pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Only the copy-and-clear is locked; the reads and view writes run outside the lock, so
        // observer callbacks can keep setting bits meanwhile.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null and is assigned only inside its masked block, and the matching
        // setText below uses the same mask, so a view is written only after its property was
        // actually re-read in this pass.
        java.lang.String viewModelTaxOfficeNumberGetValue = null;
        java.lang.String viewModelMemoryGetValue = null;
        java.lang.String viewModelCategoryGetValue = null;
        java.lang.String viewModelFiscalizationDateGetValue = null;
        java.lang.String viewModelFirmwareIdGetValue = null;
        java.lang.String viewModelTaxOfficeGetValue = null;
        java.lang.String viewModelListTaxPtuGetValue = null;
        java.lang.String viewModelJpkIdGetValue = null;
        java.lang.String viewModelDocumentNoGetValue = null;
        java.lang.String viewModelCashierNoGetValue = null;
        java.lang.String viewModelTaxPayerIdGetValue = null;
        java.lang.String viewModelFirmwareChecksumGetValue = null;
        java.lang.String viewModelCurrencyGetValue = null;
        java.lang.String viewModelModelGetValue = null;
        java.lang.String viewModelUsageTypeGetValue = null;
        java.lang.String viewModelOwnerShipTypeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxOfficeNumber = null;
        java.lang.String viewModelDeviceFiscalIdGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCategory = null;
        java.lang.String viewModelCashRegisterNoGetValue = null;
        java.lang.String viewModelDeviceNoGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFiscalizationDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMemory = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelJpkId = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDocumentNo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelListTaxPtu = null;
        java.lang.String viewModelReceiptCounterGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirmwareId = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxPayerId = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxOffice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCashierNo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirmwareChecksum = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCurrency = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelModel = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelOwnerShipType = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsageType = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceFiscalId = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCashRegisterNo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceNo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReceiptCounter = null;
        // One read of mViewModel serves the whole pass, so every block below sees the same
        // instance.
        com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormReadyViewModel viewModel = mViewModel;

        // 0x3fffff covers bits 0 through 21, meaning any pending work at all; with a word of zero
        // nothing is read and no view is written.
        if ((dirtyFlags & 0x3fffffL) != 0) {


            // Runs when taxOfficeNumber changed (bit 0) or when bits 20 or 21 are set (0x300000).
            // Example: a word of 0x1 passes this mask but fails 0x300002 and every other mask, so
            // only taxOfficeNumber is re-read and written.
            if ((dirtyFlags & 0x300001L) != 0) {
                    // read viewModel != null ? viewModel.taxOfficeNumber : null
                    viewModelTaxOfficeNumber = null;
                if (viewModel != null) {
                    // read viewModel.taxOfficeNumber
                    viewModelTaxOfficeNumber = viewModel.getTaxOfficeNumber();
                }
                // Registration happens even when the LiveData is null: that drops any observer
                // still attached from a previous model under slot 0, while a non-null LiveData
                // gets an observer that later calls onFieldChange with id 0.
                updateLiveDataRegistration(0, viewModelTaxOfficeNumber);


                // A null LiveData leaves the value null, so the taxOfficeNumber view is set to
                // null text further down.
                if (viewModelTaxOfficeNumber != null) {
                    // read viewModel.taxOfficeNumber.getValue()
                    viewModelTaxOfficeNumberGetValue = viewModelTaxOfficeNumber.getValue();
                }
            }
            // Same pattern for memory: bit 1 or bits 20 and 21, observer slot 1.
            if ((dirtyFlags & 0x300002L) != 0) {
                    // read viewModel != null ? viewModel.memory : null
                    viewModelMemory = null;
                if (viewModel != null) {
                    // read viewModel.memory
                    viewModelMemory = viewModel.getMemory();
                }
                // Slot 1 must match case 1 in onFieldChange, or memory changes would set the wrong
                // dirty bit.
                updateLiveDataRegistration(1, viewModelMemory);


                if (viewModelMemory != null) {
                    // read viewModel.memory.getValue()
                    viewModelMemoryGetValue = viewModelMemory.getValue();
                }
            }
            // category uses bit 2 and slot 2; its value feeds the cashCategory view.
            if ((dirtyFlags & 0x300004L) != 0) {
                    // read viewModel != null ? viewModel.category : null
                    viewModelCategory = null;
                if (viewModel != null) {
                    // read viewModel.category
                    viewModelCategory = viewModel.getCategory();
                }
                updateLiveDataRegistration(2, viewModelCategory);


                if (viewModelCategory != null) {
                    // read viewModel.category.getValue()
                    viewModelCategoryGetValue = viewModelCategory.getValue();
                }
            }
            // fiscalizationDate uses bit 3 and observer slot 3.
            if ((dirtyFlags & 0x300008L) != 0) {
                    // read viewModel != null ? viewModel.fiscalizationDate : null
                    viewModelFiscalizationDate = null;
                if (viewModel != null) {
                    // read viewModel.fiscalizationDate
                    viewModelFiscalizationDate = viewModel.getFiscalizationDate();
                }
                updateLiveDataRegistration(3, viewModelFiscalizationDate);


                if (viewModelFiscalizationDate != null) {
                    // read viewModel.fiscalizationDate.getValue()
                    viewModelFiscalizationDateGetValue = viewModelFiscalizationDate.getValue();
                }
            }
            // firmwareId uses bit 4 and observer slot 4.
            if ((dirtyFlags & 0x300010L) != 0) {
                    // read viewModel != null ? viewModel.firmwareId : null
                    viewModelFirmwareId = null;
                if (viewModel != null) {
                    // read viewModel.firmwareId
                    viewModelFirmwareId = viewModel.getFirmwareId();
                }
                updateLiveDataRegistration(4, viewModelFirmwareId);


                if (viewModelFirmwareId != null) {
                    // read viewModel.firmwareId.getValue()
                    viewModelFirmwareIdGetValue = viewModelFirmwareId.getValue();
                }
            }
            // taxOffice uses bit 5 and observer slot 5.
            if ((dirtyFlags & 0x300020L) != 0) {
                    // read viewModel != null ? viewModel.taxOffice : null
                    viewModelTaxOffice = null;
                if (viewModel != null) {
                    // read viewModel.taxOffice
                    viewModelTaxOffice = viewModel.getTaxOffice();
                }
                updateLiveDataRegistration(5, viewModelTaxOffice);


                if (viewModelTaxOffice != null) {
                    // read viewModel.taxOffice.getValue()
                    viewModelTaxOfficeGetValue = viewModelTaxOffice.getValue();
                }
            }
            // listTaxPtu uses bit 6 and slot 6; its value goes to the ptu view.
            if ((dirtyFlags & 0x300040L) != 0) {
                    // read viewModel != null ? viewModel.listTaxPtu : null
                    viewModelListTaxPtu = null;
                if (viewModel != null) {
                    // read viewModel.listTaxPtu
                    viewModelListTaxPtu = viewModel.getListTaxPtu();
                }
                updateLiveDataRegistration(6, viewModelListTaxPtu);


                if (viewModelListTaxPtu != null) {
                    // read viewModel.listTaxPtu.getValue()
                    viewModelListTaxPtuGetValue = viewModelListTaxPtu.getValue();
                }
            }
            // jpkId uses bit 7 and observer slot 7.
            if ((dirtyFlags & 0x300080L) != 0) {
                    // read viewModel != null ? viewModel.jpkId : null
                    viewModelJpkId = null;
                if (viewModel != null) {
                    // read viewModel.jpkId
                    viewModelJpkId = viewModel.getJpkId();
                }
                updateLiveDataRegistration(7, viewModelJpkId);


                if (viewModelJpkId != null) {
                    // read viewModel.jpkId.getValue()
                    viewModelJpkIdGetValue = viewModelJpkId.getValue();
                }
            }
            // documentNo uses bit 8 and slot 8; its value goes to documentNumber.
            if ((dirtyFlags & 0x300100L) != 0) {
                    // read viewModel != null ? viewModel.documentNo : null
                    viewModelDocumentNo = null;
                if (viewModel != null) {
                    // read viewModel.documentNo
                    viewModelDocumentNo = viewModel.getDocumentNo();
                }
                updateLiveDataRegistration(8, viewModelDocumentNo);


                if (viewModelDocumentNo != null) {
                    // read viewModel.documentNo.getValue()
                    viewModelDocumentNoGetValue = viewModelDocumentNo.getValue();
                }
            }
            // cashierNo uses bit 9 and slot 9; its value goes to cashierNumberEt.
            if ((dirtyFlags & 0x300200L) != 0) {
                    // read viewModel != null ? viewModel.cashierNo : null
                    viewModelCashierNo = null;
                if (viewModel != null) {
                    // read viewModel.cashierNo
                    viewModelCashierNo = viewModel.getCashierNo();
                }
                updateLiveDataRegistration(9, viewModelCashierNo);


                if (viewModelCashierNo != null) {
                    // read viewModel.cashierNo.getValue()
                    viewModelCashierNoGetValue = viewModelCashierNo.getValue();
                }
            }
            // taxPayerId uses bit 10 and slot 10; its value goes to taxNumber.
            if ((dirtyFlags & 0x300400L) != 0) {
                    // read viewModel != null ? viewModel.taxPayerId : null
                    viewModelTaxPayerId = null;
                if (viewModel != null) {
                    // read viewModel.taxPayerId
                    viewModelTaxPayerId = viewModel.getTaxPayerId();
                }
                updateLiveDataRegistration(10, viewModelTaxPayerId);


                if (viewModelTaxPayerId != null) {
                    // read viewModel.taxPayerId.getValue()
                    viewModelTaxPayerIdGetValue = viewModelTaxPayerId.getValue();
                }
            }
            // firmwareChecksum uses bit 11 and slot 11; its value goes to checkSum.
            if ((dirtyFlags & 0x300800L) != 0) {
                    // read viewModel != null ? viewModel.firmwareChecksum : null
                    viewModelFirmwareChecksum = null;
                if (viewModel != null) {
                    // read viewModel.firmwareChecksum
                    viewModelFirmwareChecksum = viewModel.getFirmwareChecksum();
                }
                updateLiveDataRegistration(11, viewModelFirmwareChecksum);


                if (viewModelFirmwareChecksum != null) {
                    // read viewModel.firmwareChecksum.getValue()
                    viewModelFirmwareChecksumGetValue = viewModelFirmwareChecksum.getValue();
                }
            }
            // currency uses bit 12, so its mask is 0x300000 plus 0x1000, giving 0x301000.
            if ((dirtyFlags & 0x301000L) != 0) {
                    // read viewModel != null ? viewModel.currency : null
                    viewModelCurrency = null;
                if (viewModel != null) {
                    // read viewModel.currency
                    viewModelCurrency = viewModel.getCurrency();
                }
                updateLiveDataRegistration(12, viewModelCurrency);


                if (viewModelCurrency != null) {
                    // read viewModel.currency.getValue()
                    viewModelCurrencyGetValue = viewModelCurrency.getValue();
                }
            }
            // model uses bit 13 and observer slot 13.
            if ((dirtyFlags & 0x302000L) != 0) {
                    // read viewModel != null ? viewModel.model : null
                    viewModelModel = null;
                if (viewModel != null) {
                    // read viewModel.model
                    viewModelModel = viewModel.getModel();
                }
                updateLiveDataRegistration(13, viewModelModel);


                if (viewModelModel != null) {
                    // read viewModel.model.getValue()
                    viewModelModelGetValue = viewModelModel.getValue();
                }
            }
            // ownerShipType uses bit 14 and observer slot 14.
            if ((dirtyFlags & 0x304000L) != 0) {
                    // read viewModel != null ? viewModel.ownerShipType : null
                    viewModelOwnerShipType = null;
                if (viewModel != null) {
                    // read viewModel.ownerShipType
                    viewModelOwnerShipType = viewModel.getOwnerShipType();
                }
                updateLiveDataRegistration(14, viewModelOwnerShipType);


                if (viewModelOwnerShipType != null) {
                    // read viewModel.ownerShipType.getValue()
                    viewModelOwnerShipTypeGetValue = viewModelOwnerShipType.getValue();
                }
            }
            // usageType uses bit 15 and slot 15; its value goes to the type view.
            if ((dirtyFlags & 0x308000L) != 0) {
                    // read viewModel != null ? viewModel.usageType : null
                    viewModelUsageType = null;
                if (viewModel != null) {
                    // read viewModel.usageType
                    viewModelUsageType = viewModel.getUsageType();
                }
                updateLiveDataRegistration(15, viewModelUsageType);


                if (viewModelUsageType != null) {
                    // read viewModel.usageType.getValue()
                    viewModelUsageTypeGetValue = viewModelUsageType.getValue();
                }
            }
            // deviceFiscalId uses bit 16 and slot 16; its value goes to deviceNumber.
            if ((dirtyFlags & 0x310000L) != 0) {
                    // read viewModel != null ? viewModel.deviceFiscalId : null
                    viewModelDeviceFiscalId = null;
                if (viewModel != null) {
                    // read viewModel.deviceFiscalId
                    viewModelDeviceFiscalId = viewModel.getDeviceFiscalId();
                }
                updateLiveDataRegistration(16, viewModelDeviceFiscalId);


                if (viewModelDeviceFiscalId != null) {
                    // read viewModel.deviceFiscalId.getValue()
                    viewModelDeviceFiscalIdGetValue = viewModelDeviceFiscalId.getValue();
                }
            }
            // cashRegisterNo uses bit 17, mask 0x300000 plus 0x20000, giving 0x320000.
            if ((dirtyFlags & 0x320000L) != 0) {
                    // read viewModel != null ? viewModel.cashRegisterNo : null
                    viewModelCashRegisterNo = null;
                if (viewModel != null) {
                    // read viewModel.cashRegisterNo
                    viewModelCashRegisterNo = viewModel.getCashRegisterNo();
                }
                updateLiveDataRegistration(17, viewModelCashRegisterNo);


                if (viewModelCashRegisterNo != null) {
                    // read viewModel.cashRegisterNo.getValue()
                    viewModelCashRegisterNoGetValue = viewModelCashRegisterNo.getValue();
                }
            }
            // deviceNo uses bit 18 and slot 18; its value goes to deviceNumberEt.
            if ((dirtyFlags & 0x340000L) != 0) {
                    // read viewModel != null ? viewModel.deviceNo : null
                    viewModelDeviceNo = null;
                if (viewModel != null) {
                    // read viewModel.deviceNo
                    viewModelDeviceNo = viewModel.getDeviceNo();
                }
                updateLiveDataRegistration(18, viewModelDeviceNo);


                if (viewModelDeviceNo != null) {
                    // read viewModel.deviceNo.getValue()
                    viewModelDeviceNoGetValue = viewModelDeviceNo.getValue();
                }
            }
            // receiptCounter uses bit 19, the last property slot, mask 0x380000.
            if ((dirtyFlags & 0x380000L) != 0) {
                    // read viewModel != null ? viewModel.receiptCounter : null
                    viewModelReceiptCounter = null;
                if (viewModel != null) {
                    // read viewModel.receiptCounter
                    viewModelReceiptCounter = viewModel.getReceiptCounter();
                }
                // Slot 19 is the highest id the base class was told to hold, via the 20 passed in
                // the constructor.
                updateLiveDataRegistration(19, viewModelReceiptCounter);


                if (viewModelReceiptCounter != null) {
                    // read viewModel.receiptCounter.getValue()
                    viewModelReceiptCounterGetValue = viewModelReceiptCounter.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x300004L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // echoes from the inverse listeners do not reset what is being typed.
            TextViewBindingAdapter.setText(this.cashCategory, viewModelCategoryGetValue);
        }
        // Only bit 21 from invalidateAll reaches this block, so watchers are attached on the first
        // pass and on later full invalidations, never on setViewModel alone. Each call passes null
        // for the before, on and after callbacks and supplies only the inverse listener that
        // writes the text into the view model.
        if ((dirtyFlags & 0x200000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.cashCategory, null, null, null, cashCategoryandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cashRegisterNo, null, null, null, cashRegisterNoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cashierNumberEt, null, null, null, cashierNumberEtandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.checkSum, null, null, null, checkSumandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.currency, null, null, null, currencyandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.deviceNumber, null, null, null, deviceNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.deviceNumberEt, null, null, null, deviceNumberEtandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.documentNumber, null, null, null, documentNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.firmwareId, null, null, null, firmwareIdandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.fiscalizationDate, null, null, null, fiscalizationDateandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.jpkId, null, null, null, jpkIdandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.memory, null, null, null, memoryandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.model, null, null, null, modelandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.ownerShipType, null, null, null, ownerShipTypeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.ptu, null, null, null, ptuandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.receiptCounter, null, null, null, receiptCounterandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.taxNumber, null, null, null, taxNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.taxOffice, null, null, null, taxOfficeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.taxOfficeNumber, null, null, null, taxOfficeNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.type, null, null, null, typeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x320000L) != 0) {
            // From here each view is written under the same mask as the block that read its
            // property, so the local it uses was filled in this pass.
            TextViewBindingAdapter.setText(this.cashRegisterNo, viewModelCashRegisterNoGetValue);
        }
        if ((dirtyFlags & 0x300200L) != 0) {
            // cashierNumberEt shows cashierNo, refreshed on bit 9 or bits 20 and 21.
            TextViewBindingAdapter.setText(this.cashierNumberEt, viewModelCashierNoGetValue);
        }
        if ((dirtyFlags & 0x300800L) != 0) {
            // checkSum shows firmwareChecksum, refreshed on bit 11 or bits 20 and 21.
            TextViewBindingAdapter.setText(this.checkSum, viewModelFirmwareChecksumGetValue);
        }
        if ((dirtyFlags & 0x301000L) != 0) {
            TextViewBindingAdapter.setText(this.currency, viewModelCurrencyGetValue);
        }
        // deviceNumber shows deviceFiscalId, not deviceNo; the two device views use different
        // bits, 16 and 18.
        if ((dirtyFlags & 0x310000L) != 0) {
            TextViewBindingAdapter.setText(this.deviceNumber, viewModelDeviceFiscalIdGetValue);
        }
        if ((dirtyFlags & 0x340000L) != 0) {
            // deviceNumberEt shows deviceNo, refreshed on bit 18 or bits 20 and 21.
            TextViewBindingAdapter.setText(this.deviceNumberEt, viewModelDeviceNoGetValue);
        }
        if ((dirtyFlags & 0x300100L) != 0) {
            TextViewBindingAdapter.setText(this.documentNumber, viewModelDocumentNoGetValue);
        }
        if ((dirtyFlags & 0x300010L) != 0) {
            TextViewBindingAdapter.setText(this.firmwareId, viewModelFirmwareIdGetValue);
        }
        if ((dirtyFlags & 0x300008L) != 0) {
            TextViewBindingAdapter.setText(this.fiscalizationDate, viewModelFiscalizationDateGetValue);
        }
        if ((dirtyFlags & 0x300080L) != 0) {
            TextViewBindingAdapter.setText(this.jpkId, viewModelJpkIdGetValue);
        }
        if ((dirtyFlags & 0x300002L) != 0) {
            TextViewBindingAdapter.setText(this.memory, viewModelMemoryGetValue);
        }
        if ((dirtyFlags & 0x302000L) != 0) {
            TextViewBindingAdapter.setText(this.model, viewModelModelGetValue);
        }
        if ((dirtyFlags & 0x304000L) != 0) {
            TextViewBindingAdapter.setText(this.ownerShipType, viewModelOwnerShipTypeGetValue);
        }
        if ((dirtyFlags & 0x300040L) != 0) {
            // ptu shows listTaxPtu, refreshed on bit 6 or bits 20 and 21.
            TextViewBindingAdapter.setText(this.ptu, viewModelListTaxPtuGetValue);
        }
        if ((dirtyFlags & 0x380000L) != 0) {
            // receiptCounter shows its String value as is, with no number formatting.
            TextViewBindingAdapter.setText(this.receiptCounter, viewModelReceiptCounterGetValue);
        }
        if ((dirtyFlags & 0x300400L) != 0) {
            // taxNumber shows taxPayerId, refreshed on bit 10 or bits 20 and 21.
            TextViewBindingAdapter.setText(this.taxNumber, viewModelTaxPayerIdGetValue);
        }
        if ((dirtyFlags & 0x300020L) != 0) {
            TextViewBindingAdapter.setText(this.taxOffice, viewModelTaxOfficeGetValue);
        }
        if ((dirtyFlags & 0x300001L) != 0) {
            // taxOfficeNumber is refreshed on bit 0, the first bit in the flag mapping.
            TextViewBindingAdapter.setText(this.taxOfficeNumber, viewModelTaxOfficeNumberGetValue);
        }
        if ((dirtyFlags & 0x308000L) != 0) {
            // type shows usageType; this is the last view write, and no bit is cleared here
            // because the whole word was already cleared at the start of the pass.
            TextViewBindingAdapter.setText(this.type, viewModelUsageTypeGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.taxOfficeNumber
        flag 1 (0x2L): viewModel.memory
        flag 2 (0x4L): viewModel.category
        flag 3 (0x8L): viewModel.fiscalizationDate
        flag 4 (0x10L): viewModel.firmwareId
        flag 5 (0x20L): viewModel.taxOffice
        flag 6 (0x40L): viewModel.listTaxPtu
        flag 7 (0x80L): viewModel.jpkId
        flag 8 (0x100L): viewModel.documentNo
        flag 9 (0x200L): viewModel.cashierNo
        flag 10 (0x400L): viewModel.taxPayerId
        flag 11 (0x800L): viewModel.firmwareChecksum
        flag 12 (0x1000L): viewModel.currency
        flag 13 (0x2000L): viewModel.model
        flag 14 (0x4000L): viewModel.ownerShipType
        flag 15 (0x8000L): viewModel.usageType
        flag 16 (0x10000L): viewModel.deviceFiscalId
        flag 17 (0x20000L): viewModel.cashRegisterNo
        flag 18 (0x40000L): viewModel.deviceNo
        flag 19 (0x80000L): viewModel.receiptCounter
        flag 20 (0x100000L): viewModel
        flag 21 (0x200000L): invalidateAll
    flag mapping end*/
}
