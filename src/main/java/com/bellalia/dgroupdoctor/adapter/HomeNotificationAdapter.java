/*
 * Renders system-notification rows for a list. Each stored notification's bodyMessage is parsed as
 * a JSON array of ImgTextMsg, and only rows holding exactly one message are drawn. getItemViewType
 * maps the message's style number to one of eight view types. getView then either inflates and
 * fills a new row for that type or refills a recycled row through the holder kept in its tag.
 * Style 6 rows show a person card, style 7 rows a text block and order rows payment fields, while
 * types 0 to 4 draw nothing. Per-row click listeners open a web page, a plan editor or a treatment
 * record screen, chosen from the message's url or its bizType/bizId params.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.ui.health.PlanEditActivity;
import com.bellalia.dgroupdoctor.ui.home.HomeNotificationActivity;
import com.bellalia.dgroupdoctor.ui.home.HomeNotificationActivityOld;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.entity.ImgTextMsg;
import com.bellalia.im.httppolling.entity.OrderVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeNotificationAdapter extends BaseAdapter<SystemNotificationDB> {

    /**
     * Hosting screen, set only by the two-argument constructor; the other constructor leaves it
     * null.
     */
    private HomeNotificationActivityOld activity;

    /**
     * Passes the context to the base adapter and also keeps it in the local field used for
     * intents, toasts and blank placeholder views.
     */
    public HomeNotificationAdapter(Context mContext, HomeNotificationActivityOld activity) {
        super(mContext);
        this.activity = activity;
        this.context = mContext;
    }

    private Context context;
    /**
     * View-type ids returned by getItemViewType run from 0 to 7, so getViewTypeCount has to stay 8
     * for every id to be a valid type.
     */
    public static final int View_Style_1 = 0;
    public static final int View_Style_2 = 1;
    public static final int View_Style_3 = 2;
    public static final int View_Style_4 = 3;
    public static final int View_Style_5 = 4;
    public static final int View_Style_6 = 5;
    public static final int View_Style_7 = 6;
    public static final int View_Style_Order = 7;//订单通知

    /**
     * Builds the adapter without a hosting screen, so activity stays null.
     */
    public HomeNotificationAdapter(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The body is parsed again here although getItemViewType parsed it for the same position;
        // both must apply the same one-message rule, or the type chosen would not match what is
        // drawn.
        SystemNotificationDB systemNotificationDB = getItem(position);
        List<ImgTextMsg> iMsgs = JSON.parseArray(systemNotificationDB.bodyMessage, ImgTextMsg.class);
        // A body that does not parse, or that holds zero or several messages, gets the recycled
        // view back unchanged or a blank View. getItemViewType reports View_Style_1 for such rows,
        // so these views are pooled with type-0 rows.
        if (iMsgs == null || (iMsgs != null && iMsgs.size() != 1)) {
            return view == null ? new View(context) : view;
        }

        ImgTextMsg imgTextMsg = iMsgs.get(0);

        // The type decides both which layout is inflated and which holder class the recycled
        // view's tag is cast to.
        int style = getItemViewType(position);
        // A null view means there is nothing to recycle, so the row is inflated, bound and tagged
        // with its holder. Otherwise the holder from the tag is rebound, and that branch must also
        // reset anything an earlier row may have changed, such as visibility or click listeners.
        if (view == null) {
            switch (style) {
                // Types 0 to 4 have no layout, so view stays null and the method returns a blank
                // View at the end.
                case View_Style_1:
                    break;
                case View_Style_2:
                    break;
                case View_Style_3:
                    break;
                case View_Style_4:
                    break;
                case View_Style_5:
                    break;
                case View_Style_6: {
                    // View_Style_6 (message style 6) uses item_home_notification and fills the
                    // person card: the name comes from the message content, with an optional
                    // remark and an avatar.
                    ViewHolder viewHolder = new ViewHolder();
                    // Inflating with a null parent means the row root's XML layout params are not
                    // applied; the list sets its own.
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_home_notification, null);
                    viewHolder.root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
                    viewHolder.time_txt = (TextView) view.findViewById(R.id.time_txt);

                    viewHolder.title = (TextView) view.findViewById(R.id.title);
                    viewHolder.time = (TextView) view.findViewById(R.id.time);

                    viewHolder.content_layout = (LinearLayout) view.findViewById(R.id.content_layout);

                    viewHolder.content = (TextView) view.findViewById(R.id.content);//文本内容

                    viewHolder.info_layout = (LinearLayout) view.findViewById(R.id.info_layout);//信息布局
                    viewHolder.avatar_img = (ImageView) view.findViewById(R.id.avatar_img);//图片
                    viewHolder.text_avatar_img = (TextView) view.findViewById(R.id.text_avatar_img);//文本内容
                    viewHolder.name = (TextView) view.findViewById(R.id.name);//姓名
                    viewHolder.age_layout = (RelativeLayout) view.findViewById(R.id.age_layout);//性别,年龄
                    viewHolder.remark = (TextView) view.findViewById(R.id.remark);//病症
                    viewHolder.sex = (TextView) view.findViewById(R.id.sex);//性别
                    viewHolder.age = (TextView) view.findViewById(R.id.age);//年龄

                    viewHolder.detail_layout = (LinearLayout) view.findViewById(R.id.detail_layout);//详情
                    viewHolder.detail = (TextView) view.findViewById(R.id.detail);

                    // The stored timestamp is divided by 1000 before formatting, so the formatters
                    // receive seconds; for example 1500000000123 becomes 1500000000.
                    String timeStr = TimeUtils.sk_time_long_to_chat_time_str(systemNotificationDB.timestamp / 1000);
                    viewHolder.time_txt.setText(timeStr);

                    String title = imgTextMsg.getTitle();
                    viewHolder.title.setText(title);

                    // The message's own time is used only when it is present and positive. A null
                    // or 0 time falls back to the row's stored timestamp, so the time line is
                    // shown either way.
                    if (imgTextMsg.getTime() != null && imgTextMsg.getTime() > 0) {
                        String time = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
                        viewHolder.time.setText(time);
                        viewHolder.time.setVisibility(View.VISIBLE);
                    } else {
                        String time = TimeUtils.sk_time_long_to_true_time_str(systemNotificationDB.timestamp / 1000);
                        viewHolder.time.setText(time);
                        viewHolder.time.setVisibility(View.VISIBLE);

                    }

                    // The text avatar is hidden and the image avatar is used instead.
                    viewHolder.text_avatar_img.setVisibility(View.GONE);

                    String name = imgTextMsg.getContent();
                    viewHolder.name.setText(name);

                    String remark = imgTextMsg.getRemark();
                    // An empty or null remark hides both the remark and the age/sex block. A fresh
                    // view needs nothing shown again, but the recycled branch must set both back
                    // to visible.
                    if (!TextUtils.isEmpty(remark)) {
                        viewHolder.remark.setText(remark);
                    } else {
                        viewHolder.remark.setVisibility(View.GONE);
                        viewHolder.age_layout.setVisibility(View.GONE);
                    }

                    String avatarUrl = imgTextMsg.getPic();
                    // A missing pic URL shows the default avatar drawable rather than leaving the
                    // image blank.
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        ImageLoader.getInstance().displayImage(avatarUrl, viewHolder.avatar_img);
                    } else {
                        viewHolder.avatar_img.setImageResource(R.drawable.avatar_normal2);
                    }



                    // A URL takes priority: the detail hint is shown and tapping the row opens the
                    // URL in WebActivity. Without a URL, only bizType 11 makes the row tappable,
                    // opening the plan editor. In every other case the hint is hidden and no
                    // listener is attached.
                    if (!TextUtils.isEmpty(imgTextMsg.getUrl())) {
                        viewHolder.detail_layout.setVisibility(View.VISIBLE);

                        // The listener captures this row's message object, so the tap acts on the
                        // message the row was bound with.
                        viewHolder.root_layout.setOnClickListener(new detailUrlClick(viewHolder, position, imgTextMsg));
                    } else {
                        if (imgTextMsg.getParam() != null && imgTextMsg.getParam().containsKey("bizType")) {
                            // The value is converted with String.valueOf, the same way style 7
                            // converts it.
                            String type = String.valueOf(imgTextMsg.getParam().get("bizType"));
                            // A bizType stored as the number 11 or as the string "11" becomes "11"
                            // either way and matches.
                            if (type.equals("11")) {//复诊计划
                                viewHolder.detail_layout.setVisibility(View.VISIBLE);

                                viewHolder.root_layout.setOnClickListener(new detailAppClick(viewHolder, position, imgTextMsg));
                            } else {
                                viewHolder.detail_layout.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.detail_layout.setVisibility(View.GONE);
                        }
                    }
                    // The holder is stored on the view so the recycled branch can rebind without
                    // repeating the findViewById lookups.
                    view.setTag(viewHolder);
                    break;
                }
                // View_Style_7 (id 6, reached from message style 12 or 7) reuses the same layout
                // and ViewHolder but shows only the text content block.
                case View_Style_7: {
                    ViewHolder viewHolder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_home_notification, null);
                    viewHolder.root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
                    viewHolder.time_txt = (TextView) view.findViewById(R.id.time_txt);

                    viewHolder.title = (TextView) view.findViewById(R.id.title);
                    viewHolder.time = (TextView) view.findViewById(R.id.time);

                    viewHolder.content_layout = (LinearLayout) view.findViewById(R.id.content_layout);

                    viewHolder.content = (TextView) view.findViewById(R.id.content);//文本内容

                    viewHolder.info_layout = (LinearLayout) view.findViewById(R.id.info_layout);//信息布局
                    viewHolder.avatar_img = (ImageView) view.findViewById(R.id.avatar_img);//图片
                    viewHolder.text_avatar_img = (TextView) view.findViewById(R.id.text_avatar_img);//文本内容
                    viewHolder.name = (TextView) view.findViewById(R.id.name);//姓名
                    viewHolder.age_layout = (RelativeLayout) view.findViewById(R.id.age_layout);//性别,年龄
                    viewHolder.remark = (TextView) view.findViewById(R.id.remark);//病症
                    viewHolder.sex = (TextView) view.findViewById(R.id.sex);//性别
                    viewHolder.age = (TextView) view.findViewById(R.id.age);//年龄

                    viewHolder.detail_layout = (LinearLayout) view.findViewById(R.id.detail_layout);//详情
                    viewHolder.detail = (TextView) view.findViewById(R.id.detail);

                    String timeStr = TimeUtils.sk_time_long_to_chat_time_str(systemNotificationDB.timestamp / 1000);
                    viewHolder.time_txt.setText(timeStr);

                    String title = imgTextMsg.getTitle();
                    viewHolder.title.setText(title);

                    if (imgTextMsg.getTime() != null && imgTextMsg.getTime() > 0) {
                        String time = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
                        viewHolder.time.setText(time);
                        viewHolder.time.setVisibility(View.VISIBLE);
                    } else {
                        String time = TimeUtils.sk_time_long_to_true_time_str(systemNotificationDB.timestamp / 1000);
                        viewHolder.time.setText(time);
                        viewHolder.time.setVisibility(View.VISIBLE);

                    }

                    // Only bizType 13 reacts to taps, opening the treatment record screen for the
                    // bizId. For any other or missing bizType the row is made unclickable.
                    if (imgTextMsg.getParam() != null && imgTextMsg.getParam().containsKey("bizType")) {
                        String bizType = String.valueOf(imgTextMsg.getParam().get("bizType"));
                        if (bizType.equals("13")) {
                            viewHolder.root_layout.setOnClickListener(new treatementRecordClick(viewHolder, position, imgTextMsg));
                            viewHolder.root_layout.setClickable(true);
                        } else {
                            viewHolder.root_layout.setClickable(false);
                        }

                    } else {
                        viewHolder.root_layout.setClickable(false);
                    }

                    String content = imgTextMsg.getContent();
                    viewHolder.content.setText(content);

                    // The content block replaces the person card and the detail hint, which this
                    // type does not use.
                    viewHolder.content_layout.setVisibility(View.VISIBLE);
                    viewHolder.info_layout.setVisibility(View.GONE);
                    viewHolder.detail_layout.setVisibility(View.GONE);
                    view.setTag(viewHolder);
                    break;
                }

                case View_Style_Order: {//订单通知
                    // Order rows (View_Style_Order, reached from message style 11 or 8) use their
                    // own layout and ViewHolderOrder, so their tag is cast only to
                    // ViewHolderOrder.
                    ViewHolderOrder viewHolderOrder = new ViewHolderOrder();

                    view = LayoutInflater.from(mContext).inflate(R.layout.item_home_notification_order, null);
                    viewHolderOrder.root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
                    viewHolderOrder.time_txt = (TextView) view.findViewById(R.id.time_txt);

                    viewHolderOrder.title = (TextView) view.findViewById(R.id.title);
                    viewHolderOrder.time = (TextView) view.findViewById(R.id.time);

                    viewHolderOrder.content = (TextView) view.findViewById(R.id.content);//文本内容
                    viewHolderOrder.pay_layout = (LinearLayout) view.findViewById(R.id.pay_layout);
                    viewHolderOrder.paymoney = (TextView) view.findViewById(R.id.paymoney);
                    viewHolderOrder.paydetail = (TextView) view.findViewById(R.id.paydetail);
                    viewHolderOrder.payment = (TextView) view.findViewById(R.id.payment);
                    viewHolderOrder.paynum = (TextView) view.findViewById(R.id.paynum);


                    String timeStr = TimeUtils.sk_time_long_to_chat_time_str(systemNotificationDB.timestamp / 1000);
                    viewHolderOrder.time_txt.setText(timeStr);

                    String title = imgTextMsg.getTitle();
                    viewHolderOrder.title.setText(title);

                    // Same time rule as the other types: a positive message time first, the stored
                    // timestamp otherwise.
                    if (imgTextMsg.getTime() != null && imgTextMsg.getTime() > 0) {
                        String time = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
                        viewHolderOrder.time.setText(time);
                        viewHolderOrder.time.setVisibility(View.VISIBLE);
                    } else {
                        String time = TimeUtils.sk_time_long_to_true_time_str(systemNotificationDB.timestamp / 1000);
                        viewHolderOrder.time.setText(time);
                        viewHolderOrder.time.setVisibility(View.VISIBLE);

                    }


                    String content = imgTextMsg.getContent();
                    viewHolderOrder.content.setText(content);

                    // Without an order object, a fresh view keeps the layout's initial text in the
                    // payment fields; the recycled branch blanks them instead.
                    OrderVO orderVO = imgTextMsg.getOrder();

                    if (orderVO != null) {
                        String money = orderVO.getMoney();
                        viewHolderOrder.paymoney.setText(money);

                        String details = orderVO.getDetails();
                        viewHolderOrder.paydetail.setText(details);

                        String payment = orderVO.getPayment();
                        viewHolderOrder.payment.setText(payment);

                        String number = orderVO.getNumber();
                        viewHolderOrder.paynum.setText(number);
                    }

                    view.setTag(viewHolderOrder);
                    break;
                }
            }
        } else {
            switch (style) {
                case View_Style_1:
                    break;
                case View_Style_2:
                    break;
                case View_Style_3:
                    break;
                case View_Style_4:
                    break;
                case View_Style_5:
                    break;
                case View_Style_6: {
                    // This cast relies on the list handing back only views built for the same view
                    // type, which getViewTypeCount and getItemViewType provide.
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    String timeStr = TimeUtils.sk_time_long_to_chat_time_str(systemNotificationDB.timestamp / 1000);
                    viewHolder.time_txt.setText(timeStr);

                    String title = imgTextMsg.getTitle();
                    viewHolder.title.setText(title);

                    if (imgTextMsg.getTime() != null && imgTextMsg.getTime() > 0) {
                        String time = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
                        viewHolder.time.setText(time);
                        viewHolder.time.setVisibility(View.VISIBLE);
                    } else {
                        String time = TimeUtils.sk_time_long_to_true_time_str(systemNotificationDB.timestamp / 1000);
                        viewHolder.time.setText(time);
                        viewHolder.time.setVisibility(View.VISIBLE);

                    }

                    String name = imgTextMsg.getContent();
                    viewHolder.name.setText(name);

                    String remark = imgTextMsg.getRemark();
                    // Unlike the fresh branch, both visibilities are set in each case, because a
                    // recycled view may come from a row that hid them.
                    if (!TextUtils.isEmpty(remark)) {
                        viewHolder.remark.setText(remark);
                        viewHolder.remark.setVisibility(View.VISIBLE);
                        viewHolder.age_layout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.remark.setVisibility(View.GONE);
                        viewHolder.age_layout.setVisibility(View.GONE);
                    }

                    // A recycled view may come from a fresh style-6 row, so the text avatar is
                    // hidden again and the avatar image is always replaced, either by the loaded
                    // URL or by the default drawable.
                    viewHolder.text_avatar_img.setVisibility(View.GONE);
                    String avatarUrl = imgTextMsg.getPic();
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        ImageLoader.getInstance().displayImage(avatarUrl, viewHolder.avatar_img);
                    } else {
                        viewHolder.avatar_img.setImageResource(R.drawable.avatar_normal2);
                    }

                    // Clearing first drops the previous row's listener, so a row with neither a
                    // URL nor bizType 11 does not keep opening another row's target.
                    viewHolder.root_layout.setOnClickListener(null);
                    if (!TextUtils.isEmpty(imgTextMsg.getUrl())) {
                        viewHolder.detail_layout.setVisibility(View.VISIBLE);
                        viewHolder.root_layout.setOnClickListener(new detailUrlClick(viewHolder, position, imgTextMsg));
                    } else {
                        if (imgTextMsg.getParam() != null && imgTextMsg.getParam().containsKey("bizType")) {
                            String bizType = String.valueOf(imgTextMsg.getParam().get("bizType"));
                            if (bizType.equals("11")) {//复诊计划
                                viewHolder.detail_layout.setVisibility(View.VISIBLE);
                                viewHolder.root_layout.setOnClickListener(new detailAppClick(viewHolder, position, imgTextMsg));
                            } else {
                                viewHolder.detail_layout.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.detail_layout.setVisibility(View.GONE);
                        }
                    }

                    break;
                }
                case View_Style_7: {
                    // The tag was set by the fresh View_Style_7 branch, which stores the same
                    // ViewHolder class as style 6.
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    String timeStr = TimeUtils.sk_time_long_to_chat_time_str(systemNotificationDB.timestamp / 1000);
                    viewHolder.time_txt.setText(timeStr);

                    String title = imgTextMsg.getTitle();
                    viewHolder.title.setText(title);

                    if (imgTextMsg.getTime() != null && imgTextMsg.getTime() > 0) {
                        String time = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
                        viewHolder.time.setText(time);
                        viewHolder.time.setVisibility(View.VISIBLE);
                    } else {
                        String time = TimeUtils.sk_time_long_to_true_time_str(systemNotificationDB.timestamp / 1000);
                        viewHolder.time.setText(time);
                        viewHolder.time.setVisibility(View.VISIBLE);

                    }

                    // setOnClickListener makes the row clickable. setClickable(false) in the other
                    // branches is therefore what keeps a non-13 row from reacting to taps through
                    // a listener left by an earlier row.
                    if (imgTextMsg.getParam() != null && imgTextMsg.getParam().containsKey("bizType")) {
                        String bizType = String.valueOf(imgTextMsg.getParam().get("bizType"));
                        if (bizType.equals("13")) {
                            viewHolder.root_layout.setOnClickListener(new treatementRecordClick(viewHolder, position, imgTextMsg));
                            viewHolder.root_layout.setClickable(true);
                        } else {
                            viewHolder.root_layout.setClickable(false);
                        }

                    } else {
                        viewHolder.root_layout.setClickable(false);
                    }

                    String content = imgTextMsg.getContent();
                    viewHolder.content.setText(content);

                    // These three visibilities are set again on every rebind, so the row shows the
                    // content block however the recycled view was left.
                    viewHolder.content_layout.setVisibility(View.VISIBLE);
                    viewHolder.info_layout.setVisibility(View.GONE);
                    viewHolder.detail_layout.setVisibility(View.GONE);
                    break;
                }

                case View_Style_Order: {//订单通知
                    ViewHolderOrder viewHolderOrder = (ViewHolderOrder) view.getTag();
                    String timeStr = TimeUtils.sk_time_long_to_chat_time_str(systemNotificationDB.timestamp / 1000);
                    viewHolderOrder.time_txt.setText(timeStr);

                    String title = imgTextMsg.getTitle();
                    viewHolderOrder.title.setText(title);

                    if (imgTextMsg.getTime() != null && imgTextMsg.getTime() > 0) {
                        String time = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
                        viewHolderOrder.time.setText(time);
                        viewHolderOrder.time.setVisibility(View.VISIBLE);
                    } else {
                        String time = TimeUtils.sk_time_long_to_true_time_str(systemNotificationDB.timestamp / 1000);
                        viewHolderOrder.time.setText(time);
                        viewHolderOrder.time.setVisibility(View.VISIBLE);

                    }

                    String content = imgTextMsg.getContent();
                    viewHolderOrder.content.setText(content);

                    OrderVO orderVO = imgTextMsg.getOrder();

                    if (orderVO != null) {
                        String money = orderVO.getMoney();
                        viewHolderOrder.paymoney.setText(money);

                        String details = orderVO.getDetails();
                        viewHolderOrder.paydetail.setText(details);

                        String payment = orderVO.getPayment();
                        viewHolderOrder.payment.setText(payment);

                        String number = orderVO.getNumber();
                        viewHolderOrder.paynum.setText(number);
                    } else {
                        viewHolderOrder.paymoney.setText("");
                        viewHolderOrder.paydetail.setText("");
                        viewHolderOrder.payment.setText("");
                        viewHolderOrder.paynum.setText("");
                    }
                    break;
                }
            }
        }
        // Types 0 to 4 reach this point with a null view when nothing was recycled and get an
        // empty View, so getView never returns null.
        return view == null ? new View(context) : view;
    }

    /**
     * Opens the message URL when the row is tapped, using the message captured when the row was
     * bound.
     */
    class detailUrlClick implements View.OnClickListener {
        private int position;
        private ViewHolder holder;
        private ImgTextMsg imgTextMsg;

        public detailUrlClick(ViewHolder holder, int pos, ImgTextMsg imgTextMsg) {
            position = pos;
            this.holder = holder;
            this.imgTextMsg = imgTextMsg;
        }

        @Override
        public void onClick(View v) {
            String url = imgTextMsg.getUrl();
            // The URL is checked again at click time; an empty one shows a toast instead of
            // starting WebActivity.
            if (!TextUtils.isEmpty(url)) {
                detail(holder, 1, url);
            } else {
                ToastUtil.showToast(context, "无效的url");
            }
        }
    }

    /**
     * Opens the plan editor for a bizType 11 message, passing bizId as the "id" extra and the
     * simple name of HomeNotificationActivity as "from".
     */
    class detailAppClick implements View.OnClickListener {
        private int position;
        private ViewHolder holder;
        private ImgTextMsg imgTextMsg;

        public detailAppClick(ViewHolder holder, int pos, ImgTextMsg imgTextMsg) {
            position = pos;
            this.holder = holder;
            this.imgTextMsg = imgTextMsg;
        }

        @Override
        public void onClick(View v) {
            // getParam() is not null-checked here because this listener is only attached after
            // bizType was found in the params. An absent or empty bizId does nothing.
            Object bizId = imgTextMsg.getParam().get("bizId");
            // String.valueOf turns a numeric bizId such as 42 into "42", so ids parsed as numbers
            // or as strings are sent the same way.
            if (bizId != null && !TextUtils.isEmpty(String.valueOf(bizId))) {
                String orderId = String.valueOf(bizId);
                Intent intent = new Intent(context, PlanEditActivity.class);
                intent.putExtra("id", orderId);
                intent.putExtra("from", HomeNotificationActivity.class.getSimpleName());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the treatment record screen for a bizType 13 message, passing bizId under "orderId".
     * getParam() is read without a null check, relying on this listener being attached only after
     * bizType was found in the params.
     */
    class treatementRecordClick implements View.OnClickListener {
        private int position;
        private ViewHolder holder;
        private ImgTextMsg imgTextMsg;

        public treatementRecordClick(ViewHolder holder, int pos, ImgTextMsg imgTextMsg) {
            position = pos;
            this.holder = holder;
            this.imgTextMsg = imgTextMsg;
        }

        @Override
        public void onClick(View v) {
            Object bizId = imgTextMsg.getParam().get("bizId");
            if (bizId != null && !TextUtils.isEmpty(String.valueOf(bizId))) {
                String orderId = String.valueOf(bizId);
                Intent intent = new Intent(context, CreateTreatementRecordActivity.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Holds the views of item_home_notification and is shared by View_Style_6 and View_Style_7.
     * Style 6 fills the person card and detail hint, while style 7 fills the content block.
     */
    public class ViewHolder extends BaseCustomAdapter.BaseViewHolder {

        public LinearLayout root_layout;
        public TextView time_txt;

        public TextView title;
        public TextView time;

        public LinearLayout content_layout;
        public TextView content;

        public LinearLayout info_layout;
        public ImageView avatar_img;
        public TextView text_avatar_img;
        public TextView name;
        public RelativeLayout age_layout;
        public TextView remark;
        public TextView sex;
        public TextView age;

        public LinearLayout detail_layout;
        public TextView detail;
    }

    /**
     * Holds the views of item_home_notification_order for View_Style_Order rows; the four pay
     * fields show the OrderVO money, details, payment and number.
     */
    public class ViewHolderOrder extends BaseCustomAdapter.BaseViewHolder {

        public LinearLayout root_layout;
        public TextView time_txt;

        public TextView title;
        public TextView time;

        public TextView content;

        public LinearLayout pay_layout;
        public TextView paymoney;
        public TextView paydetail;
        public TextView payment;
        public TextView paynum;
    }

    /**
     * Starts WebActivity with the URL under the "WebActivity" extra. A where value of 1 or 2 adds
     * WebActivityFrom set to 1, and any other value adds no origin extra.
     */
    public void detail(ViewHolder viewHolder, int where, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WebActivity", url);
        switch (where) {
            case 1://Web
                intent.putExtra("WebActivityFrom", 1);
                break;
            case 2:
                intent.putExtra("WebActivityFrom", 1);
                break;
            default:
                break;
        }
        context.startActivity(intent);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every id getItemViewType can return, 0 to 7; that method resets anything
        // outside this range to View_Style_1.
        return 8;
    }

    /**
     * Parses the body the same way getView does; rows that do not hold exactly one message keep
     * View_Style_1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = View_Style_1;
        SystemNotificationDB s = dataSet.get(position);
        List<ImgTextMsg> iMsgs = JSON.parseArray(s.bodyMessage, ImgTextMsg.class);
        if (iMsgs != null && iMsgs.size() == 1) {
            // Style 12 maps to 6 (View_Style_7) and style 11 maps to 7 (View_Style_Order). Every
            // other style drops by one, e.g. 7 becomes 6 and 6 becomes 5 (View_Style_6). Style 8
            // also lands on 7 and is drawn as an order row, and styles outside these fall back to
            // View_Style_1.
            type = iMsgs.get(0).getStyle();

            if (type == 12) {
                type = 6;
            } else {
                if (type == 11) {
                    type = 7;
                } else {
                    type = type - 1;
                }
            }
            // For example, style 0 gives -1 and style 9 gives 8; both fail this check and become
            // View_Style_1, which draws a blank row.
            if (type < 0 || type >= getViewTypeCount()) {
                type = View_Style_1;
            }
        }

        return type;
    }
}
