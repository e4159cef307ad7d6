/*
 * Holds the reader's page-layout and display preferences and derives the measurements a page
 * renderer needs from them. SetDefault, or SetPagePara followed by UpdateSetting, must run first.
 * Together they store the page size, scale the base margin to the page height, measure a sample
 * glyph at the display and info font sizes, and pick a word gap. The margin, line-count and
 * line-gap getters then read those stored measurements. The background number selects text, banner
 * and info colours from fixed tables, and ClearSetting restores stock preferences before
 * rederiving the layout through SetDefault.
 */
package com.alsazo.entity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.alsazo.base.CustumApplication;
import com.alsazo.utility.LeDuUtil;

import java.io.File;

public class BookReadSetting {	
	
    /**
     * Page size set by SetPagePara or SetDefault; both start at 0, so a height must be set before
     * getSideMargin, whose double division would otherwise give infinity or NaN.
     */
    private Integer pagewidth=0;
    private Integer pageheight=0;
	/**
	 * Base margin that every margin getter and the line-count formula multiply; SetDefault and
	 * UpdateSetting replace the initial 20 with height*20/1280 in integer arithmetic, e.g. a 1920
	 * height gives 30.
	 */
	private Integer topmargin=20;
	private Integer pageTurnType=1;
	/**
	 * Background number read by the four colour methods and GetBackgroundDrawType; numbers outside
	 * 1–11 fall to each method's initial value.
	 */
	private Integer pageBackgroundPic=3;
	/**
	 * Line-gap type read by getDisplayLineGapSetting; types other than 1–3 give a multiplier of
	 * 1.0.
	 */
	private Integer displayLineGapType=1;
	/**
	 * Gap added after each glyph; UpdateSetting and SetDefault set it to the candidate that leaves
	 * the least unused width at a line's end.
	 */
	private Integer displayWordGap=0;
	private Integer lineWordCount=0;
	private boolean pageTypeOnlyByFirstPos=true;
	private boolean pageTurnVerticalWhenCurlAndMidClick=true;
	private String displayFontName="";
	private String displayFontPathString="";
	private Integer displayFontSize = 0;	
	private Integer infoFontSize = 0;
	/**
	 * Advance width and bound height of one sample glyph at the display size (and, below, the info
	 * size); they stay 0 until UpdateSetting or SetDefault measures them.
	 */
	private float displayFontWidth = 0;
	private float displayFontHeight = 0;
	private float infoFontWidth = 0;
	private float infoFontHeight = 0;
	/**
	 * Chooses which of the two tables in getDisplayLineGapSetting applies.
	 */
	private boolean displayblankline=true;
	private Boolean displayBatteryByPercent=false;
	private Boolean fullscreenwhenread=false;
	private Boolean displayTopReadInfo=true;
	private Boolean displayFootReadInfo=true;
	private Integer displayLineCount=0;
	private float displayBlankLineSetting=(float)1.5;
	private Boolean isSystemBrightness=false;
	private int brightness=60;
	private Boolean isBrightWhenRead=true;
	private Boolean isTurnPageByVolume=true;
	private Boolean isFullScreenNextPage=false;
	
	private Boolean isfromsave=false;

