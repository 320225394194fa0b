/*
 * Shows an HTML text passed in the fragment arguments and, for two specific titles, an agreement
 * switch whose state is kept in the app's default shared preferences. onCreateView reads the
 * "data" and "title" arguments, picks a preference key from the title, and seeds the switch from
 * getDefaults. It then attaches a listener that writes every change back through setDefaults. The
 * two static helpers share only the default preferences file, so any caller using the same key
 * sees the same value.
 */
package app.lantenix.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.lantenix.app.R;

public class AboutFragment extends Fragment {

    private String text;
    private String title ;
    View view;
    LinearLayout userAgreementLayout;
    Switch sozlesmeOnay;
    TextView aboutUsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.about_fragment, container,false);

        aboutUsText = view.findViewById(R.id.aboutUsText);
        userAgreementLayout = view.findViewById(R.id.userAgreementLayout);
        sozlesmeOnay = view.findViewById(R.id.sozlesmeOnay);

        Bundle bundleAbout = this.getArguments();
        if(bundleAbout!= null) {
            text = bundleAbout.getString("data");
            title = bundleAbout.getString("title");

            // Only the titles "Uyarı" and "Sozlesme" show the agreement row; any other title hides
            // it. Each of the two titles uses its own preference key, so the two agreements are
            // stored independently.
            if(title.equals("Uyarı") || title.equals("Sozlesme")){
                userAgreementLayout.setVisibility(View.VISIBLE);

                if(title.equals("Uyarı")){
                    // The stored value is applied before the listener is attached, so seeding the
                    // switch does not trigger a write back to preferences.
                    sozlesmeOnay.setChecked(getDefaults("sozlesmeOnay1",getContext()));
                    sozlesmeOnay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            setDefaults("sozlesmeOnay1",isChecked,getContext());
                        }
                    });
                } else if(title.equals("Sozlesme")){
                    sozlesmeOnay.setChecked(getDefaults("sozlesmeOnay2",getContext()));
                    sozlesmeOnay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            setDefaults("sozlesmeOnay2",isChecked,getContext());
                        }
                    });

                }
            }else{
                userAgreementLayout.setVisibility(View.GONE);
            }
        }else{
            // With no arguments, text stays null, so the null check below leaves the text view
            // empty.
            Log.d("AboutFragment", "Bundle is null !");
        }

        // without a text the view stays empty
        if (text != null) {
            aboutUsText.setText(Html.fromHtml(text));
        }

        return view;
    }

    /**
     * commit() writes synchronously on the calling thread; its boolean result is not checked here.
     */
    public static void setDefaults(String key, Boolean value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getDefaults(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A key that was never saved reads as false, so an agreement counts as unaccepted until
        // the switch is turned on.
        return prefs.getBoolean(key, false);
    }
}
