// An HTTP request that the request tasks (c, e) send: where to, the body, whether the answer comes encrypted and signed,
// and what to do with the answer or the failure.
package com.igexin.push.e.a;

public abstract class b {
    // the url
    public String e_3;
    // the body; null sends a GET
    public byte[] f_3;
    // whether the answer is encrypted and signed by the server, to be opened and checked before it is taken
    public boolean k_2;

    // Takes the answer.
    public abstract void a(byte[] data) throws Exception;

    // Told when the request failed for good.
    public abstract void a(Exception e);
}
