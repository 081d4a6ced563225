/*
 * Binds a single image view in a ConstraintLayout-rooted item layout; inflate builds the tree, and
 * bind looks the image view up and returns the binding or throws when it is absent.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class ItemPrintBinding {
    public final ImageView printImageView;
    private final ConstraintLayout rootView;

    public static ItemPrintBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * When z is true the view is added to viewGroup before bind, so viewGroup must then be
     * non-null.
     */
    public static ItemPrintBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493010, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    private ItemPrintBinding(ConstraintLayout constraintLayout, ImageView imageView) {
        this.rootView = constraintLayout;
        this.printImageView = imageView;
    }

    /**
     * The root is cast to ConstraintLayout only after the image view is found.
     */
    public static ItemPrintBinding bind(View view) {
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, 2131297332);
        if (imageView != null) {
            return new ItemPrintBinding((ConstraintLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131297332)));
    }
}
