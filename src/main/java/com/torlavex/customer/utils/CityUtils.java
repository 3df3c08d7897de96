/*
 * Loads administrative area lists from the local xUtils database on background threads and posts
 * them to the caller's Handler. Each init method picks the Area table, or for PILOT_AREA the
 * PilotArea table, selects rows by ParentID ordered by PinYinName, and converts PilotArea rows to
 * Area objects. The list is sent as msg.obj with what 1 for province lists, 2 for cities and 3 for
 * districts. syncPilotArea refills the pilot table with each configured area plus its parent and
 * grandparent, so a pilot lookup at any level finds a whole chain. Exceptions are printed or
 * logged, and then no message is sent.
 */
package com.torlavex.customer.utils;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.domain.Area;
import com.torlavex.customer.domain.PilotArea;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CityUtils {

	/**所有市辖区次级行政区域*/
	public static final int AREA_ALL=1;
	
	/**开通区域所属超市次级行政区域*/
	public static final int PILOT_AREA=2;
	
	/**
	 * Receives every result message. A null handler makes sendMessage throw inside the try, so
	 * nothing is delivered.
	 */
	private Handler handler;
	public CityUtils(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * Always reads the Area table, with the fixed filter ParentID 7 and Type 2. It uses what 1,
	 * the same code as initProvince, so a handler cannot tell the two results apart by what.
	 */
	public void initProvinceAll(final int businessType){
		new Thread(){
			public void run() {
				try {
					DbUtils dbUtils = MyApplication.dbUtils;
					Class<Area> model = Area.class;
					List<Area> data = dbUtils.findAll(Selector
							.from(model)
							.where("ParentID", "=", 7).and("Type","=", 2)
							.orderBy("PinYinName",false));
					// The cast assumes findAll returns an ArrayList. Any other list type, or a
					// null result reaching toString, throws; the catch then swallows it and no
					// message is posted.
					ArrayList<Area> listArea = (ArrayList<Area>) data;
					MyLog.d("api_list_Area_All省份=" + listArea.toString());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = listArea;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Top-level rows are those with ParentID 1, in either table.
	 */
	public void initProvince(final int businessType){
		new Thread() {
			public void run() {
				try {
					DbUtils dbUtils = MyApplication.dbUtils;
					Class<?> model = Area.class;
					if(businessType == PILOT_AREA)
						model = PilotArea.class;					
					List<?> data = dbUtils.findAll(Selector
							.from(model)
							.where("ParentID", "=", 1)
							.orderBy("PinYinName",false));
					ArrayList<Area> listArea = null;
					//开通区域查询结果转换为通用行政区域
					if(businessType == PILOT_AREA)
					{
						ArrayList<PilotArea> listPilotArea = (ArrayList<PilotArea>) data;
						listArea = toArea(listPilotArea);
					}
					else
					{
						listArea = (ArrayList<Area>) data;
					}
					MyLog.d("api_list_Area省份=" + listArea.toString());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = listArea;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	
	/**
	 * Selects the children of the given id and posts them with what 2.
	 */
	public void initCities(final int id, final int businessType) {
		new Thread() {
			@Override
			public void run() {
				try {
					DbUtils dbUtils = MyApplication.dbUtils;
					Class<?> model = Area.class;
					if(businessType == PILOT_AREA)
						model = PilotArea.class;					
					List<?> data = dbUtils.findAll(Selector
							.from(model)
							.where("ParentID", "=", id)
							.orderBy("PinYinName",false));
					ArrayList<Area> listArea = null;
					//开通区域查询结果转换为通用行政区域
					if(businessType == PILOT_AREA)
					{
						ArrayList<PilotArea> listPilotArea = (ArrayList<PilotArea>) data;
						listArea = toArea(listPilotArea);
					}
					else
					{
						listArea = (ArrayList<Area>) data;
					}
					MyLog.d("api_list_Area省份码3=" + listArea.toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = listArea;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Runs the same query as initCities; only the what code, 3, differs.
	 */
	public void initDistricts(final int id, final int businessType) {
		new Thread() {
			@Override
			public void run() {
				try {
					DbUtils dbUtils = MyApplication.dbUtils;
					Class<?> model =  Area.class;
							if(businessType == PILOT_AREA)
								model = PilotArea.class;					
					List<?> data = dbUtils.findAll(Selector
							.from(model)
							.where("ParentID", "=", id)
							.orderBy("PinYinName",false));
					ArrayList<Area> listArea = null;
					//开通区域查询结果转换为通用行政区域
					if(businessType == PILOT_AREA)
					{
						ArrayList<PilotArea> listPilotArea = (ArrayList<PilotArea>) data;
						listArea = toArea(listPilotArea);
					}
					else
					{
						listArea = (ArrayList<Area>) data;
					}
					MyLog.d("api_list_Area区=" + listArea.toString());
					Message msg = new Message();
					msg.what = 3;
					msg.obj = listArea;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	
	
	/**
	 * Runs on the caller's thread, unlike the init methods. Returns the first row whose Name
	 * equals name, or null when none matches or the query throws.
	 */
	public static <T> T getAreaByName(String name,Class<T> clzss){
		T data = null;
		DbUtils dbUtils = MyApplication.dbUtils;
		try {
			data = dbUtils.findFirst(Selector.from(clzss).where("Name", "=", name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	/**
	 * 同步开通区域
	 * 检测本地数据库记录是否与系统配置一致
	 * 不一致则重新生成本地开通区域表
	 */
	public static void syncPilotArea()
	{
		new Thread() {
			
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void run() {
				try{
					DbUtils dbUtils = MyApplication.dbUtils;
					// The pilot table is created before any step, so the DELETE statements on it
					// below have a table to act on.
					dbUtils.createTableIfNotExist(PilotArea.class);
					//行政区域随系统配置下发，重新生成本地行政区域表
					List<Area> configArea = (List<Area>) SysConfig.getConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_AREA.getValue(), Area.class);
					// A null area config leaves the existing local area rows in place. Otherwise
					// the rows are deleted and replaced wholesale.
					if(configArea != null)
					{
						dbUtils.createTableIfNotExist(Area.class);
						dbUtils.execNonQuery("DELETE FROM TblArea");
						dbUtils.saveAll(configArea);
					}
					//从系统配置读取开通区域配置
					List listPilotArea = SysConfig.getArrayConfig(SysKeys.EnumSysConfig.APP_USER_PARAM_PILOT_AREASET.getValue(), List.class);
					// An empty pilot list clears the table and returns before the date stamp is
					// written. A null list carries on to the date check.
					if(listPilotArea != null && listPilotArea.size() == 0)
					{
						// 清空本地表
						dbUtils.execNonQuery("DELETE FROM TblPilotArea");
						return;
					}
					
					String cacheConfigDate = MyApplication.appConfig.getString("cache_sys_config_date", "");
					String cacheDBDate =  MyApplication.appConfig.getString("cache_sys_db_date","");
					
					//缓存日期与数据库日期不同时更新开通区域表
					if(cacheConfigDate.isEmpty() || !cacheConfigDate.equals(cacheDBDate))
					{
						//本地行政区域数据
						HashMap<Integer, Area> hashArea = new HashMap<Integer,Area>();
						// Areas indexed by AreaID let each parent step below be a single map
						// lookup.
						List<Area> listArea = dbUtils.findAll(Selector.from(Area.class));
						for(Area area : listArea)
						{
							hashArea.put(area.getAreaID(), area);
						}
						List<PilotArea> listPilot = new ArrayList<PilotArea>();
						HashMap<Integer, PilotArea> hashTempArea = new HashMap<Integer,PilotArea>();
						for(Object id : listPilotArea)
						{
							// HashMap matches by equals, so a configured id finds its area only
							// when it is an Integer equal to the key. Ids with no local area are
							// skipped.
							Area area = hashArea.get(id);
							if(area != null)
							{
								//市辖区
								if(!hashTempArea.containsKey(area.getAreaID()))
								{
									PilotArea pilot = toPilotArea(area);
									hashTempArea.put(pilot.getAreaID(), pilot);
									listPilot.add(pilot);
								}
								//市
								Area city = hashArea.get(area.getParentID());
								// A missing city ends the chain here, so the province is not
								// looked up either.
								if(city != null)
								{
									if(!hashTempArea.containsKey(city.getAreaID()))
									{
										PilotArea pilot = toPilotArea(city);
										hashTempArea.put(pilot.getAreaID(), pilot);
										listPilot.add(pilot);
									}
									//省
									Area province = hashArea.get(city.getParentID());
									if(province != null)
									{
										if(!hashTempArea.containsKey(province.getAreaID()))
										{
											PilotArea pilot = toPilotArea(province);
											hashTempArea.put(pilot.getAreaID(), pilot);
											listPilot.add(pilot);
										}
									}
								}
							}
						}
						// 清空本地表
						dbUtils.execNonQuery("DELETE FROM TblPilotArea");
						//重新插入
						dbUtils.saveAll(listPilot);
						
						//更新本地判断日期
						 String date = DateUtil.getFormatDate(new Date(),DateUtil.SHORT_ONLY_TO_DAY);
						 // The stamp is today's date formatted yyyy-MM-dd. A rebuild runs again
						 // only when the cached config date differs from it. commit writes
						 // synchronously.
						 SharedPreferences.Editor editor = MyApplication.appConfig.edit();
						 editor.putString("cache_sys_db_date", date);
						 editor.commit();
					}
				}
				catch(Exception e)
				{
					// Only the exception message is logged; String.valueOf turns a null message
					// into "null".
					Log.i("CityUtils", String.valueOf(e.getMessage()));
				}
			};
		}.start();		
	}
	
	
	/**
	 * 市辖区转换开通城市 对象
	 */
	private static PilotArea toPilotArea(Area area)
	{
		PilotArea pilotArea = new PilotArea();
		pilotArea.setAreaID(area.getAreaID());
		pilotArea.setName(area.getName());
		pilotArea.setFullName(area.getFullName());
		pilotArea.setPinYinName(area.getPinYinName());
		pilotArea.setParentID(area.getParentID());
		pilotArea.setTreeCode(area.getTreeCode());
		pilotArea.setType(area.getType());
		return pilotArea;
	}
	
	/**
	 * Builds a new list in the same order; an empty input gives an empty list.
	 */
	private static ArrayList<Area> toArea(ArrayList<PilotArea> listPilot){
		ArrayList<Area> listArea = new ArrayList<Area>();
		for(PilotArea pilot : listPilot)
		{
			Area area = new Area();
			area.setAreaID(pilot.getAreaID());
			area.setName(pilot.getName());
			area.setFullName(pilot.getFullName());
			area.setPinYinName(pilot.getPinYinName());
			area.setParentID(pilot.getParentID());
			area.setTreeCode(pilot.getTreeCode());
			area.setType(pilot.getType());
			listArea.add(area);
		}
		return listArea;
	}
}
