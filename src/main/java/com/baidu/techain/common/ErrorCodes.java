/*
 * Holds the push SDK's error levels as mutable static ints.
 */
package com.baidu.techain.common;

/** The push SDK's error levels; DEBUG marks a failure only noted while debugging. */
public class ErrorCodes {
    public static int DEBUG = 3;
}
