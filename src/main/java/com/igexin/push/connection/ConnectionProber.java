/*
 * Probes one CachedAddress by opening a TCP connection and measuring how long it takes, and
 * reports the outcome to an XfrConnector listener. A probe runs on a shared static thread pool and
 * records the connected IP, port, latency and end time into the address. On failure it clears the
 * address; either way it then calls the listener with SUCCESS or FAILURE. The listener is set,
 * read and called while holding the XfrConnector class lock. detach therefore clears it before
 * cancelling, so a probe finishing afterwards does not report. The pool is created on demand and
 * dropped when a single address is configured.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.CodecUtil;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.config.SDKUrlConfig;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectionProber {
    private static final String EMPTY = "";
    private static final long KEEP_ALIVE = 60;
    /**
     * The entry being probed; a successful probe writes into it through update, a failed one
     * through clear, and the task returns it.
     */
    public CachedAddress address;
    public boolean connected;
    public XfrConnector listener;
    /**
     * Handle to the running probe, kept so cancelProbe can interrupt it.
     */
    public Future<CachedAddress> probeTask;
    /**
     * Shared by all probers and by ConnectionManager.release: it has no core threads and at most
     * 12, and idle threads exit after 60 seconds. With a SynchronousQueue a task is never queued,
     * so submitting while 12 probes are running is rejected.
     */
    public static ThreadPoolExecutor executor;

    private void setAddress(CachedAddress address) {
        this.address = address;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    private static boolean isConnected(ConnectionProber prober) {
        return prober.connected;
    }

    private static XfrConnector listenerOf(ConnectionProber prober) {
        return prober.listener;
    }

    private static CachedAddress addressOf(ConnectionProber prober) {
        return prober.address;
    }

    private static String descriptionOf(ConnectionProber prober) {
        return prober.getDescription();
    }

    /**
     * With exactly one address configured, the pool is shut down and nulled, so the next probe
     * builds a fresh one.
     */
    private static void shutdownExecutorIfSingle() {
        if (SDKUrlConfig.getXfrAddress().length == 1) {
            if (executor != null) {
                try {
                    executor.shutdownNow();
                    executor = null;
                } catch (Throwable th) {
                }
            }
        }
    }

    private CachedAddress getAddress() {
        return this.address;
    }

    private static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Submits a probe only while a listener is attached; pool creation and submission happen under
     * the XfrConnector class lock, so concurrent callers create one pool.
     */
    private void startProbe() {
        synchronized (XfrConnector.class) {
            if (this.listener != null) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(0, 12, 60, TimeUnit.SECONDS, new SynchronousQueue());
                }
                this.probeTask = executor.submit(new Callable<CachedAddress>() {
                    @Override
                    public final CachedAddress call() {
                        Thread.currentThread().hashCode();
                        executor.getActiveCount();
                        if (!Thread.currentThread().isInterrupted()) {
                            Socket socket = null;
                            try {
                                // The inner try turns any connect or update error into a FAILURE
                                // report. The outer try closes the socket if something escapes the
                                // inner handler, such as an error thrown by the listener.
                                try {
                                    // A probe cancelled before it starts connecting returns null
                                    // instead of the address.
                                    if (Thread.currentThread().isInterrupted()) {
                                        Thread.currentThread().getName();
                                        Thread.currentThread().hashCode();
                                        executor.getActiveCount();
                                        return null;
                                    }
                                    long startTime;
                                    synchronized (XfrConnector.class) {
                                        startTime = System.currentTimeMillis();
                                    }
                                    // Element 1 of the parsed host is used as the host name to
                                    // connect to; the port comes from the entry itself.
                                    String[] addrArr = CodecUtil.parseUri(address.getHost());
                                    socket = new Socket();
                                    // The connect gives up after 2500 ms, and that counts as a
                                    // failure.
                                    socket.connect(new InetSocketAddress(addrArr[1], address.port), 2500);
                                    long endTime = System.currentTimeMillis();
                                    // Latency is the connect time in milliseconds, and the end
                                    // time becomes the entry's timestamp. For example, a start of
                                    // 1000 and an end of 1120 store latency 120 and timestamp
                                    // 1120.
                                    address.update(StringDecoder._se_v1("").intern() + socket.getInetAddress().getHostAddress() + StringDecoder._se_v1("").intern() + address.port, endTime - startTime, endTime);
                                    getDescription();
                                    PushLogger.log(StringDecoder._se_v1("").intern() + getDescription() + StringDecoder._se_v1("").intern() + address.getLatency());
                                    synchronized (XfrConnector.class) {
                                        // A success is reported only if the listener is still
                                        // attached and the task was not interrupted, so a
                                        // cancelled probe stays silent.
                                        if (listener != null && !Thread.currentThread().isInterrupted()) {
                                            XfrConnector xfrConnector = listener;
                                            xfrConnector.onResult(XfrConstants.ProbeResult.SUCCESS, address);
                                        }
                                    }
                                } catch (Exception e2) {
                                    getDescription();
                                    PushLogger.log(StringDecoder._se_v1("").intern() + getDescription() + StringDecoder._se_v1("").intern() + e2.toString());
                                    // A failure is reported even when interrupted, but only while
                                    // a listener is attached; the address is cleared first, so the
                                    // listener sees it reset.
                                    synchronized (XfrConnector.class) {
                                        if (listener != null) {
                                            address.clear();
                                            XfrConnector xfrConnector2 = listener;
                                            xfrConnector2.onResult(XfrConstants.ProbeResult.FAILURE, address);
                                        }
                                    }
                                }
                            } catch (Throwable th) {
                                if (!(socket == null || socket.isClosed())) {
                                    try {
                                        socket.close();
                                    } catch (Exception e4) {
                                    }
                                }
                                Thread.currentThread().hashCode();
                                executor.getActiveCount();
                                throw th;
                            }
                            if (!(socket == null || socket.isClosed())) {
                                try {
                                    socket.close();
                                } catch (Exception e) {
                                }
                            }
                            Thread.currentThread().hashCode();
                            executor.getActiveCount();
                        }
                        return address;
                    }
                });
            }
        }
    }

    /**
     * Same probe as startProbe, but it neither takes the class lock around pool creation nor
     * requires a listener; without one the probe still updates or clears the address yet reports
     * nothing.
     */
    void submitProbe() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 12, 60, TimeUnit.SECONDS, new SynchronousQueue());
        }
        this.probeTask = executor.submit(new Callable<CachedAddress>() {
            @Override
            public final CachedAddress call() {
                Thread.currentThread().hashCode();
                executor.getActiveCount();
                if (!Thread.currentThread().isInterrupted()) {
                    Socket socket = null;
                    try {
                        try {
                            if (Thread.currentThread().isInterrupted()) {
                                Thread.currentThread().getName();
                                Thread.currentThread().hashCode();
                                executor.getActiveCount();
                                return null;
                            }
                            long startTime;
                            synchronized (XfrConnector.class) {
                                startTime = System.currentTimeMillis();
                            }
                            String[] addrArr = CodecUtil.parseUri(address.getHost());
                            socket = new Socket();
                            socket.connect(new InetSocketAddress(addrArr[1], address.port), 2500);
                            long endTime = System.currentTimeMillis();
                            address.update(StringDecoder._se_v1("").intern() + socket.getInetAddress().getHostAddress() + StringDecoder._se_v1("").intern() + address.port, endTime - startTime, endTime);
                            getDescription();
                            PushLogger.log(StringDecoder._se_v1("").intern() + getDescription() + StringDecoder._se_v1("").intern() + address.getLatency());
                            synchronized (XfrConnector.class) {
                                if (listener != null && !Thread.currentThread().isInterrupted()) {
                                    XfrConnector xfrConnector = listener;
                                    xfrConnector.onResult(XfrConstants.ProbeResult.SUCCESS, address);
                                }
                            }
                        } catch (Exception e2) {
                            getDescription();
                            PushLogger.log(StringDecoder._se_v1("").intern() + getDescription() + StringDecoder._se_v1("").intern() + e2.toString());
                            synchronized (XfrConnector.class) {
                                if (listener != null) {
                                    address.clear();
                                    XfrConnector xfrConnector2 = listener;
                                    xfrConnector2.onResult(XfrConstants.ProbeResult.FAILURE, address);
                                }
                            }
                        }
                    } catch (Throwable th) {
                        if (!(socket == null || socket.isClosed())) {
                            try {
                                socket.close();
                            } catch (Exception e4) {
                            }
                        }
                        Thread.currentThread().hashCode();
                        executor.getActiveCount();
                        throw th;
                    }
                    if (!(socket == null || socket.isClosed())) {
                        try {
                            socket.close();
                        } catch (Exception e) {
                        }
                    }
                    Thread.currentThread().hashCode();
                    executor.getActiveCount();
                }
                return address;
            }
        });
    }

    /**
     * Interrupts a probe that is still pending or running; probeTask is nulled only when this call
     * is what cancelled it, and any error is ignored.
     */
    private void cancelProbe() {
        try {
            if (this.probeTask != null && !this.probeTask.isCancelled() && !this.probeTask.isDone()) {
                this.probeTask.cancel(true);
                this.probeTask = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Logs the entry's description before cancelling, so the address must be set when this is
     * called.
     */
    public final void finish() {
        getDescription();
        PushLogger.log(StringDecoder._se_v1("").intern() + getDescription() + StringDecoder._se_v1("").intern());
        cancelProbe();
    }

    public final void setListener(XfrConnector listener) {
        synchronized (XfrConnector.class) {
            this.listener = listener;
        }
    }

    /**
     * Clearing the listener first, under the class lock, means a probe finishing during the cancel
     * sees no listener and reports nothing.
     */
    public final void detach() {
        setListener(null);
        cancelProbe();
    }

    /**
     * Joins the configured host and the resolved address; it needs the address entry to be set.
     */
    public final String getDescription() {
        return this.address.getHost() + StringDecoder._se_v1("").intern() + this.address.address;
    }
}
