/*
 * Gates the app behind a consent dialog that lists every PolicyDoc, so each one can be read before
 * choosing. Tapping a row stores that document in openingDoc, which replaces the whole screen with
 * PolicyDocScreen. Its back action clears the field and the dialog is composed again. Disagreeing
 * raises a second dialog, and only that dialog's exit button calls onDisagree.
 */
package pelmevan.pelmevan

import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import pelmevan.pelmevan.pages.PageTopBar

/**
 * 隐私协议确认弹窗。协议以可点击条目列在弹窗中，点击在 App 内打开
 * （[PolicyDocScreen]），关闭后回到弹窗可重新选择同意 / 不同意。
 * 弹窗本身不可被关闭（点击外部/返回均无效），必须明确点选。
 */
@Composable
fun PrivacyConsentScreen(onAgree: () -> Unit, onDisagree: () -> Unit) {
    // A non-null value means a document is being read; remember keeps it across recompositions of
    // this screen.
    var openingDoc by remember { mutableStateOf<PolicyDoc?>(null) }
    var confirmDisagree by remember { mutableStateOf(false) }

    openingDoc?.let { doc ->
        PolicyDocScreen(doc = doc, onBack = { openingDoc = null })
        // Returning here leaves both dialogs out of the composition while the document is open;
        // state declared above the return keeps its value.
        return
    }

    // Stays composed while the exit prompt is open, so that prompt is drawn over it rather than
    // replacing it.
    AlertDialog(
        onDismissRequest = {},
        title = { Text("用户协议 & 隐私政策") },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    "欢迎使用食策集。请在使用前仔细阅读以下协议，点击条目可查看全文：",
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(8.dp))
                // Rows follow PolicyDoc's declaration order, one per entry; each row hands its own
                // doc to openingDoc.
                PolicyDoc.values().forEach { doc ->
                    PolicyLinkRow(doc = doc, onOpen = { openingDoc = it })
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    "点击「同意并继续」后即可浏览菜谱、收藏与使用菜篮子、菜谱定制；" +
                    "若你不同意，应用将退出，我们不会收集任何信息。",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        },
        confirmButton = {
            Button(onClick = onAgree, shape = RoundedCornerShape(22.dp)) {
                Text("同意并继续")
            }
        },
        dismissButton = {
            TextButton(onClick = { confirmDisagree = true }) {
                Text("不同意")
            }
        },
    )

    // Dismissing this prompt or pressing close only clears the flag and returns to the consent
    // dialog; the exit button clears it before calling onDisagree.
    if (confirmDisagree) {
        AlertDialog(
            onDismissRequest = { confirmDisagree = false },
            title = { Text("退出应用？") },
            text = { Text("需要同意协议才能使用应用。你可以改为浏览协议了解更多，或确认退出应用。") },
            confirmButton = {
                TextButton(onClick = {
                    confirmDisagree = false
                    onDisagree()
                }) { Text("退出应用") }
            },
            dismissButton = {
                TextButton(onClick = { confirmDisagree = false }) { Text("关闭") }
            },
        )
    }
}

/**
 * clip comes before clickable so the press ripple follows the rounded corners, and padding comes
 * after it so the padded area is part of the touch target.
 */
@Composable
private fun PolicyLinkRow(doc: PolicyDoc, onOpen: (PolicyDoc) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable { onOpen(doc) }
            .padding(vertical = 10.dp, horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title the remaining width, keeping the view label at the right
        // edge.
        Text(
            text = "《${doc.title}》",
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Medium,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            text = "查看 ›",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Full-screen reader for one document; it leaves composition on back, so progress restarts at 0
 * each time a document is opened.
 */
@Composable
fun PolicyDocScreen(doc: PolicyDoc, onBack: () -> Unit) {
    var progress by remember { mutableIntStateOf(0) }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(modifier = Modifier.fillMaxSize().safeDrawingPadding()) {
            PageTopBar(title = "《${doc.title}》", onBack = onBack)
            // onRelease destroys the WebView when this view leaves composition, for example after
            // back is pressed.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        setBackgroundColor(android.graphics.Color.WHITE)
                        settings.javaScriptEnabled = false
                        settings.domStorageEnabled = false
                        settings.allowFileAccess = false
                        settings.loadsImagesAutomatically = true
                        overScrollMode = View.OVER_SCROLL_NEVER
                        // The client only ever writes 100, so progress jumps from 0 to 100 and the
                        // bar below disappears once the page finishes.
                        webViewClient = PolicyDocWebViewClient(onProgress = { progress = it })
                        // doc.asset is a path relative to the app's assets folder; link taps are
                        // refused by the client, so this stays the only page shown.
                        loadUrl("file:///android_asset/${doc.asset}")
                    }
                },
                modifier = Modifier.fillMaxWidth().weight(1f),
                onRelease = { it.destroy() },
            )
            if (progress < 100) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }
    }
}
