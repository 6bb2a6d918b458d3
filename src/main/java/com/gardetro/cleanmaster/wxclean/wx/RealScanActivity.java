/*
 * Scans two fixed folders of a messaging app on shared storage and lets the user delete files by
 * kind. onCreate wires the delete button and starts scan, which walks both roots on a background
 * thread and posts the per-kind lists to the UI thread. There they replace files and show rebuilds
 * one checkbox per kind. deleteChecked deletes the files of the checked kinds and calls scan
 * again. files and checked are touched only on the UI thread, and checked keeps the user's choices
 * across rescans.
 */
package com.gardetro.cleanmaster.wxclean.wx;

import android.os.Bundle;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.cleanmaster.R;
import com.gardetro.cleanmaster.ui.BaseActivity;
import com.xxx.bbb.utils.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WeChat clean: the files under WeChat's folder on shared storage (tencent/MicroMsg, and
 * Android/data/com.tencent.mm/MicroMsg), by kind from the folder they are in (chat images,
 * videos, voice messages, received files, and the rest, its caches), each kind with its count
 * and size; the checked kinds are deleted. Only the caches start checked.
 */
public class RealScanActivity extends BaseActivity {
    private static final String[] KINDS = {"聊天图片", "聊天视频", "语音消息", "接收的文件", "缓存文件"};

    /**
     * One list per kind, indexed like KINDS. It stays empty until the first scan posts its
     * results, so a delete before then removes nothing.
     */
    private final List<List<File>> files = new ArrayList<>();
    /**
     * Indexed like KINDS; only index 4, the caches, starts checked. It is not reset by a rescan,
     * so show gives the new boxes the user's earlier choices.
     */
    private final boolean[] checked = {false, false, false, false, true};
    private LinearLayout kindList;
    private TextView summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_scan);
        summary = findViewById(R.id.wx_summary);
        kindList = findViewById(R.id.wx_kinds);
        findViewById(R.id.wx_delete).setOnClickListener(v -> deleteChecked());
        scan();
    }

    private void scan() {
        new Thread(() -> {
            // The lists are filled off the UI thread and swapped into files only on the UI thread,
            // so show and deleteChecked never see a half-filled list.
            final List<List<File>> found = new ArrayList<>();
            for (int i = 0; i < KINDS.length; i++) {
                found.add(new ArrayList<>());
            }
            File root = Environment.getExternalStorageDirectory();
            // Starting at kind 4 puts every file outside a kind-named folder among the caches. For
            // example, MicroMsg/x/image2/a.jpg is kind 0 and MicroMsg/x/cache/b is kind 4.
            collect(new File(root, "tencent/MicroMsg"), 4, found);
            collect(new File(root, "Android/data/com.tencent.mm/MicroMsg"), 4, found);
            runOnUiThread(() -> {
                files.clear();
                files.addAll(found);
                show();
            });
        }, "wx-scan").start();
    }

    /** Adds the files under dir to their kind; a folder named for a kind sets it for all below. */
    private static void collect(File dir, int kind, List<List<File>> found) {
        // listFiles returns null for a missing or unreadable folder, so an absent root adds
        // nothing.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Other folder names pass the current kind down, so a kind holds for the whole
                // subtree until a deeper kind-named folder replaces it. For example, image/voice/a
                // is kind 2.
                collect(child, kindOf(child.getName(), kind), found);
            } else {
                found.get(kind).add(child);
            }
        }
    }

    /**
     * Exact, case-sensitive match, so "Image" keeps the inherited kind.
     */
    private static int kindOf(String folder, int kind) {
        switch (folder) {
            case "image":
            case "image2":
                return 0;
            case "video":
                return 1;
            case "voice":
            case "voice2":
                return 2;
            case "Download":
                return 3;
            default:
                return kind;
        }
    }

    private void show() {
        // Clearing first keeps a rescan from stacking a second set of boxes.
        kindList.removeAllViews();
        long total = 0;
        for (int i = 0; i < KINDS.length; i++) {
            long size = 0;
            for (File file : files.get(i)) {
                // Sizes are read when shown, from the files as they are then.
                size += file.length();
            }
            total += size;
            final int kind = i;
            CheckBox box = new CheckBox(this);
            box.setPadding(24, 24, 24, 24);
            box.setText(KINDS[i] + "  " + files.get(i).size() + "个  " + FormatUtils.formatTrashSize(size));
            box.setChecked(checked[i]);
            // Writes into checked, which deleteChecked reads and the next show restores.
            box.setOnCheckedChangeListener((button, isChecked) -> checked[kind] = isChecked);
            kindList.addView(box);
        }
        summary.setText("微信文件共 " + FormatUtils.formatTrashSize(total));
    }

    private void deleteChecked() {
        long freed = 0;
        for (int i = 0; i < files.size(); i++) {
            if (!checked[i]) {
                continue;
            }
            for (File file : files.get(i)) {
                // The length is read before deleting, since a deleted file reports 0. freed counts
                // only files whose delete succeeded.
                long size = file.length();
                if (file.delete()) {
                    freed += size;
                }
            }
        }
        // The rescan brings the lists and sizes up to date in the background, while the toast
        // reports freed at once.
        scan();
        setResult(RESULT_OK);
        Toast.makeText(this, "已清理" + FormatUtils.formatTrashSize(freed), Toast.LENGTH_SHORT).show();
    }
}
