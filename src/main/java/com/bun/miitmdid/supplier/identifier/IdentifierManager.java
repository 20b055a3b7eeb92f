/*
 * Holds process-wide identifier state: three supplier references, context, callback, a lock
 * object, an initialized flag, a singleton slot, a handler thread and handler, and four cached
 * strings. Every method is native, so the Java side declares only storage and signatures.
 */
package com.bun.miitmdid.supplier.identifier;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class IdentifierManager {
    /**
     * The constructor is private, so other classes cannot create instances with new.
     */
    private IdentifierManager() {
    }

    /**
     * These supplier fields are static, so one set is shared across the whole process.
     */
    private static IdentifierSupplier oaidSupplier;
    private static IdentifierSupplier vaidSupplier;
    private static IdentifierSupplier aaidSupplier;

    public static native IdentifierManager a(Context context);

    public static native String a(String key, String defaultValue);

    private static native void a(Context context, int equipment, String value);

    private native void b(int resultCode, String resultInfo);

    static native String access$3800(String value);

    static native IdentifierCallback access$3900();

    static native Object access$4000();

    public native boolean a();

    public native String b();

    public native String a(String name);

    public native String b(String name);

    public native void a(int code, String message);

    private static Context appContext;
    private static IdentifierCallback callback;
    /**
     * The lock object is created when the class loads, so it is non-null before any native method
     * runs.
     */
    private static Object lock = new Object();
    private static boolean initialized;
    private static IdentifierManager instance;
    public static native void c();

    /**
     * The thread and handler start as null and are not assigned anywhere in the Java code.
     */
    private static HandlerThread handlerThread = null;

    private static native void f();

    private static Handler handler = null;

    /**
     * Each cached string starts as null.
     */
    private static String oaid = null;
    private static String vaid = null;
    private static String aaid = null;
    private static String udid = null;
}
