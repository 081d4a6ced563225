/*
 * Holds references to six text views in a ConstraintLayout-rooted item layout. Both inflate
 * overloads create the view tree and pass it to bind, which resolves the children in a fixed order
 * and only then calls the private constructor. A returned binding therefore has every field set,
 * and a failed bind throws before any instance exists.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class ItemPrinterBinding {
    public final TextView printerCashierTextView;
    public final TextView printerDateTextView;
    public final TextView printerIpTextView;
    public final TextView printerNameTextView;
    public final TextView printerProtocolTextView;
    public final TextView printerWidthTextView;
    private final ConstraintLayout rootView;

    public static ItemPrinterBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * The inflater gets attachToRoot false, so the parent only supplies layout parameters; the
     * view is added here, and only when z is true.
     */
    public static ItemPrinterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493011, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * The six TextView parameters line up with the fields in declaration order and with the lookup
     * order in bind; reordering one side without the other would put views in the wrong fields.
     */
    private ItemPrinterBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.rootView = constraintLayout;
        this.printerCashierTextView = textView;
        this.printerDateTextView = textView2;
        this.printerIpTextView = textView3;
        this.printerNameTextView = textView4;
        this.printerProtocolTextView = textView5;
        this.printerWidthTextView = textView6;
    }

    /**
     * i is updated before each of the six lookups, the first null stops the chain, and the
     * exception names the ID in i. For example, if only the last lookup fails, the five earlier
     * views are found and then discarded.
     */
    public static ItemPrinterBinding bind(View view) {
        int i = 2131297342;
        TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
        if (textView != null) {
            i = 2131297343;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
            if (textView2 != null) {
                i = 2131297344;
                TextView textView3 = (TextView) ViewFinder.findChildViewById(view, i);
                if (textView3 != null) {
                    i = 2131297347;
                    TextView textView4 = (TextView) ViewFinder.findChildViewById(view, i);
                    if (textView4 != null) {
                        i = 2131297348;
                        TextView textView5 = (TextView) ViewFinder.findChildViewById(view, i);
                        if (textView5 != null) {
                            i = 2131297350;
                            TextView textView6 = (TextView) ViewFinder.findChildViewById(view, i);
                            if (textView6 != null) {
                                return new ItemPrinterBinding((ConstraintLayout) view, textView, textView2, textView3, textView4, textView5, textView6);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
