package com.xxx.bbb.i;

import android.os.Handler;

import com.xxx.bbb.ResultSummaryInfo;
import com.xxx.bbb.i.trashclear.TrashCategory;
import com.xxx.bbb.i.trashclear.TrashInfo;

import java.util.List;

/**
 * The trash scan and clean as the app sees it. One engine serves every tag that asked for it;
 * destroy(tag) lets go of it for that tag. Callbacks run on the handler given at registration, or on
 * the engine's thread when it is null.
 */
public interface IClear {

    int STATUS_IDLE = 0;
    int STATUS_SCANNING = 1;
    int STATUS_SCAN_FINISHED = 2;
    int STATUS_CLEARING = 3;
    int STATUS_CLEAR_FINISHED = 4;

    void registerCallback(ICallbackScan scanCallback, ICallbackClear clearCallback, Handler handler);

    void unregisterCallback(ICallbackScan scanCallback, ICallbackClear clearCallback);

    void destroy(String tag);

    /** True once a scan has ended (finished or stopped) and its result stands, also after a clean. */
    boolean isScanFinished();

    int getStatus();

    ResultSummaryInfo getResultInfo();

    /** The items selected for cleaning. */
    List<TrashInfo> getClearList();

    /** All the items of the scan's result, selected or not. */
    List<TrashInfo> getTrashList();

    List<TrashCategory> getCategoryList();

    void scan();

    void cancelScan();

    /** Deletes the selected items from storage. */
    void clear();

    void cancelClear();

    interface ICallbackScan {
        void onStart();

        void onProgressUpdate(int progress, int max, String path);

        /** One step of the scan ended: the category type with its size and selected size. */
        void onSingleTaskEnd(int type, long size, long selectedSize);

        /** An item was found; the sizes are the running totals of the scan. */
        void onFoundJunk(long size, long selectedSize, TrashInfo trashInfo);

        /** An item of an app was found; the figures are those of its category. */
        void onFoundJunk(int packageCount, long size, long selectedSize, TrashInfo trashInfo);

        void onAllTaskEnd(boolean isCanceled);
    }

    interface ICallbackClear {
        void onStart();

        void onProgressUpdate(int progress, int max, String path);

        void onFinish(boolean isCanceled);
    }
}
