package com.belrinex.cleanmaster.plugin.clean.ui;

/** The plug-in screens' base: BaseActivity2's page statistics and permission handling. */
public class BaseActivity extends BaseActivity2 {
}
