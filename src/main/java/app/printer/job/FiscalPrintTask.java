/*
 * Builds the command text for one of three fiscal-printer jobs, chosen by the constructor through
 * variant. Variant 0 prints a refundable deposit line from an OrderItem. Variant 1 prints a header
 * built from a Location. Variant 2 sends a tax-rate table from a map of Tax2 keyed by letter. Each
 * constructor stores its payload and then calls initMessage, so the message is fixed once the
 * object is built. Only variant 1 frames its own bytes and shortens the response timeout, and only
 * variant 0 adds failure handling and an alert when the response is unreadable.
 */
package app.printer.job;

import android.text.TextUtils;

import app.printer.base.BasePrintJob;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.MazoviaCharset;
import app.format.TextFormat;
import app.model.Location;
import app.model.Order;
import app.model.OrderItem;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.Tax2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import mapping.DeviceTypeMapper;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public final class FiscalPrintTask extends BasePrintJob {
	/**
	 * Selects the branch in every switch: 0 is deposit, 1 is location header and 2 is tax rates.
	 * Only the constructors set it.
	 */
	public final int variant;
	/**
	 * Holds an OrderItem for variant 0, a Location for variant 1 and a HashMap of Tax2 for variant
	 * 2. Each branch casts it to the type its variant expects.
	 */
	public final Serializable payload;

	@Override
	public byte[] getBytes() {
		switch (variant) {
		case 1: {
			String message = this.message;
			getTag();
			// The text is encoded with the Mazovia charset before framing, so every byte counts
			// and checksums refer to that encoding, not to UTF-16 characters.
			byte[] data = message.getBytes(new MazoviaCharset(MazoviaCharset.ALIASES));
			int dataLen = data.length;
			// payload is terminated with 0xFF, then framed by start bytes, checksum, end bytes and 0x10
			byte[] newData = Arrays.copyOf(data, dataLen + 1);
			newData[dataLen] = (byte) 0xFF;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(startBytes, 0, startBytes.length);
			for (byte b : newData) {
				out.write(b);
			}
			// The checksum is computed over the data including its 0xFF terminator but not over
			// startBytes.
			byte[] checksum = computeChecksum(newData);
			out.write(checksum, 0, checksum.length);
			out.write(endBytes, 0, endBytes.length);
			out.write(0x10);
			return out.toByteArray();
		}
		default:
			return super.getBytes();
		}
	}

	@Override
	public final String initMessage() {
		switch (variant) {
		case 0: {
			OrderItem deposit = (OrderItem) payload;
			// The first number is 10 when itemType is 7 and 6 otherwise. Math.abs prints the
			// amount and the price as positive even when they are negative.
			return String.format(Locale.ENGLISH, "%d$d%.2f/1\r%.2f\r", deposit.itemType == 7 ? 10 : 6,
					AppUtils.roundTo2Decimals(Math.abs(deposit.amount)), Math.abs(deposit.getRoundedPrice()));
		}
		case 1: {
			Location location = (Location) payload;
			// The printer model checked here gets a structured record of slash-separated fields.
			// Every other model gets plain lines padded to 50 characters.
			if (printer.printerModel == PrinterModel.NOVITUS_ONLINE) {
				StringBuilder doc = new StringBuilder();
				doc.append("4;");
				int nameLen = location.displayName.length();
				// Ceiling division gives the number of 25-character lines the name wraps to. A
				// 25-character name gives 1, a 26-character name gives 2, and an empty name gives
				// 0.
				doc.append(nameLen % 25 == 0 ? (nameLen / 25) : (nameLen / 25 + 1)).append(";4;2;");
				int tzLen = location.timezone.length();
				// Same line count for the timezone field at 50 characters per line. A
				// 101-character value gives 3.
				doc.append(tzLen % 50 == 0 ? (tzLen / 50) : (tzLen / 50 + 1)).append("#a");
				doc.append("1/0/1/" + TextFormat.wrapText(25, sanitize(location.displayName), "\r") + "\r");
				String firstName = sanitize(location.firstName);
				String middleName = sanitize(location.middleName);
				String lastName = sanitize(location.lastName);
				// TextUtils.isEmpty is true for null as well as "", so a null middle or last name
				// is printed as an empty field.
				if (TextUtils.isEmpty(middleName)) {
					middleName = "";
				}
				if (TextUtils.isEmpty(lastName)) {
					lastName = "";
				}
				// The "/" separator is written only when a last name is present, but the
				// surrounding carriage returns are always written.
				doc.append("1/0/7/4/0/5/" + firstName + '\r' + middleName + '\r' + (TextUtils.isEmpty(lastName) ? "" : "/") + '\r'
						+ lastName + '\r');
				String buildingNumber = sanitize(location.streetNumber);
				doc.append("1/0/2/3/" + sanitize(location.streetName) + "\r" + buildingNumber + "\r");
				doc.append("1/0/8/" + TextFormat.wrapText(50, sanitize(location.timezone), "\r") + "\r");
				return doc.toString();
			} else {
				String title = sanitize(location.displayName);
				String addressee = sanitize(location.getFullName());
				String address = sanitize(location.formatStreet());
				String nip = sanitize(location.timezone);
				String text = TextFormat.wrapText(50, title, "\n");
				// Each non-null part starts on a new line and is wrapped at 50 characters. A null
				// part is skipped with no blank line left for it.
				if (addressee != null) {
					text = DeviceTypeMapper.builderOf(text, "\n").append(TextFormat.wrapText(50, addressee, "\n")).toString();
				}
				if (address != null) {
					text = DeviceTypeMapper.builderOf(text, "\n").append(TextFormat.wrapText(50, address, "\n")).toString();
				}
				if (nip != null) {
					text = DeviceTypeMapper.builderOf(text, "\n").append(TextFormat.wrapText(50, nip, "\n")).toString();
				}
				String[] lines = text.split("\n");
				// The command prefix comes first, then every wrapped line padded to 50 characters
				// and ended with "\n".
				StringBuilder doc = new StringBuilder("0$f");
				for (String line : lines) {
					doc.append(TextFormat.padText(line, 50, true)).append("\n");
				}
				return doc.toString();
			}
		}
		default:
			// Rates are sent for letters A to G in that fixed order. Letters missing from the map
			// are sent as 99.99 by getRate.
			return String.format(Locale.ENGLISH, "7$p%.2f/%.2f/%.2f/%.2f/%.2f/%.2f/%.2f/", getRate("A"),
					getRate("B"), getRate("C"), getRate("D"), getRate("E"), getRate("F"), getRate("G"));
		}
	}

	@Override
	public void onPostExecute(OperationResult result, String taxId, PosApplication app, PrintJob job) {
		switch (variant) {
		case 0:
			super.onPostExecute(result, taxId, app, job);
			// The extra fiscal update runs only for a failed deposit job that has an order. A
			// taxId of "p" passes true as the final flag, and any other value passes false.
			if (result == OperationResult.FAILED && order != null) {
				if ("p".equals(taxId)) {
					PrinterUtils.handleFiscalUpdate(taxId, order, result, app, printer, type, job, true);
				} else {
					PrinterUtils.handleFiscalUpdate(taxId, order, result, app, printer, type, job, false);
				}
			}
			break;
		default:
			super.onPostExecute(result, taxId, app, job);
			break;
		}
	}

	/**
	 * Returns 99.99 for a missing key or status 2, 98.99 for status 3, and the stored rate
	 * otherwise. The cast requires the payload to be a HashMap, so only variant 2 can call it.
	 */
	public double getRate(String id) {
		double rate;
		Tax2 tax = (Tax2) ((HashMap) payload).get(id);
		if (tax != null) {
			rate = tax.rate;
			int type = tax.status;
			if (2 == type) {
				rate = 99.99;
			} else if (3 == type) {
				rate = 98.99;
			}
		} else {
			rate = 99.99;
		}
		return rate;
	}

	public FiscalPrintTask(Order order, OrderItem deposit, Receipt2 copyOf) {
		super(copyOf, PrintJobType.refundable_deposit);
		this.variant = 0;
		this.payload = deposit;
		this.order = order;
		// initMessage reads variant and payload, so it must run after both are assigned.
		message = initMessage();
	}

	public FiscalPrintTask(Receipt2 copyOf, HashMap taxes) {
		super(copyOf, PrintJobType.other);
		this.variant = 2;
		payload = taxes;
		message = initMessage();
	}

	public FiscalPrintTask(Location location, Receipt2 copyOf) {
		super(copyOf, PrintJobType.other);
		this.variant = 1;
		this.payload = location;
		message = initMessage();
	}

	@Override
	public void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 originalJob) {
		switch (variant) {
		case 0:
			super.onUnableToReadResponse(app, job, originalJob);
			// The fiscalization alert is raised after the base class has handled the unreadable
			// response.
			PrinterUtils.showFiscalAlert(order, job, originalJob, app, AlertType.fiscalizationAlert);
			break;
		default:
			super.onUnableToReadResponse(app, job, originalJob);
			break;
		}
	}
	@Override
	public final boolean isFiscalized() {
		// Every variant reports itself as fiscalized.
		switch (variant) {
		case 1:
			return true;
		default:
			return true;
		}
	}

	@Override
	public long getResponseTimeout() {
		switch (variant) {
		case 1:
			// Variant 1 waits 800 units instead of the base timeout.
			return 800L;
		default:
			return super.getResponseTimeout();
		}
	}

}
