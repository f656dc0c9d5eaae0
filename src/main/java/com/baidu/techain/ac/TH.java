package com.baidu.techain.ac;

/** The push SDK's switches. */
public class TH {
    /** Debug logging of the push classes (Logger2). */
    public static boolean sDebug = false;
}
