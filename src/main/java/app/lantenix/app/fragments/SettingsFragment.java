/*
 * Inflates the menu_fragment layout and returns it as the fragment's view; no views are looked up
 * and no listeners or data are attached, so the layout alone defines what is shown.
 */
package app.lantenix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.lantenix.app.R;

public class SettingsFragment extends Fragment {
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.menu_fragment, container, false);
        return view;
    }
}
