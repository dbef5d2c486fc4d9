/*
 * Binds order records to list rows for one of two hosts, an OrderFragment or a NewOrderActivity,
 * chosen by which constructor was used. getView inflates or reuses a row, then fills in patient
 * details, a service label with price, points or duration, and a status line with an action button
 * chosen by order status. A button tap goes back to the host's handleOrder with that row's record.
 * A tap on the detail area starts OrderInfoDetailActivity with the order id and the status string
 * last given to setStatus.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.OrderInfo;
import com.bellalia.dgroupdoctor.ui.order.NewOrderActivity;
import com.bellalia.dgroupdoctor.ui.order.OrderFragment;
import com.bellalia.dgroupdoctor.ui.order.OrderInfoDetailActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderAdapter extends BaseAdapter<OrderInfo>{

	/**
	 * Each constructor sets only one of fragment and activity, and every host-dependent branch
	 * checks fragment first and then activity, so a null host leaves those branches doing nothing.
	 */
	private OrderFragment fragment;
	private Context mContext;
	/**
	 * Shared across calls, it only holds the holder of the row that getView is binding right now.
	 */
	private ViewHolder holder;
	/**
	 * Sent unchanged as the "status" extra to the detail screen, and stays null until setStatus is
	 * called.
	 */
	private String status;
	private NewOrderActivity activity;
	public OrderAdapter(Context context,OrderFragment fragment) {
		super(context);
		this.fragment = fragment;
		mContext = context;
	}
	
	public OrderAdapter(Context context,NewOrderActivity activity) {
		super(context);
		this.activity = activity;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Views are looked up once per inflated row and cached in its tag, so recycled rows skip
		// findViewById.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item_layout, null);
			holder = new ViewHolder();
			holder.tv_taocan = (TextView) convertView.findViewById(R.id.tv_taocan);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sexage = (TextView) convertView.findViewById(R.id.tv_sexage);
			holder.btn_handle = (Button) convertView.findViewById(R.id.btn_handle);
			holder.tv_statuinfo = (TextView) convertView.findViewById(R.id.tv_statuinfo);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.layout_detail = (LinearLayout)convertView.findViewById(R.id.layout_detail);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding below, and the row is returned with whatever content it
		// already had.
		OrderInfo orderInfo = dataSet.get(position);
		if(orderInfo!=null){
			
			// Sex codes 1 and 2 pick a label and any other code leaves it empty. The age is
			// appended after a space only when a birthday is present, so code 0 with a birthday
			// yields a leading space before the age.
			String sex = "";
			if(orderInfo.getSex() == 1){
				sex = "男";
			}else if(orderInfo.getSex() ==2){
				sex = "女";
			}
			if(orderInfo.getBirthday() != null && !orderInfo.getBirthday().isEmpty())
				sex = sex +" "+ orderInfo.getPatientAge();
			holder.tv_sexage.setText(sex);
			// createTime must be numeric text, because Long.parseLong throws NumberFormatException
			// for null or non-numeric input.
			holder.tv_time.setText(TimeUtils.getFormaterSimpleDate(TimeUtils.f_long_2_str(Long.parseLong(orderInfo.getCreateTime()))));
			holder.tv_name.setText(orderInfo.getPatientName());
			String imgPath = null;
			if(orderInfo.getUserVo() != null){
				imgPath = orderInfo.getUserVo().getHeadPriPath();
			}
			ImageLoader.getInstance().displayImage(imgPath,holder.img_head, CommonUitls.getHeadOptions());
			// The label comes from the order type, and for type "1" also from the pack type. Types
			// not listed, such as "6", leave the label empty.
			String taocan = "";
			if("1".equals(orderInfo.getOrderType())){
				if(orderInfo.getPackType() == 1){
					taocan = "图文咨询";
				}else if(orderInfo.getPackType() == 2){
					taocan = "电话咨询";
				}
			}else if("2".equals(orderInfo.getOrderType())){
				taocan = "患者报到";
			}else if("3".equals(orderInfo.getOrderType())){
				taocan = "在线门诊";
			}else if("4".equals(orderInfo.getOrderType())){
				taocan = "健康关怀计划";
			}else if("5".equals(orderInfo.getOrderType())){
				taocan = "随访计划";
			}else if("7".equals(orderInfo.getOrderType())){
				taocan = "远程会诊";
			}else if("9".equals(orderInfo.getOrderType())){
				taocan = "预约名医";
			}else if("10".equals(orderInfo.getOrderType())){
				taocan = "收费单";
			}else if("12".equals(orderInfo.getOrderType())){
				taocan = "积分问诊";
			}
			// Formatting takes a second pass over the type. "2" shows the bare label, "4", "5",
			// "7", "9" and "10" add the price, "12" adds points, and all other types go to the
			// pack-type branch. The price is divided by 100 before formatting, so a stored 2500
			// gives 25.
			if("2".equals(orderInfo.getOrderType())){
				holder.tv_taocan.setText(taocan);
			}else if("4".equals(orderInfo.getOrderType())||"5".equals(orderInfo.getOrderType())){
				String ss = mContext.getString(R.string.order_item_format1,taocan,String.valueOf(orderInfo.getPrice()/100));
				holder.tv_taocan.setText(Html.fromHtml(ss));
			}else if("7".equals(orderInfo.getOrderType())||"9".equals(orderInfo.getOrderType())||"10".equals(orderInfo.getOrderType())){
				String ss = mContext.getString(R.string.order_item_format1,taocan,String.valueOf(orderInfo.getPrice()/100));
				holder.tv_taocan.setText(Html.fromHtml(ss));
			}else if("12".equals(orderInfo.getOrderType())){
				String ss = mContext.getString(R.string.jifen_order_item,taocan,String.valueOf(orderInfo.getPoint()));
				holder.tv_taocan.setText(Html.fromHtml(ss));
			}else{
				// Pack type 1 shows label and price, and any other pack type also shows a
				// duration.
				if(orderInfo.getPackType() == 1){
					String ss = mContext.getString(R.string.order_item_format1,taocan,String.valueOf(orderInfo.getPrice()/100));
					holder.tv_taocan.setText(Html.fromHtml(ss));
				}else{
					// String.valueOf renders a null reference as "null", so both that and empty
					// text fall back to "0".
					String time = String.valueOf(orderInfo.getTimeLong());
					if(TextUtils.isEmpty(time)||"null".equals(time)){
						time = "0";
					}
					String ss = mContext.getString(R.string.order_item_format,taocan,String.valueOf(orderInfo.getPrice()/100),time);
					holder.tv_taocan.setText(Html.fromHtml(ss));
				}	
			}
			
			// Statuses outside 1 to 5 leave the status text and button as the recycled row had
			// them.
			switch (orderInfo.getOrderStatus()) {
			case 1:
				holder.btn_handle.setVisibility(View.VISIBLE);
				
				// The waiting text differs by host while the button label stays the same.
				if(fragment != null) {
					holder.tv_statuinfo.setText("已提交资料，等待预约");
					holder.btn_handle.setText("处理");
				} else if(activity != null) {
					holder.tv_statuinfo.setText("已提交资料，等待审核");
					holder.btn_handle.setText("处理");
				}
				
				break;
			case 2:
				if(orderInfo.getPackType() == 1){
					holder.tv_statuinfo.setText("等待支付");
				}else{
					holder.tv_statuinfo.setText("等待支付");
				}
				// While payment is pending, only type "7" can show the button, and only once a
				// message group id exists.
				if("7".equals(orderInfo.getOrderType())){
					if(!TextUtils.isEmpty(orderInfo.getMsgGroupId())){
						holder.btn_handle.setVisibility(View.VISIBLE);
						holder.btn_handle.setText("咨询详情");
					}else{
						holder.btn_handle.setVisibility(View.GONE);
						holder.btn_handle.setText("");
					}
				}else{
					holder.btn_handle.setVisibility(View.GONE);
					holder.btn_handle.setText("");
				}
				break;
			case 3:
				holder.tv_statuinfo.setText("已支付完成，咨询中");
				// For statuses 3 to 5 the button appears only when the order has a message group
				// id. Otherwise it is hidden and its text cleared.
				if(!TextUtils.isEmpty(orderInfo.getMsgGroupId())){
					holder.btn_handle.setVisibility(View.VISIBLE);
					holder.btn_handle.setText("咨询详情");
				}else{
					holder.btn_handle.setVisibility(View.GONE);
					holder.btn_handle.setText("");
				}
				break;
			case 4:
				holder.tv_statuinfo.setText("已完成咨询");
				if(!TextUtils.isEmpty(orderInfo.getMsgGroupId())){
					holder.btn_handle.setVisibility(View.VISIBLE);
					holder.btn_handle.setText("咨询详情");
				}else{
					holder.btn_handle.setVisibility(View.GONE);
					holder.btn_handle.setText("");
				}
				break;
			case 5:
				holder.tv_statuinfo.setText("已取消");
				if(!TextUtils.isEmpty(orderInfo.getMsgGroupId())){
					holder.btn_handle.setVisibility(View.VISIBLE);
					holder.btn_handle.setText("咨询详情");
				}else{
					holder.btn_handle.setVisibility(View.GONE);
					holder.btn_handle.setText("");
				}
				break;

			default:
				break;
			}
			
			// The listener reads the position from the tag at click time, so a recycled button
			// always refers to the row it was last bound to.
			holder.btn_handle.setTag(position);
			holder.btn_handle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int index = Integer.parseInt(String.valueOf(v.getTag()));
					OrderInfo orderInfo = dataSet.get(index);
					if(fragment != null) {
						fragment.handleOrder(orderInfo);
					}else if(activity != null) {
						activity.handleOrder(orderInfo);
					}
				}
			});
			// The order id travels in the tag and is turned back into text for the "orderId"
			// extra.
			holder.layout_detail.setTag(orderInfo.getOrderId());
			holder.layout_detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(fragment != null) {
						Intent intent = new Intent(fragment.getActivity(),OrderInfoDetailActivity.class);
						intent.putExtra("status", status);
						intent.putExtra("orderId", String.valueOf(v.getTag()));
						fragment.getActivity().startActivity(intent);
					} else if(activity != null) {
						Intent intent = new Intent(activity,OrderInfoDetailActivity.class);
						intent.putExtra("status", status);
						intent.putExtra("orderId", String.valueOf(v.getTag()));
						activity.startActivity(intent);
					}
					
				}
			});
			
		}
		

		return convertView;
	}
	

	public class ViewHolder{
		TextView tv_taocan;
		TextView tv_time;
		ImageView img_head;
		TextView tv_name; 
		TextView tv_sexage;
		Button btn_handle;
		TextView tv_statuinfo,tv_detail;
		LinearLayout layout_detail;
	}
	
	/**
	 * The value is read at click time, so a later call affects taps on every row.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	
}
