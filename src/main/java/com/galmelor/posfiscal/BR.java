/*
 * Holds the integer ids of the two binding variables, _all and viewModel.
 */
package com.galmelor.posfiscal;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
