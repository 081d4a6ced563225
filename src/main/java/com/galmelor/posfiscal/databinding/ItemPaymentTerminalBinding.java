/*
 * Holds references to five text views inside a ConstraintLayout-rooted item layout. The inflate
 * overloads build the view tree and delegate to bind, which can also wrap an already inflated
 * view. Every instance comes from bind, which resolves all five children before constructing
 * anything, so no field is null on a returned binding.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

public final class ItemPaymentTerminalBinding {
    private final ConstraintLayout rootView;
    public final TextView terminalCashierTextView;
    public final TextView terminalDateTextView;
    public final TextView terminalIpTextView;
    public final TextView terminalNameTextView;
    public final TextView terminalProtocolTextView;

    /**
     * Same as inflating with no parent and no attachment, so the returned root carries no parent
     * layout parameters.
     */
    public static ItemPaymentTerminalBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static ItemPaymentTerminalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493009, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Arguments follow the lookup order in bind, one to one with the field order; the constructor
     * is private, so bind is the only way to create an instance.
     */
    private ItemPaymentTerminalBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = constraintLayout;
        this.terminalCashierTextView = textView;
        this.terminalDateTextView = textView2;
        this.terminalIpTextView = textView3;
        this.terminalNameTextView = textView4;
        this.terminalProtocolTextView = textView5;
    }

    /**
     * The five lookups nest so that the first null ends the chain with i still holding that ID.
     * For example, if the first three are found and the fourth returns null, the exception names
     * the fourth ID and the fifth is never tried.
     */
    public static ItemPaymentTerminalBinding bind(View view) {
        int i = 2131297636;
        TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
        if (textView != null) {
            i = 2131297637;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
            if (textView2 != null) {
                i = 2131297638;
                TextView textView3 = (TextView) ViewFinder.findChildViewById(view, i);
                if (textView3 != null) {
                    i = 2131297640;
                    TextView textView4 = (TextView) ViewFinder.findChildViewById(view, i);
                    if (textView4 != null) {
                        i = 2131297641;
                        TextView textView5 = (TextView) ViewFinder.findChildViewById(view, i);
                        if (textView5 != null) {
                            return new ItemPaymentTerminalBinding((ConstraintLayout) view, textView, textView2, textView3, textView4, textView5);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
