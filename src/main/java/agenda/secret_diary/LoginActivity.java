/*
 * Checks the typed password against the one stored in PasswordSettings, opening MainActivity on a
 * match and showing an error toast otherwise. onCreate first colors the screen from the last
 * TextSettings row and inverts the colors on the login button. The recovery button leads to
 * RecoveryLoginActivity. Both navigations start their target as the root of a cleared task, so
 * Back does not return to this screen.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class LoginActivity extends AppCompatActivity {
    Button login;
    Button rememberPassword;
    EditText passwordInput;
    private DatabaseActivity dbKey;
    LinearLayout loginLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        dbKey = new DatabaseActivity(this);
        login = findViewById(R.id.btnLogin);
        rememberPassword = findViewById(R.id.btnRememberPassword);
        passwordInput = findViewById(R.id.password);
        loginLayout = findViewById(R.id.loginLayout);

        SQLiteDatabase dbr = dbKey.getReadableDatabase();

        Cursor getBgColor = dbr.query("TextSettings", new String [] { "textBackground,textColor,textSize" },
                null, null, null, null, null);
        // Fallback strings used when TextSettings is empty; any stored value must parse as a
        // decimal integer.
        String bgColor = "-65281";
        String textColor = "-1";
        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        loginLayout.setBackgroundColor(Integer.parseInt(bgColor));
        // Background and text colors are swapped on the button so that it contrasts with the
        // layout.
        login.setBackgroundColor(Integer.parseInt(textColor));
        login.setTextColor(Integer.parseInt(bgColor));
        rememberPassword.setTextColor(Integer.parseInt(textColor));



        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored password is read again on every tap, and checkPassword compares the
                // typed text with that value.
                if(DatabaseActivity.checkPassword(passwordInput.getText().toString(), getLastPassword()))
                {
                    Intent toMainIntent = new Intent(LoginActivity.this,MainActivity.class);
                    //Kill past activities
                    toMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(toMainIntent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), R.string.fail_password,Toast.LENGTH_LONG).show();
                }
            }
        });

        rememberPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toRecoveryIntent = new Intent(LoginActivity.this,RecoveryLoginActivity.class);
                //Kill past activities
                toRecoveryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(toRecoveryIntent);
            }
        });
    }

    /**
     * Returns the password column of the row with _id 1, where NewPasswordActivity writes
     * DatabaseActivity.hashPassword output; the row must exist, because getString on a cursor with
     * no current row throws.
     */
    private String getLastPassword(){
        SQLiteDatabase db = dbKey.getReadableDatabase();
        Cursor res = db.rawQuery("Select password from PasswordSettings where _id=1",null);
        res.moveToFirst();
        String oldPass = res.getString(res.getColumnIndex("password"));
        res.close();
        return oldPass;
    }
}
