/*
 * Shows the first-use consent popup: a welcome title with the app name, and a sentence whose two
 * bracketed document titles link to the app's agreement and privacy URLs. InitPopupData builds
 * that sentence with MyURLSpan links. interceptHyperLink then rebuilds the text so the links open
 * through CommandHelper.OpenWeb instead of URLSpan's default handling. Agreeing posts
 * Msg_Agreement_Agree to the caller's Handler. Declining either opens UnAgreePopUp or posts
 * Msg_Agreement_UnAgree, depending on the decline button's label. A static instance lets HidePopup
 * close the latest popup.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.StringUtility;

public class AgreementPopUp extends BasePopUp
{
    public static AgreementPopUp    instance = null;
    private CommandHelper           helper   = null;
    private Handler                 callback;
    private TextView                popup_title;
    private TextView                popup_intro1;
    private TextView                popup_intro;
    private TextView                popup_cancel;
    private TextView                popup_confirm;
    /**
     * This is an optional label for the decline button. When StringUtility.isNotNull rejects it,
     * the layout's own text stays, and whichever label ends up on the button decides what a
     * decline click does.
     */
    private String                  canceltext;

    //构造函数
    public AgreementPopUp(Context ctx, Handler callback, String canceltext)
    {
        super(ctx);
        super.Init();
        this.ctx   = ctx;
        this.callback = callback;
        this.canceltext = canceltext;
        this.inflater = LayoutInflater.from(this.ctx);
        this.helper = new CommandHelper(ctx, callback);
        this.popupview = inflater.inflate(R.layout.popup_agreement, null);
        this.setContentView(popupview);

        instance = this;

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setClippingEnabled(false);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setFocusable(false);

        this.InitUI();
        this.InitData();
        this.InitListener();
    }

    @Override
    public void InitPopupUI()
    {
        popup_title   = (TextView)popupview.findViewById(R.id.popup_title);
        popup_intro1  = (TextView)popupview.findViewById(R.id.popup_intro1);
        popup_intro   = (TextView)popupview.findViewById(R.id.popup_intro);
        popup_cancel  = (TextView)popupview.findViewById(R.id.popup_cancel);
        popup_confirm = (TextView)popupview.findViewById(R.id.popup_confirm);
    }

    @Override
    public void InitPopupData()
    {
        if(StringUtility.isNotNull(canceltext))
            popup_cancel.setText(canceltext);

        // This sets the colour drawn behind a link while it is pressed, taken from the
        // touming_background resource.
        popup_intro.setHighlightColor(ctx.getResources().getColor(R.color.touming_background));
        popup_title.setText("欢迎使用");
        popup_intro1.setText("感谢您信任并使用" + ctx.getResources().getString(R.string.app_name) + "！");

        SpannableString              ss  = new SpannableString("本服务需联网，申请存储权限用于读取或存储缓存文件、读取设备信息权限用于管理用户账号和提供阅读服务。点击\"同意\"即表示您同意上述内容及《用户服务协议》与《隐私政策》。");
        // Both URLs come from the application object. interceptHyperLink later matches spans
        // against these same two calls, so they must return the same strings each time.
        MyURLSpan portocol   = new MyURLSpan(application.GetAppAgreement(ctx));
        MyURLSpan privacy    = new MyURLSpan(application.GetAppPrivate(ctx));
        // The offsets count characters in the sentence above. 66 to 74 (end exclusive) covers the
        // first bracketed title including both brackets. 75 to 81 covers the second, skipping the
        // joining character at 74 and the final full stop at 81. Any edit to the sentence means
        // recounting them.
        ss.setSpan(portocol, 66, 74, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacy,  75, 81, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        popup_intro.setText(ss);
        popup_intro.setMovementMethod(LinkMovementMethod.getInstance());
        // This replaces the text set just above with a rebuilt copy whose links go through
        // CommandHelper rather than URLSpan's default click.
        interceptHyperLink(popup_intro);
    }

    @Override
    public void InitPopupListener()
    {
        popup_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Message msg = new Message();
                msg.what = Constant.Msg_Agreement_Agree;
                callback.sendMessage(msg);
                HideCurrentPopup();
            }
        });

        popup_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The branch tests the label, not a flag. When the label equals 不同意 (ignoring
                // case), a second-step UnAgreePopUp is shown. Any other label reports the refusal
                // straight to the Handler.
                if(popup_cancel.getText().toString().equalsIgnoreCase("不同意"))
                {
                    UnAgreePopUp popup = new UnAgreePopUp(ctx, callback);
                    popup.ShowPopupFromButton(ctx);
                }
                else
                {
                    Message msg = new Message();
                    msg.what = Constant.Msg_Agreement_UnAgree;
                    callback.sendMessage(msg);
                }
                // HidePopup works on this class's own static instance, so hiding here leaves the
                // UnAgreePopUp just shown untouched.
                HideCurrentPopup();
            }
        });
    }

    @Override
    public BasePopUp GetInstance()
    {
        return instance;
    }

    @Override
    public void ClearInstance()
    {
        instance = null;
    }

    @Override
    public void HideCurrentPopup()
    {
        HidePopup();
    }

    public static void HidePopup()
    {
        try
        {
            if(instance != null && instance.isShowing())
            {
                instance.dismiss();
                instance = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This reads the URLSpans on the current text; MyURLSpan extends URLSpan, so both links are
     * found. It builds a fresh builder from the plain string and puts a CustomUrlSpan at each
     * span's original start and end when its URL equals the agreement or privacy address, ignoring
     * case. Other URLs get no CustomUrlSpan. If the text has no URLSpan at all, it is left as it
     * was.
     */
    private void interceptHyperLink(TextView textView)
    {
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence charSequence = textView.getText();
        if(charSequence instanceof Spannable)
        {
            Spannable spx = (Spannable)textView.getText();
            URLSpan[] spans = spx.getSpans(0, charSequence.length(), URLSpan.class);
            if(spans.length == 0)
                return;

            // Only the plain characters are passed on, so the original spans and their MyURLSpan
            // colour do not carry over. The offsets reused below assume Html.fromHtml keeps every
            // character in the same position.
            SpannableStringBuilder spannableString = setTextLinkOpenByWebView(ctx, charSequence.toString());
            for(URLSpan item : spans)
            {
                String url = item.getURL();
                if(url.equalsIgnoreCase(application.GetAppAgreement(ctx)))
                {
                    CustomUrlSpan clickableSpan = new CustomUrlSpan(ctx, url);
                    spannableString.setSpan(clickableSpan, spx.getSpanStart(item), spx.getSpanEnd(item), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                else if(url.equalsIgnoreCase(application.GetAppPrivate(ctx)))
                {
                    CustomUrlSpan clickableSpan = new CustomUrlSpan(ctx, url);
                    spannableString.setSpan(clickableSpan, spx.getSpanStart(item), spx.getSpanEnd(item), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannableString);
        }
    }

    /**
     * The string is parsed as HTML, and every URLSpan in the result is swapped for a ClickableSpan
     * over the same range that opens the URL through CommandHelper.OpenWeb. An empty or null
     * string, or a parse result that is not a SpannableStringBuilder, gives a builder over the raw
     * string with no click handling.
     */
    public SpannableStringBuilder setTextLinkOpenByWebView(Context context, String html)
    {
        SpannableStringBuilder builder;
        if(!TextUtils.isEmpty(html))
        {
            Spanned fromHtml = Html.fromHtml(html);
            if(fromHtml instanceof SpannableStringBuilder)
            {
                builder = (SpannableStringBuilder)fromHtml;
                URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
                if(urlSpans != null && urlSpans.length != 0)
                {
                    int count = urlSpans.length;
                    for(int index = 0; index < count; ++index)
                    {
                        final URLSpan urlSpan = urlSpans[index];
                        int start = builder.getSpanStart(urlSpan);
                        int end   = builder.getSpanEnd(urlSpan);
                        if(urlSpan instanceof URLSpan)
                        {
                            final String url = urlSpan.getURL();
                            // Start and end are read before removal because a removed span reports
                            // -1 for both.
                            builder.removeSpan(urlSpan);
                            builder.setSpan(new ClickableSpan()
                            {
                                @Override
                                public void onClick(View widget)
                                {
                                    helper.OpenWeb(url);
                                }
                            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            else
                builder = new SpannableStringBuilder(html);
        }
        else
            builder = new SpannableStringBuilder(html);
        return builder;
    }

    /**
     * This is the click target that interceptHyperLink applies. It opens its stored URL with the
     * enclosing popup's CommandHelper, so it is an inner class that needs that instance.
     */
    public class CustomUrlSpan extends ClickableSpan
    {
        private Context context;
        private String  url;
        public CustomUrlSpan(Context context, String url)
        {
            super();
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget)
        {
            helper.OpenWeb(url);
        }
    }

    /**
     * This keeps URLSpan's usual link styling from super, then overrides only the text colour with
     * the color_151515 resource.
     */
    class MyURLSpan extends URLSpan
    {
        public MyURLSpan(String url)
        {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint paint)
        {
            super.updateDrawState(paint);
            paint.setColor(ctx.getResources().getColor(R.color.color_151515));
        }
    }
}
