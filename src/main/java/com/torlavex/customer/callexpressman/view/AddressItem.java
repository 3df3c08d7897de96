/*
 * Builds a single address row by inflating the address_item layout into this RelativeLayout, which
 * gives one address text view and one image button. Every constructor stores the context before it
 * calls InitView, because InitView needs that context to get the inflater. Callers set the text
 * through setTv_address and add their own click handling to the button that getImg_btn_add
 * returns.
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

public class AddressItem extends RelativeLayout {

    private Context mContext;

    private TextView tv_address;
    private ImageButton img_btn_add;

    public AddressItem(Context context) {
        super(context);
        mContext = context;
        InitView();
    }

    public AddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitView();
    }

    public AddressItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitView();

    }

    public void InitView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops any layout parameters declared on the inflated root,
        // so the next two lines set match-parent width and wrap-content height before the view is
        // added.
        View mView = layoutInflater.inflate(R.layout.address_item, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(layoutParams);
        // Both lookups search only the inflated view. A missing id leaves its field null, which
        // the setter and the getter then check for.
        tv_address = (TextView) mView.findViewById(R.id.tv_address);
        img_btn_add = (ImageButton) mView.findViewById(R.id.img_btn_add);
        addView(mView);
    }

    /**
     * Null or empty input sets an empty string, so an earlier address never stays on screen. The
     * call does nothing when the layout has no tv_address view.
     */
    public void setTv_address(String adress) {
        if (tv_address != null) {
            if(!TextUtils.isEmpty(adress))
            tv_address.setText(""+adress);
            else{
                tv_address.setText("");
            }
        }
    }


    /**
     * Returns null when the layout has no img_btn_add view, so a caller that chains
     * setOnClickListener on the result depends on that id being present.
     */
    public ImageButton getImg_btn_add() {
        if (img_btn_add != null) {
            return img_btn_add;
        }
        return null;
    }


}
