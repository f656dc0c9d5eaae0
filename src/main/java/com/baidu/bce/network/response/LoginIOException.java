/*
 * An IOException subtype with no fields, constructors or behaviour of its own.
 */
package com.baidu.bce.network.response;

import java.io.IOException;

public class LoginIOException extends IOException{
}
