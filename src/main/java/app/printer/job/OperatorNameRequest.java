/*
 * Sends the operator's name with the terminal id and suppresses repeats through the static
 * lastName, which every instance shares and OperatorNameReset clears. Building a message and
 * setting one from outside both compare the name with lastName. They mark the job skip when the
 * name matches and force is false, then store the new name.
 */
package app.printer.job;

import app.printer.base.BasePrintJob;

import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.Receipt2;
import app.model.User2;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OperatorNameRequest extends BasePrintJob {
	public final User2 user;
	public final PosApplication app;
	public final boolean force;
	public static String lastName;

	public OperatorNameRequest(Receipt2 receipt, PosApplication app, User2 user, boolean force) {
		super(receipt, PrintJobType.receipt);
		this.user = user;
		this.app = app;
		this.force = force;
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
		String _currentName = TextFormat.sanitizeText(user == null ? app.getString(R.string.waiter) : user.getShortName());
		// A null user and a name that is empty after sanitizing both fall back to the waiter
		// string.
		if (_currentName.isEmpty()) _currentName = app.getString(R.string.waiter);

		// the operator name is only sent again when it changed, unless forced
		if (!force && lastName != null && lastName.equals(_currentName)) {
			this.skip = true;
		}
		// lastName changes when the job is built, even if it is skipped or never sent. For
		// example, with two unforced requests for the same name, the first stores the name and the
		// second gets skip set.
		lastName = _currentName;

		return String.format(Locale.ENGLISH, "0#p%s\r%s\r", _currentName, app.getTerminalShortId());
	}

	@Override
	public final void setMessage(String message) {
		super.setMessage(message);
		Pattern p = Pattern.compile("0#p(.*)");
		if (message != null) {
			// Only the text before the first '\r' is matched, so the name runs from "0#p" up to
			// there; a message without that prefix leaves skip and lastName unchanged.
			Matcher m = p.matcher(message.split(String.valueOf('\r'))[0]);
			if (m.matches()) {
				String _currentName = m.group(1);

				if (!force && lastName != null && lastName.equals(_currentName)) {
					this.skip = true;
				}
				lastName = _currentName;
			}
		}
	}
}
