/*
 * Contract shared by the payload classes: string parameters, a map view of them and a checksum.
 */
package com.baidu.techain.payload;

import java.util.Map;

public interface Payload {

    void addParam(String k, String v);

    Map getParams();

    long checksum();
}
