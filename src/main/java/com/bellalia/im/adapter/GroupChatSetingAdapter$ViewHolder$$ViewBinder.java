/*
 * Binds the five view fields of a GroupChatSetingAdapter row holder to views found by resource id
 * in a row, and clears them again on unbind. Each lookup is optional, so an id missing from the
 * layout leaves its field null rather than failing.
 */
package com.bellalia.im.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class GroupChatSetingAdapter$ViewHolder$$ViewBinder<T extends com.bellalia.im.adapter.GroupChatSetingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // With a null description, findOptionalView hands back null instead of throwing when the id is
    // absent. castView then converts the view to the field's declared type, and the quoted field
    // name labels any cast failure.
    view = finder.findOptionalView(source, R.id.im_group_chat_gridview_linear, null);
    target.im_group_chat_gridview_linear = finder.castView(view, R.id.im_group_chat_gridview_linear, "field 'im_group_chat_gridview_linear'");
    view = finder.findOptionalView(source, R.id.im_group_chat_gridview_imageView, null);
    target.im_group_chat_gridview_imageView = finder.castView(view, R.id.im_group_chat_gridview_imageView, "field 'im_group_chat_gridview_imageView'");
    view = finder.findOptionalView(source, R.id.im_group_chat_gridview_delete_user, null);
    target.im_group_chat_gridview_delete_user = finder.castView(view, R.id.im_group_chat_gridview_delete_user, "field 'im_group_chat_gridview_delete_user'");
    view = finder.findOptionalView(source, R.id.im_group_chat_gridview_name, null);
    target.im_group_chat_gridview_name = finder.castView(view, R.id.im_group_chat_gridview_name, "field 'im_group_chat_gridview_name'");
    // The tag label's id comes from the imsdk module's R class, not the app's, matching the @Bind
    // on the holder field.
    view = finder.findOptionalView(source, com.bellalia.imsdk.R.id.tag, null);
    target.tag = finder.castView(view, com.bellalia.imsdk.R.id.tag, "field 'tag'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to the row views, so they are not held
    // after unbind.
    target.im_group_chat_gridview_linear = null;
    target.im_group_chat_gridview_imageView = null;
    target.im_group_chat_gridview_delete_user = null;
    target.im_group_chat_gridview_name = null;
    target.tag = null;
  }
}
