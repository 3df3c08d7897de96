/*
 * Runs one address form in five modes chosen by the integer "doWhate" extra: 0 adds a delivery
 * address, 1 edits a delivery address, 2 and 4 edit a common address, and 3 adds a pickup address.
 * initData reads the mode, initView binds the views, and fillView uses both to prefill the form
 * and start the map search services. Typing in the detail field runs a one-result city POI search
 * whose callback stores longitude and latitude. The area picker and the search screen return
 * through onActivityResult. The "完成" button validates the form and POSTs mode-specific parameters.
 */
package com.torlavex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.callexpressman.SearchAdderssActivty;
import com.torlavex.customer.domain.Area;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.mode.SendGetAddressModel;
import com.torlavex.customer.utils.BtnUtils;
import com.torlavex.customer.utils.CityUtils;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.commons.lang3.StringUtils;

public class AddAddress extends BaseActivity implements View.OnClickListener,OnGetPoiSearchResultListener,OnGetSuggestionResultListener {
    /**
     * Request codes passed to the area picker and the search screen; onActivityResult uses them to
     * tell the two results apart.
     */
    private static final int REQUEST_CODE_AREA = 201;
    private static final int REQUEST_CODE_SEARCH = 202;
    /**类型：1=市；其他=省*/
    private String type = "1";
    private TextView title_right_finish;
    private EditText ed_receive_name;
    private EditText ed_receive_phone;
    private TextView tv_area;
    private TextView tv_warning;
    private EditText ed_detail_address;
    /**
     * Selected area; it stays null until the picker returns or fillView prefills it in modes 1, 2
     * and 4, and addAddress refuses to submit while it is null.
     */
    private Area mArea;
    /**
     * Form mode from the launching intent (0 to 4); fillView, onClick and addAddress all branch on
     * it.
     */
    private int doWhate;
    private SendGetAddressModel addressModel;
    CommonlyAddress commonlyAddress;
    /**
     * Province or city sent to the search screen, rebuilt on every tap of the next button; it is
     * separate from cityText below.
     */
    String citytext = "";
    /**
     * Coordinates kept as strings; the POI callback, the search screen result and the mode 4
     * prefill all overwrite them, and the last write wins when modes 3 and 4 submit them.
     */
    String longitude = "";
    String latitude = "";
    /**
     * City used to limit the live POI search; it is empty until an area is picked, so searches
     * before that use an empty city.
     */
    private String cityText = "";
    private ImageButton imgBtn_next;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;

    @Override
    public void initData() {
        // getExtras() must not be null here, so the activity has to be started with a bundle; if
        // "doWhate" is missing, getInt returns 0, which is add mode.
        doWhate = getIntent().getExtras().getInt("doWhate");
        // Always resets to "1", so later checks of type take the city branch.
        type = "1";
        MyLog.d("api_doWate="+doWhate);
    }
    @Override
    public void initView() {
        setContentView(R.layout.activity_add_address);
        head_left_tv = (TextView) findViewById(R.id.head_left_tv);
        head_left_tv.setOnClickListener(this);
        head_title_tv = (TextView) findViewById(R.id.head_title_tv);
        title_right_finish = (TextView) findViewById(R.id.title_bar_right_finish);
        title_right_finish.setVisibility(View.VISIBLE);
        title_right_finish.setText("完成");
        title_right_finish.setOnClickListener(this);

        tv_warning = (TextView) findViewById(R.id.tv_warning);
        ed_receive_name = (EditText) findViewById(R.id.ed_receive_name);
        ed_receive_phone = (EditText) findViewById(R.id.ed_receive_phone);
        tv_area = (TextView) findViewById(R.id.tv_area);
        ed_detail_address = (EditText) findViewById(R.id.ed_detail_address);
        imgBtn_next = (ImageButton) findViewById(R.id.imgBtn_next);
    }

