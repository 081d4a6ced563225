/*
 * Holds typed references to the views of the activity_fiscal layout, so callers reach them without
 * their own id lookups. A caller either inflates the layout through one of the two inflate methods
 * or passes an already inflated root to bind. Both paths end in bind. bind finds each required
 * descendant by id, wraps the included progress bar layout in its own binding, and hands
 * everything to the private constructor. If any view is absent, bind throws a NullPointerException
 * naming the first missing id. An instance therefore exists only with every field set, and the
 * final fields never change afterwards.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galmelor.posfiscal.R;

public final class ActivityFiscalBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it with its concrete ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView appMode;

  @NonNull
  public final FrameLayout appModeContainer;

  @NonNull
  public final TextView appUpdate;

  @NonNull
  public final FrameLayout appUpdateContainer;

  @NonNull
  public final ImageView connectionImageView;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by a child lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout crkConnectionContainer;

  @NonNull
  public final ImageView crkConnectionImageView;

  @NonNull
  public final TextView fiscalLetter;

  @NonNull
  public final TextView initialsTextView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final BottomNavigationView navView;

  /**
   * A nested binding rather than a view: it wraps the included progress bar layout, and that
   * layout's children are reached through its own fields.
   */
  @NonNull
  public final LayoutProgressBarBinding progressbarLayout;

  @NonNull
  public final FrameLayout securityIcon;

  @NonNull
  public final ImageView securityIconImageView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it only
   * stores the references.
   */
  private ActivityFiscalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView appMode,
      @NonNull FrameLayout appModeContainer, @NonNull TextView appUpdate,
      @NonNull FrameLayout appUpdateContainer, @NonNull ImageView connectionImageView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout crkConnectionContainer,
      @NonNull ImageView crkConnectionImageView, @NonNull TextView fiscalLetter,
      @NonNull TextView initialsTextView, @NonNull FragmentContainerView navHostFragment,
      @NonNull BottomNavigationView navView, @NonNull LayoutProgressBarBinding progressbarLayout,
      @NonNull FrameLayout securityIcon, @NonNull ImageView securityIconImageView,
      @NonNull Toolbar toolbar, @NonNull ConstraintLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appMode = appMode;
    this.appModeContainer = appModeContainer;
    this.appUpdate = appUpdate;
    this.appUpdateContainer = appUpdateContainer;
    this.connectionImageView = connectionImageView;
    this.container = container;
    this.crkConnectionContainer = crkConnectionContainer;
    this.crkConnectionImageView = crkConnectionImageView;
    this.fiscalLetter = fiscalLetter;
    this.initialsTextView = initialsTextView;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.progressbarLayout = progressbarLayout;
    this.securityIcon = securityIcon;
    this.securityIconImageView = securityIconImageView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityFiscalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent while telling the inflater not to attach lets it build the root's layout
   * params from the parent; attaching is then done by addView. With attachToParent true, parent
   * must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityFiscalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fiscal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout holding every listed id somewhere below it. A wrong
   * root type fails the cast with a ClassCastException, and a missing id ends in the
   * NullPointerException at the bottom.
   */
  @NonNull
  public static ActivityFiscalBinding bind(@NonNull View rootView) {
    // id holds the id of the last looked-up view, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path. The checks run in a
    // fixed order, so only the first absent view is reported: if both app_mode and toolbar are
    // missing, app_mode is named.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.app_mode;
      TextView appMode = ViewBindings.findChildViewById(rootView, id);
      if (appMode == null) {
        break missingId;
      }

      id = R.id.app_mode_container;
      FrameLayout appModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (appModeContainer == null) {
        break missingId;
      }

      id = R.id.app_update;
      TextView appUpdate = ViewBindings.findChildViewById(rootView, id);
      if (appUpdate == null) {
        break missingId;
      }

      id = R.id.app_update_container;
      FrameLayout appUpdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateContainer == null) {
        break missingId;
      }

      id = R.id.connection_image_view;
      ImageView connectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (connectionImageView == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById searches only the views below the root
      // and would never return the root itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.crk_connection_container;
      FrameLayout crkConnectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (crkConnectionContainer == null) {
        break missingId;
      }

      id = R.id.crk_connection_image_view;
      ImageView crkConnectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (crkConnectionImageView == null) {
        break missingId;
      }

      id = R.id.fiscal_letter;
      TextView fiscalLetter = ViewBindings.findChildViewById(rootView, id);
      if (fiscalLetter == null) {
        break missingId;
      }

      id = R.id.initials_text_view;
      TextView initialsTextView = ViewBindings.findChildViewById(rootView, id);
      if (initialsTextView == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // Found as a plain View because the included layout is wrapped by its own binding class on
      // the next step.
      id = R.id.progressbar_layout;
      View progressbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLayout == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind is always given the found view.
      LayoutProgressBarBinding binding_progressbarLayout = LayoutProgressBarBinding.bind(progressbarLayout);

      id = R.id.security_icon;
      FrameLayout securityIcon = ViewBindings.findChildViewById(rootView, id);
      if (securityIcon == null) {
        break missingId;
      }

      id = R.id.security_icon_image_view;
      ImageView securityIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (securityIconImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null.
      return new ActivityFiscalBinding((ConstraintLayout) rootView, appBarLayout, appMode,
          appModeContainer, appUpdate, appUpdateContainer, connectionImageView, container,
          crkConnectionContainer, crkConnectionImageView, fiscalLetter, initialsTextView,
          navHostFragment, navView, binding_progressbarLayout, securityIcon, securityIconImageView,
          toolbar, toolbarLayout);
    }
    // The id still holds the lookup that failed, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
