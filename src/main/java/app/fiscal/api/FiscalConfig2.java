/*
 * Combines the general and configuration descriptors with getters for the terminal, tax, printer
 * and fiscal settings of one fiscal configuration.
 */
package app.fiscal.api;

import app.descriptors.ConfigDescriptor;
import app.descriptors.Descriptor;

import app.fiscal.settings.FiscalConfig;
import app.tax.TaxConfig;
import app.terminal.TerminalSettings;

public interface FiscalConfig2 extends Descriptor, ConfigDescriptor {
  TerminalSettings getTerminalSettings();

  TaxConfig getTaxConfig();

  PrinterSettings getPrinterSettings();

  FiscalConfig getFiscalConfig();
}
