/*
 * Types printer settings as a settings descriptor without adding any members.
 */
package app.fiscal.api;

import app.descriptors.SettingsDescriptor;

public interface PrinterSettings extends SettingsDescriptor {}
