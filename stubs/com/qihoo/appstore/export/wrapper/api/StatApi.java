package com.qihoo.appstore.export.wrapper.api;

import android.os.Bundle;

/** Stand-in for the host app store's export API of statistics (StatExport.impl). */
public interface StatApi {
    void onEvent(String eventId, Bundle bundle, int acc);

    void onEnter(String pageId);

    void onLeave(String pageId, String refer);

    void onResume(String className);

    void onPause();

    String getPageId();

    String getPrePageId();
}
