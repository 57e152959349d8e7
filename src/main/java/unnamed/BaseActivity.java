package unnamed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. It sets AppContext before anything else, since actors and Prefs read
 * it.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppContext.setContext(getApplicationContext());
        super.onCreate(savedInstanceState);
    }
}
