/*
 * Shows the update details handed over in the intent extra "info". On the update button, it wraps
 * the download address as a "downapp" operation for CommandHelper.HandleOp. The extra is read in
 * dealBeforeInitView, and initData fills the version and message texts once, on the first window
 * focus. The close text only finishes the screen.
 */
package com.ralbezo.core.booklib.activity;

import android.view.View;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.AppUpdateInfo;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.StringUtility;

public class AppUpdateActivity extends BaseActivity {
    private TextView appupdate_version,appupdate_intro,btn_appupdate,appupdate_guanbi;
    private Boolean isload = true;
    private CommandHelper helper=null;
    private AppUpdateInfo info=null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_appupdate;
    }

    @Override
    public void dealBeforeInitView() {
        info= (AppUpdateInfo) getIntent().getSerializableExtra("info");
        helper=new CommandHelper(this,null);
    }
    @Override
    public void initView() {
        appupdate_version=findViewById(R.id.appupdate_version);
        appupdate_intro=findViewById(R.id.appupdate_intro);
        btn_appupdate=findViewById(R.id.btn_appupdate);
        appupdate_guanbi=findViewById(R.id.appupdate_guanbi);

    }

    @Override
    public void dealAfterInitView() {

    }

    @Override
    protected void initData()
    {
       // Without the extra, the labels keep their layout text. Each field is set only when
       // StringUtility.isNotNull accepts it.
       if(info==null) return;
       if(StringUtility.isNotNull(info.getUpdateVersion()))
       {
           appupdate_version.setText(getResources().getString(R.string.text_versioon)+"："+info.getUpdateVersion());
       }
       if(StringUtility.isNotNull(info.getUpdateMessage()))
       {
           appupdate_intro.setText(info.getUpdateMessage());
       }
    }

    @Override
    public void initListener() {
        appupdate_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_appupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FastClickUtility.isFastDoubleClick())
                {
                    return;
                }
                // When isNotNull rejects the URL, the button does nothing. Otherwise the URL is
                // put into a BookShelfTopRecom with op "downapp", so the helper handles it through
                // the same HandleOp path as any other operation.
                if(StringUtility.isNotNull(info.getUpdateURL()))
                {
                    BookShelfTopRecom shelfTopRecom=new BookShelfTopRecom();
                    shelfTopRecom.setRecomOp("downapp");
                    shelfTopRecom.setOpPara(info.getUpdateURL());
                    helper.HandleOp(shelfTopRecom);
                }

            }
        });
    }

    @Override
    public void initImmersionBar() {

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // isload makes the labels fill only on the first focus gain; later focus changes skip
        // initData.
        if(hasFocus&&isload)
        {
            isload=false;
            initData();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
