/*
 * Parses an HTTP response status line into protocol, three-digit code and optional message, and
 * toString renders it back. parse accepts two prefixes. With the first, index 7 gives the minor
 * version and the code starts at index 9. The second is treated as HTTP/1.0 with the code at index
 * 4. Anything else throws ProtocolException.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Protocol;

public final class StatusLine {
  public final Protocol protocol;
  public final int code;
  public final String message;

  public static StatusLine parse(String statusLine) throws IOException {
    Protocol protocol;
    int codeStart;
    if (statusLine.startsWith(Hdbf8abc0._se_v1("").intern())) {
      // Index 8 must be a space, and index 7 must be the digit 0 or 1, which selects HTTP_1_0 or
      // HTTP_1_1. Any other value throws.
      if (statusLine.length() >= 9 && statusLine.charAt(8) == ' ') {
        int httpMinorVersion = statusLine.charAt(7) - '0';
        codeStart = 9;
        if (httpMinorVersion == 0) {
          protocol = Protocol.HTTP_1_0;
        } else if (httpMinorVersion == 1) {
          protocol = Protocol.HTTP_1_1;
        } else {
          throw new ProtocolException(Hdbf8abc0._se_v1("").intern() + statusLine);
        }
      } else {
        throw new ProtocolException(Hdbf8abc0._se_v1("").intern() + statusLine);
      }
    } else if (statusLine.startsWith(Hdbf8abc0._se_v1("").intern())) {
      codeStart = 4;
      protocol = Protocol.HTTP_1_0;
    } else {
      throw new ProtocolException(Hdbf8abc0._se_v1("").intern() + statusLine);
    }
    // The code is exactly three characters. With codeStart 9, a line of length 12 yields the code
    // and an empty message.
    if (statusLine.length() >= codeStart + 3) {
      try {
        int code = Integer.parseInt(statusLine.substring(codeStart, codeStart + 3));
        String message = "";
        if (statusLine.length() > codeStart + 3) {
          // Text after the code must follow a space. For a line of length 16 with codeStart 9, the
          // message is the substring from index 13.
          if (statusLine.charAt(codeStart + 3) == ' ') {
            message = statusLine.substring(codeStart + 4);
          } else {
            throw new ProtocolException(Hdbf8abc0._se_v1("").intern() + statusLine);
          }
        }
        return new StatusLine(protocol, code, message);
      } catch (NumberFormatException e) {
        throw new ProtocolException(Hdbf8abc0._se_v1("").intern() + statusLine);
      }
    } else {
      throw new ProtocolException(Hdbf8abc0._se_v1("").intern() + statusLine);
    }
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Only HTTP_1_0 gets the first form; every other protocol prints the second.
    sb.append(this.protocol == Protocol.HTTP_1_0 ? Hdbf8abc0._se_v1("").intern() : Hdbf8abc0._se_v1("").intern());
    sb.append(' ');
    sb.append(this.code);
    // parse never stores null, so a parsed line always gets this space, even when the message is
    // empty.
    if (this.message != null) {
      sb.append(' ');
      sb.append(this.message);
    }
    return sb.toString();
  }

  public StatusLine(Protocol protocol, int code, String str) {
    this.protocol = protocol;
    this.code = code;
    this.message = str;
  }
}
