package app.data.state

/** Whether a recognition token was fetched in this run. */
object AppState {
    @Volatile
    var tokenReady = false

    fun setFormatData(value: Boolean) {
        tokenReady = value
    }
}
