/*
 * Holds typed references to a checkbox and five text views inside a list-item layout whose root is
 * a ConstraintLayout. Callers get an instance either from one of the two inflate overloads or by
 * passing an already inflated view to bind; both paths end in bind. bind looks up each child by ID
 * and throws if any is absent. The private constructor sets the final fields once, so an instance
 * always refers to the views it was built from.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

import views.ViewFinder;

public final class ItemConnectedAppBinding {
    private final ConstraintLayout rootView;
    public final MaterialCheckBox checkbox;
    public final TextView connectedAppCashier;
    public final TextView connectedAppDate;
    public final TextView connectedAppIP;
    public final TextView connectedAppName;
    public final TextView connectedAppTerminalId;

    public static ItemConnectedAppBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * The parent goes to the inflater with attachToRoot false, so the inflated root can receive
     * layout parameters from that parent while attaching stays here; when z is true the view is
     * added to viewGroup, which then must not be null.
     */
    public static ItemConnectedAppBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493002, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    private ItemConnectedAppBinding(ConstraintLayout constraintLayout, MaterialCheckBox materialCheckBox, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = constraintLayout;
        this.checkbox = materialCheckBox;
        this.connectedAppCashier = textView;
        this.connectedAppDate = textView2;
        this.connectedAppIP = textView3;
        this.connectedAppName = textView4;
        this.connectedAppTerminalId = textView5;
    }

    /**
     * Lookups run in a fixed order and stop at the first null, and i always holds the ID just
     * tried. For example, if the checkbox is found but the next lookup returns null, i holds the
     * second ID and the exception names that view.
     */
    public static ItemConnectedAppBinding bind(View view) {
        int i = 2131296618;
        MaterialCheckBox materialCheckBox = (MaterialCheckBox) ViewFinder.findChildViewById(view, i);
        if (materialCheckBox != null) {
            i = 2131296666;
            TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
            if (textView != null) {
                i = 2131296667;
                TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
                if (textView2 != null) {
                    i = 2131296669;
                    TextView textView3 = (TextView) ViewFinder.findChildViewById(view, i);
                    if (textView3 != null) {
                        i = 2131296670;
                        TextView textView4 = (TextView) ViewFinder.findChildViewById(view, i);
                        if (textView4 != null) {
                            i = 2131296671;
                            TextView textView5 = (TextView) ViewFinder.findChildViewById(view, i);
                            if (textView5 != null) {
                                return new ItemConnectedAppBinding((ConstraintLayout) view, materialCheckBox, textView, textView2, textView3, textView4, textView5);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
