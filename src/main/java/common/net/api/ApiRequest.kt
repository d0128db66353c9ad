/*
 * build starts the request at once on the IO dispatcher and returns a Deferred for the caller to
 * await.
 */
package common.net.api

import app.net.api.ApiBuilder
import com.model.bean.AgreementItem
import com.model.bean.BaseResponse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/** Requests the list of agreement pages. */
class ApiRequest(private val type: Int) {
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun build(): Deferred<BaseResponse<List<AgreementItem?>?>> =
        GlobalScope.async(Dispatchers.IO) { ApiBuilder(type).build().agreementList() }
}
