/*
 * Shows a list of comment and reply records as rows, with one of two points of view chosen by the
 * index given to the constructor. getView reuses rows through the ViewHolder tag. It picks the
 * actor and target names from the item type and the index, builds a highlighted summary line, and
 * fills the avatar, doctor title, time, emoji text and two image grids. resetData swaps the data
 * set and redraws, and each row's delete icon passes its item to deleteComment.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.community.R;
import com.bellalia.community.model.results.MyCommentResult;
import com.bellalia.community.utils.CommonUtils;
import com.bellalia.community.utils.ExpressionParser;
import com.bellalia.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter<MyCommentResult.DataBean.PageDataBean> {

	/**
	 * This field is overwritten on every getView call, so it only points at the row being bound
	 * during that call.
	 */
	private ViewHolder holder;
	private Context context;
	/**
	 * When this is 0, the me_str string fills the replyName slot and the delete icon is always
	 * shown. Any other value puts me_str in the name slot and checks ownership before showing
	 * delete.
	 */
	private int index;
	private int blueColor;

	public MyCommentAdapter(Context context , int index){
		super(context);
		this.context = context;
		this.index = index;
		// The color is resolved once here and used to highlight replyName and name inside the
		// summary line.
		blueColor =context.getResources().getColor(R.color.blue_496fb7);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its child views in a holder stored as the row's
		// tag. A recycled row reads that holder back, so each child lookup happens only once per
		// row.
		if(convertView == null ){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_item,null);
			holder.name_txt =  (TextView) getViewById(convertView ,R.id.name_txt);
			holder.title_txt =  (TextView) getViewById(convertView ,R.id.title_txt);
			holder.head_img =  (CircleImageView) getViewById(convertView ,R.id.head_img);
			holder.comment_grid_view = (NoScrollerGridView) getViewById(convertView ,R.id.comment_grid_view);
			holder.comment_txt = (TextView)getViewById(convertView ,R.id.comment_txt);
			holder.me_reply_grid_view = (NoScrollerGridView) getViewById(convertView ,R.id.me_reply_grid_view);
			holder.position_img = (ImageView)getViewById(convertView ,R.id.position_img);
			holder.reply_cotent_txt = (TextView)getViewById(convertView ,R.id.reply_cotent_txt);
			holder.reply_delete = (ImageView)getViewById(convertView ,R.id.reply_delete);
			holder.time_txt = (TextView)getViewById(convertView ,R.id.time_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item returns the recycled row untouched, so its previous content stays on screen.
		final MyCommentResult.DataBean.PageDataBean item = dataSet.get(position);
		if(item != null){
			String nameStr="";
			String headImg = "";
			String title = "";
			int type = 0;
			String name ="" ;
			String replyName = "";
			String replyContent="";
			String content ="";
			if(item.getUserInfo()!=null){
				nameStr = item.getUserInfo().getName();
			}
			// Type 0 builds a comment summary that names the topic title; any other type builds a
			// reply summary that quotes the replied-to text. In both cases, when the index is not
			// 0, replyName is the item's author, or empty if there is no user info.
			if(item.getType()==0){//评论
				if(index ==0){
					name = item.getTopicUserInfo().getName();
					replyName = context.getResources().getString(R.string.me_str);
				}else{
					name = context.getResources().getString(R.string.me_str);
					if(item.getUserInfo()!=null){
						replyName = item.getUserInfo().getName();
					}
				}
				replyContent = item.getContent();
				// The format arguments are replyName, name and the topic title wrapped in 《》, in
				// that order. The first grid is hidden because only replies show the quoted
				// reply's images.
				content = String.format(context.getResources().
						getString(R.string.comment_content),replyName,name,"《"+item.getTopicInfo().getContent().getTitle()+"》");
				holder.comment_grid_view.setVisibility(View.GONE);
			}else{//回复
				if(index==0){

					name = item.getToUserInfo().getName();
					replyName= context.getResources().getString(R.string.me_str);
				}else{
					name = context.getResources().getString(R.string.me_str);
					if(item.getUserInfo()!=null){
						replyName = item.getUserInfo().getName();
					}
				}
				replyContent = item.getContent();
				content = String.format(context.getResources().getString(R.string.reply_content),replyName,name
						,"\""+item.getToReplyInfo().getContent()+"\"");
				// A fresh GridPictureAdapter is made on each bind, and the grid is disabled with
				// its listener cleared so thumbnail taps do nothing. The grid shows only for a
				// non-empty list, and hiding it otherwise also clears what a recycled row left
				// behind.
				if(item.getToReplyInfo().getImgUrls()!=null) {
					final GridPictureAdapter gridImgAdapter = new GridPictureAdapter(context);
					holder.comment_grid_view.setAdapter(gridImgAdapter);
					holder.comment_grid_view.setEnabled(false);
					holder.comment_grid_view.setClickable(false);
					holder.comment_grid_view.setPressed(false);
					holder.comment_grid_view.setOnItemClickListener(null);
					gridImgAdapter.setDataSet(item.getToReplyInfo().getImgUrls());
					gridImgAdapter.notifyDataSetChanged();
					if(item.getToReplyInfo().getImgUrls().size()>0){
						holder.comment_grid_view.setVisibility(View.VISIBLE);
					}else {
						holder.comment_grid_view.setVisibility(View.GONE);
					}
				}else{
					holder.comment_grid_view.setVisibility(View.GONE);
				}
			}

			// type stays 0 without user info, so the avatar falls back to the default image and
			// the doctor badge and title stay hidden.
			if(item.getUserInfo()!=null){
				type= item.getUserInfo().getUserType();
				headImg=item.getUserInfo().getHeadPic();
			}
			// For user type 3, the doctor title and group name are joined with three spaces, with
			// a missing part counted as "". Even with both parts empty the result is "   ", which
			// TextUtils.isEmpty does not treat as empty, so the title view is shown.
			if(type ==3){
				String docTitle = "";
				String docGroupName = "";

				if(!TextUtils.isEmpty(item.getUserInfo().getDoctorTitle())){
					docTitle = item.getUserInfo().getDoctorTitle();
				}

				if(!TextUtils.isEmpty(item.getUserInfo().getGroupName())){
					docGroupName = item.getUserInfo().getGroupName();
				}
				title =docTitle +"   "+docGroupName ;
			}

			// Each view is set in both branches so that a recycled row never keeps the previous
			// item's values.
			if(!TextUtils.isEmpty(nameStr)){
				holder.name_txt.setText(nameStr);
			}else{
				holder.name_txt.setText("");
			}
			if(type ==3){
				holder.position_img.setVisibility(View.VISIBLE);
			}else{
				holder.position_img.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(headImg)){
				ImageLoader.getInstance().displayImage(headImg, holder.head_img,CommonUtils.getCircleOptions());
			}else{
				holder.head_img.setImageResource(R.drawable.ic_default_head);
			}
			if(!TextUtils.isEmpty(title)){
				holder.title_txt.setVisibility(View.VISIBLE);
				holder.title_txt.setText(title);
			}else{
				holder.title_txt.setVisibility(View.GONE);
			}

			// A replyTime of 0 is treated as missing and shows an empty time.
			if(item.getReplyTime() !=0){
				holder.time_txt.setText(TimeUtils.getMsgTimeStr(item.getReplyTime()));
			}else{
				holder.time_txt.setText("");
			}

			holder.reply_cotent_txt.setText(ExpressionParser.getInstance(context).addSmileySpans(replyContent, false));
			if(item.getImgUrls()!=null){
				final GridPictureAdapter gridImgAdapter = new GridPictureAdapter(context) ;
				holder.me_reply_grid_view.setAdapter(gridImgAdapter);
				holder.me_reply_grid_view.setEnabled(false);
				holder.me_reply_grid_view.setClickable(false);
				holder.me_reply_grid_view.setPressed(false);
				holder.me_reply_grid_view.setOnItemClickListener(null);
				gridImgAdapter.setDataSet(item.getImgUrls());
				gridImgAdapter.notifyDataSetChanged();
				if(item.getImgUrls().size()>0){
					holder.me_reply_grid_view.setVisibility(View.VISIBLE);
				}else {
					holder.me_reply_grid_view.setVisibility(View.GONE);
				}
			}else{
				holder.me_reply_grid_view.setVisibility(View.GONE);
			}

			// The color spans are applied to the replyName and name text inside content first, and
			// the emoji spans are added on top.
			holder.comment_txt.setText(ExpressionParser.getInstance(context).addSmileySpans(CommonUtils.getColorSpannBuilder
					(blueColor,content,replyName,name),false));
			// Outside index 0, delete shows when the current user id matches the topic creator or,
			// when user info exists, the item's author.
			if(index==0){
				holder.reply_delete.setVisibility(View.VISIBLE);
			}else{
				if(item.getTopicCreateUserId().equals(JumpHelper.method.getUserId())){
					holder.reply_delete.setVisibility(View.VISIBLE);
				}else if(item.getUserInfo()!=null){
					if(item.getUserInfo().getId().equals(JumpHelper.method.getUserId())){
						holder.reply_delete.setVisibility(View.VISIBLE);
					}else{
						holder.reply_delete.setVisibility(View.GONE);
					}
				}else{
					holder.reply_delete.setVisibility(View.GONE);
				}

			}

			// The listener is set again on each bind so that it captures this row's item, not the
			// item the recycled view last held.
			holder.reply_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteComment(item);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder{
		TextView name_txt;
		CircleImageView head_img;
		TextView title_txt;
		ImageView position_img;
		ImageView reply_delete;
		TextView reply_cotent_txt;
		NoScrollerGridView me_reply_grid_view;
		TextView time_txt;
		TextView comment_txt;
		NoScrollerGridView comment_grid_view;

	}

	/**
	 * Receives the item of the row whose delete icon was tapped.
	 */
	public void deleteComment(MyCommentResult.DataBean.PageDataBean pageDataBean){

	}

	/**
	 * A null or empty list is replaced by a new empty list, so dataSet is never null. A non-empty
	 * list is kept by reference.
	 */
	@Override
	public void resetData(List<MyCommentResult.DataBean.PageDataBean> list) {
		if(list!=null && !list.isEmpty())
			dataSet = list;
		else
			dataSet = new ArrayList<MyCommentResult.DataBean.PageDataBean>();

		notifyDataSetChanged();
	}
}
