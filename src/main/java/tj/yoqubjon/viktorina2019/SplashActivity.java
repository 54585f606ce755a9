/*
 * Shows a splash screen with a looping animation on the logo and a one-shot animation on the
 * title. After about 1.5 seconds a background thread opens HomeScreen and closes the splash.
 */
package tj.yoqubjon.viktorina2019;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        animation.setInterpolator(new LinearInterpolator());
        // The repeat count and duration are set in code after loading R.anim.splash, so each cycle
        // runs in 1000 ms with linear timing.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        ImageView imageView = findViewById(R.id.imgSplash);
        imageView.startAnimation(animation);

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.anim2);
        View view = findViewById(R.id.tvApp);
        view.startAnimation(animation2);
        Thread timer = new Thread()
        {
            public void run()
            {
                try
                {
                    // A plain thread sleeps here, so the UI thread stays free to run the
                    // animations.
                    sleep(1500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Not once the user has left with back.
                    if (!isFinishing()) {
                        startActivity(new Intent(SplashActivity.this, HomeScreen.class));
                        finish();
                    }
                }
            }
        };
        timer.start();
    }
}
