package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.d_2;
import com.igexin.push.control.a;

import java.net.Socket;

public final class c extends Handler {

    public c(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (c$1.a[j.a()[msg.what] - 1]) {
                case 1:
                    // 无可用socket且无进行中的连接任务时，创建连接任务并提交执行
                    d tm = d.a();
                    boolean socketUsed = tm.a_4 != null && !tm.a_4.isClosed();
                    if (!socketUsed && tm.d_3 == null) {
                        com.igexin.b.a.c.a_2.a(StringDecryptor._se_v1("").intern());
                        tm.d_3 = new b(new d$1(tm));
                        com.igexin.b.a.b.e.a().a(tm.d_3, true);
                    } else {
                        com.igexin.b.a.c.a_2.a(StringDecryptor._se_v1("").intern() + socketUsed
                                + StringDecryptor._se_v1("").intern() + tm.d_3);
                    }
                    break;

                case 3:
                    d.a().a((Socket) msg.obj);
                    break;

                case 5:
                    tm = d.a();
                    tm.i();
                    if (tm.d_3 == null && tm.c == null && tm.b_3 == null || tm.h()) {
                        tm.b();
                    } else {
                        tm.g();
                    }
                    break;

                case 4:
                    tm = d.a();
                    if (tm.h() && !tm.e_3) {
                        tm.b();
                        tm.e_3 = true;
                    }
                    break;

                case 6:
                    d.a();
                    d_2.a.a();
                    a.a(j.a);
                    break;

                default:
                    break;
            }
        } catch (Throwable ignore) {
        }
    }
}
