/*
 * Keeps the list of candidate server addresses for one connection type (primary or secondary) and
 * a connection prober for each, loaded from a persisted JSON cache or from the configured default
 * list. The constructor parses the cache and state strings, and falls back to the defaults
 * whenever the cache is empty, unreadable, expired or names a host the config no longer lists.
 * startEntries, usually reached through refreshIfDue, stamps lastUpdateTime and submits every
 * prober to a shared thread pool. saveCache and saveConfig write the addresses and the
 * ComponentState back to SettingsStore, each under the slot chosen by getType. entriesLock guards
 * entryMap and cacheLock guards xfrs.
 */
package com.igexin.push.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.uri.codec.CodecUtil;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.control.ConnectionManager;
import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.storage.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class XfrManager {

    private static final String logTag = Hdbf8abc0._se_v1("").intern() + XfrManager.class.getName();
    /**
     * Created lazily by scheduleSave on its own HandlerThread; it only runs the delayed saveCache
     * calls.
     */
    private Handler       handler;
    /**
     * Probers keyed by host; insertion order matters because reload detaches the earliest-inserted
     * probers first when the default list shrinks.
     */
    public final Map<String, ConnectionProber> entryMap;
    /**
     * Host to address, filled from cache entries that parse fully and by addXfr; guarded by
     * cacheLock in clearXfrs and addXfr.
     */
    public final Map<String, CachedAddress> xfrs;
    private final Object cacheLock;
    private final Object entriesLock;
    public ComponentState state;
    /**
     * Epoch millis of the last probe round or save; 0 after useDefaultXfrs, so the next
     * refreshIfDue measures elapsed time from the epoch.
     */
    public long lastUpdateTime;
    /**
     * Orders entries by ascending latency: left 30, right 80 gives -50, so left sorts first.
     */
    private final Comparator<Map.Entry<String, CachedAddress>> entryComparator;

    /**
     * Decides which SettingsStore slot is read and written (true for primary, false otherwise) and
     * whether new probers start marked connected.
     */
    public abstract int getType();
    public abstract XfrConnector getConnector();

    private void clearXfrs() {
        synchronized (cacheLock) {
            xfrs.clear();
        }
    }

    /**
     * Each early return and else branch ends in useDefaultXfrs, so the manager is always populated
     * from either the cache or the defaults.
     */
    private void parseCache(String json) {
        // if cache value is empty, load default xfr list from config
        if(TextUtils.isEmpty(json)) {
            useDefaultXfrs();
            return;
        }

        String lastUpdateKey = Hdbf8abc0._se_v1("").intern();
        String xfrArrayKey = Hdbf8abc0._se_v1("").intern();
        JSONArray xfrArray = null;
        JSONObject rootJson = null;

        // parse cache
        try {
            rootJson = new JSONObject(json);
        } catch (JSONException e) {
        }

        // A parse failure leaves rootJson null and is handled like an empty cache.
        if(rootJson == null || rootJson.length() == 0) {
            useDefaultXfrs();
            return;
        }

        // get lastUpdate time from cache
        if (rootJson.has(lastUpdateKey)) {
            try {
                lastUpdateTime = rootJson.getLong(lastUpdateKey);
            } catch (JSONException e) {
            }
        }

        // If the timestamp key is absent, lastUpdateTime keeps its value from construction (0), so
        // the age is measured from the epoch.
        if (Math.abs(System.currentTimeMillis() - lastUpdateTime) < XfrConstants.CACHE_TTL) {

            // reload XFR list from cache
            if (rootJson.has(xfrArrayKey)) {
                try {
                    xfrArray = rootJson.getJSONArray(xfrArrayKey);
                } catch (JSONException e) {
                }
            }

            if (xfrArray != null && xfrArray.length() != 0) {

                // May come back shorter than xfrArray, because parseXfrList stops at the first
                // element without a host.
                List<String> cachedUrls =  parseXfrList(xfrArray);
                if (cachedUrls.isEmpty()) {
                    useDefaultXfrs();

                } else {

                    // get default XFR list from SDKUrlConfig
                    List<String> configUrls = SDKUrlConfig.getDefaultXfrList();

                    // check cached xfr list. If different with default one, reset xfr cache.

                    List<String> mergedList = new ArrayList<String>(configUrls);
                    // mergedList becomes the config hosts that also appear in the cache; config
                    // [a,b,c] with cache [a,b] gives size 2 == 2, so the cache is used, while
                    // cache [a,d] gives [a], 1 != 2, and the defaults are used.
                    mergedList.retainAll(cachedUrls);

                    if (mergedList.size() == cachedUrls.size()) {

                        // all cached urls are in config list.
                        PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern());

                        // load cached urls.
                        loadXfrArray(xfrArray);

                    } else {

                        // not same, reset cache and use default urls.
                        PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern());
                        mergedList.clear();
                        configUrls.clear();
                        cachedUrls.clear();
                        useDefaultXfrs();

                    }
                }

            } else {

                // no cached urls, use default urls.
                useDefaultXfrs();

            }

        } else {

            // cache expirated, use default urls.
            useDefaultXfrs();

        }
    }

    /**
     * Each of the four fields is read on its own, so a missing or mistyped key leaves only that
     * field of state unchanged.
     */
    private void parseState(String json) {

        if(TextUtils.isEmpty(json)) {
            return;
        }

        String seqKey = Hdbf8abc0._se_v1("").intern();
        String synKey = Hdbf8abc0._se_v1("").intern();
        String uptKey = Hdbf8abc0._se_v1("").intern();
        String xfrKey = Hdbf8abc0._se_v1("").intern();

        JSONObject obj = null;

        // parse cache
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
        }

        if(obj == null || obj.length() == 0) {
            return;
        }

        if(obj.has(seqKey)) {
            try {
                state.sequence = obj.getInt(seqKey);
            } catch (JSONException e) {
            }
        }

        if(obj.has(synKey)) {
            try {
                state.lastSync = obj.getLong(synKey);
            } catch (JSONException e) {
            }
        }

        if(obj.has(uptKey)) {
            try {
                state.lastUpdate = obj.getLong(uptKey);
            } catch (JSONException e) {
            }
        }

        if(obj.has(xfrKey)) {
            try {
                state.currentState = ComponentState.XfrStateType.fromCode(obj.getInt(xfrKey));
                // Restoring PRIMARY sets the dirty flag.
                if (state.currentState == ComponentState.XfrStateType.PRIMARY) {
                    state.dirty.set(true);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns null only when the host key is missing; every other field is optional, but a present
     * field of the wrong type throws to the caller.
     */
    private static CachedAddress parseXfr(JSONObject json) throws JSONException {
        String keyHost = Hdbf8abc0._se_v1("").intern();
        String keyPort = Hdbf8abc0._se_v1("").intern();
        String keyAddr = Hdbf8abc0._se_v1("").intern();
        String keyLateny = Hdbf8abc0._se_v1("").intern();
        String keyTime = Hdbf8abc0._se_v1("").intern();
        String keyUnused = Hdbf8abc0._se_v1("").intern();

        boolean valid = true;

        if (!json.has(keyHost)) {
            valid = false;
        }

        if (!valid) {
            return null;
        }

        CachedAddress xfr = new CachedAddress();
        xfr.setHost(json.getString(keyHost));

        if(json.has(keyPort)) {
            xfr.port = json.getInt(keyPort);
        }

        if(json.has(keyAddr)) {
            xfr.address = json.getString(keyAddr);
        }

        if(json.has(keyLateny)) {
            xfr.latency = json.getLong(keyLateny);
        }

        if(json.has(keyTime)) {
            xfr.timestamp = json.getLong(keyTime);
        }

        if(json.has(keyUnused)) {
            xfr.unused = json.getBoolean(keyUnused);
        }

        return xfr;
    }

    /**
     * Any missing host or non-object element ends the loop through the catch, so the hosts read so
     * far are returned.
     */
    private static List<String> parseXfrList(JSONArray jsonArr) {
        List<String> xfrUrls = new ArrayList<String>();
        int count = 0;
        String keyHost = Hdbf8abc0._se_v1("").intern();
        try {
            while (count < jsonArr.length()) {
                JSONObject cachedXfr = jsonArr.getJSONObject(count);
                xfrUrls.add(cachedXfr.getString(keyHost));
                count++;
            }
        } catch (Exception e) {
        }
        return xfrUrls;
    }

    /**
     * Resetting lastUpdateTime to 0 makes the loaded defaults count as stale. The stored label for
     * this type is overwritten only when the matching CoreState label is non-null.
     */
    private void useDefaultXfrs() {
        lastUpdateTime = 0;

        if(isPrimary()) {
            if (CoreState.primaryLabel != null) {
                SettingsStore.getInstance().setLabel(Hdbf8abc0._se_v1("").intern(), true);
            }
        } else {
            if (CoreState.secondaryLabel != null) {
                SettingsStore.getInstance().setLabel(Hdbf8abc0._se_v1("").intern(), false);
            }
        }

        // load DEFAULT XFR list from SDKUrlConfig
        List<String> defaults = loadDefaultXfrs();

        List<CachedAddress> iniXfrs = new ArrayList<CachedAddress>();
        for (String url : defaults) {
            String[] urlInfo = CodecUtil.parseUri(url);
            // The port comes from the third element of the parsed URI; a non-numeric port throws
            // NumberFormatException out of this method.
            CachedAddress xfr = new CachedAddress(url, Integer.parseInt(urlInfo[2]));

            // add to XFR to entry list
            if (defaults.size() > 1) {
                addEntry(xfr);
            }

            // backup
            iniXfrs.add(xfr);
        }

        // State receives every default address, whether or not a prober was made for it.
        state.applyEntries(iniXfrs);
        defaults.clear();
    }

    private static List<String> loadDefaultXfrs() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * Any exception outside the per-item fallback is logged, the remaining items are skipped and
     * applyEntries is not called.
     */
    private void loadXfrArray(JSONArray xfrs) {

        String host = Hdbf8abc0._se_v1("").intern();
        String port = Hdbf8abc0._se_v1("").intern();
        String addr = Hdbf8abc0._se_v1("").intern();
        String lag  = Hdbf8abc0._se_v1("").intern();
        String time = Hdbf8abc0._se_v1("").intern();
        String unus = Hdbf8abc0._se_v1("").intern();
        String exc  = Hdbf8abc0._se_v1("").intern();

        List<CachedAddress> iniXfrs = new ArrayList<CachedAddress>();

        try {

            for (int i = 0; i < xfrs.length(); i++) {
                JSONObject obj = xfrs.getJSONObject(i);

                CachedAddress xfr = null;

                // try load XFR from cache
                xfr = parseXfr(obj);

                // Only fully parsed entries go into the xfrs map; addresses built from a bare URL
                // below get a prober and a state entry but no map slot.
                if (xfr != null) { // Type 1, XFR loaded from cache.
                    // add to xfr map
                    this.xfrs.put(xfr.getHost(), xfr);

                } else { // Type 2, build one from its URL.
                    try {
                        xfr = createXfr(obj.getString(host));
                    } catch (Exception e) {
                        // One bad URL discards everything loaded so far and switches to the
                        // defaults.
                        String msg = logTag + exc + e.toString();
                        PushLogger.log(msg);
                        this.xfrs.clear();
                        useDefaultXfrs();
                        return;
                    }
                }

                // add to XFR to entry list
                if (xfr != null) {
                    addEntry(xfr);

                    // backup
                    iniXfrs.add(xfr);
                }

            }

            // XFR array loaded
            state.applyEntries(iniXfrs);

        } catch (Exception e) {
            String msg = logTag + exc + e.toString();
            PushLogger.log(msg);
        }
    }

    /**
     * A second address with the same host replaces the earlier prober; the LinkedHashMap keeps the
     * key's original position.
     */
    private void addEntry(CachedAddress xfr) {
        ConnectionProber entry = new ConnectionProber();
        entry.connected = getType() == XfrConstants.XfrType.SECONDARY;
        entry.setListener(getConnector());
        entry.address = xfr;
        synchronized(entriesLock) {
            entryMap.put(xfr.getHost(), entry);
        }
    }

    private static CachedAddress createXfr(String url) {
        CachedAddress xfr = new CachedAddress();
        String[] urlInfo = CodecUtil.parseUri(url);
        xfr.setHost(url);
        xfr.port = Integer.parseInt(urlInfo[2]);
        return xfr;
    }

    /**
     * Writes the same value into both the primary (true) and secondary (false) slots.
     */
    public static void resetCache() {
        SettingsStore store = SettingsStore.getInstance();
        String value = Hdbf8abc0._se_v1("").intern();
        store.setLabel(value, true);
        SettingsStore.getInstance().setLabel(value, false);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * host is the cached address JSON and state the ComponentState JSON. Both are ignored unless
     * multiple addresses are enabled in config. Every field is set before parsing because
     * parseCache and parseState write to entryMap, xfrs and state.
     */
    public XfrManager(String host, String state) {

        entryMap = new LinkedHashMap<String, ConnectionProber>();
        xfrs = new HashMap<String, CachedAddress>();
        cacheLock = new Object();
        entriesLock = new Object();
        this.state = new ComponentState();

        entryComparator = new Comparator<Map.Entry<String, CachedAddress>>() {
            private int compareEntries(Map.Entry<String, CachedAddress> left, Map.Entry<String, CachedAddress> right) {
                return (int) (left.getValue().getLatency() - right.getValue().getLatency());
            }

            @Override
            public final int compare(Map.Entry<String, CachedAddress> left, Map.Entry<String, CachedAddress> right) {
                return compareEntries(left, right);
            }
        };

        // whether multiple XFR support is enabled by config
        if (SDKUrlConfig.hasMultipleXfr()) {
            parseCache(host);
            parseState(state);
        } else {
            useDefaultXfrs();
        }
    }

    public final void refreshIfDue() {
        boolean scheduled = false;
        long elapsed = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        long ttl = XfrConstants.CACHE_TTL;

        // Due once elapsed reaches twice the TTL minus 3600. With a TTL of 10000, elapsed 4000 is
        // below 16400, so a timer is armed for |10000 - 4000| = 6000 ms.
        if (elapsed >= 2L * ttl - 3600L) {

            PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern() + ttl / 1000L + Hdbf8abc0._se_v1("").intern());

            // Setting the flag here means the branch below arms no timer while the flag stays set.
            HeartbeatTimer.started.set(true);

            // whether we should refresh the xfr list or not
            scheduled = true;

        } else {
            // schedule the next refresh once
            if (!HeartbeatTimer.started.getAndSet(true)) {
                long delay = Math.abs(ttl - elapsed);
                HeartbeatTimer.getInstance().runAfter(delay, TimeUnit.MILLISECONDS);
                PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern() + delay);
            }
        }

        if (!scheduled) {
            PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern());
            return;
        }

        PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern());
        startEntries();
    }

    /**
     * Clearing the listener before finish keeps probers from reporting back; the map itself is
     * kept, so reload and useSingleXfr can still reach them.
     */
    public final void resetEntries() {
        synchronized(entriesLock) {
            // reset entries
            for (Map.Entry<String, ConnectionProber> entry : entryMap.entrySet()) {
                entry.getValue().setListener(null);
                entry.getValue().finish();
            }
        }
    }

    /**
     * Returns null when no host matches; the lookup holds entriesLock for the whole scan.
     */
    public final ConnectionProber findEntry(String url) {
        ConnectionProber entry = null;
        synchronized(entriesLock) {
            for (Map.Entry<String, ConnectionProber> e : entryMap.entrySet()) {
                if (e.getKey().equals(url)) {
                    entry = e.getValue();
                    break;
                }
            }
        }
        return entry;
    }

    public final void addXfr(CachedAddress xfr) {
        // add to xfr cache map
        synchronized (cacheLock) {
            xfrs.put(xfr.getHost(), xfr);
        }

        // restart from the first entry in sorted order
        ComponentState current = state;
        // Restarting at index 0 after resorting makes the next pick begin from the first element
        // in the comparator's order.
        synchronized (current.lock) {
            current.index = 0;
            Collections.sort(current.entries, current.comparator);
        }
    }

    /**
     * Same due test and one-time timer as refreshIfDue, but it reports the decision instead of
     * starting probes.
     */
    private boolean shouldRefresh() {
        long elapsed = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        long ttl = XfrConstants.CACHE_TTL;
        if (elapsed >= 2L * ttl - 3600L) {
            String log = Hdbf8abc0._se_v1("").intern() + ttl / 1000L + Hdbf8abc0._se_v1("").intern();
            PushLogger.log(logTag + log);
            HeartbeatTimer.started.set(true);
            return true;
        } else {
            // schedule the next refresh once
            if (!HeartbeatTimer.started.getAndSet(true)) {
                long delay = Math.abs(ttl - elapsed);
                HeartbeatTimer.getInstance().runAfter(delay, TimeUnit.MILLISECONDS);
                PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern() + delay);
            }
            return false;
        }
    }

    /**
     * Rebuilds the list from config while reusing existing probers. Reused probers keep the null
     * listener from resetEntries until startEntries sets it again.
     */
    public final void reload() {
        resetEntries();
        clearXfrs();

        // get default XFR list from config
        List<String> defaultList = loadDefaultXfrs();

        synchronized(entriesLock) {
            // get active XFR list size.
            int activeXfrs = entryMap.size();

            // disconnect EXTRA active XFR connections
            if (defaultList.size() < activeXfrs) {
                // Example: 3 probers and 2 defaults detach and remove 1 prober, the first in
                // insertion order; the other two are reused for defaults 0 and 1.
                int extraXfrSize = activeXfrs - defaultList.size();

                Iterator<Map.Entry<String, ConnectionProber>> it = entryMap.entrySet().iterator();
                int count = 0;
                while (it.hasNext() && count < extraXfrSize) {
                    Map.Entry<String, ConnectionProber> entry = it.next();
                    entry.getValue().detach();
                    it.remove();

                    count++;
                }
            }

            // backup previous active connections
            List<ConnectionProber> oldEntries = new ArrayList<ConnectionProber>(entryMap.values());
            entryMap.clear();

            List<CachedAddress> iniXfrs = new ArrayList<CachedAddress>();
            for (int i = 0; i < defaultList.size(); i++) {
                CachedAddress xfr = new CachedAddress();
                String[] urlInfo = CodecUtil.parseUri(defaultList.get(i));

                xfr.setHost(defaultList.get(i));
                xfr.port = Integer.parseInt(urlInfo[2]);

                // activeXfrs was counted before the extras were removed, but i is also below
                // defaultList.size(), so i stays within oldEntries; with 1 prober and 3 defaults,
                // index 0 is reused and indexes 1 and 2 get new probers.
                if (i < activeXfrs) {

                    // use previous active connection
                    ConnectionProber entry = oldEntries.get(i);
                    entry.address = xfr;
                    entryMap.put(xfr.getHost(), entry);

                } else {
                    // initialize new XFR
                    addEntry(xfr);
                }

                // backup
                iniXfrs.add(xfr);
            }

            // XFR array loaded
            state.applyEntries(iniXfrs);
        }
    }

    /**
     * Detaches and drops every prober and leaves state with only the first default address; an
     * empty default list throws IndexOutOfBoundsException at get(0).
     */
    public final void useSingleXfr() {
        resetEntries();
        clearXfrs();
        List<String> defaults = loadDefaultXfrs();

        synchronized (entriesLock) {
            for (Map.Entry<String, ConnectionProber> entry : entryMap.entrySet()) {
                entry.getValue().detach();
            }

            entryMap.clear();

            List<CachedAddress> iniXfrs = new ArrayList<CachedAddress>();

            CachedAddress xfr = null;
            {
                xfr = new CachedAddress();
                String url = defaults.get(0);
                String[] urlInfo = CodecUtil.parseUri(url);
                xfr.setHost(url);
                xfr.port = Integer.parseInt(urlInfo[2]);
                iniXfrs.add(xfr);
            }

            // XFR array loaded
            state.applyEntries(iniXfrs);
            iniXfrs.clear();
        }
    }

    /**
     * Stamping the time first means a refreshIfDue call during probing finds the list fresh.
     */
    public final void startEntries() {

        lastUpdateTime = System.currentTimeMillis();

        synchronized(entriesLock) {
            for (Map.Entry<String, ConnectionProber> entry : entryMap.entrySet()) {
                entry.getValue().setListener(getConnector());
                if(entry.getValue().address != null) {
                    // Clears the address's previous probe data before a new probe.
                    entry.getValue().address.clear();
                }
                ConnectionProber prober = entry.getValue();
                // probe on a shared pool, created on first use
                synchronized (XfrConnector.class) {
                    // The listener was just set to getConnector(), so a prober is submitted only
                    // when the connector is non-null.
                    if (prober.listener != null) {
                        if (ConnectionProber.executor == null) {
                            ConnectionProber.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                        }
                        prober.submitProbe();
                    }
                }
            }
        }
    }

    private boolean isPrimary() {
        return getType() == XfrConstants.XfrType.PRIMARY;
    }

    /**
     * An exception while serialising, such as a prober without an address, stops the loop and
     * keeps only the items added so far. The timestamp key is written first, so the root is
     * non-empty and gets stored.
     */
    public final synchronized void saveCache() {

        lastUpdateTime = System.currentTimeMillis();

        JSONObject root = new JSONObject();
        JSONArray xfrArray = new JSONArray();

        synchronized(entriesLock) {
            // root keys
            String lastUpdateKey = Hdbf8abc0._se_v1("").intern();
            String xfrArrayKey = Hdbf8abc0._se_v1("").intern();

            try {

                root.put(lastUpdateKey, lastUpdateTime);
                root.put(xfrArrayKey, xfrArray);

                for (Map.Entry<String, ConnectionProber> entry : entryMap.entrySet()) {

                    JSONObject item = entry.getValue().address.toJson();
                    if (item != null) {
                        xfrArray.put(item);
                    }
                }

            } catch (Exception e) {
            }

        }

        if (root.length() > 0) {
            if (isPrimary()) {
                SettingsStore.getInstance().setLabel(root.toString(), true);
            } else {
                SettingsStore.getInstance().setLabel(root.toString(), false);
            }
        }
    }

    /**
     * Stored as the account field for this type; a failed put leaves the keys written before it.
     */
    public final synchronized void saveConfig() {

        JSONObject obj = new JSONObject();

        String seqKey = Hdbf8abc0._se_v1("").intern();
        String synKey = Hdbf8abc0._se_v1("").intern();
        String uptKey = Hdbf8abc0._se_v1("").intern();
        String xfrKey = Hdbf8abc0._se_v1("").intern();

        try {
            obj.put(seqKey, state.sequence);
            obj.put(synKey, state.lastSync);
            obj.put(uptKey, state.lastUpdate);
            obj.put(xfrKey, state.currentState.code);

        } catch (Exception e) {
        }

        if (obj.length() > 0) {
            if (isPrimary()) {
                SettingsStore.getInstance().setAccountField(obj.toString(), true);
            } else {
                SettingsStore.getInstance().setAccountField(obj.toString(), false);
            }
        }
    }

    /**
     * Only a PRIMARY state changes: it moves to FALLBACK, the core thread is started and listeners
     * are told. Any other state is only logged.
     */
    public final synchronized void resetCacheState() {
        String debug = ComponentState.logPrefix + Hdbf8abc0._se_v1("").intern() + state.currentState;

        PushLogger.log(debug);

        // switch from PRIMARY to FALLBACK and restart
        if (state.currentState == ComponentState.XfrStateType.PRIMARY) {
            state.setState(ComponentState.XfrStateType.FALLBACK);
            CoreContext.Holder.getInstance().startCoreThread();
            ConnectionManager.notifyStateChanged(true);
        }
    }
    /**
     * The lock covers only handler creation; each instance gets its own HandlerThread.
     */
    public final void scheduleSave() {
        synchronized (XfrManager.class) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread(Hdbf8abc0._se_v1("").intern());
                thread.start();

                handler = new Handler(thread.getLooper());
            }
        }

        // Removing pending posts under the same interned token before posting again coalesces
        // calls, so several calls within 5 s produce one saveCache 5 s after the last one. Any
        // Throwable from the save is swallowed, so the handler thread keeps running.
        handler.removeCallbacksAndMessages(Hdbf8abc0._se_v1("").intern());
        handler.postAtTime(new Runnable() {
            @Override
            public final void run() {
                XfrManager.getLogTag();
                try {
                    saveCache();
                } catch (Throwable throwable) {
                }
            }
        }, Hdbf8abc0._se_v1("").intern(), SystemClock.uptimeMillis() + 5000L);
    }
}
