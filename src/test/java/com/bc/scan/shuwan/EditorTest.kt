/*
 * Drives the page editor screen under Robolectric: each test builds it from an intent carrying a
 * three-page Photo, then taps buttons, footer entries and dialogs. Results are read back from the
 * page counter, the activity's photo, currentPhoto and selectedPhoto lists, started intents and
 * toasts. The tests cover paging, deletion, reshoot and add, rotate and crop, watermark, text
 * recognition, saving, export and the recognition modes. setUp must run before any helper, because
 * every editor is built from the shared pages list.
 */
package com.bc.scan.shuwan

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.data.repository.FileRepository
import app.db.bean.PhotoDaoBean
import com.data.model.Photo
import com.google.gson.Gson
import com.ixvivio.viewmodel.HistoryViewModel
import com.obvedex.uiskks.photopick.ContentListActivity
import com.obvedex.uiskks.photopick.PhotoPickActivity
import com.ui.widget.PickFooter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipFile

class EditorTest : AppTest() {

    /**
     * Absolute paths of the three page images written in setUp. Only the first two carry a line of
     * text, which is why the recognition test looks for exactly those two lines.
     */
    private lateinit var pages: ArrayList<String>

    @Before
    fun setUp() {
        agree()
        grant()
        // A new list is built for every test, so a test that changes it cannot affect the next
        // one.
        pages = arrayListOf(
            writePage(File(app.filesDir, "p1.png"), "第一行"),
            writePage(File(app.filesDir, "p2.png"), "第二行"),
            writePage(File(app.filesDir, "p3.png"))
        )
    }

    /**
     * Builds and fully sets up the editor. The paths are wrapped in a new ArrayList, so edits made
     * inside the activity never reach pages and comparisons against pages stay meaningful. mode
     * and contentType default to 0, and mode 11 makes the activity finish at once, as the first
     * test checks.
     */
    private fun editor(mode: Int = 0, contentType: Int = 0) = Robolectric.buildActivity(PhotoPickActivity::class.java,
        Intent(app, PhotoPickActivity::class.java).putExtra("photos", Photo(ArrayList(pages), contentType, "扫描件", "", 0, 1L))
            .putExtra("photoMode", mode).putExtra("contentType", contentType)).setup().get()

    private fun PhotoPickActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Picks the footer child by the action's position in the list: action 3 clicks child 0, action
     * 1 clicks child 1 and action 7 clicks child 2.
     */
    private fun PhotoPickActivity.footer(action: Int) =
        findViewById<PickFooter>(R.id.imgs_footer).getChildAt(listOf(3, 1, 7).indexOf(action)).performClick()

    /**
     * The counter reads "current/total" counted from 1, and "0/0" once no pages remain.
     */
    private fun PhotoPickActivity.number() = findViewById<TextView>(R.id.tv_photo_number).text.toString()

    private fun PhotoPickActivity.pager() = findViewById<ViewPager2>(R.id.imgs_viewpager)

    @Test
    fun pagesShowTheirNumberAndTheFooterMoves() {
        val activity = editor()
        assertEquals("1/3", activity.number())
        // Footer action 7 moves the pager forward one page, from item 0 to item 1.
        activity.footer(7)
        assertEquals(1, activity.pager().currentItem)
        assertEquals("2/3", activity.number())
        // Footer action 3 moves back one page.
        activity.footer(3)
        assertEquals("1/3", activity.number())
        // With mode 11 the editor finishes during setup.
        assertTrue(editor(mode = 11).isFinishing)
    }

