// Stand-in for afinal's bitmap Displayer: the interface a picture shower implements (ProcessImageView does).
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public interface Displayer {
    void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config);

    void loadFailDisplay(View imageView, Bitmap bitmap);
}
