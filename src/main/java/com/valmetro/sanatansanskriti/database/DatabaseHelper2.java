/*
 * Opens an SQLCipher-encrypted SQLite database named by DATABASE_FILE, creates its five tables on
 * first open, and turns query results into AppConfig and Content objects. The constructor loads
 * the native libraries and opens the one shared handle kept in database. openDatabase reopens that
 * handle whenever it is null or closed. queryRows and queryItems each reopen it, read every row,
 * then close both the cursor and the database, while execSql reopens it and leaves it open.
 * Callers therefore never open the database themselves, and closeDatabase may be called at any
 * time because the next call reopens.
 */
package com.valmetro.sanatansanskriti.database;

import android.content.Context;
import android.database.Cursor;

import com.valmetro.sanatansanskriti.database.model.AppConfig;
import com.valmetro.sanatansanskriti.database.model.Content;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper2 extends SQLiteOpenHelper {

    // Database Info
    private static final String DATABASE_FILE = "sanatansanskriti";

    /**
     * Used only to find the database file path in openDatabase.
     */
    private Context context;

    /**
     * The single handle shared by every method. closeDatabase closes it but does not set it to
     * null, so openDatabase checks isOpen as well as null before deciding to reopen.
     */
    private SQLiteDatabase database;

    /**
     * Application context that openDatabase passes to loadLibs when it reopens the database.
     */
    private Context appContext;

    /**
     * Passed to the parent helper. onUpgrade only acts when the target version is 2, so raising
     * this value to 2 drops and recreates all five tables and loses their rows.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper2(Context context) {
        super(context, DATABASE_FILE, null, DATABASE_VERSION);

        // The SQLCipher native libraries must be loaded before any database call, including the
        // openDatabase call below.
        SQLiteDatabase.loadLibs(context);

        this.context = context;
        this.appContext = context.getApplicationContext();

        // Opening here runs onCreate on the first run, so the tables exist before any query or
        // execSql.
        openDatabase();
    }

    public void closeDatabase() {
        // The field stays non-null after close. Any later execSql, queryRows or queryItems sees
        // isOpen false and reopens.
        if(database != null) {
            database.close();
        }
    }

    /**
     * Calls openDatabase first, because queryRows and queryItems close the handle. Returns false
     * when execSQL throws SQLException, otherwise true.
     */
    public boolean execSql(String sql) {
        boolean result = false;
        try {
            openDatabase();
            // Only SQLException is caught. The handle stays open afterwards, unlike after the two
            // query methods, until a query or closeDatabase closes it.
            database.execSQL(sql);
            result = true;
        } catch (SQLException e) {
        }
        return result;
    }

    /**
     * Builds one AppConfig per result row. It reads columns by position, not by name.
     */
    public List<AppConfig> queryRows(String query, String[] args) {
        List<AppConfig> list = new ArrayList<>();
        openDatabase();
        // args fill the ? placeholders of query in order and may be null when the query has none.
        Cursor cursor = database.rawQuery(query, args);
        // looping through all rows and adding to list
        cursor.moveToFirst();
        // When the result is empty, moveToFirst leaves the cursor after the last row, so the loop
        // is skipped and an empty list is returned.
        while (cursor.isAfterLast() == false) {
            AppConfig appConfig = new AppConfig();
            // Columns 0 to 10 must come in the appconfig order from onCreate: id, setting, value,
            // valuepro, description, valuetype, startdate, enddate, dateupdated, datecreated,
            // status. SELECT * FROM appconfig meets this, but a query that selects fewer or
            // reordered columns sets the wrong fields.
            appConfig.setId(cursor.getInt(0));
            appConfig.setSetting(cursor.getString(1));
            appConfig.setValue(cursor.getString(2));
            appConfig.setValuePro(cursor.getString(3));
            appConfig.setDescription(cursor.getString(4));
            appConfig.setValueType(cursor.getInt(5));
            appConfig.setStartDate(cursor.getLong(6));
            appConfig.setEndDate(cursor.getLong(7));
            appConfig.setDateUpdated(cursor.getLong(8));
            appConfig.setDateCreated(cursor.getLong(9));
            appConfig.setStatus(cursor.getInt(10));
            list.add(appConfig);
            cursor.moveToNext();
        }
        cursor.close();
        // The database is closed after every read, so each query pays for a reopen through
        // openDatabase.
        closeDatabase();
        return list;
    }

    /**
     * Builds one Content per result row and fills only the fields whose column names appear in the
     * result.
     */
    public List<Content> queryItems(String query, String[] args) {
        List<Content> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = database.rawQuery(query, args);
        // looping through all rows and adding to list
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            Content item = new Content();
            // Each column is looked up by name, so any subset of columns in any order works.
            // getColumnIndex returns -1 for a missing column, that setter is skipped, and the
            // field keeps its Content default. For example, SELECT id, title FROM content fills
            // only id and title.
            int columnIndex;
            columnIndex = cursor.getColumnIndex("id");
            if(columnIndex > -1) {
                item.setId(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("title");
            if(columnIndex > -1) {
                item.setTitle(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("subtitle");
            if(columnIndex > -1) {
                item.setSubtitle(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("content1");
            if(columnIndex > -1) {
                item.setContent1(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("content2");
            if(columnIndex > -1) {
                item.setContent2(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("content3");
            if(columnIndex > -1) {
                item.setContent3(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("icon");
            if(columnIndex > -1) {
                item.setIcon(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("iconpath");
            if(columnIndex > -1) {
                item.setIconPath(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("thumbnail");
            if(columnIndex > -1) {
                item.setThumbnail(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("thumbnailpath");
            if(columnIndex > -1) {
                item.setThumbnailPath(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("image");
            if(columnIndex > -1) {
                item.setImage(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("imagepath");
            if(columnIndex > -1) {
                item.setImagePath(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("audio");
            if(columnIndex > -1) {
                item.setAudio(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("audiopath");
            if(columnIndex > -1) {
                item.setAudioPath(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("vid");
            if(columnIndex > -1) {
                item.setVid(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("vidpath");
            if(columnIndex > -1) {
                item.setVidPath(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("type");
            if(columnIndex > -1) {
                item.setType(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("sortorder");
            if(columnIndex > -1) {
                item.setSortOrder(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("groupid");
            if(columnIndex > -1) {
                item.setGroupId(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("parent");
            if(columnIndex > -1) {
                item.setParent(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("deity");
            if(columnIndex > -1) {
                item.setDeity(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("source");
            if(columnIndex > -1) {
                item.setSource(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("author");
            if(columnIndex > -1) {
                item.setAuthor(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("relatedcontent");
            if(columnIndex > -1) {
                item.setRelatedContent(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("newcontent");
            if(columnIndex > -1) {
                item.setNewContent(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("featured");
            if(columnIndex > -1) {
                item.setFeatured(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("video");
            if(columnIndex > -1) {
                item.setVideo(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("childcount");
            if(columnIndex > -1) {
                item.setChildCount(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("mantra");
            if(columnIndex > -1) {
                item.setMantra(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("yantra");
            if(columnIndex > -1) {
                item.setYantra(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("aarti");
            if(columnIndex > -1) {
                item.setAarti(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("bhajan");
            if(columnIndex > -1) {
                item.setBhajan(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("vratakatha");
            if(columnIndex > -1) {
                item.setVratakatha(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("poster");
            if(columnIndex > -1) {
                item.setPoster(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("mobilewallpaper");
            if(columnIndex > -1) {
                item.setMobileWallpaper(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("desktopwallpaper");
            if(columnIndex > -1) {
                item.setDesktopWallpaper(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("param1");
            if(columnIndex > -1) {
                item.setParam1(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("param2");
            if(columnIndex > -1) {
                item.setParam2(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("param3");
            if(columnIndex > -1) {
                item.setParam3(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("param4");
            if(columnIndex > -1) {
                item.setParam4(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("param5");
            if(columnIndex > -1) {
                item.setParam5(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("param6");
            if(columnIndex > -1) {
                item.setParam6(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("lang");
            if(columnIndex > -1) {
                item.setLang(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("dateupdated");
            if(columnIndex > -1) {
                // Dates are read with getLong, as in queryRows, so stored values beyond the int
                // range are kept whole.
                item.setDateUpdated(cursor.getLong(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("datecreated");
            if(columnIndex > -1) {
                item.setDateCreated(cursor.getLong(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("status");
            if(columnIndex > -1) {
                item.setStatus(cursor.getInt(columnIndex));
            }

            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        // This also closes a handle that an earlier execSql left open.
        closeDatabase();
        return list;
    }

    public void openDatabase() {

        try {
            File file = context.getDatabasePath(DATABASE_FILE);
            String path = file.getPath();
            //if the database variable already points to an open database, do nothing
            if (database != null && database.isOpen()) {
                // Returning early reuses the open handle instead of opening a second connection
                // over it.
                return;
            } else {
                //open the database
                SQLiteDatabase.loadLibs(appContext);
                // getWritableDatabase with a passphrase opens the encrypted file, creating it and
                // calling onCreate or onUpgrade when needed. The passphrase must match the one the
                // file was created with, or the file cannot be read.
                database = getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
            }

        } catch (SQLException e) {
            // On failure the stack trace is printed and database keeps its previous value, so the
            // caller gets no exception from this method.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names are the ones queryItems looks up by name. Renaming a column here
        // silently leaves the matching Content field unset.
        String create0 = "CREATE TABLE `content` (`id` INTEGER UNIQUE, `title` TEXT, `subtitle` TEXT, `content1` TEXT, `content2` TEXT, `content3` TEXT, `icon` TEXT, `iconpath` TEXT, `thumbnail` TEXT, `thumbnailpath` TEXT, `image` TEXT, `imagepath` TEXT, `audio` TEXT, `audiopath` TEXT, `vid` TEXT, `vidpath` TEXT, `type` INT, `sortorder` INT, `groupid` INT, `parent` INT, `deity` TEXT, `source` TEXT, `author` TEXT, `relatedcontent` TEXT, `newcontent` INT, `featured` INT, `video` INT, `mantra` INT, `yantra` INT, `aarti` INT, `bhajan` INT, `vratakatha` INT, `poster` INT, `mobilewallpaper` INT, `desktopwallpaper` INT, `param1` INT, `param2` INT, `param3` TEXT, `param4` TEXT, `param5` INT, `param6` INT, `lang` INT, `dateupdated`  INT, `datecreated`  INT, `status` INT);";
        db.execSQL(create0);

        // parent_child, category and content_category have no dedicated mapper in this class.
        // execSql can write to them, and queryItems maps any of their columns whose names match
        // Content fields, such as parent, sortorder, lang or status.
        String create1 = "CREATE TABLE `parent_child` (`id` INTEGER UNIQUE, `parent` INT, `child` INT, `sortorder` INT, `dateupdated`  INT, `datecreated`  INT, `status` INT);";
        db.execSQL(create1);

        // queryRows reads this column order by position, so inserting or reordering columns here
        // shifts every field it fills.
        String create2 = "CREATE TABLE `appconfig` (`id` INTEGER UNIQUE, `setting` TEXT, `value` TEXT, `valuepro` TEXT, `description` TEXT, `valuetype` INT, `startdate`  INT, `enddate`  INT, `dateupdated`  INT, `datecreated`  INT, `status` INT);";
        db.execSQL(create2);

        String create3 = "CREATE TABLE `category` (`id` INTEGER UNIQUE, `category` TEXT, `alias1` TEXT, `alias2` TEXT, `parent` INT, `sortorder` INT, `lang` INT, `dateupdated`  INT, `datecreated`  INT, `status` INT);";
        db.execSQL(create3);

        String create4 = "CREATE TABLE `content_category` (`id` INTEGER UNIQUE, `contentid` INT, `categoryid` INT, `dateupdated`  INT, `datecreated`  INT, `status` INT);";
        db.execSQL(create4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a target version of exactly 2 rebuilds the schema. Any other upgrade leaves the
        // tables and their rows untouched.
        if(newVersion == 2) {
            // Drop existing tables
            db.execSQL("DROP TABLE IF EXISTS `content`");
            db.execSQL("DROP TABLE IF EXISTS `parent_child`");
            db.execSQL("DROP TABLE IF EXISTS `appconfig`");
            db.execSQL("DROP TABLE IF EXISTS `category`");
            db.execSQL("DROP TABLE IF EXISTS `content_category`");
            // Recreating the tables after dropping them means they exist again with the onCreate
            // schema but hold no rows.
            onCreate(db);
        }
    }

    /**
     * The empty body means a downgrade keeps the existing schema and data as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //DO NOTHING
    }

}
