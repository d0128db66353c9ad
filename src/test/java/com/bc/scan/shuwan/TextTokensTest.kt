/*
 * Pins down the merge rules of TokenBuilder. An append of the same kind as the last token joins
 * it, text by concatenation and numbers by addition, and a number whose sum is zero disappears.
 * The remaining tests check that Buffer hands back the stored objects themselves and what the Gson
 * type tokens yield.
 */
package com.bc.scan.shuwan

import app.db.bean.PhotoDaoBean
import app.text.parse.Identifier
import app.text.parse.buffer.Buffer
import app.text.parse.buffer.Key
import app.text.parse.buffer.TokenBuilder
import app.text.parse.buffer.Value
import com.google.gson.Gson
import com.lanbetec.ui.photo.ChildListTypeToken
import com.lanbetec.ui.photo.ChildListTypeTokenAlt
import com.lanbetec.ui.photo.StringListTypeTokenA
import com.lanbetec.ui.photo.StringListTypeTokenB
import com.lanbetec.ui.photo.StringListTypeTokenC
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The text token builder, the key-value buffer and the Gson list type tokens. */
class TextTokensTest {

    @Test
    fun textAndNumbersAlternateAndSameKindAppendsMerge() {
        val tokens = TokenBuilder("a").apply { appendText("b"); appendNumber(2f); appendNumber(3f); appendText("c") }.tokens
        // a and b join, 2 + 3 gives 5.0, and c starts a new token.
        assertEquals(listOf<Any>("ab", 5.0f, "c"), tokens)
    }

    @Test
    fun addingZeroChangesNothingAndAZeroSumDropsTheNumber() {
        assertEquals(listOf<Any>("ab"), TokenBuilder("a").apply { appendNumber(0f); appendText("b") }.tokens)
        // 2 + (-2) = 0, so the number token is removed.
        assertEquals(listOf<Any>("a"), TokenBuilder("a").apply { appendNumber(2f); appendNumber(-2f) }.tokens)
    }

    @Test
    fun textAfterADroppedNumberJoinsTheTextBeforeIt() {
        val tokens = TokenBuilder("a").apply { appendNumber(5f); appendText("b"); appendNumber(2f); appendNumber(-2f); appendText("c") }.tokens
        // 2 follows the text b, so it starts a token; it sums to 0 and is removed, so c then joins
        // b.
        assertEquals(listOf<Any>("a", 5.0f, "bc"), tokens)
        assertEquals(listOf<Any>("qty none"), TokenBuilder("qty ").apply { appendNumber(4f); appendNumber(-4f); appendText("none") }.tokens)
    }

    @Test
    fun bufferKeepsWhatIsPut() {
        val buffer = Buffer()
        assertNull(buffer.get(Key.DEFAULT))
        val value = Value()
        buffer.put(Key.DEFAULT, value)
        // The same instance comes back, not a copy.
        assertSame(value, buffer.get(Key.DEFAULT))
        val id = Identifier()
        buffer.setKind(Key.DEFAULT)
        buffer.setId(id)
        assertEquals(Key.DEFAULT, buffer.kind)
        assertSame(id, buffer.id)
    }

    @Test
    fun listTypeTokensParseStringsAndChildRecords() {
        for (type in listOf(StringListTypeTokenA().type, StringListTypeTokenB().type, StringListTypeTokenC().type)) {
            assertEquals(listOf("/a.jpg", "/b.jpg"), Gson().fromJson<List<String>>("[\"/a.jpg\",\"/b.jpg\"]", type))
        }
        for (type in listOf(ChildListTypeToken().type, ChildListTypeTokenAlt().type)) {
            val children = Gson().fromJson<List<PhotoDaoBean>>("[{\"name\":\"scan\",\"images\":\"[\\\"/a.jpg\\\"]\"}]", type)
            assertEquals("scan", children.single().name)
            // images stays the raw JSON string; the type token does not turn it into a list.
            assertEquals("[\"/a.jpg\"]", children.single().images)
        }
    }
}
