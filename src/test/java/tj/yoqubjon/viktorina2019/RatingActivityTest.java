/*
 * Robolectric tests of RatingActivity against the realtime database node users_viktorina: the
 * registration form's checks, the stored User, the rating list in order of points and the
 * behaviour without a network. Before each test the node is emptied, so only the users the test
 * registers are listed. Registration keeps the new entry's key as "token" in the "user"
 * preferences, and later openings use that token and the stored point, as the list test shows.
 */
package tj.yoqubjon.viktorina2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11, 12 and 13: registration, the rating list and the offline notice. */
@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);

    /**
     * Setting the node to null deletes it with all its children.
     */
    @Before
    public void emptyTheRating() {
        FirebaseDatabase.getInstance().getReference().child("users_viktorina").setValue(null);
    }

    private static RatingActivity rating() {
        return Robolectric.buildActivity(RatingActivity.class).setup().get();
    }

    /**
     * Fills the name and district fields, picks radioButton2 for a female player, and presses
     * register on a new screen.
     */
    private static RatingActivity register(String name, String district, boolean female) {
        RatingActivity screen = rating();
        ((EditText) screen.findViewById(R.id.editTextName)).setText(name);
        ((EditText) screen.findViewById(R.id.editTextDistrict)).setText(district);
        if (female) {
            screen.findViewById(R.id.radioButton2).performClick();
        }
        screen.findViewById(R.id.btnreg).performClick();
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void registrationNeedsFullFieldsAndKeepsTheId() {
        // These short values are rejected: a toast, no token stored, and the form stays visible.
        RatingActivity screen = register("Али", "Рш", false);
        assertEquals("Заполните все поля", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("token", null));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_reg).getVisibility());

        screen = register("Мадина", "Вахдат", true);
        assertEquals("Регистрация успешно!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        String token = prefs.getString("token", null);
        final User[] stored = new User[1];
        // The entry is read under the token the registration stored; the assertions right after
        // expect onDataChange to have run already.
        FirebaseDatabase.getInstance().getReference().child("users_viktorina/" + token)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        stored[0] = dataSnapshot.getValue(User.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        assertEquals("Мадина", stored[0].getName());
        assertEquals("Вахдат", stored[0].getDistrict());
        assertEquals("женский", stored[0].getJins());
        // The default record 10 is stored padded to eight digits, "00000010".
        assertEquals("00000010", stored[0].getPoint());
    }

    @Test
    public void listsRegisteredPlayersBestFirst() {
        prefs.edit().putInt("point", 0).apply();
        register("Рустам", "Хорог", false);
        // Removing the token makes the second registration create a second entry instead of
        // reusing the first.
        prefs.edit().remove("token").putInt("point", 40).apply();
        register("Нигина", "Душанбе", true);
        // Raising the point after registering checks that opening the screen updates the player's
        // own entry: Нигина then shows 1200, not 40.
        prefs.edit().putInt("point", 1200).apply();

        RatingActivity screen = rating();
        // With a token in prefs the screen shows the rating instead of the form.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_form).getVisibility());
        ListView list = screen.findViewById(R.id.list_data);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, list);
        View second = adapter.getView(1, null, list);
        assertEquals("1. Нигина", text(first, R.id.txt_name));
        assertEquals("Душанбе", text(first, R.id.txt_district));
        // Ordered by points, 1200 before 0; the list shows the points without the padding zeros.
        assertEquals("1200", text(first, R.id.tv_point));
        // The female player gets the girl picture and the male player the boy picture.
        assertEquals(R.drawable.girl, shadowOf(((ImageView) first.findViewById(R.id.list_img)).getDrawable()).getCreatedFromResId());
        assertEquals("2. Рустам", text(second, R.id.txt_name));
        assertEquals("0", text(second, R.id.tv_point));
        assertEquals(R.drawable.boy, shadowOf(((ImageView) second.findViewById(R.id.list_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensOnWifiAloneAndWithoutNetworkSaysSoAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile has no network info and only wifi is connected, which is enough for the screen to
        // open its form.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.VISIBLE, rating().findViewById(R.id.lin_reg).getVisibility());

        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // With both mobile and wifi disconnected, the screen shows the offline toast and finishes.
        RatingActivity screen = rating();
        assertEquals("Нет подключения к интернету", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
