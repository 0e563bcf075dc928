/*
 * Covers the password screens against the real PasswordSettings table: the splash choice between
 * home and login, creating a password with its recovery key, logging in, recovering with the key
 * and changing the password. Rows are planted with storePassword and read back with
 * storedPassword, which also holds the table to a single row. Refusals go through assertRefused,
 * so each must show its own toast and start nothing. Stored values are compared with the typed
 * text to show they are not kept as typed, and checked with DatabaseActivity.checkPassword.
 */
package agenda.secret_diary;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTestCase {

    private static String[] storedPassword() {
        Cursor row = db().rawQuery("SELECT password, recoveryPassword FROM PasswordSettings", null);
        // No row gives null, which createPasswordRefusesShortOrDifferentEntries asserts; otherwise
        // exactly one row must exist.
        if (!row.moveToFirst()) {
            return null;
        }
        assertEquals(1, row.getCount());
        return new String[]{row.getString(0), row.getString(1)};
    }

    private static void assertRefused(Activity activity, int button, int message) {
        click(activity, button);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        // A refusal must leave the user on the same screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashOpensHomeWithoutPasswordAndLoginWithOne() {
        SplashScreenActivity splash = open(SplashScreenActivity.class);
        // The splash waits: after two seconds nothing is started, and the third second brings the
        // start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        opened(splash, MainActivity.class);

        storePassword("abcd", "123456");
        // A new splash, now with a stored row, goes to login after the same three seconds.
        splash = open(SplashScreenActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        opened(splash, LoginActivity.class);
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.calendarBtn);
        opened(main, CalendarActivity.class);
        click(main, R.id.listBtn);
        opened(main, ListDiaryActivity.class);
        click(main, R.id.settingsBtn);
        opened(main, SettingsActivity.class);
        // The same button leads to NewPasswordActivity with no row and to UpdatePasswordActivity
        // once a row exists, without reopening the screen.
        click(main, R.id.passwordBtn);
        opened(main, NewPasswordActivity.class);
        storePassword("abcd", "123456");
        click(main, R.id.passwordBtn);
        opened(main, UpdatePasswordActivity.class);
    }

    @Test
    public void createPasswordStoresItAndShowsTheRecoveryKey() {
        NewPasswordActivity create = open(NewPasswordActivity.class);
        type(create, R.id.newPasswEdtx, "abcd");
        type(create, R.id.reNewPasswEdtx, "abcd");
        click(create, R.id.savePasswBtn);
        String[] stored = storedPassword();
        // The stored value differs from the typed one but checkPassword accepts it, and the
        // recovery key is six digits.
        assertNotEquals("abcd", stored[0]);
        assertTrue(DatabaseActivity.checkPassword("abcd", stored[0]));
        assertTrue(stored[1].matches("[0-9]{6}"));

        RecoveryPasswordActivity recovery = follow(create, RecoveryPasswordActivity.class);
        assertEquals(stored[1], ((TextView) recovery.findViewById(R.id.txtRecovery)).getText().toString());
        click(recovery, R.id.btnContinue);
        opened(recovery, MainActivity.class);
    }

    @Test
    public void createPasswordRefusesShortOrDifferentEntries() {
        NewPasswordActivity create = open(NewPasswordActivity.class);
        // Three characters are refused, while the four-character "abcd" passes above, so four is
        // the shortest accepted.
        type(create, R.id.newPasswEdtx, "abc");
        type(create, R.id.reNewPasswEdtx, "abc");
        assertRefused(create, R.id.savePasswBtn, R.string.password_min_character_fail);
        type(create, R.id.newPasswEdtx, "abcd");
        type(create, R.id.reNewPasswEdtx, "abce");
        assertRefused(create, R.id.savePasswBtn, R.string.not_match_password);
        assertNull(storedPassword());
    }

    @Test
    public void loginWithTheStoredPasswordOpensHome() {
        storePassword("abcd", "123456");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.password, "abce");
        // A wrong password shows fail_password; the right one opens home, and the remember button
        // opens key recovery.
        assertRefused(login, R.id.btnLogin, R.string.fail_password);
        type(login, R.id.password, "abcd");
        click(login, R.id.btnLogin);
        opened(login, MainActivity.class);
        click(login, R.id.btnRememberPassword);
        opened(login, RecoveryLoginActivity.class);

        // a password stored in plain text, before passwords were hashed, still logs in
        ContentValues plain = new ContentValues();
        plain.put("password", "abcd");
        // update with no where clause writes the plain text into the password of every row.
        db().update("PasswordSettings", plain, null, null);
        click(login, R.id.btnLogin);
        opened(login, MainActivity.class);
    }

    @Test
    public void recoveryKeyReplacesPasswordAndKey() {
        storePassword("abcd", "123456");
        RecoveryLoginActivity recover = open(RecoveryLoginActivity.class);
        type(recover, R.id.edtRecoveryPassword, "12345");
        // Five digits fail on length before the key is compared; six wrong digits fail on the key
        // itself.
        assertRefused(recover, R.id.btnRecovery, R.string.recovery_key_fail_min_character);
        type(recover, R.id.edtRecoveryPassword, "654321");
        assertRefused(recover, R.id.btnRecovery, R.string.recovery_key_fail);

        type(recover, R.id.edtRecoveryPassword, "123456");
        click(recover, R.id.btnRecovery);
        // After the right key the row holds a new six-digit key, and the new password shown is six
        // digits and differs from the stored value.
        String[] stored = storedPassword();
        assertTrue(stored[1].matches("[0-9]{6}"));
        NewPasswordRecoveryActivity shown = follow(recover, NewPasswordRecoveryActivity.class);
        String password = ((TextView) shown.findViewById(R.id.txtNewPassword)).getText().toString();
        assertTrue(password.matches("[0-9]{6}"));
        assertNotEquals(password, stored[0]);
        assertEquals(stored[1], ((TextView) shown.findViewById(R.id.txtnewRecovery)).getText().toString());

        LoginActivity login = open(LoginActivity.class);
        // A fresh login accepts the shown password, so the stored value matches it.
        type(login, R.id.password, password);
        click(login, R.id.btnLogin);
        opened(login, MainActivity.class);
    }

    @Test
    public void changePasswordNeedsTheOldOneAndTwoMatchingNewOnes() {
        storePassword("abcd", "123456");
        String old = storedPassword()[0];
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class);
        type(update, R.id.oldPasswEdtx, "abcd");
        type(update, R.id.updatePasswEdtx, "xyz");
        type(update, R.id.reUpdatePasswEdtx, "xyz");
        // Checks run length first, even with a correct old password, then the match of the two new
        // entries, then the old password; none of the refusals changes the stored value.
        assertRefused(update, R.id.updatePassBtn, R.string.password_min_character_fail);
        type(update, R.id.updatePasswEdtx, "wxyz");
        type(update, R.id.reUpdatePasswEdtx, "wxya");
        assertRefused(update, R.id.updatePassBtn, R.string.update_password_no_match);
        type(update, R.id.oldPasswEdtx, "abce");
        // Only the repeat field is retyped: the new one still holds "wxyz", so the two now match
        // and only the old password is wrong.
        type(update, R.id.reUpdatePasswEdtx, "wxyz");
        assertRefused(update, R.id.updatePassBtn, R.string.update_old_password_error);
        assertEquals(old, storedPassword()[0]);

        type(update, R.id.oldPasswEdtx, "abcd");
        click(update, R.id.updatePassBtn);
        String stored = storedPassword()[0];
        assertNotEquals("wxyz", stored);
        assertTrue(DatabaseActivity.checkPassword("wxyz", stored));
        opened(update, MainActivity.class);
    }
}
