/*
 * Stores the app's content, content hierarchy, settings and category links in one local SQLite
 * file, and turns query results into Content and AppConfig lists. The constructor opens the file
 * through SQLiteOpenHelper, which builds the five tables on first use, and keeps the handle in a
 * shared field. Both query methods close that handle once their cursor is read, so each public
 * read or write first calls ensureOpen, which reopens the same file by path. executeSql runs
 * statements that return no rows and reports failure as false rather than throwing.
 */
package com.valmetro.sanatansanskriti.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valmetro.sanatansanskriti.database.model.AppConfig;
import com.valmetro.sanatansanskriti.database.model.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor passes the database name and schema version 1 to the superclass. A first open of
 * a new file runs onCreate, and an open of a file whose stored version is lower than the requested
 * one runs onUpgrade.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used only to find the database file path when ensureOpen has to reopen it.
     */
    private Context context;
    private Context appContext;
    /**
     * The handle that every query and statement uses. Each query closes it without setting it to
     * null, so ensureOpen checks isOpen as well as null.
     */
    private SQLiteDatabase database = null;


    public DatabaseHelper(Context context) {
        // ensureOpen resolves this same name with getDatabasePath, so both paths open the same
        // file.
        super(context, "sanatansanskriti", null, 1);
        this.context = context;
        appContext = context.getApplicationContext();
        // Opening here creates the file and runs onCreate on first install. ensureOpen relies on
        // the file already existing, because it opens without a create flag.
        database = getWritableDatabase();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is UNIQUE but not a primary key, so inserting a second row with an existing id makes
        // the statement fail, while several rows with a null id are still allowed. The date
        // columns are INT and are read back with getLong.
        db.execSQL("CREATE TABLE `content` (" +
                "`id` INTEGER UNIQUE, " +
                "`title` TEXT, " +
                "`subtitle` TEXT, " +
                "`content1` TEXT, " +
                "`content2` TEXT, " +
                "`content3` TEXT, " +
                "`icon` TEXT, " +
                "`iconpath` TEXT, " +
                "`thumbnail` TEXT, " +
                "`thumbnailpath` TEXT, " +
                "`image` TEXT, " +
                "`imagepath` TEXT, " +
                "`audio` TEXT, " +
                "`audiopath` TEXT, " +
                "`vid` TEXT, " +
                "`vidpath` TEXT, " +
                "`type` INT, " +
                "`sortorder` INT, " +
                "`groupid` INT, " +
                "`parent` INT, " +
                "`deity` TEXT, " +
                "`source` TEXT, " +
                "`author` TEXT, " +
                "`relatedcontent` TEXT, " +
                "`newcontent` INT, " +
                "`featured` INT, " +
                "`video` INT, " +
                "`mantra` INT, " +
                "`yantra` INT, " +
                "`aarti` INT, " +
                "`bhajan` INT, " +
                "`vratakatha` INT, " +
                "`poster` INT, " +
                "`mobilewallpaper` INT, " +
                "`desktopwallpaper` INT, " +
                "`param1` INT, " +
                "`param2` INT, " +
                "`param3` TEXT, " +
                "`param4` TEXT, " +
                "`param5` INT, " +
                "`param6` INT, " +
                "`lang` INT, " +
                "`dateupdated` " + " INT, " +
                "`datecreated` " + " INT, " +
                "`status` INT" + ");");


        // Each row links a parent id to a child id with its own sortorder, so one item can sit
        // under several parents.
        db.execSQL("CREATE TABLE `parent_child` (" +
                "`id` INTEGER UNIQUE, " +
                "`parent` INT, " +
                "`child` INT, " +
                "`sortorder` INT, " +
                "`dateupdated` " + " INT, " +
                "`datecreated` " + " INT, " +
                "`status` INT" + ");");

        // queryAppConfigs reads settings by column position, so the column order here is the order
        // that method expects.
        db.execSQL("CREATE TABLE `appconfig` (" +
                "`id` INTEGER UNIQUE, " +
                "`setting` TEXT, " +
                "`value` TEXT, " +
                "`valuepro` TEXT, " +
                "`description` TEXT, " +
                "`valuetype` INT, " +
                "`startdate` " + " INT, " +
                "`enddate` " + " INT, " +
                "`dateupdated` " + " INT, " +
                "`datecreated` " + " INT, " +
                "`status` INT" + ");");


        // Categories can nest through the parent column, and each row carries a lang value like
        // content rows.
        db.execSQL("CREATE TABLE `category` (" +
                "`id` INTEGER UNIQUE, " +
                "`category` TEXT, " +
                "`alias1` TEXT, " +
                "`alias2` TEXT, " +
                "`parent` INT, " +
                "`sortorder` INT, " +
                "`lang` INT, " +
                "`dateupdated` " + " INT, " +
                "`datecreated` " + " INT, " +
                "`status` INT" + ");");

        // Join rows that link a content id to a category id, so one item can belong to many
        // categories.
        db.execSQL("CREATE TABLE `content_category` (" +
                "`id` INTEGER UNIQUE, " +
                "`contentid` INT, " +
                "`categoryid` INT, " +
                "`dateupdated` " + " INT, " +
                "`datecreated` " + " INT, " +
                "`status` INT" + ");");

    }

    /**
     * Closes the handle but leaves the field set. A later ensureOpen sees that isOpen is false and
     * opens a new handle.
     */
    public void closeDatabase() {
        if (database != null) database.close();
    }

    /**
     * The caller supplies the full SELECT and the values for its ? placeholders. The handle is
     * closed by the time this returns.
     */
    public List<Content> queryContents(String sql, String[] args) {
        List<Content> list = addContentsInArrayList(sql, args);
        return list;
    }
    /**
     * Runs a statement that returns no rows, reopening the handle that a query closed. A
     * SQLException yields false instead of propagating.
     */
    public boolean executeSql(String sql) {
        boolean result = false;
        try {
            // The handle may have been closed by an earlier query. A failure to reopen it is also
            // caught below, since SQLiteException is a subclass of SQLException.
            ensureOpen();
            // Unlike the query methods, this leaves the handle open after the statement runs.
            database.execSQL(sql);
            result = true;
        } catch (SQLException sqlError) {
            // Failure is reported through the return value
        }
        return result;
    }

    /**
     * Reads columns by position rather than by name, so sql must return the appconfig columns in
     * table order, as SELECT * FROM appconfig does. A result with fewer than eleven columns fails
     * on the first row.
     */
    public List<AppConfig> queryAppConfigs(String sql, String[] args) {
        List<AppConfig> list = new ArrayList<>();
        ensureOpen();
        Cursor c = database.rawQuery(sql, args);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            AppConfig appSetting = new AppConfig();
            appSetting.setId(c.getInt(0));
            appSetting.setSetting(c.getString(1));
            appSetting.setValue(c.getString(2));
            appSetting.setValuePro(c.getString(3));
            appSetting.setDescription(c.getString(4));
            appSetting.setValueType(c.getInt(5));
            // Positions 6 to 9 are the four date columns, read as long values.
            appSetting.setStartDate(c.getLong(6));
            appSetting.setEndDate(c.getLong(7));
            appSetting.setDateUpdated(c.getLong(8));
            appSetting.setDateCreated(c.getLong(9));
            appSetting.setStatus(c.getInt(10));
            list.add(appSetting);
            c.moveToNext();
        }
        // The cursor is closed before the handle it was read from.
        c.close();
        // Closes the shared handle, so the next call must reopen it through ensureOpen.
        closeDatabase();
        return list;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreate all tables when upgrading to version 2
        if(newVersion == 2){
            // Drops all five tables, which loses every stored row, and then rebuilds them empty
            // through onCreate. For any other target version, the schema is left as it is.
            db.execSQL("DROP TABLE IF EXISTS `content`");
            db.execSQL("DROP TABLE IF EXISTS `parent_child`");
            db.execSQL("DROP TABLE IF EXISTS `appconfig`");
            db.execSQL("DROP TABLE IF EXISTS `category`");
            db.execSQL("DROP TABLE IF EXISTS `content_category`");
            onCreate(db);
        }
    }

    /**
     * This empty override replaces the default, which throws when the file's version is higher
     * than the requested one. Such a file is opened as it stands instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Maps each row to a Content by looking columns up by name. A query may select any subset of
     * columns, from any tables, and fields it leaves out keep the value a new Content starts with.
     */
    private List<Content> addContentsInArrayList(String sql, String[] args) {
        List<Content> list = new ArrayList<>();
        ensureOpen();
        // args fills the ? placeholders in sql, in order. It may be null when sql has no
        // placeholders.
        Cursor c = database.rawQuery(sql, args);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Content content = new Content();
            // Columns missing from the query result are skipped
            int columnIndex = c.getColumnIndex("id");
            if (columnIndex > -1) {
                // A NULL id is read as 0 by getInt, while NULL text columns come back from
                // getString as null.
                content.setId(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("title");
            if (columnIndex > -1) {
                content.setTitle(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("subtitle");
            if (columnIndex > -1) {
                content.setSubtitle(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("content1");
            if (columnIndex > -1) {
                content.setContent1(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("content2");
            if (columnIndex > -1) {
                content.setContent2(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("content3");
            if (columnIndex > -1) {
                content.setContent3(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("icon");
            if (columnIndex > -1) {
                content.setIcon(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("iconpath");
            if (columnIndex > -1) {
                content.setIconPath(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("thumbnail");
            if (columnIndex > -1) {
                content.setThumbnail(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("thumbnailpath");
            if (columnIndex > -1) {
                content.setThumbnailPath(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("image");
            if (columnIndex > -1) {
                content.setImage(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("imagepath");
            if (columnIndex > -1) {
                content.setImagePath(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("audio");
            if (columnIndex > -1) {
                content.setAudio(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("audiopath");
            if (columnIndex > -1) {
                content.setAudioPath(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("vid");
            if (columnIndex > -1) {
                content.setVid(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("vidpath");
            if (columnIndex > -1) {
                content.setVidPath(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("type");
            if (columnIndex > -1) {
                content.setType(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("sortorder");
            if (columnIndex > -1) {
                content.setSortOrder(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("groupid");
            if (columnIndex > -1) {
                content.setGroupId(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("parent");
            if (columnIndex > -1) {
                content.setParent(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("deity");
            if (columnIndex > -1) {
                content.setDeity(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("source");
            if (columnIndex > -1) {
                content.setSource(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("author");
            if (columnIndex > -1) {
                content.setAuthor(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("relatedcontent");
            if (columnIndex > -1) {
                content.setRelatedContent(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("newcontent");
            if (columnIndex > -1) {
                content.setNewContent(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("featured");
            if (columnIndex > -1) {
                content.setFeatured(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("video");
            if (columnIndex > -1) {
                content.setVideo(c.getInt(columnIndex));
            }

            // childcount is not a column of the content table. It is set only when the query
            // itself yields a column with that name, for example a computed count given that
            // alias.
            columnIndex = c.getColumnIndex("childcount");
            if (columnIndex > -1) {
                content.setChildCount(c.getInt(columnIndex));
            }

            columnIndex = c.getColumnIndex("mantra");
            if (columnIndex > -1) {
                content.setMantra(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("yantra");
            if (columnIndex > -1) {
                content.setYantra(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("aarti");
            if (columnIndex > -1) {
                content.setAarti(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("bhajan");
            if (columnIndex > -1) {
                content.setBhajan(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("vratakatha");
            if (columnIndex > -1) {
                content.setVratakatha(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("poster");
            if (columnIndex > -1) {
                content.setPoster(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("mobilewallpaper");
            if (columnIndex > -1) {
                content.setMobileWallpaper(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("desktopwallpaper");
            if (columnIndex > -1) {
                content.setDesktopWallpaper(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("param1");
            if (columnIndex > -1) {
                // param1 and param2 are declared INT but read as text, so SQLite returns the
                // stored number converted to a string; for example, 5 comes back as "5".
                content.setParam1(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("param2");
            if (columnIndex > -1) {
                content.setParam2(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("param3");
            if (columnIndex > -1) {
                content.setParam3(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("param4");
            if (columnIndex > -1) {
                content.setParam4(c.getString(columnIndex));
            }
            columnIndex = c.getColumnIndex("param5");
            if (columnIndex > -1) {
                content.setParam5(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("param6");
            if (columnIndex > -1) {
                content.setParam6(c.getInt(columnIndex));
            }
            columnIndex = c.getColumnIndex("lang");
            if (columnIndex > -1) {
                content.setLang(c.getInt(columnIndex));
            }
            // Dates are read with getLong, so values past the int range are kept intact.
            columnIndex = c.getColumnIndex("dateupdated");
            if (columnIndex > -1) {
                content.setDateUpdated(c.getLong(columnIndex));
            }
            columnIndex = c.getColumnIndex("datecreated");
            if (columnIndex > -1) {
                content.setDateCreated(c.getLong(columnIndex));
            }
            columnIndex = c.getColumnIndex("status");
            if (columnIndex > -1) {
                content.setStatus(c.getInt(columnIndex));
            }
            list.add(content);
            c.moveToNext();
        }
        c.close();
        // The list is fully built before the handle is closed, so it stays usable after this
        // returns.
        closeDatabase();
        return list;
    }

    // Reopens the database file if it has been closed
    public void ensureOpen() {
        // Resolves the path from the same name the constructor passed to the superclass.
        String databasePath = context.getDatabasePath("sanatansanskriti").getPath();
        if (database == null || !database.isOpen()) {
            // Opens the file directly rather than through the helper, so onCreate and onUpgrade do
            // not run here. Without a create flag, the file must already exist.
            database = SQLiteDatabase.openDatabase(
                    databasePath,
                    null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
    }
}
