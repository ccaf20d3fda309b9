/*
 * Middle step of the find-password flow: it shows the username and phone passed in, asks the
 * server to send a code, and checks the code the user types. Requesting a code starts a TimeCount
 * on the request view and posts the username. Next is enabled only when the trimmed input is
 * exactly six long. A successful check passes name and code to the host through onCallback with
 * the tag argument, and onStop cancels any TimeCount that was started.
 */
package com.norvirix.integralbuy.ui.fragment.find;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.utils.StringUtils;
import com.norvirix.integralbuy.utils.TimeCount;
import com.norvirix.integralbuy.utils.XAppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.find_verification) public class Verification extends BaseFindFragment {
	@ViewById TextView retrieveSecTvUsername;
	@ViewById TextView retrieveSecTvPhone;
	@ViewById TextView getVerificationCode;
	@ViewById EditText  verificationInput;
	@ViewById Button    verificationNext;

	@FragmentArg public String phone;
	@FragmentArg public int    uid;
	@FragmentArg public String username;
	@FragmentArg public int    tag;
	/**
	 * This stays null until the code button is first tapped, which is why onStop checks it.
	 */
	private TimeCount timeCount;
	/**
	 * It is kept as a field so the success callback puts the exact submitted code into the Bundle.
	 */
	private String    code;

	@AfterViews
	public void init() {
		retrieveSecTvUsername.setText(username);
		retrieveSecTvPhone.setText(phone);
		// Next stays disabled until the input holds a six-character code.
		verificationNext.setEnabled(false);
		verificationInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				verificationNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
				verificationNext.setEnabled(false);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only exactly 6 counts: "12345" and "1234567" both leave Next disabled.
				if (StringUtils.length(verificationInput.getText().toString().trim()) == 6) {
					verificationNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
					verificationNext.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.length(verificationInput.getText().toString().trim()) == 6) {
					verificationNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
					verificationNext.setEnabled(true);
				} else {
					verificationNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
					verificationNext.setEnabled(false);
				}
			}
		});
	}

	@Click
	public void getVerificationCode() {
		// Each tap builds a new TimeCount on the code view with a 60000 ms total and a 1000 ms
		// step. It starts before the request and nothing here cancels it on failure, so the
		// countdown runs either way.
		timeCount = new TimeCount(getVerificationCode, 60000L, 1000L);
		timeCount.start();

		// Only the username is posted to ask for a code.
		RequestUtils.getFormPost().tag(this)
		            .url(API.FIND_PASSWORD_URL)
		            .addParams("name", username)
		            .build()
		            .execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
		            }) {
			            @Override
			            public void onDataResponse(Void data, String retMsg) {
				            dismiss();
				            XAppUtils.Toast(retMsg);
			            }

			            @Override
			            public void onFail(int retCode, String retMsg) {
				            super.onFail(retCode, retMsg);
				            dismiss();
				            XAppUtils.Toast(retMsg);
			            }
		            });
		loading(getResources().getString(R.string.loading));
	}

	@Click
	public void verificationNext() {
		code = verificationInput.getText().toString().trim();
		// Input that is empty after trimming is rejected locally with a toast.
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			RequestUtils.getFormPost().tag(this)
			            .url(API.VERIFYCODE_URL)
			            .addParams("name", username)
			            .addParams("vercode", code)
			            .build()
			            .execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
			            }) {
				            @Override
				            public void onDataResponse(Void data, String retMsg) {
					            dismiss();
					            XAppUtils.Toast(retMsg);
					            Bundle bundle = new Bundle();
					            bundle.putString("name", username);
					            bundle.putString("code", code);
					            // The keys "name" and "code" carry the username and the checked
					            // code for the host.
					            onCallback(tag, true, bundle);
				            }

				            @Override
				            public void onFail(int retCode, String retMsg) {
					            super.onFail(retCode, retMsg);
					            dismiss();
					            // A failure shows the server message and gives the host no
					            // callback, so the user stays on this step.
					            XAppUtils.Toast(retMsg);
				            }
			            });
			loading(getResources().getString(R.string.loading));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// This stops the running countdown when the fragment stops, and is skipped if no code was
		// ever requested.
		if (timeCount != null) {
			timeCount.cancel();
		}
	}
}
