/*
 * Room table app_names, with one row per entry holding a name, a background colour and a border
 * colour.
 */
package com.jalnetor.light;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(
        tableName = "app_names",
        indices = {@Index(value = {"id","names","colorbg","colorborder"},
                unique = true)}
)
@TypeConverters(ConvertUtils.class)
public class appDbModel {
    @NonNull
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "names")
    public String names;
    @ColumnInfo(name = "colorbg")
    public int colorbg;
    @ColumnInfo(name = "colorborder")
    public int colorborder;
}
