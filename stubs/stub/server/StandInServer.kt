// Stand-in for the app's servers (app API, token service, recognition / OCR / translation services):
// a small HTTP server on this machine that computes each answer from the request. Recognition answers
// describe the uploaded image (format, size, SHA-1); OCR and translation read the text lines that a PNG
// carries in its tEXt chunks. A request with missing or wrong parameters gets an error answer.
package stub.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Base64

class StandInServer(port: Int = 0) {

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val tokens = mutableSetOf<String>()

    /** Accepted key pairs of the token service (client_id to client_secret). */
    val keys = mutableMapOf<String, String>()
    /** What the config endpoint announces. */
    var latestVersion = "1.0.0"
    var configStatus = 1

    val baseUrl get() = "http://${server.address.hostString}:${server.address.port}/"

    fun start() = apply {
        server.createContext("/") { exchange ->
            try {
                val (status, body) = answer(exchange)
                val bytes = gson.toJson(body).toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } catch (e: Exception) {
                exchange.sendResponseHeaders(500, -1)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange): Pair<Int, Any?> {
        val path = exchange.requestURI.path
        val query = form(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        return when {
            path == "/api/agreement/list" -> 200 to ok(listOf(1, 2, 7, 8).map {
                mapOf("protocolType" to it, "protocolUrl" to "${baseUrl}agreement/$it")
            })
            path == "/api/app/config" -> 200 to ok(mapOf("status" to configStatus, "configValue" to gson.toJson(mapOf(
                "versionId" to latestVersion, "versionBody" to "新版本 $latestVersion",
                "downloadUrl" to "${baseUrl}download/$latestVersion", "mustUpdate" to false))))
            path == "/api/feedback" -> {
                val content = (gson.fromJson(String(body), Map::class.java)?.get("content") as? String).orEmpty()
                200 to if (content.isBlank()) mapOf("code" to 400, "message" to "内容为空") else ok("已收到${content.length}字")
            }
            path == "/oauth/2.0/token" -> token(query)
            query["access_token"] !in tokens -> 401 to mapOf("error_code" to 110, "error_msg" to "Access token invalid")
            path == "/file/2.0/mt/pictrans/v1" -> 200 to translate(multipart(body, type))
            else -> recognize(path, form(String(body)))
        }
    }

    private fun ok(data: Any?) = mapOf("code" to 200, "message" to "ok", "data" to data)

    private fun token(query: Map<String, String>): Pair<Int, Any?> {
        val id = query["client_id"]
        if (query["grant_type"] != "client_credentials" || id == null || query["client_secret"] == null) {
            return 400 to mapOf("error" to "invalid_request", "error_description" to "grant_type, client_id and client_secret are required")
        }
        if (keys[id] != query["client_secret"]) {
            return 200 to mapOf("error" to "invalid_client", "error_description" to "unknown client id")
        }
        val token = "24." + sha1("$id:${query["client_secret"]}:${tokens.size}".toByteArray()).take(24)
        // Tokens stay valid while the server runs; the real Baidu service lets them expire after
        // the announced expires_in.
        tokens.add(token)
        return 200 to mapOf("access_token" to token, "expires_in" to 2592000)
    }

    private fun recognize(path: String, form: Map<String, String>): Pair<Int, Any?> {
        val image = form["image"]?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }
            ?: return 400 to mapOf("error_code" to 216101, "error_msg" to "param image not exist")
        val facts = describe(image)
        val logId = (facts["sha1"] as String).take(15).toLong(16)
        return 200 to when (path) {
            "/rest/2.0/image-classify/v1/redwine", "/rest/2.0/image-classify/v1/landmark" -> mapOf("log_id" to logId, "result" to facts)
            "/rest/2.0/ocr/v1/vehicle_certificate", "/rest/2.0/ocr/v1/business_license" -> mapOf("log_id" to logId, "words_result" to facts)
            "/rest/2.0/image-process/v1/stretch_restore" -> mapOf("log_id" to logId, "image" to form["image"])
            "/rest/2.0/ocr/v1/doc_analysis" -> mapOf("log_id" to logId, "results" to textLines(image).map { mapOf("words" to mapOf("word" to it)) })
            else -> return 404 to mapOf("error_code" to 3, "error_msg" to "Unsupported openapi method")
        }
    }

    private fun translate(parts: Map<String, ByteArray>): Map<String, Any?> {
        val to = parts["to"]?.let { String(it) } ?: return mapOf("code" to 69001, "message" to "param to is required")
        val image = parts["image"] ?: return mapOf("code" to 69002, "message" to "param image is required")
        val lines = textLines(image)
        if (lines.isEmpty()) return mapOf("code" to 0, "message" to "success", "data" to null)
        val from = parts["from"]?.let { String(it) } ?: "auto"
        return mapOf("code" to 0, "message" to "success", "data" to mapOf("from" to from, "to" to to,
            "content" to lines.map { mapOf("src" to it, "dst" to "[$to] $it") }))
    }

    /** Format, width, height, byte count and SHA-1 of an image. */
    private fun describe(image: ByteArray): Map<String, Any> {
        val buffer = ByteBuffer.wrap(image)
        var format = "unknown"
        var width = 0
        var height = 0
        if (image.size > 24 && image[1] == 'P'.code.toByte() && image[2] == 'N'.code.toByte()) {
            format = "png"
            width = buffer.getInt(16)
            height = buffer.getInt(20)
        } else if (image.size > 4 && image[0] == 0xFF.toByte() && image[1] == 0xD8.toByte()) {
            format = "jpeg"
            var i = 2
            while (i + 9 < image.size && image[i] == 0xFF.toByte()) {
                val marker = image[i + 1].toInt() and 0xFF
                if (marker in 0xC0..0xC2) {
                    height = buffer.getShort(i + 5).toInt() and 0xFFFF
                    width = buffer.getShort(i + 7).toInt() and 0xFFFF
                    break
                }
                i += 2 + (buffer.getShort(i + 2).toInt() and 0xFFFF)
            }
        }
        return mapOf("format" to format, "width" to width, "height" to height, "bytes" to image.size, "sha1" to sha1(image))
    }

    /** The text of every tEXt chunk of a PNG, one line each. */
    private fun textLines(image: ByteArray): List<String> {
        if (describe(image)["format"] != "png") return emptyList()
        val lines = mutableListOf<String>()
        val buffer = ByteBuffer.wrap(image)
        var i = 8
        while (i + 8 <= image.size) {
            val length = buffer.getInt(i)
            val chunk = String(image, i + 4, 4, Charsets.ISO_8859_1)
            if (chunk == "tEXt" && i + 8 + length <= image.size) {
                val text = String(image, i + 8, length, Charsets.UTF_8)
                lines += text.substringAfter('\u0000').lines().filter { it.isNotBlank() }
            }
            i += 12 + length
        }
        return lines
    }

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun multipart(body: ByteArray, type: String): Map<String, ByteArray> {
        val boundary = ("--" + type.substringAfter("boundary=", "")).toByteArray(Charsets.ISO_8859_1)
        val text = String(body, Charsets.ISO_8859_1)
        val marker = String(boundary, Charsets.ISO_8859_1)
        return text.split(marker).mapNotNull { part ->
            val name = Regex("name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    private fun sha1(bytes: ByteArray) = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
}
