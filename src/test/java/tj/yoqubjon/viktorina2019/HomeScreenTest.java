/*
 * Robolectric tests driving HomeScreen through its views: the coin, life and record counters, the
 * shop dialog, the rewarded video button, the info and other-apps buttons and the back press.
 * State is shared through the "user" SharedPreferences file (coin, life, point, token) and through
 * the asset database copy whose coin table row 1 can carry values and a token. Each check builds a
 * fresh activity with home(), so the screen rereads that state in its lifecycle, and the ad
 * objects are read from the private field mInterstitialAd by reflection.
 */
package tj.yoqubjon.viktorina2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Jobs 2, 3, 4, 14, 15 and 16 (the home screen's back). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The same application context the activities use, so preference values written here are the
     * ones the screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);

    /**
     * setup() takes the new activity through create, start, postCreate, resume and visible; each
     * call gives a new instance that reads the stored state afresh.
     */
    private HomeScreen home() {
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The record counter shows the stored point value.
     */
    private static void assertShown(Activity home, String coins, String lives, String record) {
        assertEquals(coins, text(home, R.id.coinTextm));
        assertEquals(lives, text(home, R.id.lifeText));
        assertEquals(record, text(home, R.id.recordText));
    }

    /**
     * Each click opens a new shop dialog; getLatestDialog returns the one just shown, so callers
     * never act on a closed dialog.
     */
    private static Dialog openShop(HomeScreen home) {
        home.findViewById(R.id.btn_monety).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsDefaultsThenCopiesATokenRowOnce() throws Exception {
        // With nothing stored, the screen is expected to show 0 coins, 3 lives and a record of 10.
        assertShown(home(), "0", "3", "10");

        DatabaseHelper helper = new DatabaseHelper(context);
        helper.updateDataBase();
        // A non-empty token in row 1 marks values for the home screen to take over; the next lines
        // expect them in the counters, the token moved into prefs and the row's token emptied.
        helper.getWritableDatabase().execSQL("UPDATE coin SET coin = ?, life = ?, point = ?, token = ? WHERE _id = 1",
                new Object[]{500, 4, 120, "20190101_1"});
        assertShown(home(), "500", "4", "120");
        assertEquals("20190101_1", prefs.getString("token", null));
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT token FROM coin WHERE _id = 1", null);
        cursor.moveToFirst();
        assertEquals("", cursor.getString(0));
        cursor.close();

        // With the token already used, a new coin value in prefs must show as is: the row's 500 is
        // not copied a second time.
        prefs.edit().putInt("coin", 7).apply();
        assertShown(home(), "7", "4", "120");
    }

    @Test
    public void anOlderDatabaseCopyIsReplacedByTheAsset() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.updateDataBase();
        helper.getWritableDatabase().execSQL("UPDATE coin SET coin = 900 WHERE _id = 1");
        // Version 0 is below DB_VERSION 1, so the next updateDataBase copies the asset over the
        // edited file and coin returns from 900 to 0.
        helper.getWritableDatabase().setVersion(0);
        // Closing first releases the open connection, so the next reads go to the newly copied
        // file.
        helper.close();
        helper.updateDataBase();
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT coin FROM coin WHERE _id = 1", null);
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void buysLivesOnlyWithEnoughCoins() {
        prefs.edit().putInt("coin", 550).putInt("life", 3).apply();
        HomeScreen home = home();

        // btnm2 trades 350 coins for 5 lives: 550 - 350 = 200 coins and 3 + 5 = 8 lives.
        openShop(home).findViewById(R.id.btnm2).performClick();
        assertShown(home, "200", "8", "10");

        Dialog shop = openShop(home);
        Button five = shop.findViewById(R.id.btnm2);
        // 200 coins are below the 350 price, so the 5-life button is expected disabled and red.
        assertFalse(five.isEnabled());
        assertEquals(context.getColor(R.color.red), five.getCurrentTextColor());
        shop.findViewById(R.id.btnm1).performClick();
        openShop(home).findViewById(R.id.btnm1).performClick();
        // btnm1 costs 100 coins for 1 life: two buys take 200 to 0 coins and 8 to 10 lives.
        assertShown(home, "0", "10", "10");
        assertEquals(0, prefs.getInt("coin", -1));
        assertEquals(10, prefs.getInt("life", -1));

        Button one = openShop(home).findViewById(R.id.btnm1);
        assertFalse(one.isEnabled());
        assertEquals(context.getColor(R.color.red), one.getCurrentTextColor());
    }

    @Test
    public void rewardedVideoGivesALifeForEachLoadedVideo() {
        HomeScreen home = home();
        // The first tap finds a loaded video and grants one life, 3 to 4.
        openShop(home).findViewById(R.id.btnm3).performClick();
        assertEquals("Вы получили 1 жизнь", ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(home, R.id.lifeText));
        assertEquals(4, prefs.getInt("life", -1));

        // Right after a reward no video is loaded, so the tap only shows the loading toast.
        openShop(home).findViewById(R.id.btnm3).performClick();
        assertEquals("Видеореклама загружается...", ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(home, R.id.lifeText));

        // Running the main looper's pending tasks lets the next video load, so the third tap
        // grants the fifth life.
        shadowOf(Looper.getMainLooper()).idle();
        openShop(home).findViewById(R.id.btnm3).performClick();
        assertEquals("5", text(home, R.id.lifeText));
    }

    @Test
    public void infoScreenOpensAndShowsItsInterstitialWhenLoaded() throws Exception {
        HomeScreen home = home();
        home.findViewById(R.id.quit).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());

        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        InterstitialAd ad = interstitial(screen);
        assertFalse(ad.isLoaded());
        // After loadAd and idle, isLoaded being false shows the screen displayed the ad as soon as
        // it loaded.
        ad.loadAd(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a loaded interstitial is shown at once", ad.isLoaded());
    }

    @Test
    public void otherAppsOpensTheStoreOrElseTheWebPage() {
        HomeScreen home = home();
        home.findViewById(R.id.btn_other).performClick();
        // With no activity check, the store intent counts as started.
        assertEquals(Uri.parse("market://dev?id=0000000000000000000"), shadowOf(home).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes startActivity throw for an intent nothing resolves, so the
        // store intent fails and the screen falls back to the web address registered just above.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.btn_other).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void backShowsTheInterstitialAndCloses() throws Exception {
        HomeScreen home = home();
        // The interstitial is already loaded after setup; the back press must show it, so isLoaded
        // turns false, and finish the screen.
        assertTrue(interstitial(home).isLoaded());
        home.onBackPressed();
        assertFalse(interstitial(home).isLoaded());
        assertTrue(home.isFinishing());
    }

    private static InterstitialAd interstitial(Activity activity) throws Exception {
        // getDeclaredField only finds fields declared on the activity's own class and throws
        // NoSuchFieldException otherwise.
        Field field = activity.getClass().getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }
}
