/*
 * Robolectric tests that play MainGameActivity rounds through its option buttons, result dialog,
 * skip button and back press. Time is driven by advancing the main looper's clock, which fires the
 * round's timer ticks and delayed screen changes. The helpers find the right or a wrong option by
 * comparing button text with game.currentQuestion, read the bonus from the dialog, press Next and
 * let queued work run. The tests also read the round's list, currentQuestion and the static
 * cointen, and share state through the "user" preferences (coin, life, point) and the asset
 * database copy's tab_easy table.
 */
package tj.yoqubjon.viktorina2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** Jobs 5 to 10 and 16 (back in a round): a round as the player plays it. */
@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);

    /**
     * Each call builds a new round, which reads lives and coins from prefs afresh.
     */
    private static MainGameActivity round() {
        return Robolectric.buildActivity(MainGameActivity.class).setup().get();
    }

    /**
     * idleFor moves the looper clock forward and runs every task that falls due in that span, such
     * as timer ticks.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fixed order A to D, so options(game)[0] is buttonA.
     */
    private static Button[] options(MainGameActivity game) {
        return new Button[]{game.findViewById(R.id.buttonA), game.findViewById(R.id.buttonB),
                game.findViewById(R.id.buttonC), game.findViewById(R.id.buttonD)};
    }

    /** Taps the option that holds (or, with right false, does not hold) the shown question's answer. */
    private static Button answer(MainGameActivity game, boolean right) {
        for (Button option : options(game)) {
            // The first option in A to D order whose match with the answer equals right is tapped;
            // with right false this is the first wrong option.
            if (option.getText().toString().equals(game.currentQuestion.getAnswer()) == right) {
                option.performClick();
                return option;
            }
        }
        throw new AssertionError("no such option");
    }

    /** Answers right and returns the bonus that the dialog shows, then goes on with Next. */
    private static String answerRightAndGoOn(MainGameActivity game) {
        answer(game, true);
        // The latest dialog is the one the right answer opened; coinTextc holds the bonus, such as
        // "+10".
        String bonus = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coinTextc)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNext).performClick();
        // Runs the work Next queues, so the next question is shown before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return bonus;
    }

    private static String nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Puts the asset copy in place and collects every tab_easy question, so a shown question can
     * be told apart from the quiz list's.
     */
    private Set<String> easyQuestions() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.updateDataBase();
        Set<String> questions = new HashSet<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT question FROM tab_easy", null);
        while (cursor.moveToNext()) {
            questions.add(cursor.getString(0));
        }
        cursor.close();
        return questions;
    }

    @Test
    public void roundServesEasyQuestionsFirstThenTheQuizListWithRisingBonuses() throws Exception {
        Set<String> easy = easyQuestions();
        MainGameActivity game = round();
        // 15 matches the size of the quiz helper's question set.
        assertEquals(15, game.list.size());
        for (int i = 1; i <= 11; i++) {
            String question = text(game, R.id.triviaQuestion);
            assertEquals("question " + i, i <= 5, easy.contains(question));
            if (i > 5) {
                // From question 6 on, question i is list entry i - 1: question 6 is list.get(5),
                // so the first five list entries are passed over.
                assertEquals(game.list.get(i - 1).getQuestion(), question);
            }
            // Four seconds of the thirty-second timer take the shown time to 26".
            idle(4);
            assertEquals("26\"", text(game, R.id.timeText));
            // Bonuses rise by stage: questions 1 to 5 give +10, 6 to 10 give +15, and question 11
            // gives +20.
            assertEquals(i <= 5 ? "+10" : i <= 10 ? "+15" : "+20", answerRightAndGoOn(game));
            assertEquals("30\"", text(game, R.id.timeText));
            // After Next the timer and progress bar start over and the options are unlocked again.
            assertEquals(0, ((ProgressBar) game.findViewById(R.id.progressbar)).getProgress());
            assertTrue(options(game)[0].isEnabled());
        }
        // 5 × 10 + 5 × 15 + 20 = 50 + 75 + 20 = 145, the same total the coin counter shows.
        assertEquals(5 * 10 + 5 * 15 + 20, MainGameActivity.cointen);
        assertEquals("145", text(game, R.id.coinText));
    }

    @Test
    public void wrongAnswerMarksBothOptionsBlinksAndEndsOnPlayAgain() {
        MainGameActivity game = round();
        Button picked = answer(game, false);
        // The picked wrong option turns red, the right one gets buttonshape3, and all four are
        // locked.
        assertEquals(R.drawable.buttonshape_red, shadowOf(picked.getBackground()).getCreatedFromResId());
        for (Button option : options(game)) {
            assertFalse(option.isEnabled());
            if (option.getText().toString().equals(game.currentQuestion.getAnswer())) {
                assertEquals(R.drawable.buttonshape3, shadowOf(option.getBackground()).getCreatedFromResId());
            }
        }
        TextView result = game.findViewById(R.id.resultText);
        assertEquals(context.getString(R.string.wrongans), result.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The result text blinks: hidden after the first queued step, visible again 300 ms later.
        assertEquals(View.INVISIBLE, result.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, result.getVisibility());
        // Two more seconds let the delayed move to PlayAgain fire, which also finishes the round.
        idle(2);
        assertEquals(PlayAgain.class.getName(), nextActivity(game));
        assertTrue(game.isFinishing());
    }

    @Test
    public void timeOutLocksTheAnswersThenEndsOnPlayAgain() {
        MainGameActivity game = round();
        idle(26);
        // At 26 s, with four seconds left, the time text turns red.
        assertEquals(context.getColor(R.color.red), ((TextView) game.findViewById(R.id.timeText)).getCurrentTextColor());
        idle(5);
        assertEquals(context.getString(R.string.timeup), text(game, R.id.resultText));
        assertFalse(options(game)[2].isEnabled());
        // At 31 s the round is over with answers locked, but PlayAgain only starts after a further
        // delay.
        assertNull(shadowOf(game).getNextStartedActivity());
        idle(2);
        assertEquals(PlayAgain.class.getName(), nextActivity(game));
    }

    @Test
    public void skipCostsALifeAndHidesWithoutLives() {
        // Two lives allow exactly two skips.
        prefs.edit().putInt("life", 2).apply();
        MainGameActivity game = round();
        for (int i = 0; i < 5; i++) {
            answerRightAndGoOn(game);
        }
        View skip = game.findViewById(R.id.btn_skip);
        skip.performClick();
        // After five right answers the sixth question is list.get(5); a skip shows list.get(6) and
        // takes a life, 2 to 1.
        assertEquals(game.list.get(6).getQuestion(), text(game, R.id.triviaQuestion));
        assertEquals("1", text(game, R.id.lifeText));
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(game.list.get(7).getQuestion(), text(game, R.id.triviaQuestion));
        assertEquals("0", text(game, R.id.lifeText));
        assertEquals(0, prefs.getInt("life", -1));
        // The second skip leaves 0 lives, stores 0 in prefs and hides the skip button.
        assertEquals(View.INVISIBLE, skip.getVisibility());
    }

    @Test
    public void usingUpTheQuestionsWinsAndGameWonStartsANewRound() {
        MainGameActivity game = round();
        for (int i = 0; i < 15; i++) {
            answerRightAndGoOn(game);
        }
        // Fifteen right answers use up the fifteen questions, so the round opens GameWon and
        // finishes.
        Intent won = shadowOf(game).getNextStartedActivity();
        assertEquals(GameWon.class.getName(), won.getComponent().getClassName());
        assertTrue(game.isFinishing());

        GameWon screen = Robolectric.buildActivity(GameWon.class, won).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(MainGameActivity.class.getName(), nextActivity(screen));
        assertTrue(screen.isFinishing());

        // The last question skipped with a life wins the round too.
        MainGameActivity next = round();
        for (int i = 0; i < 14; i++) {
            answerRightAndGoOn(next);
        }
        // Skipping the fifteenth question with one of the three default lives also ends the round
        // as won.
        next.findViewById(R.id.btn_skip).performClick();
        assertEquals(GameWon.class.getName(), nextActivity(next));
    }

    @Test
    public void summaryAddsTheScoreToCoinsAndKeepsTheBetterRecord() {
        // Starts with 100 coins and a record of 50, to check the added coins and the kept record.
        prefs.edit().putInt("coin", 100).putInt("point", 50).apply();
        MainGameActivity game = round();
        answerRightAndGoOn(game);
        // One right answer (+10), then a wrong one; three seconds cover the delay before
        // PlayAgain.
        answer(game, false);
        idle(3);
        ActivityController<PlayAgain> shown = Robolectric.buildActivity(PlayAgain.class, shadowOf(game).getNextStartedActivity()).setup();
        // recreate() builds the summary a second time; coins still show 110 = 100 + 10, so the
        // score is added only once, and the record stays 50 since 10 is lower.
        PlayAgain summary = shown.recreate().get();
        assertEquals("Ваш результат: 10", text(summary, R.id.tv_your_result));
        assertEquals("Монеты: +10", text(summary, R.id.monety_tv));
        assertEquals(110, prefs.getInt("coin", -1));
        assertEquals(50, prefs.getInt("point", -1));
        summary.findViewById(R.id.playAgainButton).performClick();
        assertEquals(MainGameActivity.class.getName(), nextActivity(summary));

        game = round();
        // Six right answers: 5 × 10 + 15 = 65.
        for (int i = 0; i < 6; i++) {
            answerRightAndGoOn(game);
        }
        // 33 s covers the 30-second time-out and the delay before PlayAgain.
        idle(33);
        summary = Robolectric.buildActivity(PlayAgain.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("Очки за игру: 65", text(summary, R.id.your_record));
        // Coins 110 + 65 = 175; 65 beats the record 50, so it is stored.
        assertEquals(175, prefs.getInt("coin", -1));
        assertEquals(65, prefs.getInt("point", -1));
        summary.findViewById(R.id.mainButton).performClick();
        assertEquals(HomeScreen.class.getName(), nextActivity(summary));
        // Back on the summary leads home as mainButton does.
        summary.onBackPressed();
        assertEquals(HomeScreen.class.getName(), nextActivity(summary));
    }

    @Test
    public void backInARoundGoesHome() {
        MainGameActivity game = round();
        // Back mid-round opens HomeScreen and finishes the round.
        game.onBackPressed();
        assertEquals(HomeScreen.class.getName(), nextActivity(game));
        assertTrue(game.isFinishing());
    }
}
