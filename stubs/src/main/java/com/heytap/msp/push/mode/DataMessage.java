package com.heytap.msp.push.mode;

/** Stand-in for OPPO (Heytap) Push's data message (the app reads none of its members). */
public class DataMessage {
}
