/*
 * Assembles the image in memory through the local chunk() writer, in file order: the fixed
 * eight-byte signature, then IHDR, one tEXt chunk per line, IDAT and IEND. It then saves the file
 * and returns its absolute path.
 */
package com.bc.scan.shuwan

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** Writes a small solid PNG page; [lines] go into tEXt chunks, which the stand-in OCR reads. */
fun writePage(file: File, vararg lines: String): String {
    val out = ByteArrayOutputStream()
    val data = DataOutputStream(out)
    // Each chunk's CRC covers its type and data but not its length, as PNG requires.
    fun chunk(type: String, body: ByteArray) {
        data.writeInt(body.size)
        val crc = CRC32()
        crc.update(type.toByteArray())
        crc.update(body)
        data.write(type.toByteArray())
        data.write(body)
        data.writeInt(crc.value.toInt())
    }
    data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    val header = ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(40); writeInt(30); write(byteArrayOf(8, 2, 0, 0, 0)) } }
    chunk("IHDR", header.toByteArray())
    // Each line follows the keyword Comment and a NUL; StandInServer.textLines keeps only what
    // comes after the NUL.
    lines.forEach { chunk("tEXt", "Comment\u0000$it".toByteArray()) }
    val pixels = ByteArrayOutputStream()
    // 30 rows of 40 identical three-byte pixels, each row led by a zero byte, matching the 40 by
    // 30 in IHDR.
    DeflaterOutputStream(pixels).use { z -> repeat(30) { z.write(0); repeat(40) { z.write(byteArrayOf(30, 111, -24)) } } }
    chunk("IDAT", pixels.toByteArray())
    chunk("IEND", ByteArray(0))
    file.parentFile?.mkdirs()
    file.writeBytes(out.toByteArray())
    return file.absolutePath
}
