/*
 * SQLite helper for the diary's single database, plus static helpers for storing and checking
 * passwords. onCreate builds five tables and seeds the one TextSettings row that the settings
 * screens read and update. onUpgrade drops every table and rebuilds it, so all stored data is lost
 * on a version change. Passwords are stored as a random salt plus a PBKDF2 hash, and checkPassword
 * recomputes the hash with the stored salt and compares the two strings.
 */
package agenda.secret_diary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DatabaseActivity extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SecretDiary";
    private static final int DATABASE_VERSION = 1;
    /** PasswordSettings.password holds "salt:hash", both Base64: PBKDF2 over a random salt. */
    private static final String STORED_HASH = "[A-Za-z0-9+/]{22}==:[A-Za-z0-9+/]{27}=";
    /**
     * Number of PBKDF2 rounds. checkPassword reuses this constant, so changing it makes every
     * existing stored hash fail to match.
     */
    private static final int HASH_ITERATIONS = 100000;

    public DatabaseActivity(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE PasswordSettings(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,password TEXT," +
                "recoveryPassword TEXT,active INTEGER DEFAULT 0,remember INTEGER DEFAULT 0)");
        sqLiteDatabase.execSQL("CREATE TABLE TextSettings(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,textSize TEXT," +
                "textColor TEXT,textBackground TEXT,textFamily TEXT,column1 TEXT,column2 TEXT,column3 TEXT," +
                "column4 TEXT,column5 TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE DiaryDays(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,message TEXT," +
                "title TEXT,date TEXT,real_date DATE,mood INTEGER DEFAULT 1,column1 TEXT,column2 TEXT,column3 TEXT," +
                "column4 INTEGER,column5 DATE)");
        sqLiteDatabase.execSQL("CREATE TABLE users(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,name TEXT,email TEXT,phone TEXT," +
                "column1 TEXT,column2 TEXT,column3 TEXT,column4 INTEGER,column5 DATE)");
        sqLiteDatabase.execSQL("CREATE TABLE table1(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,column1 TEXT," +
                "column2 TEXT,column3 TEXT,column4 INTEGER,column5 DATE)");
        // Seeds TextSettings row 1 with text size 18 and the default colors as decimal ARGB
        // strings. Other code updates this row by _id=1, so it must exist.
        sqLiteDatabase.execSQL("INSERT INTO TextSettings VALUES(1,'18','-1','-2277738','Arial','0','','','','')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PasswordSettings");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TextSettings");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS DiaryDays");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS users");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS table1");
        onCreate(sqLiteDatabase);
    }

    /**
     * The value to store for a password, salted and hashed.
     */
    public static String hashPassword(String password) {
        // 16 random bytes encode to 24 Base64 characters ending in "==", which is the salt part
        // that STORED_HASH expects.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, salt);
    }

    /**
     * Checks an entered password against the stored value. A value not in the "salt:hash" form
     * was stored in plain text before passwords were hashed, and is compared as it is.
     */
    public static boolean checkPassword(String password, String stored) {
        // A null stored value falls into this branch and, for a non-null entered password, returns
        // false.
        if (stored == null || !stored.matches(STORED_HASH)) {
            return password.equals(stored);
        }
        byte[] salt = Base64.decode(stored.substring(0, stored.indexOf(':')), Base64.NO_WRAP);
        // Rehashing with the same salt rebuilds the whole "salt:hash" string, so both parts are
        // compared. MessageDigest.isEqual checks every byte rather than stopping at the first
        // difference.
        return MessageDigest.isEqual(hashPassword(password, salt).getBytes(), stored.getBytes());
    }

    private static String hashPassword(String password, byte[] salt) {
        try {
            // A 160-bit key is 20 bytes, which Base64 turns into 28 characters ending in one "=",
            // matching the hash part of STORED_HASH.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, HASH_ITERATIONS, 160)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so callers of both hashPassword and checkPassword need
            // no try block.
            throw new IllegalStateException(e);
        }
    }
}
