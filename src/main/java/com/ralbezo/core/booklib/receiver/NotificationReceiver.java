/*
 * Reacts to a broadcast in one of two ways. When isAppAlive reports 0, it relaunches the app
 * through its launcher intent. Otherwise it asks a CommandHelper to reopen the book that the
 * application last recorded for opening.
 */
package com.ralbezo.core.booklib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.StringUtility;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CustumApplication custumApplication=(CustumApplication)context.getApplicationContext();
        // Read before the alive check but used only in the branch where the app is alive.
        TagBooksInfo lastOpenbook=custumApplication.getToopenbookinfo();

        int isAlive=LeDuUtility.isAppAlive(context,context.getPackageName());
        if(isAlive==0){
            Intent intentnew = context.getPackageManager().
                    getLaunchIntentForPackage(context.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a receiver's
            // context.
            intentnew.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentnew);
        }
        else{

            CommandHelper commandHelper=null;
            // Prefers the application's TopContext when it is set, and falls back to the
            // receiver's context.
            if(custumApplication!=null && custumApplication.TopContext!=null){
                commandHelper=new CommandHelper(custumApplication.TopContext,null);
            }
            else{
                commandHelper=new CommandHelper(context,null);
            }
            // Skipped when no book is recorded or its id is null or empty. For example, type 1, id
            // 42, title A, image a.jpg and chapter 7 give
            // "booktype=1&bookid=42&bookname=A&bookimg=a.jpg&chapterid=7", sent as a "readbook"
            // command.
            if(lastOpenbook!=null && !StringUtility.isNullOrEmpty(lastOpenbook.getBookID())){
                //判断是否打开阅读页面
                String tagcode="booktype="+lastOpenbook.getBookType()+"&bookid="+lastOpenbook.getBookID()+"&bookname="+lastOpenbook.getBookTitle()+
                        "&bookimg="+lastOpenbook.getBookImg()+"&chapterid="+lastOpenbook.getLastReadChapterID();
                BookShelfTopRecom booksimplerecom=new BookShelfTopRecom("readbook",tagcode);
                commandHelper.HandleOp(booksimplerecom);
            }

        }
    }
}
