/*
 * Lets the user edit the tag list attached to one contact. The chosen tags sit in one flow layout
 * and every tag the server knows sits in another, and the two are kept in step. On start it reads
 * the contact id and user types from the intent, shows any tags passed in or else requests the
 * contact's tags, and always requests the full tag list; both replies return through the Handler
 * keyed by request code. userTags is the shared state: typing, clicks in either layout and the
 * replies all edit it and then repaint views. Saving sends the whole list as one GET query, and on
 * success notifies observers, rewrites the local tag rows, returns the joined names and closes.
 */
package com.bellalia.projectshare.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.db.circle.UserTags;
import com.bellalia.dgroupdoctor.db.circle.UserTagsDao;
import com.bellalia.dgroupdoctor.entity.ObserverUserTagBean;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetPatientTagsResponse;
import com.bellalia.dgroupdoctor.http.bean.ObtainUserTag2Bean;
import com.bellalia.dgroupdoctor.http.bean.PatientInfoBean;
import com.bellalia.dgroupdoctor.http.bean.UpdateUserTag2Bean;
import com.bellalia.dgroupdoctor.ui.patient.PatientContactsActivity;

import de.greenrobot.dao.query.DeleteQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserTagManagerUI extends BaseActivity {

	private static final String TAG = UserTagManagerUI.class.getSimpleName();

	/**
	 * Intent keys read in init and written by openUI; the source and destination user types
	 * together pick the server endpoint.
	 */
	public static final String INTENT_EXTRA_DEST_USER_ID = "intent_extra_dest_user_id";
	public static final String INTENT_EXTRA_SRC_USER_TYPE = "intent_extra_src_user_type";
	public static final String INTENT_EXTRA_DEST_USER_TYPE = "intent_extra_dest_user_type";

	/**
	 * Request codes passed to HttpCommClient and returned as msg.what, so the Handler can tell the
	 * two replies apart.
	 */
	private static final int GET_PATIENT_TAGS = 7601;
	private static final int GET_CONTACT_INFO = 7602;
	@Bind(R.id.usertag) FlowLayout mUserTagFlowLayout;
	@Bind(R.id.flowLayout_tag_input) EditText mTagInput;
	@Bind(R.id.alltag) FlowLayout mAllTagFlowLayout;
	@Bind(R.id.tag_title) TextView mTagTitle;

	/**
	 * Chosen tags that were clicked once and now show their delete icon; a second click or long
	 * click on the same tag removes it.
	 */
	private List<String> secondClicked = new ArrayList<>();

	/**
	 * Both stay -1 when the intent lacks the extra, and no endpoint matches -1, so saving then
	 * sends nothing.
	 */
	private int mSrcUserType = -1;
	private int mDestUserType = -1;
	private String mDestUserId;
	/**
	 * Tags currently chosen for the contact, possibly replaced by the intent's tagList. Each add
	 * or remove path edits this list and the chosen-tag views together.
	 */
	private List<String> userTags = new ArrayList<>();
	/**
	 * Every tag name the server returned, filled only by the GET_PATIENT_TAGS reply.
	 */
	private List<String> allTags=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_usertag_manager);
		// Binding must come before init, because addListener and the tag drawing use the bound
		// views.
		ButterKnife.bind(this);

		init();
	}

	private void init() {
		Intent intent = getIntent();
		mSrcUserType = intent.getIntExtra(INTENT_EXTRA_SRC_USER_TYPE, -1);
		mDestUserType = intent.getIntExtra(INTENT_EXTRA_DEST_USER_TYPE, -1);
		mDestUserId = intent.getStringExtra(INTENT_EXTRA_DEST_USER_ID);
		// A caller that already has the tags passes them as "tagList", and then no contact-info
		// request is made.
		List<String> tagList = intent.getStringArrayListExtra("tagList");
		if (tagList != null) {
			userTags = tagList;
		}
		
		addListener();
		
		// Passed-in tags are drawn at once; otherwise they come from the contact-info reply. The
		// full list is requested either way, and the two replies can arrive in either order.
		if (userTags != null && userTags.size() > 0) {
            for (String tagName : userTags) {
                addUserTagToFlowLayout(tagName);
            }
        } else
		  getPatientTag(mDestUserId);
		getAllTag();	
	}

	private void getAllTag() {
		this.mDialog.show();
		HttpCommClient.getInstance().DoctorGetPatientTags(context, mHandler, GET_PATIENT_TAGS);
	}

	public void getPatientTag(String from) {
		// With a null id nothing is requested and the chosen-tag layout stays empty.
		if (from != null) {
			HttpCommClient.getInstance().GetContactInfo(context, mHandler, GET_CONTACT_INFO, from);
		}
	}

	/**
	 * Created along with the activity on the main thread, so replies are handled there and may
	 * update views directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
    			case GET_CONTACT_INFO:
    				mDialog.dismiss();
    				// arg1 == 1 marks a completed request. Otherwise msg.obj carries error text,
    				// which is shown here.
    				if (msg.arg1 == 1) {
    					if (msg.obj != null) {
    						PatientInfoBean bean = (PatientInfoBean) msg.obj;
    						if (bean.isSuccess()) {
    							// Each server tag is appended to userTags and turned green in the
    							// all-tag layout. If the all-tag views are not built yet, allTags
    							// is empty and the recolour does nothing; addAllTagToFlowLayout
    							// later colours them from userTags. Either reply order therefore
    							// ends with the same colours.
    							if (bean.data != null && bean.data.tags != null && bean.data.tags.size() > 0) {
    								for (int i = 0; i < bean.data.tags.size(); i++) {
    									userTags.add(bean.data.tags.get(i));
    									changeAllTagFlowLayoutStatus(bean.data.tags.get(i), TAG_VIEW_BG_GREEN);
    								}
    							}
    							// Draws a view for every entry of userTags, whether or not the
    							// server reported success.
    							showUserTag(mDestUserId);
    						} else {
    							ToastUtil.showToast(context, bean.getResultMsg());
    							showUserTag(mDestUserId);
    						}
    					}
    				} else {
    					UIHelper.ToastMessage(UserTagManagerUI.this.context, (String) msg.obj);
    				}
    				break;
    			case GET_PATIENT_TAGS:
    				mDialog.dismiss();
    				if (msg.arg1 == 1) {
    					if (msg.obj != null) {
    						DoctorGetPatientTagsResponse response = (DoctorGetPatientTagsResponse) msg.obj;
    						if (response.isSuccess()) {
    							// Names are appended rather than replacing the list, and views are
    							// drawn only when at least one name came back.
    							if (response.getData() != null && response.getData().size() > 0) {
    								for (String data:response.getData()) {
    									allTags.add(data);
    								}
    								showAllTag();
    							} 	
    							// The title over the all-tag layout shows only when at least one
    							// tag is known, on success and on failure alike.
    							mTagTitle.setVisibility(allTags.size()>0 ? View.VISIBLE:View.GONE);
    						} else {
    							mTagTitle.setVisibility(allTags.size()>0 ? View.VISIBLE:View.GONE);
    							ToastUtil.showToast(context, response.getResultMsg());
    						}
    					}
    				} else {
    					UIHelper.ToastMessage(UserTagManagerUI.this.context, (String) msg.obj);
    				}
    				break;
			}
		}
	};
	private void addListener() {
		// Pressing Done on the keyboard commits the typed text as a chosen tag.
		mTagInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mTagInput.setOnEditorActionListener(new  TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String tagName = mTagInput.getText().toString();
					// Empty names and names already chosen are dropped, but the field is cleared
					// in every case. Returning false leaves the action unconsumed.
					if(!TextUtils.isEmpty(tagName) && !userTags.contains(tagName)){
						addUserTag(tagName);
						changeAllTagFlowLayoutStatus(tagName,TAG_VIEW_BG_GREEN);
					}
					mTagInput.setText("");
					mTagInput.requestFocus();
				}
				return false;
			}	
		});
		
		// Long click and click share one two-step delete. The first press on a chosen tag shows
		// its delete icon and records it. The next press on that tag removes it from userTags and
		// the layout, greys it in the all-tag layout and forgets it. Example: tap "a" to show the
		// icon, tap "a" again to remove it.
		mUserTagFlowLayout.setOnTagLongClickListener(new FlowLayout.OnTagLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				TextView textView = (TextView) v.findViewById(R.id.tag_text);
				String tag = textView.getText().toString();
				if(userTags != null){
                    if(secondClicked.contains(tag)){
                        removeUserTag(tag);
						changeAllTagFlowLayoutStatus(tag,TAG_VIEW_BG_GRAY);
                        secondClicked.remove(tag);
                    }else {
                        v.findViewById(R.id.img_delete).setVisibility(View.VISIBLE);
                        secondClicked.add(tag);
                    }

                }
				return false;
			}
		});
		mUserTagFlowLayout.setOnTagClickListener(new  FlowLayout.OnTagClickListener() {
			@Override
			public void onClick(View v) {
				TextView textView = (TextView) v.findViewById(R.id.tag_text);
				String tag = textView.getText().toString();
				if(userTags != null){
                    if(secondClicked.contains(tag)){
                        removeUserTag(tag);
						changeAllTagFlowLayoutStatus(tag,TAG_VIEW_BG_GRAY);
                        secondClicked.remove(tag);
                    }else {
                        v.findViewById(R.id.img_delete).setVisibility(View.VISIBLE);
                        secondClicked.add(tag);
                    }
                }
			}
		});
	
			// In the all-tag layout one click toggles membership: a chosen tag is removed and
			// greyed, and any other tag is added to the chosen layout and turned green.
			mAllTagFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
	        @Override
	        public void onClick(View v) {

	            final TextView textView = (TextView) v.findViewById(R.id.tag_text);
	            String tag = textView.getText().toString();
	            if(userTags != null){
                    if(userTags.contains(tag)){
                        removeUserTag(tag);
                        setTagViewBackground(textView,TAG_VIEW_BG_GRAY);
                    }else {
                        addUserTag(tag);
                        setTagViewBackground(textView,TAG_VIEW_BG_GREEN);
                    }
                }
	        }
	    });
		
	}
	
	/**
	 * Any type other than the grey and green codes leaves the view unchanged.
	 */
	private void setTagViewBackground(TextView textView, int type) {
		switch (type) {
		case TAG_VIEW_BG_GRAY:
			textView.setBackgroundResource(R.drawable.label_bg_gray);
			textView.setTextColor(getResources().getColor(com.bellalia.imsdk.R.color.gray_333333));
			break;
		case TAG_VIEW_BG_GREEN:
			textView.setBackgroundResource(R.drawable.label_bg_green);
			textView.setTextColor(getResources().getColor(com.bellalia.imsdk.R.color.green_39cf78));
			break;
		}
		
	}

	private void removeUserTag(String tag){
        if(userTags != null){
            // List.remove(Object) drops only the first equal entry, and removeUserTagView likewise
            // removes only the first matching view.
            userTags.remove(tag);
            removeUserTagView(tag);
        }
    }

    /**
     * There is no duplicate check here; both callers test userTags.contains before calling.
     */
    private void addUserTag(String tag){
        if(userTags != null){
            userTags.add(tag);
            addUserTagToFlowLayout(tag);
        }
    }

	private void removeUserTagView(String tag) {
		if(!TextUtils.isEmpty(tag)){
			int childCount = mUserTagFlowLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = mUserTagFlowLayout.getChildAt(i);
				TextView tagText = (TextView) childAt.findViewById(R.id.tag_text);
				// Children without a tag_text view are skipped by the null check.
				if(tagText != null && tag.equals(tagText.getText().toString())){
					mUserTagFlowLayout.removeView(childAt);
					break;
				}
			}
		}

	}

	protected void changeAllTagFlowLayoutStatus(String tag,int type) {
		if(!TextUtils.isEmpty(tag)){
			// The contains test skips the scan for names that have no view in the all-tag layout,
			// such as a newly typed tag.
			if(allTags.contains(tag)){
				int childCount = mAllTagFlowLayout.getChildCount();				
				for (int i = 0; i < childCount; i++) {
					View childAt = mAllTagFlowLayout.getChildAt(i);
					TextView tagText = (TextView) childAt.findViewById(R.id.tag_text);
					String mTag = tagText.getText().toString();
					if(tag.equals(mTag)){
						setTagViewBackground(tagText,type);
						return;
					}
				}
			}
		}
		
	}
	/**
	 * Colour codes for setTagViewBackground: grey marks a tag not chosen, green a chosen one.
	 */
	private static final int TAG_VIEW_BG_GRAY = 1;
	private static final int TAG_VIEW_BG_GREEN = 2;
	/**
	 * No tagList extra is passed, so init requests the contact's tags when the id is non-null.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
	 */
	public static void openUI(Context context, int srcUserType, int destUserType, String destUserId){
		Intent intent = new Intent(context, UserTagManagerUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_SRC_USER_TYPE, srcUserType);
		intent.putExtra(INTENT_EXTRA_DEST_USER_TYPE, destUserType);
		intent.putExtra(INTENT_EXTRA_DEST_USER_ID, destUserId);
		context.startActivity(intent);
	}

	/**
	 * Appends one chosen-tag view for each entry of userTags.
	 */
	private void showUserTag(String mDestUserId){
		if(userTags != null){
			for (String tagName : userTags) {
				addUserTagToFlowLayout(tagName);
			}
		}	
	}

    protected String getObtainUserTagTaskUrl(int mSrcUserType, int mDestUserType) {
        String url = null;
		if (mSrcUserType == 3 && mDestUserType == 1) {
            url = Constants.doctor_getPatientTags;
        } else if (mSrcUserType == 3 && mDestUserType == 3) {
			url = Constants.doctor_getFriendTags;
		} else if (mSrcUserType == 1 && mDestUserType == 1) {
			url = Constants.patient_getFriendTags;
		}

        return url;
    }

	@Deprecated
    protected void executeObtainUserTagTask(String url) {
        Log.w(TAG, "url:" + url);

        if(url != null){
            mDialog.show();

            RequestQueue queue = VolleyUtil.getQueue(ui);
            queue.cancelAll(this);
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            mDialog.dismiss();
							Log.w(TAG, "result:" + result);
							ObtainUserTag2Bean bean = GJson.parseObject(result, ObtainUserTag2Bean.class);
							if(bean != null){
                                if(bean.resultCode == 1){
                                    Log.w(TAG, "executeObtainUserTagTask == successed.....");
                                    if(bean.data != null){
                                        for (String tagName : bean.data) {
                                        	addUserTagToFlowLayout(tagName);
                                        }
                                    }
                                }else {
                                    ToastUtil.showToast(context, bean.resultMsg);
                                }
                            }
                           
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mDialog.dismiss();
                            ToastUtil.showToast(context, "http failed");
                        }
                    }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                    params.put("id", mDestUserId);
                    return params;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
            queue.add(request);
        }
    }
	/**
	 * Called from the all-tag reply after allTags is filled; each view's colour comes from
	 * userTags at that moment.
	 */
	protected void showAllTag() {
		if(allTags != null){
			for (String tagName : allTags) {
				addAllTagToFlowLayout(tagName);
			}
		}
	}
	protected void addUserTagToFlowLayout(String tagName) {
		if(!TextUtils.isEmpty(tagName)){
			View view = LayoutInflater.from(this).inflate(R.layout.layout_tag, mUserTagFlowLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.tag_text);
            textView.setText(tagName);

            // Inserting at childCount - 1 puts the tag before the current last child, which stays
            // last. With children [a, b] the tag lands at index 1, giving [a, tag, b]. With no
            // children the index is -1, which addView treats as append.
            mUserTagFlowLayout.addView(view, mUserTagFlowLayout.getChildCount() -1);
		}
	}
	
	protected void addAllTagToFlowLayout(String tagName) {
		if(!TextUtils.isEmpty(tagName)){
			View view = LayoutInflater.from(this).inflate(R.layout.layout_tag, mUserTagFlowLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.tag_text);
            textView.setText(tagName);          
			// Green if the contact already has this tag, grey otherwise.
			if(userTags.contains(tagName)){
				setTagViewBackground(textView,TAG_VIEW_BG_GREEN);
			}else{
				setTagViewBackground(textView,TAG_VIEW_BG_GRAY);
			}		
            mAllTagFlowLayout.addView(view);
		}
	}

	@Nullable @OnClick(R.id.ui_usertag_manager_back)
	void onClick_ui_usertag_manager_back(){
		// Leaving with text still in the input asks for confirmation first; onBackPressed applies
		// the same rule.
		if(TextUtils.isEmpty(mTagInput.getText().toString())){
			finish();
		}else{
			showFinishDialog();
		}
		
	}

    protected void saveTag(String mDestUserId) {
    	// Text that was typed but not committed with Done is still saved unless it is empty or
    	// already chosen. It joins the list only and is not drawn.
    	if(!TextUtils.isEmpty(mTagInput.getText().toString()) && !userTags.contains(mTagInput.getText().toString())){
    		userTags.add(mTagInput.getText().toString());
    	}
        String url_header = getUpdateUserTagTaskUrl(mSrcUserType, mDestUserType);
        List<String> mUserTagList = userTags;
        String access_token = UserSp.getInstance(context).getAccessToken("");
        String tagNames = parseGetParams(mUserTagList);
        // Example: header H, token T, id 42 and tags ["a","b c"] give
        // H?access_token=T&id=42&tagNames=a&tagNames=b+c. Only the tag values are encoded. A null
        // header gives a null URL, and nothing is sent.
        String url = url_header == null ? null : String.format("%s?access_token=%s&id=%s&%s", url_header, access_token, mDestUserId, tagNames);

		executeUpdateUserTagTask(url);
    }

    /**
     * Only three (source, destination) pairs have an endpoint: (3,1), (3,3) and (1,1). Any other
     * pair returns null.
     */
    protected String getUpdateUserTagTaskUrl(int mSrcUserType, int mDestUserType) {
        String url = null;
		if (mSrcUserType == 3 && mDestUserType == 1) {
            url = Constants.doctor_updatePatientTag;
        } else if (mSrcUserType == 3 && mDestUserType == 3) {
			url = Constants.doctor_updateFriendTag;
		} else if (mSrcUserType == 1 && mDestUserType == 1) {
			url = Constants.patient_updateFriendTag;
		}

        return url;
    }

    /**
     * Repeats the key tagNames once per tag, joined by &, and URL-encodes each value as UTF-8, so
     * spaces become +. An empty list gives "", which leaves the full URL ending in &.
     */
    protected String parseGetParams(List<String> mUserTagList) {
        StringBuilder array = new StringBuilder();
        int i = 0;
        for (String s : mUserTagList) {
            if(i != 0){array.append("&");}
            array.append("tagNames=");
            try {
                array.append(URLEncoder.encode(s, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            i++;
        }
        return array.toString();
    }

    protected void executeUpdateUserTagTask(String url) {
        Log.w(TAG, "url:" + url);

        // A null URL, from an unmatched user-type pair, skips both the dialog and the request.
        if(url != null){
            mDialog.show();

            // 先 cancel 之前的请求（queue 中以 this 为 tag）
            VolleyUtil.cancelAll(this, this);

            // 发送更新用户标签的请求，加上 tag 参数为当前 ui
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                        	// A reply that arrives after the screen began finishing is dropped
                        	// before any dialog or view is touched.
                        	if(UserTagManagerUI.this==null || UserTagManagerUI.this.isFinishing()){
                        		return;
                        	}
                            mDialog.dismiss();
							Log.w(TAG, "result:" + result);
							UpdateUserTag2Bean bean = GJson.parseObject(result, UpdateUserTag2Bean.class);
                            if(bean != null){
                            	if(bean.resultCode == 1){
                            		ToastUtil.showToast(context, "保存成功");

									// Observers receive code 1 with both user types, the contact
									// id and the userTags list object itself.
									ObserverUserTagBean observerBean = new ObserverUserTagBean();
                                    observerBean.srcUserType = mSrcUserType;
                                    observerBean.destUserType = mDestUserType;
                                    observerBean.destUserId = mDestUserId;
                                    observerBean.tagNames = userTags;
									BellaLiaBaseActivity.mObserverUtil.sendObserver(UserTagManagerUI.this, 1, observerBean);

                                    // userTags -> DB
                                    saveUserTag();
                                    PatientContactsActivity.refreshFriend(UserTagManagerUI.this);
                                    finish();
                                }else {
                                    ToastUtil.showToast(context, bean.resultMsg);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mDialog.dismiss();
                            ToastUtil.showToast(context, "http failed");
                        }
                    });

            VolleyUtil.addRequest(this, request);
        }
    }

    /**
     * Replaces the contact's locally stored non-system tags. Rows with this user id and Sys
     * "false" are deleted, then one row per entry of userTags is inserted with user type "1" and
     * Sys "false". Rows with any other Sys value are kept.
     */
    private void saveUserTag() {
        if(userTags != null){
            DeleteQuery<UserTags> deleteQuery = DBManager.getInstance(context).getDaoSession().getUserTagsDao().queryBuilder()
                    .where(UserTagsDao.Properties.UserId.eq(mDestUserId)).where(UserTagsDao.Properties.Sys.eq("false")).buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();

			String data="";
            for (String tagName : userTags) {
				// Builds the comma-joined result: ["a","b"] gives "a,b," and the trim below leaves
				// "a,b". An empty list has no comma and stays "".
				data = data + tagName + ",";
                UserTags userTag = new UserTags();
                userTag.setTagName(tagName);
                userTag.setUserId(mDestUserId);
                userTag.setUserType("1");
                userTag.setSys("false");
                DBManager.getInstance(context).getDaoSession().getUserTagsDao().insert(userTag);
            }
			if (data.contains(",")) {
				data = data.substring(0, data.length() - 1);
			}
			Intent mIntent = new Intent();
			mIntent.putExtra("tag_names", data);
			// The caller receives the joined names under "tag_names" with RESULT_OK.
			setResult(Activity.RESULT_OK, mIntent);
            finish();
        }
    }

	@Nullable @OnClick(R.id.ui_usertag_manager_save)
	void onClick_ui_usertag_manager_save(){
		// The rows and the result ("tag_names") are written by the reply handler (saveUserTag).
		saveTag(mDestUserId);
	}
	
	 @Override
	    public void onBackPressed() {
		 	// Same rule as the back button: text still in the input brings up the confirm dialog
		 	// instead of leaving.
		 	if(!TextUtils.isEmpty(mTagInput.getText().toString())){
		 		showFinishDialog();
		 	}else{
		 		super.onBackPressed();
		 	}      
	    }
	 
	/**
	 * The positive choice finishes without saving, and dismissing only closes the dialog.
	 */
	private void showFinishDialog(){
		CustomDialog hintDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

			@Override
			public void onDismiss(CustomDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onClick(CustomDialog dialog) {
				finish();
			}
		}).setMessage("是否放弃添加标签").setPositive("确定").setNegative("取消").create();
		hintDialog.show();
	}
}
