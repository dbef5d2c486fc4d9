/*
 * Shows one picture per string in a caller-owned list, inflating the layout id given at
 * construction, which must contain an ImageView with id picture. The marker entry gets a fixed add
 * drawable. Every other entry goes to the shared ImageLoader without a placeholder circle.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Picture grid of a record or summary: each entry is a local path or a URL; the entry
 * "add_image_flag" (the screens' ADDPIC) is the add tile.
 */
public class TreatmentRecordPictureAdapter extends android.widget.BaseAdapter {

    private static final String ADDPIC = "add_image_flag";

    private Context context;
    /**
     * Kept by reference, so the caller's later edits to this list show up once the adapter is
     * refreshed.
     */
    private List<String> imageUrls;
    private int layoutId;

    public TreatmentRecordPictureAdapter(Context context, List<String> imageUrls, int layoutId) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the adapter view asks for none.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        ImageView picture = (ImageView) convertView.findViewById(R.id.picture);
        // Entries must be non-null, because startsWith is called on every entry that is not the
        // marker.
        String url = imageUrls.get(position);
        if (ADDPIC.equals(url)) {
            picture.setImageResource(R.drawable.add_normal);
        } else {
            ImageLoader.getInstance().displayImage(url.startsWith("http") ? url : "file://" + url, picture, CommonUitls.getNoCircleOptions());
        }
        return convertView;
    }
}
