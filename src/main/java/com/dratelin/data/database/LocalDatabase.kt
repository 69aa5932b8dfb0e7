package com.dratelin.data.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's local database. Each table keeps records as JSON by id; a table is created the first
 * time it is used.
 */
class LocalDatabase(context: Context) :
    SQLiteOpenHelper(context.applicationContext, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) = Unit

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    private fun table(name: String): SQLiteDatabase = writableDatabase.apply {
        execSQL("CREATE TABLE IF NOT EXISTS $name (id TEXT PRIMARY KEY, json TEXT NOT NULL)")
    }

    /** Stores [json] under [id], replacing what was stored there. */
    @Synchronized
    fun insert(tableName: String, id: String, json: String) {
        val values = ContentValues().apply {
            put("id", id)
            put("json", json)
        }
        table(tableName).insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Every record of the table, in the order they were first stored. */
    @Synchronized
    fun getAll(tableName: String): List<String> =
        table(tableName).query(tableName, arrayOf("json"), null, null, null, null, "rowid").use { cursor ->
            List(cursor.count) {
                cursor.moveToNext()
                cursor.getString(0)
            }
        }

    /** Removes the record stored under [id]. */
    @Synchronized
    fun delete(tableName: String, id: String) {
        table(tableName).delete(tableName, "id = ?", arrayOf(id))
    }

    @Synchronized
    fun deleteAll(tableName: String) {
        table(tableName).delete(tableName, null, null)
    }

    companion object {
        private const val NAME = "dratelin.db"
        private const val VERSION = 1
    }
}
