package com.solmevio.ui.about

import app.db.bean.PhotoDaoBean
import java.util.Comparator

/**
 * Sorts ascending by bucketName, and null names sort first. Elements that are not PhotoDaoBean
 * throw ClassCastException.
 */
class ByNameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as PhotoDaoBean).bucketName,
            (o2 as PhotoDaoBean).bucketName
        )
    }
}
