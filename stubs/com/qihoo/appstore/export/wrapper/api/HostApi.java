package com.qihoo.appstore.export.wrapper.api;

import android.os.Bundle;

/** Stand-in for the host app store's export API of host information (HostExport.impl). */
public interface HostApi {
    Bundle getClientInfo(Bundle bundle);
}
