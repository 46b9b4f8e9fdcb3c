package beatbox.neelay.beatbox;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the page transformer ("example_list") and the blurred background
 * ("Blur_switch"), which MainActivity reads when it resumes.
 */
public class Set extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
    }
}
