/*
 * Tab item showing a label with an icon above it and a small count hint, inflated from
 * home_tab_text into this FrameLayout.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;

public class MainTabView extends FrameLayout {
	private TextView mTextView;
	private final TextView mTextHint;

	public MainTabView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.home_tab_text, this,true);
		mTextView = (TextView) findViewById(R.id.tab_text_view);
		mTextHint=(TextView)findViewById(R.id.tab_text_hint);
	}

	public void setTextView(String text, int drawableId) {
		mTextView.setText(text);
		// setCompoundDrawables draws with the bounds already set on the drawable, so they are
		// first sized to its intrinsic width and height; without that the icon would have empty
		// bounds.
		Drawable drawable=getResources().getDrawable(drawableId);
		if(drawable!=null){
            drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
			mTextView.setCompoundDrawables(null, drawable,
					null, null);
		}
	}
	public void setHintCount(int count){
		// Zero hides the hint and negative values leave it untouched. Positive counts pick a
		// background by size: 1 to 99, 100 to 999, and 1000 or more each get their own image, so
		// 150 shows "150" on cart_hint_num2.
		if (count==0)
			mTextHint.setVisibility(GONE);
		else if(count>0){
			mTextHint.setVisibility(VISIBLE);
			mTextHint.setText(String.valueOf(count));
			if(count>0&&count<100)
				mTextHint.setBackgroundDrawable(getResources().getDrawable(R.mipmap.cart_hint_num1));
			else if(count>99&&count<1000)
				mTextHint.setBackgroundDrawable(getResources().getDrawable(R.mipmap.cart_hint_num2));
			else if(count>999)
				mTextHint.setBackgroundDrawable(getResources().getDrawable(R.mipmap.cart_hint_num3));
		}
	}
}
