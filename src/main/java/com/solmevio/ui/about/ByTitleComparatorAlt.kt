package com.solmevio.ui.about

import app.db.bean.PhotoDaoBean
import java.util.Comparator

/**
 * Same ordering as ByTitleComparator: ascending sortKey with nulls first. Casting needs
 * PhotoDaoBean elements.
 */
class ByTitleComparatorAlt<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as PhotoDaoBean).sortKey,
            (o2 as PhotoDaoBean).sortKey
        )
    }
}
