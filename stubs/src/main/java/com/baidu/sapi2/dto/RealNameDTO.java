package com.baidu.sapi2.dto;

/** Stand-in for the passport SDK's real-name request: the session, the scene, callback-key wish. */
public class RealNameDTO {

    public String bduss;
    public String scene;
    public boolean needCbKey;
}
