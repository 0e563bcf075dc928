/*
 * Shows the recovery key handed in by the caller, colored with the values from TextSettings, and
 * sends the user on to MainActivity when they tap continue. The key is only displayed; nothing is
 * read from or written to PasswordSettings here.
 */
package agenda.secret_diary;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecoveryPasswordActivity extends AppCompatActivity {

    LinearLayout recovery_layout;
    Button continueNextPage;
    TextView recoveryTxt, txt_1, txt_2;
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_password);

        dbKey = new DatabaseActivity(this);
        continueNextPage = findViewById(R.id.btnContinue);
        recoveryTxt = findViewById(R.id.txtRecovery);
        recovery_layout = findViewById(R.id.recovery_layout);
        txt_1 = findViewById(R.id.txt_1);
        txt_2 = findViewById(R.id.txt_2);

        SQLiteDatabase dbr = dbKey.getReadableDatabase();
        Cursor getBgColor = dbr.query("TextSettings", new String[]{"textBackground,textColor,textSize"},
                null, null, null, null, null);
        // Fallback colors used only when TextSettings is empty; the loop keeps the last row's
        // values. Each value is parsed with Integer.parseInt, which throws on non-numeric text.
        String bgColor = "-65281";
        String textColor = "-1";

        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        recovery_layout.setBackgroundColor(Integer.parseInt(bgColor));
        continueNextPage.setBackgroundColor(Integer.parseInt(textColor));
        // The button reverses the scheme, taking the text color as its fill and the background
        // color as its label.
        continueNextPage.setTextColor(Integer.parseInt(bgColor));
        txt_1.setTextColor(Integer.parseInt(textColor));
        txt_2.setTextColor(Integer.parseInt(textColor));
        recoveryTxt.setTextColor(Integer.parseInt(textColor));

        // The caller must start this screen with a "recoveryKey" string extra; with no extras at
        // all, getExtras returns null and this line throws.
        String recovery = getIntent().getExtras().getString("recoveryKey");
        recoveryTxt.setText(recovery);


        continueNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentToMain = new Intent(RecoveryPasswordActivity.this, MainActivity.class);
                // Clearing the task drops this screen from the back stack, so the displayed key
                // cannot be reached again with back.
                intentToMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentToMain);
            }
        });
    }
}
