/*
 * Defines one login precondition: checkValidation reports whether it already holds, and doAction
 * starts whatever would make it hold.
 */
package com.baidu.bce.utils.common.loginrouteutil;

/**
 * 登录的验证和执行接口
 */

public interface IValid {

    boolean checkValidation();

    void doAction();

}
