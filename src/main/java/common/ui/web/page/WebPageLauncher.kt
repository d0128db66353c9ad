/*
 * Starts a screen that shows one web page. open packs the address, title and type into the intent,
 * and WebPageActivity reads the address and title back by the same extra keys and loads the page
 * into a full-screen WebView.
 */
package common.ui.web.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

object WebPageLauncher {
    /** Shows the page at [url] under [title]; [type] is kept with it. */
    fun open(activity: Activity, url: String?, title: String, type: Int) {
        activity.startActivity(Intent(activity, WebPageActivity::class.java)
            .putExtra("url", url).putExtra("title", title).putExtra("type", type))
    }
}

class WebPageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("title"))
        val web = WebView(this)
        setContentView(web)
        intent.getStringExtra("url")?.let { web.loadUrl(it) }
    }
}
