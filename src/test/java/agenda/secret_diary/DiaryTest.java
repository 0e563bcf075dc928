/*
 * Drives the diary screens against the real database: the calendar pick, writing, updating,
 * deleting and sharing a note, the list with its order, shortening, mood filter and text search,
 * and the empty-list path. Fixtures go straight into DiaryDays through addEntry, and results are
 * read back through entries or through the list activity's rows. Assertions are made on what the
 * activities store or start, so a test fails when a screen opens the wrong activity or writes a
 * different value.
 */
package agenda.secret_diary;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DiaryTest extends AppTestCase {

    /**
     * Stores a note in both date forms the app keeps: date as given and real_date with its parts
     * reversed, so "05-03-2026" becomes "2026-03-05". The parts are not padded, so callers pass
     * two-digit days, and a date without three parts throws ArrayIndexOutOfBoundsException.
     */
    private static void addEntry(String date, String title, String message, int mood) {
        String[] parts = date.split("-");
        ContentValues row = new ContentValues();
        row.put("date", date);
        row.put("title", title);
        row.put("message", message);
        row.put("real_date", parts[2] + "-" + parts[1] + "-" + parts[0]);
        row.put("mood", mood);
        db().insert("DiaryDays", null, row);
    }

    private static Cursor entries() {
        return db().rawQuery("SELECT date, title, message, real_date, mood FROM DiaryDays", null);
    }

    private WriteDiaryActivity write(String date) {
        return open(WriteDiaryActivity.class, new Intent().putExtra("nowDate", date));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The titles of the rows the list shows, top to bottom. */
    private static List<String> titles(ListDiaryActivity list) {
        List<String> titles = new ArrayList<>();
        // rows is the list activity's own data in display order, so this reads the order without
        // laying out the ListView.
        for (ListDiary row : list.rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    private static int createdFrom(ImageView image) {
        // The resource id the image's drawable was inflated from, so a test can tell which mood
        // picture is shown.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickingADayInTheCalendarOpensItsNote() {
        CalendarActivity calendar = open(CalendarActivity.class);
        CalendarView view = calendar.findViewById(R.id.calendarView);
        Calendar day = Calendar.getInstance();
        // Starts from the month the calendar shows and aims at its 15th, a day every month has.
        day.setTimeInMillis(view.getDate());
        day.set(Calendar.DAY_OF_MONTH, 15);
        Rect bounds = new Rect();
        view.getBoundsForDate(day.getTimeInMillis(), bounds);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the cell's centre, 50 ms apart, form a tap that CalendarView reports
        // as a day change.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        Intent intent = opened(calendar, WriteDiaryActivity.class);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()), intent.getStringExtra("nowDate"));
    }

    @Test
    public void writeStoresTheNoteWithItsMoodAndSavingAgainUpdatesIt() {
        WriteDiaryActivity write = write("5-03-2026");
        type(write, R.id.titleDiaryEdtTxt, "Title");
        type(write, R.id.messageDiaryEdtTxt, "Message");
        click(write, R.id.moodImageView);
        AlertDialog moods = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the mood dialog shows smile3 and, as the row check below shows, is stored as
        // mood 3.
        moods.getListView().performItemClick(null, 2, 2);
        assertEquals(R.drawable.smile3, createdFrom((ImageView) write.findViewById(R.id.moodImageView)));
        click(write, R.id.saveDiaryBtn);
        opened(write, ListDiaryActivity.class);
        Cursor row = entries();
        row.moveToFirst();
        // The unpadded "5-03-2026" given to the screen is stored as "05-03-2026", with real_date
        // in year-month-day order and the picked mood.
        assertEquals("05-03-2026|Title|Message|2026-03-05|3", row.getString(0) + "|" + row.getString(1) + "|"
                + row.getString(2) + "|" + row.getString(3) + "|" + row.getInt(4));

        // Opening the same date again loads the stored title and mood, and saving edits that row:
        // the count stays 1 and the update toast shows.
        write = write("5-03-2026");
        assertEquals("Title", ((EditText) write.findViewById(R.id.titleDiaryEdtTxt)).getText().toString());
        assertEquals(R.drawable.smile3, createdFrom((ImageView) write.findViewById(R.id.moodImageView)));
        type(write, R.id.titleDiaryEdtTxt, "New title");
        click(write, R.id.saveDiaryBtn);
        assertEquals(write.getString(R.string.success_update), ShadowToast.getTextOfLatestToast());
        row = entries();
        row.moveToFirst();
        assertEquals(1, row.getCount());
        assertEquals("New title", row.getString(1));
    }

    @Test
    public void upgradeRecreatesTheTablesAndTheSettingsRow() {
        addEntry("05-03-2026", "Title", "Message", 1);
        SQLiteDatabase db = db();
        // Called directly to go from version 1 to 2: the stored note is gone afterwards and the
        // settings row is back with textSize "18".
        new DatabaseActivity(RuntimeEnvironment.getApplication()).onUpgrade(db, 1, 2);
        assertEquals(0, entries().getCount());
        assertEquals("18", DatabaseUtils.stringForQuery(db, "SELECT textSize FROM TextSettings WHERE _id = 1", null));
    }

    @Test
    public void saveRefusesAnEmptyTitleOrMessage() {
        WriteDiaryActivity write = write("05-03-2026");
        type(write, R.id.messageDiaryEdtTxt, "Message");
        click(write, R.id.saveDiaryBtn);
        assertEquals(write.getString(R.string.title_validate), ShadowToast.getTextOfLatestToast());
        type(write, R.id.titleDiaryEdtTxt, "Title");
        // A message of a single space is refused like an empty one; the two refusals leave no row
        // and start no screen.
        type(write, R.id.messageDiaryEdtTxt, " ");
        click(write, R.id.saveDiaryBtn);
        assertEquals(write.getString(R.string.message_validate), ShadowToast.getTextOfLatestToast());
        assertEquals(0, entries().getCount());
        assertNull(shadowOf(write).getNextStartedActivity());
    }

    @Test
    public void trashThenYesDeletesTheNote() {
        addEntry("05-03-2026", "Title", "Message", 1);
        WriteDiaryActivity write = write("05-03-2026");
        click(write, R.id.trashImageView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's positive-button handler before the row count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, entries().getCount());
        opened(write, ListDiaryActivity.class);
    }

    @Test
    public void shareSendsTitleAndMessageAsText() {
        WriteDiaryActivity write = write("05-03-2026");
        type(write, R.id.titleDiaryEdtTxt, "Title");
        type(write, R.id.messageDiaryEdtTxt, "Message");
        click(write, R.id.shareImageView);
        Intent send = shadowOf(write).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Title and message are joined by a blank line into one plain-text extra.
        assertEquals("Title\n\nMessage", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listShowsNotesNewestFirstShortenedAndOpensThem() {
        addEntry("05-03-2026", "A title of more than twenty-five characters", "A message of more than thirty characters", 2);
        // real_date sorts as text in year-month-day order, so 01-12-2026 comes first and
        // 31-12-2025 last; sorting the day-first date column newest-first would have put
        // 31-12-2025 on top.
        addEntry("01-12-2026", "Newest", "Short", 1);
        addEntry("31-12-2025", "Oldest", "Short", 1);
        ListDiaryActivity list = open(ListDiaryActivity.class);
        ListView view = list.findViewById(R.id.diaryListView);
        assertEquals("[Newest, A title of more than twenty-five characters, Oldest]", titles(list).toString());
        View row = view.getAdapter().getView(1, null, view);
        // Titles longer than 25 characters show their first 25 plus "...", and messages longer
        // than 30 their first 30, trailing space included, plus "...".
        assertEquals("A title of more than twen...", text(row, R.id.txtTitle));
        assertEquals("A message of more than thirty ...", text(row, R.id.txtMessage));
        assertEquals("05 March 2026", text(row, R.id.txtDay) + " " + text(row, R.id.txtMonth) + " " + text(row, R.id.txtYear));
        // Rows show the mood from mipmap resources, while the editor uses drawable ones.
        assertEquals(R.mipmap.smile2, createdFrom((ImageView) row.findViewById(R.id.row_image_mood)));

        view.performItemClick(null, 1, 1);
        // The clicked row's date is passed on in dd-MM-yyyy form.
        assertEquals("05-03-2026", opened(list, WriteDiaryActivity.class).getStringExtra("nowDate"));
    }

    @Test
    public void anEmptyListOpensEmptyListActivity() {
        // With no rows the list activity starts EmptyListActivity instead of showing an empty
        // list.
        EmptyListActivity empty = follow(open(ListDiaryActivity.class), EmptyListActivity.class);
        click(empty, R.id.empty_layout);
        Intent today = opened(empty, WriteDiaryActivity.class);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), today.getStringExtra("nowDate"));
        empty.onBackPressed();
        opened(empty, MainActivity.class);
    }

    @Test
    public void moodSpinnerReopensTheListWithThatMoodOnly() {
        addEntry("05-03-2026", "Calm", "Message", 4);
        addEntry("06-03-2026", "Happy", "Message", 1);
        ListDiaryActivity list = open(ListDiaryActivity.class);
        ((Spinner) list.findViewById(R.id.mood_spinner)).setSelection(4);
        ShadowLooper.idleMainLooper();
        // Spinner position 4 is passed on as change_mood_id 4, and the list reopened with that
        // intent keeps only the note with mood 4.
        Intent intent = opened(list, ListDiaryActivity.class);
        assertEquals(4, intent.getIntExtra("change_mood_id", 0));
        assertEquals("[Calm]", titles(open(ListDiaryActivity.class, intent)).toString());
    }

    @Test
    public void searchKeepsTheNotesWhoseTextMatches() {
        addEntry("05-03-2026", "Rock 'n' roll", "Message", 1);
        // The search text " 'n' " keeps its spaces and quotes; the first note holds it in its
        // title, the second in its message, and the third nowhere.
        addEntry("06-03-2026", "Title", "rock 'n' roll", 1);
        addEntry("07-03-2026", "Title", "Message", 1);
        // One expected list per filter choice, in the order All, Title, Message that
        // filterActivityOffersAllTitleAndMessage pins; with All, the 06-03 note comes first as the
        // newer.
        String[] expected = {"[Title, Rock 'n' roll]", "[Rock 'n' roll]", "[Title]"};
        for (int choice = 0; choice < 3; choice++) {
            ListDiaryActivity list = open(ListDiaryActivity.class);
            click(list, R.id.filterSearch);
            AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
            ((Spinner) search.findViewById(R.id.filterSpinner)).setSelection(choice);
            ((EditText) search.findViewById(R.id.filterEditText)).setText(" 'n' ");
            search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Confirming starts a new list activity; follow opens it from that intent, so its rows
            // hold the filtered result.
            assertEquals(expected[choice], titles(follow(list, ListDiaryActivity.class)).toString());
        }
    }

    @Test
    public void moodListShowsTheNineMoods() {
        ListView moods = open(MoodList.class).findViewById(R.id.moodList);
        assertEquals(9, moods.getAdapter().getCount());
        View last = moods.getAdapter().getView(8, null, moods);
        assertEquals(last.getContext().getString(R.string.smile9), text(last, R.id.mood_text));
        assertEquals(R.drawable.smile9, createdFrom((ImageView) last.findViewById(R.id.mood_img)));
    }

    @Test
    public void filterActivityOffersAllTitleAndMessage() {
        Spinner filter = open(FilterActivity.class).findViewById(R.id.filterSpinner);
        assertEquals(3, filter.getAdapter().getCount());
        assertEquals("All Title Message", filter.getAdapter().getItem(0) + " " + filter.getAdapter().getItem(1) + " " + filter.getAdapter().getItem(2));
    }
}
