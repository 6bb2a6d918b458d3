package com.tt.frontendapiinterface;

/** Stand-in for the mini-app SDK's invoke callback. */
public interface InvokeCallback {
}
