/*
 * An empty class with no fields or methods, holding no state.
 */
package app.ui.permission

class SettingsStore
