package com.qihoo.appstore.export.wrapper.api;

import android.os.Bundle;

/** Stand-in for the host app store's export API of its permission guide (AuthGuiderExport.impl). */
public interface AuthGuiderApi {
    void jumptoPermissionGuid(Bundle bundle);
}
