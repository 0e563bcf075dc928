/*
 * Shows a month calendar over the background colour stored in TextSettings and turns a tapped day
 * into a WriteDiaryActivity launch carrying that day as the "nowDate" extra. The colour is read
 * once, in onCreate, so a change made elsewhere only shows when this screen is created again.
 */
package agenda.secret_diary;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Picking a day opens WriteDiaryActivity on that day's note.
 */
public class CalendarActivity extends AppCompatActivity {

    LinearLayout calendarLayout;
    CalendarView calendarView;
    private DatabaseActivity dbKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
        dbKey = new DatabaseActivity(this);
        calendarLayout = findViewById(R.id.calendarLayout);
        calendarView = findViewById(R.id.calendarView);

        SQLiteDatabase dbr = dbKey.getReadableDatabase();
        Cursor getBgColor = dbr.query("TextSettings", new String[]{"textBackground"},
                null, null, null, null, null);
        // Used when TextSettings has no row; with several rows the loop leaves the last one's
        // value. A stored value that is not a decimal integer makes parseInt below throw
        // NumberFormatException.
        String bgColor = "-65281";
        while (getBgColor.moveToNext()) {
            bgColor = getBgColor.getString(getBgColor.getColumnIndex("textBackground"));
        }
        getBgColor.close();
        calendarLayout.setBackgroundColor(Integer.parseInt(bgColor));

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Intent intent = new Intent(getApplicationContext(), WriteDiaryActivity.class);
                // "dd-MM-yyyy", as EmptyListActivity writes it
                String nowDate = new SimpleDateFormat("dd-MM-yyyy").format(new GregorianCalendar(year, month, dayOfMonth).getTime());
                // CalendarView passes months counted from 0, as GregorianCalendar expects, so
                // tapping 5 March 2026 arrives as (2026, 2, 5) and becomes "05-03-2026",
                // zero-padded.
                intent.putExtra("nowDate", nowDate);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
