/*
 * Acts as the quiz's main menu: on start, when the coin table's first row carries a token, it
 * copies that row's coin, life and point values into the "user" preferences and then clears the
 * token. The preferences then seed the coin, life and point fields and their labels. Every later
 * change, whether buying lives or a rewarded video, writes the preferences first and the fields
 * after, so the two stay equal. Buttons open the rating, info and game screens, the developer's
 * store page and a shop dialog, and ads are loaded at the end of onCreate.
 */
package tj.yoqubjon.viktorina2019;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;

public class HomeScreen extends AppCompatActivity implements RewardedVideoAdListener {


    Button btn_start,btn_quit, btn_other, btn_rating, btn_monety;
    TextView cointext, pointtext, lifetextm, tQ, tQ2;
    /**
     * Working copies of the stored values; the shop dialog reads coin to decide which purchases
     * are allowed, and each purchase or reward updates these only after writing the preferences.
     */
    int point, life, coin;
    /**
     * Preference file "user" holding the keys coin, life, point and token; the labels are filled
     * from it at startup.
     */
    private SharedPreferences sPrefUser;
    private DatabaseHelper mDBHelper;
    private SQLiteDatabase mDb;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        cointext = findViewById(R.id.coinTextm);
        pointtext = findViewById(R.id.recordText);
        lifetextm = findViewById(R.id.lifeText);
        tQ = findViewById(R.id.tQ);
        tQ2 = findViewById(R.id.tQ2);
        btn_rating = findViewById(R.id.ratings);
        btn_start = findViewById(R.id.playGame);
        btn_quit = findViewById(R.id.quit);
        btn_other = findViewById(R.id.btn_other);
        btn_monety = findViewById(R.id.btn_monety);

        sPrefUser = getSharedPreferences("user", MODE_PRIVATE);
        mDBHelper = new DatabaseHelper(this);
        // The helper must bring the database file up to date before any query; an IOException is
        // turned into an Error, which is not caught here, so startup stops instead of continuing
        // without data.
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

        // Columns are read by position: 1 is coin, 2 is life, 3 is point and 5 is token, and only
        // the first row is used.
        Cursor cursor = mDb.rawQuery("SELECT * FROM coin", null);
        cursor.moveToFirst();

        // A non-empty token marks values waiting to be imported; they overwrite whatever the
        // preferences held, and the token itself is stored as well.
        if (cursor.getString(5).length() > 0) {
            SharedPreferences.Editor e = sPrefUser.edit();
            e.putInt("coin", cursor.getInt(1));
            e.putInt("life", cursor.getInt(2));
            e.putInt("point", cursor.getInt(3));
            e.putString("token", cursor.getString(5));

            e.apply();

            mDb = mDBHelper.getWritableDatabase();
            // Clearing the token of row 1 keeps the next launch from importing the same values
            // again over newer preference values.
            mDb.execSQL("UPDATE coin SET token = ''" + " WHERE _id = 1");
        }
        cursor.close();
        mDBHelper.close();
        // Keep the in-memory values in step with the stored ones
        coin = sPrefUser.getInt("coin", 0);
        // Defaults apply only when a key was never written, so a fresh install starts with 0
        // coins, 3 lives and 10 points.
        life = sPrefUser.getInt("life", 3);
        point = sPrefUser.getInt("point", 10);
        cointext.setText(String.valueOf(sPrefUser.getInt("coin", 0)));
        lifetextm.setText(String.valueOf(sPrefUser.getInt("life", 3)));
        pointtext.setText(String.valueOf(sPrefUser.getInt("point", 10)));

