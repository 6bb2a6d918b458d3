package com.tt.miniapp.view.webcore;

/** Stand-in for the mini-app SDK's component web view. */
public class ComponentWebView {
}
