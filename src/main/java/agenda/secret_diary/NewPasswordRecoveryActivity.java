/*
 * Displays a new password and recovery key received as the newPassword and newRecoveryPassword
 * extras, colored from the last TextSettings row. Continue opens MainActivity as the root of a
 * cleared task. All four text views take the stored text color, and the button inverts the
 * background and text pair.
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

public class NewPasswordRecoveryActivity extends AppCompatActivity {
    TextView txt1;
    TextView txtNewPassword;
    TextView txt2;
    TextView txtNewRecoveryKey;
    Button btnNewContinue;
    LinearLayout new_password_recovery_layout;
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_password_recovery);
        dbKey = new DatabaseActivity(this);
        txt1 = findViewById(R.id.txt1);
        txtNewPassword = findViewById(R.id.txtNewPassword);
        txt2 = findViewById(R.id.txt2);
        txtNewRecoveryKey = findViewById(R.id.txtnewRecovery);
        btnNewContinue = findViewById(R.id.btnNewContinue);
        new_password_recovery_layout = findViewById(R.id.new_password_recovery_layout);


        SQLiteDatabase dbr = dbKey.getReadableDatabase();

        Cursor getBgColor = dbr.query("TextSettings", new String [] { "textBackground,textColor,textSize" },
                null, null, null, null, null);
        // Fallback strings used when TextSettings has no rows; the loop keeps the last row, and
        // every stored value must parse as a decimal integer.
        String bgColor = "-65281";
        String textColor = "-1";
        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        txt1.setTextColor(Integer.parseInt(textColor));
        txtNewPassword.setTextColor(Integer.parseInt(textColor));
        txt2.setTextColor(Integer.parseInt(textColor));
        txtNewRecoveryKey.setTextColor(Integer.parseInt(textColor));
        new_password_recovery_layout.setBackgroundColor(Integer.parseInt(bgColor));
        // The button takes the text color as its background and the background color as its text,
        // inverting the screen's colors.
        btnNewContinue.setBackgroundColor(Integer.parseInt(textColor));
        btnNewContinue.setTextColor(Integer.parseInt(bgColor));


        // getExtras returns null for an intent without extras, so the launching activity must
        // supply them; a missing key only yields null, which setText shows as empty text.
        Bundle extras = getIntent().getExtras();
        String newPassword = extras.getString("newPassword");
        String newRecovery = extras.getString("newRecoveryPassword");
        txtNewPassword.setText(newPassword);
        txtNewRecoveryKey.setText(newRecovery);
        btnNewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the task leaves MainActivity as the only activity in it, so Back does
                // not return to this screen with the key shown.
                Intent intentToMain = new Intent(NewPasswordRecoveryActivity.this,MainActivity.class);
                //Kill past activities
                intentToMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentToMain);
            }
        });
    }
}
