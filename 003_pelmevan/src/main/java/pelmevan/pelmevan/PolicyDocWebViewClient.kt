/*
 * Signals a finished policy page as progress 100 and keeps the WebView on that page by refusing
 * every link navigation.
 */
package pelmevan.pelmevan

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class PolicyDocWebViewClient(
    private val onProgress: (Int) -> Unit,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        onProgress(100)
    }
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = true
}
