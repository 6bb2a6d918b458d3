package com.tt.miniapphost;

/** Stand-in for the mini-app SDK's logger. */
public class AppBrandLogger {
    public interface ILogger {
    }
}
