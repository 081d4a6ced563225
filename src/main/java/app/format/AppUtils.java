/*
 * Static helpers shared across the point-of-sale app: timestamp formatting, quiet closing,
 * sleeping and thread joining, order labels and order numbering, storage and permission checks,
 * device detection and Sentry tags. The single-thread executor declared here is also where
 * ConfigStore saves its config files, so those writes run one at a time in the order they were
 * submitted. setSentryTags reads the server URL through ConfigStore's static instance, so that
 * instance has to be created first. Order numbers are kept in SharedPreferences, so the sequence
 * continues across app restarts.
 */
package app.format;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import app.database.AppConstants;
import mapping.DeviceTypeMapper;
import app.model.Counter;
import app.model.Location;
import app.model.OrderKind;
import app.model.PostalAddress;
import app.model.Terminal;
import app.model.User2;
import app.model.TextUtil;
import time.Clock;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import io.sentry.Sentry;

import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class AppUtils implements AppConstants {
    /**
     * A single formatter instance shared by every caller; the pattern gives day-month-year with
     * 24-hour time, and the English locale fixes the digits whatever the device language.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    /**
     * Runs one task at a time in submission order; ConfigStore.setConfigValue queues its file
     * saves here, so saves never overlap.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static String currentDateTime() {
        return dateTimeFormat.format(Clock.now());
    }

    /**
     * A null argument is ignored, and an IOException from close is swallowed, so callers can use
     * this in cleanup paths without their own try block.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
        }
    }


    /**
     * Picks one label from the first filled field in this order: client name (only for client
     * orders), description, contact person, phone, formatted address with optional suffix, postal
     * code. Each fallback after the name gets a localized prefix. A null address gives null, and
     * so does an address with none of these fields.
     */
    public static String buildOrderDescription(PostalAddress address, Context context) {
        String text = null;
        if (address != null) {
            // The name branch needs the kind to be client and at least one name part present; a
            // client order with no name falls through to the other fields.
            if ((address.kind == OrderKind.client) && ((!TextUtils.isEmpty(address.firstName)) || (!TextUtils.isEmpty(address.lastName)))) {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(address.firstName)) {
                    sb.append(address.firstName);
                    if (!TextUtils.isEmpty(address.lastName)) {
                        sb.append(" ");
                        sb.append(address.lastName);
                    }
                } else if (!TextUtils.isEmpty(address.lastName)) {
                    sb.append(address.lastName);
                }
                text = sb.toString();
            } else if (address.description != null && !address.description.isEmpty()) {
                text = address.description;
            } else if (address.contactPerson != null && !address.contactPerson.isEmpty()) {
                text = context.getString(R.string.lc_payment_del_person) + " " + address.contactPerson;
            } else if (address.phone != null && !address.phone.isEmpty()) {
                text = context.getString(R.string.lc_payment_del_phone) + " " + address.phone;
            } else if (address.hasAddress()) {
                if (address.addressSuffix != null) {
                    text = context.getString(R.string.lc_payment_del_address) + " " + address.formatAddress() + " " + address.addressSuffix;
                } else {
                    text = context.getString(R.string.lc_payment_del_address) + " " + address.formatAddress();
                }
            } else if (address.postalCode != null && !address.postalCode.isEmpty()) {
                text = context.getString(R.string.lc_payment_del_postal) + " " + address.postalCode;
            }

            // The platform is loaded before the check below reads typeId and extraData.
            if (address.kind == OrderKind.client) {
                if (address.platform != null)
                    address.platform.load();
            }

            // Only platform type 7 on a client order adds a storefront symbol. extraData must be
            // JSON with a "Symbol" key; the symbol is appended after a comma, or becomes the whole
            // label when nothing else matched.
            if (address.platform != null && address.platform.typeId == 7 && address.kind == OrderKind.client && address.platform.extraData != null) {

                try {
                    JSONObject deliveryInfo = new JSONObject(address.platform.extraData);
                    String symbol = deliveryInfo.getString("Symbol");
                    if (symbol != null)
                        text = text == null ? context.getString(R.string.lc_storefront_delivery_order) + " " + symbol :
                                text + ", " + context.getString(R.string.lc_storefront_delivery_order) + " " + symbol;
                } catch (Exception e) {
                    e.toString();
                }

            }
        }

        return text;
    }

    /**
     * Free space is the available block count times the block size on the data partition, cut to
     * whole MB by integer division. Example: 500 expected and 320 MB free gives 180; 600 MB free
     * gives 0.
     */
    public static long getMissingStorageMb(int expectedMb) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long totalBytes = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        long freeMb = totalBytes / (1024 * 1024);
        if (freeMb < expectedMb)
            return expectedMb - freeMb;
        return 0;
    }

    /**
     * Synchronized so two callers cannot read the same stored maximum and hand out the same
     * number. The result skips every multiple of offlineModNumber: with 10, a stored 8 gives 9,
     * and a stored 9 gives 11 instead of 10. offlineModNumber must not be zero, since the
     * remainder operator would throw ArithmeticException.
     */
    public static synchronized int nextOrderNumber(int offlineModNumber, PosApplication context) {
        int nr;
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences
                ("GalmeLorPreferences", Context.MODE_PRIVATE);
        int lastOrderNo = sharedPreferences.getInt("pref_secondary_order_no_max", 0);

        if ((lastOrderNo + 1) % offlineModNumber == 0) {
            nr = lastOrderNo + 2;
        } else {
            nr = lastOrderNo + 1;
        }
        // apply() writes asynchronously; the in-memory preference value is updated at once, so the
        // next call sees the new maximum.
        sharedPreferences.edit().putInt("pref_secondary_order_no_max", nr).apply();
        return nr;
    }

    /**
     * Null user gives an empty string; with both name parts empty the username is returned, with
     * one empty the other part alone.
     */
    public static String formatFullName(User2 user) {
        if (user == null)
            return "";

        boolean firstName = TextUtils.isEmpty(user.firstName);
        boolean lastName = TextUtils.isEmpty(user.lastName);

        if (firstName && lastName)
            return user.username;
        else if (firstName)
            return user.lastName;
        else if (lastName)
            return user.firstName;
        return TextUtil.concat( user.firstName , " " , user.lastName);
    }

    /**
     * The first disabled-modules entry whose type DeviceTypeMapper matches to the module id
     * decides the result; with no location, no list, or no match the module counts as available.
     */
    public static boolean isAvailableForLocation(int moduleID, Location location) {

        if ((location != null) && (location.disabledModules != null))
            for (Counter module : location.disabledModules) {
                if (DeviceTypeMapper.matches(module.moduleType, moduleID))
                    return !module.disabled;
            }
        return true;
    }

    /**
     * True only for four exact model and manufacturer pairs reported by Build.
     */
    public static boolean isNovitusDevice() {
        return ("NOVITUS NEXT".equals(Build.MODEL) && "freescale".equals(Build.MANUFACTURER)) ||
                ("NOVITUS ONE".equals(Build.MODEL) && "freescale".equals(Build.MANUFACTURER)) ||
                ("Next Pro".equals(Build.MODEL) && "Novitus".equals(Build.MANUFACTURER)) ||
                ("One Pro".equals(Build.MODEL) && "Novitus".equals(Build.MANUFACTURER));
    }

    /**
     * Chooses one permission list by SDK level: 33 and up uses notificationPermissions, 31 and 32
     * use scanPermissions, older levels use legacyPermissions. It returns false at the first
     * permission not granted, and true when every one in the chosen list is granted, including an
     * empty list.
     */
    public static boolean hasRequiredPermissions(PosApplication context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (String permission : AppConstants.notificationPermissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            for (String permission : AppConstants.scanPermissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            for (String permission : AppConstants.legacyPermissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Waits for the thread to finish; a null thread is ignored, and an interrupt ends the wait
     * early without rethrowing.
     */
    public static void joinThread(Thread t) {
        try {
            if (t != null)
                t.join();
        } catch (InterruptedException iex) {
            t.getName();
        }
    }

    /**
     * Tags every later Sentry event with build, SDK, device and server details. A missing or
     * unreadable server URL is reported as an empty string.
     */
    public static void setSentryTags(PosApplication context) {
        Sentry.setExtra("version", context.getBuildVersionName());
        Sentry.setTag("build_type", PosApplication.getBuildType().name());
        Sentry.setTag("version", context.getBuildVersionName());
        Sentry.setTag("version_code", String.valueOf(context.getBuildVersionCode()));
        Sentry.setTag("android_sdk", String.valueOf(Build.VERSION.SDK_INT));

        String url = "";

        try {
            url = ConfigStore.getConfigValue("config.ini", "pref_url_server");
            if (url == null) url = "";

        } catch (Exception ex) {
            ex.toString();
        }

        Sentry.setTag("server_url", url);
        Sentry.setTag("producer_name", Build.MANUFACTURER);
        Sentry.setTag("device_name", Build.MODEL);

        try {
            url = ConfigStore.getConfigValue("config.ini", "pref_url_server");
            if (url == null) url = "";

        } catch (Exception ex) {
            ex.toString();
            url = "";
        }


        Sentry.setTag("server_url", url);
        // The tag value is the Settings.Secure ANDROID_ID for this device.
        Sentry.setTag("terminal_clientId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Does nothing unless both a Terminal instance and a current location exist; then it sets the
     * Sentry user plus matching extras and tags.
     */
    public static void setSentryLocationContext(PosApplication posApplication) {
        Terminal terminal = Terminal.getInstance();
        if (terminal != null) {
            Location location = posApplication.getCurrentLocation();
            if (location != null) {
                io.sentry.protocol.User sentryUser = new io.sentry.protocol.User();
                sentryUser.setEmail(terminal.email);
                sentryUser.setId(posApplication.getTerminalShortId());
                sentryUser.setUsername(location.displayName);
                HashMap<String, String> settings = new HashMap<>();
                settings.put("location_id_number", location.code);
                settings.put("location_id", location.id.toString());
                // Reported as true when the location has no creation date or that date lies after
                // the current clock time.
                settings.put("location_paid", String.valueOf(location.createdDate == null || location.createdDate.after(Clock.now())));
                sentryUser.setData(settings);
                Sentry.setUser(sentryUser);
                Sentry.setExtra("location_id", location.id.toString());
                Sentry.setExtra("location_id_number", location.code);
                Sentry.setExtra("terminal_short_id", posApplication.getTerminalShortId());
                Sentry.setTag("location_id", location.id.toString());
                Sentry.setTag("location_id_number", location.code);
                Sentry.setTag("location_name", location.displayName);
                Sentry.setTag("terminal_short_id", posApplication.getTerminalShortId());
            }
        }
    }

    /**
     * Scales by 100, rounds half up to a long and scales back: 1.236 becomes 123.6, then 124, then
     * 1.24.
     */
    public static double roundTo2Decimals(double d) {
        return (double) Math.round(d * Math.pow(10, (long) (2))) / Math.pow(10, 2);
    }

    /**
     * An anonymous Runnable names the thread as EnclosingClass.method-anonymous; any other
     * Runnable uses its simple class name. A null Runnable reaches the else branch, and its
     * NullPointerException is swallowed, so the thread keeps its old name.
     */
    public static void nameCurrentThread(Runnable r) {
        try {
            String name = "";
            if ((r != null) && (r.getClass().isAnonymousClass()) && (r.getClass().getEnclosingClass() != null) &&
                    (r.getClass().getEnclosingMethod() != null))
                name = r.getClass().getEnclosingClass().getSimpleName() + "." + r.getClass().getEnclosingMethod().getName() + "-anonymous";
            else
                name = r.getClass().getSimpleName();
            Thread.currentThread().setName(name);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * An interrupt ends the sleep early and the method returns normally.
     */
    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            return;
        }
    }
}
