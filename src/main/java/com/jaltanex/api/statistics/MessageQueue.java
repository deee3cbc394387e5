/*
 * Runs one background thread that drains a process-wide MessagePump and posts statistics records
 * to the server. A record with a negative _id is new: it is checked, stored, and then every stored
 * row is sent in turn. A record with a non-negative _id came back from the database after a failed
 * send, and it triggers a resend of all stored rows. On the first failed send the row's count is
 * saved, the thread sleeps five seconds and the row is posted back to the pump, so retries
 * continue until sends succeed.
 */
package com.jaltanex.api.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.jaltanex.api.statistics.beans.StatisticsInfo;
import com.jaltanex.api.utiles.NNLog;

import java.util.ArrayList;

public class MessageQueue extends Thread {

    private static final String TAG = "MessageQ";
    /**
     * Static, so every MessageQueue instance and the static getMessage share one pump and one
     * context.
     */
    private static MessagePump mMsgPump = new MessagePump();
    private static Context mContext = null;

    /**
     * Must be called once to start the thread; records posted before that wait in the pump.
     * Calling it a second time makes Thread.start throw.
     */
    public void create() {
        // Start dispatcher thread
        start();

        NNLog.d(TAG, "UI Msg Q for statistics is running.");
    }

    public MessageQueue(Context context) {
        // Overwrites the shared static context, so the context of the last constructed instance is
        // used by all of them.
        mContext = context;
    }

    @Override
    public void run() {
        // Blocks until the first record arrives. The loop below does not end on its own, because
        // the pump never returns null.
        StatisticsInfo msg = mMsgPump.getMessage();

        while (msg != null) {
            synchronized (msg) {
                if (msg._id < 0) {
                    dispatchMessage(msg);
                }

                else{
                    //已存入数据库的消息：重新发送数据库中的所有统计信息
                    reDispatchMessage();
                }
                // Wakes any threads waiting on this record's monitor once it has been handled.
                msg.notifyAll();
            }
            msg = getMessage();
        }
    }


    /**
     * Nothing is sent when the insert fails. Once a record is stored it is sent together with any
     * older rows, so one call can flush the whole table.
     */
    private void processStatisticsMessage(StatisticsInfo msg) {
        int dbId = DBUtils.getDataBaseInstance(mContext).insertStatistics2DB(msg);
        if(dbId > 0){
            ArrayList<StatisticsInfo> array = DBUtils
                    .getDataBaseInstance(mContext).getAllStatisticsFromDB();
            if(null != array && array.size() > 0){
                for (int i = 0; i < array.size(); i++) {
                    StatisticsInfo info = array.get(i);
                    if(info.send()){
                        DBUtils.getDataBaseInstance(mContext).deleteStatisticsVia_id(info._id);
                    }
                    else {
                        /*
                        发送失败，将postTime更新到数据库，稍后重新投递
                         */
                        DBUtils
                                .getDataBaseInstance(mContext).updateStatistics2DB(info);
                        try {
                            // Waits five seconds before re-queuing, so a failing server is retried
                            // at that pace rather than in a tight loop.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        postMessage(info);
                        // Stops at the first failure. Later rows stay stored and are sent when the
                        // re-queued record comes back through run.
                        break;
                    }
                }
            }
        } else {
            NNLog.e(TAG, "save statistics info to db error.");
        }    
    }
    
    private void reDispatchMessage() {
        ArrayList<StatisticsInfo> array = DBUtils
                .getDataBaseInstance(mContext).getAllStatisticsFromDB();
        if(null != array && array.size() > 0){
            for (int i = 0; i < array.size(); i++) {
                StatisticsInfo info = array.get(i);
                if(info.send()){
                    DBUtils.getDataBaseInstance(mContext).deleteStatisticsVia_id(info._id);
                }
                else {
                    /*
                    发送失败，将postTime更新到数据库，稍后重新投递
                     */
                    DBUtils
                            .getDataBaseInstance(mContext).updateStatistics2DB(info);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    postMessage(info);
                    return;
                }
            }
        }
    }

    private void dispatchMessage(StatisticsInfo msg) {
        // Rejects records with no positive event id or with empty content; these are logged and
        // never stored.
        if (msg == null || msg.eventId <= 0 || TextUtils.isEmpty(msg.content)) {
            NNLog.e(TAG, "statistics info error" + msg);
            return;
        }

        NNLog.d(TAG, "process statistics message, msgId: " + msg.eventId);

        processStatisticsMessage(msg);
    }

    public void postMessage(StatisticsInfo msg) {
        mMsgPump.postMessage(msg);
    }


    public static StatisticsInfo getMessage() {
         return mMsgPump.getMessage();
    }
}