    @Test
    fun deletingAPageRemovesItFromEverySetAndTheLastCloses() {
        val activity = editor()
        // Gives currentPhoto its own list with the same paths, so the test can check that a delete
        // removes the page from both lists.
        activity.currentPhoto = activity.photo!!.copy(imagePaths = ArrayList(pages))
        // Deleting page 1 of 3 leaves p2 and p3 in their order, and the counter becomes 1/2.
        activity.tap(R.id.tv_delete_page)
        assertEquals(listOf("p2.png", "p3.png"), activity.photo!!.imagePaths.map { File(it).name })
        assertEquals(2, activity.currentPhoto!!.imagePaths.size)
        assertEquals("1/2", activity.number())
        // Two more deletes empty the list; the counter drops to 0/0 and the editor finishes.
        activity.tap(R.id.tv_delete_page)
        activity.tap(R.id.tv_delete_page)
        assertEquals("0/0", activity.number())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deletingAMiddlePageNumbersThePageNowShown() {
        val activity = editor()
        // Appending a copy of the first path makes four pages. After moving to page 2 and deleting
        // it, the former third page is shown and numbered 2 of 3.
        activity.photo!!.imagePaths.add(pages[0])
        activity.footer(7)
        activity.tap(R.id.tv_delete_page)
        assertEquals("2/3", activity.number())
    }

    @Test
    fun reshootReplacesThePageAndAddAppends() {
        val activity = editor()
        // The image the simulated picker result hands back.
        val shot = writePage(File(app.filesDir, "shot.png"))
        activity.footer(7)
        // Reshoot first asks for confirmation; the picker is started only after the dialog's
        // confirm button is pressed.
        activity.tap(R.id.tv_reshoot)
        dialog().findViewById<View>(R.id.tv_sure).performClick()
        val reshoot = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ContentListActivity::class.java.name, reshoot.intent.component!!.className)
        // The picker is opened for a result with request code 600 and isagin 1, and the returned
        // intent echoes that flag back.
        assertEquals(600, reshoot.requestCode)
        assertEquals(1, reshoot.intent.getIntExtra("isagin", 0))
        // A result of 701 with isagin 1 replaces the current page, index 1, with the shot, so the
        // list keeps its three entries.
        shadowOf(activity).receiveResult(reshoot.intent, 701, Intent().putExtra("isagin", 1)
            .putExtra("photos", Photo(arrayListOf(shot), 0, "", "", 0, 0)))
        assertEquals(listOf(pages[0], shot, pages[2]), activity.photo!!.imagePaths)
        activity.tap(R.id.tv_add)
        val add = shadowOf(activity).nextStartedActivityForResult
        assertEquals(2, add.intent.getIntExtra("isagin", 0))
        // The add limit of 17 equals 20 minus the three pages already present.
        assertEquals(17, add.intent.getIntExtra("isSelectorqNumber", 0))
        // A result with isagin 2 appends the shot instead, giving four pages while the counter
        // stays on page 2.
        shadowOf(activity).receiveResult(add.intent, 701, Intent().putExtra("isagin", 2)
            .putExtra("photos", Photo(arrayListOf(shot), 0, "", "", 0, 0)))
        assertEquals(4, activity.photo!!.imagePaths.size)
        assertEquals("2/4", activity.number())
    }

    @Test
    fun addingIsRefusedAtTwentyPages() {
        val activity = editor()
        // Seventeen extra paths plus the original three make 20. At that count, add starts nothing
        // and shows the refusal toast.
        activity.photo!!.imagePaths.addAll(List(17) { pages[0] })
        activity.tap(R.id.tv_add)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals("当前已有20张图片，不可继续添加", toast())
    }

