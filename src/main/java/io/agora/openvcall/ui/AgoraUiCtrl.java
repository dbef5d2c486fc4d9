/*
 * Lays out one video tile per call participant inside a FrameLayout, with tile sizes taken from
 * the screen width and the height minus the status bar. layoutVideoView gets the users from the
 * chat manager, with the local user last. For each user it reuses or inflates a tile through
 * addPreview and places it with layoutPreview, which shows the remote SurfaceView or an avatar and
 * sets the voice and network indicators. Tiles are matched to users by a view tag holding the user
 * id. mVideoViewList keeps every inflated tile, while the container holds only the tiles currently
 * shown. A single tap on a remote tile toggles enlargeUserId and runs the layout again.
 */
package io.agora.openvcall.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.R;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import de.greenrobot.event.EventBus;

import io.agora.propeller.UserStatusData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 界面布局方式
 * 二人 并排，垂直方向下移半格
 * 三人 上二，下一居中
 * 四人 2 2
 * 五人及以上 每行三个
 * 有放大对象时 放大对象全屏，其余移出屏幕
 */

public class AgoraUiCtrl {
    public static final String TAG = "AgoraUiCtrl";
    /**
     * Screen size in pixels, set once in initView; the grid tile size comes from mWidth alone, so
     * tiles are square.
     */
    private int mWidth, mHeight;
    FrameLayout mPreviewContainer;
    /**
     * Every tile inflated so far, one per user id; entries stay here after the tile leaves the
     * container, so a returning user gets the same tile back.
     */
    ArrayList<View> mVideoViewList;
    Activity mContext;
    private LayoutInflater mInflater;
    View mRootView;
    private Handler mHandler;
    /**
     * A resource id is used as the setTag key so the user-id tag cannot collide with other keyed
     * tags on the same view.
     */
    private int TAG_KEY_USER_ID = R.id.agora_view_tag_user_id;

    public AgoraUiCtrl(Activity context, View rootView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRootView = rootView;
        mHandler = new Handler(context.getMainLooper());
        // initView must run before any layout, because it finds the container and measures the
        // screen.
        initView();
    }

    private DisplayImageOptions mImgOptions;

