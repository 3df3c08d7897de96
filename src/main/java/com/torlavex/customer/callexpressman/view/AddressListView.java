/*
 * Shows SendGetAddressModel entries as AddressListItem rows inside linear_address_list_view and
 * keeps the entries in addressList. Rows can arrive one at a time, and then tapping a row's button
 * deletes both the entry and the row. Rows can also arrive in batches, and then tapping marks the
 * entry chosen, removes only the row and reports the number of rows left to the OnRemoveLister.
 * getAddressListData returns only the held entries that are not marked. In batch mode a tapped
 * entry therefore drops out of that result but stays in addressList.
 */
package com.torlavex.customer.callexpressman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlavex.customer.R;
import com.torlavex.customer.mode.SendGetAddressModel;

import java.util.ArrayList;

public class AddressListView extends LinearLayout {

    private Context mContext;

    private LinearLayout linear_address_list_view;
    /**
     * Created lazily by either setAddressListDataInit overload, so it stays null until one of them
     * receives a non-null argument. While it is null, getAddressListData returns null rather than
     * an empty list.
     */
    private ArrayList<SendGetAddressModel> addressList;
    /**
     * Must be set before any batch row's button is tapped, because that click handler calls it
     * without checking for null.
     */
    OnRemoveLister onRemoveLister;

    public AddressListView(Context context) {
        super(context);
        mContext = context;
        InitView();
    }

    public AddressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitView();
    }

    public AddressListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitView();

    }

    public void InitView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.address_list_view, null);
        // Weight 1.0f lets the inflated content take the space left over inside this LinearLayout.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        mView.setLayoutParams(layoutParams);
        linear_address_list_view = (LinearLayout) mView.findViewById(R.id.linear_address_list_view);
        addView(mView);
    }


    /**
     * Null input is ignored. Each call appends one entry and one row, so passing the same model
     * twice shows two rows for it.
     */
    public void setAddressListDataInit(SendGetAddressModel address) {
        if (address != null) {
            if (addressList == null) {
                addressList = new ArrayList<SendGetAddressModel>();

            }
            addressList.add(address);
            final AddressListItem addressListItem = new AddressListItem(mContext);
            addressListItem.setTv_name_phone(address.getRecipientName(), address.getRecipientMobile());
            // Joins area and road with no separator. Unlike the batch overload, this overload
            // leaves any slashes in place.
            addressListItem.setTv_name_adress(address.getAreaFullName() + address.getRoadDetail());
            linear_address_list_view.addView(addressListItem);
            // The click removes this row's own entry, and this row, while the entry is still held.
            addressListItem.getImgbtna_address_sub().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addressList.remove(address)) {
                        linear_address_list_view.removeView(addressListItem);
                    }
                }
            });
        }

    }

    /**
     * 程序控制添加
     *
     * @param defaultAddress
     * @param temps
     */
    public void setAddressListDataInit(boolean defaultAddress, ArrayList<SendGetAddressModel> temps) {

        // Null input changes nothing. An empty list clears the rows even when defaultAddress is
        // false, but in that case addressList keeps its earlier entries.
        if (temps != null) {
            if (temps.size() == 0) {
                linear_address_list_view.removeAllViews();
            }
            if (addressList == null) {
                addressList = new ArrayList<SendGetAddressModel>();

            }
            // When true, the new batch replaces both the entries and the rows. When false, the new
            // rows are added below the existing ones.
            if (defaultAddress) {
                addressList.clear();
                linear_address_list_view.removeAllViews();
            }
            addressList.addAll(temps);
            // The array gives each loop pass its own row, which the final copy below lets the
            // click listener capture.
            AddressListItem[] listItems = new AddressListItem[temps.size()];

            for (int i = 0; i < temps.size(); i++) {

                // The index is copied into a final local so the listener can read it later. The
                // listener indexes temps, not addressList, so if the caller changes temps
                // afterwards, the flag lands on whatever entry then sits at that position.
                final int temp = i;
                listItems[i] = new AddressListItem(mContext);
                final AddressListItem finalListItem = listItems[i];
                listItems[i].setTv_name_phone(temps.get(i).getRecipientName(), temps.get(i).getRecipientMobile());

                StringBuffer stringBuffer = new StringBuffer(temps.get(i).getAreaFullName());
                stringBuffer.append(temps.get(i).getRoadDetail());
                // Removes every slash from the joined text. For example, area "A/B" and road "C"
                // are shown as "ABC".
                listItems[i].setTv_name_adress(stringBuffer.toString().replace("/", ""));
                linear_address_list_view.addView(listItems[i]);
                listItems[i].getImgbtna_address_sub().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flags the entry instead of removing it from addressList, so
                        // getAddressListData filters it out later. The count passed to the
                        // listener is the number of rows still in the container.
                        temps.get(temp).setIsChoice(true);
                        linear_address_list_view.removeView(finalListItem);
                        onRemoveLister.RemoveLister(linear_address_list_view.getChildCount());
                    }
                });

                // The last row of the batch gets a transparent split line so no divider shows
                // under it. This needs view_split_line in the row layout, and rows from earlier
                // appended batches keep their lines.
                if (i == temps.size() - 1) {
                    View splitView = listItems[i].findViewById(R.id.view_split_line);
                    splitView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }

            }
        }
    }

    public void setOnRemoveLister(OnRemoveLister onRemoveLister) {
        this.onRemoveLister = onRemoveLister;
    }

    public interface OnRemoveLister {
        void RemoveLister(int surplusCount);
    }

    /**
     * 获取地址列表
     *
     * @return
     */
    public ArrayList<SendGetAddressModel> getAddressListData() {
        // Builds a new list on every call and skips entries whose isChoice is true. For example,
        // three held entries with the second one marked give a two-entry result.
        ArrayList<SendGetAddressModel> mDataSource;
        mDataSource = new ArrayList<SendGetAddressModel>();
        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                if (!addressList.get(i).isChoice()) {
                    mDataSource.add(addressList.get(i));
                }

            }
        } else {
            mDataSource = null;
        }
        return mDataSource;
    }

    /**
     * Fills the view with one sample model added twice and goes through the batch overload with
     * defaultAddress true, so any current rows are replaced.
     */
    private void InitData() {
        ArrayList<SendGetAddressModel> temps = new ArrayList<SendGetAddressModel>();
        SendGetAddressModel a = new SendGetAddressModel();
        a.setRoadDetail("示例路100号1号楼1A示例路100号1号楼1A");
        a.setAreaFullName("示例市示例区示例路");
        a.setRecipientName("测试用户");
        a.setRecipientMobile("13800000000");
        temps.add(a);
        temps.add(a);
        setAddressListDataInit(true, temps);

    }

}
