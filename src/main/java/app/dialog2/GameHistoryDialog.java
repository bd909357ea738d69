/*
 * A bottom-anchored DialogFragment that pairs a TabLayout with a ViewPager of game history views.
 * loadTabs reads "id#title" entries from a string array and builds one page view and one title for
 * each entry. Once setupWithViewPager has built the tabs, every tab gets a custom view styled as
 * selected or unselected. A listener restyles the tabs as they change, and the page views are
 * disposed when the fragment is destroyed.
 */
package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fu.ylo.common.tools.YloBaseApplication;
import com.google.android.material.tabs.TabLayout;
import com.md.ylo.game.view.YloViewGameHistoryAll;
import com.md.ylo.game.view.YloViewGameHistoryBase;
import com.md.ylo.game.view.YloViewGameHistoryMine;

import app.betting.ui.BettingHistoryPagerAdapter;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GameHistoryDialog extends DialogFragment {
    public final int initialTab;
    public int normalColor;
    public int selectedColor;
    /**
     * Holds the same index as titles: entry i is both the page and the tab title at position i.
     */
    public List<YloViewGameHistoryBase> histories;
    public List<String> titles;

    public GameHistoryDialog() {
        this(0);
    }

    public GameHistoryDialog(int initialTab) {
        // Any nonzero value becomes 1, so only two starting tabs are possible; for example, 5
        // selects tab 1.
        this.initialTab = initialTab == 0 ? 0 : 1;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static GameHistoryDialog newInstance(FragmentManager manager, int initialTab) {
        // Returns null without showing anything when AppUtils.isClickAllowed refuses, so callers
        // must handle null.
        if (!AppUtils.isClickAllowed()) {
            return null;
        }

        GameHistoryDialog dialog = new GameHistoryDialog(initialTab);
        dialog.show(manager, GameHistoryDialog.class.getSimpleName());
        return dialog;
    }

    public final View createTabView(int position) {
        // Inflated with no parent, so the tab supplies the layout parameters once the view is
        // attached.
        View customTab = LayoutInflater.from(getContext()).inflate(LayoutIds.itemHistoryTab, null);
        TextView tv = (TextView) customTab.findViewById(ViewIds.tabTitle);
        View underLine = customTab.findViewById(ViewIds.tabIndicator);
        tv.setText(titles.get(position));
        // Only the tab at initialTab starts with its indicator visible, the selected color and
        // 20sp text; every other tab starts at 16sp with its indicator GONE.
        if (position == initialTab) {
            underLine.setVisibility(View.VISIBLE);
            tv.setTextColor(selectedColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            underLine.setVisibility(View.GONE);
            tv.setTextColor(normalColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        return customTab;
    }

    public final void setupTabListener(TabLayout tabLayout) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, since the styling depends on the title
                // and indicator views inside it.
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }

                TextView tvTitle = (TextView) tab.getCustomView().findViewById(ViewIds.tabTitle);
                View underLine = tab.getCustomView().findViewById(ViewIds.tabIndicator);
                if (tvTitle != null && tab.getCustomView() != null) {
                    tvTitle.setTextColor(selectedColor);
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);

                    underLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }

                TextView tvTitle = (TextView) tab.getCustomView().findViewById(ViewIds.tabTitle);
                if (tvTitle == null) {
                    return;
                }
                tvTitle.setTextColor(normalColor);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                // Leaving a tab makes its indicator INVISIBLE, so it still takes up layout space.
                tab.getCustomView().findViewById(ViewIds.tabIndicator).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public final void loadTabs(TabLayout tabLayout) {
        String[] pairs = YloBaseApplication.appContext.getResources().getStringArray(LayoutRes.layoutId);
        histories = new ArrayList<>();
        titles = new ArrayList<>();
        // Each entry holds a history type id and a tab title separated by '#'
        for (String pair : pairs) {
            // Each entry needs a numeric part before '#' and a title after it; otherwise parseInt
            // or strs[1] throws. For example, "100002#X" gives a YloViewGameHistoryMine page
            // titled X.
            String[] strs = pair.split("#");
            int position = Integer.parseInt(strs[0]);
            String title = strs[1];

            YloViewGameHistoryBase history = null;
            // Any other id leaves history null, yet a tab, a null page and a title are still
            // added, which keeps the two lists the same length.
            switch (position) {
                case 100001:
                    history = new YloViewGameHistoryAll(getContext());
                    break;
                case 100002:
                    history = new YloViewGameHistoryMine(getContext());
                    break;
            }
            // These tabs only set the count here; setupWithViewPager later rebuilds the tabs from
            // the pager adapter.
            tabLayout.addTab(tabLayout.newTab());
            histories.add(history);
            titles.add(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialogGameHistory, container, false);

        setCancelable(false);
        // requireNonNull throws NullPointerException when the fragment has no dialog.
        Objects.requireNonNull(getDialog()).getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setWindowAnimations(DimenRes.textSizeDimenId);

        view.findViewById(ViewIds.closeView).setOnClickListener(v -> onCloseClick(v));

        // Both colors are read before loadTabs and createTabView, which depend on them.
        normalColor = getContext().getResources().getColor(ColorRes.normal);
        selectedColor = getContext().getResources().getColor(ColorRes.selected);
        ViewPager viewPager = (ViewPager) view.findViewById(ViewIds.viewPager);
        TabLayout tabLayout = (TabLayout) view.findViewById(ViewIds.tabLayout);
        loadTabs(tabLayout);
        // The pager does not save or restore its state together with its parent hierarchy.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new BettingHistoryPagerAdapter(histories));
        tabLayout.setupWithViewPager(viewPager);
        // The offscreen limit equals the page count, so every page is kept once created instead of
        // being rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(histories.size());
        // Custom views are attached after setupWithViewPager, because that call replaces the tabs
        // added in loadTabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
        // The listener is added before setCurrentItem, so moving to tab 1 at startup fires
        // onTabSelected and onTabUnselected, restyling both tabs.
        setupTabListener(tabLayout);
        viewPager.setCurrentItem(initialTab);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null entries come from unknown ids in the string array and are skipped.
        for (YloViewGameHistoryBase history : histories) {
            if (history != null) {
                history.dispose();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // The window size is set in onStart, once the dialog window exists: full width and the
        // height of its content.
        if (dialog != null && dialog.getWindow() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawableResource(IdRes.labelId);
        }
    }

}
