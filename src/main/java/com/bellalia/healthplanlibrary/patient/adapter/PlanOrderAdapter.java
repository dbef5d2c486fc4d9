/*
 * Binds a list of care-plan items into rows that show a date header, a type icon, a title, a send
 * time and a status area, and turns a tap on a row into navigation to the matching screen. getView
 * reuses rows through ViewHolder and hides a row's header when its dateSeq matches the previous
 * item's. It then applies per-type branches, followed by per-status branches that can change the
 * same views again. The tap listener reads the item from the row's tag and branches on type and
 * status. The patient id, group id and order id are set from outside and are read only when a row
 * is tapped, so they must be set before the user can tap. getTitle supplies titles for rows and
 * launched screens, and the SectionIndexer methods map the first character of dateSeq to a list
 * position.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientPlanChecksItemObj;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.patient.activity.PatientPlanCheckItemsActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanExam1Activity;
import com.bellalia.healthplanlibrary.patient.activity.PlanExamActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.healthplanlibrary.patient.ui.WebActivity;
import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items are rendered and dispatched by two integer codes: getType selects the kind of care item
 * (10 to 80), and getStatus selects its state (0 to 4). Every branch below is a separate if, not
 * else-if, so an item whose type or status matches none of them keeps whatever the reused row last
 * showed in the views those branches would set.
 */
public class PlanOrderAdapter extends BaseAdapter<CareTemplateDetailDataNewCareItems> implements SectionIndexer{

    /**
     * Reassigned on every getView call to the holder of the row being bound. It therefore refers
     * only to the most recently bound row, and nothing outside getView should rely on it.
     */
    private ViewHolder holder;

    /**
     * Only stored and returned here; no rendering or click path in this adapter reads it.
     */
    private String sessionStatus;

    /**
     * Passed as the "patientId" extra to the answer and feedback screens for types 10, 30 and 40.
     * It is read at tap time, so a null value here reaches those screens as a null extra.
     */
    private String patientId;
    
    /**
     * Host activity used to start every screen for types 10, 20, 30 and 40, and finished after
     * opening an answer screen. Types 50 and 80 start their screens from the adapter's context
     * instead.
     */
    private PlanOderActivity planOderActivity;
    
    /**
     * Group id and order id copied into type-50 launches: gid goes into each multi-check entry and
     * into the single-check detail intent, and orderId goes into both as well.
     */
    private String gid;
    private String orderId;

    /**
     * The context goes to the base adapter, which supplies mInflater, mContext and dataSet to
     * getView. The activity is kept separately because some tap paths must call
     * startActivityForResult and finish on it.
     */
    public PlanOrderAdapter(Context context, PlanOderActivity planOderActivity) {
        super(context);
        this.planOderActivity = planOderActivity;
    }

