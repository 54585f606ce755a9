/*
 * Runs one quiz round: the questions are loaded once, shuffled and stepped through by qid, and
 * each step shows a question, restarts a 30-second countdown and waits for one of four answer
 * buttons or a skip. updateQueAndOptions fills the screen and restarts the timer, and every route
 * to the next question calls it after advancing qid and checking roundWon. A correct answer opens
 * a dialog that adds coins to the static cointen; a wrong answer or a timeout ends the round
 * through gameLostPlayAgain. Skips use up a "life" count kept in the "user" SharedPreferences, so
 * the count carries over between rounds.
 */
package tj.yoqubjon.viktorina2019;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MainGameActivity extends AppCompatActivity {

    /**
     * Position in the shuffled list. Each Next or skip increments it, and roundWon ends the round
     * once it reaches list.size().
     */
    int qid = 0;
    List<TriviaQuestion> list;
    /**
     * Set from list at qid, but updateQueAndOptions may replace it with a row from tab_easy, so
     * the question on screen is not always list.get(qid).
     */
    TriviaQuestion currentQuestion;

    TriviaQuizHelper triviaQuizHelper;
    DatabaseHelper mDBHelper;
    SQLiteDatabase mDb;

    /**
     * countDownTimer times each question and is restarted for every new one; countDownTimer2 only
     * blinks the result text after a wrong answer and then ends the round.
     */
    CountDownTimer countDownTimer;
    CountDownTimer countDownTimer2;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    TextView questionText, timeText, life_text;
    Button buttonA, buttonB, buttonC, buttonD, button_skip;
    TextView resultText, coinText;

    private SharedPreferences sPrefUser;

    Typeface resultTypeface, typeface;


    private ProgressBar progressBar;
    int length;

    /**
     * timeValue is the seconds shown and timeProgress is the progress-bar value; both are reset
     * per question. coinValue counts correct answers this round and picks both the bonus tier and
     * whether tab_easy is used.
     */
    int timeValue =30, coinValue=0, timeProgress = 0;
    /**
     * The round's score. It is static so PlayAgain can read it after this activity has finished.
     */
    public static int cointen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_game);

        // Both are reset here because the static score would otherwise carry over from the
        // previous round.
        cointen = 0;
        coinValue = 0;

        progressBar = findViewById(R.id.progressbar);

        sPrefUser = getSharedPreferences("user", MODE_PRIVATE);

        questionText = findViewById(R.id.triviaQuestion);
        buttonA = findViewById(R.id.buttonA);
        buttonB = findViewById(R.id.buttonB);
        buttonC = findViewById(R.id.buttonC);
        buttonD = findViewById(R.id.buttonD);
        button_skip=findViewById(R.id.btn_skip);
        timeText = findViewById(R.id.timeText);
        resultText = findViewById(R.id.resultText);
        coinText = findViewById(R.id.coinText);
        life_text=findViewById(R.id.lifeText);

        typeface = Typeface.createFromAsset(getAssets(),"font2.otf");
        resultTypeface = Typeface.createFromAsset(getAssets(),"font2.otf");

        questionText.setTypeface(typeface);
        buttonA.setTypeface(typeface);
        buttonB.setTypeface(typeface);
        buttonC.setTypeface(typeface);
        buttonD.setTypeface(typeface);
        timeText.setTypeface(typeface);
        resultText.setTypeface(resultTypeface);
        coinText.setTypeface(typeface);
        life_text.setTypeface(typeface);

        triviaQuizHelper = new TriviaQuizHelper(this);
        triviaQuizHelper.getWritableDatabase();

        // The question table is filled only when it is empty, so later launches reuse the stored
        // rows.
        if (triviaQuizHelper.getAllOfTheQuestions().size() == 0)
            triviaQuizHelper.allQuestion();

        list = triviaQuizHelper.getAllOfTheQuestions();
        triviaQuizHelper.close();
        // Shuffling gives each round a different order. Index 0 is the first question, so an empty
        // list would fail right here.
        Collections.shuffle(list);
        currentQuestion = list.get(qid); //index position == 0

        // The timer runs 32 s with 1 s ticks. The first tick shows 30 and leaves timeValue at 29;
        // the 31st tick shows 0 and drops it to -1, which triggers the time-up message. onFinish
        // then ends the round.
        countDownTimer = new CountDownTimer(32000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeText.setText(String.valueOf(timeValue)+"\"");
                progressBar.setProgress(timeProgress);
                timeValue--;
                timeProgress++;
                // The check runs after the decrement, so the text turns red once 6 has been shown
                // and stays red from 5 down.
                if (timeValue==5){
                    timeText.setTextColor(getResources().getColor(R.color.red));
                }
                if (timeValue==-1){
                    resultText.setText(getString(R.string.timeup));
                    disableButton();
                }
            }

            @Override
            public void onFinish() {
                gameLostPlayAgain();
            }
        }.start();

        // coinValue is 0 here, so this first call shows a random tab_easy question instead of
        // list.get(0).
        updateQueAndOptions();


        button_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skipping moves through the shuffled list; past its end the round is won. It also
                // stops a wrong answer's blink, which would otherwise still end the round.
                if (countDownTimer2 != null) countDownTimer2.cancel();
                qid++;
                if (roundWon()) return;
                currentQuestion = list.get(qid);
                updateQueAndOptions();
                resetColor();
                enableButton();
                // The life is decremented after updateQueAndOptions has already set the skip
                // button from the old value, so this block overrides it. With 1 life left, the
                // skip stores 0 and hides the button.
                int skp =sPrefUser.getInt("life",3);
                skp=skp-1;
                life_text.setText(String.valueOf(skp));
                SharedPreferences.Editor editor = sPrefUser.edit();
                editor.putInt("life", skp);
                editor.apply();
                if(skp>=1){
                    button_skip.setVisibility(View.VISIBLE);
                }else {
                    button_skip.setVisibility(View.INVISIBLE);
                }


            }
        });

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(MainGameActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
        // When an interstitial was shown, closing it is the only way the game moves on to
        // PlayAgain.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(MainGameActivity.this, PlayAgain.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });
    }

    /**
     * Writes the current question into the views, replays the entry animation and restarts the
     * question timer from 30. It also refreshes the score, life count and skip button.
     */
    public void updateQueAndOptions(){

        // Runs the database update and reopens the database on every question, closing it again
        // once the question is read; an IOException here aborts the app with an Error.
        mDBHelper = new DatabaseHelper(this);
        try {
            mDBHelper.updateDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }

        try {
            mDb = mDBHelper.getWritableDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }

        // While fewer than 5 answers are correct (coinValue 0 to 4), a random tab_easy row
        // replaces the list question. From the 5th correct answer on, list.get(qid) is shown as
        // is.
        if (coinValue<5){
            Cursor cursor = mDb.rawQuery("SELECT * FROM tab_easy ORDER BY RANDOM() LIMIT 1", null);
            cursor.moveToFirst();
            // Column 0 is skipped; columns 1 to 6 fill the constructor in order.
            currentQuestion = new TriviaQuestion(cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4),
                    cursor.getString(5), cursor.getString(6));
            cursor.close();
        }
        mDBHelper.close();

        questionText.setText(currentQuestion.getQuestion());
        buttonA.setText(currentQuestion.getOptA());
        buttonB.setText(currentQuestion.getOptB());
        buttonC.setText(currentQuestion.getOptC());
        buttonD.setText(currentQuestion.getOptD());

        //question animation
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.mytransition);
        questionText.startAnimation(animation);
        buttonA.startAnimation(animation);
        buttonB.startAnimation(animation);
        buttonC.startAnimation(animation);
        buttonD.startAnimation(animation);

        timeValue = 30; //resetting the time...
        timeProgress = 0;

        timeText.setTextColor(getResources().getColor(R.color.whiteee));
        // Cancelling first makes sure only one run of the shared timer ticks against the timeValue
        // that was just reset.
        countDownTimer.cancel();
        countDownTimer.start();
        coinText.setText(String.valueOf(cointen));

        // Falls back to 3 when no life has been stored yet.
        int skp = sPrefUser.getInt("life", 3);
        life_text.setText(String.valueOf(skp));

        if(skp>=1){
            button_skip.setVisibility(View.VISIBLE);
        }else {
            button_skip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles option A; buttonB, buttonC and buttonD repeat the same logic for their own option. A
     * match against getAnswer() turns the button green and opens the bonus dialog. A miss stops
     * the question timer, marks this button red and the correct one green, then blinks the result
     * and ends the round.
     */
    public void buttonA(View view) {
        if (currentQuestion.getOptA().equals(currentQuestion.getAnswer())){
            buttonA.setBackgroundResource(R.drawable.buttonshape3);
            disableButton();
            correctDialog();
        }
        else {
            resultText.setText(getString(R.string.wrongans));
            countDownTimer.cancel();
            buttonA.setBackgroundResource(R.drawable.buttonshape_red);
            // The other options are checked in turn, and the last one is assumed correct when none
            // of the earlier ones matches.
            if (currentQuestion.getOptB().equals(currentQuestion.getAnswer()))
                buttonB.setBackgroundResource(R.drawable.buttonshape3);
            else if (currentQuestion.getOptC().equals(currentQuestion.getAnswer()))
                buttonC.setBackgroundResource(R.drawable.buttonshape3);
            else
                buttonD.setBackgroundResource(R.drawable.buttonshape3);

            disableButton();
            //creating countdow timer for showing result
            countDownTimer2 = new CountDownTimer(2000, 300) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (resultText.getVisibility() == View.VISIBLE)
                        resultText.setVisibility(View.INVISIBLE);
                    else
                        resultText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {

                    gameLostPlayAgain();
                }
            }.start();
        }
    }

    /**
     * Same as buttonA, for option B.
     */
    public void buttonB(View view) {
        if (currentQuestion.getOptB().equals(currentQuestion.getAnswer())){
            buttonB.setBackgroundResource(R.drawable.buttonshape3);
            disableButton();
            correctDialog();
        }
        else {
            resultText.setText(getString(R.string.wrongans));
            countDownTimer.cancel();
            buttonB.setBackgroundResource(R.drawable.buttonshape_red);
            disableButton();

            if (currentQuestion.getOptA().equals(currentQuestion.getAnswer()))
                buttonA.setBackgroundResource(R.drawable.buttonshape3);
            else if (currentQuestion.getOptC().equals(currentQuestion.getAnswer()))
                buttonC.setBackgroundResource(R.drawable.buttonshape3);
            else
                buttonD.setBackgroundResource(R.drawable.buttonshape3);


            //creating countdow timer for showing result
            countDownTimer2 = new CountDownTimer(2000, 300) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (resultText.getVisibility() == View.VISIBLE)
                        resultText.setVisibility(View.INVISIBLE);
                    else
                        resultText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    gameLostPlayAgain();
                }
            }.start();
        }
    }

    /**
     * Same as buttonA, for option C.
     */
    public void buttonC(View view) {
        if (currentQuestion.getOptC().equals(currentQuestion.getAnswer())){
            buttonC.setBackgroundResource(R.drawable.buttonshape3);
            disableButton();
            correctDialog();
        }
        else {
            resultText.setText(getString(R.string.wrongans));
            countDownTimer.cancel();
            buttonC.setBackgroundResource(R.drawable.buttonshape_red);
            if (currentQuestion.getOptB().equals(currentQuestion.getAnswer()))
                buttonB.setBackgroundResource(R.drawable.buttonshape3);
            else if (currentQuestion.getOptA().equals(currentQuestion.getAnswer()))
                buttonA.setBackgroundResource(R.drawable.buttonshape3);
            else
                buttonD.setBackgroundResource(R.drawable.buttonshape3);

            disableButton();
            //creating countdow timer for showing result
            countDownTimer2 = new CountDownTimer(2000, 300) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (resultText.getVisibility() == View.VISIBLE)
                        resultText.setVisibility(View.INVISIBLE);
                    else
                        resultText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    gameLostPlayAgain();
                }
            }.start();
        }
    }

    /**
     * Same as buttonA, for option D.
     */
    public void buttonD(View view) {
        if (currentQuestion.getOptD().equals(currentQuestion.getAnswer())){
            buttonD.setBackgroundResource(R.drawable.buttonshape3);
            disableButton();
            correctDialog();
        }
        else {
            resultText.setText(getString(R.string.wrongans));
            countDownTimer.cancel();
            buttonD.setBackgroundResource(R.drawable.buttonshape_red);
            if (currentQuestion.getOptB().equals(currentQuestion.getAnswer()))
                buttonB.setBackgroundResource(R.drawable.buttonshape3);
            else if (currentQuestion.getOptC().equals(currentQuestion.getAnswer()))
                buttonC.setBackgroundResource(R.drawable.buttonshape3);
            else
                buttonA.setBackgroundResource(R.drawable.buttonshape3);

            disableButton();
            //creating countdow timer for showing result
            countDownTimer2 = new CountDownTimer(2000, 300) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (resultText.getVisibility() == View.VISIBLE)
                        resultText.setVisibility(View.INVISIBLE);
                    else
                        resultText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {

                    gameLostPlayAgain();
                }
            }.start();
        }
    }


    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(this, HomeScreen.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }


    /**
     * Shows the interstitial when it has finished loading; its onAdClosed listener then opens
     * PlayAgain. Otherwise PlayAgain opens at once. In both cases cointen is left for PlayAgain to
     * read.
     */
    public void gameLostPlayAgain(){

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        else {
            startActivity(new Intent(this, PlayAgain.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // Restarts the question timer without resetting timeValue, so the countdown shown
        // continues from where it stopped.
        countDownTimer.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        countDownTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.cancel();
    }


    /**
     * Awards the bonus for a correct answer and shows a dialog whose Next button advances to the
     * next question.
     */
    public void  correctDialog(){


        final Dialog dialogCorrect = new Dialog(MainGameActivity.this);
        dialogCorrect.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogCorrect.getWindow() != null) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialogCorrect.getWindow().setBackgroundDrawable(colorDrawable);
        }

        dialogCorrect.setContentView(R.layout.dialog_correct);
        // Since the dialog cannot be cancelled, Next is the only way forward.
        dialogCorrect.setCancelable(false);
        dialogCorrect.show();

        // Called directly to cancel the question timer while the dialog is showing;
        // updateQueAndOptions starts it again.
        onPause();
        TextView correctText = dialogCorrect.findViewById(R.id.correctText);
        TextView coinBonusText = dialogCorrect.findViewById(R.id.coinTextc);

        Button nextButton  = dialogCorrect.findViewById(R.id.dialogNext);

        // Bonus tiers by count of correct answers: 1 to 5 give +10 each, 6 to 10 give +15, and 11
        // on give +20. For example, 7 correct answers give 5×10 + 2×15 = 80.
        coinValue++;

        if (coinValue<=5){
            cointen=cointen+10;
            coinBonusText.setText("+10");}
        else if (coinValue>5 && coinValue<=10){
            cointen=cointen+15;
            coinBonusText.setText("+15");}
        else if(coinValue>10){
            cointen=cointen+20;
            coinBonusText.setText("+20");}

        correctText.setTypeface(resultTypeface);
        nextButton.setTypeface(resultTypeface);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCorrect.dismiss();
                // Incremented after dismissing, so roundWon checks the index of the next question.
                qid++;
                // Advancing past the last list entry wins the round.
                if (roundWon()) return;
                currentQuestion = list.get(qid);
                updateQueAndOptions();
                resetColor();
                enableButton();
            }
        });


    }

    /**
     * When the question list is used up, opens GameWon and closes the round.
     */
    private boolean roundWon() {
        if (qid < list.size()) return false;
        startActivity(new Intent(this, GameWon.class));
        finish();
        return true;
    }

    /**
     * Restores every option's normal background after the red and green marks of the last answer.
     */
    public void resetColor(){
        buttonA.setBackgroundResource(R.drawable.buttonshape2);
        buttonB.setBackgroundResource(R.drawable.buttonshape2);
        buttonC.setBackgroundResource(R.drawable.buttonshape2);
        buttonD.setBackgroundResource(R.drawable.buttonshape2);
    }

    /**
     * Covers only the four option buttons; the skip button stays usable.
     */
    public void disableButton(){
        buttonA.setEnabled(false);
        buttonB.setEnabled(false);
        buttonC.setEnabled(false);
        buttonD.setEnabled(false);
    }
    public void enableButton(){
        buttonA.setEnabled(true);
        buttonB.setEnabled(true);
        buttonC.setEnabled(true);
        buttonD.setEnabled(true);
    }
}
