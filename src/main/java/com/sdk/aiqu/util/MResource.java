package com.sdk.aiqu.util;

import android.content.Context;

/**
 * Resource ids by name, in the app's own package. For "styleable" the value comes from the R class:
 * an attribute's index (getIdByName) or the attribute array (getIdsByName).
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        if ("styleable".equals(type)) {
            try {
                return (Integer) rField(context, type, name);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int[] getIdsByName(Context context, String type, String name) {
        try {
            return (int[]) rField(context, type, name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object rField(Context context, String type, String name) throws Exception {
        return Class.forName(context.getPackageName() + ".R$" + type).getField(name).get(null);
    }
}
