/*
 * Reads a whole file into memory; a missing file throws.
 */
package core.common.main

import java.io.File

object FileRepository {
    fun read(path: String): ByteArray = File(path).readBytes()
}
