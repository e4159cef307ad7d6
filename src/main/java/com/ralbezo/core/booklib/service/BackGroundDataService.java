package com.ralbezo.core.booklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BackGroundDataService extends Service
{
    private final String TAG = BackGroundDataService.class.getName();
   
    private Context ctx;

    @Override
    public void onCreate()
    {
        super.onCreate();
        
        this.ctx = this;
    }

    /**
     * Returns null from onBind, so clients cannot bind; this service can only be started.
     */
    @Override
    public IBinder onBind(Intent i)
    {
        return null;
    }



    @Override
    public void onStart(Intent intent, int startId)
    {
	
    }

  
}
