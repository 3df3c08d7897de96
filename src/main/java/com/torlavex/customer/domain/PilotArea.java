/*
 * Plain bean for a row of the local TblPilotArea table, mapped by xUtils. It has the same fields
 * as Area's own table fields but none of Area's selection fields. Unlike Area it is not
 * Serializable, so it cannot travel in an Intent as a Serializable extra.
 */
package com.torlavex.customer.domain;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 开通区域：本地数据库 TblPilotArea 的一行，由 CityUtils.syncPilotArea 按系统配置从行政区域生成
 * （开通的区县及其所属的市、省）。
 */
@Table(name = "TblPilotArea")
public class PilotArea {

    /**
     * Field names double as column names, so they must stay in step with the rows written into
     * this table.
     */
    private int AreaID;
    private String Name;
    private String FullName;
    private String PinYinName;
    private int ParentID;
    private String TreeCode;
    private int Type;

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
}
