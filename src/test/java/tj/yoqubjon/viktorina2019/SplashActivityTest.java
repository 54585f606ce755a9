package tj.yoqubjon.viktorina2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1, and the README's start command: the launcher hands over to HomeScreen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensHomeScreenAfterItsTimer() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("tj.yoqubjon.viktorina2019");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
        // onCreate starts the 1.5 s timer last, so HomeScreen comes no sooner than that after this,
        // however slow the inflating was (checked as 1 s, for the moment between).
        long created = System.nanoTime();

        // Waits up to 200 × 50 ms = 10 s of real time, because the 1.5 s timer does not run on
        // Robolectric's paused clock.
        for (int wait = 0; wait < 200 && shadowOf(splash).peekNextStartedActivity() == null; wait++) {
            Thread.sleep(50);
        }
        assertTrue(System.nanoTime() - created >= 1_000_000_000L);
        // Runs whatever the timer left on the main looper before the started activity and
        // isFinishing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building HomeScreen from the handed-over intent shows that the intent can start it.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        System.out.println("SplashActivity -> " + home.getClass().getSimpleName());
    }
}
