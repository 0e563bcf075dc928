/*
 * Shows and edits the diary entry for one day, whose date arrives as the "nowDate" extra in
 * day-month-year form. onCreate wires the navigation, share, delete and mood icons, then styles
 * the screen from the TextSettings table. It then loads any DiaryDays row for that date into the
 * fields. The save button either updates that row or inserts a new one, keyed by the date text,
 * and then opens the diary list. Field values, mood_number and the database helper are shared
 * across these listeners.
 */
package agenda.secret_diary;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class WriteDiaryActivity extends AppCompatActivity {
    final Context context = this;
    EditText dateEdtTxt;
    EditText titleEdtTxt;
    EditText messageEdtTxt;
    Button diarySaveBtn;
    String title;
    String message;
    ImageView homeImageView;
    ImageView listImageView;
    ImageView calendarImageView;
    ImageView shareImageView;
    ImageView trashImageView;
    ImageView moodImageView;
    /**
     * Mood choices for the picker dialog, in display order; the position of each entry fixes which
     * "smile" drawable and mood number it stands for.
     */
    final List<Mood> rows = new ArrayList<>();
    ListView moodList;
    private AdView mAdView;
    private String nowDate;
    /**
     * Mood currently shown and saved; it starts at 1 and is replaced by a stored entry's mood or
     * by the picker choice.
     */
    private int mood_number = 1;

    /**
     * Database helper that supplies the readable and writable databases for the TextSettings and
     * DiaryDays queries and for deleteDiary.
     */
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_diary);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        dbKey = new DatabaseActivity(this);
        dateEdtTxt = findViewById(R.id.dateDiaryEdtTxt);
        titleEdtTxt = findViewById(R.id.titleDiaryEdtTxt);
        messageEdtTxt = findViewById(R.id.messageDiaryEdtTxt);
        diarySaveBtn = findViewById(R.id.saveDiaryBtn);
        homeImageView = findViewById(R.id.homeImageView);
        calendarImageView = findViewById(R.id.calendarImageView);
        listImageView = findViewById(R.id.listImageView);
        shareImageView = findViewById(R.id.shareImageView);
        trashImageView = findViewById(R.id.trashImageView);
        moodImageView = findViewById(R.id.moodImageView);

        // Each navigation icon starts its target screen with CLEAR_TOP and CLEAR_TASK set, so the
        // same flags appear in every handler below.
        homeImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent toMainPage = new Intent(WriteDiaryActivity.this,
                        MainActivity.class);
                toMainPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(toMainPage);
            }

        });

        calendarImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent toCalendarPage = new Intent(WriteDiaryActivity.this,
                        CalendarActivity.class);
                toCalendarPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(toCalendarPage);
            }

        });

        // Tapping the date field opens the calendar screen instead of letting the user type a
        // date.
        dateEdtTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent toCalendar = new Intent(WriteDiaryActivity.this,
                        CalendarActivity.class);
                toCalendar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(toCalendar);
            }

        });

        listImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent toList = new Intent(WriteDiaryActivity.this,
                        ListDiaryActivity.class);
                toList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(toList);
            }

        });

        shareImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // Reads the fields at tap time, so unsaved edits are what gets shared.
                title = titleEdtTxt.getText().toString();
                message = messageEdtTxt.getText().toString();
                // Title and message are joined by a blank line into a single plain-text body.
                sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + message);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }

        });

        //delete record perform function
        trashImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick( View v ) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(WriteDiaryActivity.this);
                alertDialog.setMessage(R.string.delete_note);
                alertDialog.setPositiveButton(R.string.yes , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog , int which) {
                        // Deletes by the trimmed date text and then opens the list, whether or not
                        // a row for that date existed.
                        deleteDiary(dateEdtTxt.getText().toString().trim());
                        Intent toList = new Intent(WriteDiaryActivity.this,
                                ListDiaryActivity.class);
                        toList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(toList);
                    }
                });
                alertDialog.setNegativeButton(R.string.no , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog , int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();

            }
        });

        // Nine entries in order, so list position 0 maps to smile1 and position 8 maps to smile9.
        rows.add(new Mood("smile1"));
        rows.add(new Mood("smile2"));
        rows.add(new Mood("smile3"));
        rows.add(new Mood("smile4"));
        rows.add(new Mood("smile5"));
        rows.add(new Mood("smile6"));
        rows.add(new Mood("smile7"));
        rows.add(new Mood("smile8"));
        rows.add(new Mood("smile9"));
        moodList = findViewById(R.id.moodList);
        CustomMood customMood = new CustomMood(this, rows);

        moodImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View view ) {
                new AlertDialog.Builder(WriteDiaryActivity.this)
                        .setAdapter(customMood , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog , int which ) {
                                // which is zero-based, so choosing the third row shows drawable
                                // smile3 and sets mood_number to 3, which the save button stores.
                                moodImageView.setImageResource(getResources().getIdentifier("smile" + (which + 1), "drawable", getPackageName()));
                                mood_number = which+1;

                            }
                        }).setTitle(R.string.smile_text).setCancelable(true).show();
            }
        });

        LinearLayout lybg = findViewById(R.id.writeLayout);
        SQLiteDatabase dbr = dbKey.getReadableDatabase();
        // Reads the colour and size settings; the loop below keeps the last row returned, and the
        // defaults stay in use if the table is empty.
        Cursor getBgColor = dbr.query("TextSettings" , new String[]{"textBackground,textColor,textSize"} , null , null , null , null , null);
        String bgColor = "-65281";
        String textColor = "-1";
        String textSize = "16";
        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
            textColor = getBgColor.getString(getBgColor.getColumnIndex("textColor"));
            textSize = getBgColor.getString(getBgColor.getColumnIndex("textSize"));
        }
        getBgColor.close();
        // The stored strings are parsed as integer colour values, so a non-numeric value here
        // throws NumberFormatException and stops onCreate.
        lybg.setBackgroundColor(Integer.parseInt(bgColor));
        titleEdtTxt.setTextColor(Integer.parseInt(textColor));
        titleEdtTxt.setHintTextColor(Integer.parseInt(textColor));
        messageEdtTxt.setTextColor(Integer.parseInt(textColor));
        messageEdtTxt.setHintTextColor(Integer.parseInt(textColor));
        messageEdtTxt.setTextSize(Integer.parseInt(textSize));
        dateEdtTxt.setTextColor(Integer.parseInt(textColor));
        dateEdtTxt.setHintTextColor(Integer.parseInt(textColor));
        // The save button swaps the two colours: its background takes the text colour and its
        // label takes the background colour. It then gets an alpha of 220 out of 255.
        diarySaveBtn.setBackgroundColor(Integer.parseInt(textColor));
        diarySaveBtn.setTextColor(Integer.parseInt(bgColor));
        diarySaveBtn.getBackground().setAlpha(220);

        // The starting intent must carry "nowDate" with at least three dash-separated parts.
        // Without the extras or with fewer parts, the lines below throw.
        Bundle getNowDate = getIntent().getExtras();
        nowDate = getNowDate.getString("nowDate");

        String[] dateParts = nowDate.split("-");
        String day_ = dateParts[0];
        String month_ = dateParts[1];
        String year_ = dateParts[2];

        int dayLength = day_.length();
        String new_day;
        // Only the day is padded. A one-digit day such as 7 becomes 07, while the month and year
        // pass through unchanged. This padded string is the key used for lookup and saving.
        if (dayLength > 1) {
            new_day = day_;
        } else {
            new_day = "0" + day_;
        }

        String newNowDate = new_day + "-" + month_ + "-" + year_;

        dateEdtTxt.setText(newNowDate);

        // get readable database
        SQLiteDatabase db = dbKey.getReadableDatabase();

        //specifying columns of the data you want to access
        String[] columns = {"title" , "date" ,"message", "mood"};
        // Fetches the entry saved under the padded date. If several rows match, the last one wins;
        // if none match, the fields stay empty and mood_number keeps its current value.
        Cursor nowDateDiary = db.query("DiaryDays", columns, "date = ?" , new String[]{newNowDate} , null , null , null);

        String getTitle = "";
        String getMessage = "";

        //Cursor contains records returned from the query and accesses the data from returned rows
        while (nowDateDiary.moveToNext()) {
            getTitle = nowDateDiary.getString(nowDateDiary.getColumnIndex("title"));
            getMessage = nowDateDiary.getString(nowDateDiary.getColumnIndex("message"));
            mood_number = nowDateDiary.getInt(nowDateDiary.getColumnIndex("mood"));
        }
        nowDateDiary.close();
        titleEdtTxt.setText(getTitle);
        messageEdtTxt.setText(getMessage);
        // Shows the mood image whose name is "smile" followed by the loaded or default mood
        // number.
        moodImageView.setImageResource(getResources().getIdentifier("smile" + mood_number, "drawable", getPackageName()));

        diarySaveBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onClick(View v) {
                // Title is checked before message. Either one being blank after trimming shows a
                // toast and saves nothing.
                if (titleEdtTxt.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext() , R.string.title_validate , Toast.LENGTH_LONG).show();
                } else if (messageEdtTxt.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext() , R.string.message_validate , Toast.LENGTH_LONG).show();
                } else {
                    // Reverses the date field into year-month-day order for the real_date column,
                    // so d-m-y becomes y-m-d.
                    String[] dateParts = dateEdtTxt.getText().toString().trim().split("-");
                    String new_date = dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0];

                    //put data and date that you want to insert to database table
                    SQLiteDatabase db = dbKey.getWritableDatabase();
                    ContentValues diaryValues = new ContentValues();
                    // The row is keyed by the trimmed date text shown on screen, which is also
                    // what the existence check and deleteDiary match on.
                    diaryValues.put("date" , dateEdtTxt.getText().toString().trim());
                    diaryValues.put("title" , titleEdtTxt.getText().toString().trim());
                    diaryValues.put("message",messageEdtTxt.getText().toString().trim());
                    diaryValues.put("real_date",new_date);
                    diaryValues.put("mood",mood_number);

                    // Counting rows with this date decides the path: any match leads to an update
                    // and none leads to an insert.
                    String dateQuery = "SELECT * FROM DiaryDays WHERE date=?";
                    SQLiteDatabase readDB = dbKey.getReadableDatabase();
                    Cursor cursor = readDB.rawQuery(dateQuery , new String[]{dateEdtTxt.getText().toString().trim()});
                    int countDate = cursor.getCount();
                    cursor.close();

                    if (countDate > 0) {
                        try {
                            //update data to database table
                            db.update("DiaryDays" , diaryValues , "date=?" , new String[]{dateEdtTxt.getText().toString()});
                            Toast.makeText(getApplicationContext() , R.string.success_update , Toast.LENGTH_LONG).show();
                            Intent toList = new Intent(WriteDiaryActivity.this, ListDiaryActivity.class);
                            toList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(toList);
                        } catch (SQLException e) {
                            Toast.makeText(getApplicationContext() , R.string.fail_update , Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try {
                            //insert data to database table
                            db.insertOrThrow("DiaryDays" , null , diaryValues);
                            Toast.makeText(getApplicationContext() , R.string.success_insert , Toast.LENGTH_LONG).show();
                            Intent toList = new Intent(WriteDiaryActivity.this, ListDiaryActivity.class);
                            toList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(toList);
                        } catch (SQLException e) {
                            Toast.makeText(getApplicationContext() , R.string.fail_insert , Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

    }

    /**
     * Removes every DiaryDays row whose date equals the given string, and does nothing when none
     * match. It then closes the database it opened.
     */
    public void deleteDiary( String date ) {
        SQLiteDatabase db = dbKey.getWritableDatabase();
        db.delete("DiaryDays" , "date = ?" , new String[]{date});
        db.close();
    }

}
