package com.xxx.bbb.i.trashclear;

/** One item found by a scan. isSelected says whether a clean deletes it. */
public class TrashInfo {
    public int type;
    public String path;
    public String desc;
    public String packageName;
    public long size;
    public boolean isSelected;
}
