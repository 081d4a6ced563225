/*
 * Sends the operator name with a "0#q" prefix and clears OperatorNameRequest.lastName. The next
 * name request is then sent even if its name matches the last one.
 */
package app.printer.job;

import app.printer.base.BasePrintJob;

import app.enums.PrintJobType;
import app.model.Receipt2;
import app.model.User2;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OperatorNameReset extends BasePrintJob {
	public final User2 user;
	public final PosApplication app;

	public OperatorNameReset(Receipt2 receipt, PosApplication app, User2 user) {
		super(receipt, PrintJobType.receipt);
		this.user = user;
		this.app = app;
		this.message = initMessage();
	}

	@Override
	public final boolean isReceiptRequired() {
		return true;
	}

	@Override
	public final String initMessage() {
		PosApplication app = this.app;
		User2 user = this.user;
		String _currentName = user == null ? app.getString(R.string.waiter) : user.getShortName();

		// The clearing happens when the job is built, not when it is sent.
		OperatorNameRequest.lastName = null;
		return String.format(Locale.ENGLISH, "0#q%s\r%s\r", _currentName, app.getTerminalShortId());
	}

	@Override
	public final void setMessage(String message) {
		super.setMessage(message);
		Pattern p = Pattern.compile("0#q(.*)");
		if (message != null) {
			// Only the first '\r'-separated part is checked; a message starting with "0#q" clears
			// lastName again, and any other message leaves it as it is.
			Matcher m = p.matcher(message.split(String.valueOf('\r'))[0]);
			if (m.matches()) {
				OperatorNameRequest.lastName = null;
			}
		}
	}
}
