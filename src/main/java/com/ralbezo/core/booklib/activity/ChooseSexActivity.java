/*
 * Shows two choices; tapping either stores the reading preference on the shared application object
 * as the string "1" or "2", starts the main screen class that the application supplies, and
 * finishes itself so that back does not return here.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.view.View;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseActivity;

/**
 * First-run choice of the reading preference (1 male, 2 female), kept by the application; then
 * the main screen opens.
 */
public class ChooseSexActivity extends BaseActivity {
    private View choosesex_nan, choosesex_nv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choosesex;
    }

    @Override
    public void dealBeforeInitView() {
    }

    @Override
    public void initView() {
        choosesex_nan = findViewById(R.id.choosesex_nan);
        choosesex_nv = findViewById(R.id.choosesex_nv);
    }

    @Override
    public void dealAfterInitView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initListener() {
        choosesex_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("1");
            }
        });
        choosesex_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("2");
            }
        });
    }

    @Override
    public void initImmersionBar() {
    }

    /**
     * The preference is set before the main screen starts, so that screen can already read it;
     * finish() then removes this screen from the back stack.
     */
    private void choose(String readsex) {
        application.setReadsex(readsex);
        startActivity(new Intent(this, application.GetMainActivity(this)));
        finish();
    }
}
