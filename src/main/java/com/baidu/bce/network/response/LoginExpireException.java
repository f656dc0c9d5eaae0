/*
 * An empty checked exception type that adds nothing to Exception.
 */
package com.baidu.bce.network.response;

public class LoginExpireException extends Exception {
}
