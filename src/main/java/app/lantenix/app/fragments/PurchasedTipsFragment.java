/*
 * Inflates the purchased tips layout and returns it as the fragment's view, with no data loading,
 * listeners or state beyond the kept root view.
 */
package app.lantenix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.lantenix.app.R;

public class PurchasedTipsFragment extends Fragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.purchased_tips_fragment,container,false);


        return view;
    }


}
