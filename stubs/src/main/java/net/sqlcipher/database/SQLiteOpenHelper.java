// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: opens the named database with
// Android's own SQLite and runs the subclass's onCreate, onUpgrade and onDowngrade on it. It does
// NOT encrypt; the password is ignored.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;

    public SQLiteOpenHelper(Context context, String name, Object factory, int version) {
        // The factory argument is dropped, and Android's default cursor factory is always used.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public SQLiteDatabase getWritableDatabase(String password) {
        return new SQLiteDatabase(helper.getWritableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Empty here, so a downgrade opens without error, whereas Android's own SQLiteOpenHelper
     * throws by default.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
