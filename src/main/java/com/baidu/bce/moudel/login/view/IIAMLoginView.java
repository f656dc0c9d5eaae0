/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package com.baidu.bce.moudel.login.view;

public interface IIAMLoginView {
}
