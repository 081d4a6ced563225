/*
 * Holds references to four text views in a ConstraintLayout-rooted item layout. Either inflate
 * overload creates the view tree and delegates to bind, which can also wrap a view inflated
 * elsewhere. bind resolves the children one by one and constructs the binding only once all four
 * are present.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class ItemFiscalReportBinding {
    public final TextView grossSumTextView;
    public final TextView initialsTextView;
    private final ConstraintLayout rootView;
    public final TextView reportFinishedAtDateTextView;
    public final TextView reportNumberTextView;

    public static ItemFiscalReportBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * If z is true the view is added to viewGroup before bind runs, so the view is already in the
     * parent when the child lookups happen.
     */
    public static ItemFiscalReportBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493006, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Arguments are taken in the order bind resolves them, matching the field declaration order;
     * swapping two TextView arguments would still compile but bind the wrong views.
     */
    private ItemFiscalReportBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = constraintLayout;
        this.grossSumTextView = textView;
        this.initialsTextView = textView2;
        this.reportFinishedAtDateTextView = textView3;
        this.reportNumberTextView = textView4;
    }

    /**
     * Each nested check stops at the first null lookup and leaves i at that ID for the exception
     * message; the root is cast only when all four children exist.
     */
    public static ItemFiscalReportBinding bind(View view) {
        int i = 2131296998;
        TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
        if (textView != null) {
            i = 2131297040;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
            if (textView2 != null) {
                i = 2131297436;
                TextView textView3 = (TextView) ViewFinder.findChildViewById(view, i);
                if (textView3 != null) {
                    i = 2131297438;
                    TextView textView4 = (TextView) ViewFinder.findChildViewById(view, i);
                    if (textView4 != null) {
                        return new ItemFiscalReportBinding((ConstraintLayout) view, textView, textView2, textView3, textView4);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
