/*
 * Shows a full-screen translucent dialog for reading settings: page-turn mode, screen brightness,
 * background theme, font size and line spacing. onCreate inflates the layout and then runs InitUI
 * (bind views, tag them, attach the shared click listeners), InitData (load current values from
 * the Config singleton and highlight them) and InitListener (attach the remaining handlers). They
 * must run in that order, because each step uses fields set by the one before it. Most changes are
 * written to Config and also pushed to the PageFactory or PageWidget so the open page redraws at
 * once. Two buttons only post message codes to the caller's Handler.
 */
package com.ralbezo.core.booklib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.read.Config;
import com.ralbezo.core.booklib.read.PageFactory;
import com.ralbezo.core.booklib.read.PageWidget;
import com.ralbezo.core.booklib.utility.BrightnessUtil;
import com.ralbezo.core.booklib.utility.DisplayUtil;

public class ReadSettingDialog extends Dialog implements IActivityInterface {

    /**
     * Used for resources and cast to Activity in changeBright, so the dialog must be built with an
     * Activity context or brightness changes throw ClassCastException.
     */
    private Context ctx;
    
    protected CustumApplication application=null;
    
    /**
     * Caller's handler; the dialog only ever sends it empty messages carrying the codes 40000021,
     * 10000059 and 10000061.
     */
    private Handler handler;
    private PageWidget mPageWidget;
    private PageFactory mPageFactory;
    private ScrollView readsetting_parentview;
    private LinearLayout readturntype1;
    private LinearLayout readturntype2;
    private LinearLayout readturntype3;
    private LinearLayout readturntype4;
    private ImageView readturntype1_img;
    private TextView readturntype1_text;
    private ImageView readturntype2_img;
    private TextView readturntype2_text;
    private ImageView readturntype3_img;
    private TextView readturntype3_text;
    private ImageView readturntype4_img;
    private TextView readturntype4_text;
    
    private SeekBar brightness;
    private CheckBox systembrightness;
    /**
     * Boxed flag for whether system brightness is in use; it is set from Config in InitData and
     * rewritten by the checkbox listener.
     */
    private Boolean isSystem;
    private Config config;
    private LinearLayout readtheme1;
    private LinearLayout readtheme2;
    private LinearLayout readtheme3;
    private LinearLayout readtheme4;
    private LinearLayout readtheme5;
    private LinearLayout readtheme6;
    private LinearLayout readtheme7;
    private LinearLayout readtheme8;
    private LinearLayout readtheme9;
    private LinearLayout readtheme10;
    private LinearLayout readtheme11;
    
    private LinearLayout settingfontsize_big;
    private LinearLayout settingfontsize_small;
    private TextView settingfontsize_text;
    
    private LinearLayout settinglinespace_small;
    private LinearLayout settinglinespace_normal;
    private LinearLayout settinglinespace_big;
    private ImageView settinglinespace_small_img;
    private ImageView settinglinespace_normal_img;
    private ImageView settinglinespace_big_img;
    
    /**
     * Font-size bounds come from dimension resources in InitData, so they are pixel values
     * truncated to int; currentFontSize is the working copy that the plus and minus buttons step
     * between them.
     */
    private int FONT_SIZE_MIN;
    private int FONT_SIZE_MAX;
    private int currentFontSize;
    
    private LinearLayout moresetting;
    private LinearLayout setfont;

