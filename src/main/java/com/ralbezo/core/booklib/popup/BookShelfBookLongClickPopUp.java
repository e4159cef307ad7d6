/*
 * Shows a popup for a book long-pressed on the shelf. It fills the title, cover and intro from the
 * given TagBooksInfo and lets the user cancel or ask for deletion. The constructor inflates the
 * layout, sets size and touch behaviour, stores itself in the static instance, then runs the UI,
 * data and listener setup in that order. Deletion is not done here: the delete row hands the book
 * to the caller's Handler, while cancel and HidePopup dismiss through the shared static instance.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.utility.DateUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

/**
 * 功    能：书架上书籍的长按事件的操作
 */
public class BookShelfBookLongClickPopUp extends BasePopUp {
    /**
     * Holds the most recently built popup so the static HidePopup can reach it; each new
     * construction overwrites it, and it is cleared on dismissal or by ClearInstance.
     */
    public static BookShelfBookLongClickPopUp instance = null;
    //region 视图布局控件声明
    private TextView intro;//图书描述
    private LinearLayout info;//图书信息
    private LinearLayout chapterlist;//图书章节
    private LinearLayout delete;//删除图书
    private LinearLayout cancel;//取消
    private TextView title;//图书标题
    private ImageView img;//图书封面图
    //endregion

    private TagBooksInfo bookInfo = null;//图书对象实体类
    /**
     * Caller-owned Handler that receives the delete request; it is used without a null check, so a
     * null callback fails only when delete is tapped.
     */
    private Handler handler = null;//事件触发回调函数声明

    /**
     * 功能：长按显示的输入窗构造函数
     * 参数：
     * context： Context对象
     * callback：Handler回调对象
     */
    public BookShelfBookLongClickPopUp(Context context, Handler callback,TagBooksInfo bInfo) {
        super(context);
        super.Init();
        this.ctx = context;
        this.inflater = LayoutInflater.from(ctx);
        this.handler = callback;
        this.bookInfo=bInfo;
        // popupview must be inflated before the Init calls below, because the view lookups read
        // from it.
        popupview = inflater.inflate(R.layout.popup_bookshelf_booklongclick, null);
        setContentView(popupview);
        instance = this;
        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体背景并使其可点击
        this.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.touming_background));
        // With a background drawable set, an outside-touchable PopupWindow is dismissed by taps
        // outside its area.
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popup_anim);
        InitUI();
        InitData();
        InitListener();
    }

    /**
     * 功能：初始化视图布局函数
     */
    @Override
    public void InitPopupUI() {
        chapterlist = (LinearLayout) popupview.findViewById(R.id.bookinfo_chapterlist);
        info = (LinearLayout) popupview.findViewById(R.id.bookinfo_info);
        delete = (LinearLayout) popupview.findViewById(R.id.bookinfo_delete);
        cancel = (LinearLayout) popupview.findViewById(R.id.bookinfo_cancel);
        img = (ImageView) popupview.findViewById(R.id.bookinfo_img);
        title = (TextView) popupview.findViewById(R.id.bookinfo_title);
        intro = (TextView) popupview.findViewById(R.id.bookinfo_intro);
        // The info and chapter rows are hidden for every book here, and the non-local branch in
        // InitPopupData never shows them again.
        info.setVisibility(View.GONE);
        chapterlist.setVisibility(View.GONE);
    }

    /**
     * 功能：初始化界面数据函数
     */
    @Override
    public void InitPopupData() {
        if (bookInfo!=null){
            title.setText(bookInfo.getBookTitle());
            // Type 1 is a local novel; any other type takes the default branch and loads a remote
            // cover.
            switch (bookInfo.getBookType()) {
                case 1://本地小说
                    chapterlist.setVisibility(View.GONE);
                    info.setVisibility(View.GONE);
                    img.setBackgroundResource(R.mipmap.bookshelf_localtxt);
                    // Local books get a fixed cover image and show the last read date where other
                    // books show their intro.
                    intro.setText("最后阅读时间：" + DateUtils.getDateString(bookInfo.getLastReadDate()));
                    break;
                default:
                    // A new ImageLoader is created for each popup and loads the cover from
                    // bookInfo.getBookImg() into img.
                    ImageLoader loader = new ImageLoader(ctx, true);
                    loader.loadImage(bookInfo.getBookImg(), img);
                    intro.setText(bookInfo.getBookIntro());
                    break;
            }
        }
    }

    /**
     * 功能：初始化界面事件函数
     */
    @Override
    public void InitPopupListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookShelfBookLongClickPopUp.HidePopup();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book travels as msg.obj with what 10000018; the popup is not dismissed here
                // and stays shown after the message is sent.
                Message msg=new Message();
                msg.what=10000018;
                msg.obj=bookInfo;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public BasePopUp GetInstance() {
        return instance;
    }

    @Override
    public void ClearInstance() {
        instance = null;
    }

    @Override
    public void HideCurrentPopup() {
        HidePopup();
    }

    /**
     * 功能：隐藏的输入窗函数实现
     */
    public static void HidePopup() {
        // The reference is cleared only when the popup was showing, so a popup that was built but
        // never shown keeps it; exceptions from dismiss are swallowed.
        try {
            if (instance == null) return;
            if (instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception ex) {

        }
    }
}
