/*
 * Stand-in for Chaquopy (see Python.java): a module, or an object made from one of its classes
 * with the given arguments. Calls run python3 once each, which makes the object again and calls
 * its method; values cross as JSON.
 */
package com.chaquo.python;

import org.json.JSONArray;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class PyObject {
    private final String module;
    private final String className;
    private final JSONArray classArgs;
    private final String value;

    PyObject(String module, String className, JSONArray classArgs) {
        this(module, className, classArgs, null);
    }

    private PyObject(String module, String className, JSONArray classArgs, String value) {
        this.module = module;
        this.className = className;
        this.classArgs = classArgs;
        this.value = value;
    }

    /**
     * On a module, calling a class attribute makes an object of it; on an object, calling a
     * method runs it and gives its result.
     */
    public PyObject callAttr(String name, Object... args) {
        JSONArray values = new JSONArray();
        for (Object arg : args) {
            values.put(arg == null ? org.json.JSONObject.NULL : arg);
        }
        if (className == null) {
            return new PyObject(module, name, values);
        }
        // Unlike Chaquopy, each method call rebuilds the object in a fresh python3 process, so
        // state set by one call is gone by the next, and only the result's text comes back.
        return new PyObject(module, className, classArgs, run(name, values));
    }

    private String run(String method, JSONArray args) {
        String script = "import sys, json\n"
                + "data = json.loads(sys.stdin.read())\n"
                + "sys.path[:0] = data['path']\n"
                + "module = __import__(data['module'])\n"
                + "target = getattr(module, data['cls'])(*data['cls_args'])\n"
                + "result = getattr(target, data['method'])(*data['args'])\n"
                + "sys.stdout.write('' if result is None else str(result))\n";
        try {
            JSONArray path = new JSONArray();
            for (String folder : System.getProperty("python.path", "src/main/python").split(File.pathSeparator)) {
                path.put(new File(folder).getAbsolutePath());
            }
            org.json.JSONObject input = new org.json.JSONObject();
            input.put("path", path).put("module", module).put("cls", className).put("cls_args", classArgs)
                    .put("method", method).put("args", args);
            Process process = new ProcessBuilder("python3", "-c", script).start();
            try (OutputStream stdin = process.getOutputStream()) {
                stdin.write(input.toString().getBytes(StandardCharsets.UTF_8));
            }
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new PyException(err.trim());
            }
            return out;
        } catch (PyException e) {
            throw e;
        } catch (Exception e) {
            throw new PyException(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public String toString() {
        return value != null ? value : "<module " + module + ">";
    }
}
