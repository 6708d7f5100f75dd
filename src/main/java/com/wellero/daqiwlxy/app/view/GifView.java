package com.wellero.daqiwlxy.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder view for a GIF; the code only declares a field of it.
 */
public class GifView extends View {

	public GifView(Context context) {
		super(context);
	}

	/**
	 * This constructor lets the view be inflated from XML.
	 */
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
