/*
 * Checks the settings screens: each button's target, and that a picked background colour, text
 * colour or text size is written to the TextSettings row with _id 1 and used by the
 * SettingsActivity that follows.
 */
package agenda.secret_diary;

import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SettingsTest extends AppTestCase {

    private static String setting(String column) {
        // The column name is pasted into the SQL, and stringForQuery throws SQLiteDoneException
        // when the row with _id 1 is absent.
        return DatabaseUtils.stringForQuery(db(), "SELECT " + column + " FROM TextSettings WHERE _id = 1", null);
    }

    @Test
    public void settingsButtonsOpenTheirScreens() {
        SettingsActivity settings = open(SettingsActivity.class);
        click(settings, R.id.bgColorBtn);
        opened(settings, BackgroundColorActivity.class);
        click(settings, R.id.txtColorBtn);
        opened(settings, TextColorActivity.class);
        click(settings, R.id.txtSizeBtn);
        opened(settings, TextSizeActivity.class);
    }

    @Test
    public void pickedBackgroundColourIsStoredAndUsedByTheNextScreen() {
        BackgroundColorActivity pick = open(BackgroundColorActivity.class);
        ColorPicker picker = pick.findViewById(R.id.picker);
        picker.setColor(Color.BLUE);
        click(pick, R.id.bgColorBtn);
        // Colours are stored as their decimal int string, as Integer.toString gives for
        // Color.BLUE.
        assertEquals(Integer.toString(Color.BLUE), setting("textBackground"));
        SettingsActivity settings = follow(pick, SettingsActivity.class);
        // SettingsActivity paints the view with id loginLayout with the stored background.
        assertEquals(Color.BLUE, ((ColorDrawable) settings.findViewById(R.id.loginLayout).getBackground()).getColor());
    }

    @Test
    public void pickedTextColourIsStoredAndUsedByTheNextScreen() {
        TextColorActivity pick = open(TextColorActivity.class);
        ColorPicker picker = pick.findViewById(R.id.picker);
        picker.setColor(Color.BLUE);
        click(pick, R.id.textColorBtn);
        assertEquals(Integer.toString(Color.BLUE), setting("textColor"));
        SettingsActivity settings = follow(pick, SettingsActivity.class);
        // The stored text colour shows as the buttons' text colour.
        assertEquals(Color.BLUE, ((Button) settings.findViewById(R.id.bgColorBtn)).getCurrentTextColor());
    }

    @Test
    public void pickedTextSizeIsStoredAndUsedByTheNextScreen() {
        TextSizeActivity pick = open(TextSizeActivity.class);
        SeekBar seekBar = pick.findViewById(R.id.textSizeSeekBar);
        assertEquals(4, seekBar.getProgress());
        // Progress 10 is stored as "24", and a new TextSizeActivity reading "24" back places the
        // bar at 10 again.
        seekBar.setProgress(10);
        click(pick, R.id.txtSizeBtn);
        assertEquals("24", setting("textSize"));
        follow(pick, SettingsActivity.class);
        assertEquals(10, ((SeekBar) open(TextSizeActivity.class).findViewById(R.id.textSizeSeekBar)).getProgress());
    }
}
