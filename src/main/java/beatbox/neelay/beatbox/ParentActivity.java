package beatbox.neelay.beatbox;

import android.support.v4.app.FragmentActivity;

/**
 * The support FragmentActivity that the splash, main and now-playing screens share.
 */
public class ParentActivity extends FragmentActivity {
}
