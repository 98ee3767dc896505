package com.igexin.b.a.b.a.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.config.SDKUrlConfig;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class b extends a_2 {

    private Socket P;

    private com.igexin.b.a.b.a.a.a.d l;

    private static final String j = "";

    private static final int k = 10000;

    public static final int a_6 = -2037;

    public b(com.igexin.b.a.b.a.a.a.d l) {
        super(a_6, null);
        this.l = l;
    }

    @Override
    public final void a() {
        super.a();
        com.igexin.b.a.c.a_2.a(StringDecryptor._se_v1("").intern(), new Object[0]);
        if (l != null) {
            if (g_3 == a_2.a.c) {
                l.a();
            } else if (g_3 == a_2.a.b) {
                if (!TextUtils.isEmpty(h)) {
                    l.a(new Exception(h));
                }
            } else if (g_3 == a_2.a.a && P != null) {
                l.a(P);
            }
        }
        l = null;
    }

    @Override
    public final void b_() {
        super.b_();
        com.igexin.push.b.c.a().d().a();
        String address = SDKUrlConfig.getConnectAddress();
        String[] hostAndPort;
        String host;
        int port;
        try {
            hostAndPort = com.igexin.b.a.b.g.a(address);
            host = hostAndPort[1];
            port = Integer.parseInt(hostAndPort[2]);
        } catch (Exception e) {
            com.igexin.b.a.c.a_2.a(StringDecryptor._se_v1("").intern() + e.toString());
            throw e;
        }
        com.igexin.b.a.c.a_2.a(StringDecryptor._se_v1("").intern() + address + StringDecryptor._se_v1("").intern());
        if (l != null) {
            l.b();
        }
        P = new Socket();

        try {
            P.connect(new InetSocketAddress(host, port), k);
            com.igexin.b.a.c.a_2.a(StringDecryptor._se_v1("").intern() + address + StringDecryptor._se_v1("").intern());
            P.getLocalAddress();
            P.getLocalPort();
            com.igexin.b.a.c.a_2.a(StringDecryptor._se_v1("").intern() + P.getLocalAddress()
                    + StringDecryptor._se_v1("").intern() + P.getLocalPort());
            if (g_3 != a_2.a.c) {
                g_3 = a_2.a.a;
            }
        } catch (Exception e) {
            if (g_3 != a_2.a.c) {
                g_3 = a_2.a.b;
                h = e.toString();
            }
        }
        f = true;
    }

    @Override
    public final int c() {
        return a_6;
    }

    @Override
    public final void c_() {
        g_3 = a_2.a.c;
    }
}
