package com.tt.miniapp.msg;

/** Stand-in for the mini-app SDK's host result message. */
public class HostResultMsg {
    public interface ResultCallback {
    }
}
