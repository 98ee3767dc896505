/*
 * Commands fill a message field by field and read it back in the same order, each read marking the
 * entry it took, so several values can share one key and come back one by one. A read that finds
 * nothing changes nothing and gives the default. The read marks are part of the serialized state,
 * and reading the same keys again once all are taken yields defaults.
 */
package com.vivo.push;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The record a command writes itself into and reads itself back from. Entries keep their order:
 * a read takes the first entry not yet read under the same key whose value fits the asked type.
 */
public final class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<Entry> entries = new ArrayList<>();

    private static final class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        final String key;
        final Class<?> type;
        final Object value;
        boolean read;

        Entry(String key, Class<?> type, Object value) {
            this.key = key;
            // The stored type is the value's runtime class, so an Integer put through
            // putSerializable still answers getInt; the declared type counts only for null, so a
            // null from putString still answers getString with null.
            this.type = value != null ? value.getClass() : type;
            this.value = value;
        }
    }

    private void put(String key, Class<?> type, Object value) {
        entries.add(new Entry(key, type, value));
    }

    private Entry take(String key, Class<?> type) {
        for (Entry entry : entries) {
            // The asked type must accept the stored one, so a String entry also answers
            // getSerializable and is consumed by it.
            if (!entry.read && java.util.Objects.equals(key, entry.key) && type.isAssignableFrom(entry.type)) {
                entry.read = true;
                return entry;
            }
        }
        return null;
    }

    private Object get(String key, Class<?> type, Object defaultValue) {
        Entry entry = take(key, type);
        return entry == null ? defaultValue : entry.value;
    }

    public void putString(String key, String value) {
        put(key, String.class, value);
    }

    public String getString(String key) {
        return (String) get(key, String.class, null);
    }

    public void putInt(String key, int value) {
        put(key, Integer.class, value);
    }

    public int getInt(String key, int defaultValue) {
        // A missing entry returns the boxed default; only putInt declares Integer, and it never
        // stores null.
        return (Integer) get(key, Integer.class, defaultValue);
    }

    public void putLong(String key, long value) {
        put(key, Long.class, value);
    }

    public long getLong(String key, long defaultValue) {
        return (Long) get(key, Long.class, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        put(key, Boolean.class, value);
    }

    public boolean getBoolean(String key) {
        return (Boolean) get(key, Boolean.class, false);
    }

    public void putByteArray(String key, byte[] value) {
        put(key, byte[].class, value);
    }

    public byte[] getByteArray(String key) {
        return (byte[]) get(key, byte[].class, null);
    }

    public void putStringList(String key, ArrayList<String> value) {
        // Stored under raw ArrayList, so getStringList returns any ArrayList entry under the key
        // without checking its elements.
        put(key, ArrayList.class, value);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getStringList(String key) {
        return (ArrayList<String>) get(key, ArrayList.class, null);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        putStringList(key, value);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return getStringList(key);
    }

    public void putSerializable(String key, Serializable value) {
        put(key, Serializable.class, value);
    }

    public Serializable getSerializable(String key) {
        return (Serializable) get(key, Serializable.class, null);
    }
}
