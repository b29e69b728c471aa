/*
 * Stand-in for QuickJS for Android (see QuickJS.java): a script array, also the arguments a
 * script passes to a Java callback.
 */
package com.quickjs;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class JSArray extends JSObject {
    private final Object[] values;

    JSArray(JSContext context, Scriptable array) {
        super(context, array);
        Object[] ids = array.getIds();
        // Elements are copied once, so later script changes to the array are not seen, unlike a
        // QuickJS array handle.
        values = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = array.get(i, array);
        }
    }

    JSArray(JSContext context, Object[] args) {
        super(context, (Scriptable) null);
        values = args;
    }

    public int length() {
        return values.length;
    }

    public String getString(int index) {
        Object value = index < values.length ? values[index] : null;
        Object java = context.toJava(value);
        return java == null ? null : java instanceof JSObject ? java.toString() : Context.toString(value);
    }

    public JSObject getObject(int index) {
        Object java = index < values.length ? context.toJava(values[index]) : null;
        return java instanceof JSObject ? (JSObject) java : null;
    }

    public int getInteger(int index) {
        return (int) getDouble(index);
    }

    public double getDouble(int index) {
        return index < values.length ? Context.toNumber(values[index]) : 0;
    }

    public boolean getBoolean(int index) {
        return index < values.length && Context.toBoolean(values[index]);
    }
}