        btn_rating.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HomeScreen.this,RatingActivity.class));
            }
        });

        btn_quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               startActivity(new Intent(HomeScreen.this,InfoActivity.class));
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HomeScreen.this, MainGameActivity.class));
                // Must follow startActivity to replace the default animation with a fade; finish
                // then removes this menu so it is not left under the game screen.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });

        btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market scheme first; when no app can handle it,
                // ActivityNotFoundException triggers the same page over http instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=0000000000000000000")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000")));
                }
            }
        });


        btn_monety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialogMoney = new Dialog(HomeScreen.this);
                // The no-title feature has to be requested before setContentView, and the
                // transparent window background lets the layout's own shape show.
                dialogMoney.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (dialogMoney.getWindow() != null) {
                    ColorDrawable dialogColor = new ColorDrawable(Color.TRANSPARENT);
                    dialogMoney.getWindow().setBackgroundDrawable(dialogColor);
                }

                dialogMoney.setContentView(R.layout.monet_dialog);
                dialogMoney.show();
                Button btnMoney1 = dialogMoney.findViewById(R.id.btnm1);
                Button btnMoney2 = dialogMoney.findViewById(R.id.btnm2);
                Button btnMoney3 = dialogMoney.findViewById(R.id.btnm3);

                // Prices gate the buttons: under 100 coins both paid options are disabled, under
                // 350 only the second. Example: coin 120 leaves the first enabled and disables the
                // second, while the video option stays enabled at any balance.
                if(coin < 100 ){
                    btnMoney1.setTextColor(getResources().getColor(R.color.red));
                    btnMoney1.setEnabled(false);
                    btnMoney2.setTextColor(getResources().getColor(R.color.red));
                    btnMoney2.setEnabled(false);
                }
                if (coin < 350) {
                    btnMoney2.setTextColor(getResources().getColor(R.color.red));
                    btnMoney2.setEnabled(false);
                }

                btnMoney1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Buying one life for 100 coins writes the preferences first, then the
                        // fields and labels. Example: coin 120 and life 3 become coin 20 and life
                        // 4.
                        SharedPreferences.Editor e = sPrefUser.edit();
                        e.putInt("coin", (coin - 100));
                        e.putInt("life", (life+1));
                        e.apply();
                        coin = coin - 100;
                        life = life+1;
                        cointext.setText(String.valueOf(coin));
                        lifetextm.setText(String.valueOf(life));
                        dialogMoney.dismiss();

                    }
                });
                btnMoney2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern for 350 coins and five lives: coin 400 and life 3 become
                        // coin 50 and life 8.
                        SharedPreferences.Editor e = sPrefUser.edit();
                        e.putInt("coin", (coin - 350));
                        e.putInt("life", (life+5));
                        e.apply();
                        coin = coin - 350;
                        life = life+5;
                        cointext.setText(String.valueOf(coin));
                        lifetextm.setText(String.valueOf(life));
                        dialogMoney.dismiss();
                    }
                });
                btnMoney3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The life itself is granted later in onRewarded; if no video has finished
                        // loading, only a toast is shown and the dialog still closes.
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        }else{
                            Toast.makeText(HomeScreen.this, "Видеореклама загружается...", Toast.LENGTH_SHORT).show();
                        }
                        dialogMoney.dismiss();
                    }
                });
            }
        });

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "font2.otf");
        Typeface typeFace2 = Typeface.createFromAsset(getAssets(), "font2.otf");
        btn_start.setTypeface(typeFace2);
        btn_quit.setTypeface(typeFace2);
        btn_rating.setTypeface(typeFace2);
        btn_other.setTypeface(typeFace2);
        btn_monety.setTypeface(typeFace2);

        tQ.setTypeface(typeFace);
        tQ2.setTypeface(typeFace);





        // Ads are initialized before the rewarded instance is fetched, and the listener is set
        // before loading so load and reward callbacks reach this activity.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();


            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_HOME_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial ends the activity, which is how the back-press path exits after
        // the ad has been shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Toast.makeText(this, "Вы получили 1 жизнь", Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor e = sPrefUser.edit();
        e.putInt("life", (life+1));
        e.apply();
        life++;
        lifetextm.setText(String.valueOf(life));
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A shown rewarded video cannot be shown again, so a new one is requested on close for the
        // next visit to the shop.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onBackPressed() {
        // Back shows the home interstitial when one is ready, and its close listener then finishes
        // the activity; otherwise back behaves as usual.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else{
            super.onBackPressed();
        }
    }
}
