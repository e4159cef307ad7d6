/*
 * Shows a confirm popup whose title and body come from the starting intent and whose confirm label
 * comes from the BookShelfTopRecom passed as "recom". Confirm hands that object to
 * CommandHelper.HandleOp and closes the popup; cancel only closes it. The texts are filled the
 * first time the window gains focus.
 */
package com.ralbezo.core.booklib.activity;

import android.view.View;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;

/**
 * 文字引导弹窗，确认后执行推荐的操作
 */
public class TextGuideActivity extends BaseActivity {

    private TextView popup_title;
    private TextView popup_intro;
    private TextView popup_cancel;
    private TextView popup_confirm;

    private String title;
    private String content;

    private Boolean isload = true;
    private CommandHelper helper = null;
    private BookShelfTopRecom recom=null;
    @Override
    public int getLayoutId() {
        return R.layout.popup_exchange;
    }

    @Override
    public void dealBeforeInitView() {
        helper=new CommandHelper(this,null);

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // The intent must carry "recom", because initData and the confirm button both read it.
        recom = (BookShelfTopRecom)getIntent().getSerializableExtra("recom");
    }

    @Override
    public void initView() {
        popup_title = (TextView) findViewById(R.id.popup_title);
        popup_intro = (TextView) findViewById(R.id.popup_intro);
        popup_cancel = (TextView) findViewById(R.id.popup_cancel);
        popup_confirm = (TextView) findViewById(R.id.popup_confirm);

    }

    @Override
    public void dealAfterInitView() {

    }

    @Override
    protected void initData() {
        popup_title.setText(title);
        popup_intro.setText(content);
        popup_confirm.setText(recom.getRecomText());
    }

    @Override
    public void initListener() {

        popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        popup_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the operation for the same recom whose text labels this button, then closes
                // the popup.
                helper.HandleOp(recom);
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // isload makes this fill the texts only on the first focus gain; later focus changes leave
        // them as they are.
        if (hasFocus && isload) {
            isload = false;
            initData();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void initImmersionBar() {

    }
}