    /**
     * The row is inflated without a parent, so the root's layout_ attributes are not applied by
     * the parent; the annotation silences the lint warning for that call.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard view reuse: a new row is inflated and its children looked up once, then the
        // holder is stored in the view's tag, so later reuse skips findViewById entirely.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.patient_health_plan_edit_item_layout, null);
            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);
            holder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);

            holder.layout_planitem = (LinearLayout) convertView.findViewById(R.id.layout_planitem);
            holder.layout_item_head=(LinearLayout) convertView.findViewById(R.id.layout_item_head);
            holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
            // The info row (status, level badge, message count) starts hidden and is shown only by
            // the status 2, 3 and 4 branches further down.
            holder.layout_item_info.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item for this position is fetched before any binding; every later branch reads from
        // this same object.
        final CareTemplateDetailDataNewCareItems data = dataSet.get(position);
        // The item is stored on the clickable layout so the listener can read it from the view at
        // tap time. Both the tag and the listener are replaced on every bind, so a reused row
        // never dispatches the previous item.
        holder.layout_item.setTag(data);
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dataitem and data refer to the same item here, because the tag was set to data
                // just above. The branches below mix the two names freely.
                final CareTemplateDetailDataNewCareItems dataitem = (CareTemplateDetailDataNewCareItems) v.getTag();
                Intent intent = null;
                // Types 10, 30 and 40 share one pattern. Status 1 opens an answer screen and
                // finishes the host, so going back from that screen skips this list. Status 2 or 3
                // opens the feedback screen with request code 0, and the host stays open.
                if (dataitem.getType() == 10) {
                    if (data.getStatus() == 1) {
                        intent = new Intent(planOderActivity, PlanExam1Activity.class);
                        intent.putExtra("title", getTitle(dataitem));
                        intent.putExtra("careItemId", dataitem.getId());
                        // The type is sent as a string, for example type 10 becomes "10", and the
                        // feedback branches use the same conversion.
                        intent.putExtra("type", String.valueOf(dataitem.getType()));
                        intent.putExtra("patientId", patientId);
                        planOderActivity.startActivityForResult(intent, 0);
                        planOderActivity.finish();
                    }
                    if (data.getStatus() == 2 || data.getStatus() == 3) {
                        intent = new Intent(planOderActivity, PlanFeedbackActivity.class);
                        intent.putExtra("title", getTitle(dataitem));
                        intent.putExtra("careItemId", dataitem.getId());
                        intent.putExtra("type", String.valueOf(dataitem.getType()));
                        intent.putExtra("patientId", patientId);
                        planOderActivity.startActivityForResult(intent, 0);
                    }
                }
                if (dataitem.getType() == 30) {
                    if (data.getStatus() == 1) {
                        intent = new Intent(planOderActivity, PlanExam1Activity.class);
                        intent.putExtra("title", getTitle(dataitem));
                        intent.putExtra("type", String.valueOf(dataitem.getType()));
                        intent.putExtra("careItemId", dataitem.getId());
                        // For type 30 the answer screen also needs the questionnaire id and
                        // version, taken from the life-scale item; that item must not be null
                        // here, or the tap throws.
                        intent.putExtra("questionId", data.getLifeScaleItem().getLifeScaleId());
                        intent.putExtra("questionVersion", data.getLifeScaleItem().getVersion());
                        intent.putExtra("patientId", patientId);
                        planOderActivity.startActivity(intent);
                        planOderActivity.finish();
                    }
                    if (data.getStatus() == 2 || data.getStatus() == 3) {
                        intent = new Intent(planOderActivity, PlanFeedbackActivity.class);
                        intent.putExtra("title", getTitle(dataitem));
                        // Only this feedback launch adds a "from" extra, set to the host class's
                        // simple name, together with the life-scale id and version under the keys
                        // "lifeScaleId" and "version".
                        intent.putExtra("from", PlanOderActivity.class.getSimpleName());
                        intent.putExtra("type", String.valueOf(dataitem.getType()));
                        intent.putExtra("careItemId", dataitem.getId());
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("lifeScaleId", dataitem.getLifeScaleItem().getLifeScaleId());
                        intent.putExtra("version", dataitem.getLifeScaleItem().getVersion());
                        planOderActivity.startActivityForResult(intent, 0);
                    }
                }
                if (dataitem.getType() == 40) {
                    if (data.getStatus() == 1) {
                        intent = new Intent(planOderActivity, PlanExamActivity.class);
                        intent.putExtra("title", getTitle(dataitem));
                        intent.putExtra("careItemId", dataitem.getId());
                        // Type 40 sends the survey id and version under the same "questionId" and
                        // "questionVersion" keys that type 30 uses for its life scale, but opens
                        // PlanExamActivity rather than PlanExam1Activity.
                        intent.putExtra("questionId", data.getSurveyItem().getSurveyId());
                        intent.putExtra("questionVersion", data.getSurveyItem().getVersion());
                        intent.putExtra("patientId", patientId);
                        planOderActivity.startActivity(intent);
                        planOderActivity.finish();
                    }
                    if (data.getStatus() == 2 || data.getStatus() == 3) {
                        intent = new Intent(planOderActivity, PlanFeedbackActivity.class);
                        intent.putExtra("title", getTitle(dataitem));
                        intent.putExtra("careItemId", dataitem.getId());
                        intent.putExtra("type", String.valueOf(dataitem.getType()));
                        intent.putExtra("patientId", patientId);
                        planOderActivity.startActivityForResult(intent, 0);
                    }
                }
                // Medication items open the advice screen for any status except 0, and only when a
                // medical-care record is present. The name extra is always an empty string.
                if (dataitem.getType() == 20 && data.getStatus() != 0) {
                    if (dataitem.getMedicalCare() != null) {
                        intent = new Intent();
                        intent.setClass(planOderActivity, AdviceActivity.class);
                        intent.putExtra("recipe_id", dataitem.getMedicalCare().getRecipeId());
                        intent.putExtra("name", "");
                        intent.putExtra("from", "PlanOderActivity");
                        planOderActivity.startActivity(intent);
                    }
                }

                if (dataitem.getType() == 50 && data.getStatus() != 0) {
                    // Check items need a non-empty checks list; a null check item, a null list or
                    // an empty list makes the tap do nothing.
                    if(data.getCheckItem() != null && data.getCheckItem().getChecks() != null && data.getCheckItem().getChecks().size() > 0) {
                        // The list elements are cast to PatientUnfinishedData.ChecksItem. Only the
                        // first element's id is used for the single-check request below.
                        final String checkItemId = ((PatientUnfinishedData.ChecksItem) data.getCheckItem().getChecks().get(0)).getCheckItemId();

                        // The request parameters are built before the size branch but are used
                        // only by the single-check request.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("checkItemId", checkItemId);
                        // With two or more checks, the user picks one from a list screen, and no
                        // network call is made. For example, three checks produce three entries,
                        // each carrying the same orderId and group id.
                        if(data.getCheckItem().getChecks().size() > 1) {
                            List<PatientPlanChecksItemObj> lpo=new ArrayList<>();
                            for (int i = 0; i < data.getCheckItem().getChecks().size(); i++) {
                                PatientPlanChecksItemObj obj=new PatientPlanChecksItemObj();
                                obj.setCheckItemName(((PatientUnfinishedData.ChecksItem) data.getCheckItem().getChecks().get(i)).getName());
                                obj.setCheckItemId(((PatientUnfinishedData.ChecksItem) data.getCheckItem().getChecks().get(i)).getCheckItemId());
                                obj.setOrderId(orderId);
                                obj.setGroupId(getGid());
                                lpo.add(obj);
                            }

                            Intent intent1=new Intent(getContext(), PatientPlanCheckItemsActivity.class);
                            // The list is passed as a Serializable extra, which works because
                            // ArrayList is serializable; each element must be serializable too for
                            // the extra to be written.
                            intent1.putExtra("listChecks",(Serializable)lpo);
                            getContext().startActivity(intent1);
                        }else {

                            // With exactly one check, the server is asked whether that check item
                            // is finished, and the answer decides which screen opens.
                            QuiclyHttpUtils.request(Constants.IS_CHECK_BILL_FINISH, map, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                                @Override
                                public void call(boolean success, BaseResponse result, String jsonStr) {
                                    if (!success) {
                                        // On failure the toast text ends with the raw response
                                        // string, and no screen is opened.
                                        ToastUtil.showToast(mContext, "网络请求失败，请稍后再试" + jsonStr);
                                    } else {
                                        // hasUpload starts false, so a missing "data" object, a
                                        // missing flag or any parse exception all lead to the else
                                        // branch, which opens the detail screen instead of the
                                        // result screen.
                                        boolean hasUpload = false;
                                        JSONObject object = null;
                                        try {
                                            object = JSON.parseObject(jsonStr).getJSONObject("data");
                                            hasUpload = object.getBoolean("isCheckItemFinish");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (hasUpload) {
                                            // When the check is finished, the result screen gets
                                            // the first check's name as its title, and the
                                            // checkUpId and patientId come from the response, not
                                            // from the adapter's fields.
                                            Intent intent = new Intent(mContext, BloodNormalActivity.class);
                                            intent.putExtra("title", ((PatientUnfinishedData.ChecksItem) data.getCheckItem().getChecks().get(0)).getName());
                                            intent.putExtra("checkUpId", object.getString("checkUpId"));
                                            intent.putExtra("patientId", object.getString("patientId"));
                                            mContext.startActivity(intent);
                                        } else {
                                            // When the check is not finished, an implicit intent
                                            // is sent with the action string and default category.
                                            // setPackage restricts resolution to this app's own
                                            // package, and gid, orderId and the check item id are
                                            // passed along.
                                            Intent intent = new Intent();
                                            intent.setAction("ui.pay.PateintDetailActivity");
                                            intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(mContext.getPackageName());

                                            intent.putExtra("gid", gid);
                                            intent.putExtra("orderId", orderId);
                                            intent.putExtra("checkItemId", checkItemId);//检查项ID

                                            mContext.startActivity(intent);
                                        }

                                    }
                                }
                            });
                        }
                    }
                }
                // Article items open the in-app web view with the document's url and title. No
                // status check is made, and noCache is always true.
                if (dataitem.getType() == 80) {
                    intent = new Intent(mContext , WebActivity.class);

                    intent.putExtra("url", dataitem.getDocumentItem().getUrl());
                    intent.putExtra("title", dataitem.getDocumentItem().getTitle());
                    intent.putExtra("noCache", true);
                    mContext.startActivity(intent);
                }
            }

        });

        // The header text color is reset on every bind, because the view may be a reused row.
        holder.catalog.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
        
        // The first row always shows a header. Later rows show one only when their dateSeq differs
        // from the previous item's. For example, dateSeq values "A", "A", "B" give headers at
        // positions 0 and 2 only.
        if (position == 0) {
			holder.layout_item_head.setVisibility(View.VISIBLE);
			holder.catalog.setText(data.getFullDateStr());
			// Fallback order is full date string, then sequence string, then raw dateSeq. Raw
			// dateSeq is used only when both the full date and the sequence string are empty.
			// For example, full date "x" with sequence "" shows "x".
			if (TextUtils.isEmpty(data.getFullDateStr())) {
				holder.catalog.setText(data.getDateSeqStr());
			}
			if (TextUtils.isEmpty(data.getFullDateStr()) && TextUtils.isEmpty(data.getDateSeqStr())) {
				holder.catalog.setText(data.getDateSeq());
			}
		} else {
			// Comparing the raw dateSeq values requires the current item's dateSeq to be non-null,
			// since equals is called on it. A null previous item leaves the header as the reused
			// row had it.
			if (dataSet.get(position - 1) != null) {
				String lastCatalog = dataSet.get(position - 1).getDateSeq();
				String nextCatalog = data.getDateSeq();
				if (nextCatalog.equals(lastCatalog)) {
					holder.layout_item_head.setVisibility(View.GONE);
				} else {
					holder.layout_item_head.setVisibility(View.VISIBLE);
					// Header text uses the same fallback as the first row: the full date string,
					// then the sequence string, then the raw dateSeq.
					holder.catalog.setText(data.getFullDateStr());
					if (TextUtils.isEmpty(data.getFullDateStr())) {
						holder.catalog.setText(data.getDateSeqStr());
					}
					if (TextUtils.isEmpty(data.getFullDateStr()) && TextUtils.isEmpty(data.getDateSeqStr())) {
						holder.catalog.setText(data.getDateSeq());
					}
				}
			}
		}
        // The title is reset to multi-line on every bind, because type 50 switches it to one line
        // with an end ellipsis and the row may be reused for another type.
        holder.tv_item_title.setSingleLine(false);
        // These type branches set only the icon, plus the single-line title for type 50. Type 70
        // sets an icon here, but no status branch below handles type 70.
        if (data.getType() == 10) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
        }
        if (data.getType() == 20) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
            holder.layout_item_info.setVisibility(View.GONE);

        }
        if (data.getType() == 30) {// 量表
            holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
        }
        if (data.getType() == 40) {// 问诊单
            holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
        }
        if (data.getType() == 50) {// 检验检查
            holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
            holder.tv_item_title.setSingleLine(true);
            holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            holder.layout_item_info.setVisibility(View.GONE);
        }
        if (data.getType() == 60) {// 提醒事项
            holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
            holder.layout_item_info.setVisibility(View.GONE);
        }
        if (data.getType() == 70) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_hjzl);
        }
        if (data.getType() == 80) {// 图文
            holder.item_img.setBackgroundResource(R.drawable.article_icon);
            holder.layout_item_info.setVisibility(View.GONE);
            
        }
        // This line hides the info row for every item, whatever the type branches above set. Only
        // the status branches below can show it again.
        holder.layout_item_info.setVisibility(View.GONE);

        // In status 0, types 10, 20, 30, 40 and 50 are disabled, and a disabled view delivers no
        // clicks. Types 60 and 80 only clear the text and keep the enabled state the reused row
        // already had.
        if (data.getStatus() == 0) {// //0:未生成 1可以回答 2已回答 3查看
			if (data.getType() == 10 || data.getType() == 30 || data.getType() == 40) {
				holder.tv_endtime.setText("未生成");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				holder.layout_item.setEnabled(false);
			}
			if (data.getType() == 20) {
				holder.tv_endtime.setText("");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(false);
			}
			if (data.getType() == 50) {
				holder.tv_endtime.setText("未生成");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				holder.layout_item.setEnabled(false);
			}
			if (data.getType() == 60) {
				holder.tv_endtime.setText("");
			}
			if (data.getType() == 80) {
				holder.tv_endtime.setText("");
			}
		}
        // In status 1, types 10, 30 and 40 show a fill-in prompt, while types 20 and 50 show a
        // view prompt; all five are enabled.
        if (data.getStatus() == 1) {// //0:未生成 1可以回答 2已回答 3查看
            if (data.getType() == 10 || data.getType() == 30 || data.getType() == 40) {
                holder.tv_endtime.setText("马上填写>");
                holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
                holder.layout_item.setEnabled(true);
            }
            if (data.getType() == 20) {
                holder.tv_endtime.setText("查看>");
                holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
                holder.layout_item.setEnabled(true);
            }
            if (data.getType() == 50) {
                holder.tv_endtime.setText("查看>");
                holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
                holder.layout_item.setEnabled(true);
            }
            if (data.getType() == 60) {
                holder.tv_endtime.setText("");
            }
            if (data.getType() == 80) {
                holder.tv_endtime.setText("");
            }
        }
        // In status 2, answered items show the info row with an answered label. The level picks
        // the badge: "2" shows the orange 异常 badge, "3" shows the red-orange 危险 badge, and any
        // other value hides the badge.
        if (data.getStatus() == 2) {// //0:未生成 1可以回答 2已回答 3查看
            if (data.getType() == 10) {
                holder.layout_item.setEnabled(true);
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已回答");
                // For type 10 the level is a string compared with "2" and "3", so a null level
                // falls to the hidden badge. The illness-track object itself must not be null
                // here.
                if (data.getIllnessTrack().getLevel() != null && data.getIllnessTrack().getLevel().equals("2")) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
                    holder.tv_error.setText("异常");
                } else if (data.getIllnessTrack().getLevel() != null && data.getIllnessTrack().getLevel().equals("3")) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
                    holder.tv_error.setText("危险");
                } else {
                    holder.tv_error.setVisibility(View.INVISIBLE);
                }
                holder.tv_num.setVisibility(View.VISIBLE);
                // The message count falls back to "0" when the count is null or empty. For
                // example, a count of "" displays "0", and "5" displays "5".
                holder.tv_num.setText(String.valueOf((data.getIllnessTrack() != null && data.getIllnessTrack().getMessageCount() != null && !data.getIllnessTrack().getMessageCount().equals("")) ? (data.getIllnessTrack().getMessageCount()) : "0"));// 消息数量
                if (data.getIllnessTrack() != null) {
                    // The end-time slot is reused for the upload time, shown as a prefix followed
                    // by the answer's creation time string, in gray.
                    holder.tv_endtime.setText("上传于 " + data.getIllnessTrack().getAnswerCreateTimeStr());
                    holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
                }
            }
            if (data.getType() == 30) {
                holder.tv_endtime.setText("");
                holder.layout_item.setEnabled(true);
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已回答");
                // For types 30 and 40 the level is compared as a number, not as a string as in
                // type 10.
                if (data.getLifeScaleItem().getLevel() == 2) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
                    holder.tv_error.setText("异常");
                } else if (data.getLifeScaleItem().getLevel() == 3) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
                    holder.tv_error.setText("危险");
                } else {
                    holder.tv_error.setVisibility(View.INVISIBLE);
                }

                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText(String.valueOf((data.getLifeScaleItem() != null && data.getLifeScaleItem().getMessageCount() != null && !data.getLifeScaleItem().getMessageCount().equals("")) ? (data.getLifeScaleItem().getMessageCount()) : "0"));// 消息数量
                if (data.getLifeScaleItem() != null) {
                    holder.tv_endtime.setText("上传于 " + data.getLifeScaleItem().getAnswerCreateTimeStr());
                    holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
                }
            }
            if (data.getType() == 40) {
                holder.tv_endtime.setText("");
                holder.layout_item.setEnabled(true);
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已回答");
                if (data.getSurveyItem().getLevel() == 2) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
                    holder.tv_error.setText("异常");
                } else if (data.getSurveyItem().getLevel() == 3) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
                    holder.tv_error.setText("危险");
                } else {
                    holder.tv_error.setVisibility(View.INVISIBLE);
                }
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText(String.valueOf((data.getSurveyItem() != null && data.getSurveyItem().getMessageCount() != null && !data.getSurveyItem().getMessageCount().equals("")) ? (data.getSurveyItem().getMessageCount()) : "0"));// 消息数量
                if (data.getSurveyItem() != null) {
                    holder.tv_endtime.setText("上传于 " + data.getSurveyItem().getAnswerCreateTimeStr());
                    holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
                }
            }
            if (data.getType() == 20) {
                holder.tv_endtime.setText("查看>");
                holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
                holder.layout_item.setEnabled(true);
            }
            // Uploaded check items show only the uploaded label; both the level badge and the
            // message count are hidden.
            if (data.getType() == 50) {
                holder.tv_endtime.setText("");
                holder.layout_item.setEnabled(true);
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已上传");
                holder.tv_error.setVisibility(View.INVISIBLE);
                holder.tv_num.setVisibility(View.INVISIBLE);
            }
            if (data.getType() == 60) {
                holder.tv_endtime.setText("");
            }
            if (data.getType() == 80) {
                holder.tv_endtime.setText("");
            }
        }
        // Status 3 mirrors status 2 with a doctor-viewed label, with one difference: a level other
        // than 2 or 3 shows a green 正常 badge instead of hiding the badge.
        if (data.getStatus() == 3) {// //0:未生成 1可以回答 2已回答 3查看
            if (data.getType() == 10) {
                holder.layout_item.setEnabled(true);
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("医生已查看");
                if (data.getIllnessTrack().getLevel() != null && data.getIllnessTrack().getLevel().equals("2")) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
                    holder.tv_error.setText("异常");
                } else if (data.getIllnessTrack().getLevel() != null && data.getIllnessTrack().getLevel().equals("3")) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
                    holder.tv_error.setText("危险");
                } else {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
                    holder.tv_error.setText("正常");
                }
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText(String.valueOf((data.getIllnessTrack() != null && data.getIllnessTrack().getMessageCount() != null && !data.getIllnessTrack().getMessageCount().equals("")) ? (data.getIllnessTrack().getMessageCount()) : "0"));// 消息数量
                if (data.getIllnessTrack() != null) {
                    holder.tv_endtime.setText("上传于 " + data.getIllnessTrack().getAnswerCreateTimeStr());
                    holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
                }

            }
            if (data.getType() == 30) {
                holder.tv_endtime.setText("");
                holder.layout_item.setEnabled(true);
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("医生已查看");
                if (data.getLifeScaleItem().getLevel() == 2) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
                    holder.tv_error.setText("异常");
                } else if (data.getLifeScaleItem().getLevel() == 3) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
                    holder.tv_error.setText("危险");
                } else {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
                    holder.tv_error.setText("正常");
                }
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText(String.valueOf((data.getLifeScaleItem() != null && data.getLifeScaleItem().getMessageCount() != null && !data.getLifeScaleItem().getMessageCount().equals("")) ? (data.getLifeScaleItem().getMessageCount()) : "0"));// 消息数量
                if (data.getLifeScaleItem() != null) {
                    holder.tv_endtime.setText("上传于 " + data.getLifeScaleItem().getAnswerCreateTimeStr());
                    holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
                }
            }
            if (data.getType() == 40) {
                holder.tv_endtime.setText("");
                holder.layout_item.setEnabled(true);
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("医生已查看");
                if (data.getSurveyItem().getLevel() == 2) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
                    holder.tv_error.setText("异常");
                } else if (data.getSurveyItem().getLevel() == 3) {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
                    holder.tv_error.setText("危险");
                } else {
                    holder.tv_error.setVisibility(View.VISIBLE);
                    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
                    holder.tv_error.setText("正常");
                }
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText(String.valueOf((data.getSurveyItem() != null && data.getSurveyItem().getMessageCount() != null && !data.getSurveyItem().getMessageCount().equals("")) ? (data.getSurveyItem().getMessageCount()) : "0"));// 消息数量
                if (data.getSurveyItem() != null) {
                    holder.tv_endtime.setText("上传于 " + data.getSurveyItem().getAnswerCreateTimeStr());
                    holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
                }
            }
            if (data.getType() == 20) {
                holder.tv_endtime.setText("查看>");
                holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
                holder.layout_item.setEnabled(true);
            }
            if (data.getType() == 50) {
                holder.tv_endtime.setText("");
                holder.layout_item.setEnabled(true);
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已上传");
                holder.tv_error.setVisibility(View.INVISIBLE);
                holder.tv_num.setVisibility(View.INVISIBLE);
            }
            if (data.getType() == 60) {
                holder.tv_endtime.setText("");
            }
            if (data.getType() == 80) {
                holder.tv_endtime.setText("");
            }
        }
        // In status 4, types 10, 30 and 40 are disabled and show an expired label with no badge or
        // count. Other types in status 4 keep whatever the reused row last showed.
        if (data.getStatus() == 4) {// 4失效（未回答）
            if (data.getType() == 10 || data.getType() == 30 || data.getType() == 40) {
                holder.tv_endtime.setText("");
                holder.layout_item.setEnabled(false);
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("未回答，已失效");
                holder.tv_error.setVisibility(View.INVISIBLE);
                holder.tv_num.setVisibility(View.INVISIBLE);
            }
        }
        // Type 80 reads its title straight from the document item, which gives the same text
        // getTitle returns for that type.
        if (data.getType() == 80) {
            holder.tv_item_title.setText(data.getDocumentItem().getTitle());
        } else {
            holder.tv_item_title.setText(getTitle(data));
        }
        // The send time is shown as given, with no formatting.
        holder.tv_time.setText(data.getSendTime());
        return convertView;
    }

    /**
     * Returns a fixed title for types 10 and 20, and the name or content from the matching nested
     * item for types 30 to 80. An unknown type returns an empty string, and a null nested item for
     * types 30 to 80 throws.
     */
    private String getTitle(CareTemplateDetailDataNewCareItems dataitem) {
        String title = "";
        if (dataitem.getType() == 10) {
            title = "病情跟踪";
        }
        if (dataitem.getType() == 20) {
            title = "用药关怀";
        }
        if (dataitem.getType() == 30) {
            title = dataitem.getLifeScaleItem().getLifeScaleName();
        }
        if (dataitem.getType() == 40) {
            title = dataitem.getSurveyItem().getSurveyName();
        }
        if (dataitem.getType() == 50) {
            title = dataitem.getCheckItem().getCheckName();
        }
        if (dataitem.getType() == 60) {
            title = dataitem.getOtherRemind().getContent();
        }
        if (dataitem.getType() == 70) {
            title = dataitem.getArticleItem().getArticleName();
        }
        if (dataitem.getType() == 80) {
            title = dataitem.getDocumentItem().getTitle();
        }
        return title;
    }

