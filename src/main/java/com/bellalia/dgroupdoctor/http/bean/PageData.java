package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

/**
 * orderType and packType share codes 1 to 3 but differ at 4. Ids here are ints, while
 * UserVo.userId is a String.
 */
public class PageData implements Serializable {
	private static final long serialVersionUID = 1L;
	public int orderId;
	public int packId;
	public int orderType;// 订单类型 1图文，2电话，3视频，4会议
	public int orderStatus;// 状态 1 进行中 2 已朗诵 3已处理',
	public UserVo userVo;
	public int timeLong;// 执行时长
	public int patientId;
	public String topPath;// 订单头像
	public int doctorId;// 图文 doctorId;
	public OrderSession orderSession;// 图文session
	public int packType;// 产品包 1、图文；2、电话；3、视频；4、面诊；5、专属医生；',
	/**
	 * Whole cents, so 2500 displays as 25.00. An int tops out at 2147483647 cents.
	 */
	public int price;// 基本医疗服务定价金额（单位：分
	public int diseaseId;
	public long createTime;
	public String patientName;

	public static class UserVo {
		public String headPriPath;// 订单头像
		public String userName;
		public String userId;// 患者userId;
	}

	public static class OrderSession {
		public boolean patientCanSend;// true是可以发消息，false 是不能发消息
		public String msgGroupId;// 群聊ID
	}
}
