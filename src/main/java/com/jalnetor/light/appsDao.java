/*
 * Room data-access methods for the app_names table: insert, lookup, delete and colour updates,
 * most of them keyed by the names column.
 */
package com.jalnetor.light;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface appsDao {

        /**
         * REPLACE removes any row that clashes on the primary key or the unique index and inserts
         * this one in its place.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertImage(appDbModel appmodel);

        @Query("select * from app_names")
        List<appDbModel> loadAllUsers();

        @Query("select * from app_names where names = :name")
        List<appDbModel> findAppByPackageName(String name);

        /**
         * Uses LIKE, so % and _ in name act as wildcards and can delete several rows. The method
         * returns the number of rows removed.
         */
        @Query("delete from app_names where names like :name")
        int deleteAppByPackageName(String name);

        @Update
        void UpdateImage(appDbModel... appmodel);

        /**
         * Updates every row whose names value matches exactly. Nothing happens if there is no
         * match.
         */
        @Query("UPDATE app_names SET colorbg = :colorbac WHERE names = :pName")
        void updateBg(String pName, int colorbac);

        @Query("UPDATE app_names SET colorborder = :colorBorder WHERE names = :pName")
        void updateBorder(String pName, int colorBorder);

        /**
         * There is no WHERE clause, so colorbg is set on every row. The method returns the number
         * of rows changed.
         */
        @Query("UPDATE app_names SET colorbg=:colorbg")
        int updateImage(String colorbg);

        @Delete
        void deleteUser(appDbModel appDbModel);


}
