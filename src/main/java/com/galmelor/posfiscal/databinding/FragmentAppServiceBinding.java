/*
 * Holds typed references to the views of the fragment_app_service layout, so callers reach each
 * widget through a field instead of looking it up by id. inflate builds the view tree and hands
 * its root to bind. bind can also be called directly on a tree that already exists. bind looks up
 * each required child in a fixed order and wraps the toolbar child in its own nested binding. It
 * then either returns an instance with every final field set or throws, naming the first id it
 * could not find.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentAppServiceBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton brokeAppChecksum;

  @NonNull
  public final MaterialButton brokeDatabase;

  @NonNull
  public final MaterialButton brokeDeviceFiscalId;

  @NonNull
  public final MaterialButton brokeTaxPayerId;

  @NonNull
  public final LinearLayout checkDatabaseWithReportsDetails;

  @NonNull
  public final TextView checkReportsCountTextView;

  @NonNull
  public final TextView checkReportsLimitTextView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialButton databaseImgStatus;

  @NonNull
  public final MaterialButton databaseStats;

  @NonNull
  public final MaterialButton exportDatabase;

  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final MaterialButton fillDatabaseWithReports;

  @NonNull
  public final LinearLayout fillDatabaseWithReportsDetails;

  @NonNull
  public final MaterialButton fillDeviceMemoryButton;

  @NonNull
  public final TextView freeSpaceTextView;

  @NonNull
  public final MaterialButton generateMockProducts;

  @NonNull
  public final MaterialButton getSchedule;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final MaterialButton importDatabase;

  @NonNull
  public final MaterialButton removeDeviceMemoryButton;

  @NonNull
  public final TextView reportsCountTextView;

  @NonNull
  public final TextView reportsLimitTextView;

  /**
   * Unlike the other fields, this is a nested binding rather than a view. bind builds it from the
   * child with id toolbar, and that child's own children are reached through it.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  /**
   * Called only from bind, after every argument has passed its null check. The parameter order
   * matches the lookup order in bind, so a new view in the layout means changing the field list,
   * this parameter list and the call in bind together.
   */
  private FragmentAppServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton brokeAppChecksum, @NonNull MaterialButton brokeDatabase,
      @NonNull MaterialButton brokeDeviceFiscalId, @NonNull MaterialButton brokeTaxPayerId,
      @NonNull LinearLayout checkDatabaseWithReportsDetails,
      @NonNull TextView checkReportsCountTextView, @NonNull TextView checkReportsLimitTextView,
      @NonNull LinearLayout container, @NonNull MaterialButton databaseImgStatus,
      @NonNull MaterialButton databaseStats, @NonNull MaterialButton exportDatabase,
      @NonNull ConstraintLayout fileProgressBar, @NonNull MaterialButton fillDatabaseWithReports,
      @NonNull LinearLayout fillDatabaseWithReportsDetails,
      @NonNull MaterialButton fillDeviceMemoryButton, @NonNull TextView freeSpaceTextView,
      @NonNull MaterialButton generateMockProducts, @NonNull MaterialButton getSchedule,
      @NonNull ProgressBar horizontalProgressBar, @NonNull MaterialButton importDatabase,
      @NonNull MaterialButton removeDeviceMemoryButton, @NonNull TextView reportsCountTextView,
      @NonNull TextView reportsLimitTextView, @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.brokeAppChecksum = brokeAppChecksum;
    this.brokeDatabase = brokeDatabase;
    this.brokeDeviceFiscalId = brokeDeviceFiscalId;
    this.brokeTaxPayerId = brokeTaxPayerId;
    this.checkDatabaseWithReportsDetails = checkDatabaseWithReportsDetails;
    this.checkReportsCountTextView = checkReportsCountTextView;
    this.checkReportsLimitTextView = checkReportsLimitTextView;
    this.container = container;
    this.databaseImgStatus = databaseImgStatus;
    this.databaseStats = databaseStats;
    this.exportDatabase = exportDatabase;
    this.fileProgressBar = fileProgressBar;
    this.fillDatabaseWithReports = fillDatabaseWithReports;
    this.fillDatabaseWithReportsDetails = fillDatabaseWithReportsDetails;
    this.fillDeviceMemoryButton = fillDeviceMemoryButton;
    this.freeSpaceTextView = freeSpaceTextView;
    this.generateMockProducts = generateMockProducts;
    this.getSchedule = getSchedule;
    this.horizontalProgressBar = horizontalProgressBar;
    this.importDatabase = importDatabase;
    this.removeDeviceMemoryButton = removeDeviceMemoryButton;
    this.reportsCountTextView = reportsCountTextView;
    this.reportsLimitTextView = reportsLimitTextView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same object that was passed to bind, typed as the layout's root class.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentAppServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that it returns the inflated root itself rather than the
    // parent. parent still supplies the root's layout params. Attaching is done by hand below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_app_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups are rooted at the new layout's root, not at parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree shaped like this layout, not only one made by inflate. If
   * the passed view is not a ConstraintLayout, the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentAppServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching. When a null result breaks out of this
    // labeled block, id still holds the id that failed, and the code after the block reports it.
    // Because lookups run in a fixed order, only the first missing view in this sequence is
    // reported. For example, with both getSchedule and importDatabase absent, the search stops at
    // getSchedule and the message names that id.
    missingId: {
      id = R.id.brokeAppChecksum;
      // If a view with this id exists but is not a MaterialButton, this cast throws
      // ClassCastException instead of the missing-id error; the same holds for every cast lookup
      // below.
      MaterialButton brokeAppChecksum = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (brokeAppChecksum == null) {
        break missingId;
      }

      id = R.id.brokeDatabase;
      MaterialButton brokeDatabase = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (brokeDatabase == null) {
        break missingId;
      }

      id = R.id.brokeDeviceFiscalId;
      MaterialButton brokeDeviceFiscalId = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (brokeDeviceFiscalId == null) {
        break missingId;
      }

      id = R.id.brokeTaxPayerId;
      MaterialButton brokeTaxPayerId = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (brokeTaxPayerId == null) {
        break missingId;
      }

      id = R.id.checkDatabaseWithReportsDetails;
      LinearLayout checkDatabaseWithReportsDetails = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (checkDatabaseWithReportsDetails == null) {
        break missingId;
      }

      id = R.id.checkReportsCountTextView;
      TextView checkReportsCountTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (checkReportsCountTextView == null) {
        break missingId;
      }

      id = R.id.checkReportsLimitTextView;
      TextView checkReportsLimitTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (checkReportsLimitTextView == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.databaseImgStatus;
      MaterialButton databaseImgStatus = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (databaseImgStatus == null) {
        break missingId;
      }

      id = R.id.databaseStats;
      MaterialButton databaseStats = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (databaseStats == null) {
        break missingId;
      }

      id = R.id.exportDatabase;
      MaterialButton exportDatabase = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (exportDatabase == null) {
        break missingId;
      }

      id = R.id.fileProgressBar;
      ConstraintLayout fileProgressBar = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (fileProgressBar == null) {
        break missingId;
      }

      id = R.id.fillDatabaseWithReports;
      MaterialButton fillDatabaseWithReports = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (fillDatabaseWithReports == null) {
        break missingId;
      }

      id = R.id.fillDatabaseWithReportsDetails;
      LinearLayout fillDatabaseWithReportsDetails = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (fillDatabaseWithReportsDetails == null) {
        break missingId;
      }

      id = R.id.fillDeviceMemoryButton;
      MaterialButton fillDeviceMemoryButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (fillDeviceMemoryButton == null) {
        break missingId;
      }

      id = R.id.freeSpaceTextView;
      TextView freeSpaceTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (freeSpaceTextView == null) {
        break missingId;
      }

      id = R.id.generateMockProducts;
      MaterialButton generateMockProducts = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (generateMockProducts == null) {
        break missingId;
      }

      id = R.id.getSchedule;
      MaterialButton getSchedule = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (getSchedule == null) {
        break missingId;
      }

      id = R.id.horizontalProgressBar;
      ProgressBar horizontalProgressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.importDatabase;
      MaterialButton importDatabase = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (importDatabase == null) {
        break missingId;
      }

      id = R.id.removeDeviceMemoryButton;
      MaterialButton removeDeviceMemoryButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (removeDeviceMemoryButton == null) {
        break missingId;
      }

      id = R.id.reportsCountTextView;
      TextView reportsCountTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (reportsCountTextView == null) {
        break missingId;
      }

      id = R.id.reportsLimitTextView;
      TextView reportsLimitTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (reportsLimitTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because its typed form is the nested ViewToolbarBinding built from
      // it on the next step.
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind is never handed null.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      // Reached only when every lookup succeeded. The root is cast here, after the lookups, so a
      // missing child is reported ahead of a wrong root type.
      return new FragmentAppServiceBinding((ConstraintLayout) rootView, brokeAppChecksum,
          brokeDatabase, brokeDeviceFiscalId, brokeTaxPayerId, checkDatabaseWithReportsDetails,
          checkReportsCountTextView, checkReportsLimitTextView, container, databaseImgStatus,
          databaseStats, exportDatabase, fileProgressBar, fillDatabaseWithReports,
          fillDatabaseWithReportsDetails, fillDeviceMemoryButton, freeSpaceTextView,
          generateMockProducts, getSchedule, horizontalProgressBar, importDatabase,
          removeDeviceMemoryButton, reportsCountTextView, reportsLimitTextView, binding_toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package-qualified name of the form package:id/name, so the message names the view rather
    // than a number. This String local reuses the block label's name, which Java allows because
    // labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never receive a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
