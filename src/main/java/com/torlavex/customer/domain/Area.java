/*
 * Plain bean that serves both as a row of the local TblArea table, mapped by xUtils, and as a
 * Serializable value passed between screens. Besides the table's own fields it carries six strings
 * for the names and ids of a chosen province, city and district. Nothing in this class fills those
 * six strings, so they stay null until a caller sets them.
 */
package com.torlavex.customer.domain;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 行政区域（省、市、区县），本地数据库 TblArea 的一行；同时作为地区选择的结果在界面间传递：
 * 选择后 province/city/district 及其 id 记录所选的各级，fullName 为 "省/市/区"。
 */
@Table(name = "TblArea")
public class Area implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The capitalised field names are kept as they are. xUtils derives column names from field
     * names, so renaming a field also renames its column.
     */
    private int AreaID;
    private String Name;
    /** 全称，各级之间用 "/" 分隔 */
    private String FullName;
    private String PinYinName;
    private int ParentID;
    private String TreeCode;
    /** 级别：1=省，2=市，3=区县 */
    private int Type;

    // 地区选择结果
    private String Province;
    /**
     * The ids of the chosen levels are held as strings, unlike the int AreaID and ParentID.
     */
    private String ProvinceId;
    private String City;
    private String CityId;
    private String District;
    private String DistrictId;

    public int getAreaID() {
        return AreaID;
    }

    public void setAreaID(int areaID) {
        AreaID = areaID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getPinYinName() {
        return PinYinName;
    }

    public void setPinYinName(String pinYinName) {
        PinYinName = pinYinName;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public String getTreeCode() {
        return TreeCode;
    }

    public void setTreeCode(String treeCode) {
        TreeCode = treeCode;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    @Override
    public String toString() {
        // Prints AreaID, ParentID, the name, full name and level, plus the chosen province, city
        // and district names. The pinyin, the tree code and the chosen ids are left out.
        return "Area{" +
                "AreaID=" + AreaID +
                ", Name='" + Name + '\'' +
                ", FullName='" + FullName + '\'' +
                ", ParentID=" + ParentID +
                ", Type=" + Type +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", District='" + District + '\'' +
                '}';
    }
}
