/*
 * Changes the login password after checking the current one. onCreate colors the screen from
 * TextSettings and wires the button. A click validates the three fields and compares the old
 * password with the stored hash from getLastPassword through DatabaseActivity.checkPassword. On
 * success it saves the new hash with updatePassword and returns to MainActivity. Each failed check
 * shows its own toast and leaves the database untouched.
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
import android.widget.TextView;
import android.widget.Toast;

/**
 * Inserire una nuova password per l'applicazione.
 */
public class UpdatePasswordActivity extends AppCompatActivity {

    TextView getText;
    Button updatePass;
    EditText oldPassEdtx,newPassEdtx, reNewPassEdtx;
    LinearLayout update_password_layout;
    /**
     * Database helper shared by the click handler and both helper methods; it is set in onCreate
     * before the button is wired.
     */
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password);
        update_password_layout = findViewById(R.id.update_password_layout);
        oldPassEdtx = findViewById(R.id.oldPasswEdtx);
        newPassEdtx = findViewById(R.id.updatePasswEdtx);
        reNewPassEdtx = findViewById(R.id.reUpdatePasswEdtx);
        updatePass = findViewById(R.id.updatePassBtn);
        dbKey = new DatabaseActivity(this);


        SQLiteDatabase dbr = dbKey.getReadableDatabase();
        Cursor getBgColor = dbr.query("TextSettings", new String[]{"textBackground,textColor,textSize"},
                null, null, null, null, null);
        // Fallbacks for an empty TextSettings; with several rows the last row read wins.
        String bgColor = "-65281";
        String textColor = "-1";

        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        update_password_layout.setBackgroundColor(Integer.parseInt(bgColor));
        updatePass.setBackgroundColor(Integer.parseInt(textColor));
        updatePass.setTextColor(Integer.parseInt(bgColor));




        // Checks run in a fixed order and stop at the first failure. Both new fields need at least
        // four characters, then the old password must match, then the two new entries must be
        // equal. For example, a new "abc" reports the length error even when the old password is
        // right. A wrong old password is reported before a mismatch between "abcd" and "abce".
        updatePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if new password have at least 4 characters
                if(newPassEdtx.getText().length() >= 4 && reNewPassEdtx.getText().length() >= 4){
                    //check if last password is correct with respect to entered old password
                    if (DatabaseActivity.checkPassword(oldPassEdtx.getText().toString(), getLastPassword())) {
                        //check if new password respect each other
                        if(newPassEdtx.getText().toString().equals(reNewPassEdtx.getText().toString())){
                            //aggiorna password
                            updatePassword(newPassEdtx.getText().toString());

                            //notify that update is success
                            Toast.makeText(getApplicationContext(), R.string.update_password_success, Toast.LENGTH_LONG).show();

                            // Only the success path leaves this screen; every failure keeps the
                            // user here to try again.
                            Intent intentToMain = new Intent(UpdatePasswordActivity.this,MainActivity.class);
                            intentToMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intentToMain);
                        }
                        else{
                            Toast.makeText(getApplicationContext(), R.string.update_password_no_match, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), R.string.update_old_password_error, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), R.string.password_min_character_fail, Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Aggiorna la password sul database.
     */
    public void updatePassword(String password){
        // Replaces only the password column of row _id=1 with its hash; the recovery key in that
        // row is left as it was.
        SQLiteDatabase db = dbKey.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("password", DatabaseActivity.hashPassword(password));
        db.update("PasswordSettings", cv, "_id=1", null);
    }

    /**
     * Ottieni la password dal database.
     */
    public String getLastPassword(){
        // Returns the stored value, which updatePassword fills with a hash, so checkPassword gets
        // the typed text together with that hash. Row _id=1 must exist, since the column is read
        // right after moveToFirst.
        Cursor res = dbKey.getReadableDatabase().rawQuery("Select password from PasswordSettings where _id=1", null);
        res.moveToFirst();
        String oldPass = res.getString(res.getColumnIndex("password"));
        res.close();
        return oldPass;
    }
}
