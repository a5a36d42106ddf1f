/*
 * Runs appsDao against the database that AppDatabase.getDatabase opens on Robolectric's
 * application, opening it before each test and closing it after. The tests cover insert, lookup by
 * name, changes to one colour column, whole-row update and delete. Two rules follow from the DAO's
 * SQL: an insert on a taken id replaces that row, and deleteAppByPackageName matches its argument
 * as a LIKE pattern.
 */
package com.jalnetor.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private AppDatabase database;
    private appsDao dao;

    @Before
    public void open() {
        database = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        dao = database.appsDao();
    }

    @After
    public void close() {
        database.close();
    }

    private static appDbModel app(long id, String name, int colorbg, int colorborder) {
        appDbModel model = new appDbModel();
        model.id = id;
        model.names = name;
        model.colorbg = colorbg;
        model.colorborder = colorborder;
        return model;
    }

    @Test
    public void storeKeepsColoursPerApp() {
        // An id of 0 lets autoincrement choose the id, so both rows go in with distinct ids.
        dao.insertImage(app(0, "com.example.mail", 1, 2));
        dao.insertImage(app(0, "com.example.chat", 3, 4));
        assertEquals(2, dao.loadAllUsers().size());

        List<appDbModel> mail = dao.findAppByPackageName("com.example.mail");
        assertEquals(1, mail.size());
        assertEquals(1, mail.get(0).colorbg);

        dao.updateBg("com.example.mail", 10);
        dao.updateBorder("com.example.mail", 20);
        appDbModel updated = dao.findAppByPackageName("com.example.mail").get(0);
        assertEquals(10, updated.colorbg);
        assertEquals(20, updated.colorborder);

        updated.colorbg = 30;
        dao.UpdateImage(updated);
        assertEquals(30, dao.findAppByPackageName("com.example.mail").get(0).colorbg);

        // The return value counts the deleted rows: one for the chat row.
        assertEquals(1, dao.deleteAppByPackageName("com.example.chat"));
        // deleteUser matches on the primary key, which updated carries because it was loaded from
        // the table.
        dao.deleteUser(updated);
        assertTrue(dao.loadAllUsers().isEmpty());
    }

    @Test
    public void insertOnATakenIdReplacesTheRow() {
        // Both rows carry id 7. The second insert replaces the first instead of failing, so only
        // the chat row remains.
        dao.insertImage(app(7, "com.example.mail", 1, 2));
        dao.insertImage(app(7, "com.example.chat", 3, 4));
        List<appDbModel> all = dao.loadAllUsers();
        assertEquals(1, all.size());
        assertEquals("com.example.chat", all.get(0).names);
    }

    @Test
    public void deleteByNameMatchesLikeAndUpdateImageCountsEveryRow() {
        dao.insertImage(app(0, "com.example.mail", 1, 2));
        dao.insertImage(app(0, "COM.EXAMPLE.chat", 3, 4));
        dao.insertImage(app(0, "org.other", 5, 6));

        // updateImage takes a string but is expected to set colorbg to 42 in all three rows and to
        // return 3, one for each row, whatever the row's name.
        assertEquals(3, dao.updateImage("42"));
        for (appDbModel model : dao.loadAllUsers()) {
            assertEquals(42, model.colorbg);
        }
        // The % wildcard and SQLite's ASCII case-insensitive LIKE make "COM.EXAMPLE.chat" match
        // along with "com.example.mail", so 2 rows go and org.other stays.
        assertEquals(2, dao.deleteAppByPackageName("com.example.%"));
        assertEquals("org.other", dao.loadAllUsers().get(0).names);
    }
}