    void initView() {
        mPreviewContainer = (FrameLayout) mRootView.findViewById(R.id.agora_preview_container);
        mVideoViewList = new ArrayList<>();

        mPreviewContainer.setBackgroundResource(R.drawable.video_consult_bg);
        // RGB_565 uses 2 bytes per pixel instead of 4; the default head image shows while loading,
        // on failure and for an empty uri, and resetViewBeforeLoading clears the old image first.
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.ic_default_head_full)
                .showImageOnFail(R.drawable.ic_default_head_full)
                .showImageOnLoading(R.drawable.ic_default_head_full).build();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        mWidth = point.x;
        mHeight = point.y;
        // The status bar is subtracted so that a full-screen enlarged tile fits below it.
        mHeight -= CommonUtils.getStatusBarHeight(mContext);
    }

    /**
     * Sets the tile to the rectangle (left, top)-(right, bottom) through its margins and size,
     * then picks video or avatar content; enlargeUser hides the name label.
     */
    private void layoutPreview(final View view, final int left, final int top,
                               final int right, final int bottom, GroupInfo2Bean.Data.UserInfo user,
                               boolean enlargeUser) {

        View vParent = (View) view.getParent();
        // A new tile, or one that removeNoNeed detached, has no parent, so it is attached here
        // again.
        if (vParent == null) {
            mPreviewContainer.addView(view);
        }
        // The cast works because addPreview inflates with mPreviewContainer as the parent, which
        // gives FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = (right - left);
        params.height = (bottom - top);
        params.leftMargin = left;
        params.topMargin = top;
        AgoraVideoManager manager = AgoraVChatManager.getInstance().getVideoManager();
        UserStatusData data = manager.getUserData(user.id);
        ViewHolder holder = ViewHolder.get(mContext, view);
        ImageView iv = (ImageView) holder.getView(R.id.default_avatar);
        holder.setVisibility(R.id.anim, View.INVISIBLE);
        // No status data yet for this user: show the avatar together with the loading animation.
        if (data == null) {
            iv.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.anim, View.VISIBLE);
        } else {
            // No video view, or the video is muted: show the avatar and remove the animation from
            // the layout.
            if (data.mView == null || data.mVideoMute) {
                iv.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.anim, View.GONE);
            } else {
                FrameLayout layout = (FrameLayout) holder.getView(R.id.video_view_container);
                SurfaceView sv = data.mView.get();
                View child = layout.getChildAt(0);
                // The surface is swapped only when it differs from the one already in the slot.
                // stripView runs on it before addView, which throws if the view still has another
                // parent.
                if (sv != null && sv != child) {
                    layout.removeAllViews();
                    VideoViewAdapterUtil.stripView(sv);
                    layout.addView(data.mView.get(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                iv.setVisibility(View.INVISIBLE);
                // If no surface is available and the slot is empty, fall back to the avatar.
                if (sv == null && child == null) {
                    iv.setVisibility(View.VISIBLE);
                }
            }
        }

        if (iv.getVisibility() == View.VISIBLE) {
            // The avatar is loaded again on each layout pass while it is visible, with the default
            // head resource passed as the fallback.
            String picUrl = ImageUtil.checkUrlForLoader(user.pic, R.drawable.ic_default_head_full);
            ImageLoader.getInstance().displayImage(picUrl, iv, mImgOptions);
        }

        view.setLayoutParams(params);
        // refreshUserVoice looks the tile up among the container's children, so it must run after
        // the tile has been attached above.
        refreshUserVoice(user.id, data);
        holder.setVisible(R.id.tv_name, !enlargeUser);
        holder.setVisible(R.id.tv_net_err, false);
        holder.setVisible(R.id.iv_net_err, false);
        // Offline users get the text warning on the enlarged tile and the small icon on every
        // other tile; this checks the field enlargeUserId, not the enlargeUser flag.
        if (data != null && data.offLine) {
            holder.setVisible(R.id.tv_net_err, TextUtils.equals(user.id, enlargeUserId));
            holder.setVisible(R.id.iv_net_err, !TextUtils.equals(user.id, enlargeUserId));
        }
    }


    /**
     * Same as above, laid out as a normal (not enlarged) tile.
     */
    private void layoutPreview(final View view, final int left, final int top,
                               final int right, final int bottom, GroupInfo2Bean.Data.UserInfo user) {
        layoutPreview(view, left, top, right, bottom, user, false);
    }

    /**
     * Id of the user shown full screen, or null; layoutVideoView resets it to null when that user
     * has no live video or is not in the user list.
     */
    public String enlargeUserId;

    /**
     * Returns the existing tile for the user, or inflates and tags a new one. Listeners, the name
     * and the animations are set only at inflation. For the local user, the avatar comes from
     * ImSdk instead of user.pic.
     */
    private View addPreview(final GroupInfo2Bean.Data.UserInfo user) {
        int index = getViewIndexById(user.id);
        View view = null;
        if (index != -1) {
            view = mVideoViewList.get(index);
        } else {
            view = mInflater.inflate(R.layout.agora_video_view_container, mPreviewContainer, false);
            view.setTag(TAG_KEY_USER_ID, user.id);
            mVideoViewList.add(view);
            ImageView iv = (ImageView) view.findViewById(R.id.default_avatar);
            String url = user.pic;
            if (ImUtils.getLoginUserId().equals(user.id)) {
                url = ImSdk.getInstance().userAvatar;
            }
            ImageLoader.getInstance().displayImage(url, iv, mImgOptions);
            TextView tv = (TextView) view.findViewById(R.id.tv_name);
            tv.setText(user.name);
            ImageView anim = (ImageView) view.findViewById(R.id.anim);
            // Both casts require the drawables in the layout to be AnimationDrawable.
            AnimationDrawable animation = (AnimationDrawable) anim.getDrawable();
            animation.start();
            ImageView voice = (ImageView) view.findViewById(R.id.voice);
            AnimationDrawable voiceD = (AnimationDrawable) voice.getDrawable();
            voiceD.start();

            view.setOnTouchListener(new OnDoubleTapListener(mContext) {
                @Override
                public void onDoubleTap(View view, MotionEvent e) {
                    super.onDoubleTap(view, e);
                }

                @Override
                public void onSingleTapUp() {
                    // Tapping your own tile switches the camera. Tapping a remote tile toggles
                    // enlargement: with null, tapping B sets B; tapping any remote tile
                    // afterwards, B or another, sets null again.
                    if (ImUtils.getLoginUserId().equals(user.id)) {
                        AgoraVideoManager manager = AgoraVChatManager.getInstance().getVideoManager();
                        manager.rtcEngine().switchCamera();
                    } else {
                        if (enlargeUserId == null) {
                            enlargeUserId = user.id;
                        } else {
                            enlargeUserId = null;
                        }
                        layoutVideoView();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Volume counts only when status data exists and audio is not muted; the indicator shows when
     * it is above 0. Nothing happens if the user has no tile in the container.
     */
    public void refreshUserVoice(String userId, UserStatusData data) {
        View view = getPreviewView(userId);
        if (view != null) {
            int vol = 0;
            if (data != null && !data.mAudioMute) {
                vol = data.mVolume;
            }
            ViewHolder holder = ViewHolder.get(mContext, view);
            holder.setVisible(R.id.voice, vol > 0);
        }
    }

    /**
     * Detaches container children whose tagged id is not in the list. They are collected first
     * because removing during the loop would shift the child indices.
     */
    private void removeNoNeed(List<GroupInfo2Bean.Data.UserInfo> list) {
        HashSet<String> needIdList = new HashSet<>();
        for (GroupInfo2Bean.Data.UserInfo info : list) {
            needIdList.add(info.id);
        }
        ArrayList<View> toRemove = new ArrayList<>();
        for (int i = 0; i < mPreviewContainer.getChildCount(); i++) {
            View view = mPreviewContainer.getChildAt(i);
            String id = getUserId(view);
            if (!needIdList.contains(id)) {
                toRemove.add(view);
            }
        }
        for (View view : toRemove) {
            mPreviewContainer.removeView(view);
        }
    }

    /**
     * Remote users come from allUserList with the login user skipped; a new entry for the local
     * user is then appended, so it always takes the last grid slot.
     */
    private List<GroupInfo2Bean.Data.UserInfo> getUsers() {
        ArrayList<GroupInfo2Bean.Data.UserInfo> extraList = new ArrayList<>();
        AgoraVChatManager man = AgoraVChatManager.getInstance();
        ArrayList<GroupInfo2Bean.Data.UserInfo> result = new ArrayList<>();
        for (GroupInfo2Bean.Data.UserInfo user : man.allUserList) {
            if (!ImUtils.getLoginUserId().equals(user.id)) {
                result.add(user);
            }
        }

        result.addAll(extraList);
        result.add(new GroupInfo2Bean.Data.UserInfo(ImUtils.getLoginUserId(), ImSdk.getInstance().userName,
                ImSdk.getInstance().userAvatar));

        return result;
    }

    /**
     * Lays out all tiles, either with one tile enlarged or as a grid whose shape depends on the
     * user count.
     */
    public void layoutVideoView() {
        if (mContext == null) {
            return;
        }
        final int width = mWidth;
        final int height = mHeight;
        View view;
        final List<GroupInfo2Bean.Data.UserInfo> userList = getUsers();
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        HashSet<String> userIds = new HashSet<>();
        boolean enlargeedUserIsOn = false;
        // Enlarged mode needs all of these: the enlarged user has status data, a video view, video
        // not muted, and is in userList.
        if (enlargeUserId != null) {
            UserStatusData statusData = videoManager.getUserData(enlargeUserId);
            if (statusData != null && statusData.mView != null && !statusData.mVideoMute) {//放大对象有视频
                for (int i = 0; i < userList.size(); i++) {
                    if (enlargeUserId.equals(userList.get(i).id)) {//检测当前对象是否在userList里
                        enlargeedUserIsOn = true;
                    }
                }
            }
        }
        if (enlargeedUserIsOn) {
            for (int i = 0; i < userList.size(); i++) {
                int viewIndex = getViewIndexById(userList.get(i).id);
                if (viewIndex == -1) {
                    view = addPreview(userList.get(i));
                } else {
                    view = mVideoViewList.get(viewIndex);
                }
                if (enlargeUserId.equals(userList.get(i).id)) {
                    layoutPreview(view, 0, 0, width, height, userList.get(i), true);
                    view.bringToFront();
                } else {
                    // The other tiles get a 10x10 box at x=-50, off screen to the left, so they
                    // stay in the container but cannot be seen.
                    layoutPreview(view, -50, 0, -40, 10, userList.get(i));
                }
            }
            EventBus.getDefault().post(new AgoraVChatManager.AgoraVLayoutEvent());
        } else {
            // Cleared so that the next tap on a remote tile starts enlargement again.
            enlargeUserId = null;
            EventBus.getDefault().post(new AgoraVChatManager.AgoraVLayoutEvent());
            Log.d(TAG, "width: " + width + "height: " + height);
            // The default size of width/3 is used for five or more users.
            int size = width / 3;
            if (userList.size() == 0) {
                return;
            }
            // For one or two users, each tile is width/2 wide and pushed down by half a tile. With
            // width 1080 the size is 540, giving tiles at (0,270)-(540,810) and
            // (540,270)-(1080,810).
            if (userList.size() <= 2) {//两人图像
                size = width / 2;
                for (int i = 0; i < userList.size(); i++) {
                    int xPos = i;
                    int yPos = xPos / 2;
                    xPos = xPos % 2;
                    int leftMargin = 0;
                    int topMargin = size / 2;
                    int viewIndex = getViewIndexById(userList.get(i).id);
                    if (viewIndex < 0) {
                        view = addPreview(userList.get(i));
                    } else {
                        view = mVideoViewList.get(viewIndex);
                    }
                    layoutPreview(view, xPos * size + leftMargin, size * yPos + topMargin, xPos * size + size + leftMargin, size * yPos + size + topMargin, userList.get(i));
                }
            } else if (userList.size() <= 4) {
                for (int i = 0; i < userList.size(); i++) {
                    size = width / 2;
                    int xPos = i % 2;
                    int yPos = i / 2;
                    int viewIndex = getViewIndexById(userList.get(i).id);
                    int leftMargin = 0;
                    if (i == 2 && userList.size() == 3) {
                        leftMargin = size / 2;
                    }
                    if (viewIndex < 0) {
                        view = addPreview(userList.get(i));
                    } else {
                        view = mVideoViewList.get(viewIndex);
                    }
                    layoutPreview(view, xPos * size + leftMargin, size * yPos, xPos * size + size + leftMargin, size * yPos + size, userList.get(i));
                }
            } else {
                // Three columns of width/3. With width 1080 the size is 360, and user index 4
                // lands at column 1, row 1, which is (360,360)-(720,720). Height is not checked,
                // so lower rows can extend below the container.
                for (int i = 0; i < userList.size(); i++) {
                    int viewIndex = getViewIndexById(userList.get(i).id);
                    int xPos = i % 3;
                    int yPos = i / 3;
                    if (viewIndex < 0) {
                        view = addPreview(userList.get(i));
                    } else {
                        view = mVideoViewList.get(viewIndex);
                    }
                    layoutPreview(view, xPos * size, size * yPos, xPos * size + size, size * yPos + size, userList.get(i));
                }
            }
            // This runs after placement, so tiles of users who left the call are detached. It is
            // not called in the enlarged branch.
            removeNoNeed(userList);
            mPreviewContainer.requestLayout();
            mPreviewContainer.postInvalidate();
        }
    }

    /**
     * Returns null for a view without the id tag.
     */
    private String getUserId(View v) {
        return (String) v.getTag(TAG_KEY_USER_ID);
    }

    /**
     * Linear search of mVideoViewList; returns -1 for a null id or when no tile matches.
     */
    private int getViewIndexById(String userId) {
        int result = -1;
        if (userId != null) {
            for (int i = 0; i < mVideoViewList.size(); i++) {
                View v = mVideoViewList.get(i);
                String id = getUserId(v);
                if (userId.equals(id)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Searches the container, not mVideoViewList, so a detached tile gives null; userId must be
     * non-null because equals is called on it.
     */
    public View getPreviewView(final String userId) {
        View result = null;
        for (int i = 0; i < mPreviewContainer.getChildCount(); i++) {
            View temp = mPreviewContainer.getChildAt(i);
            if (userId.equals(getUserId(temp))) {
                result = temp;
                break;
            }
        }
        return result;
    }

    /**
     * Detaches the tile from the container only; mVideoViewList keeps it.
     */
    private void closePreview(String identifier) {
        View result = getPreviewView(identifier);
        if (result != null) {
            mPreviewContainer.removeView(result);
        }
    }
}
