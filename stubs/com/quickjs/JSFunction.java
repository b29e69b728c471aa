/*
 * Stand-in for QuickJS for Android (see QuickJS.java): a script function that runs Java code.
 */
package com.quickjs;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class JSFunction extends JSObject {
    public final Object callback;

    public JSFunction(JSContext context, JavaCallback callback) {
        super(context, (Scriptable) null);
        this.callback = callback;
        scope = function(context);
    }

    public JSFunction(JSContext context, JavaVoidCallback callback) {
        super(context, (Scriptable) null);
        this.callback = callback;
        scope = function(context);
    }

    private Scriptable function(JSContext context) {
        BaseFunction function = new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                JSArray arguments = new JSArray(context, args);
                if (callback instanceof JavaCallback) {
                    JSObject receiver = new JSObject(context, thisObj);
                    return context.toScript(((JavaCallback) callback).invoke(receiver, arguments));
                }
                ((JavaVoidCallback) callback).invoke(arguments);
                return Undefined.instance;
            }
        };
        function.setParentScope(context.scope);
        function.setPrototype(org.mozilla.javascript.ScriptableObject.getFunctionPrototype(context.scope));
        return function;
    }
}
