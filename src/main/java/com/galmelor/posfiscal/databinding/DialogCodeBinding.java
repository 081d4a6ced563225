/*
 * Binds the dialog_code layout: two buttons, two text views and five code inputs, each input
 * paired with its surrounding TextInputLayout. Both inflate methods create the view tree and
 * delegate to bind. bind finds all fourteen children by id and hands them to the private
 * constructor. A missing child makes bind throw a NullPointerException naming the first absent id,
 * so every field of a built binding is set.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;

public final class DialogCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancel;

  /**
   * Each codeN field holds the TextInputEditText itself, while the matching codeNEditText field
   * holds a TextInputLayout, not an edit text, despite its name.
   */
  @NonNull
  public final TextInputEditText code1;

  /**
   * The TextInputLayout paired with code1; the other four pairs follow the same pattern.
   */
  @NonNull
  public final TextInputLayout code1EditText;

  @NonNull
  public final TextInputEditText code2;

  @NonNull
  public final TextInputLayout code2EditText;

  @NonNull
  public final TextInputEditText code3;

  @NonNull
  public final TextInputLayout code3EditText;

  @NonNull
  public final TextInputEditText code4;

  @NonNull
  public final TextInputLayout code4EditText;

  @NonNull
  public final TextInputEditText code5;

  @NonNull
  public final TextInputLayout code5EditText;

  @NonNull
  public final MaterialButton confirm;

  @NonNull
  public final TextView subtitleDialogTextView;

  @NonNull
  public final TextView titleDialogTextView;

  /**
   * Private so that instances come only from bind after every lookup has succeeded; the parameters
   * follow the field order.
   */
  private DialogCodeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancel,
      @NonNull TextInputEditText code1, @NonNull TextInputLayout code1EditText,
      @NonNull TextInputEditText code2, @NonNull TextInputLayout code2EditText,
      @NonNull TextInputEditText code3, @NonNull TextInputLayout code3EditText,
      @NonNull TextInputEditText code4, @NonNull TextInputLayout code4EditText,
      @NonNull TextInputEditText code5, @NonNull TextInputLayout code5EditText,
      @NonNull MaterialButton confirm, @NonNull TextView subtitleDialogTextView,
      @NonNull TextView titleDialogTextView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.code1 = code1;
    this.code1EditText = code1EditText;
    this.code2 = code2;
    this.code2EditText = code2EditText;
    this.code3 = code3;
    this.code3EditText = code3EditText;
    this.code4 = code4;
    this.code4EditText = code4EditText;
    this.code5 = code5;
    this.code5EditText = code5EditText;
    this.confirm = confirm;
    this.subtitleDialogTextView = subtitleDialogTextView;
    this.titleDialogTextView = titleDialogTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params from it, while attaching waits for
    // addView. That step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast at the end fails; the fourteen ids may be
   * nested at any depth below it.
   */
  @NonNull
  public static DialogCodeBinding bind(@NonNull View rootView) {
    // id holds the id of the last looked-up view, reported if that view is missing.
    int id;
    // Any null lookup breaks to the error path. Lookups go cancel, the five input pairs in order,
    // confirm, then the two titles, so with code_2 and confirm both missing only code_2 is
    // reported.
    missingId: {
      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.code_1;
      // findChildViewById searches every descendant, so the edit text is found even if it sits
      // inside its TextInputLayout.
      TextInputEditText code1 = ViewBindings.findChildViewById(rootView, id);
      if (code1 == null) {
        break missingId;
      }

      id = R.id.code_1_edit_text;
      TextInputLayout code1EditText = ViewBindings.findChildViewById(rootView, id);
      if (code1EditText == null) {
        break missingId;
      }

      id = R.id.code_2;
      TextInputEditText code2 = ViewBindings.findChildViewById(rootView, id);
      if (code2 == null) {
        break missingId;
      }

      id = R.id.code_2_edit_text;
      TextInputLayout code2EditText = ViewBindings.findChildViewById(rootView, id);
      if (code2EditText == null) {
        break missingId;
      }

      id = R.id.code_3;
      TextInputEditText code3 = ViewBindings.findChildViewById(rootView, id);
      if (code3 == null) {
        break missingId;
      }

      id = R.id.code_3_edit_text;
      TextInputLayout code3EditText = ViewBindings.findChildViewById(rootView, id);
      if (code3EditText == null) {
        break missingId;
      }

      id = R.id.code_4;
      TextInputEditText code4 = ViewBindings.findChildViewById(rootView, id);
      if (code4 == null) {
        break missingId;
      }

      id = R.id.code_4_edit_text;
      TextInputLayout code4EditText = ViewBindings.findChildViewById(rootView, id);
      if (code4EditText == null) {
        break missingId;
      }

      id = R.id.code_5;
      TextInputEditText code5 = ViewBindings.findChildViewById(rootView, id);
      if (code5 == null) {
        break missingId;
      }

      id = R.id.code_5_edit_text;
      TextInputLayout code5EditText = ViewBindings.findChildViewById(rootView, id);
      if (code5EditText == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.subtitle_dialog_text_view;
      TextView subtitleDialogTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDialogTextView == null) {
        break missingId;
      }

      id = R.id.title_dialog_text_view;
      TextView titleDialogTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogTextView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null.
      return new DialogCodeBinding((ConstraintLayout) rootView, cancel, code1, code1EditText, code2,
          code2EditText, code3, code3EditText, code4, code4EditText, code5, code5EditText, confirm,
          subtitleDialogTextView, titleDialogTextView);
    }
    // The id holds the lookup that failed, and it is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
