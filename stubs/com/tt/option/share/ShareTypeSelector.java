package com.tt.option.share;

/** Stand-in for the mini-app SDK's share type selector. */
public interface ShareTypeSelector {
}
