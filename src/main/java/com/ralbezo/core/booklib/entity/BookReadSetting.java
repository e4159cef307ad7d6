/*
 * Stores reader display options and derives page layout metrics from them. SetDefault (which
 * ClearSetting calls after resetting options) and UpdateSetting take the page size, margin unit
 * and font sizes, then measure one sample character with the font chosen by setDisplayFont. They
 * cache the glyph sizes, the word gap and the characters per line. The margin, line-gap and
 * line-count getters compute from those cached values, so they only make sense after one of those
 * two methods has run. The background number selects colour strings and a draw type through switch
 * tables.
 */
package com.ralbezo.core.booklib.entity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.utility.file.FileUtils;

import java.io.File;

public class BookReadSetting {
	/**
	 * Page size in pixels; both stay 0 until SetPagePara or SetDefault runs, and getSideMargin
	 * divides by pageheight.
	 */
	private Integer pagewidth=0;
	private Integer pageheight=0;
	/**
	 * Base spacing unit for every margin; UpdateSetting and SetDefault recompute it as
	 * pageheight*20/1280 with integer division, e.g. 1920 gives 30.
	 */
	private Integer topmargin=20;
	
	private Integer pageTurnType=1;
	/**
	 * Read by the colour and draw-type switches; values outside 1 to 11 fall through to each
	 * method's default.
	 */
	private Integer pageBackgroundPic=3;
	/**
	 * Selects the factor in getDisplayLineGapSetting; only 1, 2 and 3 are recognised.
	 */
	private Integer displayLineGapType=1;	
	private Integer displayWordGap=0;
	private Integer lineWordCount=0;
	private boolean pageTypeOnlyByFirstPos=true;
	private boolean pageTurnVerticalWhenCurlAndMidClick=true;
	private String displayFontName="";	//本地显示字体名称
	private String displayFontPathString="";	//本地显示字体路径
	private Integer displayFontSize=0;			//本地显示字体大小
	private Integer infoFontSize=0;
	/**
	 * Width is the measured advance of one sample character and height is its bounding-box height,
	 * both taken with the display font.
	 */
	private float displayFontWidth=0;			//本地显示一个字的宽度
	private float displayFontHeight=0;			//本地显示字体高度
	
	private float infoFontWidth=0;	
	private float infoFontHeight=0;
	
	private boolean displayblankline=true;
	private Boolean displayBatteryByPercent=false;
	private Boolean fullscreenwhenread=false;
	private Boolean displayTopReadInfo=true;
	private Boolean displayFootReadInfo=true;
	
	private Integer displayLineCount=0;		//本地显示行数
	private float displayBlankLineSetting=(float) 1.5;
	
	private Boolean isSystemBrightness=false;
	private int brightness=60;
	private Boolean isBrightWhenRead=true;
	private Boolean isTurnPageByVolume=true;
	private Boolean isFullScreenNextPage=false;	
	
	private Boolean isfromsave=false;
	
