package com.tt.miniapphost.process.handler;

/** Stand-in for the mini-app SDK's asynchronous host data handler. */
public interface AsyncHostDataHandler {
}
