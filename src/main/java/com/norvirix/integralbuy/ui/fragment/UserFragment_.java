/*
 * Subclass of UserFragment that does the annotation-driven wiring. It inflates usercenter_layout,
 * looks up every @ViewById field by id, attaches click listeners that call the @Click methods, and
 * then calls init. onCreate registers this fragment with its own OnViewChangedNotifier,
 * onCreateView supplies the content view, and onViewCreated fires the notifier. onViewChanged then
 * does the lookup and binding. onDestroyView drops every view reference again. builder() creates
 * instances and carries their arguments.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserFragment_
    extends UserFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view held between onCreateView and onDestroyView; findViewById answers only from it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; onViewCreated fires it to start binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier and returns the one it displaced, so
        // init_ registers the listener on this fragment's own notifier. The old one is put back
        // once creation ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so a lookup made then leaves
        // its field null.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is kept if it supplies one; otherwise the layout is inflated
        // with attachToRoot false, since the framework attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.usercenter_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view after the hierarchy is destroyed; the next
        // onViewCreated binds them again.
        this.contentView_ = null;
        this.userHeaderBackground = null;
        this.ivUserHeadIcon = null;
        this.bluredImgHolder = null;
        this.tvUserName = null;
        this.toLogin = null;
        this.toRegister = null;
        this.layoutToLoginRegister = null;
        this.usercenterHeaderLayout = null;
        this.tvIntegralCount = null;
        this.btnRecharge = null;
        this.ivUserMessage = null;
        this.ivUserSetting = null;
        this.usercenterToolbar = null;
        this.layoutSnatchRecord = null;
        this.layoutWinningRecord = null;
        this.layoutRedpacket = null;
        this.layoutRechargeRecord = null;
        this.noticeHint = null;
        this.icRedpacetHint = null;
        this.layoutShare = null;
        this.layoutShareGetGift = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Makes onViewChanged run when this fragment's notifier fires.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, which leads to onViewChanged and then init, so init
        // runs each time a view hierarchy is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserFragment_.FragmentBuilder_ builder() {
        return new UserFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view behind the id, or a
        // ClassCastException follows at the assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up again from the current root; an id missing from the layout
        // leaves its field null.
        userHeaderBackground = ((ImageView) hasViews.internalFindViewById(R.id.user_header_background));
        ivUserHeadIcon = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_user_head_icon));
        bluredImgHolder = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.blured_img_holder));
        tvUserName = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name));
        toLogin = ((TextView) hasViews.internalFindViewById(R.id.to_login));
        toRegister = ((TextView) hasViews.internalFindViewById(R.id.to_register));
        layoutToLoginRegister = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_to_login_register));
        usercenterHeaderLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.usercenter_header_layout));
        tvIntegralCount = ((TextView) hasViews.internalFindViewById(R.id.tv_integral_count));
        btnRecharge = ((Button) hasViews.internalFindViewById(R.id.btn_recharge));
        ivUserMessage = ((ImageView) hasViews.internalFindViewById(R.id.iv_user_message));
        ivUserSetting = ((ImageView) hasViews.internalFindViewById(R.id.iv_user_setting));
        usercenterToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.usercenter_toolbar));
        layoutSnatchRecord = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_snatch_record));
        layoutWinningRecord = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_winning_record));
        layoutRedpacket = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_redpacket));
        layoutRechargeRecord = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_recharge_record));
        noticeHint = ((TextView) hasViews.internalFindViewById(R.id.notice_hint));
        icRedpacetHint = ((ImageView) hasViews.internalFindViewById(R.id.ic_redpacet_hint));
        layoutShare = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_share));
        layoutShareGetGift = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_share_get_gift));
        // Views that are absent get no listener, so their click methods are simply never called.
        if (toLogin!= null) {
            toLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.toLogin();
                }
            });
        }
        if (toRegister!= null) {
            toRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.toRegister();
                }
            });
        }
        if (ivUserSetting!= null) {
            ivUserSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.ivUserSetting();
                }
            });
        }
        if (ivUserMessage!= null) {
            ivUserMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.ivUserMessage();
                }
            });
        }
        // This and each following view share onClick, which chooses the activity by view id.
        if (tvUserName!= null) {
            tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.onClick(view);
                }
            });
        }
        if (ivUserHeadIcon!= null) {
            ivUserHeadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.onClick(view);
                }
            });
        }
        if (btnRecharge!= null) {
            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.onClick(view);
                }
            });
        }
        if (layoutRechargeRecord!= null) {
            layoutRechargeRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.onClick(view);
                }
            });
        }
        if (layoutWinningRecord!= null) {
            layoutWinningRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.onClick(view);
                }
            });
        }
        if (layoutSnatchRecord!= null) {
            layoutSnatchRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.onClick(view);
                }
            });
        }
        if (layoutRedpacket!= null) {
            layoutRedpacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.onClick(view);
                }
            });
        }
        if (layoutShare!= null) {
            layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.onClick(view);
                }
            });
        }
        if (layoutShareGetGift!= null) {
            layoutShareGetGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserFragment_.this.onClick(view);
                }
            });
        }
        // Called last, so init sees every field set and every listener attached.
        init();
    }

    /**
     * Builds configured instances of this subclass, typed as UserFragment for callers.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<UserFragment_.FragmentBuilder_, UserFragment>
    {


        @Override
        public UserFragment build() {
            UserFragment_ fragment_ = new UserFragment_();
            // Arguments collected by the builder are attached before the fragment is returned, so
            // they go with it when it is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
