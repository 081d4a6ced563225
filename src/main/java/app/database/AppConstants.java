/*
 * Shared constants: preference key names and the Android permission groups requested together.
 */
package app.database;

import android.Manifest;

public interface AppConstants
{
	/**
	 * Preference keys as plain strings; the nine customizable button entries differ only by the
	 * trailing index 0 to 8.
	 */
	String[] preferenceKeys = {
			"remind_close_reports",
			"printers",
			"default_cashreport_type",
			"show_kitchen_unnotified_alerts",
			"pref_secondary_order_no_max",
			"pref_secondary_order_mod",
			"pref_customizable_button_types_summary0",
			"pref_customizable_button_types_summary1",
			"pref_customizable_button_types_summary2",
			"pref_customizable_button_types_summary3",
			"pref_customizable_button_types_summary4",
			"pref_customizable_button_types_summary5",
			"pref_customizable_button_types_summary6",
			"pref_customizable_button_types_summary7",
			"pref_customizable_button_types_summary8"};


	/**
	 * Permission set that still relies on the broad storage and Bluetooth permissions.
	 */
	String[] legacyPermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.BLUETOOTH,
			Manifest.permission.BLUETOOTH_ADMIN
	};

	/**
	 * Replaces the legacy Bluetooth and storage entries with BLUETOOTH_CONNECT and BLUETOOTH_SCAN,
	 * the runtime Bluetooth permissions on newer Android releases.
	 */
	String[] scanPermissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.BLUETOOTH_CONNECT,
			Manifest.permission.BLUETOOTH_SCAN
	};

	/**
	 * The same set as scanPermissions plus POST_NOTIFICATIONS.
	 */
	String[] notificationPermissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.BLUETOOTH_CONNECT,
			Manifest.permission.BLUETOOTH_SCAN,
			Manifest.permission.POST_NOTIFICATIONS
	};


}
