/*
 * Holds one final reference for each view in the fiscalization-ready form layout, a nested binding
 * for the toolbar, and a nullable slot for a view model. Instances come only from the static
 * inflate and bind factories, which all end in the data binding library with
 * R.layout.fragment_fiscalization_form_ready. A concrete subclass supplies setViewModel, and
 * getViewModel reads back whatever that subclass put in mViewModel. The fields are assigned once
 * in the constructor, so after re-inflating the layout a caller needs a new binding rather than
 * reusing an old one. Most inputs come as a TextInputEditText paired with its TextInputLayout
 * wrapper: text is set on the inner field, hint and error on the wrapper.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormReadyViewModel;
import com.galmelor.posfiscal.utils.custom_view.ExpandableTextView;

/**
 * Abstract because setViewModel has no body here, so every object the factories return is an
 * instance of a concrete subclass typed as this class.
 */
public abstract class FragmentFiscalizationFormReadyBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText cashCategory;

    @NonNull
    public final TextInputLayout cashCategoryTextInput;

    @NonNull
    public final TextInputEditText cashRegisterNo;

    /**
     * Despite its name this holds the TextInputLayout wrapper; the editable text lives in
     * cashRegisterNo.
     */
    @NonNull
    public final TextInputLayout cashRegisterNoEditText;

    @NonNull
    public final TextInputEditText cashierNumberEt;

    @NonNull
    public final TextInputLayout cashierNumberTextInput;

    @NonNull
    public final TextInputEditText checkSum;

    @NonNull
    public final TextInputLayout checkSumTextInput;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextInputEditText currency;

    @NonNull
    public final TextInputLayout currencyTextInput;

    /**
     * A separate view from deviceNumberEt further down; each has its own wrapper field, and
     * writing text to one leaves the other unchanged.
     */
    @NonNull
    public final TextInputEditText deviceNumber;

    /**
     * A TextInputLayout despite the EditText suffix; it wraps deviceNumber, not deviceNumberEt.
     */
    @NonNull
    public final TextInputLayout deviceNumberEditText;

    @NonNull
    public final TextInputEditText deviceNumberEt;

    @NonNull
    public final TextInputLayout deviceNumberTextInput;

    @NonNull
    public final TextInputEditText documentNumber;

    /**
     * Wrapper layout, not an edit field, despite the name; text goes to documentNumber.
     */
    @NonNull
    public final TextInputLayout documentNumberEditText;

    @NonNull
    public final ImageView documentSignArrow;

    @NonNull
    public final LinearLayout documentSignContent;

    @NonNull
    public final LinearLayout documentSignHeader;

    @NonNull
    public final MaterialButton exportToFileButton;

    @NonNull
    public final ConstraintLayout fileProgressBar;

    @NonNull
    public final TextInputEditText firmwareId;

    @NonNull
    public final TextInputLayout firmwareIdTextInput;

    @NonNull
    public final TextInputEditText fiscalizationDate;

    @NonNull
    public final TextInputLayout fiscalizationDateTextInput;

    @NonNull
    public final TextInputEditText jpkId;

    @NonNull
    public final TextInputLayout jpkIdTextInput;

    @NonNull
    public final TextInputEditText memory;

    @NonNull
    public final TextInputLayout memoryTextInput;

    @NonNull
    public final TextInputEditText model;

    @NonNull
    public final TextInputLayout modelTextInput;

    @NonNull
    public final TextInputEditText ownerShipType;

    @NonNull
    public final TextInputLayout ownerShipTypeTextInput;

    @NonNull
    public final TextInputEditText ptu;

    @NonNull
    public final TextInputLayout ptuTextInput;

    @NonNull
    public final TextInputEditText receiptCounter;

    @NonNull
    public final TextInputLayout receiptCounterTextInput;

    @NonNull
    public final ExpandableTextView reportSignTextView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final View separator;

    @NonNull
    public final ExpandableTextView sha;

    @NonNull
    public final TextInputEditText taxNumber;

    /**
     * Holds the TextInputLayout around taxNumber, whatever the name suggests.
     */
    @NonNull
    public final TextInputLayout taxNumberEditText;

    @NonNull
    public final TextInputEditText taxOffice;

    @NonNull
    public final TextInputEditText taxOfficeNumber;

    @NonNull
    public final TextInputLayout taxOfficeNumberTextInput;

    @NonNull
    public final TextInputLayout taxOfficeTextInput;

    @NonNull
    public final TextView title;

    /**
     * Binding object for the included toolbar layout; its views are reached through this object
     * and are not direct fields of this class.
     */
    @NonNull
    public final ViewPrintOutToolbarBinding toolbar;

    @NonNull
    public final TextInputEditText type;

    /**
     * Wrapper layout around type, not an edit field.
     */
    @NonNull
    public final TextInputLayout typeEditText;

    @NonNull
    public final TextView verify;

    /**
     * Protected so the subclass's setViewModel can store the model; it stays null until that
     * happens.
     */
    @Nullable
    protected FiscalizationFormReadyViewModel mViewModel;

    /**
     * Arguments are matched by position only, and many share a type, so swapping two
     * TextInputEditText parameters would compile and silently wire the wrong views.
     */
    public FragmentFiscalizationFormReadyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextInputEditText cashCategory, TextInputLayout cashCategoryTextInput,
        TextInputEditText cashRegisterNo, TextInputLayout cashRegisterNoEditText,
        TextInputEditText cashierNumberEt, TextInputLayout cashierNumberTextInput,
        TextInputEditText checkSum, TextInputLayout checkSumTextInput, ConstraintLayout container,
        TextInputEditText currency, TextInputLayout currencyTextInput,
        TextInputEditText deviceNumber, TextInputLayout deviceNumberEditText,
        TextInputEditText deviceNumberEt, TextInputLayout deviceNumberTextInput,
        TextInputEditText documentNumber, TextInputLayout documentNumberEditText,
        ImageView documentSignArrow, LinearLayout documentSignContent,
        LinearLayout documentSignHeader, MaterialButton exportToFileButton,
        ConstraintLayout fileProgressBar, TextInputEditText firmwareId,
        TextInputLayout firmwareIdTextInput, TextInputEditText fiscalizationDate,
        TextInputLayout fiscalizationDateTextInput, TextInputEditText jpkId,
        TextInputLayout jpkIdTextInput, TextInputEditText memory, TextInputLayout memoryTextInput,
        TextInputEditText model, TextInputLayout modelTextInput, TextInputEditText ownerShipType,
        TextInputLayout ownerShipTypeTextInput, TextInputEditText ptu, TextInputLayout ptuTextInput,
        TextInputEditText receiptCounter, TextInputLayout receiptCounterTextInput,
        ExpandableTextView reportSignTextView, ScrollView scrollView, View separator,
        ExpandableTextView sha, TextInputEditText taxNumber, TextInputLayout taxNumberEditText,
        TextInputEditText taxOffice, TextInputEditText taxOfficeNumber,
        TextInputLayout taxOfficeNumberTextInput, TextInputLayout taxOfficeTextInput, TextView title,
        ViewPrintOutToolbarBinding toolbar, TextInputEditText type, TextInputLayout typeEditText,
        TextView verify) {
        // The binding component, root view and local field count go to ViewDataBinding before any
        // view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.cashCategory = cashCategory;
        this.cashCategoryTextInput = cashCategoryTextInput;
        this.cashRegisterNo = cashRegisterNo;
        this.cashRegisterNoEditText = cashRegisterNoEditText;
        this.cashierNumberEt = cashierNumberEt;
        this.cashierNumberTextInput = cashierNumberTextInput;
        this.checkSum = checkSum;
        this.checkSumTextInput = checkSumTextInput;
        this.container = container;
        this.currency = currency;
        this.currencyTextInput = currencyTextInput;
        this.deviceNumber = deviceNumber;
        this.deviceNumberEditText = deviceNumberEditText;
        this.deviceNumberEt = deviceNumberEt;
        this.deviceNumberTextInput = deviceNumberTextInput;
        this.documentNumber = documentNumber;
        this.documentNumberEditText = documentNumberEditText;
        this.documentSignArrow = documentSignArrow;
        this.documentSignContent = documentSignContent;
        this.documentSignHeader = documentSignHeader;
        this.exportToFileButton = exportToFileButton;
        this.fileProgressBar = fileProgressBar;
        this.firmwareId = firmwareId;
        this.firmwareIdTextInput = firmwareIdTextInput;
        this.fiscalizationDate = fiscalizationDate;
        this.fiscalizationDateTextInput = fiscalizationDateTextInput;
        this.jpkId = jpkId;
        this.jpkIdTextInput = jpkIdTextInput;
        this.memory = memory;
        this.memoryTextInput = memoryTextInput;
        this.model = model;
        this.modelTextInput = modelTextInput;
        this.ownerShipType = ownerShipType;
        this.ownerShipTypeTextInput = ownerShipTypeTextInput;
        this.ptu = ptu;
        this.ptuTextInput = ptuTextInput;
        this.receiptCounter = receiptCounter;
        this.receiptCounterTextInput = receiptCounterTextInput;
        this.reportSignTextView = reportSignTextView;
        this.scrollView = scrollView;
        this.separator = separator;
        this.sha = sha;
        this.taxNumber = taxNumber;
        this.taxNumberEditText = taxNumberEditText;
        this.taxOffice = taxOffice;
        this.taxOfficeNumber = taxOfficeNumber;
        this.taxOfficeNumberTextInput = taxOfficeNumberTextInput;
        this.taxOfficeTextInput = taxOfficeTextInput;
        this.title = title;
        this.toolbar = toolbar;
        this.type = type;
        this.typeEditText = typeEditText;
        this.verify = verify;
    }

    /**
     * Left to the subclass; getViewModel reflects only what that implementation writes into
     * mViewModel.
     */
    public abstract void setViewModel(@Nullable FiscalizationFormReadyViewModel viewModel);

    @Nullable
    public FiscalizationFormReadyViewModel getViewModel() {
        // Returns null before setViewModel has stored a model.
        return mViewModel;
    }

    @NonNull
    public static FragmentFiscalizationFormReadyBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the library's default component and no parent, so the caller has to attach
        // getRoot() to a view hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFiscalizationFormReadyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, with the default binding component filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFiscalizationFormReadyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The other inflate overloads end here; inflateInternal inflates the layout into root,
        // adds it to root when attachToRoot is true, and returns the typed binding.
        return ViewDataBinding.<FragmentFiscalizationFormReadyBinding>inflateInternal(inflater, R.layout.fragment_fiscalization_form_ready, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentFiscalizationFormReadyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent and attachToRoot false mean the inflated view is not attached to anything.
        return ViewDataBinding.<FragmentFiscalizationFormReadyBinding>inflateInternal(inflater, R.layout.fragment_fiscalization_form_ready, null, false, component);
    }

    public static FragmentFiscalizationFormReadyBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFiscalizationFormReadyBinding bind(@NonNull View view,
        @Nullable Object component) {
        // ViewDataBinding.bind looks up a binding by this layout id, and the cast assumes the view
        // was inflated from fragment_fiscalization_form_ready.
        return (FragmentFiscalizationFormReadyBinding)bind(component, view, R.layout.fragment_fiscalization_form_ready);
    }
}
