/*
 * Sends a click on the service screen to one of fourteen handlers on AppServiceFragment, chosen by
 * the index fixed at construction. The handlers cover filling and clearing test data, exporting,
 * importing and checking the database, and generating mock products. Others show database
 * statistics, change stored database, taxpayer, checksum and fiscal-id data, fetch a schedule, and
 * go back.
 */
package com.galmelor.posfiscal.ui.service;

import android.view.View;

public final class AppServiceClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AppServiceFragment fragment;

    public AppServiceClickListener(AppServiceFragment appServiceFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = appServiceFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 12 each select one handler. The order here must match the indexes used when
        // the listeners are attached to the buttons.
        switch (caseIndex) {
            case 0: {
                AppServiceFragment.onFillDatabaseWithReportsClick(fragment, view);
                break;
            }
            case 1: {
                AppServiceFragment.onFillDeviceMemoryClick(fragment, view);
                break;
            }
            case 2: {
                AppServiceFragment.onRemoveDeviceMemoryClick(fragment, view);
                break;
            }
            case 3: {
                AppServiceFragment.onExportDatabaseClick(fragment, view);
                break;
            }
            case 4: {
                AppServiceFragment.onImportDatabaseClick(fragment, view);
                break;
            }
            case 5: {
                AppServiceFragment.onGenerateMockProductsClick(fragment, view);
                break;
            }
            case 6: {
                AppServiceFragment.onDbStatsClick(fragment, view);
                break;
            }
            case 7: {
                AppServiceFragment.onCheckDatabaseClick(fragment, view);
                break;
            }
            case 8: {
                AppServiceFragment.onBrokeDatabaseClick(fragment, view);
                break;
            }
            case 9: {
                AppServiceFragment.onBrokeTaxPayerIdClick(fragment, view);
                break;
            }
            case 10: {
                AppServiceFragment.onBrokeAppChecksumClick(fragment, view);
                break;
            }
            case 11: {
                AppServiceFragment.onBrokeDeviceFiscalIdClick(fragment, view);
                break;
            }
            case 12: {
                AppServiceFragment.onGetScheduleClick(fragment, view);
                break;
            }
            // Index 13 and any value outside 0 to 12 return to the previous screen.
            default: {
                AppServiceFragment.onBackClick(fragment, view);
            }
        }
    }
}
