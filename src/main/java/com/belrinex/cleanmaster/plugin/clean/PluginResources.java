package com.belrinex.cleanmaster.plugin.clean;

/**
 * The plug-in's resource ids under the nested names its classes use (two names for some types:
 * IdRes and id, LayoutRes and layout, ...). Each field is the id aapt gives the resource.
 */
public final class PluginResources {

    public static final class ColorRes {
        public static final int toumin = R.color.toumin;
    }

    public static final class DimenRes {
        public static final int simple_dialog_width = R.dimen.simple_dialog_width;
    }

    public static final class drawable {
        public static final int img_default = R.drawable.img_default;
        public static final int img_default_gray = R.drawable.img_default_gray;
        public static final int img_error = R.drawable.img_error;
        public static final int img_error_gray = R.drawable.img_error_gray;
    }

    public static final class IdRes {
        public static final int btn_close = R.id.btn_close;
        public static final int btn_commit = R.id.btn_commit;
        public static final int btn_keep_open = R.id.btn_keep_open;
        public static final int close_iv = R.id.close_iv;
        public static final int msg_tv = R.id.msg_tv;
        public static final int setting_desc = R.id.setting_desc;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int use_tv = R.id.use_tv;
    }

    public static final class LayoutRes {
        public static final int dialog_check_permission = R.layout.dialog_check_permission;
        public static final int dialog_check_sd = R.layout.dialog_check_sd;
        public static final int dialog_setting_confirm = R.layout.dialog_setting_confirm;
    }

    public static final class layout {
        public static final int common_loading = R.layout.common_loading;
    }

    public static final class StringRes {
        public static final int use_suggestions = R.string.use_suggestions;
    }

    public static final class StyleRes {
        public static final int ActionToastDialogStyle = R.style.ActionToastDialogStyle;
    }

    public static final class DrawableRes {
    }

    public static final class StyleableRes {
    }

    public static final class d {
    }

    public static final class e {
    }

    public static final class g {
    }

    public static final class id {
    }

    public static final class string {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class bool {
    }

    public static final class integer {
    }

    public static final class raw {
    }

    public static final class styleable {
    }
}
