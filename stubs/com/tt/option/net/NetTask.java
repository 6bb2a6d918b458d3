package com.tt.option.net;

/** Stand-in for the mini-app SDK's network task. */
public class NetTask {
    public static class Config {
    }
}
