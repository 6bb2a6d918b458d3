package com.tt.miniapp.msg;

/** Stand-in for the mini-app SDK's host view message. */
public class HostViewMsg {
    public interface Provider {
    }
}