	/**
	 * Sets a typeface on p and returns the same Paint. An empty path tries font/ycqh.ttf in the
	 * app folder and, if it exists, stores that path so later calls load it directly; "default"
	 * keeps the family created on the first line; any other value is loaded as a file. Every
	 * exception is swallowed, leaving p's typeface unchanged.
	 */
	public  Paint setDisplayFont(Context ctx,Paint p){
		Typeface font=Typeface.create("宋体", Typeface.NORMAL);;
		try{
			if (displayFontPathString.equalsIgnoreCase(""))
			{		
				try{
			    	String defaultfont = LeDuUtil.GetAppFold(ctx) + "/font/ycqh.ttf";
					// The path is stored only when the file exists, so with no file the lookup
					// repeats on every call.
					if (new File(defaultfont).exists())
					{
						displayFontPathString = defaultfont;	
						font = Typeface.createFromFile(displayFontPathString); 
					}					
				}
				catch(Exception e){					
				}
			}
			else if (!displayFontPathString.equalsIgnoreCase("default"))
			{
				font = Typeface.createFromFile(displayFontPathString); 
			}
			if (font != null){
				p.setTypeface(font);
			}
		}
		catch (Exception e1){
		}		
		return p;


	}
	/**
	 * Maps background 1–11 to the body-text colour; unlisted numbers keep the initial value, which
	 * 2 and 11 also return.
	 */
	public String GetDisplayTextColor()
	{
		String color= "#000000";
		switch(pageBackgroundPic)
		{
			case 1:
				color= "#57574F";
				break;
			case 2:
				color= "#000000";
				break;
			case 3:
				color= "#513E1E";
				break;
			case 4:
				color= "#684B45";
				break;
			case 5:
				color= "#869599";
				break;
			
			case 6:
				color= "#FFFFFF";
				break;
			case 7:
				color= "#FFFFFF";
				break;
			case 8:
				color= "#FFFFFF";
				break;
			case 9:
				color= "#FFFFFF";
				break;
			case 10:
				color= "#3B3427";
				break;
			case 11:
				color= "#000000";
				break;	
			default:
				break;
		
		}						
		return color;
		
	}
	public Integer getDisplayWordGap() {
		return displayWordGap;
	}
	public Integer getLineWordCount() {
		return lineWordCount;
	}
	public float getDisplayFontWidth() {
		return displayFontWidth;
	}
	public float getDisplayFontHeight() {
		return displayFontHeight;
	}
    public Integer getDisplayLineGapType() {
		return displayLineGapType;
	}
	public float getDisplayBlankLineSetting() {
		return displayBlankLineSetting;
	}
	public void SetDisplayLineGapType(int type)
	{
		displayLineGapType=type;
	}
	/**
	 * Returns the line gap as a fraction of glyph height: with displayblankline true, types 1, 2,
	 * 3 give 0.6, 0.3, 0.8; with it false, 1.0, 0.7, 1.2. getDisplayLineGap multiplies by
	 * displayFontHeight, e.g. 0.6 × 40 = 24.
	 */
	public float getDisplayLineGapSetting()
	{
		float setting=  (float)1.0;
		if (displayblankline)
		{
			switch(displayLineGapType)
			{
				case 1:
					setting=(float)0.6;
					break;
				case 2:
					setting= (float)0.3;
					break;
				case 3:
					setting= (float)0.8;
					break;
				default:
					break;			
			}
		}
		else
		{
			switch(displayLineGapType)
			{
				case 1:
					setting=(float)1.0;
					break;
				case 2:
					setting= (float)0.7;
					break;
				case 3:
					setting= (float)1.2;
					break;
				default:
					break;			
			}
		
		}
		return setting;
	}
	public float getDisplayLineGap() {
		return getDisplayLineGapSetting()*displayFontHeight;
	}
	public float getInfoFontWidth() {
		return infoFontWidth;
	}
	public float getInfoFontHeight() {
		return infoFontHeight;
	}	
	public Integer getInfoFontSize() {
		return infoFontSize;
	}
	public void setInfoFontSize(int infofontsize){
		infoFontSize = infofontsize;
	}

	public float getTopMargin() {
		return topmargin;
	}
	/**
	 * Scales 2.5 base margins by the width-to-height ratio, e.g. 2.5 × 30 × 1080 / 1920 ≈ 42.19.
	 */
	public float getSideMargin() {
		return (float)(2.5*topmargin*pagewidth/pageheight);		
	}
	/**
	 * With the top bar shown this reserves a base margin, the info line and two more base margins,
	 * e.g. 30 + 24 + 60 = 114; without it, two base margins.
	 */
	public float getUpMargin() {
		if (displayTopReadInfo)
		{
			return topmargin+infoFontHeight+topmargin*2;
		}
		else
		{
			return 	topmargin*2;
		}
		
	}
	/**
	 * With the foot bar shown: base + info height + base, e.g. 30 + 24 + 30 = 84; otherwise two
	 * base margins.
	 */
	public float getDownMargin() {	
		if (displayFootReadInfo)
		{
			return topmargin+infoFontHeight+topmargin;
		}
		else
		{
			return 	topmargin*2;
		}
		
	}
		
