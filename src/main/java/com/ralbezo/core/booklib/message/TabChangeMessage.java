/*
 * Serializable holder that carries one public tab index, set by the constructor.
 */
package com.ralbezo.core.booklib.message;

import java.io.Serializable;

public class TabChangeMessage implements Serializable {
    public int index;
    public TabChangeMessage(int index){
        this.index = index;
    }
}
