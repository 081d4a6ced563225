/*
 * Three scope constants, all, yours and without_new, with no data.
 */
package app.enums;

public enum ScopeFilter {
  all,
  yours,
  without_new
}
