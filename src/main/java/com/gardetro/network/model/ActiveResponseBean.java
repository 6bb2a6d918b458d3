package com.gardetro.network.model;

/** The activation reply: the app only needs to know that it came. */
public class ActiveResponseBean {
}
