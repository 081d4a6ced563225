/*
 * Holds typed references to the fiscal verification layout's views: inflate creates the view tree
 * and bind finds each required child by id, wrapping the error and progress bar children in their
 * own bindings. The first child not found stops the lookup and raises a NullPointerException
 * naming that id's resource.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentFiscalVerificationBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final FrameLayout errorLayout;

    @NonNull
    public final ConstraintLayout fileProgressBar;

    @NonNull
    public final LayoutErrorBinding layoutError;

    @NonNull
    public final LayoutProgressBarBinding progressBar;

    @NonNull
    public final TextView progressBarDescription;

    private FragmentFiscalVerificationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container,
            @NonNull FrameLayout errorLayout,
            @NonNull ConstraintLayout fileProgressBar,
            @NonNull LayoutErrorBinding layoutError,
            @NonNull LayoutProgressBarBinding progressBar,
            @NonNull TextView progressBarDescription) {
        this.rootView = rootView;
        this.container = container;
        this.errorLayout = errorLayout;
        this.fileProgressBar = fileProgressBar;
        this.layoutError = layoutError;
        this.progressBar = progressBar;
        this.progressBarDescription = progressBarDescription;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout parameters are not resolved against any
     * container.
     */
    public static FragmentFiscalVerificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated detached and then added by hand when attachToParent is true; a
     * null parent in that case throws NullPointerException at addView.
     */
    public static FragmentFiscalVerificationBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_fiscal_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFiscalVerificationBinding bind(View view) {
        int id;
        // Each break leaves this labeled block with id still holding the id that failed, skipping
        // the return and reaching the throw below.
        missingId: {
            // The root itself is cast and stored as container; a root that is not a
            // ConstraintLayout throws ClassCastException before any id check.
            ConstraintLayout container = (ConstraintLayout) view;

            id = R.id.errorLayout;
            FrameLayout errorLayout = (FrameLayout) ViewFinder.findChildViewById(view, R.id.errorLayout);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.file_progress_bar;
            ConstraintLayout fileProgressBar = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.file_progress_bar);
            if (fileProgressBar == null) {
                break missingId;
            }

            id = R.id.layout_error;
            View Error = ViewFinder.findChildViewById(view, R.id.layout_error);
            if (Error == null) {
                break missingId;
            }

            // Child bindings are built as soon as their view is found, so a failure inside
            // layout_error's own bind happens before progress_bar is looked up.
            LayoutErrorBinding layoutError = LayoutErrorBinding.bind(Error);
            id = R.id.progress_bar;
            View ProgressBar = ViewFinder.findChildViewById(view, R.id.progress_bar);
            if (ProgressBar == null) {
                break missingId;
            }

            LayoutProgressBarBinding progressBar = LayoutProgressBarBinding.bind(ProgressBar);
            id = R.id.progressBarDescription;
            TextView progressBarDescription = (TextView) ViewFinder.findChildViewById(view, R.id.progressBarDescription);
            if (progressBarDescription == null) {
                break missingId;
            }

            return new FragmentFiscalVerificationBinding((ConstraintLayout) view, container, errorLayout,
                    fileProgressBar, layoutError, progressBar, progressBarDescription);
        }
        // getResourceName gives the full package, type and entry name of the failed id for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
