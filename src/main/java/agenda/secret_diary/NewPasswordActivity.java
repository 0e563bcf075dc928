/*
 * Creates the app password. On save it checks that both fields hold at least four characters and
 * are equal, then stores the hashed password with a newly generated recovery key in
 * PasswordSettings. After the insert it shows a success toast and opens RecoveryPasswordActivity
 * with the key as the recoveryKey extra, as the root of a cleared task. Screen colors come from
 * the last TextSettings row, with the save button using the inverted pair.
 */
package agenda.secret_diary;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.security.SecureRandom;

public class NewPasswordActivity extends AppCompatActivity {
    private DatabaseActivity dbKey;
    EditText newpasswEdtx;
    EditText reNewPasswEdtx;
    Button savePasswBtn;
    Button listBtn;
    LinearLayout new_pass_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_password);
        dbKey = new DatabaseActivity(this);
        newpasswEdtx = findViewById(R.id.newPasswEdtx);
        reNewPasswEdtx = findViewById(R.id.reNewPasswEdtx);
        savePasswBtn = findViewById(R.id.savePasswBtn);
        new_pass_layout = findViewById(R.id.new_pass_layout);


        SQLiteDatabase dbr = dbKey.getReadableDatabase();

        Cursor getBgColor = dbr.query("TextSettings", new String [] { "textBackground,textColor,textSize" },
                null, null, null, null, null);
        // Fallback strings for an empty TextSettings table; stored values must parse as decimal
        // integers.
        String bgColor = "-65281";
        String textColor = "-1";
        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        new_pass_layout.setBackgroundColor(Integer.parseInt(bgColor));
        savePasswBtn.setBackgroundColor(Integer.parseInt(textColor));
        savePasswBtn.setTextColor(Integer.parseInt(bgColor));



        savePasswBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked first, so a short pair gets the minimum-length message even
                // when the two entries differ.
                if (newpasswEdtx.getText().length()<4 || reNewPasswEdtx.getText().length()<4){
                    Toast.makeText(getApplicationContext(),R.string.password_min_character_fail, Toast.LENGTH_SHORT).show();
                }
                else if(newpasswEdtx.getText().toString().equals(reNewPasswEdtx.getText().toString())){
                    // The finally closes the database helper whether the insert succeeds or
                    // insertOrThrow throws; if it throws, the exception propagates after the
                    // close, and neither the toast nor the navigation happens.
                    try {
                        String recoveryKey = generateRecoveryKey();
                        passwordAdd(newpasswEdtx.getText().toString(),recoveryKey);
                        Toast.makeText(getApplicationContext(), R.string.success_create_password, Toast.LENGTH_LONG).show();
                        Intent intentToRecovery = new Intent(NewPasswordActivity.this,RecoveryPasswordActivity.class);
                        intentToRecovery.putExtra("recoveryKey",recoveryKey);
                        //Kill past activities
                        intentToRecovery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentToRecovery);
                    }finally {
                        dbKey.close();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), R.string.not_match_password,Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Inserts one new row: the password goes through DatabaseActivity.hashPassword, the recovery
     * key is stored as generated, active is set to 1 and remember to 0.
     */
    private void passwordAdd(String password,String recoveryKey){
        SQLiteDatabase db = dbKey.getWritableDatabase();
        ContentValues cv1 = new ContentValues();
        cv1.put("password",DatabaseActivity.hashPassword(password));
        cv1.put("recoveryPassword",recoveryKey);
        cv1.put("active",1);
        cv1.put("remember",0);
        db.insertOrThrow("PasswordSettings",null,cv1);
    }

    /**
     * Builds a six-character string of decimal digits with SecureRandom, for example 048213;
     * leading zeros are kept because the result is a string, which gives 10^6 possible keys.
     */
    private String generateRecoveryKey() {
        final char[] CHARS = "1234567890".toCharArray();
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i=0;i<6;i++)
        {
            char c = CHARS[random.nextInt(CHARS.length )];
            sb.append(c);
        }
        return sb.toString();
    }
}
