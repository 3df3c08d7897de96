/*
 * Shows a grid of express-company buttons that can be toggled on and off. InitView inflates the
 * grid layout, and InitData then fills comypanyModelList with one unselected model per
 * companyArray entry and binds it through setComypanyModelListData. That method installs a
 * CommonAdapter and an item-click handler that flips a model's flag and recolours its button. Taps
 * on a button are forwarded to the grid's item click, so both paths share the same toggle.
 * getComypanyModelListData returns the same list the grid displays, so a caller reads the current
 * selection flags directly.
 */
package com.torlavex.customer.callexpressman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlavex.customer.R;
import com.torlavex.customer.adapter.CommonAdapter;
import com.torlavex.customer.adapter.ViewHolder;
import com.torlavex.customer.mode.ExpressComypanyModel;
import com.framework.MyGridView;

import java.util.ArrayList;

public class ChoiceExpressCompanyView extends LinearLayout {

    private Context mContext;
    private MyGridView gridView;

    private ArrayList<ExpressComypanyModel> comypanyModelList;
    /**
     * Names are added in this order, so each grid position equals its index here. Repeated names
     * become separate models that are selected independently.
     */
    private String[] companyArray = {"随机", "顺丰快递", "圆通快递", "中通快递", "圆通快递", "中通快递", "天天快递", "韵达快递", "EMS"};

    public ChoiceExpressCompanyView(Context context) {
        super(context);
        mContext = context;
        InitView();
    }

    public ChoiceExpressCompanyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitView();
    }

    public ChoiceExpressCompanyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitView();
    }

    public void InitView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.choice_express_gridview, null);
        // Fills the parent in both directions, and weight 1.0f shares any leftover space inside
        // this LinearLayout.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
        mView.setLayoutParams(layoutParams);
        gridView = (MyGridView) mView.findViewById(R.id.gridview);
        // Runs after gridView has been found, because InitData binds the adapter to it. It also
        // runs before the view is added.
        InitData();
        addView(mView);
    }

    /**
     * Appends to the held list instead of replacing it. Calling this after construction with
     * another list places those companies after the nine seeded ones. The argument must not be
     * null unless it is the held list itself.
     */
    public void setComypanyModelListData(ArrayList<ExpressComypanyModel> companyModelList) {
        if (comypanyModelList == null) {
            comypanyModelList = new ArrayList<ExpressComypanyModel>();
        }
        // passing the own list must not add its items a second time
        if (companyModelList != comypanyModelList) {
            comypanyModelList.addAll(companyModelList);
        }
        // Each call builds a new adapter over the held list, so every cell is redrawn from the
        // current model flags.
        gridView.setAdapter(new CommonAdapter<ExpressComypanyModel>(mContext, comypanyModelList, R.layout.choice_express_item) {
            @Override
            public void convert(ViewHolder helper, ExpressComypanyModel model) {
                Button button = helper.getView(R.id.btn_express_name);
                button.setText(model.getCompanyName());
                // Both branches set colour and background on every bind, so a reused cell never
                // keeps the look of a different company.
                if (model.isSeletor()) {
                    button.setTextColor(mContext.getResources().getColor(R.color.app_title_bg));
                    button.setBackgroundResource(R.drawable.rb_bg__pressed);
                } else {
                    button.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
                    button.setBackgroundResource(R.drawable.rb_bg);
                }
                // The button takes the tap, so it hands it on to the grid's item click.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is passed as both the item position and the id.
                        gridView.performItemClick(helper.getConvertView(), helper.getPosition(), helper.getPosition());
                    }
                });
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap toggles only the model at its own position and restyles that cell's
                // button straight away, without rebinding the grid. For example, tapping an
                // unselected company sets it true and applies the pressed background, and several
                // companies can be selected at the same time.
                if (comypanyModelList != null) {
                    if (comypanyModelList.get(position).isSeletor()) {
                        comypanyModelList.get(position).setIsSeletor(false);
                        ((Button) view.findViewById(R.id.btn_express_name)).setTextColor(mContext.getResources().getColor(R.color.text_color_black));
                        ((Button) view.findViewById(R.id.btn_express_name)).setBackgroundResource(R.drawable.rb_bg);
                    } else {
                        comypanyModelList.get(position).setIsSeletor(true);
                        ((Button) view.findViewById(R.id.btn_express_name)).setTextColor(mContext.getResources().getColor(R.color.app_title_bg));
                        ((Button) view.findViewById(R.id.btn_express_name)).setBackgroundResource(R.drawable.rb_bg__pressed);

                    }
                }
            }
        });
    }

    /**
     * Returns the list itself, not a copy. It is never null after construction because InitData
     * creates it.
     */
    public ArrayList<ExpressComypanyModel> getComypanyModelListData() {
        if (comypanyModelList != null) {
            return comypanyModelList;
        }
        return null;

    }

    private void InitData() {
        if (comypanyModelList == null) {
            comypanyModelList = new ArrayList<ExpressComypanyModel>();
        }
        for (int i = 0; i < companyArray.length; i++) {
            ExpressComypanyModel model = new ExpressComypanyModel();
            model.setCompanyName(companyArray[i]);
            model.setIsSeletor(false);
            comypanyModelList.add(model);
        }
        setComypanyModelListData(comypanyModelList);
    }
}
