package com.belrinex.plugin.weather.lockscreen;

/**
 * One check in a popup's chain (ChainedPopup runs them in order). A check is written either as
 * check()/getFailCode() or as isMatched()/getDescription(): execute() passes when it holds and
 * otherwise stops the chain with an exception whose message is the fail code.
 */
public abstract class BasePopStrategy {

    public void execute() {
        if (!check()) {
            throw new IllegalStateException(getFailCode());
        }
    }

    protected boolean check() {
        return isMatched();
    }

    /** The reason reported when the check fails. */
    protected String getFailCode() {
        return getDescription();
    }

    protected boolean isMatched() {
        return false;
    }

    protected String getDescription() {
        return "";
    }
}
