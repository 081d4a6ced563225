/*
 * Two constants, p and dev, with no fields or behavior.
 */
package app.enums;

public enum Environment2 {
  p,
  dev
}
