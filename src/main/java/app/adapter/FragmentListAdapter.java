package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Keeps the caller's fragment list by reference, not as a copy.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public FragmentListAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    // page count
    @Override
    public int getCount() {
        return fragments.size();
    }


    // POSITION_NONE, so pages are rebuilt whenever the data set changes
    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every page as changed when notified.
        return -2;
    }


    // fragment for the given page
    @Override
    public Fragment getItem(int i) {
        // i must be within the list size.
        return fragments.get(i);
    }
}
