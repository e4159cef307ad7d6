/*
 * Shows the first-run consent dialog: a greeting, a notice about network, storage and device-info
 * use, and tappable titles of the service agreement and privacy policy. InitPopupData marks the
 * two titles with URLSpans. interceptHyperLink then rebuilds the text and overlays spans whose
 * clicks call CommandHelper.OpenWeb with the same addresses. Agreeing sends Msg_Agreement_Agree to
 * the caller's Handler, and declining opens UnAgreePopUp on the same Handler. Both paths then
 * close this popup through the static HidePopup.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.utility.Constant;

public class WelcomePopUp extends BasePopUp {

    public static WelcomePopUp instance;
    private CommandHelper helper = null;

    private TextView popup_title;
    private TextView popup_intro1;
    private TextView popup_intro;

    private TextView popup_cancel;
    private TextView popup_confirm;

    private Handler callback;

    public WelcomePopUp(Context context,Handler callback) {
        super(context);
        super.Init();
        this.ctx = context;
        this.callback = callback;

        inflater = LayoutInflater.from(ctx);
        helper = new CommandHelper(ctx,callback);
        popupview = inflater.inflate(R.layout.popup_agreement, null);
        this.setContentView(popupview);
        //记录当前页面
        instance = this;
        //设置宽高
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setClippingEnabled(false);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setFocusable(false);

        // 初始化/也可单独拉出来调用
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        popup_title = popupview.findViewById(R.id.popup_title);
        popup_intro1 = popupview.findViewById(R.id.popup_intro1);
        popup_intro = popupview.findViewById(R.id.popup_intro);
        popup_cancel = popupview.findViewById(R.id.popup_cancel);
        popup_confirm = popupview.findViewById(R.id.popup_confirm);
    }

    @Override
    public void InitPopupData() {
        // Sets the press highlight drawn behind a tapped link to the touming_background color.
        popup_intro.setHighlightColor(ctx.getResources().getColor(R.color.touming_background));

        popup_title.setText("欢迎使用");
        popup_intro1.setText("感谢您信任并使用" + ctx.getResources().getString(R.string.app_name) + "！");

        SpannableString spanStr = new SpannableString("本服务需联网，申请存储权限用于读取或存储缓存文件、读取设备信息权限用于管理用户账号和提供阅读服务。点击\"同意\"即表示您同意上述内容及《用户服务协议》与《隐私政策》。");
        MyURLSpan agreementSpan = new MyURLSpan(application.GetAppAgreement(ctx));
        MyURLSpan privacySpan = new MyURLSpan(application.GetAppPrivate(ctx));
        // The offsets must match positions in the notice string above. 66 to 74 covers the eight
        // characters 《用户服务协议》 and 75 to 81 covers the six characters 《隐私政策》, end exclusive. Any
        // edit to the notice text must move them.
        spanStr.setSpan(agreementSpan, 66, 74, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(privacySpan, 75, 81, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        popup_intro.setText(spanStr);
        popup_intro.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod makes the spans tappable. interceptHyperLink then replaces the text
        // so that taps open through CommandHelper rather than through URLSpan's own intent-based
        // handling.
        interceptHyperLink(popup_intro);
    }

    /**
     * Keeps URLSpan's link styling but draws the link text in color_151515.
     */
    class MyURLSpan extends URLSpan {

        public MyURLSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ctx.getResources().getColor(R.color.color_151515));
        }
    }

    @Override
    public void InitPopupListener() {
        popup_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing only posts the message and closes; what follows is up to the Handler.
                Message message = new Message();
                message.what = Constant.Msg_Agreement_Agree;
                callback.sendMessage(message);
                HideCurrentPopup();
            }
        });

        popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decline popup is built and shown before this one is hidden. Each class has
                // its own static instance, so hiding this popup leaves UnAgreePopUp open.
                new UnAgreePopUp(ctx,callback).ShowPopupFromButton(ctx);
                HideCurrentPopup();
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


    public static void HidePopup(){
        try{
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        }catch (Exception er){
            er.printStackTrace();
        }
    }




    private void interceptHyperLink(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = textView.getText();
        // Only spannable text with at least one URLSpan is rebuilt; otherwise the text stays as it
        // was set.
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spannableString = (Spannable) textView.getText();
            URLSpan[] urlSpans = spannableString.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            //for循环遍历并拦截
            SpannableStringBuilder spannableBuilder = setTextLinkOpenByWebView(ctx, charSequence.toString());
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                // Only spans whose address matches, ignoring case, the agreement or privacy
                // address get a CustomUrlSpan. Any other URLSpan is left behind with the old text.
                if (url.equalsIgnoreCase(application.GetAppAgreement(ctx))){
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(ctx, url);
                    spannableBuilder.setSpan(customUrlSpan, spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }else if (url.equalsIgnoreCase(application.GetAppPrivate(ctx))){
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(ctx, url);
                    spannableBuilder.setSpan(customUrlSpan, spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannableBuilder);
        }
    }

    /**
     * Clicks call the enclosing popup's helper.OpenWeb with the stored address, in place of the
     * view intent a URLSpan would start.
     */
    public class CustomUrlSpan extends ClickableSpan {
        private Context context;
        private String url;

        public CustomUrlSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            helper.OpenWeb(url);
        }
    }


    /**
     * Parses content as HTML and turns each URLSpan it yields into a ClickableSpan over the same
     * range that calls helper.OpenWeb. Empty content, or a parse result that is not a
     * SpannableStringBuilder, falls back to a plain builder of the raw content. A result with no
     * links is returned as parsed, which is what happens for the plain notice text passed in here.
     */
    public SpannableStringBuilder setTextLinkOpenByWebView(final Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            Spanned spanned = Html.fromHtml(content);
            if (spanned instanceof SpannableStringBuilder) {
                SpannableStringBuilder strBuilder = (SpannableStringBuilder) spanned;
                int end = strBuilder.length();
                Object[] urlSpans = strBuilder.getSpans(0, end, URLSpan.class);
                if (urlSpans == null || urlSpans.length == 0) {
                    return strBuilder;
                }
                //循环遍历所有的UrlSpan,并替换为ClickableSpan
                for (Object spanObj : urlSpans) {
                    // Start and end are read before the span is removed, since a removed span
                    // reports -1 for both.
                    int spanStart = strBuilder.getSpanStart(spanObj);
                    int spanEnd = strBuilder.getSpanEnd(spanObj);
                    if (spanObj instanceof URLSpan) {
                        final String url = ((URLSpan) spanObj).getURL();
                        //移除现有的UrlSpan
                        strBuilder.removeSpan(spanObj);
                        //创造自己的ClickableSpan
                        ClickableSpan mClickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                helper.OpenWeb(url);
                            }
                        };
                        //通过setSpan重新设置自己的ClickableSpan
                        strBuilder.setSpan(mClickableSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                return strBuilder;
            }
        }
        return new SpannableStringBuilder(content);
    }
}