    /**
     * Only stores references here; no view is looked up until onCreate, so the view fields stay
     * null before the dialog is first shown.
     */
    public ReadSettingDialog(Context context, Handler callback, PageWidget bookpage, PageFactory pageFactory) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.ctx = context;
        this.handler = callback;
        this.mPageWidget = bookpage;
        this.mPageFactory = pageFactory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_readsetting);
        Window window = getWindow();
        window.setWindowAnimations(R.style.popup_anim);
        // getApplicationContext() must return a CustumApplication instance, otherwise this cast
        // throws; the instance is needed by InitData to choose the default theme.
        application= (CustumApplication)ctx.getApplicationContext();
        // InitUI must come first because InitData and InitListener dereference the view fields it
        // assigns.
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitUI() {
        readsetting_parentview = (ScrollView) findViewById(R.id.readsetting_parentview); 
        
        readturntype1 = (LinearLayout) findViewById(R.id.readturntype1); 
        readturntype2 = (LinearLayout) findViewById(R.id.readturntype2); 
        readturntype3 = (LinearLayout) findViewById(R.id.readturntype3); 
        readturntype4 = (LinearLayout) findViewById(R.id.readturntype4); 
        readturntype1_img = (ImageView) findViewById(R.id.readturntype1_img); 
        readturntype1_text = (TextView) findViewById(R.id.readturntype1_text); 
        readturntype2_img = (ImageView) findViewById(R.id.readturntype2_img); 
        readturntype2_text = (TextView) findViewById(R.id.readturntype2_text); 
        readturntype3_img = (ImageView) findViewById(R.id.readturntype3_img); 
        readturntype3_text = (TextView) findViewById(R.id.readturntype3_text); 
        readturntype4_img = (ImageView) findViewById(R.id.readturntype4_img); 
        readturntype4_text = (TextView) findViewById(R.id.readturntype4_text); 
        
        brightness = (SeekBar) findViewById(R.id.brightBar);
        systembrightness = (CheckBox) findViewById(R.id.systembrightness);
        
        readtheme1 = (LinearLayout) findViewById(R.id.readtheme1);
        readtheme2 = (LinearLayout) findViewById(R.id.readtheme2);
        readtheme3 = (LinearLayout) findViewById(R.id.readtheme3);
        readtheme4 = (LinearLayout) findViewById(R.id.readtheme4);
        readtheme5 = (LinearLayout) findViewById(R.id.readtheme5);
        readtheme6 = (LinearLayout) findViewById(R.id.readtheme6);
        readtheme7 = (LinearLayout) findViewById(R.id.readtheme7);
        readtheme8 = (LinearLayout) findViewById(R.id.readtheme8);
        readtheme9 = (LinearLayout) findViewById(R.id.readtheme9);
        readtheme10 = (LinearLayout) findViewById(R.id.readtheme10);
        readtheme11 = (LinearLayout) findViewById(R.id.readtheme11);
        
        // Tags 1 to 11 are the theme numbers that readThemeClickListener reads back and passes to
        // both ReadThemeClick and setBookBg, so they must match the switch cases in
        // ReadThemeClick.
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
        
        settingfontsize_big=(LinearLayout)findViewById(R.id.settingfontsize_big);
        settingfontsize_small=(LinearLayout)findViewById(R.id.settingfontsize_small);
        settingfontsize_text=(TextView)findViewById(R.id.settingfontsize_text);
        
        settinglinespace_small=(LinearLayout)findViewById(R.id.settinglinespace_small);
        settinglinespace_normal=(LinearLayout)findViewById(R.id.settinglinespace_normal);
        settinglinespace_big=(LinearLayout)findViewById(R.id.settinglinespace_big);
        settinglinespace_small_img=(ImageView)findViewById(R.id.settinglinespace_small_img);
        settinglinespace_normal_img=(ImageView)findViewById(R.id.settinglinespace_normal_img);
        settinglinespace_big_img=(ImageView)findViewById(R.id.settinglinespace_big_img);
        
        moresetting = (LinearLayout) findViewById(R.id.moresetting);
        setfont = (LinearLayout) findViewById(R.id.readfont_setfont);
        
        // All eleven theme views share one listener, which tells them apart only by their tag.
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
        
        // The tags are the Config page-mode constants themselves, so the listener can pass the tag
        // straight to selectPageMode and setPageMode without a lookup.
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
    public void InitData() {
        // getDimension returns pixels as a float; the int cast drops the fraction, e.g. 27.9
        // becomes 27.
        FONT_SIZE_MIN = (int)ctx.getResources().getDimension(R.dimen.reading_min_text_size);
        FONT_SIZE_MAX = (int)ctx.getResources().getDimension(R.dimen.reading_max_text_size);
        
        config = Config.getInstance();
        // The checkbox state and the seek bar's enabled state both come from the saved flag; the
        // bar is disabled while system brightness is on.
        isSystem = config.isSystemLight();
        // This runs before InitListener has attached the checked-change listener, so restoring the
        // checkbox here does not call changeBright.
        setCheckBoxSelect(systembrightness, isSystem);
        brightness.setEnabled(!isSystem);
        // Likewise, the seek bar's listener is not yet attached, so restoring progress only moves
        // the bar and does not reapply brightness.
        setBrightness(config.getLight());
        
        // The stored size is cast to int before it is shown and stepped, so a fraction such as
        // 18.5 is dropped to 18.
        currentFontSize = (int)config.getFontSize();
        settingfontsize_text.setText("" +currentFontSize);
        
        if (config.getBookBgType() == Config.BOOK_BG_DEFAULT) { // 如果背景是默认，“从来没有设置”
            // For the default background, theme 4 is highlighted when getReadsex returns "2", and
            // theme 3 is highlighted for "1" or any other value. setBookBg is not called here, so
            // Config keeps the default value.
            if (application.getReadsex(ctx).equalsIgnoreCase("1")) {
                ReadThemeClick(3);
            } else if (application.getReadsex(ctx).equalsIgnoreCase("2")) {
                ReadThemeClick(4);
            } else {
                ReadThemeClick(3);
            }
        } else {
            ReadThemeClick(config.getBookBgType());
        }
        
        // Both calls only update highlights from the saved values; neither one writes to Config.
        selectPageMode(config.getPageMode());
        setLinespaceType(config.getLinespace());
    }
    

    @Override
    public void InitListener(){
        // Any touch event that reaches this listener dismisses the dialog and posts 40000021;
        // returning false leaves the event unconsumed.
        readsetting_parentview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ReadSettingDialog.this.dismiss();
                handler.sendEmptyMessage(40000021);
                return false;
            }
        });
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress values of 10 and below are ignored, so the bar can never apply a
                // brightness that low; dragging to 5 leaves the last applied value in place.
                if (progress > 10) {
                    changeBright(false, progress);
                }
            }
        });
        systembrightness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bar is locked while system brightness is checked, and the checkbox text
                // turns to the select colour.
                brightness.setEnabled(isChecked ? false : true);
                systembrightness.setTextColor(ctx.getResources().getColor(isChecked ? R.color.read_dialog_button_select : R.color.white_color));
                // Both branches pass the bar's current progress, so the saved light value follows
                // the bar even in system mode. Any exception thrown by changeBright is caught here
                // and discarded.
                try {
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
        
        settingfontsize_small.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ReadSettingDialog.this.subtractFontSize();
            }
        });
        settingfontsize_big.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ReadSettingDialog.this.addFontSize();
            }
        });
        
        // The stored value is the pixel result of dip2px. setLinespaceType later compares the
        // saved value against the same 5, 10 and 20 dp conversions, so these three buttons must
        // keep using exactly those values or no option is highlighted when the dialog reopens.
        settinglinespace_big.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                config.setLinespace(DisplayUtil.dip2px(ctx, 20));
                mPageFactory.changeLineSpacing(DisplayUtil.dip2px(ctx, 20));
                
                // Exactly one of the three icons gets its _on image, and the other two are reset.
                settinglinespace_normal_img.setBackgroundResource(R.mipmap.readlinespace_normal);
                settinglinespace_small_img.setBackgroundResource(R.mipmap.readlinespace_small);
                settinglinespace_big_img.setBackgroundResource(R.mipmap.readlinespace_big_on);
                
            }
        });
        
        settinglinespace_normal.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                config.setLinespace(DisplayUtil.dip2px(ctx, 10));
                mPageFactory.changeLineSpacing(DisplayUtil.dip2px(ctx, 10));
                
                settinglinespace_normal_img.setBackgroundResource(R.mipmap.readlinespace_normal_on);
                settinglinespace_small_img.setBackgroundResource(R.mipmap.readlinespace_small);
                settinglinespace_big_img.setBackgroundResource(R.mipmap.readlinespace_big);
            }
        });
        
        settinglinespace_small.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                config.setLinespace(DisplayUtil.dip2px(ctx, 5));
                mPageFactory.changeLineSpacing(DisplayUtil.dip2px(ctx, 5));
                
                settinglinespace_normal_img.setBackgroundResource(R.mipmap.readlinespace_normal);
                settinglinespace_small_img.setBackgroundResource(R.mipmap.readlinespace_small_on);
                settinglinespace_big_img.setBackgroundResource(R.mipmap.readlinespace_big);
            }
        });
        
        // These two buttons change no setting and do not close the dialog; they only post their
        // codes to the handler.
        moresetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(10000059);
            }
        });

        setfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(10000061);
            }
        });
    }

    /**
     * Keeps the check state and the text colour in step: the select colour when checked, white
     * otherwise.
     */
    private void setCheckBoxSelect(CheckBox cb, Boolean isSelect) {
        if (isSelect) {
            cb.setChecked(true);
            cb.setTextColor(ctx.getResources().getColor(R.color.read_dialog_button_select));
        } else {
            cb.setChecked(false);
            cb.setTextColor(ctx.getResources().getColor(R.color.white_color));
        }
    }

    /**
     * Saves the theme and has the page factory redraw with it; ReadThemeClick only changes the
     * highlight, so callers need both.
     */
    public void setBookBg(int type) {
        config.setBookBg(type);
        mPageFactory.changeBookBg(type);
    }
    
    /**
     * Scales a 0–1 light value to progress, truncating, e.g. 0.357 becomes 35.
     */
    public void setBrightness(float value) {
        brightness.setProgress((int)(100*value));
    }

    /**
     * The parameter shadows the SeekBar field of the same name. Progress is turned back into a
     * fraction for Config, e.g. 60 gives 0.6. That value and the system flag are saved before the
     * screen is updated.
     */
    public void changeBright(Boolean isSystem, int brightness) {
        
        float light = (float) ((brightness/100.0));
        
        config.setSystemLight(isSystem);
        config.setLight(light);
        
        // In manual mode the bar value is applied to the activity window. In system mode the
        // current system brightness is read and applied instead, while the saved light value still
        // holds the bar's position.
        if (!isSystem) {
            BrightnessUtil.setBrightness((Activity)ctx, brightness);
        } else {
            int systemBrightness = BrightnessUtil.getScreenBrightness((Activity)ctx);
            BrightnessUtil.setBrightness((Activity)ctx, systemBrightness);
        }
    }

    /**
     * Persists the mode and switches the live page widget to it, so the next page turn uses the
     * new mode.
     */
    public void setPageMode(int pageMode) {
        config.setPageMode(pageMode);
        mPageWidget.setPageMode(pageMode);
    }
    
    private View.OnClickListener readThemeClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Views without a tag are ignored; every theme view is tagged in InitUI, so a click
            // highlights, saves and redraws with the tagged theme number.
            if ((Integer)v.getTag() != null) {
                Integer type = (Integer)v.getTag();
                ReadThemeClick(type);
                setBookBg(type);
            }
        }
    };
    
    private View.OnClickListener readTurnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The visual selection is updated first, then the mode is saved and applied to the
            // page widget.
            if ((Integer)v.getTag() != null) {
                Integer type = (Integer)v.getTag();
                
                selectPageMode(type);
                setPageMode(type);
            }
        }
    };
    
    /**
     * Highlights the page-turn option matching the given mode (0-3).
     */
    private void selectPageMode(int pageMode) {
        // Exactly one option is shown in color_FF6400 with its _on icon, and the other three are
        // shown in color_888888 with plain icons. A mode that matches none of the four constants
        // leaves the current look unchanged.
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
     * Clears every theme background first, so that at most one theme is highlighted. A type
     * outside 1 to 11 leaves all of them cleared; this method never saves anything.
     */
    private void ReadThemeClick(int type) {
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
            default:
                break;
        }
    }
    
    /**
     * 缩小字体
     */
    private void subtractFontSize() {
        // Steps down by one only while above the minimum and saves the new size; with a minimum of
        // 12 and a current size of 13, one tap gives 12, and further taps do nothing.
        if (currentFontSize > FONT_SIZE_MIN) {
            currentFontSize --;
            config.setFontSize(currentFontSize);
            settingfontsize_text.setText("" + currentFontSize);
            mPageFactory.changeFontSize(currentFontSize);
        }
    }
    
    /**
     * 放大字体
     */
    private void addFontSize() {
        // Mirror of subtractFontSize, capped at FONT_SIZE_MAX. The label, Config and the page
        // factory are all updated on each accepted step.
        if (currentFontSize < FONT_SIZE_MAX ) {
            currentFontSize ++;
            settingfontsize_text.setText("" + currentFontSize);
            config.setFontSize(currentFontSize);
            mPageFactory.changeFontSize(currentFontSize);
        }
    }
    
    /**
     * Matches the saved pixel spacing against the 20, 5 and 10 dp conversions; a value equal to
     * none of them leaves all three icons as they are.
     */
    private void setLinespaceType(int linespaceType) {
        if (linespaceType == DisplayUtil.dip2px(ctx, 20)) {
            settinglinespace_normal_img.setBackgroundResource(R.mipmap.readlinespace_normal);
            settinglinespace_small_img.setBackgroundResource(R.mipmap.readlinespace_small);
            settinglinespace_big_img.setBackgroundResource(R.mipmap.readlinespace_big_on);
        } else if (linespaceType == DisplayUtil.dip2px(ctx, 5)) {
            settinglinespace_normal_img.setBackgroundResource(R.mipmap.readlinespace_normal);
            settinglinespace_small_img.setBackgroundResource(R.mipmap.readlinespace_small_on);
            settinglinespace_big_img.setBackgroundResource(R.mipmap.readlinespace_big);
        } else if (linespaceType == DisplayUtil.dip2px(ctx, 10)) {
            settinglinespace_normal_img.setBackgroundResource(R.mipmap.readlinespace_normal_on);
            settinglinespace_small_img.setBackgroundResource(R.mipmap.readlinespace_small);
            settinglinespace_big_img.setBackgroundResource(R.mipmap.readlinespace_big);
        }
    }
    
    /**
     * Back closes the dialog and posts 40000021, the same code sent on an outside touch. The key
     * is still passed on to the superclass afterwards, and other keys go straight to it.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            this.dismiss();
            handler.sendEmptyMessage(40000021);
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
