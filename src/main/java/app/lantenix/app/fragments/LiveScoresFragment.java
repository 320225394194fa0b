/*
 * Inflates the page and fills its ViewPager with two child fragments through setupViewPager. It
 * then attaches the TabLayout, which takes its tabs and titles from that pager's adapter.
 */
package app.lantenix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.lantenix.app.R;

import com.google.android.material.tabs.TabLayout;

/**
 * The live-scores page: the live matches (ScoresFragment) and the finished ones
 * (ResultsFragment) in two tabs.
 */
public class LiveScoresFragment extends Fragment {

    View view;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_scores_fragment, container, false);

        //add child fragments to viewpager
        viewPager = view.findViewById(R.id.viewpager);
        // The adapter is set before setupWithViewPager, so the tabs are built from the finished
        // page list.
        setupViewPager(viewPager);

        //link tab to viewpager
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // Reuses the adapter nested in CompletedTabFragment on the child fragment manager, so the
        // pages belong to this fragment. The addFragment order fixes the tab order: scores at 0,
        // results at 1.
        CompletedTabFragment.ViewPagerAdapter adapter = new CompletedTabFragment.ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new ScoresFragment(), getResources().getString(R.string.scores_live_scores));
        adapter.addFragment(new ResultsFragment(), getResources().getString(R.string.results_live_scores));
        viewPager.setAdapter(adapter);
    }
}
