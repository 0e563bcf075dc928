package agenda.secret_diary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

/**
 * Classe che specifica la durata dello splash screen.
 * Controlla la presenza della password e apre la corrispondente activity.
 */
public class SplashScreenActivity extends Activity {

    private static int SPLASH_TIME_OUT = 3000;
    private DatabaseActivity dbKey;
    LinearLayout splash_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbKey = new DatabaseActivity(this);
        setContentView(R.layout.splash_screen);

        splash_layout = findViewById(R.id.splash_layout);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SQLiteDatabase db = dbKey.getReadableDatabase();
                String sql = "SELECT active FROM PasswordSettings";
                Cursor myCursor = db.rawQuery(sql, null);
                //otteniamo il num di righe dal result set
                int numRows = myCursor.getCount();
                myCursor.close();
                //controllo per vedere se c'e gia una password
                if(numRows>0) {
                    Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    startActivity(i);
                } else{
                    Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(i);
                }

                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
