/*
 * Plain answer holders: each result wraps a Words whose word is one line's text, with every level
 * nullable. SupScanBean holds nothing.
 */
package com.data.bean

/** The OCR service's answer: one result per text line. */
class DocAnalysisBean(val results: List<DocResult>?)

class DocResult(val words: Words?)

class Words(val word: String?)

/** The recognised text of one page. */
class WordsResultBean(val words: String)

class SupScanBean
