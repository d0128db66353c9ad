// Stand-in for the ad loader: the app shows no ads, so the container is left empty.
package common.loader.core

import android.app.Activity
import android.view.ViewGroup

object ContainerViewLoader {
    fun loadInto(activity: Activity, container: ViewGroup?, type: Int = 1) {
        container?.removeAllViews()
    }
}
