package com.tt.option.net;

/** Stand-in for the mini-app SDK's network request. */
public class NetRequest {
}
