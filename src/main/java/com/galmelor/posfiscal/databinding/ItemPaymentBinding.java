/*
 * Binds the single text view of a ConstraintLayout-rooted item layout; both inflate overloads end
 * in bind, which either returns the binding or throws.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class ItemPaymentBinding {
    public final TextView paymentTypeTextView;
    private final ConstraintLayout rootView;

    public static ItemPaymentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * The parent is passed only so the inflated root can get layout parameters from it; the view
     * is attached only when z is true, and viewGroup must then be non-null.
     */
    public static ItemPaymentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493008, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    private ItemPaymentBinding(ConstraintLayout constraintLayout, TextView textView) {
        this.rootView = constraintLayout;
        this.paymentTypeTextView = textView;
    }

    /**
     * One lookup is enough, so there is no running ID variable; the same constant feeds both the
     * lookup and the error message.
     */
    public static ItemPaymentBinding bind(View view) {
        TextView textView = (TextView) ViewFinder.findChildViewById(view, 2131297304);
        if (textView != null) {
            return new ItemPaymentBinding((ConstraintLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131297304)));
    }
}
