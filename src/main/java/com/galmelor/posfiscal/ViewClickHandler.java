/*
 * Dispatches a click to one of seven static methods chosen by selector, handing each only the
 * clicked view. Selectors 0 to 5 each have their own case. Any other value, including negatives
 * and values of 6 or more, goes to CustomSearchView.focusSearchField, and no state besides
 * selector is held.
 */
package com.galmelor.posfiscal;

import android.view.View;

import com.galmelor.posfiscal.ui.dialog.payment_terminal.PaymentTerminalDialog;
import com.galmelor.posfiscal.ui.settings.crk_status.CRKStatusFragment;
import com.galmelor.posfiscal.utils.custom_view.CustomDocumentSearchView;
import com.galmelor.posfiscal.utils.custom_view.CustomSearchView;

public final class ViewClickHandler implements View.OnClickListener {

	public final int selector;

	public ViewClickHandler(int selector) {
		this.selector = selector;
	}

	@Override
	public final void onClick(View view) {
		switch (selector) {
			case 0:
				FiscalActivity.ignoreClickTwo(view);
				break;
			case 1:
				FiscalActivity.ignoreClickOne(view);
				break;
			case 2:
				FiscalActivity.ignoreClickThree(view);
				break;
			case 3:
				PaymentTerminalDialog.onCancelClicked(view);
				break;
			case 4:
				CRKStatusFragment.postSyncOnDemand(view);
				break;
			case 5:
				CustomDocumentSearchView.focusSearchField(view);
				break;
			default:
				CustomSearchView.focusSearchField(view);
				break;
		}
	}

}
