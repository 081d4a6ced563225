/*
 * Builds the "strns" status request and reads the device's STX/ETX-framed reply. processResponse
 * returns UNKNOWN for an empty reply. It returns SUCCESS when RECEIPT_PATTERN is found in the
 * reply, FAILED when the inherited error or failure checks flag it, and UNKNOWN otherwise.
 * onPostExecute matches the same pattern again and joins its ten captured groups with localized
 * labels into one text. That text goes to a toast and the info log, while a reply that does not
 * match gives an error toast and a warning log.
 */
package app.print.sub;

import android.text.TextUtils;
import android.widget.Toast;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import logging.Logger;
import app.model.Receipt2;
import app.model.TextUtil;
import app.fiscal.base.ReceiptBase;
import app.util.StringHelpers;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReceiptStatusTask extends ReceiptBase {

	/**
	 * The reply is framed by STX and ETX with tab-separated fields. Group 1 is the optional single
	 * character after "to", groups 2 to 8 are the digits after va to vg, group 9 follows re and
	 * group 10 follows fp, and the ".+" fields in between are skipped.
	 */
	public static final Pattern RECEIPT_PATTERN = Pattern.compile("\\x02strns\\tto(.?)\\t.+\\tva(\\d+)\\tvb(\\d+)\\tvc(\\d+)\\tvd(\\d+)\\tve(\\d+)\\tvf(\\d+)\\tvg(\\d+)\\t.+\\tre(\\d+)\\tfp(\\d+)\\t.*\\x03");

	public ReceiptStatusTask(final Receipt2 receipt) {
		super(receipt, PrintJobType.receipt);
		// Holds the same request text that initMessage returns, so the field and the method agree.
		this.message = "strns\t";
	}

	@Override
	public final String initMessage() {
		return "strns\t";
	}

	@Override
	public final long getResponseTimeout() {
		return 800L;
	}

	@Override
	public final OperationResult processResponse(final String response, final PosApplication posApplication) {
		// Null or empty text leaves the outcome UNKNOWN rather than FAILED.
		if (TextUtils.isEmpty(response)) {
			return OperationResult.UNKNOWN;
		}

		final Matcher receiptMatcher = RECEIPT_PATTERN.matcher(response);
		// find searches anywhere, so bytes around the frame are allowed. Because this check comes
		// first, a matching reply is SUCCESS even if it would also pass the error checks.
		if (receiptMatcher.find()) {
			return OperationResult.SUCCESS;
		}
		if (isErrorResponse(response) || isFailureResponse(response)) {
			return OperationResult.FAILED;
		}

		return OperationResult.UNKNOWN;
	}

	@Override
	public final void onPostExecute(final OperationResult result, final String response, final PosApplication posApplication, final PrintJob printJob) {
		// Matches again from the raw text, so what is shown depends only on the response and not
		// on result.
		final Matcher receiptMatcher = RECEIPT_PATTERN.matcher(response);

		if (receiptMatcher.find()) {
			final StringBuilder statusText = new StringBuilder();
			// each group is appended before the label that follows it
			TextUtil.appendLabel(posApplication, R.string.strns_rn, new StringBuilder(), " ", statusText);
			TextUtil.appendLabel(posApplication, R.string.strns_a, StringHelpers.appendGroup(receiptMatcher, 1, statusText, '\n'), " A: ", statusText);
			TextUtil.appendLabel(posApplication, R.string.strns_a, StringHelpers.appendGroup(receiptMatcher, 2, statusText, '\n'), " B: ", statusText);
			TextUtil.appendLabel(posApplication, R.string.strns_a, StringHelpers.appendGroup(receiptMatcher, 3, statusText, '\n'), " C: ", statusText);
			TextUtil.appendLabel(posApplication, R.string.strns_a, StringHelpers.appendGroup(receiptMatcher, 4, statusText, '\n'), " D: ", statusText);
			TextUtil.appendLabel(posApplication, R.string.strns_a, StringHelpers.appendGroup(receiptMatcher, 5, statusText, '\n'), " E: ", statusText);
			TextUtil.appendLabel(posApplication, R.string.strns_a, StringHelpers.appendGroup(receiptMatcher, 6, statusText, '\n'), " F: ", statusText);
			TextUtil.appendLabel(posApplication, R.string.strns_a, StringHelpers.appendGroup(receiptMatcher, 7, statusText, '\n'), " G: ", statusText);
			TextUtil.appendLabel(posApplication, R.string.strns_re, StringHelpers.appendGroup(receiptMatcher, 8, statusText, '\n'), " ", statusText);
			TextUtil.appendLabel(posApplication, R.string.strns_fp, StringHelpers.appendGroup(receiptMatcher, 9, statusText, '\n'), " ", statusText);
			// The fp digits close the text with no label after them.
			statusText.append(receiptMatcher.group(10));

			posApplication.showToast(statusText.toString(), Toast.LENGTH_SHORT);
			Logger.info(this, statusText.toString());
		} else {
			posApplication.showToast(posApplication.getString(R.string.strns_error), 2);
			Logger.w(this, "status incorrect: " + response);
		}
	}
}
