/*
 * Base for the Robolectric tests: it starts activities through controllers, idles the main looper
 * so posted work has run, checks which screen an activity started, and reaches the app's SQLite
 * database. Each activity opened through open is remembered so the @After method closes all of
 * them before the next test. follow chains opened and open, so a test can walk from screen to
 * screen with the real intents and their extras.
 */
package agenda.secret_diary;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The one shared helper: opens the app's activities from intents and reaches its database. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestCase {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the intent at type, so an intent handed over by opened keeps its extras
        // and is reused as is; setup then drives the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        controllers.add(controller);
        T activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** Asserts that the activity started the given screen, then opens it from that same intent. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, opened(from, type));
    }

    static Intent opened(Activity from, Class<?> type) {
        // Each call takes one started intent off Robolectric's record, so the same start is not
        // matched twice; when nothing was started it returns null and the next line throws
        // NullPointerException rather than failing the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * A new helper on every call, opened on the application context, so the rows written here are
     * the ones the activities read.
     */
    static SQLiteDatabase db() {
        return new DatabaseActivity(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Stores a password row as NewPasswordActivity does, the password hashed. */
    static void storePassword(String password, String recoveryKey) {
        ContentValues row = new ContentValues();
        row.put("password", DatabaseActivity.hashPassword(password));
        row.put("recoveryPassword", recoveryKey);
        row.put("active", 1);
        db().insert("PasswordSettings", null, row);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
    }
}
