// Stand-in for xUtils' BitmapUtils: shows a picture from a url in a view, handing on to the FinalBitmap stand-in.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;

import net.tsz.afinal.FinalBitmap;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public <T extends View> void display(T container, String uri) {
        FinalBitmap.create(context).display(container, uri);
    }
}
