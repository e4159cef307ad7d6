/*
 * Shows a full-screen reading-settings popup over a book page and applies each choice at once,
 * both to the shared Config singleton and to the PageFactory or PageWidget that draw the page. The
 * constructor inflates the layout, sets the window options and then runs the base class's UI, data
 * and listener setup steps. The three overrides below do the work: they look up and tag views,
 * mark the current choices from saved Config values, and attach listeners. Each click handler
 * first moves the highlight inside the popup, then saves the value and pushes it to the renderer.
 * The most recently constructed popup is kept in a static field so HidePopup can dismiss it from
 * anywhere.
 */
package com.ralbezo.core.booklib.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.read.Config;
import com.ralbezo.core.booklib.read.PageFactory;
import com.ralbezo.core.booklib.read.PageWidget;
import com.ralbezo.core.booklib.utility.BrightnessUtil;
import com.ralbezo.core.booklib.utility.DisplayUtil;

/**
 * Reader settings popup; the one reachable copy lives in the static instance field, which the
 * constructor overwrites and HidePopup clears.
 */
public class ReadSettingPopUp extends BasePopUp {
    /**
     * Used for resources and also cast to Activity in changeBright, so the context passed in must
     * be an Activity.
     */
    private Context ctx;
    /**
     * Caller-owned handler; the "more settings" and "font" taps are sent to it as empty messages
     * instead of being handled here.
     */
    private Handler handler;
    private LinearLayout readturntype1, readturntype2, readturntype3, readturntype4;
    private LinearLayout readtheme1, readtheme2, readtheme3, readtheme4, readtheme5, readtheme6, readtheme7, readtheme8, readtheme9, readtheme10, readtheme11;
    private CheckBox systembrightness;
    private ImageView readturntype1_img, readturntype2_img, readturntype3_img, readturntype4_img;
    private TextView readturntype1_text, readturntype2_text, readturntype3_text, readturntype4_text;

    private SeekBar brightness;
    private PageWidget mPageWidget;
    private PageFactory mPageFactory;
    private LinearLayout settingfontsize_big, settingfontsize_small;
    private TextView settingfontsize_text;
    private LinearLayout settinglinespace_big, settinglinespace_small, settinglinespace_normal;
    private ImageView settinglinespace_small_img, settinglinespace_normal_img, settinglinespace_big_img;
    private LinearLayout moresetting, setfont;

    /**
     * Font size bounds in pixels, read from dimension resources in InitPopupData; addFontSize and
     * subtractFontSize stop at these limits.
     */
    private int FONT_SIZE_MIN;
    private int FONT_SIZE_MAX;
    /**
     * Font size shown in the popup and last written to Config; it only ever moves in steps of one.
     */
    private int currentFontSize;
    private Config config;
    /**
     * Whether brightness follows the system; loaded from Config, then updated by the checkbox
     * listener.
     */
    private Boolean isSystem;

    /**
     * Static handle to the last constructed popup; GetInstance returns it, and ClearInstance or
     * HidePopup after a dismiss reset it to null.
     */
    public static ReadSettingPopUp instance = null;

