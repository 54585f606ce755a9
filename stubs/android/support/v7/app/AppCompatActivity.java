// Stand-in for appcompat-v7's AppCompatActivity, which cannot load here without its lifecycle
// libraries: a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
