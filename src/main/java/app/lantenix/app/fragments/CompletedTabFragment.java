/*
 * Hosts three child pages in a ViewPager linked to a TabLayout and preselects one from an
 * argument. setupViewPager registers the singles, multiples and statistics fragments in that
 * order, so their tab indices are 0, 1 and 2. onCreateView compares the "tabSelected" argument
 * with the same title strings to choose the tab.
 */
package app.lantenix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.lantenix.app.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CompletedTabFragment extends Fragment  {

    View view;
    String tabSelectedString;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.completed_tab_fragment,container,false);

        Bundle bundle = getArguments();
        // Arguments carrying a "tabSelected" string are required; without them this line throws
        // before any view is set up.
        tabSelectedString = bundle.getString("tabSelected");

        //add child fragments to viewpager
        viewPager = view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        //link tab to viewpager
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The argument is matched against the tab title texts. If it equals the multiples title,
        // tab 1 is selected; if it equals the statistics title, tab 2 is selected. Any other value
        // leaves the default first tab.
        if(tabSelectedString.equals(getContext().getResources().getString(R.string.completed_multiple_betting_tips))){
            tabLayout.selectTab(tabLayout.getTabAt(1));
        }else if (tabSelectedString.equals(getContext().getResources().getString(R.string.statistics_sayfa))) {
            tabLayout.selectTab(tabLayout.getTabAt(2));
        }

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // Child fragment manager, so the pages report this fragment as their parent, which
        // CMTFragment relies on when it opens a detail page.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new CSTFragment(), getResources().getString(R.string.completed_single_betting_tips));
        adapter.addFragment(new CMTFragment(), getResources().getString(R.string.completed_multiple_betting_tips));
        adapter.addFragment(new StatisticsFragment(), getResources().getString(R.string.statistics_sayfa));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps the fragments and their titles in two parallel lists, so each addFragment call must
     * add exactly one of each to keep the indexes aligned.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
