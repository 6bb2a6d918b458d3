/*
 * Builds and shows three modal dialogs: a prompt with a caller-supplied message, a keep-or-close
 * confirmation, and a bottom sheet that sends the user to this app's system settings page. Each
 * method inflates its layout and wraps it in a Dialog with the same style. It then wires the
 * buttons, sizes and dims the window, and shows the dialog only when the host activity is not
 * finishing. The dialog is returned in either case so callers can dismiss it later. Button results
 * reach callers through the two callback interfaces.
 */
package com.belrinex.cleanmaster.plugin.clean.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.qihoo.stats.StatsAgent;

import java.util.HashMap;
import java.util.Map;

public class DialogHelper {

    /**
     * Puts text into msg_tv and reports a "show" event as soon as the dialog is built. The close
     * icon reports "close" and dismisses. The commit button reports "ljkq_click", passes a fixed
     * string to actionCallback and dismisses. With a null actionCallback the commit button does
     * nothing, not even dismiss. context must be an Activity, because it is cast for the
     * isFinishing check.
     */
    public static Dialog showCheckSdDialog(Context context, String text, final ActionCallback actionCallback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(PluginResources.LayoutRes.dialog_check_sd, null, false);

        final Dialog dialog = new Dialog(context, PluginResources.StyleRes.ActionToastDialogStyle);
        dialog.setContentView(mLinearLayout);

        // Stamps the current time under SP_SD_TIME on every build, even when the dialog is then
        // not shown because the activity is finishing.
        Prefs.put(context, "SP_SD_TIME", TimeUtils.currentTime());

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "show");
        map.put("label", "24");
        // All three events share this event name and label 24, so only the action value tells
        // show, close and commit apart.
        StatsAgent.onEvent("__ZS_clean_qxwin", map);

        TextView contentTv = (TextView) mLinearLayout.findViewById(PluginResources.IdRes.msg_tv);
        contentTv.setText(text);

        ImageView close_iv = (ImageView) mLinearLayout.findViewById(PluginResources.IdRes.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "close");
                    params.put("label", "24");
                    StatsAgent.onEvent("__ZS_clean_qxwin", params);
                    dialog.dismiss();
                }
            }
        });
        TextView btn_commit = (TextView) mLinearLayout.findViewById(PluginResources.IdRes.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionCallback != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "ljkq_click");
                    params.put("label", "24");
                    StatsAgent.onEvent("__ZS_clean_qxwin", params);

                    actionCallback.onResult("自启动");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

        // The back key dismisses without reaching either listener, so no close event is reported
        // then; a tap outside does nothing.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(PluginResources.ColorRes.toumin);
        layoutParams.width = context.getResources().getDimensionPixelSize(PluginResources.DimenRes.simple_dialog_width);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // dimAmount 0.5 takes effect only together with FLAG_DIM_BEHIND, added below, which dims
        // what lies behind the dialog to half.
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Showing a dialog on a finishing activity can fail with a bad window token, so it is
        // skipped; the unshown dialog is still returned.
        if (!((Activity) context).isFinishing())
            dialog.show();

        return dialog;
    }

    /**
     * Shows settingDesc and offers two buttons. Keep-open calls keepOnCallback and close calls
     * cancelCallback, each with an empty string, and each then dismisses. A button whose callback
     * is null neither calls anything nor dismisses. The back key dismisses without invoking either
     * callback. Sizing, dimming and the finishing check match showCheckSdDialog.
     */
    public static Dialog showSettingConfirmDialog
            (Context context, final ActionCallback keepOnCallback, final CancelCallback cancelCallback, String settingDesc) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(PluginResources.LayoutRes.dialog_setting_confirm, null, false);

        final Dialog dialog = new Dialog(context, PluginResources.StyleRes.ActionToastDialogStyle);
        dialog.setContentView(mLinearLayout);

        TextView settingTitle = (TextView) mLinearLayout.findViewById(PluginResources.IdRes.setting_desc);
        TextView closeBtn = (TextView) mLinearLayout.findViewById(PluginResources.IdRes.btn_close);
         TextView keepOpen = (TextView) mLinearLayout.findViewById(PluginResources.IdRes.btn_keep_open);
        settingTitle.setText(settingDesc);
        keepOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keepOnCallback != null) {
                    keepOnCallback.onResult("");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.onResult("");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(PluginResources.ColorRes.toumin);
        layoutParams.width = context.getResources().getDimensionPixelSize(PluginResources.DimenRes.simple_dialog_width);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (!((Activity) context).isFinishing())
            dialog.show();

        return dialog;

    }

    /**
     * Full-width sheet at the bottom edge that shows usage advice and links to this app's details
     * page in system settings. Unlike the other two dialogs, it ignores the back key and outside
     * taps, so only its two buttons close it.
     */
    public static Dialog showCheckPermissionDialog(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(PluginResources.LayoutRes.dialog_check_permission, null, false);

        final Dialog dialog = new Dialog(activity, PluginResources.StyleRes.ActionToastDialogStyle);
        dialog.setContentView(mLinearLayout);

        TextView useTv = (TextView) mLinearLayout.findViewById(PluginResources.IdRes.use_tv);
        // The string resource is parsed with Html.fromHtml, so its markup is rendered as styled
        // text instead of showing raw tags.
        useTv.setText(Html.fromHtml(activity.getResources().getString(PluginResources.StringRes.use_suggestions)));
        TextView settingBtn = (TextView) mLinearLayout.findViewById(PluginResources.IdRes.btn_commit);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before leaving for settings, and stores SP_CHECK_PERMISSION whether or
                // not anything is then changed in settings.
                if (dialog != null) {
                    dialog.dismiss();
                    // 记录到Prefs中
                    Prefs.put(activity, "SP_CHECK_PERMISSION", true);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI carrying this app's own package name opens the details page
                    // of this app, not a list of all apps.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                }
            }
        });

        // Cancel only dismisses and leaves SP_CHECK_PERMISSION untouched.
        TextView btnCancel = (TextView) mLinearLayout.findViewById(PluginResources.IdRes.tv_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(PluginResources.ColorRes.toumin);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (!activity.isFinishing())
            dialog.show();
        return dialog;
    }

    /**
     * Receives an action-button result: showCheckSdDialog passes a fixed string and
     * showSettingConfirmDialog passes an empty one.
     */
    public interface ActionCallback {
        public void onResult(String value);
    }

    /**
     * Receives the close-button result of showSettingConfirmDialog, which is always an empty
     * string.
     */
    public interface CancelCallback {
        public void onResult(String value);
    }
}
