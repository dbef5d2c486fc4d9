/*
 * Builds one ProgramFragment tab for each CommunityHomeResult.Data entry, and supplies the tab
 * titles and an optional tag icon to PagerSlidingTabStrip. Fragments are keyed by a hash of each
 * entry's toString. The adapter re-applies the entry's data whenever the pager instantiates a
 * page, including when the FragmentManager hands back an existing fragment. setPrimaryItem records
 * the visible fragment so that other code can fetch it through invoke("getFragment").
 */
package com.bellalia.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.community.R;
import com.bellalia.community.fragments.ProgramFragment;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

public class CommunityHomeAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TagLinstener,
        BaseDataAdapter<CommunityHomeResult.Data> {

    private List<CommunityHomeResult.Data> datas;
    private Fragment curFragment;

    public CommunityHomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        curFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        ProgramFragment fragment = new ProgramFragment();
        fragment.setData(datas.get(position));
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter returns an already-attached fragment with the same item id and
        // calls getItem only when none exists. Setting the data again here keeps a reused fragment
        // in step with the current list.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ProgramFragment) {
            ProgramFragment fragment = (ProgramFragment) item;
            fragment.setData(datas.get(position));
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to name fragment tags, so an entry whose toString
        // changes gets a new fragment rather than the cached one.
        return datas.get(position).toString().hashCode();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public PagerSlidingTabStrip.TagInfo getTagInfo(int position) {
        CommunityHomeResult.Data data = datas.get(position);
        // Only entries with sign 0 get the hot tag drawable; all others get no tag.
        if (data.getSign() == 0) {
            return new PagerSlidingTabStrip.TagInfo(R.drawable.program_hot, position, -27, 5);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return datas.get(position).getName();
    }

    @Override
    public void setData(List<CommunityHomeResult.Data> data) {
        // The list is kept by reference, and notifyDataSetChanged makes the pager and tab strip
        // re-query count, titles and ids.
        datas = data;
        notifyDataSetChanged();
    }

    @Override
    public List<CommunityHomeResult.Data> getData() {
        return datas;
    }

    @Override
    public Object invoke(Object... obj) {
        // Only the command "getFragment" is recognized. It returns the fragment last made primary,
        // which is null until the pager has set a primary page.
        if (obj != null && obj.length != 0 && "getFragment".equals(obj[0])) {
            return curFragment;
        }
        return null;
    }

}
