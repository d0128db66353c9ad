// Stand-in for androidx.viewbinding (Google's repository only): the interface that generated bindings implement.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
