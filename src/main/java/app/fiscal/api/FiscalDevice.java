/*
 * Merges a device descriptor with the fiscal configuration getters and adds nothing of its own.
 */
package app.fiscal.api;

import app.descriptors.DeviceDescriptor;

public interface FiscalDevice extends DeviceDescriptor, FiscalConfig2 {}
