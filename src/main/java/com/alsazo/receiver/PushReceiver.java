/*
 * Receives broadcasts from the push SDK whose PushManager and Tag are imported. Action 10001
 * carries a byte payload, which is decoded as a JSON message and dispatched by its "op" field.
 * Action 10002 carries a client id; that id is bound to the user's account in the background and
 * the device is tagged with the group pushgroup2. XGPushReceiver also calls HandleMessage
 * directly. After every message, HandleMessage refreshes the index-page data into the cache and
 * into the application's shared map on a worker thread.
 */
package com.alsazo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.entity.AppNotification;
import com.alsazo.entity.sc.IndexData;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.webservice.SCDataService;
import com.alsazo.webservice.UserDataService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();  
		
        switch (bundle.getInt("action")) {  
        case 10001:  
            byte[] payload = bundle.getByteArray("payload");  
            
            bundle.getString("taskid");  
            bundle.getString("messageid");  
              
            if (payload != null) {  
                // The bytes are decoded with the platform default charset.
                String data = new String(payload);  
                HandleMessage(context,data);
            }  
            break;  
            // 获取 ClientID(CID)  
            // 第三方应用需要将CID 上传到第三方服务器,并且将当前用户帐号和CID进行关联,以便日后通过用户帐号查找CID 进行消息推送  
        case 10002:  
            // 获取ClientID(CID)  
            try {
                String cid = bundle.getString("clientid");
                // An empty id skips both the account bind and the tag.
                if(!cid.equalsIgnoreCase("")){
                    final String gtid=cid;
                    final Context ctx=context;
                    //绑定个推账号
                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            // Without a network connection the bind is skipped; nothing reads the
                            // returned value.
                            if(!NetStatus.isNetworkAvailable(context)){
                                return null;
                            }
                            Object RetValue = null;
                            RetValue = UserDataService.UserPushAccountBind(
                                    context, "getui", gtid);
                            return RetValue;
                        }
                    }.execute();
                    Tag tag1 = new Tag();
                    //设置个推分组
                    tag1.setName("pushgroup2");
                    Tag[] tags = new Tag[]{tag1};
                    // The tag is set on the calling thread right after the bind task starts,
                    // without waiting for the bind to finish.
                    PushManager.getInstance().setTag(ctx, tags);
                }
            }catch (Exception ex){

            }
            break;  
        default:  
            break;  
        }  

	}
    public void HandleMessage(Context context,String message){
        try {
            final CustumApplication application=(CustumApplication)context.getApplicationContext();
            //获取消息中的参数,根据参数信息来处理消息
            JSONObject json = null;

            // A payload that is not valid JSON throws here; the catch swallows the error, and the
            // refresh below still runs.
            json = new JSONObject(message);

            if(json.has("op")) {
                String op = json.getString("op");
                String oppara="";
                if(json.has("oppara")) {
                     oppara=json.getString("oppara");
                }
                // "notify" passes oppara even when it is empty, while "notification" requires a
                // non-empty oppara.
                if(op.equalsIgnoreCase("notify")){
                    AppNotification.HandleNotification(context, oppara);
                }
                else if(op.equalsIgnoreCase("notification")) {
                    if(!oppara.equalsIgnoreCase(""))
                        AppNotification.GetNotification(context, oppara);
                }
                else { //其余情形由客户端自行处理
                    // Any other op is stored on the application for other code to act on; when the
                    // message has no oppara, the application's previous oppara value stays
                    // unchanged.
                    application.setOp(op);
                    if(json.has("oppara")) {
                        application.setOppara(json.getString("oppara"));
                    }
                }
            }
        }catch (Exception ex){

        }
        //收到消息后即刷新
        try {
            final Context mcontext=context;
            // This refresh runs after every message, whether or not parsing succeeded.
            new Thread(new Runnable()
            {
                @Override
                public void run() {
                    //从服务端读取首页数据并写入缓存

                    IndexDataCache<IndexData> cachehelper=new IndexDataCache<IndexData>(mcontext,"indexdata");

                    IndexData tempdata = SCDataService.GetIndexData(mcontext,"commonpage","listtype=index") ;
                    if(tempdata!=null){
                        cachehelper.CacheIndexData("commonpage","listtype=index",tempdata, true);
                        final CustumApplication application=(CustumApplication)mcontext.getApplicationContext();
                        // The key joins the page name and query with an underscore, matching the
                        // arguments passed to GetIndexData and CacheIndexData above.
                        application.getIndexdataprepare().put("commonpage_listtype=index",tempdata);
                    }

                }
            }).start();
        }catch (Exception ex){

        }
    }

}
