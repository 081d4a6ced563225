/*
 * Gives typed access to the views of the fragment_app_status layout, whose root is a ScrollView.
 * inflate builds the tree and passes its root to bind, and bind can also be called on an existing
 * tree. bind resolves each required child in a fixed order and wraps the toolbar child in a nested
 * ViewPrintOutToolbarBinding. It then either returns an instance with every final field set or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentAppStatusBinding {
  /**
   * Private and returned only by getRoot. bind casts the incoming view to ScrollView, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like cashTypeSeparator, crkSeparator, separator and viewFirst, this is typed as plain View
   * because bind stores it without a cast, so any widget class carrying this id is accepted.
   */
  @NonNull
  public final View apiSeparator;

  @NonNull
  public final LinearLayout apiStatusContainer;

  @NonNull
  public final ImageView apiStatusDropDown;

  @NonNull
  public final FrameLayout apiStatusFragmentContainer;

  @NonNull
  public final View cashTypeSeparator;

  @NonNull
  public final LinearLayout certContainer;

  @NonNull
  public final ImageView certDropDown;

  @NonNull
  public final RecyclerView certsRecyclerView;

  @NonNull
  public final LinearLayout checkSumContainer;

  @NonNull
  public final ImageView checkSumDropDown;

  @NonNull
  public final LinearLayout checkSumHeader;

  /**
   * Its layout id is checksum_text_view and the field name is the camel-case form, so searching
   * the layout for the field name will not find it. The same holds for checksumValue
   * (checksum_value) and viewFirst (view_first).
   */
  @NonNull
  public final TextView checksumTextView;

  @NonNull
  public final TextView checksumValue;

  @NonNull
  public final View crkSeparator;

  @NonNull
  public final LinearLayout crkStatusContainer;

  @NonNull
  public final ImageView crkStatusDropDown;

  @NonNull
  public final FrameLayout crkStatusFragmentContainer;

  @NonNull
  public final TextView errorChecksumTextView;

  @NonNull
  public final TextView rootDeviceTextView;

  @NonNull
  public final TextView rootStatus;

  @NonNull
  public final View separator;

  /**
   * A nested binding rather than a view, built in bind from the child with id toolbar. The
   * toolbar's own children are reached through it.
   */
  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  @NonNull
  public final View viewFirst;

  /**
   * Called only from bind once every lookup has returned a view. The parameter order matches the
   * lookup order there, so adding a view means changing the field list, this signature and the
   * call in bind together.
   */
  private FragmentAppStatusBinding(@NonNull ScrollView rootView, @NonNull View apiSeparator,
      @NonNull LinearLayout apiStatusContainer, @NonNull ImageView apiStatusDropDown,
      @NonNull FrameLayout apiStatusFragmentContainer, @NonNull View cashTypeSeparator,
      @NonNull LinearLayout certContainer, @NonNull ImageView certDropDown,
      @NonNull RecyclerView certsRecyclerView, @NonNull LinearLayout checkSumContainer,
      @NonNull ImageView checkSumDropDown, @NonNull LinearLayout checkSumHeader,
      @NonNull TextView checksumTextView, @NonNull TextView checksumValue,
      @NonNull View crkSeparator, @NonNull LinearLayout crkStatusContainer,
      @NonNull ImageView crkStatusDropDown, @NonNull FrameLayout crkStatusFragmentContainer,
      @NonNull TextView errorChecksumTextView, @NonNull TextView rootDeviceTextView,
      @NonNull TextView rootStatus, @NonNull View separator,
      @NonNull ViewPrintOutToolbarBinding toolbar, @NonNull View viewFirst) {
    this.rootView = rootView;
    this.apiSeparator = apiSeparator;
    this.apiStatusContainer = apiStatusContainer;
    this.apiStatusDropDown = apiStatusDropDown;
    this.apiStatusFragmentContainer = apiStatusFragmentContainer;
    this.cashTypeSeparator = cashTypeSeparator;
    this.certContainer = certContainer;
    this.certDropDown = certDropDown;
    this.certsRecyclerView = certsRecyclerView;
    this.checkSumContainer = checkSumContainer;
    this.checkSumDropDown = checkSumDropDown;
    this.checkSumHeader = checkSumHeader;
    this.checksumTextView = checksumTextView;
    this.checksumValue = checksumValue;
    this.crkSeparator = crkSeparator;
    this.crkStatusContainer = crkStatusContainer;
    this.crkStatusDropDown = crkStatusDropDown;
    this.crkStatusFragmentContainer = crkStatusFragmentContainer;
    this.errorChecksumTextView = errorChecksumTextView;
    this.rootDeviceTextView = rootDeviceTextView;
    this.rootStatus = rootStatus;
    this.separator = separator;
    this.toolbar = toolbar;
    this.viewFirst = viewFirst;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that it returns the inflated root rather than parent.
    // parent only supplies layout params here. Attaching happens through addView below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_app_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree of this layout. When a required child is missing, id holds
   * the failed lookup's id at the break, and the code after the labeled block turns it into the
   * message. With several children missing, only the first in lookup order is reported; for
   * example, crkSeparator is named ahead of separator.
   */
  @NonNull
  public static FragmentAppStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.apiSeparator;
      View apiSeparator = ViewFinder.findChildViewById(rootView, id);
      if (apiSeparator == null) {
        break missingId;
      }

      id = R.id.apiStatusContainer;
      LinearLayout apiStatusContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (apiStatusContainer == null) {
        break missingId;
      }

      id = R.id.apiStatusDropDown;
      ImageView apiStatusDropDown = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (apiStatusDropDown == null) {
        break missingId;
      }

      id = R.id.apiStatusFragmentContainer;
      FrameLayout apiStatusFragmentContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (apiStatusFragmentContainer == null) {
        break missingId;
      }

      id = R.id.cashTypeSeparator;
      View cashTypeSeparator = ViewFinder.findChildViewById(rootView, id);
      if (cashTypeSeparator == null) {
        break missingId;
      }

      id = R.id.certContainer;
      LinearLayout certContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (certContainer == null) {
        break missingId;
      }

      id = R.id.certDropDown;
      ImageView certDropDown = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (certDropDown == null) {
        break missingId;
      }

      id = R.id.certsRecyclerView;
      RecyclerView certsRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (certsRecyclerView == null) {
        break missingId;
      }

      id = R.id.checkSumContainer;
      LinearLayout checkSumContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (checkSumContainer == null) {
        break missingId;
      }

      id = R.id.checkSumDropDown;
      ImageView checkSumDropDown = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (checkSumDropDown == null) {
        break missingId;
      }

      id = R.id.checkSumHeader;
      LinearLayout checkSumHeader = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (checkSumHeader == null) {
        break missingId;
      }

      id = R.id.checksum_text_view;
      TextView checksumTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (checksumTextView == null) {
        break missingId;
      }

      id = R.id.checksum_value;
      TextView checksumValue = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (checksumValue == null) {
        break missingId;
      }

      id = R.id.crkSeparator;
      View crkSeparator = ViewFinder.findChildViewById(rootView, id);
      if (crkSeparator == null) {
        break missingId;
      }

      id = R.id.crkStatusContainer;
      LinearLayout crkStatusContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (crkStatusContainer == null) {
        break missingId;
      }

      id = R.id.crkStatusDropDown;
      ImageView crkStatusDropDown = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (crkStatusDropDown == null) {
        break missingId;
      }

      id = R.id.crkStatusFragmentContainer;
      FrameLayout crkStatusFragmentContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (crkStatusFragmentContainer == null) {
        break missingId;
      }

      id = R.id.errorChecksumTextView;
      TextView errorChecksumTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (errorChecksumTextView == null) {
        break missingId;
      }

      id = R.id.rootDeviceTextView;
      TextView rootDeviceTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (rootDeviceTextView == null) {
        break missingId;
      }

      id = R.id.rootStatus;
      TextView rootStatus = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (rootStatus == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewFinder.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View and wrapped on the next step, so callers use the typed
      // ViewPrintOutToolbarBinding instead of the raw view.
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      // This lookup comes after the toolbar binding is built, so the nested toolbar bind has
      // already run by the time a missing view_first is detected.
      id = R.id.view_first;
      View viewFirst = ViewFinder.findChildViewById(rootView, id);
      if (viewFirst == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The ScrollView cast comes last, so a missing
      // child is reported ahead of a wrong root type.
      return new FragmentAppStatusBinding((ScrollView) rootView, apiSeparator, apiStatusContainer,
          apiStatusDropDown, apiStatusFragmentContainer, cashTypeSeparator, certContainer,
          certDropDown, certsRecyclerView, checkSumContainer, checkSumDropDown, checkSumHeader,
          checksumTextView, checksumValue, crkSeparator, crkStatusContainer, crkStatusDropDown,
          crkStatusFragmentContainer, errorChecksumTextView, rootDeviceTextView, rootStatus,
          separator, binding_toolbar, viewFirst);
    }
    // Converting the id to its package:id/entry name makes the message readable, naming for
    // example checksum_value rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
