/*
 * Row view for one purchased shop entry: it shows the title, purchase count and period, plus the
 * entry's buy codes as small text chips in a FlowLayout. inflateData rebuilds the chips on each
 * call and shows at most seven codes. When there are more, it adds a link chip that opens a dialog
 * listing them all.
 */
package com.norvirix.integralbuy.ui.cart.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.liangfeizc.flowlayout.FlowLayout;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SuccessItemBean;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.view.GridViewDialog;
import com.norvirix.integralbuy.view.HolderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.account_success_pay_detail)
public class SuccessItem extends HolderView<SuccessItemBean.ShopInfoEntity> {

    @ViewById
    TextView successItemTitle;

    @ViewById
    TextView successItemCount;

    @ViewById
    TextView successItemIssue;

    @ViewById
    FlowLayout successItemNum;

    public SuccessItem(Context context) {
        super(context);
    }

    @AfterViews
    public void init() {
        // Sets 10 dp between chips, converted to pixels.
        successItemNum.setHorizontalSpacing(XAppUtils.dip2px(10));
    }


    @Override
    public void inflateData(final SuccessItemBean.ShopInfoEntity item) {

        // A null item leaves whatever the view showed before.
        if (item != null) {

            // Chips from an earlier call are removed first; otherwise codes from the previously
            // bound item would remain.
            successItemNum.removeAllViews();

            successItemTitle.setText(item.getShopname());
            successItemCount.setText(String.valueOf(item.getBuycount()));
            successItemIssue.setText(String.valueOf(item.getShopperiods()));

            final String buyCode = item.getBuycodes();
            if (!TextUtils.isEmpty(buyCode)) {

                // Codes arrive as one comma-separated string; for example, 10 codes give seven
                // chips plus the link, while exactly 7 give no link.
                final String[] codes =  buyCode.split(",");

                for (int i = 0; i < codes.length; i++) {
                    if (i < 7) {
                        addTextView(R.color.colorDarkGrey, codes[i]);
                    }
                }

                if (codes.length > 7) {
                    TextView moreView = addTextView(R.color.colorSkyBlue, "显示全部");
                    moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog receives the full codes array, not only the seven chips
                            // shown.
                            GridViewDialog dialog = new GridViewDialog(getContext(), R.style.coustom_gridview_dialog, codes);
                            dialog.show();
                            int screenWidth = XAppUtils.getScreenWidth();

                            // The window size is set after show(), with both sides three quarters
                            // of the screen width; a 1080 px wide screen gives an 810 by 810 px
                            // dialog.
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = 3 * screenWidth / 4;
                            lp.height = 3 * screenWidth / 4;
                            dialog.getWindow().setAttributes(lp);
                        }
                    });
                }
            }

        }

    }

    /**
     * Appends one styled chip to successItemNum and returns it so the caller can attach a click
     * handler; tvColor is a color resource id, resolved here.
     */
    private TextView addTextView(int tvColor, String content) {

        TextView textView = new TextView(getContext());
        textView.setText(content);
        textView.setTextAppearance(getContext(),R.style.Widget_GeneralSmallText);
        textView.setTextColor(getResources().getColor(tvColor));
        successItemNum.addView(textView);

        return textView;
    }
}
