/*
 * Looks up layout, view id and style resources by name at runtime, within the app's own package.
 */
package com.velvonex.base.utils;

import android.content.Context;

/**
 * 按名称获取资源 id，找不到时为 0
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Searches the host package, so each name must exist in the app's merged resources.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
