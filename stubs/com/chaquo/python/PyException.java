/*
 * Stand-in for Chaquopy (see Python.java): an error raised by Python code, with its traceback.
 */
package com.chaquo.python;

public class PyException extends RuntimeException {
    public PyException(String message) {
        super(message);
    }
}
