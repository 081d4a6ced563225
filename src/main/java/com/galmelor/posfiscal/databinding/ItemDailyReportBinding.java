/*
 * Wraps a layout whose ConstraintLayout root holds two text views, giving callers direct
 * references to both. inflate builds the view tree and hands it to bind, which is also the entry
 * point for a view inflated elsewhere; bind either returns a complete binding or throws.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class ItemDailyReportBinding {
    private final ConstraintLayout rootView;
    public final TextView reportRowDescTextView;
    public final TextView reportValueTextView;

    public static ItemDailyReportBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * With z false the new view is returned unattached, though the parent's layout parameters
     * still apply; with z true it is added to viewGroup before binding.
     */
    public static ItemDailyReportBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493003, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    private ItemDailyReportBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.reportRowDescTextView = textView;
        this.reportValueTextView = textView2;
    }

    /**
     * The root cast assumes the passed view is a ConstraintLayout; any other root type fails with
     * a ClassCastException after both children are found.
     */
    public static ItemDailyReportBinding bind(View view) {
        int i = 2131297439;
        TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
        if (textView != null) {
            i = 2131297441;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
            if (textView2 != null) {
                return new ItemDailyReportBinding((ConstraintLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
