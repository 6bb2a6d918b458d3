package com.gardetro.cleanmaster.ui;

import com.gardetro.cleanmaster.AppResources;

/**
 * The other form of the memory clean (the one the clean and Wi-Fi tabs open unless the cloud's
 * SP_AUTO_CLEAN_TYPE says otherwise): the same clean under a titled card.
 */
public class MemClearTwoActivity extends MemClearActivity {

    @Override
    protected int getLayoutId() {
        return AppResources.layout.activity_mem_clear_two;
    }
}
