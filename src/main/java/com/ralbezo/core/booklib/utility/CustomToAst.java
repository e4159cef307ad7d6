package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示信息（Toast）工具类
 */
public class CustomToAst {
    private static Toast toast = null;

    /**
     * Shows a short toast. The previous toast is replaced, so rapid calls do not queue up.
     */
    public static void ShowToast(Context context, String message) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 屏幕中间显示提示。duration is Toast.LENGTH_SHORT / LENGTH_LONG, or a time in milliseconds
     * (for example 2000), after which the toast is cancelled.
     */
    public static void showCentreToast(Context context, String message, int duration) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            // A toast shows for 2 s (short) or 3.5 s (long) at most; longer times take the long one.
            boolean islong = duration == Toast.LENGTH_LONG || duration > 2000;
            final Toast centretoast = Toast.makeText(context.getApplicationContext(), message,
                    islong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            centretoast.setGravity(Gravity.CENTER, 0, 0);
            toast = centretoast;
            centretoast.show();
            if (duration > Toast.LENGTH_LONG) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        centretoast.cancel();
                    }
                }, duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
