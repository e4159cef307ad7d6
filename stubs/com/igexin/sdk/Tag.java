// Stand-in for the Getui push SDK (not served by any registry): no push service, does nothing.
package com.igexin.sdk;

public class Tag {
    public void setName(String name) {
    }
}
