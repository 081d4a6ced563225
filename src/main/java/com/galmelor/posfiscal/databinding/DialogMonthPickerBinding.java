/*
 * Gives typed access to the twelve child views of the dialog_month_picker layout and to its
 * FrameLayout root. Inflation through either inflate overload ends in bind, which resolves every
 * id in a fixed order and builds the instance only when all of them are found. A missing view
 * stops the process with an exception instead of producing a partly filled binding. The public
 * final fields then serve as direct handles for the dialog code, and the object holds no other
 * state.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class DialogMonthPickerBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to it; a layout whose root is another view
   * type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnNext;

  @NonNull
  public final AppCompatImageView btnPrevious;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final LinearLayout linearToolbar;

  @NonNull
  public final LinearLayout materialBackground;

  @NonNull
  public final LinearLayout messageContentView;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  /**
   * Returned exactly as found; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textYear;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so bind is the only way in, and every field is non-null for the life of the instance.
   */
  private DialogMonthPickerBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnNext, @NonNull AppCompatImageView btnPrevious,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayout contentView,
      @NonNull LinearLayout linearToolbar, @NonNull LinearLayout materialBackground,
      @NonNull LinearLayout messageContentView, @NonNull MaterialButton negativeButton,
      @NonNull MaterialButton positiveButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView textYear, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.buttonLayout = buttonLayout;
    this.contentView = contentView;
    this.linearToolbar = linearToolbar;
    this.materialBackground = materialBackground;
    this.messageContentView = messageContentView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.recyclerView = recyclerView;
    this.textYear = textYear;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMonthPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout params from a parent and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMonthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, and attaching is done by addView below, so
    // attachToParent true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.dialog_month_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMonthPickerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups go in field order. Example: if btn_next resolves but btn_previous does not, the
    // second check breaks out with id = R.id.btn_previous, no later lookup runs, and the exception
    // names btn_previous.
    missingId: {
      id = R.id.btn_next;
      AppCompatImageView btnNext = ViewFinder.findView(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      AppCompatImageView btnPrevious = ViewFinder.findView(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewFinder.findView(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewFinder.findView(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.linear_toolbar;
      LinearLayout linearToolbar = ViewFinder.findView(rootView, id);
      if (linearToolbar == null) {
        break missingId;
      }

      id = R.id.material_background;
      LinearLayout materialBackground = ViewFinder.findView(rootView, id);
      if (materialBackground == null) {
        break missingId;
      }

      id = R.id.message_content_view;
      LinearLayout messageContentView = ViewFinder.findView(rootView, id);
      if (messageContentView == null) {
        break missingId;
      }

      id = R.id.negative_button;
      MaterialButton negativeButton = ViewFinder.findView(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      MaterialButton positiveButton = ViewFinder.findView(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewFinder.findView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_year;
      TextView textYear = ViewFinder.findView(rootView, id);
      if (textYear == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned views; the cast assumes the layout root is
      // a FrameLayout.
      return new DialogMonthPickerBinding((FrameLayout) rootView, btnNext, btnPrevious, buttonLayout,
          contentView, linearToolbar, materialBackground, messageContentView, negativeButton,
          positiveButton, recyclerView, textYear, title);
    }
    // getResourceName turns the int id into its full package:type/entry resource name, so the
    // message reads as a layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
