/*
 * Holds references to the seventeen views of the fragment_login layout: button0 to button9,
 * buttonGo, buttonRemove, the numpad TableLayout, pin, pinEditText and two text views. inflate
 * inflates the layout, optionally adds its root to a parent and hands that root to bind. bind
 * resolves every view by ID, throws an exception naming the first one it cannot find, and
 * otherwise builds the binding. All of these views are required, so each field of a constructed
 * binding is non-null, and the root is a ScrollView.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

/**
 * A class that holds view references and functions for operations on
 * them	for the fragment_login.xml layout
 */
public final class FragmentLoginBinding {
  /**
   * Root of the layout, typed ScrollView; bind casts whatever root it receives to this type, so
   * binding a hierarchy with a root of another class fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final Button buttonGo;

  @NonNull
  public final Button buttonRemove;

  @NonNull
  public final TextView initialsTextView;

  @NonNull
  public final TableLayout numpad;

  /**
   * pin holds the TextInputEditText, while pinEditText holds the TextInputLayout, as the field
   * types show.
   */
  @NonNull
  public final TextInputEditText pin;

  @NonNull
  public final TextInputLayout pinEditText;

  @NonNull
  public final TextView userFullNameTextView;

  /**
   * Private, so only bind calls it, and only after checking that each argument is non-null; each
   * reference is stored unchanged.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull Button button0,
      @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
      @NonNull Button button4, @NonNull Button button5, @NonNull Button button6,
      @NonNull Button button7, @NonNull Button button8, @NonNull Button button9,
      @NonNull Button buttonGo, @NonNull Button buttonRemove, @NonNull TextView initialsTextView,
      @NonNull TableLayout numpad, @NonNull TextInputEditText pin,
      @NonNull TextInputLayout pinEditText, @NonNull TextView userFullNameTextView) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonGo = buttonGo;
    this.buttonRemove = buttonRemove;
    this.initialsTextView = initialsTextView;
    this.numpad = numpad;
    this.pin = pin;
    this.pinEditText = pinEditText;
    this.userFullNameTextView = userFullNameTextView;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with a null parent and no attaching; with no parent, the
   * inflater builds no layout params from the root's layout_ attributes.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the ScrollView root rather than
    // parent; when attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks views up in field order, and the first null result breaks out of the labeled block with
   * id still set to that view's ID. For instance, if button5 is absent, button0 to button4 are
   * found, id is R.id.button5 at the break, the thrown message names button5's resource, and the
   * later lookups never run.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button0;
      // A view with this ID whose class is not Button makes the cast throw a ClassCastException
      // instead of the missing-view exception.
      Button button0 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      Button button9 = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonGo;
      Button buttonGo = (Button) ViewFinder.findChildViewById(rootView, id);
      if (buttonGo == null) {
        break missingId;
      }

      id = R.id.buttonRemove;
      Button buttonRemove = (Button) ViewFinder.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.initialsTextView;
      TextView initialsTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (initialsTextView == null) {
        break missingId;
      }

      id = R.id.numpad;
      TableLayout numpad = (TableLayout) ViewFinder.findChildViewById(rootView, id);
      if (numpad == null) {
        break missingId;
      }

      id = R.id.pin;
      TextInputEditText pin = (TextInputEditText) ViewFinder.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.pinEditText;
      TextInputLayout pinEditText = (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      id = R.id.userFullNameTextView;
      TextView userFullNameTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (userFullNameTextView == null) {
        break missingId;
      }

      // All seventeen checks have passed here. The arguments must follow the constructor's order,
      // and since twelve of them are Buttons, swapping two would compile yet bind the wrong views.
      return new FragmentLoginBinding((ScrollView) rootView, button0, button1, button2, button3,
          button4, button5, button6, button7, button8, button9, buttonGo, buttonRemove,
          initialsTextView, numpad, pin, pinEditText, userFullNameTextView);
    }
    // getResourceName gives the ID's full package:type/entry name for the message; because of the
    // throw, no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
