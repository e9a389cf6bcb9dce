/*
 * Holds the package's single mipmap resource id, type 0x0d, entry 0.
 */
package com.norbetec.capi;

public final class R$mipmap {
  public static int logo_interviewapp = 0x7f0d0000;

  private R$mipmap() {
  }
}
