/*
 * Row view for a delivery address: inflateData shows the consignee name and mobile number, shows
 * the default badge only when isdefault equals 1, and builds the address line by resolving
 * province, city and district codes to names through the CityDBHelper singleton.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.CityDBHelper;
import com.norvirix.integralbuy.network.model.bean.AddressBean;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.address_list_item)
public class AddressListItemView extends LinearLayout{
    @ViewById
    TextView addressConsigneeName;
    @ViewById
    TextView addressContent;
    @ViewById
    TextView addressConsigneePhone;
    @ViewById
    TextView tvIsDefault;
    private CityDBHelper dbHelper = CityDBHelper.getInstance();
    public AddressListItemView(Context context) {
        super(context);
    }
    public void inflateData(AddressBean beans){
        if(beans != null){
            addressConsigneeName.setText(beans.getName());
            addressConsigneePhone.setText(beans.getMobile());
            // Any value other than 1 hides the badge with GONE, so it also takes up no layout
            // space.
            if(beans.getIsdefault() == 1){
                tvIsDefault.setVisibility(VISIBLE);
            }else{
                tvIsDefault.setVisibility(GONE);
            }
            String pName = dbHelper.getProName(beans.getProvince());
            String cName = dbHelper.getCityName(beans.getCity());
            String zName = dbHelper.getZoneName(beans.getDistrict());
            // The three resolved names and the street detail are joined in that order with no
            // separator between them.
            addressContent.setText(pName+cName +zName+beans.getAddress());
        }
    }
}
