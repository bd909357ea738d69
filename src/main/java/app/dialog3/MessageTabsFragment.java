/*
 * Builds a tabbed message screen. loadTabs reads "type#title" entries from a string array and
 * turns them into fragments and titles. onCreateView feeds these to a ViewPager, links it to the
 * TabLayout, gives each tab a custom view and restyles tabs as the selection changes. rootView
 * acts as a clear-all control that is visible only on the first page. Tapping it opens
 * ReadConfirmDialog, and on confirmation posts the "ylo_clear_all_msg" event. The "ylo_go_to_msg"
 * event moves the pager back to the first page, and this fragment posts that event itself whenever
 * its hidden state changes.
 */
package app.dialog3;

import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fu.ylo.common.tools.YloBaseApplication;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

import app.dialog.fragment.LazyFragment;
import app.dialogs.ConversationActions;
import app.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageTabsFragment extends Fragment {


    public static MessageTabsFragment newInstance() {
        MessageTabsFragment fragment = new MessageTabsFragment();
        return fragment;
    }


    public TabLayout tabLayout;


    public ViewPager viewPager;

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.i0, container, false);
        rootView = view.findViewById(R.id.i6);
        viewPager = (ViewPager) view.findViewById(R.id.a9t);
        tabLayout = (TabLayout) view.findViewById(R.id.a2s);
        // Must run after tabLayout is found and before the adapter is built, since it adds tabs
        // and fills the fragments list that the adapter takes.
        loadTabs();
        // Stops the pager from saving and restoring its state as part of the parent's view
        // hierarchy.
        viewPager.setSaveFromParentEnabled(false);
        FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Linking to the pager repopulates the tabs from the adapter, so the custom views are
        // attached only after this call.
        tabLayout.setupWithViewPager(viewPager);
        // The limit equals the page count so every page stays alive. For example, two entries give
        // a limit of 2.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Tab i takes tabTitles.get(i), which relies on the tab count matching the titles loaded
        // in loadTabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab item = tabLayout.getTabAt(i);
            View tabView = createTabView(i);
            item.setCustomView(tabView);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Applies the selected style from createTabView's first-tab branch: bold, 26sp,
                // the selected color and a visible indicator.
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.a2x);
                if (textView == null)
                    return;
                if (tab.getCustomView() != null) {
                    TextPaint tp = textView.getPaint();
                    tp.setFakeBoldText(true);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                    textView.setTextColor(getContext().getResources().getColor(R.color.su));
                    tab.getCustomView().findViewById(R.id.a2q).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses the selected style: not bold, 21sp, the unselected color and an
                // indicator that is invisible but still takes space.
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.a2x);
                if (textView == null)
                    return;
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                textView.setTextColor(getContext().getResources().getColor(R.color.st));
                tab.getCustomView().findViewById(R.id.a2q).setVisibility(View.INVISIBLE);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The clear control shows only on page 0. Swiping to page 1, for example, hides
                // it.
                rootView.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Observed with this fragment as lifecycle owner, so delivery follows the fragment's
        // lifecycle.
        LiveEventBus.get("ylo_go_to_msg").observe(this, this::onGoToMessage);
        rootView.setOnClickListener(this::onClearClick);
        return view;
    }

    private void onGoToMessage(Object obj) {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    private void onClearClick(View view) {
        ReadConfirmDialog.showDialog(getContext(), () -> {
            clearAllMessages();
        });
    }

    private void clearAllMessages() {
        // The confirm callback can run after the user leaves, so posting is skipped once the
        // fragment is detached or its activity is finishing or destroyed.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() ||
                getActivity().isDestroyed()) {
            return;
        }
        LiveEventBus.get("ylo_clear_all_msg").post("clear");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires on both hide and show. Because this fragment observes the same key, the pager
        // returns to the first page.
        LiveEventBus.get("ylo_go_to_msg").post(true);
    }

    /**
     * Leaves outState empty, so nothing from this fragment is kept for restoration.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public final View createTabView(int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.jp, null);
        TextView textView = view.findViewById(R.id.a2x);
        View indicatorView = view.findViewById(R.id.a2q);
        textView.setText(tabTitles.get(i));
        // The first tab starts in the selected style because the pager opens on page 0; the others
        // get the unselected style.
        if (i == 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            TextPaint tp = textView.getPaint();
            tp.setFakeBoldText(true);
            indicatorView.setVisibility(View.VISIBLE);
            textView.setTextColor(getContext().getResources().getColor(R.color.su));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            TextPaint tp = textView.getPaint();
            tp.setFakeBoldText(false);
            indicatorView.setVisibility(View.INVISIBLE);
            textView.setTextColor(getContext().getResources().getColor(R.color.st));
        }
        return view;
    }


    public List<Fragment> fragments;
    public List<String> tabTitles;

    public final void loadTabs() {
        String[] arrays = YloBaseApplication.appContext.getResources().getStringArray(R.array.g);
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        for (String array : arrays) {
            // Each entry has the form "<tab type>#<title>"
            String[] parts = array.split("#");
            // The numeric prefix picks the fragment. For example, "100004#Calls" gives a
            // CallRecordFragment titled "Calls". An entry without "#" or with a non-numeric prefix
            // throws here.
            int index = Integer.parseInt(parts[0]);
            String title = parts[1];
            LazyFragment fragment = null;
            if (index == 100003) {
                fragment = ConversationActions.newInstance();
            } else if (index == 100004) {
                fragment = new CallRecordFragment();
            }
            // One tab, fragment and title are added per entry, which keeps the three lists
            // index-aligned.
            tabLayout.addTab(tabLayout.newTab());
            fragments.add(fragment);
            tabTitles.add(title);
        }
    }
}
