/*
 * Lets the user pick a province, then a city, then a district, and hands the chosen Area back to
 * the caller in the "selectArea" result extra. Intent extras decide where the cascade starts,
 * which tabs show and when it returns: with TO_CITY the first row tapped in the province list is
 * returned at once. CityUtils loads each level and posts the list to the handler. The handler
 * swaps the list into the adapter and checks the row whose id matches the one already stored in
 * mArea. Row and tab taps move current between the three levels, and resetColor keeps the tab
 * highlight in step with it.
 */
package com.torlavex.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.R;
import com.torlavex.customer.domain.Area;
import com.torlavex.customer.utils.CityUtils;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.UIHelper;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 收货地址选择，此类中会依系统选择操作不同而产生省市区级联
 */
public class SelectArea extends BaseActivity {

    /**
     * Row holding the three level tabs; initView hides it for TO_CITY.
     */
    private LinearLayout mLinearLayout;

    private TextView rb_district_tv;
    private TextView rb_province_tv;
    private View rb_province_ll;
    private TextView rb_city_tv;
    private View rb_city_ll;
    private View rb_district_ll;
    /**
     * Tab views indexed by PROVINCE, CITY and DISTRICT, so resetColor can use current and last
     * directly as array indices.
     */
    private View[] viewS = new View[3];
    /**
     * initData sets this to "1", which selects the tab branch in initView and the continue-to-city
     * path when a province row is tapped.
     */
    private String type = "";

    private CityUtils util;
    private CityAdapter adapter;
    private ListView area_select_area_lv;
    private int doWhate = 0;
    /**
     * current is the level whose list is shown and decides what a row tap does; last is the tab
     * highlighted before. Both must stay within 0..2 because they index viewS.
     */
    int current,last;
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int DISTRICT = 2;
    /**
     * List currently shown by the adapter, replaced by each handler message; clicked positions
     * index it directly, so it must match the adapter's contents.
     */
    private ArrayList<Area> areaS;
    /**表示只需要到【市】级别标识*/
    public static final int TO_CITY = 3;
    /**表示只需要省市区三级并列显示标识*/
    public static final int TOTAL_THREE = 5;
    /**表示只需要选择【区】标识*/
    public static final int ONLY_DISTRICT = 4;
    /**
     * -1 when the extra is absent, which falls to the default full three-level cascade.
     */
    private int selectType;
    private int businessType;

    /**
     * Read only under ONLY_DISTRICT, where its city id seeds the first district load.
     */
    private Area cityArea;

