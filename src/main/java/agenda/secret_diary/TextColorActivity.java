/*
 * Lets the user pick the diary text color. onCreate loads background, text color and size from
 * TextSettings to style a preview line. It seeds a color picker and its saturation/value bar with
 * the current color, and recolors the preview on every change. The button saves the picked color
 * into row _id=1 and returns to SettingsActivity; nothing is written before it is pressed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class TextColorActivity  extends AppCompatActivity{

    TextView txtColor;
    Button textColorBtn;
    LinearLayout txt_color_layout;
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_colorpicker);
        dbKey = new DatabaseActivity(this);
        txtColor = findViewById(R.id.textColor);
        textColorBtn = findViewById(R.id.textColorBtn);

        txt_color_layout = findViewById(R.id.txt_color_layout);


        SQLiteDatabase db = dbKey.getReadableDatabase();
        Cursor getColor = db.query("TextSettings", new String[]{"textBackground,textColor,textSize"},
                null, null, null, null, null);

        String bgColor = "-65281";
        String textColor = "-1";
        String textSize = "18";

        while (getColor.moveToNext()) {
            bgColor = getColor.getString(getColor.getColumnIndex("textBackground"));
            textColor = getColor.getString(getColor.getColumnIndex("textColor"));
            textSize = getColor.getString(getColor.getColumnIndex("textSize"));
        }
        getColor.close();

        txt_color_layout.setBackgroundColor(Integer.parseInt(bgColor));
        txtColor.setTextColor(Integer.parseInt(textColor));
        // setTextSize with one argument takes scaled pixels, so a stored "18" shows the preview at
        // 18sp.
        txtColor.setTextSize(Integer.parseInt(textSize));
        textColorBtn.setBackgroundColor(Integer.parseInt(textColor));
        textColorBtn.setTextColor(Integer.parseInt(bgColor));




        final ColorPicker picker = findViewById(R.id.picker);
        SVBar svBar = findViewById(R.id.svbar);

        // The bar has to be attached so that its saturation and value changes feed into the
        // picker's color.
        picker.addSVBar(svBar);

        picker.setShowOldCenterColor(true);
        // Shows the saved color in the picker's old-center half, next to the new choice.
        picker.setOldCenterColor(Integer.parseInt(textColor));


        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int intColor) {
                txtColor.setTextColor(picker.getColor());
            }
        });

        textColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLiteDatabase db = dbKey.getWritableDatabase();
                ContentValues color = new ContentValues();
                // Stored as the decimal form of the ARGB int, the same format every screen parses
                // back with Integer.parseInt. An opaque color has its alpha byte in the sign bit,
                // so it is a negative int and keeps its minus sign.
                color.put("textColor", Integer.toString(picker.getColor()));
                db.update("TextSettings", color, "_id=1", null);
                Intent intent = new Intent(TextColorActivity.this, SettingsActivity.class);
                // With the default launch mode, CLEAR_TOP finishes the existing SettingsActivity
                // and this screen above it, then creates a new SettingsActivity whose onCreate
                // rereads the colors.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
