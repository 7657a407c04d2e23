/*
 * Holds the app's fixed UI fragments as composable lambdas, grouped under two nested objects: Home
 * and PrivacyConsent. Each lambda draws a short Chinese text, an emoji or a spacer. Every member
 * is a mutable var, so code that assigns a new lambda changes what every later composition of that
 * slot draws. The receiver type on each lambda decides where it can be invoked: anywhere, inside a
 * lazy list item, inside a Column, or inside a Row such as a button's content.
 */
package pelmevan.pelmevan

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object SharedComposables {
	internal object Home {
		@JvmField
		var categoryTabLabel: @Composable (() -> Unit) = @Composable {
			Text(text = "分类")
		}

		@JvmField
		var ingredientTabLabel: @Composable (() -> Unit) = @Composable {
			Text(text = "食材")
		}

		@JvmField
		var categoryTabIcon: @Composable (() -> Unit) = @Composable {
			Text(text = "📖")
		}

		@JvmField
		var homeTabLabel: @Composable (() -> Unit) = @Composable {
			Text(text = "首页")
		}

		@JvmField
		var ingredientTabIcon: @Composable (() -> Unit) = @Composable {
			Text(text = "🧺")
		}

		@JvmField
		var mineTabLabel: @Composable (() -> Unit) = @Composable {
			Text(text = "我的")
		}

		@JvmField
		var mineTabIcon: @Composable (() -> Unit) = @Composable {
			Text(text = "👤")
		}

		@JvmField
		var homeTabIcon: @Composable (() -> Unit) = @Composable {
			Text(text = "🏠")
		}

		/**
		 * The LazyItemScope receiver means this can only be invoked from a lazy list item's
		 * content. It adds 4dp of top padding above the semibold title.
		 */
		@JvmField
		var recommendedTitle: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Text(
				text = "推荐菜谱",
				modifier = Modifier.padding(top = 4.dp),
				style = MaterialTheme.typography.titleMedium,
				fontWeight = FontWeight.SemiBold,
			)
		}

		@JvmField
		var searchPlaceholder: @Composable (ColumnScope.() -> Unit) = @Composable {
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = 14.dp, vertical = 12.dp),
				verticalAlignment = Alignment.CenterVertically,
			) {
				Text(
					text = "🔍",
					style = MaterialTheme.typography.bodyMedium,
				)
				Spacer(modifier = Modifier.width(8.dp))
				Text(
					text = "搜索菜谱，如「鱼香肉丝」",
					style = MaterialTheme.typography.bodyMedium,
					color = MaterialTheme.colorScheme.onSurfaceVariant,
				)
			}
		}

		/**
		 * The list gaps are 4dp under the title, 12dp under both the search bar and the banner,
		 * and 24dp at the end. The two 12dp gaps are separate fields, so each can be reassigned
		 * alone.
		 */
		@JvmField
		var gapBelowTitle: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Spacer(modifier = Modifier.height(4.dp))
		}

		@JvmField
		var gapBelowSearch: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Spacer(modifier = Modifier.height(12.dp))
		}

		@JvmField
		var gapBelowBanner: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Spacer(modifier = Modifier.height(12.dp))
		}

		@JvmField
		var bottomGap: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Spacer(modifier = Modifier.height(24.dp))
		}

		/**
		 * The RowScope receiver matches slots whose content runs in a Row, such as the Material3
		 * Button content lambda.
		 */
		@JvmField
		var goHomeText: @Composable (RowScope.() -> Unit) = @Composable {
			Text(text = "去首页逛逛")
		}
	}

	internal object PrivacyConsent {
		@JvmField
		var disagreeWarning: @Composable (() -> Unit) = @Composable {
			Text(text = "不同意《用户协议》和《隐私政策》将无法使用食策集，应用将立即关闭。")
		}

		@JvmField
		var confirmExitTitle: @Composable (() -> Unit) = @Composable {
			Text(text = "确认退出？")
		}

		@JvmField
		var policyTitle: @Composable (() -> Unit) = @Composable {
			Text(text = "用户协议与隐私政策")
		}

		@JvmField
		var exitAppText: @Composable (RowScope.() -> Unit) = @Composable {
			Text(text = "退出应用")
		}

		/**
		 * This uses bodyMedium in onSurfaceVariant, while agreeAndContinueText uses titleSmall in
		 * the default color, so the agree action looks stronger of the two.
		 */
		@JvmField
		var disagreeAndExitText: @Composable (RowScope.() -> Unit) = @Composable {
			Text(
				text = "不同意并退出",
				style = MaterialTheme.typography.bodyMedium,
				color = MaterialTheme.colorScheme.onSurfaceVariant,
			)
		}

		@JvmField
		var agreeAndContinueText: @Composable (RowScope.() -> Unit) = @Composable {
			Text(
				text = "同意并继续",
				style = MaterialTheme.typography.titleSmall,
			)
		}

		@JvmField
		var lookAgainText: @Composable (RowScope.() -> Unit) = @Composable {
			Text(text = "再看一下")
		}
	}

}
