/*
 * Binds a single text view inside a LinearLayout-rooted item layout. inflate creates the view tree
 * and passes it to bind, which returns the binding or throws when the text view cannot be found.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

public final class ItemFilterBinding {
    public final TextView filterInfo;
    private final LinearLayout rootView;

    public static ItemFilterBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    private ItemFilterBinding(LinearLayout linearLayout, TextView textView) {
        this.rootView = linearLayout;
        this.filterInfo = textView;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static ItemFilterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493005, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * With only one required child, the ID is written out in both the lookup and the error
     * message, so changing it means changing both places.
     */
    public static ItemFilterBinding bind(View view) {
        TextView textView = (TextView) ViewFinder.findChildViewById(view, 2131296927);
        if (textView != null) {
            return new ItemFilterBinding((LinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131296927)));
    }

    /**
     * Returns the same object getRoot exposes, typed as the LinearLayout the root was cast to in
     * bind.
     */
    public LinearLayout getRootLayout() {
        return this.rootView;
    }
}
