/*
 * Immutable pair of an HTTP status code and the reply text, built by HttpManager after each
 * exchange. toString renders both as a JSON object after a fixed prefix.
 */
package com.meizu.cloud.pushsdk.http;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
   private final String body;
   private final int statusCode;

   public HttpResponse(int statusCode, String body) {
      this.statusCode = statusCode;
      this.body = body;
   }

   @Override
   public String toString() {
      JSONObject object = new JSONObject();

      try {
         object.put(StringDecoder._se_v1("").intern(), this.statusCode);
         // org.json drops a key whose value is null, so a null body is simply absent from the
         // output.
         object.put(StringDecoder._se_v1("").intern(), this.body);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return StringDecoder._se_v1("").intern() + object.toString();
   }
}
