package com.xxx.bbb.i.plugins;

/** The host's statistics sink for engine events (4: storage report sent, 5: marker file found). */
public interface IStatistician {
    void log(int event, int value);
}
