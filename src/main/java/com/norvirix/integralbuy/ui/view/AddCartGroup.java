/*
 * Bottom action bar with buy-now and add-to-list buttons, plus a cart icon that carries a badge.
 * Button clicks go to an EventCallback that the host sets, while the cart icon opens MainActivity
 * on position 3. updateCartCount fills the badge from the server count when the user is logged in,
 * and otherwise from the number of locally stored cart rows. It needs init to have bound the badge
 * first.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.model.CartRequestModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.CartCountBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.base.BaseViewGroup;
import com.norvirix.integralbuy.ui.widget.BadgeView;
import com.norvirix.integralbuy.utils.BadgeHelper;
import com.norvirix.integralbuy.utils.old.LoginManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.add_cart_layout)
public class AddCartGroup extends BaseViewGroup {
    @ViewById
    Button addToList;
    @ViewById
    Button buyImmediately;
    @ViewById
    ImageView checkCart;


    @Click({R.id.buy_immediately, R.id.add_to_list, R.id.check_cart})
    public void onClick(View view) {
        // With no callback set, every click is ignored, the cart icon included, because the whole
        // switch sits inside this check.
        if (eventCallback != null)
            switch (view.getId()) {
                case R.id.buy_immediately:
                    eventCallback.buyImmediately();
                    break;
                case R.id.add_to_list:
                    eventCallback.addToList();
                    break;
                case R.id.check_cart:
                    // Opens the main screen and passes position 3 through its intent builder.
                    MainActivity_.intent(getContext())
                            .pos(3)
                            .start();
                    break;
            }
    }

    /**
     * 事件监听回调
     */
    private EventCallback eventCallback;
    /**
     * Badge attached to the cart icon in init. It stays null until then, so updateCartCount must
     * not run earlier.
     */
    private BadgeView badgeView;

    public AddCartGroup(Context context) {
        super(context);
    }

    public AddCartGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCartGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void init() {
        badgeView = BadgeHelper.BindView(getContext(), checkCart);
    }

    public void setEventCallback(EventCallback uiCallback) {
        this.eventCallback = uiCallback;
    }

    public void updateCartCount() {
        if (LoginManager.getInstance().isLogined()) {
            // The logged-in path is asynchronous: the badge changes only when the response
            // arrives, and a null payload leaves it as it was.
            CartRequestModel.checkCount(getContext(), new BaseCallback<CartCountBean>(new TypeToken<BaseBean<CartCountBean>>() {
            }) {
                @Override
                public void onDataResponse(CartCountBean data, String retMsg) {
                    if (data!=null) {
                        int count = data.getCartcount();
                        // Zero or a negative count hides the badge; a count of 4 shows "4".
                        if (count > 0) {
                            badgeView.setText(String.valueOf(count));
                            badgeView.show();
                        } else {
                            badgeView.hide();
                        }
                    }
                }
            });
        } else {
            AddCartDBHelper dbHelper = AddCartDBHelper.getInstance();
            // When logged out, the badge counts one per stored row, so three saved rows show "3".
            List<AddCartBean> beanList = dbHelper.queryAll();
            if (beanList.size() > 0) {
                badgeView.setText(String.valueOf(beanList.size()));
                badgeView.show();
            } else {
                badgeView.hide();
            }
        }
    }

    /**
     * Host-side handlers for the two buttons; the cart icon needs none because it navigates by
     * itself.
     */
    public static abstract class EventCallback {
        public abstract void addToList();

        public abstract void buyImmediately();

    }
}