    @Test
    fun rotateAndCropSaveNewPages() {
        val activity = editor()
        // Rotate writes a new PNG and puts its path in the current slot; the original file is left
        // in place.
        activity.tap(R.id.tv_rotate)
        val rotated = activity.photo!!.imagePaths[0]
        assertTrue(rotated.endsWith(".png") && rotated != pages[0] && File(rotated).exists())
        activity.tap(R.id.tv_crop)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.crop_view).visibility)
        // Confirming the crop saves another new file into both photo and selectedPhoto, then hides
        // the crop view.
        activity.tap(R.id.tv_crop_ok)
        val cropped = activity.photo!!.imagePaths[0]
        assertTrue(cropped != rotated && File(cropped).exists())
        assertEquals(cropped, activity.selectedPhoto!!.imagePaths[0])
        assertEquals(View.GONE, activity.findViewById<View>(R.id.crop_view).visibility)
    }

    @Test
    fun finishingACropThatWasNeverStartedKeepsThePage() {
        val activity = editor()
        // Confirming without opening the crop view leaves the page path unchanged.
        activity.tap(R.id.tv_crop_ok)
        assertEquals(pages[0], activity.photo!!.imagePaths[0])
    }

    /**
     * Opens the watermark dialog, types the text and confirms it. Both watermark runs in the next
     * test use this.
     */
    private fun watermark(activity: PhotoPickActivity, text: String) {
        activity.tap(R.id.tv_watermark)
        dialog().findViewById<EditText>(R.id.et_input).setText(text)
        dialog().findViewById<View>(R.id.tv_sure).performClick()
    }

    @Test
    fun watermarkMarksEveryPageAndEmptyTextRestores() {
        val activity = editor()
        watermark(activity, "仅供备案")
        // Watermarking finishes asynchronously. The wait ends when the fold dialog is no longer
        // added and every path in currentPhoto differs from the originals, meaning each page was
        // rewritten.
        waitFor { activity.foldDialog?.isAdded == false && activity.currentPhoto!!.imagePaths.none { it in pages } }
        assertEquals(3, activity.currentPhoto!!.imagePaths.size)
        assertTrue(activity.currentPhoto!!.imagePaths.all { File(it).exists() })
        // Empty text clears currentPhoto, and photo keeps the original paths; this is how the
        // watermark is undone.
        watermark(activity, "")
        assertNull(activity.currentPhoto)
        assertEquals(pages, activity.photo!!.imagePaths)
        // With the third page's file gone, a new editor's watermark run must still remove its fold
        // dialog.
        File(pages[2]).delete()
        val failing = editor()
        watermark(failing, "仅供备案")
        waitFor { failing.foldDialog?.isAdded == false }
    }

    @Test
    fun ocrShowsEveryPagesTextAndCopyTakesIt() {
        val activity = editor()
        activity.tap(R.id.tv_ocr)
        // Recognition runs once per page; the wait ends once three results exist.
        waitFor { activity.ocrResults?.size == 3 }
        val text = activity.findViewById<TextView>(R.id.tv_result).text.toString()
        assertTrue(text.contains("第一行") && text.contains("第二行"))
        // Copy places photo.text on the clipboard and shows the success toast.
        activity.tap(R.id.tv_copy)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(activity.photo!!.text, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", toast())
    }

    @Test
    fun saveInsertsOneRecordWithThePages() {
        val activity = editor()
        // Footer action 1 saves one record. The record takes the photo's title as its name and
        // stores images as a JSON array of quoted paths, such as ["…p1.png","…p2.png","…p3.png"].
        activity.footer(1)
        waitFor { toast() == "保存成功" }
        val saved = runBlocking { FileRepository(HistoryViewModel()).fetchFileList() }.single()
        assertEquals("扫描件", saved.name)
        assertEquals(pages.map { "\"$it\"" }.joinToString(",", "[", "]"), saved.images)
    }

    @Test
    fun aSavedFileOpensByItsId() {
        // Inserts a record directly, then opens the editor with only the "q" extra holding its id
        // as text. The pages are loaded from the database, so the counter reaches 1/3 only after
        // that load.
        val id = runBlocking { FileRepository(HistoryViewModel()).insertPhoto(PhotoDaoBean().apply { name = "旧件"; images = Gson().toJson(pages) }) }
        val activity = Robolectric.buildActivity(PhotoPickActivity::class.java,
            Intent(app, PhotoPickActivity::class.java).putExtra("q", id.toString())).setup().get()
        waitFor { activity.number() == "1/3" }
        assertEquals(pages, activity.photo!!.imagePaths)
    }

    @Test
    fun readyPickingReturnsThePhotosInstead() {
        val activity = editor()
        // Once tv_ready has been tapped, footer action 1 no longer saves. It sets result 1009 with
        // the pages in the "photos" extra and finishes.
        activity.tap(R.id.tv_ready)
        activity.footer(1)
        assertEquals(1009, shadowOf(activity).resultCode)
        assertEquals(pages, shadowOf(activity).resultIntent.getParcelableExtra<Photo>("photos")!!.imagePaths)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exportWritesOneFileAndSharesIt() {
        val activity = editor()
        activity.tap(R.id.tv_export)
        // After confirmation, export writes a single zip with one entry per page into the export
        // folder, then starts a chooser to share it.
        dialog().findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("导出成功!", toast())
        val share = started(activity)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val zip = File(activity.getExternalFilesDir(null), "export").listFiles()!!.single()
        assertEquals(3, ZipFile(zip).size())
    }

    /**
     * Recognition starts from a tap on the first item of the pager's inner RecyclerView. The
     * progress dialog must be added at once and removed when the work ends.
     */
    private fun recognise(activity: PhotoPickActivity) {
        val list = activity.pager().getChildAt(0) as RecyclerView
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(activity.progressDialog!!.isAdded)
        waitFor { activity.progressDialog?.isAdded == false }
    }

    @Test
    fun recognitionModesShowWhatComesBack() {
        val restore = editor(mode = 7)
        recognise(restore)
        // Mode 7 shows a result with an "image" key, and mode 8 one with "words_result".
        assertTrue(restore.findViewById<TextView>(R.id.tv_result).text.contains("\"image\""))
        val licence = editor(mode = 8)
        recognise(licence)
        assertTrue(licence.findViewById<TextView>(R.id.tv_result).text.contains("\"words_result\""))
    }

    @Test
    fun aFailedRecognitionClosesTheDialogToo() {
        // Sets the key property to a bad value so the request fails. The finally block restores
        // the value the other tests expect.
        System.setProperty("keys.baidu_sk", "wrong")
        try {
            val activity = editor(mode = 3)
            recognise(activity)
            // A failed request leaves the result view empty, and recognise still requires the
            // dialog to close.
            assertEquals("", activity.findViewById<TextView>(R.id.tv_result).text.toString())
            // With the first page file deleted, a mode 7 run must still open and then close its
            // progress dialog.
            File(pages[0]).delete()
            recognise(editor(mode = 7))
        } finally {
            System.setProperty("keys.baidu_sk", "test-sk")
        }
    }
}
