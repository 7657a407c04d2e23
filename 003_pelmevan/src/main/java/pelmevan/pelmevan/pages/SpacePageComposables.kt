/*
 * Holds space-page button labels as private lambdas created once, each exposed through a public
 * getter; the RowScope receiver lets them fill a row-scoped content slot such as a button's.
 */
package pelmevan.pelmevan.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// 按钮文案「重试 / 已关注 / ＋ 关注 / 返回」的 @Composable lambda 单例
private val _followText: @Composable RowScope.() -> Unit = { Text("＋ 关注") }
/**
 * The getter returns the stored private lambda, so every read yields the same instance.
 */
val followText: @Composable RowScope.() -> Unit get() = _followText

private val _followedText: @Composable RowScope.() -> Unit = { Text("已关注") }
val followedText: @Composable RowScope.() -> Unit get() = _followedText

private val _backText: @Composable RowScope.() -> Unit = { Text("返回") }
val backText: @Composable RowScope.() -> Unit get() = _backText

private val _retryText: @Composable RowScope.() -> Unit = { Text("重试") }
val retryText: @Composable RowScope.() -> Unit get() = _retryText
