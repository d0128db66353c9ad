package com.ixvivio.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.mxksk.bensmd.BusinessLicenseResponse
import com.mxksk.bensmd.CarQualityResponse
import com.mxksk.bensmd.CardType
import com.mxksk.bensmd.IdCardResponse
import com.mxksk.bensmd.LocationIdentyResponse
import com.mxksk.bensmd.RedWineResponse
import com.mxksk.bensmd.TranslationResponse
import com.pslsls.cnxmsks.ansskksk.BaseViewModel
import common.db.entity.ExtendedCallback
import common.repository.camera.CameraRepository
import kotlinx.coroutines.Job
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ScanViewModel(private val cameraRepository: CameraRepository) : BaseViewModel() {

    var photoList: MutableLiveData<List<ExtendedCallback>> = MutableLiveData()
    /**
     * The private setter keeps this LiveData instance fixed for observers, though callers can
     * still set its value.
     */
    var cardTypes: MutableLiveData<List<CardType>> = MutableLiveData()
        private set
    var resultText: MutableLiveData<String> = MutableLiveData()
    var elapsedTime: MutableLiveData<Long> = MutableLiveData()
    var selectedPhoto: MutableLiveData<ExtendedCallback> = MutableLiveData()
    var contentTypes: MutableLiveData<List<String>> = MutableLiveData()
        private set
    val idCardResult = MutableLiveData<IdCardResponse>()
    val wineResult = MutableLiveData<RedWineResponse>()
    val carQualityResult = MutableLiveData<CarQualityResponse>()
    val locationResult = MutableLiveData<LocationIdentyResponse>()
    val businessLicenseResult = MutableLiveData<BusinessLicenseResponse>()
    val translationResult = MutableLiveData<TranslationResponse>()
    var loading = MutableLiveData<Boolean>()
        private set

    /**
     * Each launcher returns its Job so a caller can cancel or wait on that one task.
     */
    fun insertFile(photoDaoBean: ExtendedCallback, keyEvent: String): Job {
        return launchTask(InsertFileCoroutine(this, keyEvent, photoDaoBean))
    }
    fun updateFile(photoDaoBean: ExtendedCallback, keyEvent: String): Job {
        return launchTask(UpdateFileCoroutine(this, photoDaoBean, keyEvent))
    }

    fun deleteFile(photoDaoBean: ExtendedCallback, keyEvent: String): Job {
        return launchTask(DeleteFileCoroutine(this, photoDaoBean, keyEvent))
    }
    fun loadContentType(autoDetect: Int): Job {
        return launchTask(LoadContentTypeCoroutine(this, autoDetect))
    }
    fun loadDefaultCardTypes(contentType: String? = null): Job {
        return launchTask(QueryFileListCoroutine(this))
    }
    fun queryWithToken(access_token: String, body: HashMap<String, String>): Job {
        return launchTask(QueryWithTokenCoroutine(this, access_token, body))
    }
    fun requestWithToken(access_token: String, body: HashMap<String, String>): Job {
        return launchTask(LocationIdentityCoroutine(this, access_token, body))
    }
    fun uploadWithToken(access_token: String, body: HashMap<String, String>): Job {
        return launchTask(StretchRestoreCoroutine(this, access_token, body))
    }
    fun fetchWithToken(access_token: String, body: HashMap<String, String>): Job {
        return launchTask(CarQualityCoroutine(this, access_token, body))
    }
    fun getTranslation(access_token: String, mRequstBody: HashMap<String, RequestBody>, request_img_part: MultipartBody.Part): Job {
        return launchTask(GetTranslationCoroutine(this, access_token, mRequstBody, request_img_part))
    }
    @SuppressLint("SuspiciousIndentation")
    fun loadCardTypes(): Job {
        return launchTask {
            val cardTypesJson = mutableListOf<CardType>()
                // Only this first entry is built with true. Observers receive the entries in this
                // order.
                cardTypesJson.add(CardType("银行卡", true))
                cardTypesJson.add(CardType("身份证", false))
                cardTypesJson.add(CardType("户口本", false))
                cardTypesJson.add(CardType("户口本(双拼)", false))
                cardTypesJson.add(CardType("护照", false))
                cardTypesJson.add(CardType("驾驶证", false))
                cardTypesJson.add(CardType("行驶证", false))
                cardTypesJson.add(CardType("卡证", false))
                cardTypesJson.add(CardType("卡证(双拼)", false))
            // The whole list is set in one step, so observers get all nine entries at once and
            // never a partial list.
            cardTypes.value = cardTypesJson
        }
    }

    // isagin == 0 lists every content type; otherwise only the one selected by contentType
    fun loadContentTypes(isagin: Int, contentType: Int): Job {
        return launchTask {
            val contentTypesList = mutableListOf<String>()

            when (isagin) {
                // The middle entry is an empty string, so positions 0 to 2 here line up with
                // contentType 0 to 2 below.
                0 -> contentTypesList.addAll(listOf("文档扫描", "", "文字提取"))
                else -> {
                    // A contentType outside 0 to 2 matches no branch, so an empty list is
                    // published.
                    when (contentType) {
                        0 -> contentTypesList.add("文档扫描")
                        1 -> contentTypesList.add("")
                        2 -> contentTypesList.add("文字提取")
                    }
                }
            }

            contentTypes.value = contentTypesList
        }
    }

}
