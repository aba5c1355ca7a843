/*
 * Static helpers that apply Roboto faces from FontUtils to the main screen's toolbar title,
 * time-left text and optimize button.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class Main_Style {


    public static void Main_Toolbars(Context mcontext, Toolbar toolbar) {

        // Finds the title view by matching each child TextView's text against the toolbar title,
        // and restyles only the first match; if nothing matches, nothing changes.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;

                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(FontUtils.getFonts(mcontext, "Roboto-Regular.ttf"));
                    break;

                }
            }
        }


    }

    public static void Main_Time_Left(Context mcontext, TextView mtime_left) {

        mtime_left.setTypeface(FontUtils.getFonts(mcontext, "Roboto-Light.ttf"));

    }

    public static void Main_Time_Left1(Context mcontext, TextView mtime_left1) {

        // Sets the same text back wrapped in a SpannableStringBuilder, so the visible words stay
        // as they were.
        CharSequence cs1 = mtime_left1.getText();
        SpannableStringBuilder builder1 = new SpannableStringBuilder(cs1);
        mtime_left1.setText(builder1);


    }

    public static void Main_Optimize(Context mcontext, Button moptimize) {

        moptimize.setTypeface(FontUtils.getFonts(mcontext, "Roboto-Regular.ttf"));

    }
}
