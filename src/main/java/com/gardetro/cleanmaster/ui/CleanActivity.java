package com.gardetro.cleanmaster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardetro.cleanmaster.R;
import com.gardetro.cleanmaster.clean.trashclear.TrashClearFactory;
import com.gardetro.cleanmaster.utils.PreferenceUtil;
import com.gardetro.common.DateUtil;
import com.xxx.bbb.i.IClear;
import com.xxx.bbb.utils.FormatUtils;

/**
 * Cleans what the clean tab's scan selected, through the same engine, shows the size freed and
 * returns; the tab then reads the engine's result. The time of the clean is kept as SP_CLEAN_TIME,
 * which the tab's tip counts from.
 */
public class CleanActivity extends BaseActivity {
    private static final String TAG = "CleanActivity";

    private IClear iClear;
    private long selectedSize;
    private TextView sizeView;
    private TextView stateView;
    private View doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        sizeView = findViewById(R.id.clean_size);
        stateView = findViewById(R.id.clean_state);
        doneButton = findViewById(R.id.clean_done);
        doneButton.setOnClickListener(v -> finish());

        iClear = TrashClearFactory.create(this, TAG);
        sizeView.setText(FormatUtils.formatTrashSize(iClear.getResultInfo().selectedSize));
        // on the engine's thread, so that onStart sees what the clean starts with
        iClear.registerCallback(null, clearCallback, null);
        iClear.clear();
    }

    private final IClear.ICallbackClear clearCallback = new IClear.ICallbackClear() {
        @Override
        public void onStart() {
            selectedSize = iClear.getResultInfo().selectedSize;
        }

        @Override
        public void onProgressUpdate(int progress, int max, String path) {
            runOnUiThread(() -> stateView.setText(getString(R.string.clean_cleaning) + " " + progress + "/" + max));
        }

        @Override
        public void onFinish(boolean isCanceled) {
            long freed = selectedSize - iClear.getResultInfo().selectedSize;
            runOnUiThread(() -> {
                sizeView.setText(FormatUtils.formatTrashSize(freed));
                stateView.setText(R.string.clean_freed);
                doneButton.setVisibility(View.VISIBLE);
                PreferenceUtil.put(CleanActivity.this, "SP_CLEAN_TIME", DateUtil.today());
                setResult(RESULT_OK);
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iClear.unregisterCallback(null, clearCallback);
        iClear.destroy(TAG);
    }
}
