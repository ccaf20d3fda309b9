/*
 * Shows one notice row with an icon, title, add time and an unread marker. inflateData fills these
 * from a NoticeListBean, and the rule for the marker's visibility depends on the notice type.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.NoticeListBean;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.notice_list_item)
public class NoticeListItemView extends LinearLayout {
    @ViewById
    SimpleDraweeView noticeCover;//icon
    @ViewById
    TextView noticeTitle;//消息标题
    @ViewById
    TextView noticeAddtime;//时间
    @ViewById
    ImageView noticeHint;//提醒标记

    public NoticeListItemView(Context context) {
        super(context);
    }

    /**
     * Does nothing when the bean is null, so the row keeps its previous content.
     */
    public void inflateData(NoticeListBean noticeListBean) {
       if(noticeListBean != null) {
           FrescoHelper.load(noticeCover,noticeListBean.getIcon());
           noticeTitle.setText(noticeListBean.getTitle());
           noticeAddtime.setText(DateUtils.formPreciseDateS(noticeListBean.getAddtime()));

           // Type 1 counts as unread when readstatus is 0; type 0 counts as unread when isHasRead
           // is false. Unread shows the marker, read hides it but keeps its space, and any other
           // type leaves the marker as it was.
           if(noticeListBean.getType() == 1){
               if(noticeListBean.getReadstatus() == 0){
                   noticeHint.setVisibility(VISIBLE);
               }else {
                   noticeHint.setVisibility(INVISIBLE);
               }
           }else if(noticeListBean.getType() == 0){
               if(noticeListBean.isHasRead()){
                   noticeHint.setVisibility(INVISIBLE);
               }else {
                   noticeHint.setVisibility(VISIBLE);
               }
           }
       }
    }
}