	/**
	 * Backgrounds 3 and 4 return draw type 2; every other number returns 1.
	 */
	public int GetBackgroundDrawType()
	{
		int drawtype=1;
		switch(pageBackgroundPic)
		{
			case 3:
				drawtype=2;
				break;
			case 4:
				drawtype=2;
				break;
			default:
				break;
				
		}				
		return drawtype;
	}
	/**
	 * Banner text colour per background; only 5 and 10 differ from the value the other listed
	 * numbers share.
	 */
	public String GetBannerTextColor()
	{
		String color="#000000";
		switch(pageBackgroundPic)
		{
			case 1:
				color="#ffffff";
				break;
			case 2:
				color="#ffffff";
				break;
			case 3:
				color="#ffffff";
				break;
			case 4:
				color="#ffffff";
				break;
			case 5:
				color="#384042";
				break;				
			case 6:
				color="#ffffff";
				break;
			case 7:
				color="#ffffff";
				break;
			case 8:
				color="#FFFFFF";
				break;
			case 9:
				color="#ffffff";
				break;
			case 10:
				color="#87A483";
				break;
			case 11:
				color="#ffffff";
				break;
			default:
				break;
		
		}						
		return color;
		
	}

	/**
	 * Banner fill colour per background; it matches the body-text table except for 2 and 6–9.
	 */
	public String GetBannerBackgroundColor()
	{
		String color= "#000000";
		switch(pageBackgroundPic)
		{
			case 1:
				color= "#57574F";
				break;
			case 2:
				color= "#829373";
				break;
			case 3:
				color= "#513E1E";
				break;
			case 4:
				color= "#684B45";
				break;
			case 5:
				color= "#869599";
				break;				
			case 6:
				color= "#3CB49C";
				break;
			case 7:
				color= "#21727D";
				break;
			case 8:
				color= "#8EB2DB";
				break;
			case 9:
				color= "#187C63";
				break;
			case 10:
				color= "#3B3427";
				break;
			case 11:
				color= "#000000";
				break;
			default:
				break;
		
		}						
		return color;
		
	}
	/**
	 * Same mapping as GetDisplayTextColor, entry for entry.
	 */
	public String GetDispayInfoColor()
	{
		String color= "#000000";
		switch(pageBackgroundPic)
		{
			case 1:
				color= "#57574F";
				break;
			case 2:
				color= "#000000";
				break;
			case 3:
				color= "#513E1E";
				break;
			case 4:
				color= "#684B45";
				break;
			case 5:
				color= "#869599";
				break;
			
			case 6:
				color= "#FFFFFF";
				break;
			case 7:
				color= "#FFFFFF";
				break;
			case 8:
				color= "#FFFFFF";
				break;
			case 9:
				color= "#FFFFFF";
				break;
			case 10:
				color= "#3B3427";	
				break;
			case 11:
				color= "#000000";
				break;	
			default:
				break;
		
		}						
		return color;
		
	}

	
	//取每页面的行数
	public Integer getDisplayLineCount() {	
		
		// Removes the bars' and margins' share of the page height: both bars take five base
		// margins and 6/5 of the info height, one bar 3/5 of it, no bar four base margins. In the
		// one-bar branch exactly one inner if matches.
		float totalheight=pageheight;
		if (displayTopReadInfo&&displayFootReadInfo)
		{
			totalheight=pageheight-5*topmargin-(float)6.0*getInfoFontHeight()/(float) 5;
		}
		else
		{
			if (!displayTopReadInfo&&!displayFootReadInfo)
			{
				totalheight=pageheight-4*topmargin;
			}
			else
			{
				if (displayTopReadInfo)
				{
					totalheight=pageheight-5*topmargin-(float)3.0*getInfoFontHeight()/(float) 5;
				}
				if (displayFootReadInfo)
				{
					totalheight=pageheight-4*topmargin-(float)3.0*getInfoFontHeight()/(float) 5;
				}
			}
		}
		// n lines with n−1 gaps of g·h fit when n·h + (n−1)·g·h ≤ H, so n = floor((H + g·h)/(h +
		// g·h)); e.g. H = 1000, h = 40, g = 0.6 gives 1024/64 = 16.
		return (int)Math.floor((totalheight+getDisplayLineGapSetting()*displayFontHeight*1.0)/(displayFontHeight+getDisplayLineGapSetting()*displayFontHeight)); 
	} 
	
