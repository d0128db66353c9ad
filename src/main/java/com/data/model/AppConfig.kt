/*
 * Two plain holders, one for a config answer and one for version details.
 */
package com.data.model

class AppConfigResult(val status: Int, val configValue: String?)

class VersionInfo(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)
