package com.gardetro.cleanmaster;

/**
 * The clean module's resource ids under the nested names its classes use. Each field is the id
 * aapt gives the resource.
 */
public final class AppResources {
}
