/*
 * Robolectric tests of the camera screen ContentListActivity, its album picker
 * ContentPickerActivity and the hand-off to the editor PhotoPickActivity. camera() starts the
 * screen with a given contentType and isagin plus fixed extras. Each test grants or withholds
 * permissions, clicks controls, and then checks the launched intent, the returned result, the
 * capture use case or the drawables shown.
 */
package com.bc.scan.shuwan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.recyclerview.widget.RecyclerView
import app.ui.permission.PermissionDialog
import com.data.model.Photo
import com.obvedex.uiskks.photopick.ContentListActivity
import com.obvedex.uiskks.photopick.ContentPickerActivity
import com.obvedex.uiskks.photopick.PhotoPickActivity
import com.obvedex.uiskks.photopick.analyzer
import core.storage.common.files.FileHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class CameraTest : AppTest() {

    /**
     * The defaults are isagin 0 and contentType 1; the card type "身份证" and a limit of 3 are always
     * passed.
     */
    private fun camera(isagin: Int = 0, contentType: Int = 1) = Robolectric.buildActivity(ContentListActivity::class.java,
        Intent(app, ContentListActivity::class.java).putExtra("contentType", contentType).putExtra("cardType", "身份证")
            .putExtra("isagin", isagin).putExtra("isSelectorqNumber", 3)).setup().get()

    /**
     * Reads, through the shadow, the resource id that the view's drawable was built from.
     */
    private fun icon(activity: Activity, id: Int) = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun captureOpensTheEditorWithThePhoto() {
        grant()
        val activity = camera()
        activity.findViewById<View>(R.id.tv_capture).performClick()
        idle()
        val intent = started(activity)!!
        assertEquals(PhotoPickActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("contentType", -1))
        assertEquals("身份证", intent.getStringExtra("cardType"))
        // The photo's first path must name a file that was actually written, not just a path.
        assertTrue(File(intent.getParcelableExtra<Photo>("photos")!!.imagePaths[0]).length() > 0)
        var closed = false
        // A frame reporting rotation 90 is fed to the analyzer, which must close it. CameraX
        // delivers no further frames to an analyzer until the last one is closed.
        analyzer.analyze(object : ImageProxy {
            override val imageInfo = object : ImageInfo { override val rotationDegrees = 90 }
            override fun close() { closed = true }
        })
        assertTrue(closed)
    }

    @Test
    fun withoutPermissionTheDialogComesFirst() {
        val activity = camera()
        activity.findViewById<View>(R.id.tv_capture).performClick()
        activity.findViewById<View>(R.id.tv_camera).performClick()
        // Without camera permission, both buttons only raise the permission dialog: no editor
        // starts and no capture use case exists.
        assertTrue(dialog() is PermissionDialog)
        assertNull(started(activity))
        assertNull(ContentListActivity.getCapture(activity))
        grant()
        // After the grant, the same button binds the capture use case.
        activity.findViewById<View>(R.id.tv_camera).performClick()
        assertNotNull(ContentListActivity.getCapture(activity))
    }

    @Test
    fun reshootOrAddGoesBackToTheEditor() {
        grant()
        val activity = camera(isagin = 2)
        activity.findViewById<View>(R.id.tv_capture).performClick()
        idle()
        // With isagin 2 the capture starts nothing. It finishes instead with result code 701,
        // echoing isagin and carrying one path.
        assertNull(started(activity))
        val result = shadowOf(activity)
        assertEquals(701, result.resultCode)
        assertEquals(2, result.resultIntent.getIntExtra("isagin", 0))
        assertEquals(1, result.resultIntent.getParcelableExtra<Photo>("photos")!!.imagePaths.size)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun albumButtonsOpenThePickerWithTheScreensExtras() {
        grant()
        val activity = camera(isagin = 1)
        for (id in listOf(R.id.tv_album, R.id.tv_import, R.id.tv_card_album)) {
            activity.findViewById<View>(id).performClick()
            // Each click's launch is taken off the queue here, so every button is checked on its
            // own request.
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(ContentPickerActivity::class.java.name, request.intent.component!!.className)
            assertEquals(700, request.requestCode)
            assertEquals(1, request.intent.getIntExtra("isagin", -1))
            assertEquals(3, request.intent.getIntExtra("isSelectorqNumber", -1))
            assertEquals(1, request.intent.getIntExtra("contentType", -1))
            // Only the card-album button also passes the card type.
            assertEquals(if (id == R.id.tv_card_album) "身份证" else null, request.intent.getStringExtra("cardType"))
        }
    }

    @Test
    fun pickerReturnsAtMostTheAllowedImagesAndTheyReachTheEditor() {
        val files = (1..2).map { FileHelper.createFile(app, "album$it.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) } }
        val picker = Robolectric.buildActivity(ContentPickerActivity::class.java,
            Intent(app, ContentPickerActivity::class.java).putExtra("isSelectorqNumber", 1).putExtra("contentType", 2)).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.ry_album)
        // Measuring and laying out the list makes it create view holders; without this step,
        // findViewHolderForAdapterPosition finds none.
        list.measure(0, 0)
        list.layout(0, 0, 600, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The limit is 1, so the second tap is refused with a toast.
        assertEquals("最多选择1张", toast())
        picker.findViewById<View>(R.id.tv_finish).performClick()
        val picked = shadowOf(picker).resultIntent
        assertEquals(701, shadowOf(picker).resultCode)
        assertEquals(1, picked.getParcelableExtra<Photo>("photos")!!.imagePaths.size)
        assertTrue(picked.getParcelableExtra<Photo>("photos")!!.imagePaths[0] in files.map { it.absolutePath })
        grant()
        val activity = camera()
        activity.findViewById<View>(R.id.tv_album).performClick()
        // Feeding the picker's result back to the camera screen, as the answer to its album
        // request, makes it open the editor.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 701, picked)
        assertEquals(PhotoPickActivity::class.java.name, started(activity)!!.component!!.className)
    }

    @Test
    fun flashGridAndLightIconsFollowTheirState() {
        grant()
        val activity = camera()
        // tv_camera binds the capture use case, which the flash checks need.
        activity.findViewById<View>(R.id.tv_camera).performClick()
        val light = activity.findViewById<View>(R.id.iv_cameta_light)
        light.performClick()
        // A first tap turns the flash on; starting from auto, the next tap turns it off.
        assertEquals(ImageCapture.FLASH_MODE_ON, ContentListActivity.getCapture(activity)!!.flashMode)
        assertEquals(2131492881, icon(activity, R.id.iv_cameta_light))
        ContentListActivity.setFlashMode(activity, ImageCapture.FLASH_MODE_AUTO)
        light.performClick()
        assertEquals(ImageCapture.FLASH_MODE_OFF, ContentListActivity.getFlashMode(activity))
        assertEquals(2131492882, icon(activity, R.id.iv_cameta_light))
        val grid = activity.findViewById<View>(R.id.iv_cameta_gril)
        grid.performClick()
        // The grid button toggles the grid overlay, first to VISIBLE and then to GONE, changing
        // its icon each time.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.gridview).visibility)
        assertEquals(2131492879, icon(activity, R.id.iv_cameta_gril))
        grid.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.gridview).visibility)
        assertEquals(2131492880, icon(activity, R.id.iv_cameta_gril))
    }

    @Test
    fun refreshShowsTypeTwoAndReloadWaitsForPermission() {
        val activity = camera(contentType = 0)
        idle()
        val type = activity.findViewById<TextView>(R.id.tv_type)
        // contentType 0 shows both modes, separated by two spaces.
        assertEquals("文档扫描  文字提取", type.text.toString())
        activity.findViewById<View>(R.id.tv_refresh).performClick()
        // Refresh narrows the label to text extraction alone.
        assertEquals("文字提取", type.text.toString())
        activity.findViewById<View>(R.id.tv_reload).performClick()
        // Without permission, reload leaves the label as it is and shows a dialog; after the
        // grant, it restores both modes.
        assertEquals("文字提取", type.text.toString())
        assertFalse(dialog() == null)
        grant()
        activity.findViewById<View>(R.id.tv_reload).performClick()
        assertEquals("文档扫描  文字提取", type.text.toString())
    }
}
