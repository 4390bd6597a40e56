// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: hands every call on to Android's
// own SQLite. It does NOT encrypt; the password given to the helper is ignored.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.SQLException;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native libraries here; Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        try {
            database.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public Cursor rawQuery(String sql, String[] args) {
        // Errors here stay Android's own exception types, while SQLCipher throws its own types;
        // only execSQL rewraps them.
        return database.rawQuery(sql, args);
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void close() {
        database.close();
    }
}
