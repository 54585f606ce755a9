/*
 * Shows a quiz leaderboard from Firebase Realtime Database, or a registration form when the "user"
 * preferences hold no "token". onCreate first checks for a mobile or Wi-Fi connection and closes
 * the screen without one. Registration writes a User under "users_viktorina", keyed by a
 * time-based id, and saves that id as the token. The rating path pushes the locally stored point
 * total to that user's node, then listens to the top 100 entries by point. Points are stored as
 * 8-character zero-padded strings so that string ordering matches numeric ordering, and the
 * leading zeros are stripped again before display.
 */
package tj.yoqubjon.viktorina2019;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class RatingActivity extends AppCompatActivity {
    private SharedPreferences sPrefUser;
    /**
     * reg holds the user's node key from preferences and stays null until a registration succeeds;
     * point holds the score as the zero-padded string that is written to the database.
     */
    String reg,point;
    private List<User> list_users = new ArrayList<>();
    ProgressBar psbar;
    static String name,district,jins;

    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    /**
     * lastQuery and ratingListener are set only on the rating path and are kept so onDestroy can
     * detach the listener; after registration or an offline exit they stay null.
     */
    private Query lastQuery;
    private ValueEventListener ratingListener;

    ListView list_data;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        /*
         * sharedpreferensen malumot (user) ta nado vitavat
         */
        sPrefUser = getSharedPreferences("user",MODE_PRIVATE);
        reg = sPrefUser.getString("token",null);
        psbar = findViewById(R.id.psbar);

        /*
        * enternet tintk
        */
        ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the mobile and Wi-Fi network types are checked, so a connection of any other type
        // is treated as offline here.
        if (((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED))) {
            /*
            * tekshirishaza agar reg bo'lmasa registratsiya qilishi kerak
             */
            if(reg == null){
                regForm();
            }else{
                ratingForm();
            }
        }else{
            Toast.makeText(this,"Нет подключения к интернету",Toast.LENGTH_LONG).show();
            this.finish();
        }

        /*
        * reklama zanem
         */
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);

        // The listener shows the ad as soon as it loads, over whichever form is visible at that
        // moment.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
    }

    /*
    * regisairovat
     */
    private void regForm() {
        // These locals hide the static name and district fields, so the click handler reaches the
        // fields through RatingActivity.this.
        final EditText name = findViewById(R.id.editTextName);
        final EditText district = findViewById(R.id.editTextDistrict);

        //Создание переключателей для выбора пола
        final RadioButton gendermale = findViewById(R.id.radioButton);         // Создание переключателя "мужской"
        final RadioButton genderfemale = findViewById(R.id.radioButton2);     // Создание переключателя "женский"

        /*
        * bindikitar
         */
        psbar.setVisibility(View.INVISIBLE);
        final LinearLayout linreg = findViewById(R.id.lin_reg);
        linreg.setVisibility(View.VISIBLE);
        // On click this default is replaced from the radio state: if "male" is not checked,
        // "женский" is stored.
        jins = "Мужской";
        // With no saved point the default is 10. Example: "10" has 2 characters, so 6 zeros are
        // prepended, giving "00000010". A value that already has 8 or more digits gives zeros ≤ 0
        // and stays unchanged.
        point = String.valueOf(sPrefUser.getInt("point",10));
        // дополняем нулями до 8 символов
        int zeros = 8-point.length();
        for (int i=0; i<zeros; i++)
        {
            point = "0"+point;
        }
        //находим кнопку
        final Button button = findViewById(R.id.btnreg);
        //регистрируем слушатель нажатий
        button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View v)
            {
                //обработчик нажатий
                if(name.getText().toString().length()>=3 && district.getText().toString().length()>=3){
                    psbar.setVisibility(View.VISIBLE);
                    RatingActivity.this.name = name.getText().toString();
                    RatingActivity.this.district = district.getText().toString();
                    if(gendermale.isChecked()){
                        jins = "мужской";
                    }else{
                        jins = "женский";
                    }
                    linreg.setVisibility(View.INVISIBLE);
                    // Firebase is set up here because this path never calls
                    // addEventFirebaseListener.
                    FirebaseApp.initializeApp(RatingActivity.this);
                    mFirebaseDatabase = FirebaseDatabase.getInstance();
                    mDatabaseReference = mFirebaseDatabase.getReference();

                    // The same id becomes both the database key and the token saved on success.
                    final String userId = getTimeForRandom();
                    User user = new User(RatingActivity.this.name, RatingActivity.this.district, RatingActivity.this.jins, RatingActivity.this.point);
                    // On success the token is saved and the screen closes, so the leaderboard
                    // appears the next time it opens. On failure no token is saved, so the form
                    // appears again later.
                    mDatabaseReference.child("users_viktorina").child(userId).setValue(user)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Toast.makeText(RatingActivity.this,"Регистрация успешно!",Toast.LENGTH_SHORT).show();
                                    SharedPreferences.Editor ed = sPrefUser.edit();
                                    ed.putString("token",userId);
                                    ed.apply();
                                    RatingActivity.this.finish();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toast.makeText(RatingActivity.this,"Ошибка",Toast.LENGTH_SHORT).show();
                                    RatingActivity.this.finish();
                                    startActivity(new Intent(RatingActivity.this,HomeScreen.class));
                                }
                            });

                }else{
                    Toast.makeText(RatingActivity.this,"Заполните все поля",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String getTimeForRandom(){
        // The key is the formatted local time, an underscore, then the epoch milliseconds, so any
        // two calls in different milliseconds give different keys.
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String s = simpleDateFormat.format(Calendar.getInstance().getTime());
        long l = System.currentTimeMillis();
        return s+String.valueOf(l);
    }

    /*
    * firebase dan malumot olish va saralash
     */
    private void addEventFirebaseListener() {
        //Экземпляр Firebase Database
        FirebaseApp.initializeApp(this);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();

        //обновить ochki
        point = String.valueOf(sPrefUser.getInt("point",10));
        // The padding must match regForm's so that every stored point compares as an 8-character
        // string.
        int zeros = 8-point.length();
        for (int i=0; i<zeros; i++)
        {
            point = "0"+point;
        }
        // The latest local score is written to this user's node before the leaderboard query is
        // attached.
        mDatabaseReference.child("users_viktorina").child(reg).child("point").setValue(point);

        //Экземпляр Firebase Database
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();

        // Points are strings, so the ordering is lexicographic; padding makes "00000100" sort
        // after "00000099". limitToLast(100) keeps the 100 highest scores and delivers them in
        // ascending order.
        lastQuery = mDatabaseReference.child("users_viktorina").orderByChild("point").limitToLast(100);

        // A value listener fires once with the current data and again after every change under the
        // query, and the list is rebuilt from scratch each time.
        ratingListener = lastQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (list_users != null){
                    list_users.clear();
                }
                for (DataSnapshot d:dataSnapshot.getChildren() ) {
                    User user = d.getValue(User.class);
                    list_users.add(user);
                }

                // убираем ведущие нули
                String st;
                for (int k=0; k<list_users.size(); k++)
                {
                    // The loop cuts at the first character that is not '0'. Example: "00000010"
                    // has its first such character at index 6, giving "10". A string of only zeros
                    // never matches, so st stays "".
                    String s = list_users.get(k).getPoint();
                    st = "";
                    for (int i=0; i<s.length(); i++)
                    {
                        String w = s.substring(i,i+1);
                        if(!w.equals("0")){
                            st =  s.substring(i,s.length());
                            break;
                        }

                    }
                    list_users.get(k).setPoint(st);
                }
                // Разворачиваем массив
                Collections.reverse(list_users);
                //Создание адаптера
                ListViewAdapter adapter = new ListViewAdapter(RatingActivity.this, list_users);

                //Присоединяем адаптер к списковому элементу
                list_data = findViewById(R.id.list_data);
                list_data.setAdapter(adapter);
                // The progress bar is hidden only once data arrives; onCancelled shows a toast and
                // leaves the bar visible.
                psbar.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(RatingActivity.this,databaseError.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    * rating dikatar
     */
    private void ratingForm() {
        // The progress bar stays visible until addEventFirebaseListener's first onDataChange.
        LinearLayout linr = findViewById(R.id.lin_form);
        linr.setVisibility(View.VISIBLE);
        addEventFirebaseListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list listens only while this screen exists.
        if (lastQuery != null) {
            lastQuery.removeEventListener(ratingListener);
        }
    }
}
