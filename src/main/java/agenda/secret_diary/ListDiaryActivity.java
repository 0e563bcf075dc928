/*
 * Shows the diary entries stored in the DiaryDays table as a list, newest real_date first,
 * filtered either by a mood picked in the top spinner or by a text search built in a dialog. A
 * filter change does not requery in place: it restarts this activity with intent extras
 * (change_mood_id or like_query), and onCreate rebuilds everything from them. onCreate reads the
 * background color from TextSettings and runs one query to fill rows for CustomAdapter. It then
 * either forwards to EmptyListActivity when nothing matched, or loads an interstitial ad and sends
 * item taps to WriteDiaryActivity. likeSelection turns the search string carried in the extras
 * into a parameterized selection.
 */
package agenda.secret_diary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListDiaryActivity extends AppCompatActivity {
    ListView listemiz;
    LinearLayout list_layout_bg;
    ImageView searchFilter;
    private Spinner filter_spinner;
    private ArrayAdapter<String> dataAdapterForFilter;
    InterstitialAd mInterstitialAd;
    /**
     * Date of the last tapped entry, set just before WriteDiaryActivity is started; being static
     * it outlives this activity instance.
     */
    public static String dateClick;

    /**
     * Projection for the DiaryDays query; onCreate reads title, date, message and mood from the
     * cursor by column name.
     */
    private String[] SELECT = {
            "_id",
            "title",
            "date",
            "message",
            "mood"
    };

    /**
     * Filled in cursor order by onCreate and handed to CustomAdapter, so a list position is also
     * an index into dateList and the other lists built alongside it.
     */
    final List<ListDiary> rows = new ArrayList<ListDiary>();
    private DatabaseActivity dbKey;

    /**
     * One spinner item per position: index 0 is the All entry, and indices 1 to 9 line up with
     * smile_images and with the mood value the mood query matches, since the query uses the
     * position itself.
     */
    String[] smiles = {
            "All",
            "smile1",
            "smile2",
            "smile3",
            "smile4",
            "smile5",
            "smile6",
            "smile7",
            "smile8",
            "smile9"
    };

    /**
     * Icons drawn by MyAdapter, indexed by the same position as smiles, so both arrays must keep
     * the same length and order.
     */
    int[] smile_images = {
            R.mipmap.all_ic,
            R.mipmap.smile1,
            R.mipmap.smile2,
            R.mipmap.smile3,
            R.mipmap.smile4,
            R.mipmap.smile5,
            R.mipmap.smile6,
            R.mipmap.smile7,
            R.mipmap.smile8,
            R.mipmap.smile9,
    };


    Spinner mood_spinner;
    /**
     * Passed through unchanged on every mood restart; c_mood_id is the spinner position currently
     * applied, with 0 meaning no mood filter.
     */
    public int s_mood_id = 0;
    public int c_mood_id = 0;
    /**
     * Search selection text such as " title LIKE '%cat%'"; it stays empty when no search extra is
     * present, which likeSelection treats as no filter.
     */
    public String like_query = "";
    String[] filter_items = {
            "All",
            "Title",
            "Message"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_diary);
        dbKey = new DatabaseActivity(this);
        list_layout_bg = findViewById(R.id.list_layout_bg);
        mood_spinner = findViewById(R.id.mood_spinner);
        //Creating the ArrayAdapter instance having the smiles list
        mood_spinner.setAdapter(new MyAdapter(
                ListDiaryActivity.this,
                R.layout.row_mood_spinner,
                smiles));
        mood_spinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        Intent moods = getIntent();
        if (moods != null) {
            // Both default to 0 when the extra is absent, so a plain launch shows entries of every
            // mood.
            s_mood_id = moods.getIntExtra("status_mood_id", 0);
            c_mood_id = moods.getIntExtra("change_mood_id", 0);
            //Selecting the current mood
            mood_spinner.setSelection(c_mood_id);
        }
        final Activity activity = this;
        //Adding item selected listener
        mood_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its current selection after setSelection, so this check
                // prevents an endless restart when the reported position equals the mood already
                // applied.
                if (c_mood_id != position) {
                    // The new intent carries no like_query, so choosing a mood drops any active
                    // text search.
                    Intent intent = new Intent(getApplicationContext(), ListDiaryActivity.class);
                    intent.putExtra("status_mood_id", s_mood_id);
                    intent.putExtra("change_mood_id", position);
                    //Kill past Activities
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchFilter = findViewById(R.id.filterSearch);
        searchFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.filter, null);

                AlertDialog.Builder searchDialog = new AlertDialog.Builder(activity);
                searchDialog.setTitle(getResources().getString(R.string.search_box_title));
                searchDialog.setView(popupView);

                // The order must match the position checks in the OK handler: 0 searches both
                // columns, 1 searches the title only, and anything else searches the message only.
                final String[] search_data = {getResources().getString(R.string.search_all), getResources().getString(R.string.search_title), getResources().getString(R.string.search_message)};

                final Spinner filterSpinner = popupView.findViewById(R.id.filterSpinner);
                ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, search_data);
                filterSpinner.setAdapter(adapter);
                final EditText filterEditText = popupView.findViewById(R.id.filterEditText);
                searchDialog.setPositiveButton(getResources().getString(R.string.search_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int filterSpinnerPosition = filterSpinner.getSelectedItemPosition();
                        // Quotes are doubled so the text stays inside the SQL string literal
                        String filterText = filterEditText.getText().toString().trim().replace("'", "''");
                        if (filterSpinnerPosition == 0) {
                            // For the input cat this yields " title LIKE '%cat%' OR message LIKE
                            // '%cat%'", the exact shape that likeSelection's first pattern
                            // expects.
                            like_query = " title LIKE '%" + filterText + "%' OR message LIKE '%" + filterText + "%'";

                        } else if (filterSpinnerPosition == 1) {
                            like_query = " title LIKE '%" + filterText + "%'";

                        } else {
                            like_query = " message LIKE '%" + filterText + "%'";
                        }
                        // The mood extras are left out, so c_mood_id falls back to 0 and the
                        // search branch of the query runs.
                        Intent intent = new Intent(getApplicationContext(), ListDiaryActivity.class);
                        intent.putExtra("like_query", like_query);
                        //Kill past activities
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });

                searchDialog.setNegativeButton(getResources().getString(R.string.search_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                searchDialog.show();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString returns null when the extras hold no like_query key, as on a mood restart,
            // and likeSelection maps null to no filter.
            like_query = extras.getString("like_query");
        }
        SQLiteDatabase db = dbKey.getReadableDatabase();

        Cursor getBgColor = db.query("TextSettings", new String[]{"textBackground,textColor,textSize"},
                null, null, null, null, null);
        // Fallback string used when TextSettings has no rows; the loop keeps the last row's value,
        // and parseInt needs the stored value to be a decimal integer.
        String bgColor = "-65281";
        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            getBgColor.getString(getBgColor.getColumnIndex("textColor"));
        }
        getBgColor.close();
        list_layout_bg.setBackgroundColor(Integer.parseInt(bgColor));

        Cursor cursor;
        // A mood filter and a text search never combine: a non-zero mood ignores like_query
        // entirely.
        if (c_mood_id == 0) {
            String[] like = likeSelection(like_query);
            if (like == null) {
                // likeSelection returned null for a missing, empty or unrecognized search, so
                // every entry is listed.
                cursor = db.query("DiaryDays", SELECT, null, null, null, null, "real_date desc");
            } else {
                // Element 0 is the selection with ? placeholders and the rest are its bind
                // arguments, so {"title LIKE ?", "%cat%"} passes the arguments {"%cat%"}.
                cursor = db.query("DiaryDays", SELECT, like[0], Arrays.copyOfRange(like, 1, like.length), null, null, "real_date desc");
            }
        } else {
            // c_mood_id is an int taken from the spinner position, so position 4 selects the rows
            // with mood = 4.
            cursor = db.query("DiaryDays", SELECT, "mood =" + c_mood_id, null, null, null, "real_date desc");
        }
        ArrayList<String> txtList = new ArrayList<String>();
        ArrayList<String> dateList = new ArrayList<String>();
        ArrayList<String> messageList = new ArrayList<String>();
        ArrayList<Integer> moodList = new ArrayList<Integer>();
        int counter = 0;
        while (cursor.moveToNext()) {

            String title = cursor.getString(cursor.getColumnIndex("title"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String message = cursor.getString(cursor.getColumnIndex("message"));
            int mood = cursor.getInt(cursor.getColumnIndex("mood"));

            txtList.add(title);
            dateList.add(date);
            messageList.add(message);
            moodList.add(mood);
            counter++;
            rows.add(new ListDiary(date, title, message, mood));
        }
        cursor.close();

        // When no entry matched, the activity forwards to EmptyListActivity and passes both mood
        // ids along.
        if (counter == 0) {
            Intent intent = new Intent(getApplicationContext(), EmptyListActivity.class);
            intent.putExtra("status_mood_id", s_mood_id);
            intent.putExtra("change_mood_id", c_mood_id);
            //Kill past activities
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {

            // An ad is requested only when there is a list to show; the listener below displays it
            // as soon as it finishes loading.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.fullscreen_adv));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });


            listemiz = findViewById(R.id.diaryListView);
            CustomAdapter customadapter = new CustomAdapter(ListDiaryActivity.this, rows);
            listemiz.setAdapter(customadapter);
            listemiz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // dateList was filled in the same order as rows, so the tapped position picks
                    // that entry's date, which WriteDiaryActivity receives as nowDate.
                    dateClick = dateList.get(position);
                    Intent intent = new Intent(getApplicationContext(), WriteDiaryActivity.class);
                    intent.putExtra("nowDate", dateClick);
                    //Kill Past Activities
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

        }


    }

    /**
     * Rebuilds a parameterized selection from a search string in the shape the OK handler writes,
     * returning the selection followed by its arguments. It returns null when query is null or
     * matches neither pattern. The text group accepts any character except a lone quote and the
     * doubled quotes are undone, so " title LIKE '%it''s%'" gives {"title LIKE ?", "%it's%"}.
     */
    private String[] likeSelection(String query) {
        if (query == null) {
            return null;
        }
        String text = "((?:[^']|'')*)";
        Matcher m = Pattern.compile("^ title LIKE '%" + text + "%' OR message LIKE '%" + text + "%'$").matcher(query);
        // The combined form is accepted only when both terms are equal, as the OK handler writes
        // them; '%cat%' twice gives {"title LIKE ? OR message LIKE ?", "%cat%", "%cat%"}.
        if (m.matches() && m.group(1).equals(m.group(2))) {
            String term = "%" + m.group(1).replace("''", "'") + "%";
            return new String[]{"title LIKE ? OR message LIKE ?", term, term};
        }
        // group(1) can only be title or message, so no other column name can reach the selection
        // text.
        m = Pattern.compile("^ (title|message) LIKE '%" + text + "%'$").matcher(query);
        if (m.matches()) {
            return new String[]{m.group(1) + " LIKE ?", "%" + m.group(2).replace("''", "'") + "%"};
        }
        return null;
    }

    /**
     * Called from onAdLoaded; the isLoaded check means show is called only for an ad that is
     * ready.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Spinner adapter that draws both the closed spinner and its dropdown rows as an icon with a
     * label for the given position.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        //Creating custom view
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; position must lie in 0 to 9, the range covered
            // by the label branches and by smile_images.
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.row_mood_spinner, parent, false);

            TextView main_text = mySpinner.findViewById(R.id.spinner_smile_txt);
            // Labels come from string resources chosen by position; the smiles array passed to the
            // constructor only sets the item count.
            if (position == 0) {
                main_text.setText(R.string.smile_all);
            } else if (position == 1) {
                main_text.setText(R.string.smile1);
            } else if (position == 2) {
                main_text.setText(R.string.smile2);
            } else if (position == 3) {
                main_text.setText(R.string.smile3);
            } else if (position == 4) {
                main_text.setText(R.string.smile4);
            } else if (position == 5) {
                main_text.setText(R.string.smile5);
            } else if (position == 6) {
                main_text.setText(R.string.smile6);
            } else if (position == 7) {
                main_text.setText(R.string.smile7);
            } else if (position == 8) {
                main_text.setText(R.string.smile8);
            } else if (position == 9) {
                main_text.setText(R.string.smile9);
            }
            main_text.setTextColor(getResources().getColorStateList(R.color.white));
            ImageView left_icon = mySpinner.findViewById(R.id.spinner_smile_img);
            left_icon.setImageResource(smile_images[position]);
            return mySpinner;
        }
    }
}