    public ReadSettingPopUp(Context context, Handler handler, PageWidget mPageWidget, PageFactory pageFactory) {
        super(context);
        //获取父类的创建公共方法
        super.Init();
        //页面赋值
        this.ctx = context;
        // inflater and popupview are inherited fields; the view must be inflated before
        // setContentView and before the setup steps look up its children.
        this.inflater = LayoutInflater.from(this.ctx);
        this.handler = handler;
        this.mPageWidget = mPageWidget;
        this.mPageFactory = pageFactory;
        this.popupview = inflater.inflate(R.layout.popup_readsetting, null);
        this.setContentView(this.popupview);
        // Assigned during construction so HidePopup and GetInstance see this popup; building a
        // second one replaces the reference, and HidePopup then acts only on the newest.
        instance = this;
        //允许弹窗超出屏幕边界
        this.setClippingEnabled(false);
        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景
        this.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.touming_background));
        //点击外部关闭
        this.setOutsideTouchable(true);
        // Focusable lets the popup take key events such as back, instead of the activity
        // underneath.
        this.setTouchable(true);
        this.setFocusable(true);
        //添加弹窗动画
        this.setAnimationStyle(R.style.popup_anim);
        //控件初始化
        InitUI();
        //数据初始化
        InitData();
        //监听事件初始化
        InitListener();
        //触摸弹窗时关闭
        this.popupview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on the full-screen content view that no child control consumes land here
                // and close the popup, so tapping empty space hides it; returning true marks the
                // event as handled.
                HideCurrentPopup();
                return true;
            }
        });
    }

    @Override
    public void InitPopupUI() {
        // All view lookups must finish before the data and listener steps use these fields, or
        // those steps hit null references.
        readturntype1 = (LinearLayout) popupview.findViewById(R.id.readturntype1);
        readturntype2 = (LinearLayout) popupview.findViewById(R.id.readturntype2);
        readturntype3 = (LinearLayout) popupview.findViewById(R.id.readturntype3);
        readturntype4 = (LinearLayout) popupview.findViewById(R.id.readturntype4);
        readturntype1_img = (ImageView) popupview.findViewById(R.id.readturntype1_img);
        readturntype1_text = (TextView) popupview.findViewById(R.id.readturntype1_text);
        readturntype2_img = (ImageView) popupview.findViewById(R.id.readturntype2_img);
        readturntype2_text = (TextView) popupview.findViewById(R.id.readturntype2_text);
        readturntype3_img = (ImageView) popupview.findViewById(R.id.readturntype3_img);
        readturntype3_text = (TextView) popupview.findViewById(R.id.readturntype3_text);
        readturntype4_img = (ImageView) popupview.findViewById(R.id.readturntype4_img);
        readturntype4_text = (TextView) popupview.findViewById(R.id.readturntype4_text);
        brightness = (SeekBar) popupview.findViewById(R.id.brightBar);
        systembrightness = (CheckBox) popupview.findViewById(R.id.systembrightness);
        readtheme1 = (LinearLayout) popupview.findViewById(R.id.readtheme1);
        readtheme2 = (LinearLayout) popupview.findViewById(R.id.readtheme2);
        readtheme3 = (LinearLayout) popupview.findViewById(R.id.readtheme3);
        readtheme4 = (LinearLayout) popupview.findViewById(R.id.readtheme4);
        readtheme5 = (LinearLayout) popupview.findViewById(R.id.readtheme5);
        readtheme6 = (LinearLayout) popupview.findViewById(R.id.readtheme6);
        readtheme7 = (LinearLayout) popupview.findViewById(R.id.readtheme7);
        readtheme8 = (LinearLayout) popupview.findViewById(R.id.readtheme8);
        readtheme9 = (LinearLayout) popupview.findViewById(R.id.readtheme9);
        readtheme10 = (LinearLayout) popupview.findViewById(R.id.readtheme10);
        readtheme11 = (LinearLayout) popupview.findViewById(R.id.readtheme11);
        // Tags 1 to 11 are the theme types that readThemeClickListener passes to ReadThemeClick
        // and setBookBg, so they must match the switch cases in ReadThemeClick.
        readtheme1.setTag(1);
        readtheme2.setTag(2);
        readtheme3.setTag(3);
        readtheme4.setTag(4);
        readtheme5.setTag(5);
        readtheme6.setTag(6);
        readtheme7.setTag(7);
        readtheme8.setTag(8);
        readtheme9.setTag(9);
        readtheme10.setTag(10);
        readtheme11.setTag(11);
        settingfontsize_big = (LinearLayout) popupview.findViewById(R.id.settingfontsize_big);
        settingfontsize_small = (LinearLayout) popupview.findViewById(R.id.settingfontsize_small);
        settingfontsize_text = (TextView) popupview.findViewById(R.id.settingfontsize_text);
        settinglinespace_small = (LinearLayout) popupview.findViewById(R.id.settinglinespace_small);
        settinglinespace_normal = (LinearLayout) popupview.findViewById(R.id.settinglinespace_normal);
        settinglinespace_big = (LinearLayout) popupview.findViewById(R.id.settinglinespace_big);
        settinglinespace_small_img = (ImageView) popupview.findViewById(R.id.settinglinespace_small_img);
        settinglinespace_normal_img = (ImageView) popupview.findViewById(R.id.settinglinespace_normal_img);
        settinglinespace_big_img = (ImageView) popupview.findViewById(R.id.settinglinespace_big_img);
        moresetting = (LinearLayout) popupview.findViewById(R.id.moresetting);
        setfont = (LinearLayout) popupview.findViewById(R.id.readfont_setfont);
        readtheme1.setOnClickListener(readThemeClickListener);
        readtheme2.setOnClickListener(readThemeClickListener);
        readtheme3.setOnClickListener(readThemeClickListener);
        readtheme4.setOnClickListener(readThemeClickListener);
        readtheme5.setOnClickListener(readThemeClickListener);
        readtheme6.setOnClickListener(readThemeClickListener);
        readtheme7.setOnClickListener(readThemeClickListener);
        readtheme8.setOnClickListener(readThemeClickListener);
        readtheme9.setOnClickListener(readThemeClickListener);
        readtheme10.setOnClickListener(readThemeClickListener);
        readtheme11.setOnClickListener(readThemeClickListener);
        // These tags hold Config page-mode constants; readTurnClickListener reads them back and
        // selectPageMode compares them to choose the highlighted tile.
        readturntype1.setTag(Config.PAGE_MODE_SIMULATION);
        readturntype2.setTag(Config.PAGE_MODE_COVER);
        readturntype3.setTag(Config.PAGE_MODE_SLIDE);
        readturntype4.setTag(Config.PAGE_MODE_NONE);
        readturntype1.setOnClickListener(readTurnClickListener);
        readturntype2.setOnClickListener(readTurnClickListener);
        readturntype3.setOnClickListener(readTurnClickListener);
        readturntype4.setOnClickListener(readTurnClickListener);
    }

    @Override
    public void InitPopupData() {
        // getDimension returns pixels scaled for the display, and the int cast truncates, e.g.
        // 15.75 becomes 15.
        FONT_SIZE_MIN = (int) ctx.getResources().getDimension(R.dimen.reading_min_text_size);
        FONT_SIZE_MAX = (int) ctx.getResources().getDimension(R.dimen.reading_max_text_size);

        config = Config.getInstance();
        // The checkbox state and the bar's enabled state both come from the saved flag; the bar is
        // disabled while following the system, so it can only be dragged in manual mode.
        isSystem = config.isSystemLight();
        setCheckBoxSelect(systembrightness, isSystem);
        brightness.setEnabled(!isSystem);
        // The stored light value is a fraction that setBrightness turns into a 0–100 progress
        // value.
        setBrightness(config.getLight());
        //设置初始化字体大小
        currentFontSize = (int) config.getFontSize();
        settingfontsize_text.setText(currentFontSize + "");
        // With the default background type only the highlight is chosen, from the reader
        // preference string: "1" gives theme 3, "2" gives theme 4, anything else gives 3.
        // setBookBg is not called, so Config keeps the default type until the user taps a theme.
        if (config.getBookBgType() == Config.BOOK_BG_DEFAULT) {
            if (application.getReadsex(ctx).equalsIgnoreCase("1")) {
                //男生默认主题
                ReadThemeClick(3);
            } else if (application.getReadsex(ctx).equalsIgnoreCase("2")) {
                //女生默认主题
                ReadThemeClick(4);
            } else {
                ReadThemeClick(3);
            }
        } else {
            ReadThemeClick(config.getBookBgType());
        }

        // Highlights the saved page-turn mode; a value matching none of the four constants leaves
        // the tiles as the layout drew them.
        selectPageMode(config.getPageMode());
    }


    /**
     * 所有监听事件写在此处
     */
    @Override
    public void InitPopupListener() {
        //设置屏幕亮度
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Values 0 to 10 are ignored, so the bar cannot dim below 11: dragging to 8
                // changes nothing and the last applied level stays. The fromUser flag is not
                // checked, so setProgress calls made by code also reach this method.
                if (i > 10) {
                    // Always passes false, because the bar is disabled while system brightness is
                    // followed.
                    changeBright(false, i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //跟随系统亮度
        systembrightness.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    // The bar is enabled only in manual mode, and the label takes the same select
                    // or white color that setCheckBoxSelect uses.
                    brightness.setEnabled(isChecked ? false : true);
                    systembrightness.setTextColor(ctx.getResources().getColor(isChecked ? R.color.read_dialog_button_select : R.color.white_color));
                    // Both branches save the new flag together with the bar's current progress, so
                    // switching back to manual reapplies the level the bar still shows.
                    if (isChecked) {
                        isSystem = true;
                        changeBright(isSystem, brightness.getProgress());
                    } else {
                        isSystem = false;
                        changeBright(isSystem, brightness.getProgress());
                    }
                } catch (Exception e) {
                }
            }
        });
        //设置字体大小 减
        settingfontsize_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap lowers the size by one, down to FONT_SIZE_MIN.
                subtractFontSize();
            }
        });
        //设置字体大小 加
        settingfontsize_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFontSize();
            }
        });
        //行间距设置
        settinglinespace_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Line spacing is given in dp and converted to pixels: 20 for big, 10 for normal,
                // 5 for small. Only the tapped option's image switches to its "_on" variant, and
                // the other two reset.
                mPageFactory.changeLineSpacing(DisplayUtil.dip2px(ctx, 20));
                settinglinespace_normal_img.setBackgroundResource(R.mipmap.readlinespace_normal);
                settinglinespace_small_img.setBackgroundResource(R.mipmap.readlinespace_small);
                settinglinespace_big_img.setBackgroundResource(R.mipmap.readlinespace_big_on);
            }
        });
        //行间距设置
        settinglinespace_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageFactory.changeLineSpacing(DisplayUtil.dip2px(ctx, 10));
                settinglinespace_normal_img.setBackgroundResource(R.mipmap.readlinespace_normal_on);
                settinglinespace_small_img.setBackgroundResource(R.mipmap.readlinespace_small);
                settinglinespace_big_img.setBackgroundResource(R.mipmap.readlinespace_big);
            }
        });
        //行间距设置
        settinglinespace_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageFactory.changeLineSpacing(DisplayUtil.dip2px(ctx, 5));
                settinglinespace_normal_img.setBackgroundResource(R.mipmap.readlinespace_normal);
                settinglinespace_small_img.setBackgroundResource(R.mipmap.readlinespace_small_on);
                settinglinespace_big_img.setBackgroundResource(R.mipmap.readlinespace_big);
            }
        });
        //更多设置
        moresetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts the message code; whatever owns the handler decides what happens, and
                // this popup stays open.
                handler.sendEmptyMessage(10000059);
            }
        });
        //设置字体
        setfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000061);
            }
        });
    }

    /**
     * Theme tiles share one listener: the tile's tag gives the type, which is highlighted first
     * and then saved and applied; a tile with no tag is ignored.
     */
    private View.OnClickListener readThemeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                Integer type = (Integer) view.getTag();
                ReadThemeClick(type);
                setBookBg(type);
            }
        }
    };

    /**
     * Same pattern for the page-turn tiles: highlight with selectPageMode, then save and apply
     * with setPageMode.
     */
    private View.OnClickListener readTurnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                Integer type = (Integer) view.getTag();
                selectPageMode(type);
                setPageMode(type);
            }
        }
    };

    //设置checkbox选中和未选中时的状态
    private void setCheckBoxSelect(CheckBox cb, Boolean isSelect) {
        // Keeps the checked state and the text color in step, using the same two colors as the
        // checkbox listener.
        if (isSelect) {
            cb.setChecked(true);
            cb.setTextColor(ctx.getResources().getColor(R.color.read_dialog_button_select));
        } else {
            cb.setChecked(false);
            cb.setTextColor(ctx.getResources().getColor(R.color.white_color));
        }
    }

    /**
     * 设置背景
     *
     * @param type
     */
    public void setBookBg(int type) {
        // Saved to Config first, then the page factory redraws with the new background.
        config.setBookBg(type);
        mPageFactory.changeBookBg(type);
    }

    /**
     * 进度改变屏幕亮度
     *
     * @param pro
     */
    public void setBrightness(float pro) {
        // pro is a fraction from 0 to 1, e.g. 0.35 gives progress 35, and the cast truncates, so
        // 0.355 also gives 35. If the seek bar listener is already attached, this also triggers
        // it, and brightness is applied only when the value is above 10.
        int progress = (int) (pro * 100);
        brightness.setProgress(progress);
    }

    /**
     * 滚动条改变屏幕亮度
     * @param systemLight
     * @param progress
     */
    public void changeBright(Boolean systemLight, int progress) {
        // Turns 0–100 progress back into a fraction, e.g. 35 gives 0.35, the inverse of
        // setBrightness, so the value saved here is what setBrightness restores next time.
        float light = (float) (progress / 100.0);
        //保存亮度
        config.setSystemLight(systemLight);
        config.setLight(light);
        if (!systemLight) {
            // In manual mode the raw progress value goes straight to BrightnessUtil.
            BrightnessUtil.setBrightness((Activity) ctx, progress);
        } else {
            // In system mode the current system brightness is read and applied in place of the
            // bar's value.
            int bh = BrightnessUtil.getScreenBrightness((Activity) ctx);
            BrightnessUtil.setBrightness((Activity) ctx, bh);
        }
    }

    /**
     * 设置默认的翻页效果
     *
     * @param pageMode
     */
    public void setPageMode(int pageMode) {
        // Saved to Config, then applied to the widget so the next page turn uses the new mode.
        config.setPageMode(pageMode);
        mPageWidget.setPageMode(pageMode);
    }

    /**
     * 选中的翻页效果
     *
     * @param pageMode
     */
    private void selectPageMode(int pageMode) {
        // Each branch gives one tile orange text and its "_on" image and resets the other three to
        // grey; a new page mode needs both a branch here and a tile tag in InitPopupUI.
        if (pageMode == Config.PAGE_MODE_SIMULATION) {
            readturntype1_text.setTextColor(ctx.getResources().getColor(R.color.color_FF6400));
            readturntype1_img.setBackgroundResource(R.mipmap.readturntype1_on);
            readturntype2_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype2_img.setBackgroundResource(R.mipmap.readturntype2);
            readturntype3_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype3_img.setBackgroundResource(R.mipmap.readturntype3);
            readturntype4_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype4_img.setBackgroundResource(R.mipmap.readturntype4);
        } else if (pageMode == Config.PAGE_MODE_COVER) {
            readturntype1_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype1_img.setBackgroundResource(R.mipmap.readturntype1);
            readturntype2_text.setTextColor(ctx.getResources().getColor(R.color.color_FF6400));
            readturntype2_img.setBackgroundResource(R.mipmap.readturntype2_on);
            readturntype3_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype3_img.setBackgroundResource(R.mipmap.readturntype3);
            readturntype4_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype4_img.setBackgroundResource(R.mipmap.readturntype4);
        } else if (pageMode == Config.PAGE_MODE_SLIDE) {
            readturntype1_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype1_img.setBackgroundResource(R.mipmap.readturntype1);
            readturntype2_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype2_img.setBackgroundResource(R.mipmap.readturntype2);
            readturntype3_text.setTextColor(ctx.getResources().getColor(R.color.color_FF6400));
            readturntype3_img.setBackgroundResource(R.mipmap.readturntype3_on);
            readturntype4_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype4_img.setBackgroundResource(R.mipmap.readturntype4);
        } else if (pageMode == Config.PAGE_MODE_NONE) {
            readturntype1_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype1_img.setBackgroundResource(R.mipmap.readturntype1);
            readturntype2_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype2_img.setBackgroundResource(R.mipmap.readturntype2);
            readturntype3_text.setTextColor(ctx.getResources().getColor(R.color.color_888888));
            readturntype3_img.setBackgroundResource(R.mipmap.readturntype3);
            readturntype4_text.setTextColor(ctx.getResources().getColor(R.color.color_FF6400));
            readturntype4_img.setBackgroundResource(R.mipmap.readturntype4_on);
        }
    }

    /**
     * 标记选中的阅读主题
     */
    private void ReadThemeClick(int type) {
        // Clearing every tile first (resource 0 means no background) ensures at most one
        // highlight; a type outside 1–11 leaves all tiles cleared.
        readtheme1.setBackgroundResource(0);
        readtheme2.setBackgroundResource(0);
        readtheme3.setBackgroundResource(0);
        readtheme4.setBackgroundResource(0);
        readtheme5.setBackgroundResource(0);
        readtheme6.setBackgroundResource(0);
        readtheme7.setBackgroundResource(0);
        readtheme8.setBackgroundResource(0);
        readtheme9.setBackgroundResource(0);
        readtheme10.setBackgroundResource(0);
        readtheme11.setBackgroundResource(0);
        switch (type) {
            case 1:
                readtheme1.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 2:
                readtheme2.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 3:
                readtheme3.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 4:
                readtheme4.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 5:
                readtheme5.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 6:
                readtheme6.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 7:
                readtheme7.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 8:
                readtheme8.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 9:
                readtheme9.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 10:
                readtheme10.setBackgroundResource(R.drawable.readtheme_bg);
                break;
            case 11:
                readtheme11.setBackgroundResource(R.drawable.readtheme_bg);
                break;
        }
    }

    /**
     * 字体减
     */
    private void subtractFontSize() {
        // At the minimum nothing changes: with a minimum of 12, a size of 13 drops to 12 and
        // further taps do nothing. Config, the label and the page factory are updated together, so
        // they stay equal.
        if (currentFontSize > FONT_SIZE_MIN) {
            --currentFontSize;
            config.setFontSize(currentFontSize);
            settingfontsize_text.setText(currentFontSize + "");
            mPageFactory.changeFontSize(currentFontSize);
        }
    }

    /**
     * 字体加
     */
    private void addFontSize() {
        // Mirror of subtractFontSize with FONT_SIZE_MAX as the ceiling; here the label is set
        // before Config, which makes no difference to the result.
        if (currentFontSize < FONT_SIZE_MAX) {
            ++currentFontSize;
            settingfontsize_text.setText(currentFontSize + "");
            config.setFontSize(currentFontSize);
            mPageFactory.changeFontSize(currentFontSize);
        }
    }

    @Override
    public BasePopUp GetInstance() {
        // Returns the shared static reference, which is null after a hide or ClearInstance.
        return instance;
    }

    @Override
    public void ClearInstance() {
        instance = null;
    }

    @Override
    public void HideCurrentPopup() {
        // Delegates to the static method so dismissing and clearing the static reference happen in
        // one place.
        HidePopup();
    }

    public static void HidePopup() {
        try {
            // Only a popup that is showing is dismissed and cleared; a constructed but never shown
            // popup keeps the reference set. Any exception from dismiss is swallowed.
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {

        }
    }


}
