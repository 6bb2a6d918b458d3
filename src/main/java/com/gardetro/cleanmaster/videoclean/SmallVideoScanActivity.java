package com.gardetro.cleanmaster.videoclean;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.cleanmaster.R;
import com.gardetro.cleanmaster.ui.BaseActivity;
import com.gardetro.cleanmaster.utils.PreferenceUtil;
import com.gardetro.common.DateUtil;
import com.gardetro.common.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xxx.bbb.utils.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Short-video clean: the video files the short-video apps (the cloud's list, SP_PACKAGE_LIST_JSON)
 * keep in their folders on shared storage, each with its thumbnail (ThumbnailImageDownloader's
 * "thumbnail://" images through the app's image loader) and size; the selected ones are deleted
 * and the day is kept as SP_SMALL_VIDEO_CLEAN_TIME. With videoNum 0 (nothing to clean, or cleaned
 * today) the page says so without scanning.
 */
public class SmallVideoScanActivity extends BaseActivity {
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".flv"};

    private final List<File> videos = new ArrayList<>();
    private final Set<File> selected = new HashSet<>();
    private TextView summary;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(SmallVideoScanActivity.this);
                row.setPadding(24, 12, 24, 12);
                ImageView thumbnail = new ImageView(SmallVideoScanActivity.this);
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumbnail, new LinearLayout.LayoutParams(160, 120));
                row.addView(new CheckBox(SmallVideoScanActivity.this));
            }
            final File video = videos.get(position);
            ImageLoader.getInstance().displayImage("thumbnail://" + video.getPath(), (ImageView) row.getChildAt(0));
            CheckBox box = (CheckBox) row.getChildAt(1);
            box.setOnCheckedChangeListener(null);
            box.setText(video.getName() + "  " + FormatUtils.formatTrashSize(video.length()));
            box.setChecked(selected.contains(video));
            box.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    selected.add(video);
                } else {
                    selected.remove(video);
                }
                showSummary();
            });
            return row;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video);
        summary = findViewById(R.id.video_summary);
        ((ListView) findViewById(R.id.video_list)).setAdapter(adapter);
        findViewById(R.id.video_delete).setOnClickListener(v -> deleteSelected());
        if (getIntent().getIntExtra("videoNum", -1) == 0) {
            summary.setText(R.string.video_none);
        } else {
            scan();
        }
    }

    private void scan() {
        final List<String> packages = JsonUtils.parseList((String) PreferenceUtil.get(this, "SP_PACKAGE_LIST_JSON", "[]"));
        new Thread(() -> {
            final List<File> found = new ArrayList<>();
            for (String pkg : packages) {
                collect(new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg), found);
            }
            runOnUiThread(() -> {
                videos.clear();
                videos.addAll(found);
                selected.clear();
                selected.addAll(found);
                adapter.notifyDataSetChanged();
                showSummary();
            });
        }, "small-video-scan").start();
    }

    private static void collect(File dir, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, found);
            } else {
                String name = file.getName().toLowerCase(Locale.US);
                for (String type : VIDEO_TYPES) {
                    if (name.endsWith(type)) {
                        found.add(file);
                        break;
                    }
                }
            }
        }
    }

    private void showSummary() {
        if (videos.isEmpty()) {
            summary.setText(R.string.video_none);
            return;
        }
        long size = 0;
        for (File video : selected) {
            size += video.length();
        }
        summary.setText(videos.size() + "个短视频，已选 " + FormatUtils.formatTrashSize(size));
    }

    private void deleteSelected() {
        long freed = 0;
        int count = 0;
        for (File video : selected) {
            long size = video.length();
            if (video.delete()) {
                freed += size;
                count++;
                videos.remove(video);
            }
        }
        selected.clear();
        adapter.notifyDataSetChanged();
        showSummary();
        if (count > 0) {
            PreferenceUtil.put(this, "SP_SMALL_VIDEO_CLEAN_TIME", DateUtil.today());
            setResult(RESULT_OK);
        }
        Toast.makeText(this, "已删除" + count + "个短视频，释放" + FormatUtils.formatTrashSize(freed), Toast.LENGTH_SHORT).show();
    }
}
