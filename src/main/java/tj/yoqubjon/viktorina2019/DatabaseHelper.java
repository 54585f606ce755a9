package tj.yoqubjon.viktorina2019;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The prepared database from the assets (tables coin and tab_easy). It is copied into place once,
 * and again only when DB_VERSION is raised above the version of the copy in place.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "viktorina.db";
    // Raise it to put the asset in place of the copy once more; opening the copy sets its version.
    private static final int DB_VERSION = 1;

    private final Context mContext;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Puts the asset over the database file unless a copy exists whose stored version is at least
     * DB_VERSION. Throws IOException if the asset cannot be read or the file cannot be written.
     */
    public void updateDataBase() throws IOException {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            // Opened read-only just to read the version, then closed before the file may be
            // overwritten.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            int version = db.getVersion();
            db.close();
            if (version >= DB_VERSION) {
                return;
            }
        }
        // On a fresh install the databases directory may not exist yet, and FileOutputStream
        // cannot create it.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the asset, which ends the copy.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
