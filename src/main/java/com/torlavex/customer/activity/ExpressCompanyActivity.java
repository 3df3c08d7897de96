/*
 * Lets the user pick an express company from the list stored in SysConfig and returns the choice
 * to the caller. The caller's current CompanyCode decides which row shows the check image.
 * CompanyIndex, which defaults to 0, scrolls the list to that row. A tap updates companyCode,
 * refreshes the rows, sets RESULT_OK with the chosen code, name and position, and finishes the
 * screen.
 */
package com.torlavex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.R;
import com.torlavex.customer.adapter.CommonAdapter;
import com.torlavex.customer.adapter.ViewHolder;
import com.torlavex.customer.domain.ExpressCompanyInfo;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;

import java.util.ArrayList;

public class ExpressCompanyActivity extends BaseActivity {

    private String companyCode;
    private int companyIndex;
    private CommonAdapter adapter;
    private ListView express_company_listview;

    @Override
    public void initData() {
        // The stored config is cast to ArrayList. fillView hands this same list to the adapter, so
        // it must be loaded before fillView runs.
        listExpressCompany = (ArrayList<ExpressCompanyInfo>) SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_EXPRESS_COMPANY.getValue(), ExpressCompanyInfo.class);
        companyCode = getIntent().getStringExtra("CompanyCode");
        companyIndex = getIntent().getIntExtra("CompanyIndex", 0);
    }

    private ArrayList<ExpressCompanyInfo> listExpressCompany;

    @Override
    public void initView() {
        setContentView(R.layout.activity_express_company);
        express_company_listview = (ListView) findViewById(R.id.express_company_listview);
    }

    @Override
    public void setListener() {
        express_company_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpressCompanyInfo item = listExpressCompany.get(position);
                companyCode = item.getCode();
                // The refresh moves the check image to the tapped row before the screen closes.
                adapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putString("CompanyCode", item.getCode());
                bundle.putString("CompanyName", item.getName());
                // The position goes back as CompanyIndex so the caller can pass it in again and
                // have the list open scrolled to this company.
                bundle.putInt("CompanyIndex", position);
                UIHelper.setResult(mContext, RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
    }

    @Override
    public void fillView() {
        head_title_tv.setText(getResources().getString(R.string.title_activity_express_company));
        adapter = new CommonAdapter<ExpressCompanyInfo>(this, listExpressCompany, R.layout.view_item_express_company) {
            @Override
            public void convert(ViewHolder helper, ExpressCompanyInfo item) {
                helper.setText(R.id.express_company_item_tv, item.getName());
                ImageView iv_express_company_selected = helper.getView(R.id.iv_express_company_selected);
                // The mark is hidden first and shown only for the matching code, because a
                // recycled row may still carry a visible mark from another company. A null
                // companyCode matches no row.
                iv_express_company_selected.setVisibility(View.GONE);
                if (item.getCode().equals(companyCode)) {
                    iv_express_company_selected.setVisibility(View.VISIBLE);
                }
            }
        };
        express_company_listview.setAdapter(adapter);
        express_company_listview.setSelection(companyIndex);
    }

}
