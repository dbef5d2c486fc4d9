/*
 * Shows a confirmation dialog on long press. If the user confirms, it deletes an order item's chat
 * groups from the database and refreshes the order chat-group data.
 */
package com.bellalia.im.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bellalia.im.entity.OrderItem;
import com.bellalia.im.tool.chatgroup.OrderCgDataManager;
import com.bellalia.imsdk.db.dao.ChatGroupDao;

public class ChatGroupLongClickListener implements View.OnLongClickListener {

	private OrderItem mOrderItem;

	public ChatGroupLongClickListener(OrderItem orderItem) {
		mOrderItem = orderItem;
	}

	@Override
	public boolean onLongClick(View v) {
		showDeleteDialog(v.getContext());
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}

	protected void showDeleteDialog(Context context) {
		if (mOrderItem != null) {
			new AlertDialog.Builder(context).setMessage("是否删除?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ChatGroupDao mDao = new ChatGroupDao();
							// Either chat may be absent, and each present one is deleted by its
							// groupId. The refresh runs afterwards even if neither chat was
							// present.
							if (mOrderItem.majorChat != null) {
								mDao.deleteById(mOrderItem.majorChat.groupId);
							}
							if (mOrderItem.secondChat != null) {
								mDao.deleteById(mOrderItem.secondChat.groupId);
							}
							OrderCgDataManager.getInstance().refresh();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}
}
