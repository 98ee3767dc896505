/*
 * Opens a TCP connection to the push server as a socket task and reports the outcome to a
 * ConnectManager listener. execute() picks an address, parses it into host and port, connects with
 * a 10-second timeout and records the result in state. onFinish() then turns that state into at
 * most one listener callback. cancel() only sets INTERRUPTED, so a connect already under way still
 * completes.
 */
package com.igexin.b.a.b.a.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.b.a.io.task.SocketTask;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.base.runtime.io.connection.task.callback.ConnectManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.uri.codec.CodecUtil;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class b extends SocketTask {

    private Socket P;

    private ConnectManager l;

    private static final String j = "";

    private static final int k = 10000;

    public static final int a_6 = -2037;

    public b(ConnectManager l) {
        super(a_6, null);
        this.l = l;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        PushLogger.log(StringDecryptor._se_v1("").intern(), new Object[0]);
        if (l != null) {
            // Cancellation takes priority, so an interrupted task reports onFinished rather than a
            // socket.
            if (state == State.INTERRUPTED) {
                l.onFinished();
            } else if (state == State.ERROR) {
                // An ERROR with an empty message produces no callback.
                if (!TextUtils.isEmpty(errorMessage)) {
                    l.onError(new Exception(errorMessage));
                }
            } else if (state == State.NORMAL && P != null) {
                l.onConnected(P);
            }
        }
        // Dropping the listener keeps a repeated onFinish from notifying it again.
        l = null;
    }

    @Override
    public final void execute() {
        super.execute();
        com.igexin.push.connection.ConnectionManager.getInstance().getAddress().selectAddress();
        String address = SDKUrlConfig.getConnectAddress();
        String[] hostAndPort;
        String host;
        int port;
        try {
            // The parse result is read by position: index 1 is the host and index 2 the port text.
            // A non-numeric port throws and is rethrown after logging, so finished is never set.
            hostAndPort = CodecUtil.parseUri(address);
            host = hostAndPort[1];
            port = Integer.parseInt(hostAndPort[2]);
        } catch (Exception e) {
            PushLogger.log(StringDecryptor._se_v1("").intern() + e.toString());
            throw e;
        }
        PushLogger.log(StringDecryptor._se_v1("").intern() + address + StringDecryptor._se_v1("").intern());
        if (l != null) {
            l.onStopped();
        }
        P = new Socket();

        try {
            P.connect(new InetSocketAddress(host, port), k);
            PushLogger.log(StringDecryptor._se_v1("").intern() + address + StringDecryptor._se_v1("").intern());
            P.getLocalAddress();
            P.getLocalPort();
            PushLogger.log(StringDecryptor._se_v1("").intern() + P.getLocalAddress()
                    + StringDecryptor._se_v1("").intern() + P.getLocalPort());
            // cancel may run while connect blocks; in that case the connected socket is closed
            // instead of being reported.
            if (state != State.INTERRUPTED) {
                state = State.NORMAL;
            } else {
                P.close();
            }
        } catch (Exception e) {
            // A failure after cancellation leaves state INTERRUPTED, so onFinish reports it as
            // finished, not as an error.
            if (state != State.INTERRUPTED) {
                state = State.ERROR;
                errorMessage = e.toString();
            }
        }
        finished = true;
    }

    @Override
    public final int getType() {
        return a_6;
    }

    @Override
    public final void cancel() {
        state = State.INTERRUPTED;
    }
}
