package com.tt.miniapp.msg;

/** Stand-in for the mini-app SDK's host page message. */
public class HostPageMsg {
    public interface Handler {
    }
}
