/*
 * Holds a set of public string fields, a time taken from Clock when the object is created, a
 * double, and the PaymentProvider given to the constructor, and toString renders them all as JSON
 * through Gson.
 */
package app.format;

import com.google.gson.GsonBuilder;

import app.model.PaymentProvider;
import time.Clock;

import java.util.Date;

public final class Receipt2 {

    // the field names are the keys of the JSON written by toString()
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String l;
    public Date a = Clock.now();
    public double k = 0;
    public final PaymentProvider m;

    public Receipt2(PaymentProvider owner) {
        this.m = owner;


    }

    @Override
    public String toString() {
        // Dates use a day, abbreviated month, year and 24-hour time pattern.
        return new GsonBuilder().setDateFormat("dd-MMM-yyyy HH:mm:ss").create().toJson(this);
    }
}
