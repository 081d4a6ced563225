/*
 * Sends a click on one of the reports menu entries to its handler on ReportsFragment. The handler
 * is chosen by the index stored at construction. Fourteen handlers are reachable: indexes 0 to 12
 * each map to the handler with the same number, and the default branch serves entry 13. Every
 * handler receives the same fragment and the clicked view.
 */
package com.galmelor.posfiscal.ui.reports.reports;

import android.view.View;

public final class ReportsMenuClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final ReportsFragment fragment;

    public ReportsMenuClickListener(ReportsFragment reportsFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = reportsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The entry number in each handler name equals the case index. For example, index 5 runs
        // onMenuEntry5Click.
        switch (caseIndex) {
            case 0: {
                ReportsFragment.onMenuEntry0Click(fragment, view);
                break;
            }
            case 1: {
                ReportsFragment.onMenuEntry1Click(fragment, view);
                break;
            }
            case 2: {
                ReportsFragment.onMenuEntry2Click(fragment, view);
                break;
            }
            case 3: {
                ReportsFragment.onMenuEntry3Click(fragment, view);
                break;
            }
            case 4: {
                ReportsFragment.onMenuEntry4Click(fragment, view);
                break;
            }
            case 5: {
                ReportsFragment.onMenuEntry5Click(fragment, view);
                break;
            }
            case 6: {
                ReportsFragment.onMenuEntry6Click(fragment, view);
                break;
            }
            case 7: {
                ReportsFragment.onMenuEntry7Click(fragment, view);
                break;
            }
            case 8: {
                ReportsFragment.onMenuEntry8Click(fragment, view);
                break;
            }
            case 9: {
                ReportsFragment.onMenuEntry9Click(fragment, view);
                break;
            }
            case 10: {
                ReportsFragment.onMenuEntry10Click(fragment, view);
                break;
            }
            case 11: {
                ReportsFragment.onMenuEntry11Click(fragment, view);
                break;
            }
            case 12: {
                ReportsFragment.onMenuEntry12Click(fragment, view);
                break;
            }
            // Index 13 runs entry 13, but so do 14, −1 and any other value outside 0 to 12.
            default: {
                ReportsFragment.onMenuEntry13Click(fragment, view);
            }
        }
    }
}
