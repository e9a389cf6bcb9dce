/*
 * Holds the package's single raw resource id: type 0x0f, entry 0x14, which is 20.
 */
package com.norbetec.capi;

public final class R$raw {
  public static int chat_sound = 0x7f0f0014;

  private R$raw() {
  }
}
