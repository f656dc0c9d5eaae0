/*
 * Plain constants with no fields, so each one's name and ordinal are its only data.
 */
package com.baidu.ucopen;

/** The UC environments UcManager.setEnv chooses the hosts for. */
public enum ENV {
    ONLINE, DEBUG_ONLINE, PRE_ONLINE, OFFLINE
}
