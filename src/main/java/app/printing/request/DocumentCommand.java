/*
 * Builds one of five fiscal printer commands from a typed payload, then tailors the sent bytes,
 * timeout, response check and completion handling to that type. Each constructor fixes
 * commandType, stores the payload and usually the order, and then builds message through
 * initMessage, which casts payload according to the type. Refund, payment and alert-line commands
 * feed failures back to the order through the shared fiscal update helper. Location and ingredient
 * commands only run the base handling. getBytes and processResponse work together for alert lines:
 * an active line is sent as a short framed record and counted as a success without reading the
 * reply.
 */
package app.printing.request;

import mapping.DeviceTypeMapper;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Ingredient;
import app.model.OrderItem;
import app.model.Order;
import app.model.Payment;
import app.model.Receipt2;
import app.model.Location;
import app.enums.PrintJobType;
import app.enums.OperationResult;
import app.printing.base.FiscalCommand;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * commandType is fixed by the constructor used, and the class of payload depends on it: 0
 * OrderItem, 1 Payment, 2 AlertLine, 3 Location, 4 ingredient map.
 */
public final class DocumentCommand extends FiscalCommand
{
	public final Object payload;
	public final int commandType;

	public DocumentCommand (Location unit, Receipt2 receipt2)
	{
		super(receipt2, app.enums.PrintJobType.other);
		this.commandType = 3;
		this.payload = unit;
		this.message = initMessage();
	}

	public DocumentCommand (Order order, OrderItem refund, Receipt2 receipt2)
	{
		super(receipt2, app.enums.PrintJobType.refundable_deposit);
		this.commandType = 0;
		this.payload = refund;
		this.order = order;
		this.message = initMessage();
	}

	public DocumentCommand (Receipt2 receipt, Order order, Payment payment)
	{
		super(receipt, app.enums.PrintJobType.receipt);
		this.commandType = 1;
		this.order = order;
		this.payload = payment;
		this.message = initMessage();
	}

	/**
	 * message is built before order and payload are assigned. This works only because the
	 * alert-line branch of initMessage reads neither field.
	 */
	public DocumentCommand (Receipt2 receipt, Order order, AlertLine alertLine)
	{
		super(receipt, PrintJobType.receipt);
		this.commandType = 2;

		this.message = initMessage();
		this.order = order;
		this.payload = alertLine;
	}

	public DocumentCommand (Receipt2 receipt2, HashMap<String, Ingredient> ingredient) {
		super(receipt2, app.enums.PrintJobType.other);
		this.commandType = 4;
		this.payload = ingredient;
		this.message = initMessage();
	}

	/**
	 * Returns a four-character code for the ingredient under the key. A missing key or status 2
	 * gives "????", status 3 gives "====", zero gives "0000", and any other quantity is given in
	 * hundredths, zero-padded by magnitude. For example, 0.5 gives "0050", 2.5 gives "0250" and
	 * 12.5 gives "1250". It casts payload, so it works only when payload is the ingredient map.
	 */
	public String ingredientCode (String code) {
		String result = "????";
		HashMap<String, Ingredient> map = (HashMap<String, Ingredient>) payload;

		Ingredient ingredient = map.get(code);
		if (ingredient != null) {
			double qty = ingredient.quantity;
			int status = ingredient.status;
			if (2 == status) {
				result = "????";
			} else if (3 == status) {
				result = "====";
			} else if (qty == 0.0) {
				result = "0000";
			} else {
				if (qty < 1.0) {
					result = "00" + String.valueOf((int) (qty * 100.0));
				}
				else if (qty < 10.0) {
					result = "0" + String.valueOf((int) (qty * 100.0));
				}
				else {
					result = String.valueOf((int) (qty * 100.0));
				}
			}
		} else {
            result = "????";
        }

		return result;
	}

	@Override
	public byte[] getBytes() {
		byte [] data = null;

		switch (commandType)
		{
			case 2:
			{
				AlertLine alertLine = (AlertLine) payload;
				// A missing or dismissed alert line falls back to the base bytes. Otherwise the
				// message is replaced by ESC, the "+" text and a TAB byte.
				if (alertLine == null || alertLine.dismissed)
				{
					data = super.getBytes();
				}
				else
				{
					String name = TextFormat.removeDiacritics("+");
					data = name.getBytes(CHARSET);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					stream.write((int) 27);
					stream.write(data, 0, data.length);
					stream.write((int) 9);
					data = stream.toByteArray();
				}
			}
			break;

			default:
				data = super.getBytes();
				break;
		}

		return data;
	}

	@Override
	public long getResponseTimeout() {
		switch (commandType)
		{
			// Location headers and ingredient reports get a fixed 600 timeout; other types use the
			// base value.
			case 3:
				return 600L;

			case 4:
				return 600L;

			default:
				return super.getResponseTimeout();

		}
	}

