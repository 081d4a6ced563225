/*
 * Pairs a CashierFilterOption with an integer index in one immutable value, both set once in the
 * constructor.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier;

import functions.CashierFilterOption;

public final class CashierFilterHolder {

    public final int index;
    public final CashierFilterOption option;

    public CashierFilterHolder(int index, CashierFilterOption option) {
        this.index = index;
        this.option = option;
    }
}
