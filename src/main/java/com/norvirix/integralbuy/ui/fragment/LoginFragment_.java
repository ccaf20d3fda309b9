/*
 * Subclass that binds the views of activity_login to LoginFragment's fields, attaches the click
 * handlers and then calls init. onCreate registers this fragment as a listener on its own
 * OnViewChangedNotifier, and onCreateView keeps the inflated view. onViewCreated fires the
 * notifier, which runs onViewChanged to look up each view by id. onDestroyView drops every view
 * reference, and FragmentBuilder_ creates instances with their arguments attached.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
    extends LoginFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own one so that init_ registers here,
        // then the previous one is restored for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, because lookups go only through
     * contentView_.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating activity_login when the superclass supplies no view;
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the layout and every bound view so the fragment holds no views after its view is
        // destroyed; they are bound again on the next onViewChanged.
        contentView_ = null;
        loginInputUsername = null;
        loginInputPassword = null;
        loginForgetPassword = null;
        loginBtnDl = null;
        loginBtnRegister = null;
        textThirdLoginTips = null;
        loginQq = null;
        loginWechat = null;
        icBack = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only once the view hierarchy exists, so the id lookups there can
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginFragment_.FragmentBuilder_ builder() {
        return new LoginFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null; the listeners below are attached only to views that were
        // found.
        loginInputUsername = ((EditText) hasViews.internalFindViewById(R.id.login_input_username));
        loginInputPassword = ((EditText) hasViews.internalFindViewById(R.id.login_input_password));
        loginForgetPassword = ((TextView) hasViews.internalFindViewById(R.id.login_forget_password));
        loginBtnDl = ((Button) hasViews.internalFindViewById(R.id.login_btn_dl));
        loginBtnRegister = ((Button) hasViews.internalFindViewById(R.id.login_btn_register));
        textThirdLoginTips = ((TextView) hasViews.internalFindViewById(R.id.text_third_login_tips));
        loginQq = ((TextView) hasViews.internalFindViewById(R.id.login_qq));
        loginWechat = ((TextView) hasViews.internalFindViewById(R.id.login_wechat));
        icBack = ((ImageView) hasViews.internalFindViewById(R.id.ic_back));
        if (loginBtnDl!= null) {
            loginBtnDl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.loginBtnDl();
                }

            }
            );
        }
        if (loginForgetPassword!= null) {
            loginForgetPassword.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.loginForgetPassword();
                }

            }
            );
        }
        if (loginBtnRegister!= null) {
            loginBtnRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.loginBtnRegister();
                }

            }
            );
        }
        if (loginWechat!= null) {
            loginWechat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.loginWechat();
                }

            }
            );
        }
        if (loginQq!= null) {
            loginQq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.loginQq();
                }

            }
            );
        }
        // init runs last, after the fields are bound and the listeners are set, because it
        // disables loginBtnDl and adds text watchers to both inputs.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoginFragment_.FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            // Builds a LoginFragment_ rather than a LoginFragment so the view binding above is in
            // effect, and passes the collected arguments.
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
