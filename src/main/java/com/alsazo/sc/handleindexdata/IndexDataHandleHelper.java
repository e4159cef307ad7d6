/*
 * Builds a page from server-supplied IndexData one module at a time. The constructor registers
 * each module handler under its HandlerName in one of two maps, one for ordinary modules and one
 * for floating modules. HandleView must be called first: it merges the data's books and links into
 * one map keyed by display order, sorts the keys, adds the view for the lowest order and sends two
 * messages to the callback. Each later LoadNextView call adds the lowest order not yet handled;
 * once all are handled, the next call adds the floating modules to the window's pageroot layout,
 * once per HandleView.
 */
package com.alsazo.sc.handleindexdata;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.BookListItem;
import com.alsazo.entity.sc.IndexData;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IHandleIndexFloatData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.sc.handleindexdata.handler.AnnounceHandler;
import com.alsazo.sc.handleindexdata.handler.BlankHandler;
import com.alsazo.sc.handleindexdata.handler.BookInfoHandler;
import com.alsazo.sc.handleindexdata.handler.BookListStyle1Handler;
import com.alsazo.sc.handleindexdata.handler.BookListStyle2Handler;
import com.alsazo.sc.handleindexdata.handler.BookListStyle3Handler;
import com.alsazo.sc.handleindexdata.handler.ChapterUpdateInfoHandler;
import com.alsazo.sc.handleindexdata.handler.ColorTextLinkHandler;
import com.alsazo.sc.handleindexdata.handler.CommentHandler;
import com.alsazo.sc.handleindexdata.handler.FourPicNav;
import com.alsazo.sc.handleindexdata.handler.GridPicNavHandler;
import com.alsazo.sc.handleindexdata.handler.GridTextLinkHandler;
import com.alsazo.sc.handleindexdata.handler.HengFu2Handler;
import com.alsazo.sc.handleindexdata.handler.HengFu3Handler;
import com.alsazo.sc.handleindexdata.handler.HengFuHandler;
import com.alsazo.sc.handleindexdata.handler.ImageBookHandler;
import com.alsazo.sc.handleindexdata.handler.ImageButtonBookHandler;
import com.alsazo.sc.handleindexdata.handler.LinkImageIntroHandler;
import com.alsazo.sc.handleindexdata.handler.PPZQHandler;
import com.alsazo.sc.handleindexdata.handler.PageBottomPayHandler;
import com.alsazo.sc.handleindexdata.handler.PageFloatHandler;
import com.alsazo.sc.handleindexdata.handler.PicPreviewHandler;
import com.alsazo.sc.handleindexdata.handler.TitleAndTextHandler;
import com.alsazo.sc.handleindexdata.handler.TopImageHandler;
import com.alsazo.sc.handleindexdata.handler.gamecenter.GameCenterGameInstallOpenHandler;
import com.alsazo.sc.handleindexdata.handler.gamecenter.GameCenterListStyle1Handler;
import com.alsazo.sc.handleindexdata.handler.gamecenter.GameCenterListStyle2Handler;
import com.alsazo.sc.handleindexdata.handler.gamecenter.GameCenterListStyle3Handler;
import com.alsazo.sc.handleindexdata.handler.gamecenter.GameCenterRecentPlayHandler;
import com.alsazo.sc.handleindexdata.handler.news.NewsListStyle1Handler;
import com.alsazo.sc.handleindexdata.handler.news.NewsListStyle2Handler;
import com.alsazo.sc.handleindexdata.handler.pay.CommonPayHandler;
import com.alsazo.sc.handleindexdata.handler.pay.PagePayHandler;
import com.alsazo.sc.handleindexdata.handler.usercenter.UserActionListHandler;
import com.alsazo.sc.handleindexdata.handler.usercenter.UserTopInfoHandler;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

//每部分的内容对应一个view,通过主控程序的滚动事件来触发加载这些view
public class IndexDataHandleHelper {

    /**
     * Ordinary module handlers keyed by HandlerName.
     */
    private HashMap<String, IHandleIndexData> handlers=null;
    private Context context;
    /**
     * Every item from the current data, keyed by display order; set by HandleView.
     */
    private HashMap<Integer,IIndexDataItem> itemlist=null;
    private CommandHelper helper;

    private HashMap<String,IHandleIndexData> floathandlers=null;
    private IndexData indexData=null;
    /**
     * The display orders sorted ascending; modules are added in this order.
     */
    private List<Integer> itemorder=null;
    /**
     * Orders already processed; when its size equals the size of itemorder, the end of the page
     * has been reached.
     */
    private List<Integer> handleditem=null;
    private LayoutInflater inflater=null;
    /**
     * The callback given to HandleView; it receives the 20000001 and 20000005 messages and is
     * passed to every module handler.
     */
    private Handler handler=null;
    /**
     * Keeps the floating modules from being added twice; HandleView resets it.
     */
    private boolean floatloaded=false;

