package com.tt.option.share;

/** Stand-in for the mini-app SDK's share information. */
public class ShareInfoModel {
}
