// Stand-in for Google Mobile Ads' AdActivity, the screen that hosts a full-screen ad. The app only
// tests for this type; the stand-in ads report their events without opening it.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
