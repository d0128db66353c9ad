/*
 * Wraps remote API calls in NetResult values, each method building a fresh client with
 * ApiBuilder(1) for a single endpoint. Four methods wrap the endpoint's reply in Success
 * unchecked, while the feedback and translation methods read the reply's code to choose success or
 * error. The class holds no state, so calls may come in any order.
 */
package app.repository

import app.net.api.ApiBuilder
import app.util.common.EmptyUtil
import app.util.common.safeApiCall
import com.model.bean.CarQualityResponse
import com.model.bean.FeedbackRequest
import com.model.bean.IdCardResponse
import com.model.bean.LocationIdentyResponse
import com.model.bean.RedWineResponse
import com.model.bean.TranslationResponse
import com.model.bean.state.NetResult
import java.io.IOException
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.HashMap

class RemoteRepository{

    /**
     * No status check here: the body becomes Success as is, and any exception from the call
     * reaches the caller.
     */
    suspend fun locationIdenty(authorization:String, argMap: HashMap<String, String>):NetResult<LocationIdentyResponse>{
        val data = ApiBuilder(1).build().locationIdenty(authorization, argMap)
        return NetResult.Success(data)
    }

    /**
     * Runs requestFeedback inside safeApiCall, so its status-code mapping still picks Success or
     * Error.
     */
    suspend fun feedback(feedbackArgs: FeedbackRequest): NetResult<String> {
        return safeApiCall {
            requestFeedback(feedbackArgs)
        }
    }

    suspend fun redWine(authorization:String, args:HashMap<String,String>):NetResult<RedWineResponse>{
        val data = ApiBuilder(1).build().redWine(authorization,args)
        return NetResult.Success(data)
    }

    suspend fun carQuality(authorization: String, args: HashMap<String, String>): NetResult<CarQualityResponse> {
        val data = ApiBuilder(1).build().carQuality(authorization,args)
        return NetResult.Success(data)
    }

    suspend fun stretchRestore(authorization: String, args: HashMap<String, String>): NetResult<IdCardResponse> {
        val data = ApiBuilder(1).build().stretchRestore(authorization,args)
        return NetResult.Success(data)
    }

    /**
     * 意见反馈
     */
    suspend fun requestFeedback(request: FeedbackRequest): NetResult<String> {
        val feedback =
            ApiBuilder(1).build().fetchFeedback(request)
        // Feedback counts only 200 as success, whereas getTranslation expects 0.
        return if (feedback.code == 200) {
            NetResult.Success(feedback.data)
        } else {
            // The server message follows the fixed text with no separator.
            NetResult.Error(IOException("Failed to get feedback${feedback.message}"))
        }
    }

    /*
     *  翻译
     */
    suspend fun getTranslation(
        accessToken: String,
        parts: HashMap<String, RequestBody>,
        image: MultipartBody.Part
    ): NetResult<TranslationResponse> {
        val response =
            ApiBuilder(1).build().translate(accessToken, parts, image)
        // Success needs code 0 and non-empty data; code 0 with empty data still yields
        // ErrorMessage.
        if (response.code == 0) {
            if (!EmptyUtil.isEmpty(response.data)) {
                return NetResult.Success(response.data)
            }
            return NetResult.ErrorMessage("failed to translation")
        } else {
            return NetResult.ErrorMessage(response.message)
        }
    }

}
