/*
 * Lists the trash engine's categories, each followed by the scanned items that map to it, with a
 * tick box per item that sets that item's selection and redraws the headers and the selected
 * total. Rows are rebuilt on every change from the engine's category list and the items captured
 * in onCreate. Clean is refused while the engine's clear list is empty; otherwise CleanActivity
 * takes over, this page closes, and its result passes on to the caller.
 */
package com.gardetro.cleanmaster.clean.trashclear;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.cleanmaster.R;
import com.gardetro.cleanmaster.ui.BaseActivity;
import com.gardetro.cleanmaster.ui.CleanActivity;
import com.xxx.bbb.i.IClear;
import com.xxx.bbb.i.trashclear.TrashCategory;
import com.xxx.bbb.i.trashclear.TrashInfo;
import com.xxx.bbb.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The clean tab's scan in detail: each category with its selected size, size and count, and under
 * it the scan's items, the selected ones ticked; each can be ticked or unticked. Clean hands
 * on to CleanActivity, whose result goes back to the tab.
 */
public class TrashClearActivity extends BaseActivity {
    private static final String TAG = "TrashClearActivity";

    private IClear iClear;
    /** The scan's items when the page opened. */
    private List<TrashInfo> items;
    /**
     * Flattened list data: each TrashCategory header followed by its TrashInfo items;
     * getItemViewType and getView tell the two apart by class.
     */
    private final List<Object> rows = new ArrayList<>();
    private TextView summary;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof TrashCategory ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof TrashCategory) {
                TrashCategory category = (TrashCategory) row;
                // A recycled view is cast without a check, which holds because the two view types
                // keep headers and boxes in separate pools.
                TextView header = convertView != null ? (TextView) convertView : new TextView(TrashClearActivity.this);
                header.setPadding(32, 24, 32, 8);
                header.setTypeface(Typeface.DEFAULT_BOLD);
                header.setText(categoryName(category.type) + "  " + FormatUtils.formatTrashSize(category.selectedSize)
                        + "/" + FormatUtils.formatTrashSize(category.size) + "  " + category.count + "项");
                return header;
            }
            final TrashInfo item = (TrashInfo) row;
            CheckBox box = convertView != null ? (CheckBox) convertView : new CheckBox(TrashClearActivity.this);
            // Detach the old listener first: otherwise setChecked on a recycled box would fire the
            // listener bound to the item it showed before and change that item's selection.
            box.setOnCheckedChangeListener(null);
            box.setText(item.desc + "  " + FormatUtils.formatTrashSize(item.size));
            box.setChecked(item.isSelected);
            box.setOnCheckedChangeListener((button, checked) -> {
                item.isSelected = checked;
                refresh();
            });
            return box;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trash_clear);
        summary = findViewById(R.id.trash_summary);
        ListView list = findViewById(R.id.trash_list);
        list.setAdapter(adapter);
        findViewById(R.id.trash_clean).setOnClickListener(v -> clean());

        iClear = TrashClearFactory.create(this, TAG);
        items = iClear.getTrashList();
        refresh();
    }

    /**
     * Rebuilds rows from scratch on each call; items whose mapped category is not in the engine's
     * category list get no row.
     */
    private void refresh() {
        rows.clear();
        for (TrashCategory category : iClear.getCategoryList()) {
            rows.add(category);
            for (TrashInfo item : items) {
                if (categoryOf(item.type) == category.type) {
                    rows.add(item);
                }
            }
        }
        summary.setText("已选 " + FormatUtils.formatTrashSize(iClear.getResultInfo().selectedSize));
        adapter.notifyDataSetChanged();
    }

    private void clean() {
        // Nothing is selected, so the page stays open and shows a prompt.
        if (iClear.getClearList().isEmpty()) {
            Toast.makeText(this, R.string.clear_sdk_please_selected_trash, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CleanActivity.class);
        // The result CleanActivity sets reaches this page's caller instead of this page, which
        // finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /** The category of a trash type: 321, 322 and 324 are cache (32), 361 to 369 system junk (36). */
    private static int categoryOf(int type) {
        // 323 and any type under 100 keep their own value; all others drop the last digit, e.g.
        // 361 / 10 = 36, while 323 stays 323 and matches its own header.
        return type == 323 || type < 100 ? type : type / 10;
    }

    private static String categoryName(int type) {
        // Any type not listed here falls to the generic name.
        switch (type) {
            case 32:
                return "缓存垃圾";
            case 323:
                return "广告垃圾";
            case 33:
                return "残留垃圾";
            case 34:
                return "安装包";
            case 35:
                return "大文件";
            case 36:
                return "系统垃圾";
            default:
                return "其他垃圾";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine under the same tag it was obtained with in onCreate.
        iClear.destroy(TAG);
    }
}
