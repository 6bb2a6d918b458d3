package com.gardetro.cleanmaster.utils;

/**
 * The permission helper's result messages ("usage_on", "background_off", ...) as the text shown to
 * the user; a message it doesn't know stays as it is.
 */
public class StringMapper {

    public String map(String message) {
        if (message == null) {
            return "";
        }
        int cut = message.lastIndexOf('_');
        if (cut < 0) {
            return message;
        }
        String name;
        switch (message.substring(0, cut)) {
            case "notification":
                name = "通知权限";
                break;
            case "background":
                name = "自启动权限";
                break;
            case "usage":
                name = "使用情况访问权限";
                break;
            case "notice":
                name = "通知使用权";
                break;
            default:
                return message;
        }
        switch (message.substring(cut + 1)) {
            case "on":
                return name + "已开启";
            case "off":
                return name + "未开启";
            default:
                return message;
        }
    }
}
