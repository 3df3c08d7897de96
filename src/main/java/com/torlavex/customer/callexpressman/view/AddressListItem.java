/*
 * Builds a removable address row by inflating address_list_item, which gives a name-and-mobile
 * line, an address line and a subtract button. AddressListView creates one row per address, fills
 * both lines through the setters, and puts its own removal logic on the button that
 * getImgbtna_address_sub returns. Each constructor sets mContext before it calls InitView, because
 * InitView uses that context to get the LayoutInflater.
 */
package com.torlavex.customer.callexpressman.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavex.customer.R;

public class AddressListItem extends RelativeLayout {

    private Context mContext;

    private ImageButton imgbtna_address_sub;
    private TextView tv_name_phone;
    private TextView tv_name_adress;

    public AddressListItem(Context context) {
        super(context);
        mContext = context;
        InitView();
    }

    public AddressListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitView();
    }

    public AddressListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitView();

    }

    public void InitView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the next lines give it explicit match-parent
        // width and wrap-content height before it becomes this view's only child.
        View mView = layoutInflater.inflate(R.layout.address_list_item, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(layoutParams);
        imgbtna_address_sub = (ImageButton) mView.findViewById(R.id.imgbtna_address_sub);
        tv_name_phone = (TextView) mView.findViewById(R.id.tv_name_phone);
        tv_name_adress = (TextView) mView.findViewById(R.id.tv_name_adress);
        addView(mView);
    }


    /**
     * Returns null when the layout has no imgbtna_address_sub view. AddressListView calls
     * setOnClickListener on the result without a check, so the id must exist in the layout.
     */
    public ImageButton getImgbtna_address_sub() {
        if (imgbtna_address_sub != null) {
            return imgbtna_address_sub;
        }
        return null;
    }


    //    tv_name_phone
    public void setTv_name_phone(String name, String mobile) {
        // Adds two spaces after the name only when a name is present. For example, name "A" with
        // mobile "123" gives "A  123", a missing name gives "123", and both missing give an empty
        // line.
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

    //    tv_name_adress
    public void setTv_name_adress(String adress) {

        // Null or empty input clears the text. Any other string is shown exactly as the caller
        // built it, so AddressListView decides how the area and road parts are joined.
        if (tv_name_adress != null) {
            if(!TextUtils.isEmpty(adress))
                tv_name_adress.setText(""+adress);
            else{
                tv_name_adress.setText("");
            }
        }
    }
}