	/**
	 * Starts from a typeface created by family name. With an empty path it looks for ycqh.ttf in
	 * the app folder and, if found, stores that path before loading it, so later calls take the
	 * custom-path branch. The path "default" keeps the family typeface. Exceptions are swallowed
	 * and the same Paint is returned, so a failed load leaves its typeface unchanged.
	 */
	public Paint setDisplayFont(Context ctx,Paint p){
		Typeface font= Typeface.create("宋体", Typeface.NORMAL);;
		try {
			if(this.displayFontPathString.equalsIgnoreCase("")){
				try {
					String defaultfont=FileUtils.GetAppFold(ctx)+"/font/ycqh.ttf";
					if((new File(defaultfont)).exists()){
						this.displayFontPathString=defaultfont;
						font = Typeface.createFromFile(this.displayFontPathString);
					}
					
				} catch (Exception e) {					
				}		
			}else{
				//获取自定义字体
				if(!this.displayFontPathString.equalsIgnoreCase("default")){
					font = Typeface.createFromFile(this.displayFontPathString);
				}
			}
			
			if(font!=null){
				p.setTypeface(font);
			}
		} catch (Exception e) {
		}
		
		return p;
	}
   public String GetDisplayTextColor(){
	   String color="#000000";
   switch (this.pageBackgroundPic) {
    case 1:
 	   color="#57574F";;
		break;
    case 2:
  	   color="#000000";
		break;
		
    case 3:
   	   color="#513E1E";
		break;
		
    case 4:
      color="#684B45";
      break;
      
    case 5:
      color="#869599";
      break;
    case 6:
      color="@color/white_color";
      break;
      
    case 7:
      color="@color/white_color";
      break;
    case 8:
      color="@color/white_color";
      break;
    case 9:
      color="@color/white_color";
      break;     
    case 10:
      color="#3B3427";
      break;  
    case 11:
       color="#000000";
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
  public void SetDisplayLineGapType(int type){	  
	  displayLineGapType=type;
  }

  /**
   * 设置行距(空行/无空行)
   */
  public float getDisplayLineGapSetting() {
	  // Factor of the font height: with blank lines on, types 1, 2 and 3 give 0.6, 0.3 and 0.8,
	  // otherwise 1.0, 0.7 and 1.2; any other type gives 1.0.
	  float setting=(float) 1.0;
	  if(displayblankline){
		  switch (displayLineGapType) {
		case 1:
			setting=(float) (0.6);
			break;
		case 2:
			setting=(float) (0.3);
			break;
		case 3:
			setting=(float) (0.8);
			break;
		default:
			break;
		}
	  }else{
		  switch (displayLineGapType) {
			case 1:
				setting=(float) (1.0);
				break;
			case 2:
				setting=(float) (0.7);
				break;
			case 3:
				setting=(float) (1.2);
				break;
			default:
				break;
			}
	  }
	  return setting;
  }           
  public float getDisplayLineGap() {
	  // Gap in pixels, e.g. factor 0.6 and font height 40 give 24.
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
	  this.infoFontSize=infofontsize;	  
  }
	    
  public float getTopMargin() {
	    return topmargin;
 }
  		  
   public float getSideMargin() {
	   // Scales 2.5 margin units by the width/height ratio in double arithmetic: margin 30 on
	   // 1080x1920 gives 30*2.5*1080/1920 = 42.1875; a height of 0 gives Infinity or NaN.
	   return (float) (topmargin*2.5*pagewidth/pageheight);
 }
   
   
   public float getUpMargin(){
	   if(displayTopReadInfo){
	   // With the top info line shown: three margin units plus the info font height, e.g. margin
	   // 30 and info height 22 give 112; otherwise two units.
	   return topmargin+infoFontHeight+topmargin*2;
	   }else{
		   return (float)(topmargin*2);
	   }
   }
   
   public float getDownMargin(){
	   if(displayFootReadInfo){
		   // Two margin units plus the info height, e.g. 82 with the same numbers.
		   return topmargin+infoFontHeight+topmargin;
		   }else{
			   return (float)(topmargin*2);
		   }
   }
   
   
   /**
    * 返回背景绘制方式
    */
  
   public int GetBackgroundDrawType(){
	   // Backgrounds 3 and 4 give draw type 2; every other value gives 1.
	   int drawtype=1;
	   switch (pageBackgroundPic) {	   	  
	   case 3:
		   	   drawtype=2;
		   	   break;
	   case 4:
		       drawtype=2;
		       break;
	   } 
	   return drawtype;
   }
   
   public String GetBannerTextColor(){
	   String color="#000000";
		   switch (this.pageBackgroundPic) {
		   case 1:
		     color="@color/white_color";
		     break;
		   case 2:
		      color="@color/white_color";
		      break;
		   case 3:
		      color="@color/white_color";
		      break;
		   case 4:
		      color="@color/white_color";
		      break;
		   case 5:
		      color="#384042";
		      break; 
		   case 6:
		      color="@color/white_color";
		      break;
		   case 7:
		      color="@color/white_color";
		      break;
		   case 8:
		      color="@color/white_color";
		      break;
		   case 9:
		      color="@color/white_color";
		      break;   
		   case 10:
		      color="#87A483";
		      break;   
		   case 11:
		       color="@color/white_color";
		       break;   
		   }
		   return color;
	   }	   
   
   /**
    * Every case returns a #RRGGBB string, and unknown values give #000000.
    */
   public String GetBannerBackgroundColor(){
	   String color="#000000";
		   switch (this.pageBackgroundPic) {
		   case 1:
		     color="#57574F";
		     break;
		   case 2:
		     color="#829373";
		      break;
		   case 3:
		    color="#513E1E"; 
		      break;
		   case 4:
		      color="#684B45";
		      break;
		   case 5:
		      color="#869599";
		      break; 
		   case 6:
		      color="#3CB49C";
		      break;
		   case 7:
		      color="#21727D";
		      break;
		   case 8:
		      color="#8EB2DB";
		      break;
		   case 9:
		      color="#187C63";
		      break;   
		   case 10:
		      color="#3B3427";
		      break;    
		   case 11:
		       color="#000000";
		       break;    
		   }
		   return color;
	   }	    
   
   /**
    * Returns the same colour as GetDisplayTextColor for every background number, including the
    * #000000 fallback.
    */
   public String GetDispayInfoColor(){
	   String color="#000000";
		   switch (this.pageBackgroundPic) {	 
		   case 1:
		     color="#57574F";
		     break;
		   case 2:
		     color="#000000";
		      break;
		   case 3:
		    color="#513E1E"; 
		      break;
		   case 4:
		      color="#684B45";
		      break;
		   case 5:
		      color="#869599";
		      break; 
		   case 6:
		      color="@color/white_color";
		      break;
		   case 7:
		      color="@color/white_color";
		      break;
		   case 8:
		      color="@color/white_color";
		      break;
		   case 9:
		      color="@color/white_color";
		      break;   
		   case 10:
		      color="#3B3427";
		      break; 
		   case 11:
		       color="#000000";
		       break;   
		   }
		   return color;
	   }	       
   public Integer getDisplayLineCount() {
	  float totalheight=pageheight;   
	  // With both info lines shown, five margin units and 1.2 info font heights are taken from the
	  // page height.
	  if(displayTopReadInfo && displayFootReadInfo){
		  //上下都显示
		  totalheight=pageheight-topmargin*5-(6*getInfoFontHeight()/5);   
	  }else if(!displayTopReadInfo && !displayFootReadInfo){
		  //都不显示
		  totalheight=pageheight-topmargin*4;     
	  }else{
		  //上下显示一个 
		  if(displayTopReadInfo){
			  // Exactly one flag is true in this branch, so only one of these two assignments
			  // runs.
			  totalheight=pageheight-topmargin*5-getInfoFontHeight()*3/5;  	
		  }
		  if(displayFootReadInfo){
			  totalheight=pageheight-topmargin*4-getInfoFontHeight()*3/5; 
		  }
	  }	  
	  
	  
	  // n lines need n*h + (n-1)*g*h pixels, so n = floor((H + g*h)/(h + g*h)); e.g. H 1000, h 40
	  // and g 0.6 give floor(1024/64) = 16.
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
	return displayFontSize;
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
 * 进行文字的垂直重心定位
 * @param p 绘制文字的画笔
 * @param y 上接标注点
 * @param fontheight 标注点下面的文字高度
 * @return 文字绘制的基线位置
 */
public static float GetFontDisplayPoint(Paint p, float y,
		Float fontheight) {
	Paint.FontMetrics fontMetrics = p.getFontMetrics();
	float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
	// FontMetrics.top is negative and bottom positive, so offY equals -(top+bottom)/2, the shift
	// from the glyph box centre to the baseline.
	float offY = fontTotalHeight / 2 - fontMetrics.bottom ;
	// Centres the text on y + fontheight/2. For example, top -40, bottom 10, y 100 and fontheight
	// 40 give offY 15 and baseline 135, so the box spans 95 to 145 around 120. fontheight is
	// unboxed and must not be null.
	float newY = y +offY+ fontheight / 2;
	return newY;				
}

public void setIsfromsave(Boolean isfromsave) {
	this.isfromsave = isfromsave;
}

public Boolean getIsfromsave() {
	return isfromsave;
}


/**
 * Only stores the size; UpdateSetting must run afterwards to recompute margins and measured
 * metrics.
 */
public void SetPagePara(Integer width, Integer height){
	pagewidth=width;
	pageheight=height;
}


/**
 * Keeps the current font sizes and recomputes the margin, measured metrics, word gap and
 * characters per line for the stored page size; the Context's application must be a
 * CustumApplication because of the cast.
 */
public void UpdateSetting(Context ctx){
	CustumApplication application=(CustumApplication) ctx.getApplicationContext();	
	// Must come before getSideMargin is used below, since the side margin derives from it.
	topmargin=pageheight*20/1280;
	Paint p = new Paint();
	p=setDisplayFont(ctx, p);
	p.setAntiAlias(true);
	p.setTextSize(displayFontSize);	
	
	Rect rect = new Rect();
	// The same sample character is measured for both fonts, reusing one Rect.
	p.getTextBounds("乐", 0, 1, rect);
	displayFontWidth=p.measureText("乐");	
	displayFontHeight=rect.height();
	
	p.setTextSize(infoFontSize);	
	p.getTextBounds("乐", 0, 1, rect);
	infoFontWidth=p.measureText("乐");	
	infoFontHeight=rect.height();
	//计算间距		
	displayWordGap=(int) (displayFontSize*(-4)*displayFontSize/2400+displayFontSize/3-6.5);	
	
	// The starting gap uses integer division before subtracting 6.5 and truncating: size 50 gives
	// -10000/2400 = -4, plus 50/3 = 16, minus 6.5, so 5. Candidates then run from max(gap-2, 2) up
	// to but excluding min(10, gap+2), here 3 to 6.
	int gapmin=Math.max(displayWordGap-2,2);
	int gapmax=Math.min(10, displayWordGap+2);
	// A starting gap below 0 or above 12 puts gapmax under gapmin, so the range becomes gapmin and
	// gapmin+1; e.g. size 0 gives gap -6 and candidates 2 and 3.
	if(gapmax<gapmin){
		gapmax=gapmin+2;
	}
	// Leftover width after fitting whole characters each followed by a gap, the extra gap covering
	// the last character: usable width 995.6, glyph width 50 and gap 5 give 1000.6 % 55, cast to
	// 10.
	int mod=(int) ((pagewidth-2*this.getSideMargin()+displayWordGap)%(displayFontWidth+displayWordGap));
	int nicegap=displayWordGap;
	for(int i=gapmin;i<gapmax;i++){
		int tempgap=i;
		// The width is read from the application's shared setting, not from this instance. Each
		// candidate is compared with the smallest remainder found so far, so the best candidate
		// wins.
		int mod2=(int) ((pagewidth-2*this.getSideMargin()+tempgap)%(application.getReadsetting().getDisplayFontWidth()+tempgap));
		// The strict comparison keeps the starting gap on a tie, and among equal candidates the
		// lowest one.
		if(mod2<mod){
			mod=mod2;
			nicegap=tempgap;			
		}
	}
	displayWordGap=nicegap;
	// Same ratio as the remainder, floored: 1000.6 / 55 gives 18 characters per line.
	lineWordCount=(int) Math.floor((pagewidth-2*this.getSideMargin()+displayWordGap)/(displayFontWidth+displayWordGap));		
}

/**
 * Resets options to fixed values, then SetDefault recomputes both font sizes, so the 50 and 30 set
 * here are replaced. The blank-line flag and gap type are reset before the call because SetDefault
 * reads the gap factor.
 */
public void ClearSetting(Context ctx){	
	this.setPageBackgroundPic(3);
	this.setPageTurnType(1);
	this.setIsSystemBrightness(false);
	this.setBrightness(60);
	this.setDisplayFontSize(50);
	this.setInfoFontSize(30);
	this.setDisplayFontPathString("");	
	this.SetDisplayLineGapType(1);
	this.setIsBrightWhenRead(true);
	this.setIsTurnPageByVolume(true);
	this.setIsFullScreenNextPage(false);
	this.setFullscreenwhenread(false);
	this.setDisplayTopReadInfo(true);
	this.setDisplayFootReadInfo(true);
	this.setDisplayBatteryByPercent(false);	
	this.setDisplayblankline(true);			
	this.setIsfromsave(false);	
	SetDefault(ctx,pagewidth,pageheight);	
}

/**
 * Picks a display font size that fits 16 lines on the page and sets the info size to 3/5 of it. It
 * then repeats UpdateSetting's measuring and gap search using the width argument.
 */
public void SetDefault(Context ctx, Integer width, Integer height) {
	CustumApplication application=(CustumApplication) ctx.getApplicationContext();	
	pagewidth=width;
	pageheight=height;
	
	topmargin=pageheight*20/1280;
		
	Integer defaultlines=16;		
	// With both info lines shown, the height less five margin units is shared by 17 font heights
	// and 15 gaps: height 1920, margin 30 and factor 0.6 give 1770/26, so 68.
	Integer lineheight=  (int) ((pageheight-topmargin*5)/(17+(defaultlines-1)*getDisplayLineGapSetting()));
	// With one info line or none, the subtracted margins and the divisor change as below; when
	// exactly one flag is true, only one inner assignment runs.
	if(!displayFootReadInfo || !displayTopReadInfo){		
		  if(!displayTopReadInfo && !displayFootReadInfo){
			  lineheight=  (int) ((pageheight-topmargin*4)/(defaultlines+(defaultlines-1)*getDisplayLineGapSetting()));
		  }else{		 
			  if(displayTopReadInfo){
				  lineheight=  (int) ((pageheight-topmargin*5)/(16+(defaultlines-1)*getDisplayLineGapSetting()));
			  }
			  if(displayFootReadInfo){
				  lineheight=  (int) ((pageheight-topmargin*4)/(16+(defaultlines-1)*getDisplayLineGapSetting()));
			  }
		  }
	}

	
	Integer fontsize=90;
	Integer distance=90;
	Integer bestfontsize=90;
	
	Paint p = new Paint();	
	p=setDisplayFont(ctx, p);
	p.setAntiAlias(true);
    //选择字高最接近行高的字号
    for (int i = fontsize; i >= 30; i--)
    {
        p.setTextSize(i);
        Rect rect = new Rect();
		p.getTextBounds("乐", 0, 1, rect);
        Integer h1=rect.height();
        // Sizes run from 90 down to 30 and the glyph height closest to the line height wins; ties
        // keep the larger size, and 90 stays if no height comes within 90 pixels.
        if (Math.abs(h1-lineheight)<distance)
        {
            distance =Math.abs(h1-lineheight);
            bestfontsize = i;

        }
    }
    
	displayFontSize=bestfontsize;
	p.setTextSize(displayFontSize);	
	Rect rect = new Rect();
	p.getTextBounds("乐", 0, 1, rect);
	displayFontWidth=p.measureText("乐");	
	displayFontHeight=rect.height();
	
	// Integer three fifths of the display size: 50 gives 30.
	infoFontSize=displayFontSize*3/5;
	p.setTextSize(infoFontSize);	
	p.getTextBounds("乐", 0, 1, rect);
	infoFontWidth=p.measureText("乐");	
	infoFontHeight=rect.height();
	//计算间距		
	displayWordGap=(int) (displayFontSize*(-4)*displayFontSize/2400+displayFontSize/3-6.5);	
	
	int gapmin=Math.max(displayWordGap-2,2);
	int gapmax=Math.min(10, displayWordGap+2);
	if(gapmax<gapmin){
		gapmax=gapmin+2;
	}
	int mod=(int) ((width-2*this.getSideMargin()+displayWordGap)%(displayFontWidth+displayWordGap));
	int nicegap=displayWordGap;
	for(int i=gapmin;i<gapmax;i++){
		int tempgap=i;
		int mod2=(int) ((width-2*this.getSideMargin()+tempgap)%(application.getReadsetting().getDisplayFontWidth()+tempgap));
		if(mod2<mod){
			mod=mod2;
			nicegap=tempgap;			
		}
	}
	displayWordGap=nicegap;
	lineWordCount=(int) Math.floor((width-2*this.getSideMargin()+displayWordGap)/(displayFontWidth+displayWordGap));	
	
}






}
