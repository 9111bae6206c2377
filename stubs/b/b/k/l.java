package b.b.k;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import b.l.a.j;

/** Stand-in under the name the app's code uses for AppCompat's AppCompatActivity. */
public class l extends AppCompatActivity {

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** getSupportActionBar */
    public a_2 m() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }

    /** getSupportFragmentManager */
    public j h() {
        return new j(getSupportFragmentManager());
    }
}
