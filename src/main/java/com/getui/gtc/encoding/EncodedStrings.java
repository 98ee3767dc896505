/*
 * Holds two constants, each built once at class load by Base64-decoding a helper string with
 * default flags into a String.
 */
package com.getui.gtc.encoding;

import android.util.Base64;

import apkmanager.stringen.v1.Hdbf8abc0;

public final class EncodedStrings {
  public static final String primaryValue = new String(
      Base64.decode(Hdbf8abc0._se_v1("")
          .intern(), 0));
  public static final String secondaryValue = new String(
      Base64.decode(Hdbf8abc0._se_v1("")
          .intern(), 0));

}
