/*
 * Holds one waybill for an express order: the carrier, area, weight, tracking barcode and money
 * figures, linked to its order by ExpressOrderId. Instances are built either through the setters
 * or by parse, which hands JSON text to fastjson so it can fill the fields through those setters.
 * Identity rests on BarCode alone, so two bills with the same barcode collapse into one entry in a
 * HashSet, or into one key of a HashMap, even when every other field differs.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ExpressBill implements Serializable
{
	/**
	 * Fixed stream version id; keep it unchanged while serialized bills must remain readable, and
	 * change it only when the field layout becomes incompatible.
	 */
	private static final long serialVersionUID = 5106245013720973172L;
	private String ExpressBillId;
	private String ExpressOrderId;
	private String CompanyShortName;
	
	private int AreaId;
	private String AreaFullName;
	/**
	 * Weight, Free and Profit are doubles, so a sum such as 0.1 plus 0.2 gives
	 * 0.30000000000000004; round before showing or comparing money. Subsidy, by contrast, is kept
	 * as text.
	 */
	private double Weight;
	private String BarCode;
	private String Subsidy;
	private double Free;
	private double Profit;
	private String CreateTime;
	private String ModifyTime;
    private String CompanyExpressQueryCode;

    /**
     * 物流运单
     * @return
     */
	public String getExpressBillId() {
		return ExpressBillId;
	}
	public void setExpressBillId(String expressBillId) {
		ExpressBillId = expressBillId;
	}

    /**
     * 物流
     * @return
     */
	public String getExpressOrderId() {
		return ExpressOrderId;
	}
	public void setExpressOrderId(String expressOrderId) {
		ExpressOrderId = expressOrderId;
	}

    /**
     * 快递公司简称
     * @return
     */
	public String getCompanyShortName() {
		return CompanyShortName;
	}
	public void setCompanyShortName(String companyShortName) {
		CompanyShortName = companyShortName;
	}

    /**
     * 区域编号
     * @return
     */
	public int getAreaId() {
		return AreaId;
	}
	public void setAreaId(int areaId) {
		AreaId = areaId;
	}

    /**
     * 区域名称
     * @return
     */
	public String getAreaFullName() {
		return AreaFullName;
	}
	public void setAreaFullName(String areaFullName) {
		AreaFullName = areaFullName;
	}

    /**
     * 重量
     * @return
     */
	public double getWeight() {
		return Weight;
	}
	public void setWeight(double weight) {
		Weight = weight;
	}

    /**
     * 运单号
     * @return
     */
	public String getBarCode() {
		return BarCode;
	}
	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

    /**
     * 补贴
     * @return
     */
	public String getSubsidy() {
		return Subsidy;
	}
	public void setSubsidy(String subsidy) {
		Subsidy = subsidy;
	}

    /**
     * 代收费
     * @return
     */
    public double getFree() {
        return Free;
    }

    public void setFree(double free) {
        Free = free;
    }

    /**
     * 物流利润
     * @return
     */
	public double getProfit() {
		return Profit;
	}

	public void setProfit(double profit) {
		Profit = profit;
	}

    /**
     * 创建时间
     * @return
     */
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

    /**
     * 修改时间
     * @return
     */
	public String getModifyTime() {
		return ModifyTime;
	}
	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}

    /**
     * 快递公司查询编号
     * @return
     */
    public String getCompanyExpressQueryCode() {
        return CompanyExpressQueryCode;
    }

    public void setCompanyExpressQueryCode(String companyExpressQueryCode) {
        CompanyExpressQueryCode = companyExpressQueryCode;
    }

    /**
     * Two bills are equal exactly when their BarCode values are equal, and every other field is
     * ignored. BarCode must be non-null on the receiver, because it is dereferenced directly.
     * hashCode follows the BarCode too, so equal bills hash alike.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (null != o && o instanceof ExpressBill) {
            ExpressBill g = (ExpressBill) o;
            // Delegates to String.equals, so when the other bill's BarCode is null the result is
            // false rather than an exception.
            result = getBarCode().equals(g.getBarCode());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null BarCode hashes to 0, so hashCode itself never throws even in cases where equals
        // would.
        return getBarCode() != null ? getBarCode().hashCode() : 0;
    }

    public static ExpressBill parse(String content) {
        return JSON.parseObject(content, ExpressBill.class);
    }
	
}
