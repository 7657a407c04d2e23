package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// 按钮文案「重试 / 已关注 / ＋ 关注 / 返回」的 @Composable lambda 单例
private val lambda1744207271: @Composable RowScope.() -> Unit = { Text("＋ 关注") }
/**
 * Each read returns the same private instance, so all callers share one lambda object.
 */
val lambda1744207271App: @Composable RowScope.() -> Unit get() = lambda1744207271

private val lambda20918176: @Composable RowScope.() -> Unit = { Text("已关注") }
/**
 * Same single-instance getter pattern for the remaining labels.
 */
val lambda20918176App: @Composable RowScope.() -> Unit get() = lambda20918176

private val lambda495812428: @Composable RowScope.() -> Unit = { Text("返回") }
val lambda495812428App: @Composable RowScope.() -> Unit get() = lambda495812428

private val lambda830777545: @Composable RowScope.() -> Unit = { Text("重试") }
val lambda830777545App: @Composable RowScope.() -> Unit get() = lambda830777545
