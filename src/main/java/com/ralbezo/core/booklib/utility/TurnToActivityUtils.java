/*
 * Starts another Activity from a given Activity by setting the target class on an Intent, either
 * plainly or for a result under a caller-chosen request code.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public class TurnToActivityUtils {

    public static void turnToActivty(Activity context, Intent intent, Class clazz) {

        // The caller's Intent is changed in place: setClass replaces any component it already
        // named.
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    public static void turnToActivtyForResultIntent(Activity context, Class clazz, Intent intent, int requestcode) {
        intent.setClass(context, clazz);
        context.startActivityForResult(intent, requestcode);
    }

    public static void turnToActivtyForResult(Activity context, Serializable bean, Class clazz, int requestcode) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        if (bean != null) {
            // A non-null bean travels as the "bean" extra, so the target must read that key; a
            // null bean sends no extra.
            intent.putExtra("bean", bean);
        }
        context.startActivityForResult(intent, requestcode);
    }
}
