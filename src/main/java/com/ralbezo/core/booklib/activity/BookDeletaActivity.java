/*
 * Confirmation dialog for deleting books. It reads a list of TagBooksInfo from the intent extra
 * "list" and builds a title naming the first book and the count, with the count's digits colored.
 * On confirm it sends the broadcast action android.intent.action.bookmanage.updateui and closes.
 * Only that broadcast leaves this screen; the list is not sent back. Tapping outside or cancel
 * closes it with no broadcast, and the back key is swallowed.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseActivity;
import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.utility.StringUtility;

import java.util.List;

public class BookDeletaActivity extends BaseActivity
{
    private TextView                 popup_confirm_text,popup_cancel_text,popup_title_text;
    private RelativeLayout           popup_parent;
    private List<TagBooksInfo>       list;
    private Boolean                  isload   =true;

    private Handler callback            =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.popup_book_delete;
    }

    @Override
    public void dealBeforeInitView() {
        list=(List<TagBooksInfo>)getIntent().getSerializableExtra("list");
    }

    @Override
    public void initView() {
        popup_parent=findViewById(R.id.popup_parent);
        popup_title_text=findViewById(R.id.popup_title_text);
        popup_confirm_text=findViewById(R.id.popup_confirm_text);
        popup_cancel_text=findViewById(R.id.popup_cancel_text);
    }

    @Override
    public void dealAfterInitView() {

    }

    @Override
    protected void initData() {
        // A missing or empty list leaves the title as the layout defines it.
        if(list!=null&&list.size()>0)
        {
            String temp=list.get(0).getBookTitle();
            if(list.size()==1)
            {
                // For one book the text is delete_text + title + count + text_booknum, and the
                // colored range starts after delete_text and the title and spans the count's
                // digits. For example, with a 2-character delete_text, a 3-character title and a
                // count of 1, the offsets are 5 to 6.
                SpannableStringBuilder builder= StringUtility.changestrpartcolor(getResources().getString(R.string.delete_text)+temp+list.size()+getResources().getString(R.string.text_booknum),getResources().getString(R.string.delete_text).length()+temp.length(),getResources().getString(R.string.delete_text).length()+temp.length()+((""+list.size()).length()),getResources().getColor(R.color.color_FF6400));
                popup_title_text.setText(builder);
            }else{
                // With several books, text_wait follows the title, so its length is added to the
                // start. With a delete_text of 2 characters, a title of 3, a text_wait of 1 and 12
                // books, the range is 6 to 8 and covers "12". Only the first book's title is
                // named.
                SpannableStringBuilder builder= StringUtility.changestrpartcolor(getResources().getString(R.string.delete_text)+temp+getResources().getString(R.string.text_wait)+list.size()+getResources().getString(R.string.text_booknum),getResources().getString(R.string.delete_text).length()+getResources().getString(R.string.text_wait).length()+temp.length(),getResources().getString(R.string.delete_text).length()+getResources().getString(R.string.text_wait).length()+temp.length()+((""+list.size()).length()),getResources().getColor(R.color.color_FF6400));
                popup_title_text.setText(builder);
            }
        }
    }

    @Override
    public void initImmersionBar()
    {
    }

    @Override
    public void initListener() {
        popup_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        popup_confirm_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No deletion happens in this activity; confirming only sends the update action
                // and closes.
                sendBroadcast(new Intent("android.intent.action.bookmanage.updateui"));
                finish();
            }
        });
        popup_cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus&&isload)
        {
            isload=false;
            initData();
        }
        super.onWindowFocusChanged(hasFocus);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down presses are consumed, so the dialog can be left only through cancel,
        // confirm or the outside area.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
    }
}
