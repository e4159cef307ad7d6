/*
 * Robolectric shadows for the activity-tab classes that add no behaviour of their own, so calls on
 * them run the framework's real code instead of Robolectric's built-in replacements. TabHostShadow
 * is the only shadow with a constructor: it runs the real four-argument TabHost constructor on the
 * shadowed object. SdkSandboxShadow answers false for every intent, so activity starts are never
 * treated as SDK sandbox activities.
 */
package com.alsazo.ledu;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadow.api.Shadow;

/**
 * Host side (registered in robolectric.properties): pass-through shadows so that the framework's own
 * TabActivity/ActivityGroup/TabHost code runs the activity tabs, which Robolectric's built-in shadows
 * replace with fakes.
 */
public class TabShadows {
    /**
     * The shadow class has no body, so no TabActivity method is replaced, and the framework's own
     * tab code runs.
     */
    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ShadowActivity {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    /**
     * The constructor is the only shadowed member: it runs the real TabHost constructor on the
     * instance that Robolectric injects into real.
     */
    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
        @RealObject TabHost real;

        @Implementation
        protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            Shadow.invokeConstructor(TabHost.class, real,
                    ClassParameter.from(Context.class, context),
                    ClassParameter.from(AttributeSet.class, attrs),
                    ClassParameter.from(int.class, defStyleAttr),
                    ClassParameter.from(int.class, defStyleRes));
        }
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class SdkSandboxShadow {
        /**
         * Reports every intent as not a sandbox activity intent, whatever the context or intent
         * passed.
         */
        @Implementation
        public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
