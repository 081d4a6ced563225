/*
 * Address and contact record that renders its address parts and note into one display line.
 * formatDisplay reaches formatAddress through hasAddress and then calls it again, so the address
 * text is composed twice per display call.
 */
package app.model;

import android.text.TextUtils;

import app.enums.EnumCodec;
import mapping.DeviceTypeMapper;

public final class PostalAddress extends BaseRecord {
    public OrderKind kind;
    public String label;
    public String line1;
    public String line2;
    public String note;
    public String number;
    public String postalCode;
    public String region;
    public String street;
    public String unit;
    public String city;
    public String country;
    public String phone;
    public String email;
    public Client2 platform;
    public String nip;
    public String firstName;
    public String lastName;
    public String description;
    public String contactPerson;
    public String addressSuffix;

    /**
     * Joins the trimmed parts through EnumCodec.concat2 and DeviceTypeMapper.newBuilder. It starts
     * with line1 followed by a space. Next come street and number with a slash between them when
     * both are present, or whichever one is present. Last comes the unit in parentheses after a
     * space. Blank parts are skipped, but the unit is tested without trimming, so a unit of only
     * spaces still adds the parenthesised part.
     */
    public final String formatAddress() {
        String str = this.line1;
        String result = "";
        if (str != null && str.trim().length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(result);
            builder.append(this.line1.trim());
            result = EnumCodec.concat2(builder.toString(), " ");
        }
        String street = this.street;
        if (street == null || street.trim().length() <= 0 || this.number == null || this.number.trim().length() <= 0) {
            String streetOnly = this.street;
            if (streetOnly != null && streetOnly.trim().length() > 0) {
                result = DeviceTypeMapper.newBuilder(result).append(this.street.trim()).toString();
            } else if (this.number != null && this.number.trim().length() > 0) {
                result = DeviceTypeMapper.newBuilder(result).append(this.number.trim()).toString();
            }
        } else {
            String withStreet = DeviceTypeMapper.newBuilder(result).append(this.street.trim()).toString();
            result = DeviceTypeMapper.newBuilder(EnumCodec.concat2(withStreet, "/")).append(this.number.trim()).toString();
        }
        if (this.unit != null && this.unit.length() > 0) {
            StringBuilder builder = DeviceTypeMapper.newBuilder(EnumCodec.concat2(EnumCodec.concat2(result, " "), "("));
            builder.append(this.unit.trim());
            result = EnumCodec.concat2(builder.toString(), ")");
        }
        return result;
    }

    /**
     * Gives the address text, then the trimmed note after a comma and space when both exist;
     * returns null rather than an empty string when both are absent.
     */
    public final String formatDisplay() {
        StringBuilder builder = new StringBuilder();
        if (hasAddress()) {
            builder.append(formatAddress());
        }
        String str = this.note;
        if (str != null && str.trim().length() > 0) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(this.note.trim());
        }
        String text = builder.toString();
        if (text.isEmpty()) {
            return null;
        }
        return builder.toString();
    }

    /**
     * True when formatAddress yields a non-empty string, which a non-blank line1 alone already
     * does.
     */
    public final boolean hasAddress() {
        return !TextUtils.isEmpty(formatAddress());
    }
}
