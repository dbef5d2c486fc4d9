/*
 * Shows a list of files grouped under drug names. Each row shows the file's name and an icon. The
 * drug-name header appears only on the first row of each run of rows that share the same
 * goodsName, found by comparing each row with the previous entry in dataSet. Rows are inflated
 * once and then reused through a ViewHolder stored as the view's tag. Image files get a thumbnail
 * loaded from their URL, and other files get an icon chosen from the file suffix, so the grouping
 * only reads correctly if files of one drug sit next to each other in dataSet.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.FileListData;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 医药代表文件adapter
 *
 */
public class MedicalRepresentativeFileAdapter extends BaseAdapter<FileListData> {

    public MedicalRepresentativeFileAdapter(Context context, List<FileListData> dataSet) {
        super(context, dataSet);
    }

    public MedicalRepresentativeFileAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once. Recycled rows take the
        // holder back from the tag, so setTag must be called on every freshly inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_representative_file, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.tvDrugName = (TextView) convertView
                    .findViewById(R.id.drug_name);
            holder.tvFileName = (TextView) convertView
                    .findViewById(R.id.file_name);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.file_icon);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileListData mContent = dataSet.get(position);
        // Header visibility is set in every branch because a recycled row keeps the previous row's
        // visibility. Example: goodsName values A, A, B show the header on rows 0 and 2 only. From
        // row 1 on, goodsName must be non-null, since equals is called on it.
        if (position == 0) {
            holder.tvDrugName.setVisibility(View.VISIBLE);
        } else {
            FileListData lastContent = dataSet.get(position - 1);
            String LastGoodsName = lastContent.goodsName;

            if (mContent.goodsName.equals(LastGoodsName)) {
                holder.tvDrugName.setVisibility(View.GONE);
            } else {
                holder.tvDrugName.setVisibility(View.VISIBLE);
            }
        }

        //显示文件图标
        String mimeType = mContent.mimeType;
        // A null mimeType falls through to the suffix icon. A type such as "image/png" loads a
        // thumbnail from the URL, with a fixed query string appended to it.
        if (mimeType != null && mimeType.startsWith("image")) {
            ImageLoader.getInstance().displayImage(mContent.url+"?imageView2/3/h/100/w/100", holder.ivIcon, DApplication.mNormalImageOptions);
        } else {
            holder.ivIcon.setImageResource(ArchiveUtils.getFileIcon(mContent.suffix));
        }

        holder.tvDrugName.setText(mContent.goodsName);
        holder.tvFileName.setText(mContent.name);

        return convertView;
    }

    class ViewHolder {
        TextView tvDrugName, tvFileName;
        ImageView ivIcon;
    }

}
