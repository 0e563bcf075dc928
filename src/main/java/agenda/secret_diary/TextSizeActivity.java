/*
 * Lets the user choose the diary text size with a seek bar. onCreate colors the screen from
 * TextSettings, reads the saved size and places it on the bar with an offset of 14. Moving the bar
 * previews the size on the sample text and keeps it in a holder the listeners share. The button
 * writes that value into row _id=1 before returning to SettingsActivity.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class TextSizeActivity extends AppCompatActivity {

    TextView seekBartxt, txtSizeHead;
    Button txtSizeBtn;
    SeekBar textSizeSeekBar;
    LinearLayout txt_color_layout;
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.text_size);
        dbKey = new DatabaseActivity(this);

        textSizeSeekBar = findViewById(R.id.textSizeSeekBar);
        seekBartxt = findViewById(R.id.seekBarText);
        txtSizeBtn = findViewById(R.id.txtSizeBtn);
        txtSizeHead = findViewById(R.id.txtSizeHead);
        txt_color_layout = findViewById(R.id.txt_color_layout);

        SQLiteDatabase db = dbKey.getReadableDatabase();
        Cursor getBgColor = db.query("TextSettings", new String[]{"textBackground,textColor,textSize"},
                null, null, null, null, null);
        // Fallbacks for an empty TextSettings; otherwise the last row's colors are kept.
        String bgColor = "-65281";
        String textColor = "-1";

        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        txt_color_layout.setBackgroundColor(Integer.parseInt(bgColor));
        txtSizeHead.setTextColor(Integer.parseInt(textColor));
        seekBartxt.setTextColor(Integer.parseInt(textColor));
        txtSizeBtn.setBackgroundColor(Integer.parseInt(textColor));
        // The save button inverts the scheme, taking the text color as its fill and the background
        // color as its label.
        txtSizeBtn.setTextColor(Integer.parseInt(bgColor));

        // A one-element array, so the anonymous listeners below can change the value. It starts as
        // "14", which is what gets saved when TextSettings has no rows and the bar is never moved.
        final String[] textSize = {"14"};
        Cursor getTextSize = db.query("TextSettings", new String[]{"textSize"},
                null, null, null, null, null);

        while (getTextSize.moveToNext()) {
            textSize[0] = getTextSize.getString(getTextSize.getColumnIndex("textSize"));
        }
        getTextSize.close();

        // the seek bar starts at the minimum text size of 14
        textSizeSeekBar.setProgress(Integer.parseInt(textSize[0])-14);
        // setTextSize takes scaled pixels, so a saved "18" shows the sample at 18sp and puts the
        // bar at progress 4.
        seekBartxt.setTextSize(Integer.parseInt(textSize[0]));

        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The inverse of the mapping above: progress 6 gives size 20, which is previewed
                // at once and kept as "20" for saving.
                seekBartxt.setTextSize(i+14);
                textSize[0] = Integer.toString(i + 14);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        txtSizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SQLiteDatabase db = dbKey.getWritableDatabase();
                ContentValues textSizeValue = new ContentValues();
                // Writes whatever the holder holds. If the bar was never moved, that is the size
                // read at start, so saving leaves it unchanged.
                textSizeValue.put("textSize", textSize[0]);
                db.update("TextSettings", textSizeValue, "_id=1", null);

                Intent intent = new Intent(TextSizeActivity.this, SettingsActivity.class);
                // With the default launch mode, CLEAR_TOP finishes this screen and the existing
                // SettingsActivity, which is then recreated and rereads its colors.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }
}