    // 接收加载完成的省、市、区列表
    @SuppressLint("HandlerLeak")
    Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // -1 means no row of the new list matches the id stored in mArea.
            int index=-1;
            area_select_area_lv.setSelection(0);
            // what 1, 2 and 3 carry the province, city and district lists, each matched against
            // the same level's id in mArea so an earlier choice shows as checked again; any other
            // value leaves the list unchanged.
            switch (msg.what) {
                case 1:
                    String provinceId = mArea.getProvinceId();
                    index = changeArea(msg, provinceId);
                    break;
                case 2:
                    String cityId = mArea.getCityId();
                    index = changeArea(msg, cityId);
                    break;
                case 3:
                    String districtId = mArea.getDistrictId();
                    index = changeArea(msg, districtId);
                    break;
                default:
                    break;
            }
            area_select_area_lv.setSelection(index);
            // No match falls back to the top row instead of leaving the -1 selection in place.
            if(index==-1){
                area_select_area_lv.setSelection(0);
            }
        }
    };
    /**
     * Accumulates the user's choice level by level; never null after initData, and replaced by a
     * fresh Area whenever a province is tapped.
     */
    private Area mArea;

    // 按钮监听器
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_province_ll:// 省
                current = PROVINCE;
                util.initProvince(businessType);
                resetColor();
                break;
            case R.id.rb_city_ll:// 城市
                // A missing province shows a toast and breaks out, leaving current and the
                // highlight unchanged.
                if (StringUtils.isEmpty(mArea.getProvinceId())) {
                    UIHelper.ToastMessage(mContext,"您还没有选择省份");
                    break;
                }
                current = CITY;
                util.initCities(Integer.parseInt(mArea.getProvinceId()), businessType);
                resetColor();
                break;
            case R.id.rb_district_ll:// 地区
                if (StringUtils.isEmpty(mArea.getProvinceId())) {
                    UIHelper.ToastMessage(mContext,"您还没有选择省份");
                    break;
                }
                if (StringUtils.isEmpty(mArea.getCityId())) {
                    UIHelper.ToastMessage(mContext,"您还没有选择城市");
                    break;
                }
                current = DISTRICT;
                util.initDistricts(Integer.parseInt(mArea.getCityId()), businessType);
                resetColor();
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        selectType = intent.getIntExtra("selectType", -1);
        businessType = intent.getIntExtra("businessType", CityUtils.AREA_ALL);
        doWhate = getIntent().getIntExtra("doWhate", 0);
        mArea = (Area) intent.getSerializableExtra("selectedArea");
        // cityArea is only needed for ONLY_DISTRICT, and initView then parses its city id, so such
        // callers must pass it.
        if (selectType == ONLY_DISTRICT) {
            cityArea = (Area) intent.getSerializableExtra("cityArea");
        }
        // Without a passed area, an empty one gives later getters and StringUtils.isEmpty checks
        // an object to work on.
        if (mArea == null) {
            mArea = new Area();
        }
        type = "1";
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_area);
        head_title_tv = (TextView) findViewById(R.id.head_title_tv);
        rb_province_ll = findViewById(R.id.rb_province_ll);
        rb_province_tv = (TextView) findViewById(R.id.rb_province_tv);
        rb_city_tv = (TextView) findViewById(R.id.rb_city_tv);
        rb_district_tv = (TextView) findViewById(R.id.rb_district_tv);
        rb_city_ll = findViewById(R.id.rb_city_ll);
        rb_district_ll = findViewById(R.id.rb_district_ll);
        area_select_area_lv = (ListView) findViewById(R.id.select_area_lv);
        mLinearLayout = (LinearLayout) findViewById(R.id.select_area_rg_ll);
        // 添加到控件列表
        viewS[0] = rb_province_ll;
        viewS[1] = rb_city_ll;
        viewS[2] = rb_district_ll;

        // Loaded lists come back through hand, which is why the handler field exists before any
        // load is requested.
        util = new CityUtils(hand);
        // Starts at the province level; the ONLY_DISTRICT branch below switches to DISTRICT before
        // resetColor reads it.
        current = 0;

        // 判断操作分支
        if (!type.equals("1")) {
            mLinearLayout.setVisibility(View.GONE);
            util.initProvince(CityUtils.AREA_ALL);
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
            switch (selectType) {
                case TO_CITY:// 访问省市
                    util.initProvince(businessType);
                    mLinearLayout.setVisibility(View.GONE);
                    rb_city_ll.setVisibility(View.GONE);
                    rb_district_ll.setVisibility(View.GONE);
                    rb_province_tv.setVisibility(View.GONE);
                    break;
                case ONLY_DISTRICT:// 访问区
                    // Set before resetColor so the district tab is highlighted; the province and
                    // city tabs are hidden because cityArea fixes those levels.
                    current = DISTRICT;
                    util.initDistricts(Integer.parseInt(cityArea.getCityId()),
                            businessType);
                    rb_province_ll.setVisibility(View.GONE);
                    rb_city_ll.setVisibility(View.GONE);
                    break;
                case TOTAL_THREE:// 访问省市区
                    util.initProvince(businessType);
                    break;
                default:
                    util.initProvince(businessType);
                    break;
            }

        }


        // Runs once current is final; last starts at 0, so the province tab is cleared and
        // current's tab is selected.
        resetColor();

        rb_province_tv.setText(mArea.getProvince());
        rb_city_tv.setText(mArea.getCity());
        rb_district_tv.setText(mArea.getDistrict());

        areaS = new ArrayList<>();
        adapter = new CityAdapter(this);
        area_select_area_lv.setAdapter(adapter);
    }

    @Override
    public void fillView() {
        head_title_tv.setText("选择地址");
        // TO_CITY replaces the title just set above.
        if (selectType == TO_CITY) {
            head_title_tv.setText("送件省市");
        }
    }

    @Override
    public void setListener() {
        area_select_area_lv.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes areaS directly, which holds because the adapter was filled from
            // that same list.
            Area area = areaS.get(position);
            switch (current) {
                case PROVINCE:
                    // A fresh Area drops any earlier city, district and full name along with their
                    // ids.
                    mArea = new Area();
                    mArea.setProvince(area.getName());
                    mArea.setAreaID(area.getAreaID());
                    mArea.setProvinceId(area.getAreaID() + "");
                    mArea.setCityId("");//选择新的省，此处必须清空
                    mArea.setType(1);
                    rb_province_tv.setText(area.getName());
                    rb_city_tv.setText("");
                    rb_district_tv.setText("");
                    // With TO_CITY the province is returned now; otherwise the cascade moves on to
                    // the city list.
                    if (type.equals("1")) {// 表示再选市
                        if (selectType == TO_CITY) {// 返回省市
                            Intent data = new Intent();
                            data.putExtra("selectArea", mArea);
                            UIHelper.setResult(mContext,
                                    Activity.RESULT_OK, data);
                        } else {
                            current = CITY;
                            // Checks the tapped row in the still-shown province list until the
                            // city list arrives; the handler then matches against the empty city
                            // id, finds -1 and falls back to row 0.
                            changeInterface(area.getAreaID() + "");
                            util.initCities(area.getAreaID(), businessType);
                        }

                    } else {// 返回省
                        Intent data = new Intent();
                        data.putExtra("selectArea", mArea);
                        UIHelper.setResult(mContext,
                                Activity.RESULT_OK, data);
                    }
                    break;

                case CITY:
                    mArea.setCity(area.getName());
                    mArea.setAreaID(area.getAreaID());
                    mArea.setCityId(area.getAreaID() + "");
                    // 因为又重新选择了一个市，后面的区就清空了
                    mArea.setDistrictId("");
                    mArea.setDistrict("");
                    mArea.setType(2);
                    rb_city_tv.setText(area.getName());
                    rb_district_tv.setText("");
                    // Returns province and city together when the cascade stops at city level.
                    if (selectType == TO_CITY) {// 返回省市
                        Intent data = new Intent();
                        data.putExtra("selectArea", mArea);
                        UIHelper.setResult(mContext,
                                Activity.RESULT_OK, data);
                    } else {
                        current = DISTRICT;
                        // Same as the province case: the tapped city stays checked until the
                        // district list replaces it.
                        changeInterface(area.getAreaID() + "");
                        util.initDistricts(area.getAreaID(), businessType);
                    }

                    break;

                case DISTRICT:
                    // The 全市 row stands for the whole city: no district name and a two-part full
                    // name. Otherwise province P, city C and district D give "P/C/D".
                    if (area.getName().equals("全市")) {
                        mArea.setDistrict("");
                        mArea.setFullName(mArea.getProvince() + "/"
                                + mArea.getCity());
                    } else {
                        mArea.setDistrict(area.getName());
                        mArea.setFullName(mArea.getProvince() + "/"
                                + mArea.getCity() + "/" + mArea.getDistrict());
                    }
                    mArea.setAreaID(area.getAreaID());
                    mArea.setDistrictId(area.getAreaID() + "");
                    rb_district_tv.setText(area.getName());
                    mArea.setType(3);
                    // Marks the tapped district as checked before the result is handed back.
                    changeInterface(area.getAreaID() + "");
                    // 返回时
                    Intent data = new Intent();
                    data.putExtra("selectArea", mArea);
                    MyLog.d("api_mArea=" + mArea.toString());
                    UIHelper.setResult(mContext,
                            Activity.RESULT_OK, data);
                    break;

                default:
                    break;
            }
            // Runs after every tap so the tab highlight follows any level change made above.
            resetColor();
        }
    };

    // 重新绘制控件颜色
    private void resetColor() {
        // Clears the old tab before setting the new one; when last equals current the view ends up
        // selected.
        viewS[last].setSelected(false);
        viewS[current].setSelected(true);
        last = current;
    }

    // 更换listView
    private int changeArea(Message msg, String areaId) {
        // Assumes CityUtils posts an ArrayList<Area>; the same list object receives the insert
        // below.
        areaS = (ArrayList<Area>) msg.obj;
        if (selectType == TO_CITY) {
            // Prepends a 同城 entry with id -1, shifting every real row down by one; getView gives
            // row 0 its own separator in this mode.
            Area area = new Area();
            area.setName("同城");
            area.setAreaID(-1); // 表示邮递同城
            areaS.add(0, area);
        }
        // Copies areaS into the adapter; areaS stays the reference used to resolve clicks.
        adapter.clear();
        adapter.addAll(areaS);
        return changeInterface(areaId);
    }

    // 更换界面listView
    private int changeInterface(String areaId) {
        // The same index drives the adapter's checkmark and the handler's scroll position.
        int index = findSelection(areaId);
        adapter.setSelection(index);
        adapter.update();
        return index;
    }

    // 为了选中
    private int findSelection(String Id) {
        // Returns -1 for an empty or null id or no match; with duplicate ids the last match wins.
        // For example, id "12" against ids [5, 12, 30] returns 1.
        int index = -1;

        if (!StringUtils.isEmpty(Id)) {
            // Throws NumberFormatException on a non-numeric id.
            int id = Integer.parseInt(Id);

            for (int i = 0; i < areaS.size(); i++) {
                Area area = areaS.get(i);
                if (area.getAreaID() == id) {
                    index = i;
                }
            }
        }
        return index;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class CityAdapter extends ArrayAdapter<Area> {
        /**
         * Row position that shows the checkmark; -1 checks none, and changeInterface updates it.
         */
        int selection = -1;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        public CityAdapter(Context con) {
            super(con, 0);
        }

        public void setSelection(int selection) {
            this.selection = selection;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call instead of reusing convertView, so separator
            // visibility and the checkmark never carry over from another row.
            View view = inflater.inflate(R.layout.view_area_item, null);
            TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_city.setText(getItem(position).getName());
            ImageView iv_split = (ImageView) view.findViewById(R.id.iv_split);
            iv_split.setVisibility(View.VISIBLE);
            // In TO_CITY mode row 0 is the prepended 同城 entry, so it gets the separator layout in
            // place of the thin divider.
            if (selectType == TO_CITY && position == 0) {// 表示需要同城选择出现
                LinearLayout ll_split = (LinearLayout) view.findViewById(R.id.ll_split);
                ll_split.setVisibility(View.VISIBLE);
                iv_split.setVisibility(View.GONE);
            }
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_selected);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (position == selection) {// 选中
                tv_city.setCompoundDrawables(null, null, drawable, null);
            } else {// 没选中
                view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return view;
        }

        /**
         * Redraws the rows after setSelection so the checkmark moves.
         */
        public void update() {
            notifyDataSetChanged();
        }

    }

}
