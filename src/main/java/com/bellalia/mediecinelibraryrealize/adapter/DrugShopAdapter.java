/*
 * Binds pharmacy rows (RecomendData) to item_drug_shop views, choosing which badges, tags and
 * buttons each row shows from string and integer flags on the item. The constructors cache the
 * activity, the button backgrounds and the order labels. The list is filled by setList or addData,
 * and setReceipt supplies the receipt id that is stored when the chat entry is tapped. getView
 * reuses rows through a ViewHolder: it sets the visibility of individual views first, then derives
 * the visibility of the service title and the service area from them. Tapping the chat entry saves
 * the row into DrugListSingleTon before opening chat, while tapping the order button calls
 * addOrder or cancelOrder depending on its label.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugListSingleTon;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.ImActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 药店列表适配器
 * 
 */
public class DrugShopAdapter extends android.widget.BaseAdapter {
	/**
	 * Kept as an Activity because it is used both to inflate rows and as the context passed to
	 * ImActivityUtils.jumpImActivity.
	 */
	private Activity mContext;

	/**
	 * Starts empty; setList swaps in the caller's list and getList hands out the live list, so
	 * outside changes show up on the next notifyDataSetChanged.
	 */
	private ArrayList<RecomendData> mList = new ArrayList<RecomendData>();

	/**
	 * 是否是附近药店
	 */
	private boolean isNearByShop = false;
	/**
	 * Button backgrounds loaded once in setInitData; orders goes with the now-order label and
	 * cancel with the cancel label.
	 */
	private Drawable orders;
	private Drawable cancel;
	private Drawable refuse;
	/**
	 * Labels read from resources; the order button's click handler compares its current text
	 * against these to decide what to do.
	 */
	private String nowOrder;
	private String cancelOrder;
	private String resetOrder;
	/**
	 * Stored by setReceipt and copied into DrugListSingleTon when the chat entry is tapped; null
	 * until set.
	 */
	private String receiptId;
	/**
	 * When 1, the recommended-goods line is hidden even if the item has a title.
	 */
	private int isDetail = 0;
	/**
	 * A value of -1 makes the chat entry pass the extra "nearByDrugStore" argument; any other
	 * value uses the plain jumpImActivity call.
	 */
	private int from = 0;

	/**
	 * isDetail, from and isNearByShop keep their defaults (0, 0, false) unless the chosen
	 * constructor sets them.
	 */
	public DrugShopAdapter(Activity context, int isDetail) {
		setInitData(context);
		this.isDetail = isDetail;
	}

	public DrugShopAdapter(Activity context) {
		setInitData(context);
	}

	public DrugShopAdapter(Activity context, boolean isNearByShop, int from) {
		setInitData(context);
		this.isNearByShop = isNearByShop;
		this.from = from;
	}

