/*
 * Shows a pop-up window of reading settings: four page-turn styles, screen brightness or system
 * brightness, eleven page themes, font size and three line spacings. The constructor inflates the
 * layout, sets up the window, and then runs the UI, data and listener setup steps. The data step
 * copies the stored values from application.getReadsetting() into the views. Most controls write
 * the user's choice back into that same settings object. All controls except the page-turn buttons
 * also notify the reader through the handler given to the constructor, using codes 10000080
 * (brightness), 10000081 (theme), 10000082 (layout), 10000059 and 10000061. A static instance
 * field lets HidePopup close the pop-up that was built last.
 */
package com.alsazo.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alsazo.base.BasePopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ishugui.R;

public class ReadDisplaySettingPopup extends BasePopUp {

	/**
	 * The four page-turn options; ReadTurnTypeClick tells them apart by their view ids.
	 */
	private LinearLayout readturntype1;
	private LinearLayout readturntype2;
	private LinearLayout readturntype3;
	private LinearLayout readturntype4;

	/**
	 * Icon and label of each page-turn option; the selected option gets the "_on" icon and a
	 * highlight text color, and the others are reset.
	 */
	private ImageView readturntype1_img;
	private TextView readturntype1_text;

	private ImageView readturntype2_img;
	private TextView readturntype2_text;

	private ImageView readturntype3_img;
	private TextView readturntype3_text;

	private ImageView readturntype4_img;
	private TextView readturntype4_text;

	/**
	 * Brightness slider; it is disabled while the system-brightness box is checked.
	 */
	private SeekBar brightness;

	private CheckBox systembrightness;

	/**
	 * The eleven theme swatches; each carries its theme number 1 to 11 as a view tag, which
	 * readThemeClickListener reads.
	 */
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

	/**
	 * The three line-spacing options; settings type 1 is normal, 2 is small and 3 is big.
	 */
	private LinearLayout settinglinespace_small;
	private LinearLayout settinglinespace_normal;
	private LinearLayout settinglinespace_big;

	/**
	 * Line-spacing icons; exactly one of them shows its "_on" drawable after InitPopupData or a
	 * click.
	 */
	private ImageView settinglinespace_small_img;
	private ImageView settinglinespace_normal_img;
	private ImageView settinglinespace_big_img;

	private LinearLayout moresetting;

	private LinearLayout setfont;

	/**
	 * Receives every change message; it is assigned in the constructor, so it is always set before
	 * any listener can fire.
	 */
	private Handler handler;

	/**
	 * Points at the pop-up built last, so static code such as HidePopup can reach it; it is
	 * cleared by HidePopup and ClearInstance.
	 */
	public static ReadDisplaySettingPopup instance = null;

