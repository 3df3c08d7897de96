/*
 * Builds a name-and-address row with no remove button by inflating nameadressitem, which gives a
 * name-and-mobile line, an address line and the row's RelativeLayout container for callers to
 * attach click handling to. Its two text setters build their strings the same way as
 * AddressListItem's, so both row types show identical text for the same data.
 */
package com.torlavex.customer.callexpressman.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavex.customer.R;

public class NameAddressItem extends RelativeLayout {

    private Context mContext;
    private RelativeLayout relative_name_adress_item;
    private TextView tv_name_phone;
    private TextView tv_name_adress;

    public NameAddressItem(Context context) {
        super(context);
        mContext = context;
        InitView();
    }

    public NameAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitView();
    }

    public NameAddressItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitView();

    }

    public void InitView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the next lines give it match-parent width and wrap-content
        // height before it is added as this view's only child.
        View mView = layoutInflater.inflate(R.layout.nameadressitem, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(layoutParams);
        relative_name_adress_item = (RelativeLayout) mView.findViewById(R.id.relative_name_adress_item);
        tv_name_phone = (TextView) mView.findViewById(R.id.tv_name_phone);
        tv_name_adress = (TextView) mView.findViewById(R.id.tv_name_adress);
        addView(mView);
    }


    /**
     * Returns null when the layout has no relative_name_adress_item. A caller attaching a listener
     * relies on that id being in the layout.
     */
    public  RelativeLayout getRelative_name_adress_item() {
        if (relative_name_adress_item!=null)
            return relative_name_adress_item;
        return  null;
    }

    public void setTv_name_phone(String name, String mobile) {
        // Adds two spaces after the name only when a name is present. For example, only a mobile
        // "123" gives "123", and both empty give an empty line.
        if (tv_name_phone != null) {
            StringBuffer stringBuffer = new StringBuffer("");
            if (!TextUtils.isEmpty(name)) {
                stringBuffer.append(name).append("  ");
            }
            if (!TextUtils.isEmpty(mobile)) {
                stringBuffer.append(mobile);
            }
            tv_name_phone.setText("" + stringBuffer.toString());
        }
    }

    public void setTv_name_adress(String adress) {

        // Does nothing when the layout has no tv_name_adress. Null or empty input clears the line
        // instead of keeping the previous text.
        if (tv_name_adress != null) {
            if(!TextUtils.isEmpty(adress))
                tv_name_adress.setText(""+adress);
            else{
                tv_name_adress.setText("");
            }
        }
    }
}