    /**
     * Holds the row's child views so that rebinding a reused row avoids repeated view lookups.
     * layout_planitem is looked up but never changed by getView.
     */
    class ViewHolder {
        TextView tv_item_title, tv_endtime, tv_time, tv_statu, tv_error, tv_num, catalog;
        ImageView item_img;
        LinearLayout layout_item, layout_item_info, layout_planitem, layout_item_head;
    }

    /**
     * Section 33 maps straight to position 0. Any other section is compared with the upper-cased
     * first character of each item's dateSeq, and the first match returns its index plus one. For
     * example, a match at index 2 returns 3, and no match returns -1.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section == 33) {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            CareTemplateDetailDataNewCareItems mContent = dataSet.get(i);
            // Each dateSeq scanned must be non-null and non-empty, since its first character is
            // read directly.
            String l = mContent.getDateSeq().toUpperCase();
            char firstChar = l.charAt(0);// 第一个字
            if (firstChar == section) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Every position reports section 0, whatever item it holds.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * No section list is provided; callers receive null.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Plain accessors for the session status, which nothing else in this adapter reads.
     */
    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getPatientId() {
        return patientId;
    }

    /**
     * Must be called before the user taps rows of types 10, 30 or 40, because it supplies the
     * patientId extra for those screens.
     */
    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

	public String getGid() {
		return gid;
	}

	/**
	 * The group id set here is read by the type-50 tap paths, both through getGid and directly
	 * from the field.
	 */
	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * The order id set here is copied into each multi-check entry and into the single-check detail
	 * intent.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
}
