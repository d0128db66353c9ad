/*
 * Runs the token helper, RemoteRepository, ScanViewModel and HomeViewModel against StandInServer,
 * and every expected value is derived from that server's answers. Suspending repository calls go
 * through call() and token fetches go through token(); both hold the test thread in waitFor until
 * a result arrives. Images are PNGs from writePage: recognition answers describe their bytes, and
 * translation reads the text lines the PNGs carry.
 */
package com.bc.scan.shuwan

import app.feature.baidu.token.FlagCallback
import app.repository.RemoteRepository
import com.ixvivio.viewmodel.HomeViewModel
import com.ixvivio.viewmodel.ScanViewModel
import com.model.bean.FeedbackRequest
import com.model.bean.state.NetResult
import common.util.helper.KeyValueStore
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.Base64

@OptIn(DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class NetworkTest : AppTest() {

    /** Runs a suspending call off the main thread while the main looper (Retrofit's callbacks) runs. */
    private fun <T> call(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor { job.isCompleted }
        // getCompleted is valid only after the job has finished, hence the wait; if the block
        // failed, it rethrows that exception.
        return job.getCompleted()
    }

    /**
     * first holds the token and second the error message; each listener method sets exactly one of
     * them.
     */
    private fun token(): Pair<String?, String?> {
        var result: Pair<String?, String?>? = null
        FlagCallback.start(app, object : FlagCallback.TokenListener {
            override fun onSuccess(token: String) { result = token to null }
            override fun onError(message: String) { result = null to message }
        })
        waitFor { result != null }
        return result!!
    }

    /**
     * Base64 of a page that carries one text line, built on first use.
     */
    private val image by lazy { Base64.getEncoder().encodeToString(File(writePage(File(app.filesDir, "n.png"), "你好")).readBytes()) }

    @Test
    fun tokenComesFromCachedKeysOrTheKeyService() {
        KeyValueStore.put("baidu_ak", "test-ak")
        KeyValueStore.put("baidu_sk", "test-sk")
        assertTrue(token().first!!.startsWith("24."))
        // With the cached ak cleared, the token must still arrive, now through the key service,
        // which here reads the keys.baidu_ak system property.
        KeyValueStore.put("baidu_ak", null)
        assertTrue(token().first!!.startsWith("24."))
        assertEquals("test-sk", KeyValueStore.get("baidu_sk"))
    }

    @Test
    fun keyServiceErrorsAndBadAnswersReachOnError() {
        // Without keys.baidu_ak, KeyInfro calls error(), which is expected to surface as get id
        // failed; finally restores the property for later tests.
        System.clearProperty("keys.baidu_ak")
        try {
            assertEquals(null to "get id failed", token())
        } finally {
            System.setProperty("keys.baidu_ak", "test-ak")
        }
        KeyValueStore.put("baidu_ak", "test-ak")
        KeyValueStore.put("baidu_sk", "wrong")
        // The token service answers invalid_client when the secret differs from the one in
        // StandInServer.keys, so no access_token arrives and onError must name it.
        assertTrue(token().second!!.contains("access_token"))
    }

    @Test
    fun feedbackSucceedsOnlyWithCode200() {
        val repository = RemoteRepository()
        // 很好 has two characters, so the server answers 已收到2字.
        assertEquals(NetResult.Success("已收到2字"), call { repository.feedback(FeedbackRequest("很好", null)) })
        val error = call { repository.feedback(FeedbackRequest(" ", null)) } as NetResult.Error
        // Blank content gets code 400 with 内容为空, and the repository is expected to put Failed to
        // get feedback directly in front of that message.
        assertEquals("Failed to get feedback内容为空", error.exception.message)
    }

    private fun parts(vararg fields: Pair<String, String>): HashMap<String, RequestBody> =
        hashMapOf(*fields.map { it.first to it.second.toRequestBody("text/plain".toMediaType()) }.toTypedArray())

    private fun imagePart(text: String?) = MultipartBody.Part.createFormData("image", "p.png",
        File(if (text == null) writePage(File(app.filesDir, "blank.png")) else writePage(File(app.filesDir, "t.png"), text)).readBytes()
            .toRequestBody("image/png".toMediaType()))

    @Suppress("UNCHECKED_CAST")
    @Test
    fun translationAnswersByCode() {
        val repository = RemoteRepository()
        val token = token().first!!
        val ok = call { repository.getTranslation(token, parts("from" to "zh", "to" to "en"), imagePart("你好")) }
        // The server's translation is each line prefixed with [to].
        assertEquals("[en] 你好", (ok as NetResult.Success).data.content!![0]["dst"])
        val empty = call { repository.getTranslation(token, parts("to" to "en"), imagePart(null)) }
        // A page with no text lines gets a success answer with null data, which is expected to
        // become this error.
        assertEquals(NetResult.ErrorMessage("failed to translation"), empty)
        val refused = call { repository.getTranslation(token, parts(), imagePart("你好")) }
        // Without a to field, the server's own message is passed through.
        assertEquals(NetResult.ErrorMessage("param to is required"), refused)
    }

    @Test
    fun recognitionCallsReturnTheServersData() {
        val repository = RemoteRepository()
        val token = token().first!!
        val form = hashMapOf("image" to image)
        assertEquals("png", (call { repository.redWine(token, form) } as NetResult.Success).data.result!!["format"])
        // 40.0 and 30.0 are the 40 by 30 size that writePage always writes, which
        // StandInServer.describe reads from bytes 16 and 20 of the upload.
        assertEquals(40.0, (call { repository.locationIdenty(token, form) } as NetResult.Success).data.result!!["width"])
        assertEquals(30.0, (call { repository.carQuality(token, form) } as NetResult.Success).data.words_result!!["height"])
        // stretch_restore echoes the uploaded image.
        assertEquals(image, (call { repository.stretchRestore(token, form) } as NetResult.Success).data.image)
    }

    @Test
    fun eachRequestFillsItsOwnResult() {
        val viewModel = ScanViewModel()
        val token = token().first!!
        val form = hashMapOf("image" to image)
        viewModel.redWine(token, HashMap<String, Any>(form))
        viewModel.carQuality(token, form)
        viewModel.locationIdentity(token, form)
        viewModel.stretchRestore(token, form)
        viewModel.businessLicense(token, form)
        viewModel.getTranslation(token, parts("to" to "en"), imagePart("你好"))
        waitFor { listOf(viewModel.wineResult, viewModel.carQualityResult, viewModel.locationResult, viewModel.idCardResult,
            viewModel.businessLicenseResult, viewModel.translationResult).all { it.value != null } }
        // Only stretch_restore answers carry an image, so idCardResult is expected to hold that
        // call's result.
        assertEquals(image, viewModel.idCardResult.value!!.image)
        assertEquals("en", viewModel.translationResult.value!!.to)
    }

    @Test
    fun failuresLeaveResultsAndATranslationErrorSetsLoading() {
        val viewModel = ScanViewModel()
        // StandInServer.answer checks the token before any form field, so all four calls get the
        // 401 invalid token answer whatever their forms hold.
        val jobs = listOf(viewModel.carQuality("bad", hashMapOf("image" to image)), viewModel.stretchRestore("bad", hashMapOf()),
            viewModel.businessLicense("bad", hashMapOf("image" to image)), viewModel.locationIdentity("bad", hashMapOf()))
        waitFor { jobs.all { it.isCompleted } }
        assertNull(viewModel.carQualityResult.value ?: viewModel.idCardResult.value ?: viewModel.businessLicenseResult.value ?: viewModel.locationResult.value)
        val job = viewModel.getTranslation(token().first!!, parts(), imagePart("你好"))
        waitFor { job.isCompleted }
        assertNull(viewModel.translationResult.value)
        // A failed translation is expected to leave loading true.
        assertEquals(true, viewModel.loading.value)
    }

    @Test
    fun homeViewModelFetchesTheAppConfig() {
        val viewModel = HomeViewModel()
        waitFor { viewModel.configLiveData.value != null }
        assertEquals(1, viewModel.configLiveData.value!!.status)
        // configValue is a JSON string built by the server, so it is checked by substring; 1 and
        // 1.0.0 are the server's defaults.
        assertTrue(viewModel.configLiveData.value!!.configValue!!.contains("\"versionId\":\"1.0.0\""))
    }
}
