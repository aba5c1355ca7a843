package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontUtils {

    private static final Hashtable<String, Typeface> fonts = new Hashtable<String, Typeface>();

    /**
     * The font of that file name in the app's assets, loaded the first time it is asked for.
     */
    public static Typeface getFonts(Context context, String fileName) {
        synchronized (fonts) {
            Typeface typeface = fonts.get(fileName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fileName);
                fonts.put(fileName, typeface);
            }
            return typeface;
        }
    }
}
