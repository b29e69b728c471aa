/*
 * Stand-in for Chaquopy (com.chaquo.python), which embeds CPython in Android apps and is served
 * by no registry here: the members the app calls, doing the work with the machine's python3.
 * Modules are looked up in the folders of the system property "python.path", by default the
 * project's src/main/python.
 */
package com.chaquo.python;

public class Python {
    private static Python instance;

    public static class Platform {
    }

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    public static synchronized void start(Platform platform) {
        if (instance == null) {
            instance = new Python();
        }
    }

    public static synchronized Python getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Python is not started");
        }
        return instance;
    }

    public PyObject getModule(String name) {
        // Chaquopy imports the module here and throws PyException if it is missing; this stub
        // imports nothing until a method runs.
        return new PyObject(name, null, null);
    }
}
