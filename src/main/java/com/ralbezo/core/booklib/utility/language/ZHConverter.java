package com.ralbezo.core.booklib.utility.language;

import android.content.Context;

/**
 * One converter per conversion type (the application keeps the one it asks for at start-up).
 */
public class ZHConverter {

    private static final ZHConverter[] converters = new ZHConverter[2];

    private final int type;

    private ZHConverter(int type) {
        this.type = type;
    }

    public static synchronized ZHConverter getInstance(Context context, int type) {
        if (type < 0 || type >= converters.length) {
            throw new IllegalArgumentException("converter type " + type);
        }
        if (converters[type] == null) {
            converters[type] = new ZHConverter(type);
        }
        return converters[type];
    }
}
