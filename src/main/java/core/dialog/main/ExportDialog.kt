/*
 * A confirm dialog. On confirm it zips the listed page files into the export folder and reports
 * the zip's path; cancel only closes it.
 */
package core.dialog.main

import android.app.Activity
import android.widget.TextView
import app.ui.permission.TripleCallback
import com.bc.scan.shuwan.R
import core.widget.common.Toaster
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Exports the pages of a photo into one zip file named after the photo and [time]. */
class ExportDialog(private val activity: Activity, private val time: Long, private val name: String?) :
    TripleCallback(activity) {

    private var callback: ExportCallback? = null
    /**
     * Set this before the dialog builds its views: the message counts the pages at that point,
     * while the confirm handler reads the list when it is clicked.
     */
    var pages: List<String> = emptyList()

    fun setCallback(callback: ExportCallback) {
        this.callback = callback
    }

    override fun initViews() {
        // Uses the app's external files folder, or internal storage when that is unavailable. With
        // a null name and time 42, the file is scan_42.zip.
        val file = File(File(activity.getExternalFilesDir(null) ?: activity.filesDir, "export").apply { mkdirs() }, "${name ?: "scan"}_$time.zip")
        findViewById<TextView>(R.id.tv_title).text = "导出"
        findViewById<TextView>(R.id.tv_content).text = "将${pages.size}页导出为 ${file.name}"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            try {
                // Entries are named by position and keep the page's extension, so a second page
                // "b.png" becomes page_2.png, and a path with no dot gets jpg.
                ZipOutputStream(file.outputStream()).use { zip ->
                    pages.forEachIndexed { i, page ->
                        zip.putNextEntry(ZipEntry("page_${i + 1}.${page.substringAfterLast('.', "jpg")}"))
                        File(page).inputStream().use { it.copyTo(zip) }
                        zip.closeEntry()
                    }
                }
                callback?.onExported(file.absolutePath)
            } catch (e: Exception) {
                Toaster.show("导出失败")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun getDimAmount(): Float = 0.5f

    interface ExportCallback {
        fun onExported(filePath: String)
    }
}
