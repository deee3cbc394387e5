/*
 * Blocking first-in, first-out hand-off of StatisticsInfo records between threads. postMessage
 * appends a record and wakes any waiters. getMessage removes the oldest record and waits on the
 * queue's monitor while the queue is empty, so it returns only a non-null record.
 */
package com.jaltanex.api.statistics;

import com.jaltanex.api.statistics.beans.StatisticsInfo;
import com.jaltanex.api.utiles.NNLog;

import java.util.Vector;

public final class MessagePump {
    private Vector<StatisticsInfo> cmdQueue = new Vector<StatisticsInfo>();

    public StatisticsInfo getMessage() {
        StatisticsInfo msg = null;
        do {
            synchronized (cmdQueue) {
                if (cmdQueue.size() > 0) {
                    msg = cmdQueue.elementAt(0);
                    cmdQueue.removeElementAt(0);
                } else {
                    try {
                        // After waking, the loop checks again because another consumer may have
                        // taken the record first.
                        cmdQueue.wait();
                    } catch (Exception e) {
                        NNLog.e("MessageQ", e.toString());
                    } finally {
                        // Passes the wake-up on to one more waiting thread.
                        cmdQueue.notify();
                    }
                }
            }
        } while (msg == null);
        return msg;
    }

    public void postMessage(StatisticsInfo msg) {
        synchronized (cmdQueue) {
            cmdQueue.addElement(msg);
            cmdQueue.notifyAll();
        }
    }
}
