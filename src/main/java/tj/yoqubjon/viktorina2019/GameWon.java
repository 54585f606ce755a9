/*
 * Shows the win screen; back simply closes it, and PlayAgain starts a new MainGameActivity and
 * closes this screen so it is not kept underneath the new game.
 */
package tj.yoqubjon.viktorina2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class GameWon extends Activity {


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_won);

    }
    public void PlayAgain(View view){
        startActivity(new Intent(GameWon.this, MainGameActivity.class));
      finish();
    }
}
