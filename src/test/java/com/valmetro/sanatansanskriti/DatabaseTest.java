/*
 * Runs the same statements through both database helpers: DatabaseHelper2 with execSql, queryItems
 * and queryRows, and DatabaseHelper with executeSql, queryContents and queryAppConfigs. Each test
 * checks that a fresh database already has the tables and that a statement on an unknown table
 * returns false instead of throwing. It also checks that query results map into Content and
 * AppConfig fields.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmetro.sanatansanskriti.database.DatabaseHelper;
import com.valmetro.sanatansanskriti.database.DatabaseHelper2;
import com.valmetro.sanatansanskriti.database.model.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * One statement per table. Content 3 has status 0, so it is excluded from the child count that
     * CONTENT computes.
     */
    private static final String[] ROWS = {
            "INSERT INTO `content` (`id`, `title`, `type`, `parent`, `param1`, `status`) VALUES (1, 'Stotras', 1, 0, 'x', 1), (2, 'Child', 2, 1, 'y', 1), (3, 'Hidden', 2, 1, 'z', 0);",
            "INSERT INTO `parent_child` (`id`, `parent`, `child`, `status`) VALUES (1, 1, 2, 1);",
            "INSERT INTO `appconfig` VALUES (7, 'theme', 'light', 'dark', 'Colours', 2, 10, 20, 30, 40, 1);",
            "INSERT INTO `category` (`id`, `category`) VALUES (1, 'Stotra');",
            "INSERT INTO `content_category` (`id`, `contentid`, `categoryid`) VALUES (1, 2, 1);"};
    /**
     * Pins the column mapping of the positional appconfig insert: 10 and 20 land in startdate and
     * enddate, the third number 30 in dateupdated and the fourth 40 in datecreated.
     */
    private static final String CONFIG = "AppConfig{id=7, setting='theme', value='light', valuepro='dark', description='Colours', valuetype=2, startdate=10, enddate=20, datecreated=40, dateupdated=30, status=1}";
    /**
     * childcount counts only children with status 1. For id 1 that is content 2 but not the
     * status-0 content 3, giving the 1 that assertMapped expects.
     */
    private static final String CONTENT = "SELECT `c1`.*, (SELECT COUNT(`c`.`id`) FROM `content` `c` WHERE `c`.`parent` = `c1`.`id` AND `c`.`status` = 1) `childcount` FROM `content` `c1` WHERE `c1`.`id` = ?";

    private static void assertMapped(List<Content> contents) {
        assertEquals(1, contents.size());
        assertEquals("Stotras", contents.get(0).title);
        assertEquals("x", contents.get(0).param1);
        assertEquals(1, contents.get(0).type);
        assertEquals(1, contents.get(0).childCount);
    }

    @Test
    public void sqlCipherHelperCreatesTablesAndMapsRows() {
        DatabaseHelper2 database = new DatabaseHelper2(AppDriver.app());
        for (String row : ROWS) assertTrue(row, database.execSql(row));
        // An unknown table makes the helper return false rather than throw.
        assertFalse(database.execSql("INSERT INTO `missing` VALUES (1);"));

        // "1" binds the id placeholder, so exactly the Stotras row comes back.
        assertMapped(database.queryItems(CONTENT, new String[]{"1"}));
        assertEquals(CONFIG, database.queryRows("SELECT * FROM `appconfig`", null).get(0).toString());
        // the queries closed the handle; a later statement reopens it
        assertTrue(database.execSql(ROWS[4].replace("(1,", "(2,")));
    }

    @Test
    public void sqliteHelperCreatesTablesAndMapsRows() {
        DatabaseHelper database = new DatabaseHelper(AppDriver.app());
        for (String row : ROWS) assertTrue(row, database.executeSql(row));
        assertFalse(database.executeSql("INSERT INTO `missing` VALUES (1);"));

        assertMapped(database.queryContents(CONTENT, new String[]{"1"}));
        assertEquals(CONFIG, database.queryAppConfigs("SELECT * FROM `appconfig`", null).get(0).toString());
        // replace() turns "(1, 2, 1)" into "(2, 2, 1)", so the reinsert does not reuse the first
        // content_category id.
        assertTrue(database.executeSql(ROWS[4].replace("(1,", "(2,")));
    }
}
