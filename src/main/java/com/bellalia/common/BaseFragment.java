/*
 * Gives each fragment its layout, view binding, context fields and loading dialog through the
 * fragment lifecycle. onAttach stores the context and activity, and onCreate builds a progress
 * dialog that is not shown. onCreateView inflates the subclass's layout and binds ButterKnife
 * fields to it, and onDestroyView unbinds them. onDestroy closes the dialog if it is still
 * showing.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates {@link #getLayoutResource()}, binds its ButterKnife views
 * and holds the context fields and a progress dialog.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * context and mContext hold the same object, set in onAttach; both are null before the
     * fragment is attached.
     */
    public Context context;
    public Context mContext;
    public Activity mActivity;
    public ProgressDialog mDialog;

    protected abstract int getLayoutResource();

    /** Loads the page's data; pagers call it when the page is selected. */
    public void initViews() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        this.mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so getActivity() is not null here; the dialog is only
        // prepared, and subclasses call show and dismiss.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("加载中...");
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example on the back stack, so the bound fields
        // are released here rather than in onDestroy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before super.onDestroy, so no shown dialog outlives the fragment.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
