/*
 * Plain holders for the app server's requests and answers and for the recognition services'
 * answers. The recognition results stay loosely typed maps for the caller to read.
 */
package com.model.bean

/** The app server's answer: a code, a message and the data. */
class BaseResponse<T>(val code: Int, val message: String?, val data: T)

class FeedbackRequest(val content: String, val contact: String?)

class AgreementItem(val protocolType: Int?, val protocolUrl: String?)

// Recognition answers: the service's log id and what it found.
class RedWineResponse(val log_id: Long, val result: Map<String, Any?>?)

class CarQualityResponse(val log_id: Long, val words_result: Map<String, Any?>?)

class LocationIdentyResponse(val log_id: Long, val result: Map<String, Any?>?)

class IdCardResponse(val log_id: Long, val image: String?)

class BusinessLicenseResponse(val log_id: Long, val words_result: Map<String, Any?>?)

/**
 * Translation answers carry no log id, only the language pair and a list of entries.
 */
class TranslationResponse(val from: String?, val to: String?, val content: List<Map<String, Any?>>?)

/**
 * selected is the only mutable field in this file.
 */
class CardType(val name: String, var selected: Boolean)
