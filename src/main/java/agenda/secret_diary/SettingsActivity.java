/*
 * Settings menu that applies the saved background and text colors from TextSettings and opens one
 * editor screen per button, for background color, text color and text size. The editors write to
 * TextSettings and relaunch this screen. Colors are read only in onCreate, so the new values
 * appear through the fresh instance.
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
import android.widget.Spinner;
import android.widget.TextView;

public class SettingsActivity extends AppCompatActivity {

    Button bgColorBtn, txtColorBtn, txtSizeBtn, txtFontBtn;
    Spinner fontSizeSpinner;
    TextView txtFont, txtColor, txtSize;
    LinearLayout layout;
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        dbKey = new DatabaseActivity(this);

        layout = findViewById(R.id.loginLayout);
        bgColorBtn = findViewById(R.id.bgColorBtn);
        txtColorBtn = findViewById(R.id.txtColorBtn);
        txtSizeBtn = findViewById(R.id.txtSizeBtn);
        SQLiteDatabase dbr = dbKey.getReadableDatabase();
        // Only the two color columns are read, because text size is not applied on this screen.
        Cursor getBgColor = dbr.query("TextSettings", new String[]{"textBackground,textColor"},
                null, null, null, null, null);
        // Fallbacks used when TextSettings has no rows; with several rows the last one read wins.
        String bgColor = "-65281";
        String textColor = "-1";

        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        // These buttons keep their own background and only take the text color, unlike the action
        // buttons on the editor screens, which invert the scheme.
        layout.setBackgroundColor(Integer.parseInt(bgColor));
        bgColorBtn.setTextColor(Integer.parseInt(textColor));
        txtColorBtn.setTextColor(Integer.parseInt(textColor));
        txtSizeBtn.setTextColor(Integer.parseInt(textColor));

        bgColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launched with startActivity rather than for a result, so onActivityResult below
                // receives nothing from these three buttons.
                Intent toBgColorActivity = new Intent(getApplicationContext(),BackgroundColorActivity.class );
                startActivity(toBgColorActivity);
            }
        });
        txtColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toTextColorActivity = new Intent(getApplicationContext(),TextColorActivity.class );
                startActivity(toTextColorActivity);
            }
        });


        txtSizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toTextSizeActivity = new Intent(getApplicationContext(),TextSizeActivity.class );
                startActivity(toTextSizeActivity);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
