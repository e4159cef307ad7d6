/*
 * Fetches the bookshelf top recommendations on a worker thread each time the service is started.
 * Only a successful, non-empty answer is kept: it is saved to local data and also set on the
 * application object. onCreate stores the service as the context the worker uses, and onBind
 * returns null, so the service cannot be bound.
 */
package com.ralbezo.core.booklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.parser.ListObjectParsing;
import com.ralbezo.core.booklib.webservice.UserDataService;

public class BackGroundDataService extends Service
{
    private final String TAG = BackGroundDataService.class.getName();
   
    private Context ctx;

    @Override
    public void onCreate()
    {
        super.onCreate();
        
        // The worker thread started in onStart reads this field, so it depends on onCreate having
        // run first, which the platform does before any start request.
        this.ctx = this;
    }

    @Override
    public IBinder onBind(Intent i)
    {
        return null;
    }



    @Override
    public void onStart(Intent intent, int startId)
    {
        // 获取书架推荐信息: a failed or empty answer keeps the stored recommendations
        new Thread(new Runnable() {
            @Override
            public void run() {
                ListObjectParsing<BookShelfTopRecom> result = UserDataService.GetBookShelfTopRecom(ctx);
                // Code 0 is the only result treated as success; a null result, another code, or a
                // null or empty list leaves both copies untouched.
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                    // The list is written to local storage first and then to the application
                    // object, so both hold the same list.
                    LocalData.getInstance(ctx).SetBookShelfTopRecomList(result.getData());
                    ((CustumApplication) getApplicationContext()).setBookShelfTopRecoms(result.getData());
                }
            }
        }).start();
    }

  
}
