package transfer

import okhttp3.MultipartBody
import okhttp3.RequestBody

/** A text part of a translation request. */
typealias TranslationValue = RequestBody

class Payload {
    /** The image part of a translation request. */
    class ExtendedCallback(val part: MultipartBody.Part)
}
