/*
 * Lets the user pick the diary background color and saves it. onCreate reads the TextSettings row,
 * paints the screen and button with its colors, and seeds the color picker with the saved
 * background as its old center color. Moving the picker previews the new color on the layout at
 * once. The button then writes the picked color into row 1 and opens SettingsActivity on a cleared
 * task.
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
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class BackgroundColorActivity extends AppCompatActivity{

    private DatabaseActivity dbKey;
    Button bgColorBtn;
    TextView bgColorText;
    LinearLayout bg_color_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_colorpicker);

        dbKey = new DatabaseActivity(this);
        bgColorBtn = findViewById(R.id.bgColorBtn);
        bgColorText = findViewById(R.id.bgColorTxt);
        bg_color_layout = findViewById(R.id.bg_color_layout);

        SQLiteDatabase db = dbKey.getReadableDatabase();
        Cursor getBgColor = db.query("TextSettings",
                new String[]{"textBackground,textColor,textSize"},
                null,null,null,null,null);

        // These fallbacks are used only if the query returns no row. The stored values are ARGB
        // ints kept as decimal strings, so each is parsed with Integer.parseInt below.
        String bgColor = "-65281";
        String textColor = "-1";
        String textSize = "18";
        // If several rows existed, the last one read wins.
        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
            textSize = getBgColor.getString(getBgColor.getColumnIndex("textSize"));
        }
        getBgColor.close();

        bg_color_layout.setBackgroundColor(Integer.parseInt(bgColor));
        bgColorText.setTextColor(Integer.parseInt(textColor));
        bgColorText.setTextSize(Integer.parseInt(textSize));
        // The button swaps the two colors, using the text color as its fill and the background
        // color as its label, so it stands out from the layout.
        bgColorBtn.setBackgroundColor(Integer.parseInt(textColor));
        bgColorBtn.setTextColor(Integer.parseInt(bgColor));


        final ColorPicker picker = findViewById(R.id.picker);
        SVBar svBar = findViewById(R.id.svbar);
        picker.addSVBar(svBar);

        picker.setShowOldCenterColor(true);
        picker.setOldCenterColor(Integer.parseInt(bgColor));

        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int intColor) {
                // This is only a preview; nothing is saved until the button is pressed.
                bg_color_layout.setBackgroundColor(picker.getColor());
            }
        });

        bgColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SQLiteDatabase db = dbKey.getWritableDatabase();
                ContentValues bgColor = new ContentValues();
                bgColor.put("textBackground", Integer.toString(picker.getColor()));
                // Updates only the row with _id 1, the one seeded in DatabaseActivity.onCreate;
                // the other columns keep their values.
                db.update("TextSettings", bgColor, "_id=1", null);
                Intent intent = new Intent(BackgroundColorActivity.this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
