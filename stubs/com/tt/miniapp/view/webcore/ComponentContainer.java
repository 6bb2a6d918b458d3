package com.tt.miniapp.view.webcore;

/** Stand-in for the mini-app SDK's component container. */
public class ComponentContainer {
}