    @Override
    public void fillView() {
        // Modes 0 and 3 start with an empty form; only mode 0 creates a blank SendGetAddressModel,
        // and mode 3 hides the name and phone fields because addAddress does not read them in that
        // mode.
        if (doWhate==0){
            head_title_tv.setText("添加送件地址");
            title_right_finish.setText("完成");
            tv_warning.setVisibility(View.GONE);
            addressModel  = new SendGetAddressModel();
        }else if (doWhate==1){
            addressModel  = (SendGetAddressModel) getIntent().getSerializableExtra("selectAddress");
            head_title_tv.setText("修改送件地址");
            title_right_finish.setText("完成");
            if (addressModel!=null){
                mArea = new Area();
                // The area id is parsed as an int, so a non-numeric id throws
                // NumberFormatException before any field is filled.
                mArea.setAreaID(Integer.parseInt(String.valueOf(addressModel.getAreaId())));
                mArea.setFullName(addressModel.getAreaFullName());
                ed_receive_name.setText(""+addressModel.getRecipientName());
                ed_receive_phone.setText(""+addressModel.getRecipientMobile());
                tv_area.setText(""+addressModel.getAreaFullName());
                ed_detail_address.setText(""+addressModel.getRoadDetail());
            }
        }else if(doWhate==2){
            // In modes 2 and 4 the "selectAddress" extra must be a CommonlyAddress and must be
            // present, since it is used with no null check.
            commonlyAddress= (CommonlyAddress) getIntent().getSerializableExtra("selectAddress");
            mArea = new Area();
            mArea.setFullName(commonlyAddress.getAreaFullName());
            mArea.setAreaID(Integer.parseInt(commonlyAddress.getAreaId()));
            head_title_tv.setText("修改送件地址");
            title_right_finish.setText("完成");
            tv_warning.setVisibility(View.VISIBLE);
            ed_receive_name.setVisibility(View.GONE);
            ed_receive_phone.setVisibility(View.GONE);
            tv_area.setText(""+commonlyAddress.getAreaFullName());
            ed_detail_address.setText(""+commonlyAddress.getRoadDetail());

        }else if (doWhate==3){
            head_title_tv.setText("添加取件地址");
            title_right_finish.setText("完成");
            tv_warning.setVisibility(View.VISIBLE);
            ed_receive_name.setVisibility(View.GONE);
            ed_receive_phone.setVisibility(View.GONE);
        }else if (doWhate==4){
            commonlyAddress= (CommonlyAddress) getIntent().getSerializableExtra("selectAddress");
            mArea = new Area();
            mArea.setFullName(commonlyAddress.getAreaFullName());
            mArea.setAreaID(Integer.parseInt(commonlyAddress.getAreaId()));
            head_title_tv.setText("修改取件地址");
            title_right_finish.setText("完成");
            tv_warning.setVisibility(View.VISIBLE);
            ed_receive_name.setVisibility(View.GONE);
            ed_receive_phone.setVisibility(View.GONE);
            tv_area.setText(""+commonlyAddress.getAreaFullName());
            ed_detail_address.setText(""+commonlyAddress.getRoadDetail());
            // Mode 4 keeps the stored coordinates, so the edit request resends them unless a later
            // search replaces them.
            latitude=""+commonlyAddress.getMapLatitude();
            longitude=""+commonlyAddress.getMapLongitude();
        }
            //获取经纬度
            SDKInitializer.initialize(this);
            // 初始化搜索模块，注册事件监听
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
            mSuggestionSearch = SuggestionSearch.newInstance();
            mSuggestionSearch.setOnGetSuggestionResultListener(this);
            // The watcher is attached after the prefill above, so the prefilled detail text does
            // not start a search; only later edits do.
            ed_detail_address.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        //传入过来的要查询地址的城市
                        if (count > 0) {
                            mPoiSearch.searchInCity((new PoiCitySearchOption())
                                    .city(TextUtils.isEmpty(cityText) ? "" : cityText)
                                    .keyword(TextUtils.isEmpty(s.toString()) ? "" : s.toString())
                                    .pageNum(0).pageCapacity(1));
                        }
                    } catch (Exception e) { }
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_area:// 选择区县
                // The picker receives the current area, the business type, the type flag and the
                // mode, so it can show the current choice.
                bundle.putSerializable("selectedArea", mArea);
                bundle.putInt("businessType", CityUtils.AREA_ALL);
                bundle.putString("type", type);
                bundle.putInt("doWhate", doWhate);
                UIHelper.startActivityForResult(this, SelectArea.class,
                        REQUEST_CODE_AREA, bundle);
                break;
            case R.id.imgBtn_next://地址输入提示功能
                if (mArea != null) {
                    // Because type is always "1", this sends the area's city; with no area chosen
                    // an empty city is sent.
                    if (!type.equals("1")) {
                        citytext = mArea.getProvince();
                    } else {
                        citytext = mArea.getCity();
                    }
                } else {
                    citytext = "";
                }
                String keytext=ed_detail_address.getText().toString().trim();
                bundle.putString("cityText", TextUtils.isEmpty(citytext)?"":""+citytext);
                bundle.putString("keyText", TextUtils.isEmpty(keytext)?"":""+keytext);
                MyLog.d("api_serch_cityText="+citytext+"__keytext="+keytext);
                UIHelper.startActivityForResult(this, SearchAdderssActivty.class,
                        REQUEST_CODE_SEARCH, bundle);
                break;
            case R.id.head_left_tv://返回健
                finish();
                break;
            case R.id.title_bar_right_finish://完成提交
                // isNotFastDoubleClick filters rapid repeat taps so that one press sends one
                // request.
                if (BtnUtils.getInstance().isNotFastDoubleClick()) {
                    addAddress();
                }
                break;

        }
    }

    @Override
    public void setListener() {
    }

    //添加或修改地址
    private void addAddress() {
        String name = "";
        String phone = "";
        // Modes 3 and 4 skip name and phone checks and submit empty strings for both, since those
        // fields are hidden.
        if (doWhate==3||doWhate==4){

        }else{
            name = ed_receive_name.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                UIHelper.ToastMessage(mContext, "请输入收件人姓名");
                return;
            }
            phone = ed_receive_phone.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                UIHelper.ToastMessage(mContext, "请输入收件人手机号");
                return;
            }
        }
        // Checks run in a fixed order: name, phone, area, then detail text, and the first failure
        // shows a toast and returns without sending.
        if (mArea == null) {
            UIHelper.ToastMessage(mContext, "请选择所在地区");
            return;
        }
        final String addressDetail = ed_detail_address.getText()
                .toString().trim();
        if (StringUtils.isEmpty(addressDetail)) {
            UIHelper.ToastMessage(mContext, "请按样式填写详细地址");
            return;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        String url = "";
        // Each mode builds its own endpoint and body; the edit modes add the record id, and the
        // pickup modes also send empty RoadNo and BuildingNoAndRoomNo plus the stored coordinates.
        if (doWhate==0){
            url = URLS.USER_SENDADDRESS_ADD;
            params.addBodyParameter("RecipientName",name);
            params.addBodyParameter("RecipientMobile",phone);
            params.addBodyParameter("AreaId",String.valueOf(mArea.getAreaID()));
            params.addBodyParameter("AreaFullName",mArea.getFullName());
            params.addBodyParameter("RoadDetail", "" +addressDetail);
            MyLog.d("api_parms_RecipientName="+"__AreaFullName="+mArea.getProvince().toString());
        } else if (doWhate==1){
            url = URLS.USER_SENDADDRESS_EDIT;
            params.addBodyParameter("UserDeliveryAddressId", addressModel.getUserDeliveryAddressId());
            params.addBodyParameter("RecipientName",name);
            params.addBodyParameter("RecipientMobile",phone);
            params.addBodyParameter("AreaId",String.valueOf(mArea.getAreaID()));
            params.addBodyParameter("AreaFullName",mArea.getFullName());
            params.addBodyParameter("RoadDetail", "" +addressDetail);
        }else if (doWhate==3){
            url=URLS.USER_ADDRESS_ADD;
            params.addBodyParameter("RecipientName",name);
            params.addBodyParameter("RecipientMobile",phone);
            params.addBodyParameter("AreaId",String.valueOf(mArea.getAreaID()));
            params.addBodyParameter("AreaFullName",mArea.getFullName());
            params.addBodyParameter("RoadDetail", ""+addressDetail);
            params.addBodyParameter("RoadNo","");
            params.addBodyParameter("BuildingNoAndRoomNo","");
            params.addBodyParameter("MapLongitude",""+longitude);
            params.addBodyParameter("MapLatitude",""+latitude);
        } else if (doWhate==4){
            url = URLS.USER_ADDRESS_EDIT;
            params.addBodyParameter("UserAddressId", commonlyAddress.getUserAddressId());
            params.addBodyParameter("RecipientName",name);
            params.addBodyParameter("RecipientMobile",phone);
            params.addBodyParameter("AreaId",String.valueOf(mArea.getAreaID()));
            params.addBodyParameter("AreaFullName",mArea.getFullName());
            params.addBodyParameter("RoadDetail", ""+addressDetail);
            params.addBodyParameter("RoadNo","");
            params.addBodyParameter("BuildingNoAndRoomNo","");
            params.addBodyParameter("MapLongitude",""+longitude);
            params.addBodyParameter("MapLatitude",""+latitude);
        }
        MyLog.d("api_url="+url+"_MapLongitude="+longitude+"_MapLatitude="+latitude);
        http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null parse result ends the callback silently; code 0 counts as success and any
                // other code shows the server message.
                MessageResult messageResult = MessageResult.parse(responseInfo.result);
                if (messageResult != null) {
                    MyLog.d("api_onSuccess="+messageResult.toString());
                    if (messageResult.getCode() == 0) {
                        UIHelper.ToastMessage(mContext,messageResult.getMsg());
                        if (doWhate==2){

                        }else if (doWhate==3){
                            //添加成功，返回
                            Intent intent=new Intent();
                            // On success an empty RESULT_OK intent is returned so the caller can
                            // reload its list.
                            UIHelper.setResult(mContext,RESULT_OK,intent);
                        }
                        else {
                            //添加成功，返回
                            Intent intent=new Intent();
                            UIHelper.setResult(mContext,RESULT_OK,intent);
                        }
                    } else {
                        UIHelper.ToastMessage(mContext,messageResult.getMsg());
                    }

                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Any transport failure shows the shared network error text, whatever the mode.
                MyLog.d("api_onFailure="+s.toString());
                UIHelper.ToastMessage(mContext, R.string.net_work_error);

            }
        });
    }
    protected void addSuccess() {
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent, for example when the picked screen returns no data, leaves the form
        // unchanged.
        if (intent != null) {
            switch (requestCode) {
                case REQUEST_CODE_AREA://选择所在地区
                    // The result is read under "selectArea", and cityText is taken from it so that
                    // later POI searches are limited to that city.
                    mArea = (Area) intent.getSerializableExtra("selectArea");
                    cityText = mArea.getCity();
                    MyLog.d("api_choice_area="+mArea.toString());
                    if (!type.equals("1")) {
                        tv_area.setText(mArea.getProvince());

                    } else {
                        // Slashes are removed from the full name for display, so "A/B/C" shows as
                        // "ABC".
                        tv_area.setText(mArea.getFullName().replace("/",""));

                    }
                    break;
                case REQUEST_CODE_SEARCH://获取搜索地址内容
                    String city = intent.getStringExtra("city");
                    String searchAddress = intent.getStringExtra("address");
                    String name = intent.getStringExtra("name");
                    longitude=intent.getStringExtra("longitude");
                    latitude=intent.getStringExtra("latitude");
                    MyLog.d("api_search_address_baidu_city="+city+"_adress="+searchAddress+"_name="+name+"_longitude="+longitude+"_latitude="+latitude);
                    // The field text is city, then address, then name, joined with no separator;
                    // for city "X", address "Y" and name "Z" it becomes "XYZ".
                    StringBuffer buffer = new StringBuffer(city);
                    buffer.append(searchAddress);
                    buffer.append(name);
                    // This setText fires the text watcher with a non-zero count, so a new POI
                    // search starts and its callback may later replace the coordinates just read
                    // from the intent.
                    ed_detail_address.setText(buffer.toString());
                    // The cursor is moved to the end of the new text, or to 0 when the text is
                    // empty.
                    ed_detail_address.setSelection(TextUtils.isEmpty(buffer.toString())?0:buffer.toString().length());
                    break;

            }
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Results are used only when they are non-null, not marked not-found and not empty.
        if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() != 0) {
            // Each POI overwrites the coordinates in turn, so the last one in the list wins.
            for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                PoiInfo poiInfo = poiResult.getAllPoi().get(i);
                longitude=""+poiInfo.location.longitude;
                latitude=""+poiInfo.location.latitude;
                MyLog.d("api_PoiResult=("+i+")city="+poiInfo.city+"__address="+poiInfo.address+"__location="+poiInfo.location.toString()+"__name"+poiInfo.name+"_phonenum="+poiInfo.phoneNum+"_postcode="+poiInfo.postCode);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult != null && suggestionResult.getAllSuggestions() == null) {

        }
    }
}
