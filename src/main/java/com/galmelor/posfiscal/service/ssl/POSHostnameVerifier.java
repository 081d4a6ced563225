/*
 * Hostname verifier that accepts every hostname for every session by returning true.
 */
package com.galmelor.posfiscal.service.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class POSHostnameVerifier implements HostnameVerifier {
  @Override
  public boolean verify(String hostname, SSLSession session) {
    return true;
  }
}
