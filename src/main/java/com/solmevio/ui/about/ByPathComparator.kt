/*
 * Orders PhotoDaoBean elements ascending by path as passed through PhotoActionRunner.normalize;
 * other element types throw ClassCastException.
 */
package com.solmevio.ui.about

import app.db.bean.PhotoDaoBean
import app.util.helper.PhotoActionRunner
import java.util.Comparator

class ByPathComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            PhotoActionRunner.normalize((o1 as PhotoDaoBean).path),
            PhotoActionRunner.normalize((o2 as PhotoDaoBean).path)
        )
    }
}
