package pelmevan.pelmevan.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import pelmevan.pelmevan.ApiClient
import pelmevan.pelmevan.awaitApi

/**
 * 意见反馈：填写内容（必填）和联系方式（选填）提交到服务器，显示服务器的答复或失败原因。
 */
@Composable
fun FeedbackPage(onBack: () -> Unit) {
    var content by remember { mutableStateOf("") }
    var contact by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    var reply by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }

    // Driven by sending, as in the customize form: the button sets it, the end of the request
    // clears it.
    LaunchedEffect(sending) {
        if (!sending) return@LaunchedEffect
        error = null; reply = null
        try {
            reply = awaitApi { ApiClient.submitFeedback(content.trim(), contact.trim(), it) }.raw
            content = ""; contact = ""
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e.message ?: "网络请求失败"
        }
        sending = false
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
    ) {
        PageTopBar("💬 意见反馈", onBack)
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            OutlinedTextField(
                value = content,
                onValueChange = { content = it },
                label = { Text("意见或建议") },
                modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp),
            )
            OutlinedTextField(
                value = contact,
                onValueChange = { contact = it },
                label = { Text("联系方式（选填）") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            )
            reply?.let {
                Text("✅ 已提交：$it", color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 12.dp))
            }
            error?.let {
                Text("⚠️ $it", color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 12.dp))
            }
            Button(
                onClick = { sending = true },
                enabled = content.isNotBlank() && !sending,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(48.dp),
            ) { Text(if (sending) "正在提交…" else "提交") }
        }
    }
}
