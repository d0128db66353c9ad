/*
 * Each run builds a new ConfirmAction through the listener's activity and runs it.
 */
package com.obvedex.uiskks.photopick

/** Runs the editor's export. */
class SettingsCallback(private val listener: SettingsActionListener) : () -> Unit {
    override fun invoke() = listener.activity.SettingsActionListener().ConfirmAction().invoke()
}
