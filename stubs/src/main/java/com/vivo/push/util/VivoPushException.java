package com.vivo.push.util;

/** Stand-in for vivo Push's error. */
public class VivoPushException extends Exception {

    public VivoPushException(String message) {
        super(message);
    }
}
