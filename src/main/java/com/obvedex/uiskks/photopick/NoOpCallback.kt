/*
 * A single shared zero-argument function that does nothing when invoked.
 */
package com.obvedex.uiskks.photopick

object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