    public  IndexDataHandleHelper(){
        handleditem=new ArrayList<Integer>();
        handlers=new HashMap<String, IHandleIndexData>();
        floathandlers=new HashMap<String, IHandleIndexData>();

        List<IHandleIndexData> handlerlist=new ArrayList<IHandleIndexData>();
        handlerlist.add(new AnnounceHandler());
        handlerlist.add(new BookListStyle1Handler());
        handlerlist.add(new ColorTextLinkHandler());
        handlerlist.add(new FourPicNav());
        handlerlist.add(new GridPicNavHandler());
        handlerlist.add(new GridTextLinkHandler());
        handlerlist.add(new ImageBookHandler());
        handlerlist.add(new PPZQHandler());
        handlerlist.add(new TopImageHandler());
        handlerlist.add(new TitleAndTextHandler());
        handlerlist.add(new BookListStyle2Handler());
        handlerlist.add(new BookInfoHandler());
        handlerlist.add(new HengFuHandler());
        handlerlist.add(new ChapterUpdateInfoHandler());
        handlerlist.add(new CommentHandler());
        handlerlist.add(new LinkImageIntroHandler());
        handlerlist.add(new BookListStyle3Handler());
        handlerlist.add(new UserTopInfoHandler());
        handlerlist.add(new UserActionListHandler());
        handlerlist.add(new HengFu2Handler());
        handlerlist.add(new HengFu3Handler());
        handlerlist.add(new ImageButtonBookHandler());
        handlerlist.add(new GameCenterListStyle1Handler());
        handlerlist.add(new GameCenterListStyle2Handler());
        handlerlist.add(new GameCenterRecentPlayHandler());
        handlerlist.add(new PicPreviewHandler());
        handlerlist.add(new GameCenterGameInstallOpenHandler());
        handlerlist.add(new BlankHandler());
        handlerlist.add(new CommonPayHandler());
        handlerlist.add(new GameCenterListStyle3Handler());
        handlerlist.add(new NewsListStyle1Handler());
        handlerlist.add(new NewsListStyle2Handler());
        handlerlist.add(new PagePayHandler());

        //浮动模块
        List<IHandleIndexData> floathandlerlist=new ArrayList<IHandleIndexData>();
        floathandlerlist.add(new PageFloatHandler());
        floathandlerlist.add(new PageBottomPayHandler());

        // When two handlers report the same name, the one registered later replaces the earlier
        // one.
        for(IHandleIndexData item:handlerlist){
            handlers.put(item.HandlerName(),item);
        }
        for(IHandleIndexData item:floathandlerlist){
            floathandlers.put(item.HandlerName(),item);
        }
    }
    //pageview:整个页面的view,data:服务端传来的页面初始数据
    public void HandleView(final Context ctx, final ViewGroup pageview, IndexData data,final Handler callback){
        // Null data leaves all earlier state unchanged and sends no messages.
        if(data==null) return;
        this.indexData=data;
        this.context=ctx;
        this.handler=callback;
        // A fresh list and a reset flag let a second HandleView call start over from the first
        // module.
        handleditem=new ArrayList<Integer>();
        floatloaded=false;

        helper=new CommandHelper(context,null,callback);
        // ctx must be an Activity; any other Context makes this cast throw.
        inflater=((Activity)ctx).getLayoutInflater();
        View tempview=null;
        //首先初始化第一个模块
        //判断pageview是否有rootview可以加载，如果有则加载到最后，如果没有则直接加载到pageview中
        IHandleIndexData handler;
        // Modules go into the child with id rootview when the page has one, otherwise into
        // pageview itself.
        ViewGroup rootview=(ViewGroup) pageview.findViewById(R.id.rootview);
        if(rootview==null){
            rootview=pageview;
        }
        // The child count is read before anything is added, so the first module is placed after
        // the existing children.
        Integer index=rootview.getChildCount();
        HashMap<Integer,IIndexDataItem> itemlist=new HashMap<Integer,IIndexDataItem>();
        //将所有的加入到列表中，并且按照DisplayOrder的顺序进行排序
        if(data.getBooks()!=null&&data.getBooks().size()>0){
            for(BookListItem tagitem:data.getBooks()){
                // Items that share a display order collide, and links are put after books, so the
                // link wins; for example, a book with order 3 and a link with order 3 leave only
                // the link.
                itemlist.put(tagitem.getDisplayOrder(),tagitem);
            }
        }
        if(data.getLinks()!=null&&data.getLinks().size()>0){
            for(LinkListItem linkitem:data.getLinks()){
                itemlist.put(linkitem.getDisplayOrder(),linkitem);
            }
        }
        if(itemlist.size()>0) {
            Set<Integer> keyset = itemlist.keySet();
            List<Integer> sortlist = new ArrayList<Integer>(keyset);
            // For example, orders {5, 1, 3} sort to [1, 3, 5], so the item with order 1 is shown
            // first.
            Collections.sort(sortlist);
            this.itemlist=itemlist;
            this.itemorder=sortlist;
            IIndexDataItem item= itemlist.get(itemorder.get(0));
            String displaymodule = "";
            if (item instanceof BookListItem) {
                displaymodule = ((BookListItem) item).getDisplayModule();
                // A book with an empty module name falls back to the "imagebook" handler; links
                // get no fallback, so an empty or unknown name finds no handler and produces no
                // view.
                if(displaymodule.equalsIgnoreCase("")){
                    displaymodule="imagebook";
                }
            } else if (item instanceof LinkListItem) {
                displaymodule = ((LinkListItem) item).getDisplayModule();
            }
            handler = handlers.get(displaymodule);
            tempview = null;
            if (handler != null) {
                tempview = handler.HandleIndexData(ctx, helper, inflater, item, callback);
            }
            if (tempview != null) {
                rootview.addView(tempview, (int) index);
                // The first item counts as handled only when it produced a view; otherwise
                // LoadNextView tries it again.
                handleditem.add(itemorder.get(0));
            }

        }
        // Both messages are sent even when the data has no items.
        callback.sendEmptyMessage(20000001);
        callback.sendEmptyMessage(20000005);
    }

