package com.tt.miniapphost.process.handler;

/** Stand-in for the mini-app SDK's synchronous host data handler. */
public interface SyncHostDataHandler {
}
