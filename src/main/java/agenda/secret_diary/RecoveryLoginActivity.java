/*
 * Lets the user reset a forgotten login password by entering the six-character recovery key kept
 * in row _id=1 of PasswordSettings. onCreate colors the screen from TextSettings and wires the
 * button. A click compares the input with getRecoveryKey. On a match it draws a fresh password and
 * recovery key with generatenewPassword, saves them through updatePassword, and only then opens
 * NewPasswordRecoveryActivity with both values as extras. A wrong key, or a length other than six,
 * only shows a toast and changes nothing.
 */
package agenda.secret_diary;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.security.SecureRandom;

public class RecoveryLoginActivity extends AppCompatActivity {

    LinearLayout recovery_login_layout;
    Button buttonRecovery;
    EditText edtRecoveryPassword;
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_login);
        dbKey = new DatabaseActivity(this);
        buttonRecovery = findViewById(R.id.btnRecovery);
        edtRecoveryPassword = findViewById(R.id.edtRecoveryPassword);
        recovery_login_layout = findViewById(R.id.recovery_login_layout);

        SQLiteDatabase dbr = dbKey.getReadableDatabase();
        Cursor getBgColor = dbr.query("TextSettings", new String[]{"textBackground,textColor,textSize"},
                null, null, null, null, null);
        // Fallback colors kept as decimal strings and used only when TextSettings has no rows;
        // otherwise the loop replaces them, and with several rows the last row read wins.
        String bgColor = "-65281";
        String textColor = "-1";

        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        // Colors are stored as decimal int strings, so Integer.parseInt throws
        // NumberFormatException on any other text. The button swaps the scheme, using the text
        // color as its fill and the background color for its label.
        recovery_login_layout.setBackgroundColor(Integer.parseInt(bgColor));
        buttonRecovery.setBackgroundColor(Integer.parseInt(textColor));
        buttonRecovery.setTextColor(Integer.parseInt(bgColor));

        buttonRecovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //check recoveryKey have exact 6 characters
                if(edtRecoveryPassword.getText().length() == 6){
                    //check if last recoveryKey is equal to entered recovery key
                    if (edtRecoveryPassword.getText().toString().equals(getRecoveryKey())) {
                        // Both values are drawn before the update, so the values saved are the
                        // same ones shown on the next screen. Each is an independent six-digit
                        // draw.
                        String newPassword = generatenewPassword();
                        String newRecoveryKey = generatenewPassword();
                        updatePassword(newPassword, newRecoveryKey);
                        //start next activity
                        Intent intentToNewPasswords = new Intent(RecoveryLoginActivity.this, NewPasswordRecoveryActivity.class);
                        intentToNewPasswords.putExtra("newPassword", newPassword);
                        intentToNewPasswords.putExtra("newRecoveryPassword", newRecoveryKey);
                        // Clearing the task keeps back from returning to this screen once the
                        // reset is done.
                        intentToNewPasswords.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentToNewPasswords);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.recovery_key_fail, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), R.string.recovery_key_fail_min_character, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Assumes row _id=1 exists, since the column is read right after moveToFirst; the key comes
     * back as stored text, so onClick compares it by plain string equality.
     */
    public String getRecoveryKey(){
        Cursor res = dbKey.getReadableDatabase().rawQuery("Select recoveryPassword from PasswordSettings where _id=1", null);
        res.moveToFirst();
        String recoveryPassword = res.getString(res.getColumnIndex("recoveryPassword"));
        res.close();
        return recoveryPassword;
    }

    /**
     * Draws six characters, each picked with SecureRandom from the ten digits, so leading zeros
     * and repeats are kept, e.g. "007431"; there are 10^6 possible results.
     */
    public String generatenewPassword() {
        char[] chars = "1234567890".toCharArray();
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Writes both values into row _id=1. The password goes through DatabaseActivity.hashPassword,
     * while the recovery key is stored as given so getRecoveryKey can match it directly next time.
     */
    public void updatePassword(String newPassword, String newRecoveryKey){
        SQLiteDatabase db = dbKey.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("password", DatabaseActivity.hashPassword(newPassword));
        cv.put("recoveryPassword", newRecoveryKey);
        db.update("PasswordSettings", cv, "_id=1", null);
    }
}
