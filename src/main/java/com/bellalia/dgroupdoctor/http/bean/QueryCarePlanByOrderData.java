/*
 * Holds a care plan's name, description, price text, order groups, doctor ratios and drug
 * suggestions. Only the price getter does any work: it turns the stored cents into display text.
 */
package com.bellalia.dgroupdoctor.http.bean;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

public class QueryCarePlanByOrderData extends BaseModel {

	private String careName;

	private String careDesc;

	private String price;

	private List<CareOrderGroups> careOrderGroups;

	private List<DoctoreRatios> doctoreRatios;

	private DrugSuggestList drugSuggestList;

	public String getCareName() {
		return careName;
	}

	public void setCareName(String careName) {
		this.careName = careName;
	}

	public String getCareDesc() {
		return careDesc;
	}

	public void setCareDesc(String careDesc) {
		this.careDesc = careDesc;
	}

	/**
	 * Returns the cents value divided by 100 as text, whole yuan without a fraction: "200" gives
	 * "2", "250" gives "2.50", "99" gives "0.99" and "12.5" gives "0.125".
	 */
	public String getPrice() {

		// A null or empty price is written back into the field as "0", so this getter changes
		// state and every later read returns "0".
		if (TextUtils.isEmpty(price)) {
			price = "0";
		}
		// price is kept in cents; the converted value is not stored back
		BigDecimal yuan = new BigDecimal(price).movePointLeft(2);
		// A zero remainder means there is no fraction, so 2.00 prints as 2; otherwise
		// toPlainString keeps the scale. A non-numeric price already throws NumberFormatException
		// in the BigDecimal constructor above.
		return yuan.remainder(BigDecimal.ONE).signum() == 0 ? yuan.toBigInteger().toString() : yuan.toPlainString();
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<CareOrderGroups> getCareOrderGroups() {
		return careOrderGroups;
	}

	public void setCareOrderGroups(List<CareOrderGroups> careOrderGroups) {
		this.careOrderGroups = careOrderGroups;
	}

	public List<DoctoreRatios> getDoctoreRatios() {
		return doctoreRatios;
	}

	public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
		this.doctoreRatios = doctoreRatios;
	}

	public DrugSuggestList getDrugSuggestList() {
		return drugSuggestList;
	}

	public void setDrugSuggestList(DrugSuggestList drugSuggestList) {
		this.drugSuggestList = drugSuggestList;
	}
}
