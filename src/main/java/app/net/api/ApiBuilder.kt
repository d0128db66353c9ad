/*
 * Declares the app's HTTP endpoints as suspend functions of a Retrofit interface and builds an
 * implementation of it. Gson parses the JSON answers into bean types, or leaves them as a raw
 * JsonObject where no bean type is given. The recognition calls send form fields or multipart
 * parts, with the access token as a query parameter. Those calls therefore need a token from
 * getToken first.
 */
package app.net.api

import com.data.model.AppConfigResult
import com.google.gson.JsonObject
import com.model.bean.AgreementItem
import com.model.bean.BaseResponse
import com.model.bean.BusinessLicenseResponse
import com.model.bean.CarQualityResponse
import com.model.bean.FeedbackRequest
import com.model.bean.IdCardResponse
import com.model.bean.LocationIdentyResponse
import com.model.bean.RedWineResponse
import com.model.bean.TranslationResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The app's one Retrofit service. Type 1 is the app and recognition API, type 3 the token service;
 * both live under the base address of the setting `api.base_url`.
 */
class ApiBuilder(private val type: Int) {

    /**
     * Each call builds a new Retrofit instance and service. The base address is read from the
     * system property at that moment, and a built-in default is used when the property is unset.
     */
    fun build(): ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("api.base_url", "http://localhost:8089/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}

/**
 * Each function returns the body type directly, so an HTTP error status or a network failure
 * surfaces as a thrown exception. safeApiCall can turn that exception into an Error.
 */
interface ApiService {
    @GET("api/agreement/list")
    suspend fun agreementList(): BaseResponse<List<AgreementItem?>?>

    @GET("api/app/config")
    suspend fun appConfig(): BaseResponse<AppConfigResult?>

    @POST("api/feedback")
    suspend fun fetchFeedback(@Body request: FeedbackRequest): BaseResponse<String>

    /**
     * The parameters go into the query string of a POST with no body. The raw JSON answer is
     * returned, and the caller picks the token out of it.
     */
    @POST("oauth/2.0/token")
    suspend fun getToken(@QueryMap params: HashMap<String, Any>): JsonObject

    /**
     * Form-encoded: each FieldMap entry becomes one form field, while access_token travels in the
     * URL.
     */
    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/redwine")
    suspend fun redWine(@Query("access_token") token: String, @FieldMap args: HashMap<String, String>): RedWineResponse

    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/vehicle_certificate")
    suspend fun carQuality(@Query("access_token") token: String, @FieldMap args: HashMap<String, String>): CarQualityResponse

    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/landmark")
    suspend fun locationIdenty(@Query("access_token") token: String, @FieldMap args: HashMap<String, String>): LocationIdentyResponse

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/stretch_restore")
    suspend fun stretchRestore(@Query("access_token") token: String, @FieldMap args: HashMap<String, String>): IdCardResponse

    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/business_license")
    suspend fun businessLicense(@Query("access_token") token: String, @FieldMap args: HashMap<String, String>): BusinessLicenseResponse

    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/doc_analysis")
    suspend fun docAnalysis(@Query("access_token") token: String, @FieldMap args: HashMap<String, String>): JsonObject

    /**
     * Multipart: each PartMap entry becomes a named part and image is added as its own part.
     * Unlike the other recognition calls, the answer comes wrapped in BaseResponse.
     */
    @Multipart
    @POST("file/2.0/mt/pictrans/v1")
    suspend fun translate(
        @Query("access_token") token: String,
        @PartMap parts: HashMap<String, RequestBody>,
        @Part image: MultipartBody.Part
    ): BaseResponse<TranslationResponse>
}