	/**
	 * Builds and configures the window, then runs the three setup steps in order: find views, fill
	 * them from the settings, attach listeners.
	 */
	public ReadDisplaySettingPopup(Context ctx, Handler handler) {
		super(ctx);
		super.Init();
		this.ctx = ctx;
		inflater = LayoutInflater.from(this.ctx);
		this.handler = handler;
		popupview = this.inflater.inflate(R.layout.popup_readsetting, null);
		setContentView(popupview);
		// Publishes this object at once, so a later constructor call replaces the reference held
		// by an earlier pop-up.
		instance = this;
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(this.ctx.getResources().getDrawable(R.color.transparent_background));
		// Together with the transparent background and focusable flag, this lets a touch outside
		// the window close it.
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.popup_anim);
		InitUI();
		InitData();
		InitListener();
	}

	@Override
	public void InitPopupUI() {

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
		// the tag holds the theme number used by readThemeClickListener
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
	}

	@Override
	public void InitPopupData() {

		if (application.getReadsetting() != null) {
			// A stored page-turn type outside 1 to 4 falls back to readturntype1; because
			// ReadTurnTypeClick also saves the type, a stored 7 is rewritten as 1.
			int clickid = R.id.readturntype1;
			switch (application.getReadsetting().getPageTurnType()) {
			case 1:
				clickid = R.id.readturntype1;
				break;
			case 2:
				clickid = R.id.readturntype2;
				break;
			case 3:
				clickid = R.id.readturntype3;
				break;
			case 4:
				clickid = R.id.readturntype4;
				break;
			}
			ReadTurnTypeClick(clickid);

			systembrightness.setChecked(application.getReadsetting().getIsSystemBrightness());

			brightness.setProgress(application.getReadsetting().getBrightness());

			// The slider is only active while manual brightness is in use.
			brightness.setEnabled(!systembrightness.isChecked());

			// This also saves the theme again; for a value outside 1 to 11, every swatch is
			// cleared and none is highlighted.
			ReadThemeClick(application.getReadsetting().getPageBackgroundPic());

			settingfontsize_text.setText(String.valueOf(application.getReadsetting().getDisplayFontSize(ctx)));

			// A line-gap type other than 1, 2 or 3 leaves all three icons at their layout
			// defaults.
			switch (application.getReadsetting().getDisplayLineGapType()) {
			case 1:
				settinglinespace_normal_img.setBackgroundResource(R.drawable.readlinespace_normal_on);
				settinglinespace_small_img.setBackgroundResource(R.drawable.readlinespace_small);
				settinglinespace_big_img.setBackgroundResource(R.drawable.readlinespace_big);
				break;
			case 2:
				settinglinespace_normal_img.setBackgroundResource(R.drawable.readlinespace_normal);
				settinglinespace_small_img.setBackgroundResource(R.drawable.readlinespace_small_on);
				settinglinespace_big_img.setBackgroundResource(R.drawable.readlinespace_big);
				break;
			case 3:
				settinglinespace_normal_img.setBackgroundResource(R.drawable.readlinespace_normal);
				settinglinespace_small_img.setBackgroundResource(R.drawable.readlinespace_small);
				settinglinespace_big_img.setBackgroundResource(R.drawable.readlinespace_big_on);
				break;
			}
		}
	}

	@Override
	public void InitPopupListener() {
		readturntype1.setOnClickListener(ReadTurnTypeClickListener);
		readturntype2.setOnClickListener(ReadTurnTypeClickListener);
		readturntype3.setOnClickListener(ReadTurnTypeClickListener);
		readturntype4.setOnClickListener(ReadTurnTypeClickListener);

		systembrightness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				brightness.setEnabled(!isChecked);
				application.getReadsetting().setIsSystemBrightness(isChecked);

				// 60 is only sent if getInt throws, because both branches overwrite it otherwise.
				int b = 60;
				try {
					if (isChecked) {
						b = Settings.System.getInt(ctx.getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS);
						// system brightness (0-255) as a percentage
						b = b * 100 / 256;
					} else {
						// When switching back to manual, the slider value is sent again, so the
						// reader returns to the user's own level.
						b = brightness.getProgress();
					}

				} catch (Exception e) {
				}

				// brightness changed
				Message changeevent1 = new Message();
				changeevent1.what = 10000080;
				changeevent1.obj = b;
				handler.sendMessage(changeevent1);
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
				int b = brightness.getProgress();
				application.getReadsetting().setBrightness(b);
				// brightness changed
				Message changeevent = new Message();
				changeevent.what = 10000080;
				changeevent.obj = b;
				handler.sendMessage(changeevent);
			}
		});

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

		settingfontsize_small.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the stored size each time instead of the label, so repeated taps step from
				// the saved value.
				int fontsize = application.getReadsetting().getDisplayFontSize(ctx);

				// Refuses at 30 or below; for example, 32 becomes 30 and the next tap at 30 only
				// shows the toast.
				if (fontsize <= 30) {
					CustomToAst.ShowToast(ctx, "设置的字体不能再小啦！");
					return;
				}

				// Size changes in steps of 2; a layout message follows only when a change was
				// actually made.
				fontsize -= 2;

				application.getReadsetting().setDisplayFontSize(fontsize);
				settingfontsize_text.setText(String.valueOf(fontsize));

				// reading layout changed
				handler.sendEmptyMessage(10000082);
			}
		});

		settingfontsize_big.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int fontsize = application.getReadsetting().getDisplayFontSize(ctx);

				// The upper bound mirrors the lower one; for example, 88 becomes 90 and a tap at
				// 90 is refused with a toast.
				if (fontsize >= 90) {
					CustomToAst.ShowToast(ctx, "设置的字体不能再大啦！");
					return;
				}

				fontsize += 2;

				application.getReadsetting().setDisplayFontSize(fontsize);
				settingfontsize_text.setText(String.valueOf(fontsize));

				handler.sendEmptyMessage(10000082);
			}
		});

		settinglinespace_big.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 3 is big spacing; the icons are updated the same way InitPopupData updates
				// them for this type.
				application.getReadsetting().SetDisplayLineGapType(3);
				settinglinespace_normal_img.setBackgroundResource(R.drawable.readlinespace_normal);
				settinglinespace_small_img.setBackgroundResource(R.drawable.readlinespace_small);
				settinglinespace_big_img.setBackgroundResource(R.drawable.readlinespace_big_on);
				handler.sendEmptyMessage(10000082);
			}
		});

		settinglinespace_normal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 is normal spacing.
				application.getReadsetting().SetDisplayLineGapType(1);
				settinglinespace_normal_img.setBackgroundResource(R.drawable.readlinespace_normal_on);
				settinglinespace_small_img.setBackgroundResource(R.drawable.readlinespace_small);
				settinglinespace_big_img.setBackgroundResource(R.drawable.readlinespace_big);
				handler.sendEmptyMessage(10000082);
			}
		});

		settinglinespace_small.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 2 is small spacing.
				application.getReadsetting().SetDisplayLineGapType(2);
				settinglinespace_normal_img.setBackgroundResource(R.drawable.readlinespace_normal);
				settinglinespace_small_img.setBackgroundResource(R.drawable.readlinespace_small_on);
				settinglinespace_big_img.setBackgroundResource(R.drawable.readlinespace_big);
				handler.sendEmptyMessage(10000082);
			}
		});

		moresetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// open the further reading settings
				handler.sendEmptyMessage(10000059);
			}
		});

		setfont.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// open the font selection
				handler.sendEmptyMessage(10000061);
			}
		});
	}

	/**
	 * Saves the theme number, clears the background of all eleven swatches (resource 0), and then
	 * marks the chosen one, so that only one swatch ever stays highlighted.
	 */
	private void ReadThemeClick(int type) {
		application.getReadsetting().setPageBackgroundPic(type);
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
	 * Takes a view id, not a type number; it saves the matching type 1 to 4 and highlights only
	 * that option. Ids that are not one of the four options change nothing. No handler message is
	 * sent for a page-turn change.
	 */
	private void ReadTurnTypeClick(int clickid) {
		switch (clickid) {
		case R.id.readturntype1:
			application.getReadsetting().setPageTurnType(1);
			readturntype1_text.setTextColor(Color.parseColor("#FF6400"));
			readturntype1_img.setBackgroundResource(R.drawable.readturntype1_on);

			readturntype2_text.setTextColor(Color.parseColor("#888888"));
			readturntype2_img.setBackgroundResource(R.drawable.readturntype2);

			readturntype3_text.setTextColor(Color.parseColor("#888888"));
			readturntype3_img.setBackgroundResource(R.drawable.readturntype3);

			readturntype4_text.setTextColor(Color.parseColor("#888888"));
			readturntype4_img.setBackgroundResource(R.drawable.readturntype4);
			break;
		case R.id.readturntype2:
			application.getReadsetting().setPageTurnType(2);
			readturntype1_text.setTextColor(Color.parseColor("#888888"));
			readturntype1_img.setBackgroundResource(R.drawable.readturntype1);

			readturntype2_text.setTextColor(Color.parseColor("#FF6400"));
			readturntype2_img.setBackgroundResource(R.drawable.readturntype2_on);

			readturntype3_text.setTextColor(Color.parseColor("#888888"));
			readturntype3_img.setBackgroundResource(R.drawable.readturntype3);

			readturntype4_text.setTextColor(Color.parseColor("#888888"));
			readturntype4_img.setBackgroundResource(R.drawable.readturntype4);
			break;
		case R.id.readturntype3:
			application.getReadsetting().setPageTurnType(3);
			readturntype1_text.setTextColor(Color.parseColor("#888888"));
			readturntype1_img.setBackgroundResource(R.drawable.readturntype1);

			readturntype2_text.setTextColor(Color.parseColor("#888888"));
			readturntype2_img.setBackgroundResource(R.drawable.readturntype2);

			readturntype3_text.setTextColor(Color.parseColor("#FF6400"));
			readturntype3_img.setBackgroundResource(R.drawable.readturntype3_on);

			readturntype4_text.setTextColor(Color.parseColor("#888888"));
			readturntype4_img.setBackgroundResource(R.drawable.readturntype4);
			break;
		case R.id.readturntype4:
			application.getReadsetting().setPageTurnType(4);
			readturntype1_text.setTextColor(Color.parseColor("#888888"));
			readturntype1_img.setBackgroundResource(R.drawable.readturntype1);

			readturntype2_text.setTextColor(Color.parseColor("#888888"));
			readturntype2_img.setBackgroundResource(R.drawable.readturntype2);

			readturntype3_text.setTextColor(Color.parseColor("#888888"));
			readturntype3_img.setBackgroundResource(R.drawable.readturntype3);

			readturntype4_text.setTextColor(Color.parseColor("#FF6400"));
			readturntype4_img.setBackgroundResource(R.drawable.readturntype4_on);
			break;
		}
	}

	private View.OnClickListener ReadTurnTypeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view's id selects the case in ReadTurnTypeClick.
			ReadTurnTypeClick(v.getId());

		}
	};

	private View.OnClickListener readThemeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views without a tag are ignored; only the eleven tagged swatches use this listener.
			if (v.getTag() != null) {
				Integer type = (Integer) v.getTag();
				ReadThemeClick(type);
				// reading theme changed
				Message changeevent = new Message();
				changeevent.what = 10000081;
				changeevent.obj = type;
				// The theme number is sent as the message object after it has been saved, so the
				// handler can read either one.
				handler.sendMessage(changeevent);
			}
		}
	};

	@Override
	public BasePopUp GetInstance() {
		return instance;
	}

	/**
	 * Dismisses the pop-up and drops the static reference, but only while it is showing; a pop-up
	 * that is not showing keeps its reference. Any exception thrown here is ignored.
	 */
	public static void HidePopup() {
		try {
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
				instance = null;

			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void ClearInstance() {
		instance = null;
	}

	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}
}
