/*
 * Screen with a mood filter spinner and a tappable empty layout, colored from the saved text
 * settings. Tapping the layout opens WriteDiaryActivity with today's date, and choosing a
 * different mood reopens ListDiaryActivity with the new choice. The extras status_mood_id and
 * change_mood_id travel between this screen and ListDiaryActivity. The first is passed through
 * unchanged; the second is the spinner position, 0 for all moods and 1 to 9 for each smile. Back
 * returns to MainActivity on a cleared task.
 */
package agenda.secret_diary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EmptyListActivity extends AppCompatActivity{

    LinearLayout empty_layout;
    TextView empty_txt1, empty_txt2;
    ImageView empty_img;
    private DatabaseActivity dbKey;
    /**
     * The smiles and smile_images arrays are indexed by the same spinner position, so they must
     * keep the same order and length. Position 0 is the all-moods entry.
     */
    String[] smiles = {"All","smile1","smile2","smile3","smile4","smile5","smile6","smile7","smile8","smile9"};
    int[] smile_images = {R.mipmap.all_ic,R.mipmap.smile1,R.mipmap.smile2,R.mipmap.smile3,R.mipmap.smile4,R.mipmap.smile5,
            R.mipmap.smile6,R.mipmap.smile7,R.mipmap.smile8,R.mipmap.smile9};
    Spinner empty_mood_spinner;
    /**
     * Both default to 0, the all-moods position, when the extras are absent.
     */
    public int s_mood_id = 0;
    public int c_mood_id = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_list);
        empty_layout = findViewById(R.id.empty_layout);
        empty_txt1 = findViewById(R.id.empty_txt1);
        empty_txt2 = findViewById(R.id.empty_txt2);
        empty_img = findViewById(R.id.empty_img);

        dbKey = new DatabaseActivity(this);
        SQLiteDatabase dbr = dbKey.getReadableDatabase();
        Cursor getBgColor = dbr.query("TextSettings",
                new String[]{"textBackground,textColor,textSize"},
                null,null,null,null,null);

        // Used only if TextSettings has no row; only the background and text colors are applied
        // here.
        String bgColor = "-65281";
        String textColor = "-1";
        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        empty_layout.setBackgroundColor(Integer.parseInt(bgColor));
        empty_txt1.setTextColor(Integer.parseInt(textColor));
        empty_txt2.setTextColor(Integer.parseInt(textColor));
        // The image is tinted with the text color so it matches the two labels.
        empty_img.setColorFilter(Integer.parseInt(textColor));

        empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WriteDiaryActivity.class);
                // Formats today as dd-MM-yyyy, the dash-separated form that CustomAdapter later
                // splits into day, month and year.
                String nowDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                intent.putExtra("nowDate", nowDate);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        empty_mood_spinner = findViewById(R.id.empty_mood_spinner);
        empty_mood_spinner.setAdapter(new MyAdapter(EmptyListActivity.this, R.layout.row_mood_spinner, smiles));
        empty_mood_spinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        Intent moods = getIntent();
        if(moods != null) {
            s_mood_id = moods.getIntExtra("status_mood_id",0);
            c_mood_id = moods.getIntExtra("change_mood_id",0);
            // Selects the passed-in mood before the listener is attached, so the spinner opens on
            // the current filter.
            empty_mood_spinner.setSelection(c_mood_id);
        }

        empty_mood_spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The spinner also reports its initial selection, which equals c_mood_id,
                        // so nothing happens then. Only a different pick starts ListDiaryActivity,
                        // which keeps the list from reopening in a loop.
                        if(c_mood_id != position) {
                            Intent intent = new Intent(getApplicationContext(), ListDiaryActivity.class);
                            intent.putExtra("status_mood_id",s_mood_id);
                            intent.putExtra("change_mood_id", position);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );
    }

    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId,   String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Builds a new row on every call, for both the closed spinner and its drop-down,
            // ignoring the recycled view.
            View row = getLayoutInflater().inflate(R.layout.row_mood_spinner, parent, false);
            TextView label;
            label = row.findViewById(R.id.spinner_smile_txt);
            if(position == 0) {
                label.setText(R.string.smile_all);
            } else if(position == 1) {
                label.setText(R.string.smile1);
            } else if(position == 2) {
                label.setText(R.string.smile2);
            } else if(position == 3) {
                label.setText(R.string.smile3);
            } else if(position == 4) {
                label.setText(R.string.smile4);
            } else if(position == 5) {
                label.setText(R.string.smile5);
            } else if(position == 6) {
                label.setText(R.string.smile6);
            } else if(position == 7) {
                label.setText(R.string.smile7);
            } else if(position == 8) {
                label.setText(R.string.smile8);
            } else if(position == 9) {
                label.setText(R.string.smile9);
            }

            // Labels are always white, matching the white tint given to the spinner background in
            // onCreate.
            label.setTextColor(getResources().getColorStateList(R.color.white));

            ImageView icon = row.findViewById(R.id.spinner_smile_img);
            // The icon comes from the same position in smile_images, so position 0 shows the
            // all-moods icon.
            icon.setImageResource(smile_images[position]);
            return row;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity and clears the task rather than returning to the screen that
        // came before.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
