/*
 * Gives typed access to the button, title, subtitle, info and owner PIN text views of the
 * fragment_register_success layout. inflate builds the layout and passes its root to bind, which
 * looks up each of these views by id in order and returns a binding only if all are found;
 * otherwise it throws a NullPointerException naming the first absent id.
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

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentRegisterSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView ownerPin;

  @NonNull
  public final TextView ownerPinDesc;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so each instance comes from bind after all six lookups succeed.
   */
  private FragmentRegisterSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonOk, @NonNull TextView info, @NonNull TextView ownerPin,
      @NonNull TextView ownerPinDesc, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.info = info;
    this.ownerPin = ownerPin;
    this.ownerPinDesc = ownerPinDesc;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and then added by hand when attachToParent is true, which
   * requires a non-null parent; bind always receives the layout's root.
   */
  @NonNull
  public static FragmentRegisterSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is not looked up; it is cast to ConstraintLayout only at the final return, so a wrong
   * root type fails there after all six children were found.
   */
  @NonNull
  public static FragmentRegisterSuccessBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A break jumps past the return to the error code with id still set to the view that was not
    // found.
    missingId: {
      id = R.id.button_ok;
      MaterialButton buttonOk = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.owner_pin;
      TextView ownerPin = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (ownerPin == null) {
        break missingId;
      }

      id = R.id.owner_pin_desc;
      TextView ownerPinDesc = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (ownerPinDesc == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentRegisterSuccessBinding((ConstraintLayout) rootView, buttonOk, info,
          ownerPin, ownerPinDesc, subtitle, title);
    }
    // Reached only after a break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
