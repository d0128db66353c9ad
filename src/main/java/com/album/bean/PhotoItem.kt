/*
 * A plain mutable holder: a new item has no path, and both flags start false.
 */
package com.album.bean

/** A page in a chooser; isChoose is whether it is chosen, isShowChoose whether its check shows. */
class PhotoItem {
    var path: String? = null
    var isChoose = false
    var isShowChoose = false
}