	public ArrayList<RecomendData> getList() {
		return mList;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must do so after swapping lists.
	 */
	public void setList(ArrayList<RecomendData> list) {
		this.mList = list;
	}

	public void setReceipt(String receiptId) {
		this.receiptId = receiptId;
	}

	/**
	 * Must run before any getView, since getView and the click handler compare button text with
	 * the labels loaded here.
	 */
	private void setInitData(Activity context) {
		mContext = context;
		orders = mContext.getResources().getDrawable(R.drawable.shape_blue_rectangle);
		cancel = mContext.getResources().getDrawable(R.drawable.mediec_cancel_btn);
		refuse = mContext.getResources().getDrawable(R.drawable.mediec_refuse_btn);
		nowOrder = mContext.getResources().getString(R.string.now_order);
		cancelOrder = mContext.getResources().getString(R.string.cancel_order);
		resetOrder = mContext.getResources().getString(R.string.reset_order);
	}

	/**
	 * Empties the list without notifying; pair it with notifyDataSetChanged or a following
	 * addData.
	 */
	public void clear() {
		mList.clear();
	}

	public void addData(List<RecomendData> list) {
		this.mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated and their child views looked up once into a ViewHolder stored as
		// the tag; recycled rows just read the tag back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drug_shop,
					null);
			viewHolder.ivPicture = (ImageView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.ivPicture);
			viewHolder.tvDistance = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.tvDistance);
			viewHolder.tvName = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.tvName);
			viewHolder.tvAddress = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.tvAddress);
			viewHolder.tvState = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.tvState);
			viewHolder.tvDrugNum = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.tvDrugNum);
			viewHolder.tvMedicalInsurance = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.tvMedicalInsurance);
			viewHolder.tvDoorService = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.tvDoorService);
			viewHolder.tvRest = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.rest_tv);
			viewHolder.tvRecommend = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.recommend_tv);
			viewHolder.tvFavorable = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.favorable_tv);
			viewHolder.tvIm = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.im_tv);
			viewHolder.layoutRecommend = (LinearLayout) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.recommend_layout);
			viewHolder.layoutFavorable = (LinearLayout) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.favorable_layout);
			viewHolder.tvServiceTitle = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.service_title);
			viewHolder.layoutService = (LinearLayout) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.service_layout);
			viewHolder.order_txt = (TextView) convertView
					.findViewById(com.bellalia.mediecinelibraryrealize.R.id.order_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every setter below runs on each bind, so a recycled row does not keep values from the
		// item it showed before.
		final RecomendData recomendData = mList.get(position);
		if (recomendData != null) {
			String logoUrl = recomendData.logoUrl;
			String doorService = recomendData.doorService;
			String medicalInsurance = recomendData.medicalInsurance;
			String companyName = recomendData.companyName;
			String distance = recomendData.distance;
			String address = recomendData.address;
			String businessText = "";
			// An empty business text falls back to "休息中", which then shows the rest tag below.
			if (TextUtils.isEmpty(recomendData.businessText)) {
				businessText = "休息中";
			} else {
				businessText = recomendData.businessText;
			}

			CustomImagerLoader.getInstance().loadImage(viewHolder.ivPicture,
					logoUrl, R.drawable.icon_shop,R.drawable.icon_shop);
			viewHolder.tvName.setText(companyName);
			// Flag values are strings; only exactly "1" shows the badge, so null or "0" hides it.
			if ("1".equals(doorService)) { // 上门服务
				viewHolder.tvDoorService.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvDoorService.setVisibility(View.GONE);
			}
			if ("1".equals(medicalInsurance)) {// 医保
				viewHolder.tvMedicalInsurance.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvMedicalInsurance.setVisibility(View.GONE);
			}

			viewHolder.tvDistance.setText("（" + distance + ")");
			viewHolder.tvAddress.setText(address);
			// For example, ownGoodsNum "3" gives "匹配3种药品"; the line is hidden when the count is
			// "0" or empty.
			viewHolder.tvDrugNum.setText("匹配" + recomendData.ownGoodsNum
					+ "种药品");
			if ("0".equals(recomendData.ownGoodsNum)
					|| TextUtils.isEmpty(recomendData.ownGoodsNum)) {
				viewHolder.tvDrugNum.setVisibility(View.GONE);
			} else {
				viewHolder.tvDrugNum.setVisibility(View.VISIBLE);
			}
			// The rest tag is shown for any text other than exactly "营业中", such as "休息中" or a
			// custom hours string.
			if ("营业中".equals(businessText)) {
				viewHolder.tvRest.setVisibility(View.GONE);
			} else {
				viewHolder.tvRest.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(recomendData.recomGoodsTitle)
					&& isDetail != 1) {
				viewHolder.layoutRecommend.setVisibility(View.VISIBLE);
				viewHolder.tvRecommend.setText(recomendData.recomGoodsTitle);
			} else {
				viewHolder.layoutRecommend.setVisibility(View.GONE);
			}

			// Only the first activity's name is shown, even when the list holds several.
			if (recomendData.activityList != null
					&& !recomendData.activityList.isEmpty()) {
				viewHolder.tvFavorable.setText(recomendData.activityList.get(0)
						.getActivityName());
				viewHolder.layoutFavorable.setVisibility(View.VISIBLE);
			} else {
				viewHolder.layoutFavorable.setVisibility(View.GONE);
			}
			viewHolder.tvIm
					.setVisibility(recomendData.existsPubAcct == 1 ? View.VISIBLE
							: View.GONE);
			// Replaced on every bind, so the captured recomendData is always the row currently
			// shown.
			viewHolder.tvIm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row's order status, the row itself, the receipt id and the store id go
					// into DrugListSingleTon first, so the chat screen can read them after the
					// jump.
					DrugListSingleTon.setOrdered(recomendData.orderStatus);
					DrugListSingleTon.setRd(recomendData);
					DrugListSingleTon.setReceiptId(receiptId);
					DrugListSingleTon.setmDrugStore(recomendData.id);
					if (from == -1) {
						ImActivityUtils.jumpImActivity(mContext,
								recomendData.id, "nearByDrugStore");
					} else {
						ImActivityUtils.jumpImActivity(mContext,recomendData.id);
					}
				}
			});

			String orderStatus = "";
			Drawable bgDrawable = null;
			// The order button appears only for non-nearby lists when existsPubAcct is 1. Statuses
			// 1, 2 and 5 show the cancel label, 0 shows the now-order label, and 3 or any other
			// value hides the button.
			if (!isNearByShop&&recomendData.existsPubAcct == 1) {
				switch (recomendData.orderStatus) {
					case 1:
						viewHolder.order_txt.setVisibility(View.VISIBLE);
						orderStatus = cancelOrder;
						bgDrawable = cancel;
						break;
					case 2:
						viewHolder.order_txt.setVisibility(View.VISIBLE);
						orderStatus = cancelOrder;
						bgDrawable = cancel;
						break;
					case 5:
						viewHolder.order_txt.setVisibility(View.VISIBLE);
						orderStatus = cancelOrder;
						bgDrawable = cancel;
						break;
					case 0:
						viewHolder.order_txt.setVisibility(View.VISIBLE);
						bgDrawable = orders;
						orderStatus = nowOrder;
						break;

					case 3:
					default:
						viewHolder.order_txt.setVisibility(View.GONE);
						break;
				}
			} else {
				viewHolder.order_txt.setVisibility(View.GONE);
			}
			// The background changes only when a case picked one; hidden cases keep the old
			// background and get empty text.
			if (bgDrawable != null) {
				viewHolder.order_txt.setBackgroundDrawable(bgDrawable);
			}
			viewHolder.order_txt.setText(orderStatus);

			// Reads the badge visibilities set above, so it must stay after them: the service
			// title shows if either door service or insurance is visible.
			viewHolder.tvServiceTitle
					.setVisibility((viewHolder.tvDoorService.getVisibility() == View.GONE && viewHolder.tvMedicalInsurance
							.getVisibility() == View.GONE) ? View.GONE
							: View.VISIBLE);

			// The whole service area hides only when the title, chat entry and order button are
			// all gone, so it also depends on the order of the earlier steps.
			viewHolder.layoutService
					.setVisibility(viewHolder.tvServiceTitle.getVisibility() == View.GONE
							&& viewHolder.tvIm.getVisibility() == View.GONE
							&& viewHolder.order_txt.getVisibility() == View.GONE ? View.GONE: View.VISIBLE);
			viewHolder.order_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					TextView order_txt = (TextView) view;
					String orderTxt = order_txt.getText().toString();
					// The action follows the button's visible text, not the stored status.
					// Now-order or reset-order text calls addOrder, cancel text calls cancelOrder,
					// and any other text does nothing.
					if (nowOrder.equals(orderTxt)||resetOrder.equals(orderTxt)) {
						addOrder(recomendData);
					} else if (cancelOrder.equals(orderTxt)) {
						cancelOrder(recomendData);
					}
				}

			});

		}
		return convertView;
	}

	/**
	 * Called from the order button when its text is the cancel label; its body does nothing in
	 * this class.
	 */
	public void cancelOrder(RecomendData info) {

	}

	/**
	 * Called when the button shows the now-order or reset-order label; its body does nothing in
	 * this class.
	 */
	public void addOrder(RecomendData info) {

	}

	/**
	 * Caches the child views of one inflated row so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView ivPicture;
		TextView tvName;
		TextView tvDistance;
		TextView tvAddress;
		TextView tvState;
		TextView tvDrugNum;
		TextView tvMedicalInsurance;
		TextView tvDoorService;
		TextView tvFavorable;
		TextView tvRecommend;
		TextView tvRest;// 休息中
		TextView tvIm;
		TextView order_txt;
		TextView tvServiceTitle;
		LinearLayout layoutService;
		LinearLayout layoutRecommend;
		LinearLayout layoutFavorable;
	}
}
