/*
 * An empty-state panel with an image, a message and an action button, inflated from
 * generate_no_data_layout through AndroidAnnotations. The three @ViewById fields are injected only
 * after that layout is bound, so the setters work only after binding. Each setter returns this, so
 * a caller can chain image, text, button and listener in one expression.
 */
package com.norvirix.integralbuy.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.generate_no_data_layout)
public class GeneralEmptyView extends FrameLayout {

	@ViewById
	ImageView ivNoData;
	@ViewById
	TextView tvNoData;
	@ViewById
	Button btnAction;

	public GeneralEmptyView(Context context) {
		super(context);
	}

	public GeneralEmptyView setImageUseRes(int resId) {
		ivNoData.setImageResource(resId);
		return this;
	}

	public GeneralEmptyView setText(String text) {
		tvNoData.setText(text);
		return this;
	}

	public GeneralEmptyView setBtn(String text, int bgRes) {
		btnAction.setText(text);
		btnAction.setBackgroundResource(bgRes);
		return this;
	}

	public GeneralEmptyView setBtn(String text, Drawable drawable) {
		btnAction.setText(text);
		btnAction.setBackgroundDrawable(drawable);
		return this;
	}

	public GeneralEmptyView setBtnOnclickListener(View.OnClickListener onclickListener) {
		btnAction.setOnClickListener(onclickListener);
		return this;
	}

}
