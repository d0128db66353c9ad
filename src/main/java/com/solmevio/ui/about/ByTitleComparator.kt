package com.solmevio.ui.about

import app.db.bean.PhotoDaoBean
import java.util.Comparator

/**
 * Sorts ascending by sortKey, and null keys sort first. Elements that are not PhotoDaoBean
 * throw ClassCastException.
 */
class ByTitleComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as PhotoDaoBean).sortKey,
            (o2 as PhotoDaoBean).sortKey
        )
    }
}
