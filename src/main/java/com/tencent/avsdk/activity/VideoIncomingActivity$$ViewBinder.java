/*
 * Wires the incoming-call screen to its layout. bind looks up the head image and name views by id
 * and stores them in the target's fields. It then attaches click listeners that forward taps on
 * the refuse and receive buttons to the target's handlers. unbind clears the two view fields but
 * leaves the click listeners attached.
 */
package com.tencent.avsdk.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class VideoIncomingActivity$$ViewBinder<T extends com.tencent.avsdk.activity.VideoIncomingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the layout lacks the id, so the
        // layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.head_image, "field 'mHeadImage'");
        target.mHeadImage = finder.castView(view, R.id.head_image, "field 'mHeadImage'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.refuse_video_call, "method 'onRefuseVideoCallClick'");
        // Taps pass through ButterKnife's debouncing listener before reaching the target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRefuseVideoCallClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.receive_video_call, "method 'onReceiveVideoCallClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onReceiveVideoCallClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mHeadImage = null;
        target.mName = null;
    }
}
