/*
 * Gives typed access to two text views in a ConstraintLayout-rooted item layout. inflate builds
 * the view tree and passes it to bind, which also serves callers holding an already inflated view.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class ItemPrintoutBinding {
    private final ConstraintLayout rootView;
    public final TextView printoutNoTextView;
    public final TextView printoutTimeTextView;

    public static ItemPrintoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * viewGroup may be null only when z is false, since attaching calls addView on it.
     */
    public static ItemPrintoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493012, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Same object as getRoot, typed as the ConstraintLayout the root was cast to in bind.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    private ItemPrintoutBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.printoutNoTextView = textView;
        this.printoutTimeTextView = textView2;
    }

    /**
     * The two ordered lookups share i, so the exception reports whichever ID failed; the root is
     * cast only after both children exist.
     */
    public static ItemPrintoutBinding bind(View view) {
        int i = 2131297355;
        TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
        if (textView != null) {
            i = 2131297356;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
            if (textView2 != null) {
                return new ItemPrintoutBinding((ConstraintLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
