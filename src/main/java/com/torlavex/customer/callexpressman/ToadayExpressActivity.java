/*
 * Books a courier pickup in one of two modes picked from the "express" intent extra: expressType
 * "1", which hides the pickup-time radios, or "2". initData fixes the mode. initView finds the
 * views, sets the initial pickup type and asks the server for companies. fillView wires the
 * address pickers and loads the time labels from SysConfig. Pickup and delivery addresses come
 * back through onActivityResult, and the pickup time through the radio handlers, the wheel popup
 * and TakeExpressTime. summonCourier checks this shared state (pickType, TakeExpressTime, canPick,
 * the address and company lists, the static goods list) and posts the order.
 */
package com.torlavex.customer.callexpressman;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.activity.LoginConflict;
import com.torlavex.customer.activity.SelectAddress;
import com.torlavex.customer.callexpressman.view.AddressItem;
import com.torlavex.customer.callexpressman.view.AddressListView;
import com.torlavex.customer.callexpressman.view.NameAddressItem;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.domain.ExpressTest;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.goodslist.GoodsListShowAct;
import com.torlavex.customer.mode.ExpressCommpanyListModel;
import com.torlavex.customer.mode.ExpressComypanyModel;
import com.torlavex.customer.mode.SendGetAddressModel;
import com.torlavex.customer.sqlite.UseSQLite;
import com.torlavex.customer.utils.BtnUtils;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.wholevar.WholeMethod;
import com.torlavex.customer.widget.PickTimePopuWindow;
import com.framework.MyGridView;
import com.renvotec.view.wheelview.JudgeDate;
import com.renvotec.view.wheelview.ScreenInfo;
import com.renvotec.view.wheelview.WheelMain;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToadayExpressActivity extends BaseActivity {

    /**
     * The two titles also serve as mode markers: initView compares cellType with the same-city
     * text to decide whether the pickup-time group is shown.
     */
    private final String CELL_EXPRESS_STYLE_TODAY = "同城直达";
	private final String CELL_EXPRESS_STYLE_NOMEAL = "一键快递";

    private final static int REQUEST_CODE_START = 1000;
	private final static int REQUEST_CODE_TARGET = 1001;
	private NameAddressItem name_address_item;
	private AddressItem address_send_item ,address_add_item;

    private Button title_right_finish;
    private AddressListView address_send_list;
    private MyGridView gridView;
    private RadioButton nightTime,urgentTime,normalTime,timingTime;
    private TextView summon_pickup_time_normal_tv, summon_pickup_time_normal_value_tv,
            summon_pickup_time_urgent_tv, summon_pickup_time_urgent_value_tv, summon_pickup_time_night_tv,
            summon_pickup_time_night_value_tv, summon_pickup_time_timing_tv, summon_pickup_time_timing_value_tv;
    private RadioGroup summon_pick_time_rg;
    
	/**
	 * onActivityResult tells the pickup-address result from the delivery-address result by these
	 * two request codes.
	 */
	private static final int REQUEST_CODE_RECEIVE = 101;// 接件
	private static final int REQUEST_CODE_SEND = 102;// 送件

	private String cellType = CELL_EXPRESS_STYLE_TODAY;
	/**
	 * Sent as ExpressType, it also picks the order endpoint and, when "1", makes
	 * GetExpressCompanyListRequeset blank pickType.
	 */
	private String expressType = "1";
	/**
	 * Holds "yyyy-MM-dd HH:mm:ss" text once updataPickStatue or the wheel sets it; the type
	 * handlers reset it to "" when the type changes, and summonCourier rejects an empty value
	 * unless pickType is "1".
	 */
	private String TakeExpressTime = "1";
	/**
	 * Follows the clicked radio: "1" normalTime, "2" urgentTime, "3" nightTime, "4" timingTime; ""
	 * means no usable type, and pickupTime parses it as an int, so it must be numeric when the
	 * wheel opens.
	 */
	private String pickType = "1";
	/**
	 * The pickup address, taken from the user's saved address or a SelectAddress result;
	 * summonCourier needs it non-null with a non-empty area id.
	 */
	private CommonlyAddress receiveAddress;

	private RelativeLayout buy_to_add;
    private View parent;
    protected PickTimePopuWindow pickTimePopuWindow;
    /**
     * Used only in pickupTime, to read nightTime's text when that text is a bare date.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    WheelMain wheelMain;
    /**
     * Set by updataPickStatue: 2 while the chosen type can still be booked, 3 once its cutoff has
     * passed; it keeps its last value between calls, so handlers that read it without recomputing
     * see the previous check.
     */
    private int canPick;

    /**
     * Delivery addresses; replaced in onActivityResult, resynced from the list view on removal,
     * and read again from the view in summonCourier.
     */
    private ArrayList<SendGetAddressModel> sendGetAddressModelArrayList = new ArrayList<SendGetAddressModel>();
    private RadioGroup express_weight_rg;
    private ExpressCompanyAdapter expressCompanyAdapter;

    /**
     * Backing list of the company grid; after a successful fetch, index 0 is the "随机" entry with
     * an empty company id, and the selected entries' ids form CompanyIds.
     */
    ArrayList<ExpressComypanyModel> expressComypanyList = new ArrayList<ExpressComypanyModel>();
    /**
     * Filled from SysConfig in fillView; the title is reused in the timing radio label and in the
     * timing toasts.
     */
    private String timing_title = "", timing_remark = "";

    /**
     * Static goods state: the list data is cleared in initView and read by getProductJsonStr when
     * the order is built.
     */
    public static ListView goods_list;
    public static List<Map<String, Object>> goods_list_data = new ArrayList<Map<String, Object>>();
   	public static GoodsListAdapter glAdapter;
   	/**
   	 * us deletes all stored goods after a successful order and when the back key is pressed.
   	 */
   	public static UseSQLite us = null;
    
    @Override
	public void initData() {
		pickType = "1";
		// Only the exact same-city text selects mode "1"; any other extra value selects mode "2".
		if(this.getIntent().getStringExtra("express").equals("同城直达")){
			cellType = CELL_EXPRESS_STYLE_TODAY;
			expressType = "1";
	   	}else {
	   		cellType = CELL_EXPRESS_STYLE_NOMEAL;
			expressType = "2";
	   	}
	}

	@Override
	public void initView() {
	    setContentView(R.layout.cell_express_man_activity);
        
        // Reassigned to the static field on every creation, so the most recent instance's helper
        // is the one the order callback and onKeyDown use.
        us = new UseSQLite(this);
	    
		head_title_tv = (TextView) this.findViewById(R.id.head_title_tv);
		head_title_tv.setText(cellType);
		
	    title_right_finish = (Button) findViewById(R.id.title_bar_right_finish);
        title_right_finish.setVisibility(View.VISIBLE);
        
        address_add_item = (AddressItem) findViewById(R.id.address_add_item);address_add_item.setTv_address("请添加取件地址");
		name_address_item = (NameAddressItem) findViewById(R.id.name_address_item);name_address_item.setVisibility(View.GONE);
		address_send_item = (AddressItem) findViewById(R.id.address_send_item);address_send_item.setTv_address("请添加送件地址");
		address_send_list = (AddressListView) findViewById(R.id.address_send_list);
		
		// count is the number of rows left after a removal; the list is reread from the view so
		// summonCourier and the next merge in onActivityResult see the removal.
		address_send_list.setOnRemoveLister(new AddressListView.OnRemoveLister(){
			public void RemoveLister(int count) {
				
				 if (count  == 0){
  					 address_send_item.setTv_address("请选择送件地址"); 				
  			        } else
  			        	address_send_item.setTv_address("送件地址");
				sendGetAddressModelArrayList = address_send_list.getAddressListData();
			}

		});

         /*时间选择*/
        summon_pick_time_rg = (RadioGroup) findViewById(R.id.summon_pick_time_rg);
        nightTime = (RadioButton) findViewById(R.id.summon_pickup_time_night_tv);
		urgentTime = (RadioButton) findViewById(R.id.summon_pickup_time_urgent_tv);
		normalTime = (RadioButton) findViewById(R.id.summon_pickup_time_normal_tv);
		timingTime = (RadioButton) findViewById(R.id.summon_pickup_time_timing_tv);

        summon_pick_time_rg = (RadioGroup) findViewById(R.id.summon_pick_time_rg);
        // Runs after the four radios are found, because it checks one of them depending on
        // canPick.
        initPickTimeView();

        parent = findViewById(R.id.linear_express);
        // The popup's buttons report to itemsOnClick; it must exist before pickupTime uses its
        // menu view.
        pickTimePopuWindow = new PickTimePopuWindow(mContext,itemsOnClick);
        // These ids are the same as the radios above, so each TextView field and the matching
        // RadioButton field refer to the same widget, and fillView's config labels become the
        // radio texts.
        summon_pickup_time_normal_tv = (TextView) findViewById(R.id.summon_pickup_time_normal_tv);
        summon_pickup_time_normal_value_tv = (TextView) findViewById(R.id.summon_pickup_time_normal_value_tv);
        summon_pickup_time_urgent_tv = (TextView) findViewById(R.id.summon_pickup_time_urgent_tv);
        summon_pickup_time_urgent_value_tv = (TextView) findViewById(R.id.summon_pickup_time_urgent_value_tv);
        summon_pickup_time_night_tv = (TextView) findViewById(R.id.summon_pickup_time_night_tv);
		summon_pickup_time_night_value_tv = (TextView) findViewById(R.id.summon_pickup_time_night_value_tv);
        summon_pickup_time_timing_tv = (TextView) findViewById(R.id.summon_pickup_time_timing_tv);
        summon_pickup_time_timing_value_tv = (TextView) findViewById(R.id.summon_pickup_time_timing_value_tv);
        
        gridView = (MyGridView) findViewById(R.id.gridView);
        
        // Same-city orders have no pickup-time choice; their pickType is blanked by
        // GetExpressCompanyListRequeset instead.
        if(cellType.equals("同城直达")){
        	summon_pick_time_rg.setVisibility(View.GONE);
        }else{
        	summon_pick_time_rg.setVisibility(View.VISIBLE);
        }
        
        // The adapter must exist before the request, since its success callback calls
        // notifyDataSetChanged on it.
        ExpressCompanyDataInit();
        GetExpressCompanyListRequeset();
        
        buy_to_add = (RelativeLayout)findViewById(R.id.buy_to_add);
        buy_to_add.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				startActivity(new Intent(ToadayExpressActivity.this, GoodsListShowAct.class));
			}
		});
        goods_list = (ListView)findViewById(R.id.goods_list);
        // The static goods list is emptied on each creation, so goods from an earlier screen are
        // not shown or sent.
        goods_list_data.clear();
        fillGoodsAdapter();
        desiredWidth = View.MeasureSpec.makeMeasureSpec(goods_list.getWidth(), View.MeasureSpec.AT_MOST);
        // Sizes the goods list to its current rows, which are none at this point.
        WholeMethod.setListViewHeightBasedOnChildren(goods_list, desiredWidth);
	}

	@Override
	public void setListener() {

	}
	
   /**
    * Binds a new adapter over the static goods data; the adapter is kept in a static field.
    */
   private void fillGoodsAdapter()
	{
		glAdapter = new GoodsListAdapter(this, goods_list_data);
		goods_list.setAdapter(glAdapter);
	}
   
	static int desiredWidth;
	@Override
	public void fillView() {
		// Runs before the listeners are set so the add item and the name item already have the
		// right visibility.
		loadReceiveAddress();
		
		// The three pickup routes all open SelectAddress under REQUEST_CODE_RECEIVE; only the name
		// item passes the current receiveAddress as selectedArea, and this first route passes no
		// "type".
		address_add_item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectedArea", null);
				bundle.putInt("doWhate", 0);
				UIHelper.startActivityForResult(ToadayExpressActivity.this,SelectAddress.class, REQUEST_CODE_RECEIVE, bundle);
			}
		});
		
    	address_add_item.getImg_btn_add().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectedArea", null);
				bundle.putString("type", "1");
				bundle.putInt("doWhate", 0);
				UIHelper.startActivityForResult(ToadayExpressActivity.this,SelectAddress.class, REQUEST_CODE_RECEIVE, bundle);
			}
		});
    	name_address_item.getRelative_name_adress_item().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectedArea", receiveAddress);
				bundle.putString("type", "1");
				bundle.putInt("doWhate", 0);
				UIHelper.startActivityForResult(ToadayExpressActivity.this,SelectAddress.class, REQUEST_CODE_RECEIVE, bundle);
			}
		});
    	// Both delivery entry points pass expressType as "type" and return under
    	// REQUEST_CODE_SEND.
    	address_send_item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("type", expressType);
				UIHelper.startActivityForResult(ToadayExpressActivity.this,SendAddressActivity.class, REQUEST_CODE_SEND,bundle);
			}
		});
    	address_send_item.getImg_btn_add().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("type", expressType);
				UIHelper.startActivityForResult(ToadayExpressActivity.this,SendAddressActivity.class, REQUEST_CODE_SEND,bundle);
			}
		});

        // The night title is not set here; updataPickStatue writes it into nightTime's label after
        // 17:00.
        summon_pickup_time_normal_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NORMAL_PICKUP.getValue()));
        summon_pickup_time_normal_value_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NORMAL_PICKUP_REMARK.getValue()));
        summon_pickup_time_urgent_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_URGENT_PICKUP.getValue()));
        summon_pickup_time_urgent_value_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_URGENT_PICKUP_REMARK.getValue()));
        summon_pickup_time_night_value_tv.setText(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NIGHT_PICKUP_REMARK.getValue()));
        timing_title = SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_TIMING_PICKUP.getValue());
        summon_pickup_time_timing_tv.setText(timing_title);
        timing_remark = SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_TIMING_PICKUP_REMARK.getValue());
        summon_pickup_time_timing_value_tv.setText(timing_remark);

	}

    /**
     * Dispatches on view id: each type branch sets pickType, may refetch companies for the new
     * type, and opens the time wheel for urgent, night and timing; the finish button submits.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.summon_pickup_time_normal_tv:
                // pickType is set to "1" before the check so updataPickStatue applies the 17:00
                // rule rather than the timing end hour.
                pickType = "1";
                updataPickStatue();
                if (canPick == 3) {
					pickType = "";
                    UIHelper.ToastMessage(mContext, "已经过了正常取件时间，请提前60分钟预约");
                    normalTime.setChecked(false);
                }else {
                	urgentTime.setText("加急取件");
        			nightTime.setText("夜间取件");
        			// Normal pickup needs no time, so TakeExpressTime is blanked; summonCourier
        			// allows that only for pickType "1".
        			TakeExpressTime = "";
					GetExpressCompanyListRequeset();

    			}
                break;
            case R.id.summon_pickup_time_urgent_tv:
                // canPick comes from the last updataPickStatue call; when it is 3 the night radio
                // is checked instead and nothing else changes.
                if (canPick == 3) {
                    UIHelper.ToastMessage(mContext, "已经过了加急取件时间，请提前60分钟预约");
                    nightTime.setChecked(true);
                    return;
                }
                // Keeps the earlier confirmed time only when urgent was already the chosen type;
                // switching from another type clears it.
                if(!pickType.equals("2")){
                	TakeExpressTime = "";
                }
                pickType = "2";
                nightTime.setText("夜间取件");
                GetExpressCompanyListRequeset();
                pickupTime(v);
                break;
            case R.id.summon_pickup_time_night_tv:
            	// As with urgent, a time is kept only when night was already selected.
            	if(!pickType.equals("3")){
                	TakeExpressTime = "";
                }
            	pickType = "3";
            	urgentTime.setText("加急取件");
        		GetExpressCompanyListRequeset();
            	pickupTime(v);
                break;
            case R.id.summon_pickup_time_timing_tv:
                // pickType "4" is set first so updataPickStatue compares against the timing end
                // hour; for example, with an end hour of 18, at 18:05 the check 19 > 18 gives
                // canPick 3 and the radio is unchecked.
                pickType = "4";
                updataPickStatue();
                if (canPick == 3) {
                    pickType = "";
                    timingTime.setChecked(false);
                    UIHelper.ToastMessage(mContext, MessageFormat.format("已经超过了{0}时间，请提前60分钟预约", timing_title));
                } else {
                	timingTime.setText(timing_title);
        			GetExpressCompanyListRequeset();
        			pickupTime(v);
                }
                break;
            case R.id.title_bar_right_finish:
            	// summonCourier runs only when isNotFastDoubleClick() returns true.
            	if (BtnUtils.getInstance().isNotFastDoubleClick()) {				
                summonCourier();
            	}
                break;
            default:
               
            	break;
        }
    }

    /**
     * 初始化取货时间选择列表
     */
    private void initPickTimeView() {
        // pickType starts as "1", so this check always takes the 17:00 branch, which sets canPick
        // to 2 or 3, never leaving it at 0.
        updataPickStatue();
        switch (canPick) {
            case 2:
                pickType = "1";
                normalTime.setChecked(true);
                break;
            case 3:
                // After the cutoff, timing becomes the default type instead of normal.
                pickType = "4";
                timingTime.setChecked(true);
                break;
        }
    }

    /**
     * For timing, canPick becomes 3 when the current hour plus one is above the configured end
     * hour. For other types, before 17:00 it is 2 and nothing else changes; from 17:00 it sets a
     * night slot in TakeExpressTime and nightTime's label and makes canPick 3.
     */
    private void updataPickStatue() {
        Calendar c = Calendar.getInstance();
        int startYear = c.get(Calendar.YEAR);
        int startMonth = c.get(Calendar.MONTH) + 1;
        int startDay = c.get(Calendar.DAY_OF_MONTH);
        int startHour = c.get(Calendar.HOUR_OF_DAY);
        int startMininte = c.get(Calendar.MINUTE);
		StringBuilder sb=new StringBuilder();
		String night_show = SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_NIGHT_PICKUP.getValue());
        if(pickType.equals("4")){
	        canPick = 2;
	        int end_timing_time = Integer.parseInt(SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_TIMING_PICKUP_END_TIME.getValue()));
	        if (startHour + 1 > end_timing_time) {
	            //已经结束定时取件
	            canPick = 3;
	        }
        }else{
	        if (startHour >= 17) {
	            // Before half past, the slot is one hour ahead at :30. For example, 17:10 becomes
	            // 18:10, giving "…18:30:00" and a label ending "18:30".
	            if(startMininte < 30){
	            	// Calendar.add rolls the date forward when the hour passes midnight, so the
	            	// year, month and day are read again afterwards.
	            	c.add(Calendar.HOUR_OF_DAY,1);
	                startYear = c.get(Calendar.YEAR);
	                startMonth = c.get(Calendar.MONTH) + 1;
	                startDay = c.get(Calendar.DAY_OF_MONTH);
	                startHour = c.get(Calendar.HOUR_OF_DAY);
	                startMininte = c.get(Calendar.MINUTE);
	                String strMonth ,strDay, strHour, strMin;
	                 if (startMonth < 10) {
	                 	strMonth = "0" + startMonth;
	                 }else{
	                 	strMonth = "" + startMonth;   	
	                 }
	                 
	                 if (startDay < 10) {
	                 	strDay = "0" + startDay;
	                 }else{
	                 	strDay = "" + startDay;   	
	                 }
	                 
	                 if (startHour < 10) {
	                 	strHour = "0" + startHour;
	                 }else{
	                 	strHour = "" + startHour;   	
	                 } 
	                 
	                 if (startMininte < 10) {
	                 	strMin = "0" + startMininte;
	                 }else{
	                 	strMin = "" + startMininte;   	
	                 }
	                 
	                 // Seconds are fixed at 00, and the minute is the literal slot value, not the
	                 // clock's minute.
	                 sb.append(c.get(Calendar.YEAR)).append("-")
	                .append(strMonth).append("-").append(strDay)
	                .append(" ").append(strHour).append(":").append("30").append(":00");
	                // The label uses the raw hour without zero padding, for example "1:30" rather
	                // than "01:30".
	                nightTime.setText(night_show + "  "+c.get(Calendar.HOUR_OF_DAY )+":30");
	                TakeExpressTime = sb.toString();
	            }else{
	            	// From half past, the slot is two hours ahead on the hour. For example, 17:45
	            	// becomes 19:45, giving "…19:00:00"; 23:50 moves to the next day's "01:00:00".
	            	c.add(Calendar.HOUR_OF_DAY,2);
	                startYear = c.get(Calendar.YEAR);
	                startMonth = c.get(Calendar.MONTH) + 1;
	                startDay = c.get(Calendar.DAY_OF_MONTH);
	                startHour = c.get(Calendar.HOUR_OF_DAY);
	                startMininte = c.get(Calendar.MINUTE);
	                String strMonth ,strDay, strHour, strMin;
	                if (startMonth < 10) {
	                 	strMonth = "0" + startMonth;
	                 }else{
	                 	strMonth = "" + startMonth;   	
	                 }
	                 
	                 if (startDay < 10) {
	                 	strDay = "0" + startDay;
	                 }else{
	                 	strDay = "" + startDay;   	
	                 }
	                 
	                 if (startHour < 10) {
	                 	strHour = "0" + startHour;
	                 }else{
	                 	strHour = "" + startHour;   	
	                 } 
	                 
	                 if (startMininte < 10) {
	                 	strMin = "0" + startMininte;
	                 }else{
	                 	strMin = "" + startMininte;   	
	                 }	                 
	                sb.append(c.get(Calendar.YEAR)).append("-")
	                .append(strMonth).append("-").append(strDay)
	                .append(" ").append(strHour).append(":").append("00").append(":00");
	                nightTime.setText( night_show + "  "+c.get(Calendar.HOUR_OF_DAY )+":00");
	                TakeExpressTime = sb.toString();
	            }
	            canPick = 3;            
	        } else {
	            canPick = 2;
	        }
        }      	
    }

    /**
     * Builds a wheel on the popup's view and starts it at the current time, or at the date in
     * nightTime's label when that label parses as yyyy-MM-dd; pickType is passed as an int, so
     * this runs only after it is set to "2", "3" or "4".
     */
    private void pickupTime(View view) {
        ScreenInfo screenInfo = new ScreenInfo(mContext);
        wheelMain = new WheelMain(pickTimePopuWindow.getmMenuView());
        wheelMain.screenheight = screenInfo.getHeight();
        String time = nightTime.getText().toString();
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Calendar.MONTH is zero-based and is passed on without adding one.
        wheelMain.initDateTimePicker(year, month, day, hour, minute,Integer.valueOf(pickType));
        pickTimePopuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -10);
    }
    
    /**
     * Handles the wheel popup's buttons; cancel and a valid confirm fall through to dismiss, while
     * a rejected confirm returns early and leaves the popup open.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pick_time_cancel_tv:
                    // Cancel changes nothing when a time is already held; otherwise it falls back
                    // to night after the cutoff, or to normal with the default labels.
                    if (StringUtils.isEmpty(TakeExpressTime)) {
                        if (canPick == 3) {
                            nightTime.setChecked(true);
							pickType = "3";
                        } else {
                            normalTime.setChecked(true);
                            pickType = "1";
                            urgentTime.setText("加急取件");
                            nightTime.setText("夜间取件");
                        }
                    }
                    break;
                case R.id.pick_time_sure_tv:
                    if (pickType.equals("3")) {
		            	// getTimeShow returns "-1" for an invalid choice and an empty value for
		            	// one under 60 minutes ahead; each branch checks "-1" first and resets to
		            	// normal pickup.
		            	if(wheelMain.getTimeShow(pickType).equals("-1")){
		            		UIHelper.ToastMessage(mContext, "请选择正确的夜间取件时间");
		              	    normalTime.setChecked(true);
		              	    pickType = "1";
	       		            return ;
		            	}
        				// 判断提前60分钟夜间取件
        				if (StringUtils.isEmpty(wheelMain.getTimeShow(pickType))) {
        					UIHelper.ToastMessage(mContext, "请选择至少提前60分钟的取件时间");
        					// pickType is "3" inside this branch, so only the night radio is
        					// checked again.
        					if (pickType.equals("1")) {
        						normalTime.setChecked(true);
        					} else if (pickType.equals("2")) {
        						urgentTime.setChecked(true);
        					} else if (pickType.equals("3")) {
        						nightTime.setChecked(true);
        					}
        					return;
        				}
        				String str_nightTime = wheelMain.getTimeShow(pickType);
        				nightTime.setText("夜间取件" + "  " + str_nightTime);
           			 	MyLog.d("api_夜间取件choice_time="+str_nightTime);
                	} else if (pickType.equals("2")) {
                		if(wheelMain.getTimeShow(pickType).equals("-1")){
        					UIHelper.ToastMessage(mContext, "请选择正确的加急取件时间");
            	    		normalTime.setChecked(true);
            	    		pickType = "1";
        	            	return ;
            	    	}
        				// 判断提前60分钟
        				if (StringUtils.isEmpty(wheelMain.getTimeShow(pickType))) {
        					UIHelper.ToastMessage(mContext, "请选择至少提前60分钟的取件时间");					
        					normalTime.setChecked(true);
            				pickType = "1";    	
        					return;
        				}	
            			urgentTime.setText("加急取件" + " " + wheelMain.getTimeShow(pickType));
                    	MyLog.d("api_加急取件choice_time="+ wheelMain.getTimeShow(pickType));
                    } else if (pickType.equals("4")) {
                    	if (wheelMain.getTimeShow(pickType).equals("-1")) {
                    		UIHelper.ToastMessage(mContext, MessageFormat.format("请选择正确的{0}时间", timing_title));
            	    		normalTime.setChecked(true);
                    		pickType = "1";
        	            	return ;            	    			
            	    	}
        				// 判断提前60分钟
        				if (StringUtils.isEmpty(wheelMain.getTimeShow(pickType))) {
        					UIHelper.ToastMessage(mContext, "请选择至少提前60分钟的取件时间");
        					normalTime.setChecked(true);
        					pickType = "1";
        					return;
        				}
        				timingTime.setText(MessageFormat.format("{0} {1}",timing_title, wheelMain.getTimeShow(pickType)));
        			}
                	// The branches above only change labels; the value sent later is the wheel's
                	// full time, which is also stored for any other pickType.
                	TakeExpressTime = wheelMain.getTime();
                	MyLog.d("api_选择时间TakeExpressTime="+wheelMain.getTime());                	
                    break;
                default:
                    break;
            }
            pickTimePopuWindow.dismiss();
        }
    };
    
    /**
     * 获取可用快递公司
     */
    public void GetExpressCompanyListRequeset() {
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        String url = URLS.FIND_AVAL_COMPANY;
        if(expressType.equals("1")){
        	pickType = "";
        }
        url = MessageFormat.format("{0}?ExpressType={1}&PickupType={2}", url, expressType, pickType);
        MyLog.d("api_url="+ url);
        http.send(HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            MessageResult result = MessageResult.parse(responseInfo.result);
                            MyLog.d("api_onSuccess="+responseInfo.result.toString());
                            if (result != null) {
                                if (result.getCode() == 0) {
	                        		String info = result.getData();
	                        		// The list is rebuilt only on code 0; other codes and parse
	                        		// exceptions leave the previous entries as they were, with no
	                        		// message.
	                        		expressComypanyList.clear();
	                        		// The leading "随机" entry starts selected with an empty id.
	                        		// When it is the only choice, the joined ids are "," and
	                        		// CompanyIds is sent as "".
	                        		ExpressComypanyModel model = new ExpressComypanyModel();
	                        		model.setCompanyId("");
	                        		model.setShorName("随机");
	                        		model.setIsSeletor(true);
	                        		ExpressCommpanyListModel modellist = ExpressCommpanyListModel.parse(info);
	                        		expressComypanyList.add(model);
	                        		expressComypanyList.addAll(modellist.getList());
	                        		expressCompanyAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UIHelper.ToastMessage(mContext, R.string.net_work_error);
                    }
                });
    }


    /**
     * Checks in this order and stops at the first failure with a toast: pickup address, at least
     * one delivery address, a time (unless pickType is "1"), a type in mode "2", at least one
     * selected company, and the same-city time window; then it posts the order.
     */
    private void summonCourier() {
        if (receiveAddress == null || TextUtils.isEmpty(receiveAddress.getAreaId())) {
            UIHelper.ToastMessage(mContext, "请添加取件地址");
            return;
        }
        sendGetAddressModelArrayList = address_send_list.getAddressListData();
        if(sendGetAddressModelArrayList ==null || sendGetAddressModelArrayList.size() ==0){
        	UIHelper.ToastMessage(mContext, "请选择送件地址");
        	return;
        }
        if(StringUtils.isEmpty(TakeExpressTime) && !pickType.equals("1")){
        	 UIHelper.ToastMessage(mContext, "请选择取件时间");
        	 return;
        }

        if (expressType.equals("2") && TextUtils.isEmpty(pickType)) {
            UIHelper.ToastMessage(mContext, "请选择取件类型");
            return;
        }
        StringBuffer endAreaid = new StringBuffer("");
        StringBuffer addressDetail = new StringBuffer("");
        StringBuffer contactName=new StringBuffer("");
        for (int i = 0; i < sendGetAddressModelArrayList.size(); i++) {
        	// Ids are joined with a leading comma that replaceFirst removes, for example ",11,12"
        	// becomes "11,12".
        	endAreaid.append(",").append(sendGetAddressModelArrayList.get(i).getUserDeliveryAddressId());
        }
        MyLog.d("api_endAreaid="+ endAreaid.toString().replaceFirst(",", ""));
        
        if(expressComypanyList == null || expressComypanyList.size() == 0){
        	UIHelper.ToastMessage(mContext, "请选择快递公司");
        	return;
        }
        
        StringBuffer expressList = new StringBuffer("");
        for (int i = 0; i < expressComypanyList.size(); i++) {			
			if (expressComypanyList.get(i).isSeletor()) {
				expressList.append(",").append(expressComypanyList.get(i).getCompanyId());
			}
		}
        MyLog.d("api_expressList="+ expressList.toString().replaceFirst(",", ""));
        // The check is made before the leading comma is removed, so a lone empty id still passes.
        if(TextUtils.isEmpty(expressList.toString())){        	
        	UIHelper.ToastMessage(mContext, "请选择快递公司");
            return;
        }

        //判断同城直达时间
        if(expressType.equals("1")){
	    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	        String time = sdf.format(new Date());
	    	String[] arrayTime = time.split(":");
	    	// The value is minutes since midnight, despite its name; for example, 15:40 gives 940.
	    	Integer seconds = Integer.parseInt(arrayTime[0])*60+Integer.parseInt(arrayTime[1]);
	    	String startTime =SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_INTRACITY_PICKUP_START_TIME.getValue());
			String[] arrayStartTime = startTime.split(":");
			Integer startSeconds = 0;
			// The config may be "H" or "H:mm"; "16" gives 960 and "8:30" gives 510. Both bounds
			// are inclusive.
			if(arrayStartTime.length > 1)
				startSeconds = Integer.parseInt(arrayStartTime[0])*60+Integer.parseInt(arrayStartTime[1]);
			else
				startSeconds = Integer.parseInt(arrayStartTime[0])*60;
	        String endTime = SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_INTRACITY_PICKUP_END_TIME.getValue());
	        String[] arrayEndTime = endTime.split(":");
	        Integer endSeconds = 0;
	        if(arrayEndTime.length>1)
	        	endSeconds = Integer.parseInt(arrayEndTime[0])*60+Integer.parseInt(arrayEndTime[1]);
	        else
	        	endSeconds = Integer.parseInt(arrayEndTime[0])*60;
	        if(seconds < startSeconds || seconds > endSeconds )
	        {
	        	// The message text is fixed and does not follow the configured end time.
	        	UIHelper.ToastMessage(mContext, "请在当日16点之前使用同城直达",Toast.LENGTH_LONG);
	        	return ;
	        }
        }
        
        

        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        params.addBodyParameter("ExpressType", expressType);
        params.addBodyParameter("UserAddressId", String.valueOf(receiveAddress.getUserAddressId()));
        params.addBodyParameter("UserDeliveryAddressIds", endAreaid.toString().replaceFirst(",", ""));
        params.addBodyParameter("CompanyIds", expressList.toString().replaceFirst(",", ""));
        params.addBodyParameter("TakeExpressTime", TakeExpressTime);
        params.addBodyParameter("PickType", pickType);
        // Timing orders also carry the client's current time and the short form of the chosen
        // pickup time.
        if(pickType.equals("4")){
        	String now = DateUtil.getNowDate(DateUtil.YYYYMMDDHHMMSS);
        	params.addBodyParameter("ClientTime",now );//当前时间
    		params.addBodyParameter("TimingPickupTime", DateUtil.getShortTime(TakeExpressTime));//取件时间
        }
        // ProductJsonStr is sent as "" when there are no goods.
        params.addBodyParameter("ProductJsonStr", "" + getProductJsonStr(goods_list_data));
        String url;
        
        // The mode decides which endpoint receives the same parameters.
        if(expressType.equals("1"))
        {
        	url = URLS.CALL_COURIER_NEW_city;
        }
        else
        {
        	url = URLS.CALL_COURIER_NEW;
        }
        MyLog.d("api_url="+url +"__ExpressType="+expressType + "__PickType="+pickType);
        http.send(HttpRequest.HttpMethod.POST,
        		url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The code-0, other-code, exception and failure paths below dismiss
                        // dialog; the login-conflict path and a null result do not.
                        loadIng("亲，正在召唤快递员哦", false);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            MessageResult result = MessageResult.parse(responseInfo.result);
                            MyLog.d("api_onSuccess="+responseInfo.result.toString());
                            if (result != null) {
                                if (result.getCode() == 0) {
                                	String info = result.getData();
                                	ExpressTest model = ExpressTest.parse(info);   
                                	dialog.dismiss();
                                    // On success the stored goods are cleared, the order list
                                    // opens with the same type, and this screen finishes.
                                    int len = us.goodsDeleteAll();
                                    Log.v("deletelen=", ""+len);
                               	 	Bundle bundle = new Bundle();
                        			bundle.putString("type", expressType);
									UIHelper.startActivity(mContext, OrderListActivity.class,bundle);
                        			finish();
                                } else if (result.getCode() == Constant.LOGIN_CONFLICT) {
                                    UIHelper.startActivity(mContext, LoginConflict.class);
                                } else {
                                	dialog.dismiss();
                                    UIHelper.ToastMessage(mContext, result.getMsg());
                                }
                            }
                        } catch (Exception e) {
                        	dialog.dismiss();
                            UIHelper.ToastMessage(mContext, R.string.net_work_error);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	dialog.dismiss();
                        UIHelper.ToastMessage(mContext, R.string.net_work_error);
                    }
                });

    }
	/**
	 * Pickup results replace receiveAddress and redraw it. Delivery results replace the list in
	 * mode "1" and are merged through getCommonSendAddressList in mode "2"; the list view and its
	 * label are then refreshed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_RECEIVE && data != null) {
			receiveAddress = (CommonlyAddress) data.getSerializableExtra("startAddress");
			MyLog.d("api_onResult_取件地址="+ receiveAddress.toString());
			loadReceiveAddress();
		}
		if (requestCode == REQUEST_CODE_SEND && data != null) {
			ArrayList<SendGetAddressModel> tList = data.getParcelableArrayListExtra("sendAddressList");
			if(tList!=null){
        			MyLog.d("api_onResult_送件地址="+ tList.toString());
        		}
			 // When the returned list is null, the current list is kept but still pushed back into
			 // the view.
			 if(sendGetAddressModelArrayList!=null && tList!=null){
				if(expressType.equals("1")){
					sendGetAddressModelArrayList = new ArrayList<SendGetAddressModel>();
					sendGetAddressModelArrayList.addAll(tList);
				} else {
					sendGetAddressModelArrayList = getCommonSendAddressList(sendGetAddressModelArrayList, tList);
				}
        			   			    		
	        	} else if(sendGetAddressModelArrayList==null && tList != null){
	        		sendGetAddressModelArrayList = new ArrayList<SendGetAddressModel>();
	        		sendGetAddressModelArrayList.addAll(tList);
	        	}
			findViewById(R.id.view_split_line).setVisibility(View.VISIBLE);
			address_send_list.setAddressListDataInit(true, sendGetAddressModelArrayList);
			if (sendGetAddressModelArrayList.size() > 0){
				address_send_item.setTv_address("送件地址");				
	        } else
	        	address_send_item.setTv_address("请选择送件地址");
		}
	}

	/**
	 * A chosen address takes priority; the user's saved address is used only when none is chosen
	 * yet. With no address, the add prompt is shown instead of the name item.
	 */
	private void loadReceiveAddress() {
		User user = MyApplication.getCurrentUser();
		if (receiveAddress == null && user != null) {
			receiveAddress = user.getAddress();
		}
		if (receiveAddress == null) {
			address_add_item.setVisibility(View.VISIBLE);
			name_address_item.setVisibility(View.GONE);
		} else {
			address_add_item.setVisibility(View.GONE);
			name_address_item.setVisibility(View.VISIBLE);

			// Name and phone always come from the logged-in user, so this branch assumes getCurrentUser
			// returned a user.
			String nickName = user.getNickName();
			if (TextUtils.isEmpty(nickName)) {
				nickName = "";
			}
			String mobile = user.getMobile();
			if (TextUtils.isEmpty(mobile)) {
				mobile = "";
			}
			name_address_item.setTv_name_phone(nickName, mobile);
			StringBuffer addresss = new StringBuffer(receiveAddress.getAreaFullName()).append(receiveAddress.getRoadDetail());
			// Every "/" is removed from the joined text, so area "A/B/" with road "Road 1" shows
			// as "ABRoad 1".
			name_address_item.setTv_name_adress(addresss.toString().replace("/", ""));
		}
	}
	
    /**
     * Merges the returned addresses into the current ones by delivery id. Each returned item whose
     * id matches an existing one has its id overwritten with "1" in the caller's list, and items
     * marked "1" are not appended. For example, existing [5, 7] and returned [7, 9] give [5, 7,
     * 9], with the returned list now [1, 9].
     */
    public ArrayList<SendGetAddressModel> getCommonSendAddressList(ArrayList<SendGetAddressModel> addressList,ArrayList<SendGetAddressModel> list) {
    	ArrayList<SendGetAddressModel> tempList = new ArrayList<SendGetAddressModel>();
    	for(int i =0 ;i<addressList.size();i++){
    		for(int j = 0;j<list.size();j++){
    			if(!list.get(j).getUserDeliveryAddressId().equals("1")
    					&& addressList.get(i).getUserDeliveryAddressId().equals(list.get(j).getUserDeliveryAddressId())){
    		   			list.get(j).setUserDeliveryAddressId("1");
    		    	}
    		    }
    	}
    	MyLog.d("api_laddddlist="+addressList.toString());
    	MyLog.d("api_llist="+list.toString());
    	tempList.addAll(addressList);    	
    	for(int i = 0; i<list.size();i++){
    		if(!list.get(i).getUserDeliveryAddressId().equals("1")){
    			 tempList.add(list.get(i)); 
    		 }  		
    	}    	
    	MyLog.d("api_addrss_list="+addressList.toString());
    	return tempList;
    }

	/**
	 * Display names for addCompanyArray; these entries carry no company ids.
	 */
	private String[] companyArray={"随机",  "顺丰快递"  , "圆通快递", "中通快递","圆通快递", "中通快递","天天快递","韵达快递", "EMS"};

    /**
     * Appends one unselected entry per name to whatever is already in the list, then refreshes the
     * grid.
     */
    private void addCompanyArray() {
        for (int i = 0; i < companyArray.length; i++) {
            ExpressComypanyModel model = new ExpressComypanyModel();
            model.setIsSeletor(false);
            model.setShorName(companyArray[i]);
            expressComypanyList.add(model);
        }
        expressCompanyAdapter.notifyDataSetChanged();
    }

    /**
     * gridView must be found before this call; the field is set when declared, so the null branch
     * only matters if something clears it.
     */
    public void ExpressCompanyDataInit() {
        if (expressComypanyList == null) {
            expressComypanyList = new ArrayList<ExpressComypanyModel>();
        }
        expressCompanyAdapter = new ExpressCompanyAdapter();
        gridView.setAdapter(expressCompanyAdapter);
    }

    /**
     * Keeps "随机" and specific companies exclusive: checking index 0 unchecks every other entry,
     * and any change at another index unchecks index 0. Called only from a row's listener, so the
     * list has at least one entry.
     */
    private void CompayInit(int index) {
        if (expressComypanyList != null) {
            if (index == 0) {
                if (expressComypanyList.get(index).isSeletor()) {
                    for (int i = 1; i < expressComypanyList.size(); i++) {
                        expressComypanyList.get(i).setIsSeletor(false);
                    }
                }
                expressCompanyAdapter.notifyDataSetChanged();
            } else {
                if (expressComypanyList.get(0).isSeletor()) {
                    expressComypanyList.get(0).setIsSeletor(false);
                }
                expressCompanyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches the row's checkbox in the view tag so recycled rows skip findViewById.
     */
    private static class Holder {
        private CheckBox btn_express_name;

        public Holder(View baseView) {
            btn_express_name = (CheckBox) baseView.findViewById(R.id.btn_express_name);
        }
    }

    /**
     * Reads expressComypanyList directly, so any code that changes the list must call
     * notifyDataSetChanged afterwards.
     */
    public class ExpressCompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return expressComypanyList.size();
        }

        @Override
        public Object getItem(int position) {
            return expressComypanyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// The listener captures this position so the toggle updates the model of the row that
        	// was bound.
        	final int temp = position;
            ExpressComypanyModel model = (ExpressComypanyModel) getItem(position);
            Holder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.choice_express_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.btn_express_name.setText("" + model.getShorName());
            // The recycled row's old listener is taken off first, so checking it here fires nothing.
            holder.btn_express_name.setOnCheckedChangeListener(null);
            if (model.isSeletor()) {
                holder.btn_express_name.setChecked(true);
            } else {
                holder.btn_express_name.setChecked(false);
            }

            // The model is updated first, then CompayInit applies the exclusivity rule and redraws
            // the grid.
            holder.btn_express_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    expressComypanyList.get(temp).setIsSeletor(isChecked);
                    CompayInit(temp);
                }
            });
            return convertView;
        }

    }
    
	/**
	 * Turns each goods row into {"productId","productNum"} from its "goods_id" and "goods_count"
	 * values as strings; for example, {goods_id=3, goods_count=2} gives
	 * [{"productId":"3","productNum":"2"}]. A row missing either key throws on toString and is
	 * skipped, and an empty list gives "".
	 */
	public String getProductJsonStr(List<Map<String, Object>> my_data) {
		if(my_data.size() <= 0)
    	{
    		return "";
    	}
        
        JSONArray array = new JSONArray();
        for(int i = 0; i< my_data.size(); i++)
        {
			JSONObject map;
			try {
				map = new JSONObject();
				map.put("productId", my_data.get(i).get("goods_id").toString());
				map.put("productNum", my_data.get(i).get("goods_count").toString());
				array.put(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        return array.toString(); 
	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}
	/**
	 * The back key first deletes all stored goods, then the default handling runs; other keys go
	 * straight to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int len = us.goodsDeleteAll();
			Log.v("deletelen=", ""+len);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
