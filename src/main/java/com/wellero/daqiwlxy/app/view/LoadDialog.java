/*
 * A dialog in the loading style whose image starts its turning animation as soon as the dialog is
 * constructed, before it is shown.
 */
package com.wellero.daqiwlxy.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;

import com.wellero.daqiwlxy.R;

/**
 * Loading dialog: a turning image and a "loading" text.
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.loaddialog);
		findViewById(R.id.img).startAnimation(
				AnimationUtils.loadAnimation(context, R.anim.aim_load));
	}
}
