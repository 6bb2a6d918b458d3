package com.xxx.bbb.i.trashclear;

/**
 * One category of a scan's result: 32 cache, 323 ad junk, 33 leftovers, 34 APK files, 35 big
 * files, 36 system junk.
 */
public class TrashCategory {
    public int type;
    public long size;
    public long selectedSize;
    public int count;
}