	@Override
	public final String initMessage() {

		String result = "";

		switch (commandType)
		{
			case 0:
			{
				OrderItem refund = (OrderItem) payload;
				// amount is the absolute price rounded to two decimals, deposit is the absolute
				// rounded price, and quantity is their ratio rounded to two decimals. For example,
				// a price of -7.50 with a rounded price of 2.50 gives 7.5, 2.5 and 3.0.
				double amount = AppUtils.roundTo2Decimals(Math.abs(refund.price));
				double deposit = Math.abs(refund.getRoundedPrice());
				double qty = AppUtils.roundTo2Decimals(amount / deposit);
				try {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					stream.write("r".getBytes(CHARSET));
					// Refund items of type 7 select sub-letter c; all others select a.
					stream.write(refund.type == 7 ? "c".getBytes(CHARSET) : "a".getBytes(CHARSET));

					stream.write(27);
					stream.write(129);
					// Escape 129 introduces the deposit-times-quantity text and escape 130 the
					// total. A line feed then precedes the item name, cut to 40 characters and
					// upper-cased.
					String doc = TextFormat.formatDecimal(deposit) + "*" + TextFormat.formatDecimal(qty);
					stream.write(doc.getBytes(CHARSET));

					stream.write(27);
					stream.write(130);

					byte[] data = TextFormat.formatDecimal(amount).getBytes(CHARSET);
					stream.write(data);

					stream.write(10);
					data = (TextFormat.ellipsize(refund.name, 40).toUpperCase()).getBytes(CHARSET);
					stream.write(data);
					result = new String(stream.toByteArray(), CHARSET);
				} catch (IOException e) {
					e.toString();
				}
			}
			break;


			case 1: // payment command
			{
				StringBuilder paymentCode = new StringBuilder ("R");

				Payment pmt = (Payment) payload;
				int deviceCode = pmt.deviceCode;
				String code = "A";

				// Device code 0, or an ordinal not listed below, keeps the default code A. For
				// example, an ordinal of 9 yields R+N followed by the formatted payment amount.
				if (deviceCode != 0) {
					switch (DeviceTypeMapper.ordinal(deviceCode)) {
						case 0:
							code = "E";
							break;

						case 1:
							code = "G";
							break;

						case 2:
						case 6:
						case 12:
							code = "t";
							break;

						case 3:
						case 9:
						case 10:
							code = "+N";
							break;

						case 4:
							code = "H";
							break;
					}
				}

				paymentCode.append(code);
				paymentCode.append(TextFormat.formatDecimal(pmt.amount));
				result = paymentCode.toString();
				break;
			}

			case 3:
			{
				Location address = (Location) payload;
				// code holds the formatted street and street holds the timezone. Each of the three
				// optional fields is added only when sanitize returns non-null.
				String name = sanitize(address.displayName);
				String company = sanitize(address.getFullName());
				String code = sanitize(address.formatStreet());
				String street = sanitize(address.timezone);

				// Every field is padded to 42 characters and broken into 42-character lines. Only
				// the first line carries the h prefix, and later fields are joined with a newline.
				String nameLine = TextFormat.padText(name, 42, true);
				nameLine = TextFormat.chunkText(42, nameLine, String.valueOf('\n'));
				nameLine = "h" + nameLine;

				if (company != null)
				{
					String line = TextFormat.padText(company, 42, true);
					line = TextFormat.chunkText(42, line, String.valueOf('\n'));
					nameLine = DeviceTypeMapper.newBuilder(nameLine, "\n").append(line).toString();
				}

				if (code != null)
				{
					String line = TextFormat.padText(code, 42, true);
					line = TextFormat.chunkText(42, line, String.valueOf('\n'));
					nameLine = DeviceTypeMapper.newBuilder(nameLine, "\n").append(line).toString();
				}

				if (street != null)
				{
					String line = TextFormat.padText(street, 42, true);
					line = TextFormat.chunkText(42, line, String.valueOf('\n'));
					nameLine = DeviceTypeMapper.newBuilder(nameLine, "\n").append(line).toString();
				}

				result = nameLine;
				break;
			}
			case 2:
				try {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					stream.write("T".getBytes(CHARSET));
					stream.write((int) 27);
					stream.write((int) 129);
					byte [] bytes = ("c").getBytes(CHARSET);
					stream.write(bytes);

					result = new String(stream.toByteArray(), CHARSET);
				} catch (IOException e) {
					e.toString();
				}
				break;

			case 4:
			default:
			{
				// Codes for keys A through G are appended in that order after KD; a key absent
				// from the map contributes ????.
				StringBuilder builder = new StringBuilder ("KD");
				builder.append(ingredientCode("A"));
				builder.append(ingredientCode("B"));
				builder.append(ingredientCode("C"));
				builder.append(ingredientCode("D"));
				builder.append(ingredientCode("E"));
				builder.append(ingredientCode("F"));
				builder.append(ingredientCode("G"));

				result = builder.toString();
			}
			break;
		}

		return result;
	}


	@Override
	public void onPostExecute(OperationResult result, String response,
			PosApplication application, PrintJob job) {
		// Location and ingredient commands only run the base handling. Payment and alert-line
		// failures update the order's fiscal state when an order is present.
		switch (commandType)
		{
			case 4:
			case 3:
				super.onPostExecute(result, response, application, job);
				break;

			case 1:
			case 2:
				super.onPostExecute(result, response, application, job);

				if (result == OperationResult.FAILED && order != null)
					PrinterUtils.handleFiscalUpdate(response, order, result, application, printer, type, job, false);

				break;

			case 0:
				super.onPostExecute(result, response, application, job);

				if (result == OperationResult.FAILED && order != null)
				{
					// For refunds, the last flag is true only when the failure response is exactly
					// "p".
					if ("p".equals(response))
						PrinterUtils.handleFiscalUpdate(response, order, result, application, printer, type, job, true);
					else
						PrinterUtils.handleFiscalUpdate(response, order, result, application, printer, type, job, false);
				}
				break;

			default:
				super.onPostExecute(result, response, application, job);
				break;
		}
	}

	@Override
	public OperationResult processResponse(String response, PosApplication application)
	{
		OperationResult type = OperationResult.UNKNOWN;

		switch (commandType)
		{
			// An active alert line is reported as a success without inspecting the response,
			// matching the custom bytes that getBytes sends.
			case 2:
				AlertLine alertLine = (AlertLine) payload;
				if (alertLine != null && !alertLine.dismissed)
					type = OperationResult.SUCCESS;
				else
					type = super.processResponse(response, application);

				break;

			default:
				type = super.processResponse(response, application);
				break;
		}

		return type;
	}
}
