/*
 * Base fragment holding one typed data object; it creates fragments reflectively and remembers the
 * most recently created one in a static field shared by all subclasses until release clears it.
 */
package com.bellalia.community.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment<D> extends Fragment {
    protected D data;
    private static BaseFragment fragment = null;

    public void setData(D newData) {
        data = newData;
    }

    public static <T extends BaseFragment> BaseFragment newInstance(Bundle args, Class<T> fragmentClass) throws InstantiationException, IllegalAccessException, java.lang.InstantiationException {
        // Needs an accessible no-argument constructor on fragmentClass.
        fragment = fragmentClass.newInstance();
        // Each call replaces the shared static reference, so getBaseFragment returns only the
        // latest one.
        fragment.setArguments(args);
        return fragment;
    }

    public void release(){
        if(fragment != null) {
            fragment = null;
        }
    }

    //调用此方法前需要判断fragment是否已经存在
    public static BaseFragment getBaseFragment() {
        return fragment != null ? fragment : null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
