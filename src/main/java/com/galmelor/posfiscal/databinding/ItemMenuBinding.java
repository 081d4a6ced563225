/*
 * Exposes three image views, two text views, a LinearLayout and the root ConstraintLayout of an
 * item layout. inflate creates the view tree and passes it to bind. bind resolves each child in a
 * fixed order and throws, naming the first one it cannot find. The root is stored twice, as the
 * private rootView and as the public container field, so both refer to one object.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class ItemMenuBinding {
    public final ImageView addImageView;
    /**
     * Set from the same object as rootView, so changes made through container affect the view that
     * getRoot returns.
     */
    public final ConstraintLayout container;
    public final ImageView detailsImageView;
    public final TextView itemCountTextView;
    public final LinearLayout itemDescLinearLayout;
    public final TextView itemNameTextView;
    public final ImageView recyclingIcon;
    private final ConstraintLayout rootView;

    public static ItemMenuBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static ItemMenuBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493007, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    private ItemMenuBinding(ConstraintLayout constraintLayout, ImageView imageView, ConstraintLayout constraintLayout2, ImageView imageView2, TextView textView, LinearLayout linearLayout, TextView textView2, ImageView imageView3) {
        this.rootView = constraintLayout;
        this.addImageView = imageView;
        this.container = constraintLayout2;
        this.detailsImageView = imageView2;
        this.itemCountTextView = textView;
        this.itemDescLinearLayout = linearLayout;
        this.itemNameTextView = textView2;
        this.recyclingIcon = imageView3;
    }

    /**
     * Six lookups run in sequence, with i tracking the current ID. For example, if the first image
     * view is found but the second is not, i holds the second ID and the message names that view.
     */
    public static ItemMenuBinding bind(View view) {
        int i = 2131296448;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, i);
        if (imageView != null) {
            // The root is cast here, after the first child is found, so a root that is not a
            // ConstraintLayout causes a ClassCastException only when that first lookup succeeds.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = 2131296782;
            ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(view, i);
            if (imageView2 != null) {
                i = 2131297052;
                TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
                if (textView != null) {
                    i = 2131297053;
                    LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = 2131297058;
                        TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = 2131297411;
                            ImageView imageView3 = (ImageView) ViewFinder.findChildViewById(view, i);
                            if (imageView3 != null) {
                                // The root appears twice in the argument list because it fills
                                // both rootView and container.
                                return new ItemMenuBinding(constraintLayout, imageView, constraintLayout, imageView2, textView, linearLayout, textView2, imageView3);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
