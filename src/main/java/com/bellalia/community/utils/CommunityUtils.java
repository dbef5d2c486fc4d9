/*
 * Checks with the server whether a topic or reply has been deleted before running a caller's
 * action, and here uses that check to open an Intent only for content that still exists.
 * runIfTopicExist checks the network and shows a loading dialog. It then runs the lookup in the
 * background through AsyncTaskManager. On the callback it dismisses the dialog and either shows a
 * deleted or failure message or runs the Runnable.
 */
package com.bellalia.community.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.R;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.IsDeleteResult;

public class CommunityUtils
{
	/**
	 * Only TYPE_TOPIC is tested, so any other value, not just TYPE_REPLY, is handled as a reply.
	 */
	public static final int TYPE_TOPIC = 0;

	public static final int TYPE_REPLY = 1;

	public static void jumpIfNotDel(int type, String topicIdOrReplyId,
			final Context context, final Intent intent)
	{
		runIfTopicExist(type, topicIdOrReplyId, context, new Runnable()
		{

			@Override
			public void run()
			{

				// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
				// context that is not an Activity, such as the application context.
				if (!(context instanceof Activity))
				{
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		});
	};

	public static void runIfTopicExist(final int type,
			final String topicIdOrReplyId, final Context context,
			final Runnable cmd)
	{

		// Without a network the method returns after a toast, so no dialog is shown and cmd never
		// runs.
		if (!NetUtil.checkNetworkEnable(context))
		{
			ToastUtil.showToast(context, "网络异常，请检查您的网络设置");
			return;
		}
		final ProgressDialog dialog = ProgressDialogUtil.init(context, "",
				"加载中");
		dialog.show();
		AsyncTaskManager.getInstance(context).request(0,
				new OnDataListener<IsDeleteResult>()
				{

					@Override
					public IsDeleteResult doInBackground(int requsetCode)
							throws HttpException
					{
						CommunityAction action = new CommunityAction(
								Cts.getContext());
						return type == TYPE_TOPIC ? action
								.invitationIsDelete(topicIdOrReplyId) : action
								.invitationReplyIsDelete(topicIdOrReplyId);
					}

					@Override
					public void onSuccess(int requestCode, IsDeleteResult result)
					{
						ProgressDialogUtil.dismiss(dialog);

						// A null or unsuccessful result goes through onFailure, which dismisses
						// the dialog and shows the generic failure text.
						if (result == null || !result.isSuccess())
						{
							onFailure(requestCode, 0, result);
							return;
						}
						// A data value of 1 marks the item as deleted; any other value counts as
						// existing and runs cmd, which may be null.
						if (result.getData() == 1)
						{// 已删除
							ToastUtil.showToast(
									context,
									context.getResources()
											.getString(
													type == TYPE_TOPIC ? R.string.invitation_is_delete
															: R.string.reply_has_delete));
						}
						else
						{
							if (cmd != null)
							{
								cmd.run();
							}
						}

					}

					@Override
					public boolean onIntercept(int requestCode,
							IsDeleteResult result)
					{
						return false;
					}

					@Override
					public void onFailure(int requestCode, int state,
							IsDeleteResult result)
					{
						ProgressDialogUtil.dismiss(dialog);
						ToastUtil.showToast(context, context.getResources()
								.getString(R.string.data_failed));
					}
				});

	}
}
