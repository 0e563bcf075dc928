/*
 * Home screen that paints itself from the stored colour settings and sends each of its four
 * buttons to another activity. onCreate reads TextSettings once, colours the layout and the
 * buttons, then wires the listeners. The password button alone queries the database again on every
 * click, choosing between creating and changing the password by whether PasswordSettings holds any
 * row.
 */
package agenda.secret_diary;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Home screen: opens the calendar, the diary list, the settings and the password screen.
 */
public class MainActivity extends AppCompatActivity {

    LinearLayout mainLayout;
    Button calendarBtn, listBtn, settingsBtn, passwordBtn;
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        dbKey = new DatabaseActivity(this);
        mainLayout = findViewById(R.id.mainLayout);
        calendarBtn = findViewById(R.id.calendarBtn);
        listBtn = findViewById(R.id.listBtn);
        settingsBtn = findViewById(R.id.settingsBtn);
        passwordBtn = findViewById(R.id.passwordBtn);

        SQLiteDatabase dbr = dbKey.getReadableDatabase();
        // The single array element carries both column names with a comma between them; it lands
        // in the SELECT list as written, so the cursor holds both textBackground and textColor.
        Cursor getBgColor = dbr.query("TextSettings", new String[]{"textBackground,textColor"},
                null, null, null, null, null);
        // These values stay when TextSettings is empty; otherwise the last row read wins. Either
        // stored string must parse as a decimal int, or parseInt below throws.
        String bgColor = "-65281";
        String textColor = "-1";
        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        mainLayout.setBackgroundColor(Integer.parseInt(bgColor));
        // The buttons swap the pair: the text colour fills them and the background colour writes
        // their labels, so they stand out against the layout.
        for (Button button : new Button[]{calendarBtn, listBtn, settingsBtn, passwordBtn}) {
            button.setBackgroundColor(Integer.parseInt(textColor));
            button.setTextColor(Integer.parseInt(bgColor));
        }

        calendarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CalendarActivity.class));
            }
        });

        listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ListDiaryActivity.class));
            }
        });

        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        passwordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the same check as SplashScreenActivity: a stored password is changed, else one is created
                Cursor passwords = dbKey.getReadableDatabase().rawQuery("SELECT active FROM PasswordSettings", null);
                // Any row counts, whatever its active value; because the count is taken per click,
                // a password stored after this screen opened is seen on the next press.
                if (passwords.getCount() > 0) {
                    startActivity(new Intent(MainActivity.this, UpdatePasswordActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, NewPasswordActivity.class));
                }
                passwords.close();
            }
        });
    }
}
