/*
 * Stand-in for QuickJS for Android (see QuickJS.java): a script object, here a Rhino object.
 */
package com.quickjs;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSObject {
    final JSContext context;
    Scriptable scope;

    public JSObject(JSContext context) {
        this(context, context.newObject());
    }

    /** An object with the members of a JSON object; null gives an empty one. */
    public JSObject(JSContext context, JSONObject json) {
        this(context, json == null ? context.newObject() : (Scriptable) context.toScript(json));
    }

    JSObject(JSContext context, Scriptable scope) {
        this.context = context;
        this.scope = scope;
    }

    Scriptable newObject() {
        Context cx = JSContext.enter();
        try {
            return cx.newObject(scope);
        } finally {
            Context.exit();
        }
    }

    public JSContext getContext() {
        return context;
    }

    /** Sets a member to an object or function and gives this object back. */
    public JSObject set(String key, JSObject value) {
        ScriptableObject.putProperty(scope, key, value == null ? null : value.scope);
        return this;
    }

    /** Sets a member to a plain value and gives this object back. */
    public JSObject put(Object value, String key) {
        ScriptableObject.putProperty(scope, key, getContext().toScript(value));
        return this;
    }

    public JSONObject toJSONObject() {
        Context cx = JSContext.enter();
        try {
            Object text = NativeJSON.stringify(cx, getContext().scope, scope, null, null);
            return new JSONObject(String.valueOf(text));
        } catch (Exception e) {
            return new JSONObject();
        } finally {
            Context.exit();
        }
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
