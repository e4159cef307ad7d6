package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * Activity跳转
 *
 */
public class TurnToActivityUtility {
    /**
     * 跳转到指定的Activity
     *
     * @param activity 当前Activity
     * @param intent   Intent信息
     * @param target   目标Activity类型
     */
    public static void turnToActivty(Activity activity, Intent intent, Class target) {
        // setClass replaces any component already set on the caller's Intent, which is changed in
        // place.
        intent.setClass(activity, target);
        activity.startActivity(intent);
    }

    /**
     * 跳转到指定的Activity并返回数据
     *
     * @param activity               当前Activity
     * @param target                 目标Activity类型
     * @param intent                 Intent信息
     * @param activityresultrequestecode 用户返回标识码
     */
    public static void turnToActivtyForResultIntent(Activity activity,
                                                    Class target, Intent intent, int activityresultrequestecode) {
        intent.setClass(activity, target);
        // Android only returns a result when the request code is 0 or greater.
        activity.startActivityForResult(intent, activityresultrequestecode);
    }

    /**
     * 跳转到指定的Activity并返回数据
     *
     * @param activity               当前Activity
     * @param target                 目标Activity类型
     * @param serializable           对象信息
     * @param activityresultrequestecode 用户返回标识码
     */
    public static void turnToActivtyForResult(Activity activity,
                                              Serializable serializable, Class target, int activityresultrequestecode) {
        Intent intent = new Intent();
        intent.setClass(activity, target);
        // With a null object no extra is added, so the target must handle a missing "bean".
        if (serializable != null) {
            // The target Activity must read the object under the key "bean".
            intent.putExtra("bean", serializable);
        }
        activity.startActivityForResult(intent, activityresultrequestecode);
    }
}
