/*
 * Every public getter goes through identifier(context, name, type), which resolves the name
 * against the context's own package. The typed getters read a value only when the id is nonzero
 * and otherwise return the caller's default. All of them use AppContext's context except
 * getString(Context, ...).
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package; an unknown name gives id 0 or the default.
 */
public class ResourceUtils {

    private static int identifier(Context context, String name, String type) {
        // A null context or name short-circuits to 0, which callers treat as not found.
        if (context == null || name == null) {
            return 0;
        }
        // getIdentifier returns 0 when no resource of that name and type exists, so
        // getLayoutId("missing") gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static int identifier(String name, String type) {
        return identifier(AppContext.getContext(), name, type);
    }

    public static int getId(String name) {
        return identifier(name, "id");
    }

    public static int getViewId(String name) {
        // Same lookup as getId, because view ids have the resource type "id".
        return getId(name);
    }

    public static int getLayoutId(String name) {
        return identifier(name, "layout");
    }

    public static int getStyleId(String name) {
        return identifier(name, "style");
    }

    public static int getAnimatorId(String name) {
        return identifier(name, "animator");
    }

    public static int getDrawableId(String name) {
        return identifier(name, "drawable");
    }

    public static int getIntValue(String name, int def) {
        int id = identifier(name, "integer");
        // Id 0 means the name is unknown, so def is returned without reading resources.
        return id == 0 ? def : AppContext.getContext().getResources().getInteger(id);
    }

    public static String getString(String name) {
        // An unknown name gives "", not null.
        return getString(name, "");
    }

    public static String getString(String name, String def) {
        return getString(AppContext.getContext(), name, def);
    }

    public static String getString(Context context, String name, String def) {
        int id = identifier(context, name, "string");
        // A null context has already given id 0 above, so this line only runs with a real context.
        return id == 0 ? def : context.getString(id);
    }

    public static boolean getBoolean(String name, boolean def) {
        int id = identifier(name, "bool");
        return id == 0 ? def : AppContext.getContext().getResources().getBoolean(id);
    }

    public static String[] getStringArray(String name, String[] def) {
        int id = identifier(name, "array");
        return id == 0 ? def : AppContext.getContext().getResources().getStringArray(id);
    }
}