    //加载浮动模块
    private void HandleFloatView(ViewGroup rootview){
        //没有数据或者处理器为空则直接返回
        if(indexData==null||floathandlers==null||floathandlers.size()==0) return;
        // Floating modules come from getFloatlinks, a list separate from the ordinary links.
        if(indexData.getFloatlinks()==null||indexData.getFloatlinks().size()==0) return;
        //首先获取pageroot对象，所有浮动对象都将直接加载到该对象
        Activity activity=(Activity)context;
        // Floating views need a RelativeLayout with id pageroot in the window's decor view;
        // without one, nothing is added.
        View view = activity.getWindow().getDecorView().findViewById(R.id.pageroot);
        if(view==null) return;
        if(view instanceof RelativeLayout) {
            RelativeLayout rl = (RelativeLayout) view;
            //加载所有浮动模块
            for (LinkListItem item:indexData.getFloatlinks()){
                IHandleIndexData handler=floathandlers.get(item.getDisplayModule());
                View tempview=null;
                if(handler!=null){
                    tempview=handler.HandleIndexData(context,helper,inflater,item,this.handler);
                }
                if(tempview!=null){
                    // Each view is appended last, so later floating views are drawn above earlier
                    // children.
                    int index=rl.getChildCount();
                    //每个浮动布局的左右上下位置由各自的handler指定
                    rl.addView(tempview,index);
                    if(handler instanceof IHandleIndexFloatData){
                        // The params are read after addView, which by then has converted them to
                        // RelativeLayout.LayoutParams; the handler adjusts them and they are
                        // applied again.
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tempview.getLayoutParams();
                        IHandleIndexFloatData handlerd=(IHandleIndexFloatData)handler;
                        handlerd.setFloatLayoutParams(this.context,lParams);
                        tempview.setLayoutParams(lParams);
                    }
                }
            }
        }
    }

    //滚动事件，首先判断当前模块数是否达到数据数目
    public void LoadNextView(ViewGroup rootview){
        // Does nothing until HandleView has set up items.
        if(itemorder==null||itemorder.size()<=0||handleditem==null) return;
        //如果已处理的item数目达到了数据itemlist的数目，判定为滚动到底部
        boolean isscrollstop=handleditem.size()==itemorder.size()?true:false;
        if(!isscrollstop){
            Integer order=null;
            //首先获取还没有处理的view,获取规则是遍历itemorder，看其中的item是否在handleditem，如果不在则使用第一个
            for(int i=0;i<itemorder.size();i++){
                // The linear scan picks the lowest order not yet handled.
                if(!handleditem.contains(itemorder.get(i))){
                    order=itemorder.get(i);
                    break;
                }
            }
            if(order!=null){
                IIndexDataItem item= itemlist.get(order);
                String displaymodule = "";
                if (item instanceof BookListItem) {
                    displaymodule = ((BookListItem) item).getDisplayModule();
                    if(displaymodule.equalsIgnoreCase("")){
                        displaymodule="imagebook";
                    }
                } else if (item instanceof LinkListItem) {
                    displaymodule = ((LinkListItem) item).getDisplayModule();
                }
                IHandleIndexData handler = handlers.get(displaymodule);
                View tempview = null;
                if (handler != null) {
                    tempview = handler.HandleIndexData(context, helper, inflater, item, this.handler);
                }
                if(tempview!=null) {
                    // The view is appended to the container passed here, so callers should pass
                    // the same container HandleView used.
                    rootview.addView(tempview);
                }
                // The order is marked handled even when no view was produced, so a module without
                // a handler is skipped and not retried.
                handleditem.add(order);
                this.handler.sendEmptyMessage(20000005);
            }
        }
        else{
            // The floating modules load on the first call after the end is reached; every later
            // call returns here.
            if(floatloaded) return;
            floatloaded=true;
            HandleFloatView(rootview);
        }
    }
}
