package com.solmevio.ui.about

import app.db.bean.PhotoDaoBean as ExtendedCallback
import java.util.Comparator

/**
 * Same ordering as ByTitleComparator: ascending sortKey with nulls first. Casting needs
 * ExtendedCallback elements.
 */
class ByTitleComparatorAlt<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as ExtendedCallback).sortKey,
            (o2 as ExtendedCallback).sortKey
        )
    }
}
