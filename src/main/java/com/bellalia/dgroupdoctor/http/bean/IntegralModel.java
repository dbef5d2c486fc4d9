/*
 * Two public text fields, a name and a price, with no parsing or accessors.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class IntegralModel {
	public String name;// 名称
	public String price;// 价格
}
