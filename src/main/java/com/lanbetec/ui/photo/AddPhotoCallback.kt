/*
 * Each click passes a new AddPhotoAction, built from this listener, and the editor activity to
 * PhotoActionRunner.runAction.
 */
package com.lanbetec.ui.photo

import android.view.View
import app.util.helper.PhotoActionRunner
import com.obvedex.uiskks.photopick.PhotoPickActivity

/** The editor's add-photos button. */
class AddPhotoCallback(val activity: PhotoPickActivity) : View.OnClickListener {
    override fun onClick(v: View?) = PhotoActionRunner.runAction(activity, AddPhotoAction(this))
}
