package com.jalnetor.light;

/**
 * Named by appDbModel's @TypeConverters. Every column of appDbModel is a type that Room stores as
 * it is, so nothing converts through this class.
 */
public class ConvertUtils {
}
