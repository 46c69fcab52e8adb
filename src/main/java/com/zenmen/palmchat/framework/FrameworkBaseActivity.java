/*
 * A common base for the app's activities that adds nothing to Activity.
 */
package com.zenmen.palmchat.framework;

import android.app.Activity;

public class FrameworkBaseActivity extends Activity {
}
