/*
 * Stand-in for QuickJS for Android (see QuickJS.java): a set of globals scripts run in, here a
 * Rhino scope.
 */
package com.quickjs;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

import org.json.JSONArray;
import org.json.JSONObject;


public class JSContext extends JSObject {
    final QuickJS runtime;

    public JSContext(QuickJS runtime) {
        super(null, (Scriptable) null);
        this.runtime = runtime;
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = ContextFactory.getGlobal().enterContext();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    @Override
    public JSContext getContext() {
        return this;
    }

    /** Runs a script and gives its value: a string, a number, a boolean, an object or null. */
    public Object evaluate(ResultType type, String source, String name) {
        Context cx = enter();
        try {
            // The ResultType argument is ignored here, and the value is converted only by toJava.
            return toJava(cx.evaluateString(scope, source, name, 1, null));
        } finally {
            Context.exit();
        }
    }

    /**
     * Does nothing here, unlike QuickJS, which frees the context.
     */
    public void close() {
    }

    /** A script value as the app's callbacks see it. */
    Object toJava(Object value) {
        if (value == null || value instanceof Undefined || value == Scriptable.NOT_FOUND) {
            return null;
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof NativeArray) {
            return new JSArray(this, (Scriptable) value);
        }
        if (value instanceof Scriptable && !(value instanceof org.mozilla.javascript.Function)) {
            return new JSObject(this, (Scriptable) value);
        }
        return value;
    }

    /** A Java value as a script sees it. */
    Object toScript(Object value) {
        if (value instanceof JSObject) {
            return ((JSObject) value).scope;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            Context cx = enter();
            try {
                return NativeJSON.parse(cx, scope, value.toString(), (ctx, s, t, args) -> args[1]);
            } finally {
                Context.exit();
            }
        }
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).doubleValue();
        }
        return value == null ? null : Context.javaToJS(value, scope);
    }
}
