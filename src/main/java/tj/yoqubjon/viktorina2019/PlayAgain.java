/*
 * Shows the score of the round that just ended, read from MainGameActivity.cointen, and adds it to
 * the stored coin total in the "user" SharedPreferences. When the score beats the stored "point"
 * value, it also saves the score as the new best. The two buttons lead either back to the home
 * screen or into a new round.
 */
package tj.yoqubjon.viktorina2019;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PlayAgain extends Activity {

    Button mainButton;
    Button playAgain;
    TextView tv_your_result, your_record, monety_tv;

    private SharedPreferences sPrefUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_again);

        playAgain = findViewById(R.id.playAgainButton);
        mainButton = findViewById(R.id.mainButton);
        tv_your_result=findViewById(R.id.tv_your_result);
        monety_tv=findViewById(R.id.monety_tv);
        your_record=findViewById(R.id.your_record);

        // Appends the score to whatever text the layout provides for these views.
        tv_your_result.setText(tv_your_result.getText().toString() + " " + String.valueOf(MainGameActivity.cointen));

        monety_tv.setText(monety_tv.getText().toString() + ": +" + String.valueOf( MainGameActivity.cointen));

        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayAgain.this, HomeScreen.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });
        playAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayAgain.this, MainGameActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });

        Typeface typeface = Typeface.createFromAsset(getAssets(),"font2.otf");
        playAgain.setTypeface(typeface);

        sPrefUser = getSharedPreferences("user", MODE_PRIVATE);
        // Both values default to 0 when nothing has been stored yet.
        int monety = sPrefUser.getInt("coin", 0);
        int best_point=sPrefUser.getInt("point",0);
        // Every round's score is added to the running coin total once, whether or not it sets a
        // new best; a recreated summary (savedInstanceState set, e.g. on rotation) adds nothing.
        int coin_sum = savedInstanceState == null ? monety + MainGameActivity.cointen : monety;

        // Strictly greater, so tying the best does not rewrite "point". Both branches save the
        // coin total.
        if (MainGameActivity.cointen > best_point) {
            SharedPreferences.Editor editor = sPrefUser.edit();
            editor.putInt("point", MainGameActivity.cointen);
            editor.putInt("coin", coin_sum);
            editor.apply();
            // Both branches append this round's score, not the stored best.
            your_record.setText(your_record.getText().toString() + " " + String.valueOf( MainGameActivity.cointen));
        } else {
            SharedPreferences.Editor editor = sPrefUser.edit();
            editor.putInt("coin", coin_sum);
            editor.apply();
            your_record.setText(your_record.getText().toString() + " " + String.valueOf(MainGameActivity.cointen));
        }

    }

    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(this, HomeScreen.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();


    }
}
