/*
 * Builds a page from the books and links of an IndexData by turning each item into a View through
 * a handler looked up by the item's display module name. HandleView and HandleTabListView sort the
 * items by display order and add every view a handler produces to the page's root view. They
 * record which orders were handled, then post a message to the caller's Handler. LoadNextView
 * later renders the first order still unhandled and posts again. Once every order is handled, it
 * clears the item state and posts the initial message code. It reuses the context, helper,
 * inflater and Handler that the last HandleView or HandleTabListView call stored, so one of those
 * must run first.
 */
package com.ralbezo.core.booklib.handleindexdata;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.BooksInfo;
import com.ralbezo.core.booklib.entity.sc.IndexData;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.handleindexdata.handler.AnnounceHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.BigBlankLineHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.BlankHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.BlankTabListHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.BookInfoHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.BookListStyle1Handler;
import com.ralbezo.core.booklib.handleindexdata.handler.BookListStyle2Handler;
import com.ralbezo.core.booklib.handleindexdata.handler.BookListStyle3Handler;
import com.ralbezo.core.booklib.handleindexdata.handler.BookListStyle4Handler;
import com.ralbezo.core.booklib.handleindexdata.handler.ChapterUpdateInfoHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.ColorTextLinkHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.CommentHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.FourPicNav;
import com.ralbezo.core.booklib.handleindexdata.handler.GetShuBiQuanHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.GridPicNavHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.GridTextLinkHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.HengFuHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.ImageBookHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.ImageButtonBookHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.ImageRecomHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.LinkImageIntroHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.LinkOneGrabBookListHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.NoDataHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.PPZQHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.PageFloatHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.PicPreviewHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.SearchHeaderHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.ShuBiQuanItemHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.TabListHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.ThreePicNav;
import com.ralbezo.core.booklib.handleindexdata.handler.TitleAndTextHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.TopImageHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.bill.BillbookHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.bill.BillchangduHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.bill.BillxiazaiHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.recharge.PayLogItemHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.recharge.RechargeLogHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.recharge.RechargeSendLogHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.recharge.VerticalBoxHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.usercenter.SlideMenuActionListHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.usercenter.SlideMenuTopInfoHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.usercenter.UserActionListHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.usercenter.UserTopInfoHandler;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class IndexDataHandleHelper {
    /**
     * Maps each handler's HandlerName() to the handler; display module strings of items are looked
     * up here.
     */
    private HashMap<String, IHandleIndexData> handlers=null;
    /**
     * Display order to item for the latest non-empty item set; LoadNextView reads it to find the
     * item for an unhandled order.
     */
    private HashMap<Integer, IIndexDataItem> itemlist=null;
    /**
     * Filled in the constructor with PageFloatHandler only, keyed the same way as handlers.
     */
    private HashMap<String, IHandleIndexData> floathandlers=null;
    /**
     * Ascending display orders of the latest item set; LoadNextView scans it front to back.
     */
    private List<Integer> itemorder=null;
    /**
     * Orders whose item has already been handled; comparing its size with itemorder tells
     * LoadNextView whether work remains.
     */
    private List<Integer> handleditem=null;
    private Context context;
    private LayoutInflater inflater =null;
    /**
     * Callback stored by the last HandleView or HandleTabListView call; LoadNextView renders with
     * it and posts its completion message to it.
     */
    private Handler handler= null;
    private IndexData indexData=null;
    /**
     * Stored with context and inflater so LoadNextView can render items without being passed them
     * again.
     */
    private CommandHelper helper;
    /**
     * Registers every handler once, so lookups during rendering need no object creation.
     */
    public IndexDataHandleHelper(){
        handleditem=new ArrayList<Integer>();
        this. handlers=new HashMap<String, IHandleIndexData>();
        this. floathandlers=new HashMap<String,IHandleIndexData>();
        List<IHandleIndexData> handlerlist=new ArrayList<IHandleIndexData>();
        handlerlist.add(new AnnounceHandler());
        handlerlist.add(new BookListStyle1Handler());
        handlerlist.add(new ColorTextLinkHandler());
        handlerlist.add(new FourPicNav());
        handlerlist.add(new ThreePicNav());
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
        handlerlist.add(new ImageButtonBookHandler());
        handlerlist.add(new TabListHandler());
        handlerlist.add(new BlankTabListHandler());
        handlerlist.add(new PicPreviewHandler());
        handlerlist.add(new BlankHandler());
        handlerlist.add(new SearchHeaderHandler());
        handlerlist.add(new BookListStyle4Handler());
        handlerlist.add(new LinkOneGrabBookListHandler());
        handlerlist.add(new VerticalBoxHandler());
        handlerlist.add(new RechargeLogHandler());
        handlerlist.add(new RechargeSendLogHandler());
        handlerlist.add(new BillchangduHandler());
        handlerlist.add(new BillxiazaiHandler());
        handlerlist.add(new BillbookHandler());
        handlerlist.add(new SlideMenuTopInfoHandler());
        handlerlist.add(new SlideMenuActionListHandler());
        handlerlist.add(new UserTopInfoHandler());
        handlerlist.add(new UserActionListHandler());
        handlerlist.add(new ImageRecomHandler());
        handlerlist.add(new BigBlankLineHandler());
        handlerlist.add(new GetShuBiQuanHandler());
        handlerlist.add(new NoDataHandler());
        handlerlist.add(new ShuBiQuanItemHandler());
        handlerlist.add(new PayLogItemHandler());

        //浮动设置以下代码
        List<IHandleIndexData> floathandlerlist=new ArrayList<IHandleIndexData>();
        floathandlerlist.add(new PageFloatHandler());


        // Keyed by HandlerName(), so two handlers returning the same name leave only the later one
        // registered.
        for (IHandleIndexData item:handlerlist ) {
            this.handlers.put(item.HandlerName(),item);
        }
        for (IHandleIndexData item:floathandlerlist ) {
            this.floathandlers.put(item.HandlerName(),item);
        }
    }
    //处理首页
    public void HandleView(Context ctx, CommandHelper opHelper, ViewGroup pageview, IndexData data, Handler callback){
        // A null data argument leaves the page and all stored state untouched and posts no
        // message.
        if (data!=null){
            indexData=data;
            context=ctx;
            handler=callback;
            helper=opHelper;
            // ctx must be an Activity, or this cast throws ClassCastException.
            inflater=((Activity)ctx).getLayoutInflater();
            HashMap<Integer,View> viewList=new HashMap<Integer, View>();
            // Views go into the child with id rootview when the page has one, else straight into
            // the page.
            ViewGroup rootview =(ViewGroup) pageview.findViewById(R.id.rootview);
            if (rootview==null){
                rootview=pageview;
            }
            // Starting at the current child count keeps existing children first; new views follow
            // them in display order.
            Integer index=rootview.getChildCount();
            // This local shadows the field and is copied to it only when it is not empty, so an
            // empty item set keeps the previous set for LoadNextView.
            HashMap<Integer,IIndexDataItem> itemlist=new HashMap<Integer, IIndexDataItem>();
            if ((data.getBooks()!=null)&&(data.getBooks().size()>0)){
                for (BooksInfo tagitem: data.getBooks()) {
                    itemlist.put(tagitem.getDisplayOrder(),tagitem);
                }
            }
            // Links are added after books, so a link with the same display order replaces the
            // book: a book and a link at order 5 leave only the link.
            if ((data.getLinks()!=null)&&(data.getLinks().size()>0)){
                for (LinksInfo linkitem:data.getLinks()) {
                    itemlist.put(linkitem.getDisplayOrder(),linkitem);
                }
            }
            if ( (itemlist.size()>0)){
                Set<Integer> keyset= itemlist.keySet();
                List<Integer> orderlist=new ArrayList<Integer>(keyset);
                // Example: books at orders 3 and 1 and a link at order 2 give [1, 2, 3], rendered
                // in that order.
                Collections.sort(orderlist);
                this.itemlist =itemlist;
                this. itemorder = orderlist;
                handleditem=new ArrayList<Integer>();
                for (Integer order :orderlist) {
                    IIndexDataItem item=itemlist.get(order);
                    String displaymodule="";

                    if (item instanceof BooksInfo){
                        displaymodule=((BooksInfo)item).getDisplayModule();
                        if (displaymodule.equalsIgnoreCase("")){
                            // A book with an empty module falls back to ImageBookHandler's "v4.imagebook".
                            // Links get no default, so an unknown or empty module finds no handler.
                            displaymodule="v4.imagebook";
                        }
                    }else if (item instanceof LinksInfo){
                        displaymodule=((LinksInfo)item).getDisplayModule();
                    }
                    // This local IHandleIndexData shadows the Handler field until the end of the
                    // loop body.
                    IHandleIndexData handler= handlers.get(displaymodule);
                    long s1=System.currentTimeMillis();
                    View tempview= null;
                    if (handler!=null){
                        tempview=handler.HandleIndexData(ctx, helper,inflater,item,callback);
                    }
                    long l=System.currentTimeMillis()-s1;
                    // An item with no handler or a null view is skipped and its order is not
                    // recorded, so LoadNextView will pick it up later. handleditem is reset above
                    // for each new item set, and by LoadNextView once every order is handled.
                    if (tempview!=null) {
                        // With two existing children, orders 1, 2 and 3 go in at positions 2, 3
                        // and 4. If order 2 has no handler, 3 goes in at 3, and handleditem is [1,
                        // 3].
                        rootview.addView(tempview, index);
                        index=index+1;
                        handleditem.add(order);
                    }
                }
                Message msg=new Message();
                msg.what=20000001;
                // The local handler is out of scope here, so this is the field, which holds
                // callback.
                handler.sendMessageAtFrontOfQueue(msg);
            }else {
                // With no books or links, a centered no_content image with a 50dp top margin is
                // added instead. The same message is posted, so the caller sees the same
                // completion either way.
                ImageView nocontentimg=new ImageView(ctx);
                LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                nocontentimg.setImageResource(R.mipmap.no_content);
                ll.topMargin= DisplayUtil.dip2px(ctx,50.0F);
                ll.gravity= Gravity.CENTER;
                nocontentimg.setLayoutParams(ll);
                rootview.addView(nocontentimg);
                Message msg=new Message();
                msg.what=20000001;
                handler.sendMessageAtFrontOfQueue(msg);
            }
        }
    }

    /**
     * Same steps as HandleView, but it posts code 20000002 in both branches so the caller can tell
     * the two apart.
     */
    public void HandleTabListView(Context ctx, CommandHelper opHelper, ViewGroup pageview, IndexData data, Handler callback) {
        if (data!=null){
            indexData=data;
            context=ctx;
            handler=callback;
            helper=opHelper;
            inflater=((Activity)ctx).getLayoutInflater();
            HashMap<Integer,View> viewList=new HashMap<Integer, View>();
            ViewGroup rootview =(ViewGroup) pageview.findViewById(R.id.rootview);
            if (rootview==null){
                rootview=pageview;
            }
            Integer index=rootview.getChildCount();
            HashMap<Integer,IIndexDataItem> itemlist=new HashMap<Integer, IIndexDataItem>();
            if ((data.getBooks()!=null)&&(data.getBooks().size()>0)){
                for (BooksInfo tagitem: data.getBooks()) {
                    itemlist.put(tagitem.getDisplayOrder(),tagitem);
                }
            }
            if ((data.getLinks()!=null)&&(data.getLinks().size()>0)){
                for (LinksInfo linkitem:data.getLinks()) {
                    itemlist.put(linkitem.getDisplayOrder(),linkitem);
                }
            }
            if ( (itemlist.size()>0)){
                Set<Integer> keyset= itemlist.keySet();
                List<Integer> orderlist=new ArrayList<Integer>(keyset);
                Collections.sort(orderlist);
                this.itemlist =itemlist;
                this. itemorder = orderlist;
                handleditem=new ArrayList<Integer>();
                for (Integer order :orderlist) {
                    IIndexDataItem item=itemlist.get(order);
                    String displaymodule="";

                    if (item instanceof BooksInfo){
                        displaymodule=((BooksInfo)item).getDisplayModule();
                        if (displaymodule.equalsIgnoreCase("")){
                            displaymodule="v4.imagebook";
                        }
                    }else if (item instanceof LinksInfo){
                        displaymodule=((LinksInfo)item).getDisplayModule();
                    }
                    IHandleIndexData handler= handlers.get(displaymodule);
                    long s1=System.currentTimeMillis();
                    View tempview= null;
                    if (handler!=null){
                        tempview=handler.HandleIndexData(ctx, helper,inflater,item,callback);
                    }
                    if (tempview!=null) {
                        rootview.addView(tempview, index);
                        index=index+1;
                        handleditem.add(order);
                    }
                }
                Message msg=new Message();
                msg.what=20000002;
                handler.sendMessageAtFrontOfQueue(msg);
            }else {
                ImageView nocontentimg=new ImageView(ctx);
                LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                nocontentimg.setImageResource(R.mipmap.no_content);
                ll.topMargin= DisplayUtil.dip2px(ctx,50.0F);
                ll.gravity= Gravity.CENTER;
                nocontentimg.setLayoutParams(ll);
                rootview.addView(nocontentimg);
                Message msg=new Message();
                msg.what=20000002;
                handler.sendMessageAtFrontOfQueue(msg);
            }
        }
    }

    /**
     * Searches the activity's whole window for rootviewid, so the target view must already be
     * attached. If it is not found, nothing happens.
     */
    public void LoadNextView(Context ctx, int rootviewid,Handler callback) {
        View view=((Activity)ctx).getWindow().getDecorView();
        ViewGroup rootview=(ViewGroup)view.findViewById(rootviewid);
        if (rootview!=null){
            // A view without an id gets a generated one, since that id is sent back as msg.obj.
            if (rootview.getId()<=0){
                rootview.setId(LeDuUtil.GetUniqueInt(ctx));
            }
            // itemorder is null or empty before any item set is rendered, or after a reset, so
            // calls then do nothing.
            if ((this.itemorder!=null)&&(this.itemorder.size()>0)&&(handleditem!=null) ){
                if (handleditem.size()!=itemorder.size() ){
                    Integer order=null;
                    // itemorder is sorted, so this picks the lowest unhandled order: with [1, 2,
                    // 3] and handleditem [1, 3], order is 2.
                    for (int i=0;i< itemorder.size();i++){
                        if (!(handleditem.contains(itemorder.get(i)))) {
                            order = itemorder.get(i);
                            break;
                        }
                    }
                    // order stays null when no order is missing. In that case nothing is added
                    // or posted.
                    if (order!=null) {
                        IIndexDataItem item = itemlist.get(order);
                        String displaymodule = "";
                        if (item instanceof BooksInfo) {
                            displaymodule = ((BooksInfo) item).getDisplayModule();
                            if (displaymodule.equalsIgnoreCase("")) {
                                displaymodule = "v4.imagebook";
                            }
                        } else if (item instanceof LinksInfo) {
                            displaymodule = ((LinksInfo) item).getDisplayModule();
                        }
                        IHandleIndexData handler = handlers.get(displaymodule);
                        View tempview = null;
                        long s1 = System.currentTimeMillis();
                        if (handler != null) {
                            // Renders with the context, helper and inflater stored earlier and
                            // passes the stored Handler, not callback; the local handler shadows
                            // the field, hence this.handler.
                            tempview = handler.HandleIndexData(context, helper, inflater, item, this.handler);
                        }
                        long l = System.currentTimeMillis() - s1;
                        if (tempview != null) {
                            // Appended after all current children, not at the index HandleView
                            // used, so a late item lands after the views that followed it.
                            rootview.addView(tempview);
                        }
                        // Recorded even when no view was made, so each call moves on to the next
                        // order instead of retrying the same one.
                        handleditem.add(order);
                        Message msg = new Message();
                        msg.what = 20000005;
                        // Lets the receiver of 20000005 know which root view grew.
                        msg.obj = rootview.getId();
                        callback.sendMessageAtFrontOfQueue(msg);
                    }
                } else {
                    // All orders are handled. Emptying itemorder stops later calls at the size
                    // check above until a new item set is rendered, and 20000001 goes to the
                    // stored Handler, not callback.
                    handleditem = new ArrayList<>();
                    itemorder = new ArrayList<>();
                    itemlist = new HashMap<>();
                    Message msg = new Message();
                    msg.what = 20000001;
                    this.handler.sendMessageAtFrontOfQueue(msg);
                }
            }
        }
    }
}