	public void setPageTurnType(Integer pageTurnType) {
		this.pageTurnType = pageTurnType;
	}
	public Integer getPageTurnType() {
		return pageTurnType;
	}
	public void setPageBackgroundPic(Integer pageBackgroundPic) {
		this.pageBackgroundPic = pageBackgroundPic;
	}
	public Integer getPageBackgroundPic() {
		return pageBackgroundPic;
	}
	public void setPageTypeOnlyByFirstPos(boolean pageTypeOnlyByFirstPos) {
		this.pageTypeOnlyByFirstPos = pageTypeOnlyByFirstPos;
	}
	public boolean isPageTypeOnlyByFirstPos() {
		return pageTypeOnlyByFirstPos;
	}
	public void setPageTurnVerticalWhenCurlAndMidClick(
			boolean pageTurnVerticalWhenCurlAndMidClick) {
		this.pageTurnVerticalWhenCurlAndMidClick = pageTurnVerticalWhenCurlAndMidClick;
	}
	public boolean isPageTurnVerticalWhenCurlAndMidClick() {
		return pageTurnVerticalWhenCurlAndMidClick;
	}
	public void setDisplayFontName(String displayFontName) {
		this.displayFontName = displayFontName;
	}
	public String getDisplayFontName() {
		return displayFontName;
	}
	public void setDisplayFontPathString(String displayFontPathString) {
		this.displayFontPathString = displayFontPathString;
	}
	public String getDisplayFontPathString() {
		return displayFontPathString;
	}
    public void setDisplayFontSize(Integer displayFontSize) {
		this.displayFontSize = displayFontSize;
	}
	public Integer getDisplayFontSize(Context ctx) {
	    return this.displayFontSize;
	}	
    public void setDisplayblankline(boolean displayblankline) {
		this.displayblankline = displayblankline;
	}
	public boolean isDisplayblankline() {
		return displayblankline;
	}
	public void setDisplayBatteryByPercent(Boolean displayBatteryByPercent) {
		this.displayBatteryByPercent = displayBatteryByPercent;
	}
	public Boolean getDisplayBatteryByPercent() {
		return displayBatteryByPercent;
	}		
	public void setFullscreenwhenread(Boolean fullscreenwhenread) {
		this.fullscreenwhenread = fullscreenwhenread;
	}
	public Boolean getFullscreenwhenread() {
		return fullscreenwhenread;
	}	
	public void setDisplayTopReadInfo(Boolean displayTopReadInfo) {
		this.displayTopReadInfo = displayTopReadInfo;
	}
	public Boolean getDisplayTopReadInfo() {
		return displayTopReadInfo;
	}
	public Boolean getDisplayFootReadInfo() {
		return displayFootReadInfo;
	}
	public void setDisplayFootReadInfo(Boolean displayFootReadInfo) {
		this.displayFootReadInfo = displayFootReadInfo;
	}	
	public void setIsSystemBrightness(Boolean isSystemBrightness) {
		this.isSystemBrightness = isSystemBrightness;
	}
	public Boolean getIsSystemBrightness() {
		return isSystemBrightness;
	}
	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}
	public int getBrightness() {
		return brightness;
	}
	public void setIsBrightWhenRead(Boolean isBrightWhenRead) {
		this.isBrightWhenRead = isBrightWhenRead;
	}
	public Boolean getIsBrightWhenRead() {
		return isBrightWhenRead;
	}
	public void setIsTurnPageByVolume(Boolean isTurnPageByVolume) {
		this.isTurnPageByVolume = isTurnPageByVolume;
	}
	public Boolean getIsTurnPageByVolume() {
		return isTurnPageByVolume;
	}
	public void setIsFullScreenNextPage(Boolean isFullScreenNextPage) {
		this.isFullScreenNextPage = isFullScreenNextPage;
	}
	public Boolean getIsFullScreenNextPage() {
		return isFullScreenNextPage;
	}			
	
	/**
	 * Returns the baseline that vertically centres text in a line of height fontheight starting at
	 * y: offY runs from the middle of the top-to-bottom box to the baseline, and half the line
	 * height moves from the line's top to its middle. A null fontheight throws on unboxing.
	 */
	public static float GetFontDisplayPoint(Paint p,float y,Float fontheight){
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
		float offY = fontTotalHeight / 2 - fontMetrics.bottom;
		float newY = y + offY+ (float)fontheight / 2;
		return newY;
	}		
	public void setIsfromsave(Boolean isfromsave) {
		this.isfromsave = isfromsave;
	}
	public Boolean getIsfromsave() {
		return isfromsave;
	}

	
	/**
	 * Stores only the size; UpdateSetting must follow to rescale margins and measurements.
	 */
	public void SetPagePara(Integer width,Integer height)
	{
		pagewidth=width;
		pageheight=height;
	}
	
	/**
	 * Rederives margin, glyph measurements, word gap and words per line from the stored page size
	 * while keeping the current font sizes, unlike SetDefault. The application context must be a
	 * CustumApplication or the cast throws.
	 */
	public void UpdateSetting(Context ctx){
		CustumApplication application=(CustumApplication)ctx.getApplicationContext();
		
		Integer defaulttopmargin=20;
		topmargin=(pageheight*defaulttopmargin)/1280;
		Paint p=new Paint();
		p=this.setDisplayFont(ctx, p);
		p.setAntiAlias(true);
		p.setTextSize((int)displayFontSize);
		Rect rect=new Rect();					
		// The sample's bounds give the glyph height and measureText its advance; the info
		// measurement reuses this Paint after resizing it.
		p.getTextBounds("乐", 0, 1, rect);
		
		displayFontWidth=p.measureText("乐");
		displayFontHeight=rect.height();
		p.setTextSize((int)infoFontSize);
		p.getTextBounds("乐", 0, 1, rect);							
		infoFontWidth=p.measureText("乐");
		infoFontHeight=rect.height();
		// Computed in int until the −6.5: for size 50, 50·−4·50/2400 truncates to −4, 50/3 is 16,
		// and −4 + 16 − 6.5 = 5.5 casts to 5.
		displayWordGap=(int)(displayFontSize*-4*displayFontSize/2400+displayFontSize/3-6.5);		
		// Candidates run from gap−2 (at least 2) up to but excluding gap+2 (at most 10); gap 5
		// tries 3–6. If the cap drops the upper bound below the lower, e.g. gap 14 gives 12 and
		// 10, the range becomes 12–13.
		int gapmin=Math.max((int)displayWordGap-2,2);
		int gapmax=Math.min(10,(int)displayWordGap+2);
		if (gapmax<gapmin)
		{
			gapmax=gapmin+2;
		}
		// The remainder of usable width plus one gap over glyph width plus gap is the unused space
		// at a line's end; the derived gap's remainder is the value candidates must beat, so it
		// wins ties.
		int mod=(int)((pagewidth-2*getSideMargin()+(int)displayWordGap)%(displayFontWidth+(int)displayWordGap));
		int nicegap=(int)displayWordGap;
		for(int i=gapmin;i<gapmax;i++)
		{
			int tempgap=i;
			int mod2=(int)((pagewidth-2*getSideMargin()+tempgap)%(application.getReadsetting().getDisplayFontWidth()+tempgap));
			// Each candidate is compared with the smallest remainder found so far, so the best
			// candidate wins.
			if(mod2<mod)
			{
				mod=mod2;
				nicegap=tempgap;
			}
		}
		displayWordGap=nicegap;
		// n glyphs need n widths and n−1 gaps, so one gap is added before dividing; e.g. usable
		// 996, glyph 50, gap 5: floor(1001/55) = 18.
		lineWordCount=(int)Math.floor((pagewidth-2*getSideMargin()+(int)displayWordGap)/(displayFontWidth+(int)displayWordGap));
		
	}
	/**
	 * Resets the flags and line-gap type before SetDefault because its line height depends on
	 * them; SetDefault then replaces the 50 and 30 font sizes set here with sizes fitted to the
	 * stored page.
	 */
	public void ClearSetting(Context ctx){
		    setPageBackgroundPic(3);//不同的背景颜色
			setPageTurnType(1);
			setIsSystemBrightness(false);//true表示跟系统一致
			setBrightness(60);
			setDisplayFontSize(50);//字体大小
			setInfoFontSize(30);
			setDisplayFontPathString("");//字体路径
			SetDisplayLineGapType(1);//1~3之间，代表不同行距
			setIsBrightWhenRead(true);
			setIsTurnPageByVolume(true);//true表示可以用音量键翻页
			setIsFullScreenNextPage(false);
			setFullscreenwhenread(false);//阅读时全屏显示
			setDisplayTopReadInfo(true);//是否显示顶栏内容
			setDisplayFootReadInfo(true);//是否显示底栏内容
			setDisplayBatteryByPercent(false);			     
			setDisplayblankline(true);
			this.setIsfromsave(false);
			SetDefault(ctx,pagewidth,pageheight);
	}
	//按页面高度计算默认字体大小、字距和每行字数
	public void SetDefault(Context ctx,Integer width,Integer height){
		CustumApplication application=(CustumApplication)ctx.getApplicationContext();
		Integer standardlines=16;
		Integer defaulttopmargin=20;
		pagewidth=width;
		pageheight=height;
		topmargin=pageheight*defaulttopmargin/1280;
		// With both bars, the page minus five base margins is split into 16 lines plus one more
		// line height and 15 gaps; e.g. 1920, margin 30, gap 0.6 gives 1770/26 ≈ 68. One bar or
		// none drops the extra line.
		Integer lineheight=(int)((pageheight-5*topmargin)/(standardlines+1+(standardlines-1)*getDisplayLineGapSetting()));
		if (!displayFootReadInfo||!displayTopReadInfo)
		{
			if (!displayTopReadInfo&&!displayFootReadInfo)
			{
				lineheight=(int)((pageheight-4*topmargin)/(standardlines+(standardlines-1)*getDisplayLineGapSetting()));
			}
			else
			{
				// Exactly one bar is shown here, so only one of these ifs matches.
				if (displayTopReadInfo)
				{
					lineheight=(int)((pageheight-5*topmargin)/(standardlines+(standardlines-1)*getDisplayLineGapSetting()));
				}
				if (displayFootReadInfo)
				{
					lineheight=(int)((pageheight-4*topmargin)/(standardlines+(standardlines-1)*getDisplayLineGapSetting()));
				}
			}
		}
		// Sizes 90 down to 30 are tried; the strict < keeps the larger size on ties, and 90 stays
		// if none comes within 90 of the target.
		Integer fontsize=90;
		Integer distance=90;
		Integer bestfontsize=90;
		Paint p=new Paint();
		p=this.setDisplayFont(ctx, p);
		p.setAntiAlias(true);
		for(int i=fontsize;i>=30;i-- )
		{
			p.setTextSize(i);
			Rect rect=new Rect();			
			p.getTextBounds("乐", 0, 1, rect);
			Integer h1=rect.height();
			if(Math.abs(h1.intValue()-lineheight.intValue())<distance)
			{
				distance=Math.abs(h1.intValue()-lineheight.intValue());
				bestfontsize=i;
			}			
		}
		this.setDisplayFontSize(bestfontsize);
		p.setTextSize((int)this.displayFontSize);
		Rect rect=new Rect();					
		p.getTextBounds("乐", 0, 1, rect);
		
		displayFontWidth=p.measureText("乐");
		displayFontHeight=rect.height();
		// Three fifths in integer arithmetic, e.g. 68 gives 40.
		this.setInfoFontSize(displayFontSize*3/5);
		p.setTextSize((int)infoFontSize);
		p.getTextBounds("乐", 0, 1, rect);							
		infoFontWidth=p.measureText("乐");
		infoFontHeight=rect.height();
		// Same gap search as UpdateSetting, measured against the width argument; size 90 gives −13
		// + 30 − 6.5 = 10.5, cast to 10, so candidates 8 and 9.
		displayWordGap=(int)(displayFontSize*-4*displayFontSize/2400+displayFontSize/3-6.5);		
		int gapmin=Math.max((int)displayWordGap-2,2);
		int gapmax=Math.min(10,(int)displayWordGap+2);
		if (gapmax<gapmin)
		{
			gapmax=gapmin+2;
		}
		int mod=(int)((width-2*getSideMargin()+(int)displayWordGap)%(displayFontWidth+(int)displayWordGap));
		int nicegap=(int)displayWordGap;
		for(int i=gapmin;i<gapmax;i++)
		{
			int tempgap=i;
			int mod2=(int)((width-2*getSideMargin()+tempgap)%(application.getReadsetting().getDisplayFontWidth()+tempgap));
			if(mod2<mod)
			{
				mod=mod2;
				nicegap=tempgap;
			}
		}
		displayWordGap=nicegap;
		lineWordCount=(int)Math.floor((width-2*getSideMargin()+(int)displayWordGap)/(displayFontWidth+(int)displayWordGap));
	}

	
	

}
