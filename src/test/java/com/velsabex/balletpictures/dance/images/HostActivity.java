package com.velsabex.balletpictures.dance.images;

import android.app.Activity;
import android.content.Intent;

/** An activity of the package that uses AdManager, as the README's example does. */
public class HostActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdManager.onAdActivityResult(requestCode, resultCode, data);
    }

    /** Another activity class of the package. */
    public static class Other extends Activity {
    }
}
