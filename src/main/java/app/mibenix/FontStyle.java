/*
 * Typefaces a printed line can carry into its JSON "typeface" field.
 */
package app.mibenix;

public enum FontStyle {
  NORMAL,
  BOLD,
  ITALIC,
  BOLD_ITALIC;
}
