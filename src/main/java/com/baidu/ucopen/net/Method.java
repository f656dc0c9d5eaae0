/*
 * The constant names double as the verb text, so renaming a constant changes the request sent.
 */
package com.baidu.ucopen.net;

/** HTTP verbs of the UC requester; toString() is the verb sent. */
public enum Method {
    GET, POST
}
