/*
 * Shows the exit confirmation popup, whose content depends on the ExitAdInfo passed in. The
 * content is plain text, a third-party feed ad that ThirdAdUtility loads into exit_ad, or a
 * recommendation image loaded with Glide, with built-in strings when no type is given. The buttons
 * and the image do not exit directly: they hide the popup and send the broadcast action
 * android.intent.action.exitapp or android.intent.action.unexitapp, leaving the outcome to
 * whatever receives it. FastClickUtility throttles the clicks. The static instance and HidePopup
 * work as in the other popups, and the link helpers turn a TextView's URL spans into
 * CommandHelper.OpenWeb clicks.
 */
package com.ralbezo.core.booklib.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.ExitAdInfo;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.GlideUtils;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.ThirdAdUtility;

public class ExitPopUp extends BasePopUp
{
    /**
     * This holds the most recently constructed popup, which lets the static HidePopup close it
     * without a reference.
     */
    public static ExitPopUp      instance   = null;
    private CommandHelper        helper     = null;
    private Handler              callback   = null;
    /**
     * This may be null, and InitPopupData then falls back to the string resources.
     */
    private ExitAdInfo           info       = null;
    /**
     * This is created only for the flowadexit type and stays null for every other type.
     */
    private ThirdAdUtility       thridad    = null;

    private LinearLayout         parentview;
    private RelativeLayout       exit_ad;
    private ImageView            exit_image;
    private TextView             exit_title;
    private TextView             exit_intro;
    private TextView             exit_cancel;
    private TextView             exit_confirm;
    /**
     * This is the ad size in dip, derived from the screen width in InitPopupUI.
     */
    private int                  adwidth;
    private int                  adheight;

    public ExitPopUp(Context ctx, Handler callback, ExitAdInfo info)
    {
        super(ctx);
        super.Init();
        this.ctx      = ctx;
        this.callback = callback;
        this.info     = info;
        this.inflater = LayoutInflater.from(this.ctx);
        this.helper   = new CommandHelper(ctx, callback);
        this.popupview= inflater.inflate(R.layout.activity_exit, null);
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
        parentview   = (LinearLayout)popupview.findViewById(R.id.parentview);
        exit_ad      = (RelativeLayout)popupview.findViewById(R.id.exit_ad);
        exit_image   = (ImageView)popupview.findViewById(R.id.exit_image);
        exit_title   = (TextView)popupview.findViewById(R.id.exit_title);
        exit_intro   = (TextView)popupview.findViewById(R.id.exit_intro);
        exit_cancel  = (TextView)popupview.findViewById(R.id.exit_cancel);
        exit_confirm = (TextView)popupview.findViewById(R.id.exit_confirm);
        // Multiplying by 500 before dividing by 720 keeps the ratio under integer division. On a
        // 1080-pixel-wide screen the ad is 1080 * 500 / 720 = 750 by 1080 * 320 / 720 = 480 pixels
        // before px2dip converts both to dip. The result is a 500:320 box that scales with the
        // screen.
        adwidth  = DisplayUtility.px2dip(ctx, (application.getScreen().width() * 500 / 720));
        adheight = DisplayUtility.px2dip(ctx, (application.getScreen().width() * 320 / 720));
    }

    @Override
    public void InitPopupData()
    {
        if(info != null && StringUtility.isNotNull(info.getExitadtype()))
        {
            // Types are matched ignoring case. A non-empty type that matches none of the three
            // branches sets no text and makes no view visible.
            if(info.getExitadtype().equalsIgnoreCase("textexit"))
            {
                parentview.setBackgroundColor(ctx.getResources().getColor(R.color.bantouming_background));
                exit_title.setText(info.getExittitle());
                exit_intro.setText(info.getExittext());
                exit_title.setVisibility(View.VISIBLE);
                exit_intro.setVisibility(View.VISIBLE);
            }
            else if(info.getExitadtype().equalsIgnoreCase("flowadexit"))
            {
                // The context is cast to Activity here, so this type needs the popup to be created
                // with an Activity. The ad is placed in exit_ad at the size from InitPopupUI,
                // using the unit id from application.GetUnitId_Feed1.
                thridad = new ThirdAdUtility((Activity)ctx, callback);
                parentview.setBackgroundColor(ctx.getResources().getColor(R.color.bantouming_background));
                thridad.ad_exit(exit_ad, application.GetUnitId_Feed1(ctx), adwidth, adheight, false);
                exit_title.setText(info.getExittitle());
                exit_ad.setVisibility(View.VISIBLE);
                exit_title.setVisibility(View.VISIBLE);
            }
            else if(info.getExitadtype().equalsIgnoreCase("recomexit"))
            {
                parentview.setBackgroundColor(ctx.getResources().getColor(R.color.bantouming_background));
                // The image address comes from getRecomText on the recommendation, so getExitrecom
                // must be non-null for this type. A click on the image hands the same object to
                // CommandHelper.HandleOp.
                GlideUtils.load(info.getExitrecom().getRecomText(), exit_image);
                exit_title.setText(info.getExittitle());
                exit_intro.setText(info.getExittext());
                exit_image.setVisibility(View.VISIBLE);
                exit_title.setVisibility(View.VISIBLE);
                exit_intro.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // With no info or an empty type, the title and intro come from the app's string
            // resources.
            parentview.setBackgroundColor(ctx.getResources().getColor(R.color.bantouming_background));
            exit_title.setText(ctx.getResources().getString(R.string.text_appexit_affirm));
            exit_intro.setText(ctx.getResources().getString(R.string.text_intro_exit));
            exit_title.setVisibility(View.VISIBLE);
            exit_intro.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void InitPopupListener()
    {
        exit_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Repeated taps within FastClickUtility's window are ignored, so one click sends
                // one broadcast.
                if(FastClickUtility.isFastDoubleClick())
                    return;

                // The popup is closed first, then the cancel button sends the exitapp action. No
                // exit happens inside this class.
                HideCurrentPopup();
                ctx.sendBroadcast(new Intent("android.intent.action.exitapp"));
            }
        });

        exit_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(FastClickUtility.isFastDoubleClick())
                    return;

                HideCurrentPopup();
                // The confirm button sends unexitapp, the opposite action to the cancel button
                // above.
                ctx.sendBroadcast(new Intent("android.intent.action.unexitapp"));
            }
        });

        exit_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(FastClickUtility.isFastDoubleClick())
                    return;

                // The recommendation's action runs first if there is one. The popup then closes
                // with the same unexitapp broadcast as the confirm button.
                if(info.getExitrecom() != null)
                    helper.HandleOp(info.getExitrecom());

                HideCurrentPopup();
                ctx.sendBroadcast(new Intent("android.intent.action.unexitapp"));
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
            // Only a popup that is showing is dismissed and forgotten; otherwise instance keeps
            // its value. Any exception from dismiss is printed and swallowed.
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
     * This does the same rebuild as in AgreementPopUp. URLSpans on the TextView's text whose URL
     * matches the agreement or privacy address, ignoring case, are re-applied as CustomUrlSpan at
     * the same offsets on a builder made from the plain string. Other URLs get no CustomUrlSpan.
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
     * HTML in the string is parsed, and each URLSpan becomes a ClickableSpan over the same range
     * that opens its URL through CommandHelper.OpenWeb. An empty string, or a result that is not a
     * SpannableStringBuilder, gives the raw text with no click handling.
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
                            // Positions are read before removeSpan because a removed span reports
                            // -1 for its start and end.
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
     * This is a clickable span holding one URL; a click opens it through the enclosing popup's
     * CommandHelper.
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
}
