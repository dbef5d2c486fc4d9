/*
 * Builds a plain-text card from one MedicineInfo, one "label：value" line per field, and shows it
 * in an AlertDialog. The dialog's title is the drug's title, falling back to the goods title, or
 * "" when there is no goods object.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

/**
 * The detail card of one drug: name, specification, maker, form, approval number, indications
 * and usage.
 */
public class GetMedieDetaiInfo {

    private Activity mActivity;
    private MedicineInfo mInfo;

    public GetMedieDetaiInfo(Activity activity, MedicineInfo info) {
        mActivity = activity;
        mInfo = info;
    }

    public void ShowDialog() {
        // A finishing activity or a missing drug gets no dialog.
        if (mActivity == null || mActivity.isFinishing() || mInfo == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        appendLine(sb, "规格", join(mInfo.goods$specification, mInfo.goods$pack_specification));
        appendLine(sb, "生产厂家", mInfo.goods$manufacturer);
        appendLine(sb, "剂型", mInfo.goods$form == null ? null : mInfo.goods$form.name);
        appendLine(sb, "批准文号", mInfo.goods$number);
        appendLine(sb, "适应症", mInfo.indicationsDes);
        appendLine(sb, "用法用量", mInfo.generalUsageDes);
        new AlertDialog.Builder(mActivity)
                .setTitle(TextUtils.isEmpty(mInfo.title) ? (mInfo.goods == null ? "" : mInfo.goods.title) : mInfo.title)
                .setMessage(sb.toString())
                .setPositiveButton("关闭", null)
                .show();
    }

    private static String join(String a, String b) {
        // The two spaces are always there, so two empty parts give "  ", which appendLine trims to
        // empty and shows as 无.
        return (TextUtils.isEmpty(a) ? "" : a) + "  " + (TextUtils.isEmpty(b) ? "" : b);
    }

    private static void appendLine(StringBuilder sb, String label, String value) {
        // A null or all-blank value prints 无; any other value is printed untrimmed.
        sb.append(label).append("：").append(TextUtils.isEmpty(value == null ? null : value.trim()) ? "无" : value).append('\n');
    }
}
