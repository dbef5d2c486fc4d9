/*
 * Shows up to eight photos in a four-column grid of square cells, plus one trailing "add" cell
 * while fewer than eight are present, and uploads local photos to get their remote urls. The host
 * must call setActivityAndCallBack first and must forward its activity results to
 * onActivityResult_2. A gallery pick feeds addData and then startUpload. Each upload reports
 * through UploadListener and ProgressListener, which update PhotoInfo.progress and redraw only the
 * affected cell through updateItems. The shared waitUpInfos list decides when the whole batch is
 * complete, and the host learns each step through CallBack.
 */
package com.bellalia.healthplanlibrary.patient.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddPhotoGridView extends FrameLayout {

    /**
     * Request code passed to the gallery screen; onActivityResult_2 only handles results that
     * carry this code.
     */
    public static final int ADD_PHOTO = 12345;
    private Activity activity;
    private GridView gridView;
    private PhotoAdapter adapter;
    private boolean uploading = false;
    private List<PhotoInfo> phots;
    private CallBack callBack;
    /**
     * Photos whose upload has started and not yet finished. startUpload adds to it, and each
     * finish or delete removes from it. When it becomes empty the whole batch is done.
     */
    private List<PhotoInfo> waitUpInfos; //正在上传的
    /**
     * Delete mode: when true every photo cell shows its delete icon. A long press toggles it and
     * onBackPress turns it off.
     */
    private boolean isDel = false;
    /**
     * Read from resources during field initialisation, before the constructor body runs init,
     * which uses it to turn 5dp spacing into pixels.
     */
    float density = getResources().getDisplayMetrics().density;


    public AddPhotoGridView(Context context) {
        this(context, null);
    }

    public AddPhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null callback is replaced by a no-op one, so later code can call callBack without null
     * checks. startUpload and the cell click handler need this method to have been called first.
     */
    public void setActivityAndCallBack(Activity a, CallBack callBack){
        this.activity = a;
        this.callBack = callBack;
        if(this.callBack == null){
            this.callBack = new CallBack() {
                @Override
                public void onUploadComplete(List<String> surls) {

                }
            };
        }
    }

    /**
     * Replaces all photos. Only addData triggers the grid refresh, and it does so only for a
     * non-null list.
     */
    public void setData(List<String> data){
        this.phots.clear();
        this.addData(data);
    }

    public void clearData(){
        this.phots.clear();
        this.adapter.notifyDataSetChanged();
    }

    public List<PhotoInfo> getPhots() {
        if(phots == null){
            phots = new ArrayList<>();
        }
        return phots;
    }

    public boolean isUploading() {
        return uploading;
    }



    /**
     * Strings starting with "http" count as already uploaded and fill url. Anything else counts as
     * a local file path, which startUpload will later upload. Empty or null entries are skipped.
     */
    public void addData(List<String> data) {
        if (data != null) {
            for (String p : data) {
                if (!TextUtils.isEmpty(p)) {
                    PhotoInfo info = new PhotoInfo();
                    if(p.startsWith("http")){
                        info.url = p;
                    }else {
                        info.localPath = p;
                    }
                    this.phots.add(info);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 添加相册照片
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        // Returns true only for ADD_PHOTO, so the host can tell whether the request was consumed
        // here.
        boolean result = true;
        switch (requestCode) {
            case ADD_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        List<String> paths = Arrays.asList(data.getStringArrayExtra("allPath"));
                        addData(paths);
                    }
                }
                // Runs even when the pick was cancelled, so photos that are still unuploaded or
                // pending are picked up again and the host still gets its start and complete
                // callbacks.
                startUpload();
                break;

            default:
                result = false;
        }
        return result;

    }

    /**
     * Returns true when the back press only left delete mode, so the host should not handle it
     * further.
     */
    public boolean onBackPress() {
        if(isDel){
            isDel = false;
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public static abstract class CallBack {
        /**
         * 上传开始
         * @param allItems 一共上传多少张图片
         */
        public void onStart(int allItems){

        }

        /**
         *每上传完成一个文件回调
         * @param leftItems 剩下多少个需要上传的
         */
        public void onProgress(int leftItems){

        }
        
        /**
         * 一个图片上传成功或者失败
         * @param success
         */
        public void onItemComplete(String surl, String localpath,boolean success){

        }

        /**
         * 移除一张图片
         * @param surl
         * @param localpath
         */
        public void onItemRemove(String surl,String localpath){
            
        }
        
        /**
         * 所有图片上传成功，或者失败
         * @param surls 上传成功的图片url列表
         */
        public abstract void onUploadComplete(List<String> surls);

    }

    /**
     * Selects photos that have a local path, no url yet, and no upload in progress, so calling
     * this twice never uploads the same photo twice. onStart fires only when no batch is running,
     * with the total pending count. Example: 2 photos already uploading and 3 new ones gives
     * onProgress(5). If nothing is pending, completion is reported at once.
     */
    public void startUpload() {
        //筛选出本次需要上传的图片
        List<PhotoInfo> curUpList = new ArrayList<>();
        for (PhotoInfo info : phots) {
            if (TextUtils.isEmpty(info.url) && !TextUtils.isEmpty(info.localPath) && !this.waitUpInfos.contains(info)) {
                curUpList.add(info);
            }
        }
        this.waitUpInfos.addAll(curUpList);
        //开始回调
        if(!uploading){
            this.callBack.onStart(waitUpInfos.size());
        }
        if (waitUpInfos.size() == 0) {
            onUploadComplete();
        } else {
            uploading = true;
            adapter.notifyDataSetChanged();

            this.callBack.onProgress(waitUpInfos.size());
            for (PhotoInfo item : curUpList) {
                UploadEngine7Niu.uploadPatientFile(item.localPath, new UploadListener(item),new ProgressListener(item));
            }
        }
    }
    
    /**
     * Includes only photos that have a url: ones added as http strings or uploaded successfully.
     * Failed and pending local photos are left out.
     */
    public List<String> getPhotosUrls(){
        List<String> result = new ArrayList<>();
        for (PhotoInfo item : phots){
            if(item != null && !TextUtils.isEmpty(item.url)){
                result.add(item.url);
            }
        }
        return result;
    }

    /**
     * Called when waitUpInfos is empty, either directly from startUpload or after the last upload
     * finishes. It passes every url known so far.
     */
    private void onUploadComplete() {
        uploading = false;
        this.callBack.onUploadComplete(getPhotosUrls());

        Log.d("AddPhotoGridView", "onUploadComplete: ----------------");
    }

    /**
     * 上传监听
     */
    private class UploadListener implements UploadEngine7Niu.UploadObserver7Niu {

        private PhotoInfo item;

        public UploadListener(PhotoInfo item) {
            this.item = item;
        }

        @Override
        public void onUploadSuccess(String url) {
            item.url = url;
            onFinish(true);
        }

        @Override
        public void onUploadFailure(String s) {
            onFinish(false);
            ToastUtil.showToast(getContext(), "图片上传失败");
        }

        /**
         * Progress becomes 100 on success or -1 on failure. With -1 the ring is hidden but the
         * photo stays at 0.4 alpha, because -1 is neither 0 nor 100. This leaves failed photos
         * dimmed.
         */
        public void onFinish(boolean success) {
            waitUpInfos.remove(item);
            callBack.onItemComplete(item.url,item.localPath,success);
            item.progress = success? 100: -1;
            updateItems(item);
            callBack.onProgress(waitUpInfos.size());
            if (waitUpInfos.size() == 0) {
                onUploadComplete();
            }
        }
    }

    /**
     * 进度监听
     */
    private class ProgressListener implements UploadEngine7Niu.UploadProgress7Niu {

        private PhotoInfo info;

        public ProgressListener(PhotoInfo info) {
            this.info = info;
        }

        @Override
        public void onProgress(double v) {
            // Converts the 0..1 fraction to a percentage, for example 0.375 becomes 37. Smaller
            // values never replace a larger stored one, so the ring never moves backwards.
            int curPro = (int) (v * 100);
            if (curPro > info.progress) {
                this.info.progress = curPro;
                updateItems(info);
            }
        }
    }

    private class PhotoInfo {
        public String localPath;
        public String url;
        public String name;
        private String tag;
        public int progress;

        /**
         * Computed once from url, or from localPath when url is empty, and then cached. A url set
         * later by a successful upload therefore does not change the tag, so updateItems can still
         * find the cell tagged in getView.
         */
        public String getTag(){
            if(TextUtils.isEmpty(tag)){
                tag = ""+getUrl().hashCode();
            }
            return tag;
        }

        public String getUrl(){
            return TextUtils.isEmpty(url)? localPath: url;
        }

        @Override
        public String toString() {
            return "PhotoInfo{" +
                    "localPath='" + localPath + '\'' +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", tag='" + tag + '\'' +
                    ", progress=" + progress +
                    '}';
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int realSize = phots == null? 0: phots.size();
            // Example: 3 photos give 4 cells, the last one being the add cell. At 8 or more photos
            // the add cell disappears.
            return realSize >= 8? realSize: realSize + 1;
        }

        @Override
        public PhotoInfo getItem(int i) {
            // Positions past the list return null. Null marks the add cell here and in the click
            // handlers.
            return i >= phots.size() ? null : phots.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View recycledView, ViewGroup parent) {
            final PhotoInfo data = getItem(i);
            // The add cell always gets a freshly inflated view. A recycled view could still carry
            // an old photo's tag that updateItems would match.
            View convertView = getConvertView(recycledView, parent, data != null);
            Hodler hodler = getHodler(convertView);
            if (data == null) {
                hodler.del.setVisibility(GONE);
                hodler.progr.setVisibility(GONE);
                hodler.photo.setVisibility(VISIBLE);
                hodler.photo.setAlpha(1.0f);
                hodler.photo.setImageResource(R.drawable.add_pic);
            } else {
                // Tags the cell with the photo's identity so updateItems can find it with
                // findViewWithTag. The holder is stored under a separate R.id.tag key.
                convertView.setTag(data.getTag());
                hodler.del.setVisibility(isDel? VISIBLE: GONE);
                hodler.del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phots.remove(data);
                        // Removing the photo from waitUpInfos keeps a deleted photo from holding
                        // the batch open.
                        waitUpInfos.remove(data);
                        callBack.onItemRemove(data.url,data.localPath);
                        notifyDataSetChanged();
                    }
                });
                hodler.progr.setProgress(data.progress);
                // The ring shows only while an upload is between 1 and 99 percent. At 0, 100 and
                // -1 it is hidden.
                hodler.progr.setVisibility(data.progress > 0 && data.progress < 100? VISIBLE: GONE);
                hodler.photo.setAlpha(data.progress == 0 || data.progress == 100? 1.0f: 0.4f);
                if(TextUtils.isEmpty(data.localPath)) {
                    ImageLoader.getInstance().displayImage(data.url, hodler.photo);
                }else {
                    ImageLoader.getInstance().displayImage("file://"+data.localPath,hodler.photo);
                }
            }
            return convertView;
        }

        private View getConvertView(View v, ViewGroup parent, boolean reserver) {
            // A non-null root makes View.inflate attach the item layout to this RelativeLayout and
            // return the RelativeLayout as the cell. Its onMeasure makes the cell square: a 200px
            // column width gives a 200x200 cell.
            return v == null || !reserver ? View.inflate(parent.getContext(), R.layout.item_addphoto_grideview,
                    new RelativeLayout(parent.getContext()) {
                        @Override
                        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                        }
                    }) : v;
        }

        private Hodler getHodler(View convertView) {
            // The holder is cached on the view under R.id.tag, so findViewById runs only once per
            // inflated cell.
            Hodler hodler = (Hodler) convertView.getTag(R.id.tag);
            if (null == hodler) {
                hodler = new Hodler();
                hodler.photo = (ImageView) convertView.findViewById(R.id.iv_pic);
                hodler.del = (ImageView) convertView.findViewById(R.id.img_del);
                hodler.progr = (DonutProgress) convertView.findViewById(R.id.donut_progress);
                convertView.setTag(R.id.tag, hodler);
            }
            hodler.itemView = convertView;
            return hodler;
        }
    }
    
    /**
     * Redraws a single cell in place when it is on screen and has a holder. Otherwise it falls
     * back to refreshing the whole grid. It uses the same visibility and alpha rules as getView.
     */
    private void updateItems(PhotoInfo item){
        Log.d("AddPhotoGridView", "updateItems: item = " + item);
        View v = findViewWithTag(item.getTag());
        if(v != null){
            Hodler hodler = (Hodler) v.getTag(R.id.tag);
            if(hodler != null){
                hodler.progr.setProgress(item.progress);
                hodler.progr.setVisibility(item.progress > 0 && item.progress < 100? VISIBLE: GONE);
                hodler.photo.setAlpha(item.progress == 0 || item.progress == 100? 1.0f: 0.4f);
                hodler.itemView.invalidate();
                return;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class Hodler {
        public ImageView del;
        public ImageView photo;
        public DonutProgress progr;
        public View itemView;
    }

    /**
     * Sets up the grid with four stretched columns, 5dp spacing, no selector highlight, and
     * NoScrollerGridView, then adds it as this layout's only child.
     */
    private void init(){
        phots = new ArrayList<>();
        gridView = new NoScrollerGridView(getContext());
        adapter = new PhotoAdapter();
        gridView.setCacheColorHint(0);
        gridView.setClipToPadding(true);
        gridView.setHorizontalSpacing((int) (5 * density));
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(4);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalSpacing((int) (5 * density));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PhotoInfo item = adapter.getItem(i);
                if(activity == null){
                    throw new RuntimeException("activity is null, please call setActivityAndCallBack() first");
                }
                if(item == null){ //添加图片
                    // Caps the gallery pick at the free slots, for example 8 - 5 = 3 when five
                    // photos are already present.
                    CustomGalleryActivity.openUi(activity, true, ADD_PHOTO, 8 - phots.size());
                }else { //打开缩略图
                    Intent intent = new Intent(activity, PhotoViewerActivity.class);
                    // The viewer gets the remote url, or the local path when there is no url yet,
                    // after passing it through thumbnailUrl2originalUrl.
                    intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(item.getUrl()));
                    activity.startActivity(intent);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Long presses on the add cell are not consumed, so only photo cells toggle delete
                // mode.
                PhotoInfo item = adapter.getItem(i);
                if (item != null) {
                    isDel = !isDel;
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
        addView(gridView);
        waitUpInfos = new ArrayList<>();
    }
}
