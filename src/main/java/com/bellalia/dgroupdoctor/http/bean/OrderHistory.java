/*
 * Serializable paged order history: a code and a message, then a Data block with page counters and
 * an array of PageData rows.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class OrderHistory implements Serializable{
	private static final long serialVersionUID = 1L;
	public int resultCode;// 返回码 0000-成功,1234-失败,2222-异常
	public String resultMsg;
	public Data data;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public int pageCount;// 页数
		public int pageSize;// 每页数据
		public int pageIndex;// 页索引
		public int total; // 总数
		public PageData pageData[];
	}
}
