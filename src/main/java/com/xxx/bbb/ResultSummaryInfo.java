package com.xxx.bbb;

/**
 * Totals of the last scan: all junk found and the part of it selected for cleaning. After a clean
 * the cleaned items are gone from both figures.
 */
public class ResultSummaryInfo {
    public long size;
    public long selectedSize;
}
