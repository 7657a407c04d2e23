package pelmevan.pelmevan

import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.viewinterop.AndroidView
import com.bytedance.sdk.openadsdk.CSJSplashAd

/**
 * The splash: the app's background and name until a splash ad has loaded, then the ad's own view
 * on top of it. MainActivity leaves this screen when the ad closes or fails, or on its timeout.
 */
@Composable
fun SplashAdScreen(splashAd: CSJSplashAd?) {
    Box(Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.splash_food_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Text(
            stringResource(R.string.app_name),
            modifier = Modifier.align(Alignment.Center),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
        )
        if (splashAd != null) {
            key(splashAd) {
                AndroidView(
                    factory = { context -> FrameLayout(context).also { splashAd.showSplashView(it) } },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
