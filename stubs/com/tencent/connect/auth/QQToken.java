// Stand-in for the QQ Connect sign-in SDK (not served by any registry): sign-in is not available.
package com.tencent.connect.auth;

public class QQToken {
}
