/*
 * Resolves resource ids by name at run time within the context's own package, for code that cannot
 * use generated R constants. Each getter passes a fixed resource type to Resources.getIdentifier,
 * which returns 0 when no resource matches; getDrawableFromAssets instead decodes an asset file
 * into a Drawable.
 */
package com.jalvelio.ccbextlib;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ResHelper {
    public static int getLayoutId(Context context, String id) {
        return context.getResources().getIdentifier(id, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String id) {
        return context.getResources().getIdentifier(id, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String id) {
        return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String id) {
        return context.getResources().getIdentifier(id, "style", context.getPackageName());
    }

    public static int getId(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String id) {
        return context.getResources().getIdentifier(id, "color", context.getPackageName());
    }

    public static int getArrayId(Context context, String id) {
        return context.getResources().getIdentifier(id, "array", context.getPackageName());
    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is only printed. path
     * doubles as the drawable's source name, and createFromStream may itself yield null for data
     * it cannot decode.
     */
    public static Drawable getDrawableFromAssets(Context context, String path) {
        InputStream is;
        Drawable d = null;
        try {
            is = context.getAssets().open(path);
            d = Drawable.createFromStream(is, path);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

}
