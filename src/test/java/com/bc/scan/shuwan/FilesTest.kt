/*
 * Tests the saved-files tab, the page chooser and the scan view model against a real repository.
 * Records are PhotoDaoBean objects whose images and children fields hold Gson JSON; they are
 * inserted through FileRepository and read back with fetchFileList after each UI action. The files
 * tab is reached by building MainActivity and switching to tab 2, and list rows are laid out
 * before any row view is clicked. Deletes made in PhotoChooseActivity, whether opened from the
 * fragment's intent or from item, level and cp extras, must rewrite the stored parent row.
 */
package com.bc.scan.shuwan

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.FileRepository
import app.db.bean.PhotoDaoBean
import com.app.ui.MainActivity
import com.google.gson.Gson
import com.ixvivio.viewmodel.HistoryViewModel
import com.lanbetec.ui.photo.PhotoChooseActivity
import com.obvedex.uiskks.about.PhotoListFragment
import com.solmevio.ui.about.ByNameComparator
import com.solmevio.ui.about.ByPathComparator
import com.solmevio.ui.about.ByTitleComparator
import com.widget.dialog.FoldActionDialog
import common.util.helper.KeyValueStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

class FilesTest : AppTest() {

    /**
     * Created lazily on first use inside a test; save and stored share this one instance.
     */
    private val repository by lazy { FileRepository(HistoryViewModel()) }

    /**
     * Builds an unsaved record. By default it has one page path made from its name. Children, when
     * given, are turned into JSON text, so a whole folder tree lives as a string inside one stored
     * row; with no children the field stays null.
     */
    private fun record(name: String, time: Long, pages: List<String> = listOf("/$name.png"), children: List<PhotoDaoBean>? = null) =
        PhotoDaoBean().apply {
            this.name = name
            this.time = time
            images = Gson().toJson(pages)
            this.children = children?.let { Gson().toJson(it) }
        }

    /**
     * Returns the same bean after the insert has finished, so a test can hand it straight to the
     * chooser.
     */
    private fun save(bean: PhotoDaoBean) = bean.also { runBlocking { repository.insertPhoto(it) } }

