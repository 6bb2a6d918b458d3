package com.qihoo.appstore.export.wrapper.api;

/** Stand-in for the host app store's export API of sign-in (LoginExport.impl); no call of it is made. */
public interface LoginApi {
}
