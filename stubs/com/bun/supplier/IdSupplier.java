package com.bun.supplier;

/** Stand-in for the OAID SDK's answer: the device's OAID. */
public interface IdSupplier {
    String getOAID();
}