    private fun stored() = runBlocking { repository.fetchFileList() }

    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Builds a new MainActivity on every call and keeps its controller for pause and resume. The
     * files fragment must be the only fragment in the manager, and the helper returns only after
     * the adapter holds the expected count.
     */
    private fun filesTab(count: Int): PhotoListFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().showTab(2)
        val fragment = controller.get().supportFragmentManager.fragments.single() as PhotoListFragment
        waitFor { fragment.adapter.itemCount == count }
        return fragment
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out, so the list is first
     * given a 480×2000 layout. An id of 0 returns the row itself; any other id returns that child
     * view of the row.
     */
    private fun PhotoListFragment.item(position: Int, id: Int): View {
        val list = requireView().findViewById<RecyclerView>(R.id.ry_files)
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById(id) }
    }

    private fun PhotoListFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    private fun confirm() {
        // Lets pending work settle so the confirm dialog is showing before its button is looked
        // up.
        idle()
        dialog().findViewById<View>(R.id.tv_sure).performClick()
        waitFor { true }
    }

    @Test
    fun listsNewestFirstAndReloadsWhenAsked() {
        save(record("old", 1))
        save(record("new", 2))
        val fragment = filesTab(2)
        // Newest first: the record with time 2 comes before the one with time 1.
        assertEquals(listOf("new", "old"), fragment.currentDatas!!.map { it.name })
        save(record("newest", 3))
        // With isrefresh set, a pause and resume reloads the list, which now has three rows. The
        // flag then reads back as the string "false".
        KeyValueStore.put("isrefresh", true)
        controller.pause().resume()
        waitFor { fragment.adapter.itemCount == 3 }
        assertEquals("false", KeyValueStore.get("isrefresh"))
    }

    @Test
    fun selectingSwitchesTheBarsAndPreviewShowsTheImages() {
        // Real image files are written so the preview has bitmaps to load: two pages for a and one
        // for b.
        save(record("a", 1, listOf("a1.png", "a2.png").map { writePage(java.io.File(app.filesDir, it)) }))
        save(record("b", 2, listOf(writePage(java.io.File(app.filesDir, "b.png")))))
        val fragment = filesTab(2)
        // Newest first puts a at index 1. Selecting it swaps the top bar for the file bar and
        // shows the bottom actions. Rename is offered while exactly one row is selected.
        fragment.item(1, R.id.flo_select).performClick()
        assertTrue(fragment.shown(R.id.ly_buttom_action) && fragment.shown(R.id.ly_top_file) && !fragment.shown(R.id.ly_top))
        assertTrue(fragment.shown(R.id.tv_rename))
        // Selecting a second row hides rename.
        fragment.item(0, R.id.flo_select).performClick()
        assertTrue(!fragment.shown(R.id.tv_rename))
        fragment.requireView().findViewById<View>(R.id.tv_upload).performClick()
        // Walks the dialog's views level by level. Each step takes the children of every ViewGroup
        // in the previous level and stops when a level is empty; flattening the levels then
        // collects every ImageView.
        val images = ((dialog() as Dialog).window!!.decorView as ViewGroup).let { root ->
            generateSequence(listOf<View>(root)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
                .flatten().filterIsInstance<ImageView>().toList()
        }
        // Images follow list order, b first and then a's two pages, each tagged with its file
        // name.
        assertEquals(listOf("b.png", "a1.png", "a2.png"), images.map { it.contentDescription.toString() })
        waitFor { images.all { it.width > 0 && it.drawable != null } }
        // Opening the preview also leaves selection mode and clears every isSelected flag.
        assertTrue(fragment.shown(R.id.ly_top) && !fragment.shown(R.id.ly_buttom_action))
        assertTrue(fragment.currentDatas!!.none { it.isSelected })
        // Selecting and then deselecting the same row returns to the normal bars.
        fragment.item(0, R.id.flo_select).performClick()
        fragment.item(0, R.id.flo_select).performClick()
        assertTrue(fragment.shown(R.id.ly_top) && !fragment.shown(R.id.ly_buttom_action))
    }

    @Test
    fun deleteRemovesTheSelectedButNotTheDisabled() {
        save(record("keep", 1))
        save(record("locked", 2))
        save(record("gone", 3))
        val fragment = filesTab(3)
        // Newest first gives gone, locked, keep. Row 1 is marked disabled, so selecting rows 0 and
        // 1 and deleting removes only gone.
        fragment.currentDatas!![1].isDisabled = true
        fragment.item(0, R.id.flo_select).performClick()
        fragment.item(1, R.id.flo_select).performClick()
        fragment.requireView().findViewById<View>(R.id.tv_delete).performClick()
        confirm()
        waitFor { stored().size == 2 }
        // The remaining rows come back newest first.
        assertEquals(listOf("locked", "keep"), stored().map { it.name })
        assertEquals(2, fragment.adapter.itemCount)
    }

    @Test
    fun deleteInsideFoldersRewritesTheParent() {
        // The single stored row holds c1 and a subfolder sub, and sub holds g1 and g2, all inside
        // its children JSON.
        val grandchildren = listOf(record("g1", 0), record("g2", 0))
        save(record("folder", 1, emptyList(), listOf(record("c1", 0), record("sub", 0, emptyList(), grandchildren))))
        val fragment = filesTab(1)
        // Tapping the folder row lists its children. Tapping sub, at index 1, goes one level
        // deeper and sets actionType to 2.
        fragment.item(0, 0).performClick()
        assertEquals(listOf("c1", "sub"), fragment.currentDatas!!.map { it.name })
        fragment.item(1, 0).performClick()
        assertEquals(2, fragment.actionType)
        fragment.item(0, R.id.flo_select).performClick()
        fragment.requireView().findViewById<View>(R.id.tv_delete).performClick()
        confirm()
        // Deleting g1 inside sub must rewrite the children string of the top-level row.
        waitFor { stored().single().children!!.contains("g1").not() }
        // The title tap goes back to the folder's level, where row 0 is c1, so the next delete
        // removes c1 and leaves sub with g2.
        fragment.requireView().findViewById<View>(R.id.tv_fold_title).performClick()
        fragment.item(0, R.id.flo_select).performClick()
        fragment.requireView().findViewById<View>(R.id.tv_delete).performClick()
        confirm()
        waitFor { stored().single().children!!.contains("c1").not() }
        assertTrue(stored().single().children!!.contains("g2"))
    }

    @Test
    fun aFolderShowsAndWritesWhatTheChooserSaved() {
        // c1 has two pages, so one page can be removed from a nested entry.
        save(record("folder", 1, emptyList(), listOf(record("c1", 0, listOf("/c1.png", "/c1b.png")), record("c2", 0))))
        val fragment = filesTab(1)
        fragment.item(0, 0).performClick()
        fragment.item(0, 0).performClick()
        // Opening the folder and then c1 starts the chooser; the test builds that chooser from the
        // started intent.
        val activity = Robolectric.buildActivity(PhotoChooseActivity::class.java, started(controller.get())).setup().get()
        activity.findViewById<View>(R.id.tv_right).performClick()
        activity.tapPage(1)
        activity.findViewById<View>(R.id.tv_delete).performClick()
        // Deleting the second page in batch mode removes c1b.png from the stored children.
        waitFor { !stored().single().children!!.contains("c1b.png") }
        controller.pause().resume()
        // After resume, the fragment's data no longer contains the deleted page.
        waitFor { !Gson().toJson(fragment.currentDatas).contains("c1b.png") }
        menu(fragment, 1, "重命名")
        dialog().findViewById<EditText>(R.id.et_input).setText("renamed")
        confirm()
        // The rename writes children again from the reloaded data, so c1b.png must not come back.
        waitFor { stored().single().children!!.contains("renamed") }
        assertTrue(!stored().single().children!!.contains("c1b.png"))
    }

    /**
     * Clicks the row's more button, finds the menu dialog by its tag, and clicks the one option
     * whose text equals action. single throws when no option, or more than one, matches.
     */
    private fun menu(fragment: PhotoListFragment, position: Int, action: String) {
        fragment.item(position, R.id.iv_more_fold).performClick()
        val menu = fragment.childFragmentManager.findFragmentByTag("moreFoldDialog") as FoldActionDialog
        val options = menu.requireView() as ViewGroup
        (0 until options.childCount).map { options.getChildAt(it) as TextView }.single { it.text == action }.performClick()
    }

    @Test
    fun folderMenuRenamesAndDeletes() {
        save(record("a", 1))
        save(record("folder", 2, emptyList(), listOf(record("c1", 0), record("c2", 0))))
        val fragment = filesTab(2)
        // folder, with time 2, is listed above a, with time 1, so position 1 is a. It is renamed,
        // then deleted, leaving only the folder.
        menu(fragment, 1, "重命名")
        dialog().findViewById<EditText>(R.id.et_input).setText("renamed")
        confirm()
        waitFor { stored().any { it.name == "renamed" } }
        menu(fragment, 1, "删除")
        confirm()
        waitFor { stored().size == 1 && fragment.adapter.itemCount == 1 }
        // Inside the folder, deleting row 0 through the menu removes c1 and keeps c2.
        fragment.item(0, 0).performClick()
        menu(fragment, 0, "删除")
        confirm()
        waitFor { stored().single().children!!.contains("c1").not() }
        assertTrue(stored().single().children!!.contains("c2"))
    }

    @Test
    fun comparatorsOrderByTheirFieldWithNullsFirst() {
        // Each bean gets the same value, or null, in all three fields, so every comparator should
        // give null first and then a before b.
        val beans = listOf("b", null, "a").map { v -> PhotoDaoBean().apply { bucketName = v; sortKey = v; path = v?.let { "/x/../$it" } } }
        assertEquals(listOf(null, "a", "b"), beans.sortedWith(ByNameComparator()).map { it.bucketName })
        assertEquals(listOf(null, "a", "b"), beans.sortedWith(ByTitleComparator()).map { it.sortKey })
        assertEquals(listOf(null, "/x/../a", "/x/../b"), beans.sortedWith(ByPathComparator()).map { it.path })
    }

    /**
     * Starts the chooser directly. Level 0 works on the record's own pages; level 1 with cp 0
     * works on the first entry of its children, as the nested test shows.
     */
    private fun chooser(item: PhotoDaoBean, level: Int = 0, cp: Int = 0) = Robolectric.buildActivity(PhotoChooseActivity::class.java,
        Intent(app, PhotoChooseActivity::class.java).putExtra("item", item).putExtra("level", level).putExtra("cp", cp)).setup().get()

    /**
     * Uses the same layout step as item, so view holders exist before a page is tapped.
     */
    private fun PhotoChooseActivity.tapPage(position: Int) {
        val list = findViewById<RecyclerView>(R.id.ry_photo_choose)
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun PhotoChooseActivity.title() = findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun batchModeChoosesPagesAndDeletesThem() {
        val item = save(record("doc", 1, listOf("/p1.png", "/p2.png", "/p3.png")))
        val activity = chooser(item)
        // Batch mode starts with nothing selected and turns the right button into select-all.
        activity.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("已选择0项", activity.title())
        assertEquals("全选", activity.findViewById<TextView>(R.id.tv_right).text.toString())
        // Tapping a page toggles it: the title count goes up to 1, then back to 0.
        activity.tapPage(0)
        assertEquals("已选择图片1张", activity.title())
        activity.tapPage(0)
        assertEquals("已选择图片0张", activity.title())
        activity.tapPage(1)
        activity.findViewById<View>(R.id.tv_delete).performClick()
        // Deleting p2 rewrites images to p1 and p3 and sets isrefresh, so the files tab will
        // reload.
        waitFor { stored().single().images == "[\"/p1.png\",\"/p3.png\"]" }
        assertEquals("true", KeyValueStore.get("isrefresh"))
        // Select-all takes the two remaining pages. Deleting them removes the whole record and
        // finishes the chooser.
        activity.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("已选择2项", activity.title())
        activity.findViewById<View>(R.id.tv_delete).performClick()
        waitFor { stored().isEmpty() }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deletingPagesOfANestedEntryEditsTheParentsLists() {
        val item = save(record("folder", 1, emptyList(), listOf(record("c1", 0, listOf("/c1.png", "/c1b.png")), record("c2", 0))))
        // Level 1 with cp 0 edits c1 inside the folder's children list.
        val activity = chooser(item, level = 1, cp = 0)
        activity.findViewById<View>(R.id.tv_right).performClick()
        activity.tapPage(1)
        activity.findViewById<View>(R.id.tv_delete).performClick()
        waitFor { !stored().single().children!!.contains("c1b.png") }
        activity.findViewById<View>(R.id.tv_right).performClick()
        activity.findViewById<View>(R.id.tv_delete).performClick()
        // Selecting all of c1's pages and deleting them drops the c1 entry itself, and the chooser
        // finishes.
        waitFor { !stored().single().children!!.contains("c1") }
        assertTrue(activity.isFinishing)
    }
}

/**
 * Calls ScanViewModel directly against the same database and waits on its LiveData values.
 */
class ScanViewModelFilesTest : AppTest() {

    private val viewModel by lazy { com.ixvivio.viewmodel.ScanViewModel() }

    private fun bean(name: String) = PhotoDaoBean().apply { this.name = name }

    @Test
    fun insertPublishesTheRowIdOnlyForTheThreeIdKeys() {
        viewModel.insertFile("save_id_insert", bean("a"))
        waitFor { viewModel.insertedId.value == 1L }
        viewModel.insertFile(bean("b"), "complate_insert_flod")
        waitFor { viewModel.insertedId.value == 2L }
        viewModel.insertFile(bean("c"), "save_insert")
        waitFor { viewModel.resultText.value == "save_insert" }
        assertEquals(2L, viewModel.insertedId.value)
        viewModel.insertFile("other_insert", bean("d"))
        waitFor { viewModel.resultText.value == "other_insert" }
        assertEquals(null, viewModel.insertedId.value)
    }

    @Test
    fun updateQueryAndDeleteReachTheTable() {
        // Inserts through the repository directly, then renames the bean before updating it.
        val saved = bean("a").also { runBlocking { viewModel.fileRepository.insertPhoto(it) } }
        saved.name = "renamed"
        viewModel.updateFile(saved, "updated")
        waitFor { viewModel.resultText.value == "updated" }
        viewModel.queryFile(saved.id)
        waitFor { viewModel.selectedPhoto.value?.name == "renamed" }
        // loadDefaultCardTypes fills photoList with the one stored row.
        viewModel.loadDefaultCardTypes()
        waitFor { viewModel.photoList.value?.size == 1 }
        viewModel.deleteFile(saved, "deleted")
        waitFor { viewModel.resultText.value == "deleted" }
        // After the delete, a new query returns an empty list.
        viewModel.queryFileList()
        waitFor { viewModel.photoList.value?.isEmpty() == true }
    }

    @Test
    fun cardAndContentTypes() {
        viewModel.loadCardTypes()
        val cards = viewModel.cardTypes.value!!
        // Nine card types, of which only the bank card entry is preselected.
        assertEquals(9, cards.size)
        assertEquals(listOf("银行卡"), cards.filter { it.selected }.map { it.name })
        // Each argument pair gives its own list: (0, 7) gives three entries with an empty middle
        // one, (1, 2) gives one entry, and (2, 5) gives none.
        viewModel.loadContentTypes(0, 7)
        assertEquals(listOf("文档扫描", "", "文字提取"), viewModel.contentTypes.value)
        viewModel.loadContentTypes(1, 2)
        assertEquals(listOf("文字提取"), viewModel.contentTypes.value)
        viewModel.loadContentTypes(2, 5)
        assertEquals(emptyList<String>(), viewModel.contentTypes.value)
        viewModel.loadContentType(0)
        assertEquals(listOf("文档扫描"), viewModel.contentTypes.value)
    }
}
