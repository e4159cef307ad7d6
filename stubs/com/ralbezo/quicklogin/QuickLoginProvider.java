// Stand-in for the one-tap sign-in client of the later version's start (a sign-in service that
// can't be had here): it signs nobody in, every login fails.
package com.ralbezo.quicklogin;

import android.content.Context;
import android.widget.Toast;

import com.ralbezo.core.booklib.interfaces.ILoginProvider;

/** The third-party login that CustumApplication.GetThirdLoginProvider names: each login fails. */
public class QuickLoginProvider implements ILoginProvider {
    private Context ctx;

    @Override
    public void InitLoginProvider(Context ctx, String wxappid, String bdappid, String qqappid) {
        this.ctx = ctx;
    }

    @Override
    public void WXLogin() {
        fail();
    }

    @Override
    public void BDLogin() {
        fail();
    }

    private void fail() {
        Toast.makeText(ctx, "登录失败，请稍候重试！", Toast.LENGTH_SHORT).show();
    }
}
