/*
 * Stand-in for part of the native library "edk": the memory behind the SWIG pointer boxes
 * (int* and double*) that the app passes to native calls as plain long addresses, and the
 * addresses of the engine's handles (events, EmoStates, motion data).
 */
package com.zennelor.stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Pointers {
    private static final Map<Long, Number> memory = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(1);

    private Pointers() {}

    /** A fresh non-zero address that holds no number (a handle). */
    public static long newAddress() {
        return next.getAndIncrement();
    }

    public static long newInt() {
        long p = next.getAndIncrement();
        memory.put(p, 0);
        return p;
    }

    public static long newDouble() {
        long p = next.getAndIncrement();
        memory.put(p, 0.0);
        return p;
    }

    /** Address 0 (a null box) reads as 0. */
    public static int getInt(long p) {
        Number n = memory.get(p);
        return n == null ? 0 : n.intValue();
    }

    public static double getDouble(long p) {
        Number n = memory.get(p);
        return n == null ? 0 : n.doubleValue();
    }

    /** A write through address 0 (a null box) is dropped. */
    public static void setInt(long p, int v) {
        if (p != 0) memory.put(p, v);
    }

    public static void setDouble(long p, double v) {
        if (p != 0) memory.put(p, v);
    }

    public static void delete(long p) {
        memory.remove(p);
    }
}
