/*
 * Stores PhotoDaoBean records in the photo table of a SQLite file and reads them back. Each call
 * runs its database work on the IO dispatcher, so callers can suspend from the main thread. Every
 * call fetches the writable database again through Helper, which keeps one open helper per
 * context. values maps a bean to the table's columns and read maps a row back. values never writes
 * id, so the table assigns it. bucketName, sortKey and the two list flags are not saved, and they
 * come back at their defaults.
 */
package app.data.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.ViewModel
import app.db.bean.PhotoDaoBean
import com.launcher.host.LaunchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The saved files of [owner], in one SQLite table. */
class FileRepository(private val owner: ViewModel) {

    /**
     * This is a getter, not a stored field: each access asks Helper again, and a context object
     * different from the last makes Helper build a new helper.
     */
    private val db: SQLiteDatabase
        get() = Helper.get(LaunchActivity.instance).writableDatabase

    /** Inserts the record and returns its row id. */
    suspend fun insertPhoto(bean: PhotoDaoBean): Long = withContext(Dispatchers.IO) {
        // insert returns the new row id, or -1 when the insert fails. Either value is narrowed
        // with toInt and written into bean.id, so row 5 gives the bean id 5.
        db.insert(TABLE, null, values(bean)).also { bean.id = it.toInt() }
    }

    /** Every record, newest first. */
    suspend fun fetchFileList(): List<PhotoDaoBean> = withContext(Dispatchers.IO) {
        // Reads rows until moveToNext is false, so an empty table gives an empty list. The largest
        // time comes first, and use closes the cursor even when read throws.
        db.query(TABLE, null, null, null, null, null, "time DESC").use { c -> generateSequence { if (c.moveToNext()) read(c) else null }.toList() }
    }

    suspend fun loadFile(id: Int): PhotoDaoBean? = withContext(Dispatchers.IO) {
        // The id goes in as a bound argument rather than being joined into the SQL. Only the first
        // matching row is read, and no match gives null.
        db.query(TABLE, null, "id = ?", arrayOf(id.toString()), null, null, null).use { c -> if (c.moveToFirst()) read(c) else null }
    }

    suspend fun updatePhoto(bean: PhotoDaoBean): Int = withContext(Dispatchers.IO) {
        // Matches on bean.id and rewrites every saved column except id. Returns the number of rows
        // changed, which is 0 when no row has that id.
        db.update(TABLE, values(bean), "id = ?", arrayOf(bean.id.toString()))
    }

    suspend fun deleteFile(bean: PhotoDaoBean): Int = withContext(Dispatchers.IO) {
        // Returns how many rows were removed, 0 when bean.id matches none. The bean object itself
        // is left unchanged.
        db.delete(TABLE, "id = ?", arrayOf(bean.id.toString()))
    }

    private fun values(bean: PhotoDaoBean) = ContentValues().apply {
        put("name", bean.name)
        put("time", bean.time)
        put("type", bean.type)
        put("count", bean.count)
        // The flag column is an integer, so flag is saved as 1 or 0, and read turns only 1 back
        // into true.
        put("flag", if (bean.flag) 1 else 0)
        put("text", bean.text)
        put("images", bean.images)
        put("children", bean.children)
        put("path", bean.path)
    }

    /**
     * getColumnIndexOrThrow throws when a column is absent, so the table must keep all ten columns
     * under these names.
     */
    private fun read(c: Cursor) = PhotoDaoBean().apply {
        id = c.getInt(c.getColumnIndexOrThrow("id"))
        name = c.getString(c.getColumnIndexOrThrow("name"))
        time = c.getLong(c.getColumnIndexOrThrow("time"))
        type = c.getInt(c.getColumnIndexOrThrow("type"))
        count = c.getInt(c.getColumnIndexOrThrow("count"))
        flag = c.getInt(c.getColumnIndexOrThrow("flag")) == 1
        text = c.getString(c.getColumnIndexOrThrow("text"))
        images = c.getString(c.getColumnIndexOrThrow("images"))
        children = c.getString(c.getColumnIndexOrThrow("children"))
        path = c.getString(c.getColumnIndexOrThrow("path"))
    }

    /**
     * Version 1 of photos.db: onCreate builds the photo table the first time the file is opened,
     * with id assigned by AUTOINCREMENT.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "photos.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER, type INTEGER, " +
                "count INTEGER, flag INTEGER, text TEXT, images TEXT, children TEXT, path TEXT)"
        )

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        companion object {
            private var helper: Helper? = null
            private var context: Context? = null

            @Synchronized
            fun get(context: Context): Helper {
                // A new helper is made on the first call and whenever the context differs by
                // identity. @Synchronized keeps two threads from each making one at the same time.
                if (helper == null || this.context !== context) {
                    helper = Helper(context)
                    this.context = context
                }
                return helper!!
            }
        }
    }

    companion object {
        private const val TABLE = "photo"
    }
}
