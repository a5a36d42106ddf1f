/*
 * Implements appsDao with Room over the app_names table, whose rows hold an id, a names string and
 * two int colour columns, colorbg and colorborder. The constructor builds the insert, delete and
 * update adapters and four shared statements once, bound to the database passed in. Each write
 * method binds its arguments and runs its statement inside a transaction that commits only if no
 * exception escapes; shared statements are released afterward so they can be reused. The two read
 * methods run a pooled query, copy each cursor row into a new appDbModel, then close the cursor
 * and release the query. Every method first asserts it is not running inside a suspending
 * transaction.
 */
package com.jalnetor.light;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class appsDao_Impl implements appsDao {
    /**
     * Database that owns every transaction and compiled statement here; all adapters and shared
     * statements below are bound to it.
     */
    private final RoomDatabase __db;

    /**
     * Supplies the insert-or-replace statement for a single model; only insertImage uses it.
     */
    private final EntityInsertionAdapter<appDbModel> __insertionAdapterOfappDbModel;

    private final EntityDeletionOrUpdateAdapter<appDbModel> __deletionAdapterOfappDbModel;

    /**
     * Rewrites all four columns of the row whose id equals the model's id; used by UpdateImage.
     */
    private final EntityDeletionOrUpdateAdapter<appDbModel> __updateAdapterOfappDbModel;

    /**
     * Each SharedSQLiteStatement field holds one compiled statement reused across calls; acquire
     * hands it out and release must follow so the next caller can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAppByPackageName;

    private final SharedSQLiteStatement __preparedStmtOfUpdateImage;

    private final SharedSQLiteStatement __preparedStmtOfUpdateBg;

    private final SharedSQLiteStatement __preparedStmtOfUpdateBorder;

    public appsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfappDbModel = new EntityInsertionAdapter<appDbModel>(__db) {
            @Override
            public String createQuery() {
                // nullif sends an id of 0 as NULL, so a new model with id 0 binds NULL while id 7
                // binds 7; OR REPLACE makes a row that conflicts, such as an existing id 7, be
                // replaced instead of raising an error.
                return "INSERT OR REPLACE INTO `app_names`(`id`,`names`,`colorbg`,`colorborder`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, appDbModel value) {
                stmt.bindLong(1, value.id);
                // A null names is bound as SQL NULL, since bindString does not accept null.
                if (value.names == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.names);
                }
                stmt.bindLong(3, value.colorbg);
                stmt.bindLong(4, value.colorborder);
            }
        };
        this.__deletionAdapterOfappDbModel = new EntityDeletionOrUpdateAdapter<appDbModel>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on id alone; the names and colours of the passed model play no
                // part.
                return "DELETE FROM `app_names` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, appDbModel value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfappDbModel = new EntityDeletionOrUpdateAdapter<appDbModel>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict stop the statement with an exception
                // instead of overwriting another row.
                return "UPDATE OR ABORT `app_names` SET `id` = ?,`names` = ?,`colorbg` = ?,`colorborder` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, appDbModel value) {
                // The id is bound twice: position 1 sets id to its own value and position 5
                // selects the row, so a model whose id is absent from the table changes nothing.
                stmt.bindLong(1, value.id);
                if (value.names == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.names);
                }
                stmt.bindLong(3, value.colorbg);
                stmt.bindLong(4, value.colorborder);
                stmt.bindLong(5, value.id);
            }
        };
        this.__preparedStmtOfDeleteAppByPackageName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIKE treats % and _ in the argument as wildcards, so "com.%" deletes every row
                // whose names starts with "com."; SQLite's LIKE is also case-insensitive for ASCII
                // by default.
                final String _query = "delete from app_names where names like ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateImage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so this sets colorbg on every row of the table.
                final String _query = "UPDATE app_names SET colorbg=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBg = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE app_names SET colorbg = ? WHERE names = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBorder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE app_names SET colorborder = ? WHERE names = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertImage(final appDbModel app_names) {
        // Begin, run, mark successful, then end in finally: an exception skips
        // setTransactionSuccessful, so endTransaction rolls the change back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfappDbModel.insert(app_names);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUser(final appDbModel app_names) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the model's id and runs the DELETE; its count of removed rows is
            // dropped here.
            __deletionAdapterOfappDbModel.handle(app_names);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void UpdateImage(final appDbModel... ap) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All models are updated in one transaction, so if any update throws, none of the
            // earlier ones from this call are kept; an empty array updates nothing and still
            // commits.
            __updateAdapterOfappDbModel.handleMultiple(ap);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAppByPackageName(final String names) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction opens, and released in
        // finally after endTransaction, so it returns for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppByPackageName.acquire();
        int _argIndex = 1;
        if (names == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, names);
        }
        __db.beginTransaction();
        try {
            // The count is the number of rows removed, zero when no names matched the pattern.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAppByPackageName.release(_stmt);
        }
    }

    @Override
    public int updateImage(final String cl) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImage.acquire();
        int _argIndex = 1;
        if (cl == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cl);
        }
        __db.beginTransaction();
        try {
            // With no filter in the statement, the count returned equals the number of rows in the
            // table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateImage.release(_stmt);
        }
    }

    @Override
    public void updateBg(final String name, final int clBg) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBg.acquire();
        int _argIndex = 1;
        // Positions follow the SQL: the colour fills the first placeholder and the name the
        // second; swapping them would compare names against the colour.
        _stmt.bindLong(_argIndex, clBg);
        _argIndex = 2;
        // A null name binds NULL, and names = NULL is never true in SQL, so no row changes.
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        __db.beginTransaction();
        try {
            // The count of changed rows is discarded, so callers cannot tell whether the name
            // existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateBg.release(_stmt);
        }
    }

    @Override
    public void updateBorder(final String name, final int clBorder) {
        __db.assertNotSuspendingTransaction();
        // Same flow as updateBg, but the value is written to colorborder.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBorder.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, clBorder);
        _argIndex = 2;
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateBorder.release(_stmt);
        }
    }

    @Override
    public List<appDbModel> findAppByPackageName(final String names) {
        // Exact comparison, unlike the LIKE used by deleteAppByPackageName; a null argument
        // matches no rows.
        final String _sql = "select * from app_names where names = ?";
        // Takes a pooled query with one argument slot; it is handed back by release in the finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (names == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, names);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // instead of reading a wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
            final int _cursorIndexOfColorbg = CursorUtil.getColumnIndexOrThrow(_cursor, "colorbg");
            final int _cursorIndexOfColorborder = CursorUtil.getColumnIndexOrThrow(_cursor, "colorborder");
            // Capacity is the row count; no matching rows give an empty list, never null.
            final List<appDbModel> _result = new ArrayList<appDbModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final appDbModel _item;
                _item = new appDbModel();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.names = _cursor.getString(_cursorIndexOfNames);
                _item.colorbg = _cursor.getInt(_cursorIndexOfColorbg);
                _item.colorborder = _cursor.getInt(_cursorIndexOfColorborder);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even if mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<appDbModel> loadAllUsers() {
        final String _sql = "select * from app_names";
        // Zero argument slots because the query has no placeholders; without ORDER BY the row
        // order is not specified.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
            final int _cursorIndexOfColorbg = CursorUtil.getColumnIndexOrThrow(_cursor, "colorbg");
            final int _cursorIndexOfColorborder = CursorUtil.getColumnIndexOrThrow(_cursor, "colorborder");
            final List<appDbModel> _result = new ArrayList<appDbModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final appDbModel _item;
                _item = new appDbModel();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.names = _cursor.getString(_cursorIndexOfNames);
                _item.colorbg = _cursor.getInt(_cursorIndexOfColorbg);
                _item.colorborder = _cursor.getInt(_cursorIndexOfColorborder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
