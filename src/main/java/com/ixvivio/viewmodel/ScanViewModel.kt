/*
 * Keeps the UI state for the scan screens as LiveData: saved photo records read and written
 * through FileRepository, fixed card and content type lists, and results of remote recognition
 * calls made through remoteRepository. Public methods start coroutines, either directly in
 * viewModelScope or through launchTask, and publish what they get into these LiveData fields.
 * insertFile and queryFile put a new LiveData object into their property before loading, so code
 * that still holds the earlier object gets no result from that call. The editor flow runs init
 * first, then observeImages, and then requestImages to replace the shown photo.
 */
package com.ixvivio.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.data.repository.FileRepository
import app.db.bean.PhotoDaoBean
import app.repository.RemoteRepository
import com.bc.scan.shuwan.databinding.ActivityImgsBinding
import com.data.model.Photo
import com.data.model.toPhoto
import com.ixvivio.viewmodel.base.BaseViewModel
import com.model.bean.BusinessLicenseResponse
import com.model.bean.CarQualityResponse
import com.model.bean.CardType
import com.model.bean.IdCardResponse
import com.model.bean.LocationIdentyResponse
import com.model.bean.RedWineResponse
import com.model.bean.TranslationResponse
import com.model.bean.state.NetResult
import com.obvedex.uiskks.photopick.ScanCallback
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ScanViewModel(val remoteRepository: RemoteRepository = RemoteRepository()) : BaseViewModel() {
    val fileRepository = FileRepository(this)

    var photoList: MutableLiveData<List<PhotoDaoBean>> = MutableLiveData()
    var cardTypes: MutableLiveData<List<CardType>> = MutableLiveData()
        private set
    var resultText: MutableLiveData<String> = MutableLiveData()
    var insertedId: MutableLiveData<Long> = MutableLiveData()
    var selectedPhoto: MutableLiveData<PhotoDaoBean> = MutableLiveData()
    var contentTypes: MutableLiveData<List<String>> = MutableLiveData()
        private set
    val idCardResult = MutableLiveData<IdCardResponse>()
    // 普通接口用 LiveData，暴露只读视图
    val wineResult = MutableLiveData<RedWineResponse>()
    val carQualityResult = MutableLiveData<CarQualityResponse>()
    val locationResult = MutableLiveData<LocationIdentyResponse>()
    val businessLicenseResult = MutableLiveData<BusinessLicenseResponse>()
    val translationResult = MutableLiveData<TranslationResponse>()
    var loading = MutableLiveData<Boolean>()
        private set
    /** The photo that the editor shows. */
    val images = MutableLiveData<Photo?>()

    /**
     * 插入文件到数据库
     */
    fun insertFile(keyEvent: String, photoDaoBean: PhotoDaoBean) {
        viewModelScope.launch {
            // Both properties are swapped for new objects inside the launched coroutine, so an
            // observer attached before this point stays on an object that never receives this
            // insert's result.
            resultText = MutableLiveData()
            insertedId = MutableLiveData<Long>()
            viewModelScope.launch {
                // Only these three keys publish insertPhoto's return value, the row id; any
                // other key is published as result text after the insert.
                if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
                    // insertPhoto's return value is published as the new row id.
                    insertedId.value = fileRepository.insertPhoto(photoDaoBean)
                } else {
                    fileRepository.insertPhoto(photoDaoBean)
                    // The key string itself is the published result, for example "save_doc" ends
                    // up in resultText after the insert finishes.
                    resultText.value = keyEvent
                }
            }
        }
    }

    /**
     * 查询文件列表
     */
    fun queryFileList() {
        viewModelScope.launch {
            viewModelScope.launch {
                // The whole list from fetchFileList replaces photoList's value on every call.
                photoList.value = fileRepository.fetchFileList()
            }
        }
    }

    /**
     * Same arguments as the other insertFile in reverse order, but the work runs through
     * launchTask, and the Job is returned so the caller can wait or cancel.
     */
    fun insertFile(photoDaoBean: PhotoDaoBean, keyEvent: String): Job {
        return launchTask(InsertFileCoroutine(this, keyEvent, photoDaoBean))
    }
    fun updateFile(photoDaoBean: PhotoDaoBean, keyEvent: String): Job {
        return launchTask { updateFileCoroutine(photoDaoBean, keyEvent) }
    }

    fun deleteFile(photoDaoBean: PhotoDaoBean, keyEvent: String): Job {
        return launchTask { deleteFileCoroutine(photoDaoBean, keyEvent) }
    }
    fun loadContentType(contentType: Int): Job {
        return launchTask(LoadContentTypeCoroutine(this, contentType))
    }
    fun loadDefaultCardTypes(contentType: String? = null): Job {
        return launchTask(QueryFileListCoroutine(this))
    }
    fun businessLicense(accessToken: String, body: HashMap<String, String>): Job {
        return launchTask(QueryWithTokenCoroutine(this, accessToken, body))
    }
    @Suppress("UNCHECKED_CAST")
    fun locationIdentity(accessToken: String, body: HashMap<String, String>): Job {
        // The cast is unchecked, so the generic type is erased and nothing is verified at runtime.
        return launchTask { locationIdentityCoroutine(accessToken, body as HashMap<String, Any>) }
    }
    fun stretchRestore(accessToken: String, body: HashMap<String, String>): Job {
        return launchTask { stretchRestoreCoroutine(accessToken, body) }
    }
    @Suppress("UNCHECKED_CAST")
    fun carQuality(accessToken: String, body: HashMap<String, String>): Job {
        // A reference to the coroutine object's invoke is what launchTask receives.
        return launchTask(CarQualityCoroutine(this, accessToken, body as HashMap<String, Any>)::invoke)
    }
    @Suppress("UNCHECKED_CAST")
    fun getTranslation(accessToken: String, requestBody: HashMap<String, RequestBody>, imagePart: MultipartBody.Part): Job {
        return launchTask(GetTranslationCoroutine(this, accessToken, requestBody as HashMap<String, Any>, imagePart)::invoke)
    }
    @SuppressLint("SuspiciousIndentation")
    fun loadCardTypes(): Job {
        return launchTask {
            // The list is fixed at nine entries, and only the first is built with true.
            val cardTypeList = mutableListOf<CardType>()
                cardTypeList.add(CardType("银行卡", true))
                cardTypeList.add(CardType("身份证", false))
                cardTypeList.add(CardType("户口本", false))
                cardTypeList.add(CardType("户口本(双拼)", false))
                cardTypeList.add(CardType("护照", false))
                cardTypeList.add(CardType("驾驶证", false))
                cardTypeList.add(CardType("行驶证", false))
                cardTypeList.add(CardType("卡证", false))
                cardTypeList.add(CardType("卡证(双拼)", false))
            cardTypes.value = cardTypeList
        }
    }

    // isagin == 0 lists every content type; otherwise only the one selected by contentType
    fun loadContentTypes(isagin: Int, contentType: Int): Job {
        return launchTask {
            val contentTypesList = mutableListOf<String>()

            // For example, isagin 0 gives all three entries. isagin 1 with contentType 2 gives
            // only "文字提取". A contentType outside 0..2 gives an empty list, which is still
            // published.
            when (isagin) {
                0 -> contentTypesList.addAll(listOf("文档扫描", "", "文字提取"))
                else -> {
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

    @Suppress("UNCHECKED_CAST")
    fun redWine(accessToken: String, body: HashMap<String, Any>) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // The repository call runs on the IO dispatcher, and the body is cast back to
                // string values without a runtime check.
                remoteRepository.redWine(accessToken, body as HashMap<String, String>)
            }
            // Any result that is not Success leaves wineResult's earlier value in place.
            if (result is NetResult.Success) {
                (wineResult as MutableLiveData).value = result.data
            }
        }
    }

    fun queryFile(id: Int) {
        viewModelScope.launch {
            // 每次查询换一个新的 LiveData，再异步加载文件
            selectedPhoto = MutableLiveData()
            viewModelScope.launch {
                // This may publish null, because loadFile's result is nullable, as its use in
                // requestImages shows.
                selectedPhoto.value = fileRepository.loadFile(id)
            }
        }
    }

    /** Takes the editor's photo from its intent, then hands the editor its views. */
    fun init(activity: Activity, callback: ScanCallback) {
        // If the intent carries no "photos" extra, null is published as the editor's photo.
        images.value = activity.intent.getParcelableExtra("photos")
        // A layout id of 0 keeps the activity's current content view. Any other id replaces it
        // before the binding is made.
        callback.onRequestLayout().takeIf { it != 0 }?.let { activity.setContentView(it) }
        // The binding is built on the activity's content root, so it wraps whatever view the line
        // above left in place.
        callback.onLoadFinish(ActivityImgsBinding(activity.findViewById(android.R.id.content)))
    }

    /**
     * Observers are tied to owner's lifecycle, so they stop getting updates once owner is
     * destroyed.
     */
    fun observeImages(owner: LifecycleOwner, observer: Observer<Photo?>) = images.observe(owner, observer)

    /** Opens the saved file whose id is [query], if it is one. */
    fun requestImages(query: String) {
        // Only a whole-number query goes on. For example, "42" loads file 42, while "abc" or ""
        // returns without doing anything.
        val id = query.toIntOrNull() ?: return
        launchTask {
            // If no file has that id, images keeps the photo it already shows.
            fileRepository.loadFile(id)?.let { images.value = it.toPhoto() }
        }
    }
}
