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

/**
 * Each field holds a composable lambda that captures nothing, so one shared instance serves every
 * caller instead of a new lambda per composition.
 */
object ComposableSingletonsApp {
	internal object MainActivityKt {
		/**
		 * These are mutable public fields; assigning a new lambda changes it for every caller that
		 * reads the field afterwards.
		 */
		@JvmField
		var lambdaM1025653282: @Composable (() -> Unit) = @Composable {
			Text(text = "分类")
		}

		@JvmField
		var lambda196949343: @Composable (() -> Unit) = @Composable {
			Text(text = "食材")
		}

		@JvmField
		var lambdaM432878847: @Composable (() -> Unit) = @Composable {
			Text(text = "📖")
		}

		@JvmField
		var lambdaM111920537: @Composable (() -> Unit) = @Composable {
			Text(text = "首页")
		}

		@JvmField
		var lambda789723778: @Composable (() -> Unit) = @Composable {
			Text(text = "🧺")
		}

		@JvmField
		var lambda1419551968: @Composable (() -> Unit) = @Composable {
			Text(text = "我的")
		}

		@JvmField
		var lambda2012326403: @Composable (() -> Unit) = @Composable {
			Text(text = "👤")
		}

		@JvmField
		var lambda2002660426: @Composable (() -> Unit) = @Composable {
			Text(text = "🏠")
		}

		@JvmField
		var lambdaM1527234514: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Text(
				text = "推荐菜谱",
				modifier = Modifier.padding(top = 4.dp),
				style = MaterialTheme.typography.titleMedium,
				fontWeight = FontWeight.SemiBold,
			)
		}

		/**
		 * Padding of 14.dp by 12.dp inside a full-width Row sets the tap area of the search
		 * placeholder.
		 */
		@JvmField
		var lambda281232034: @Composable (ColumnScope.() -> Unit) = @Composable {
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
				// The 8.dp gap keeps the icon and hint text apart on one line.
				Spacer(modifier = Modifier.width(8.dp))
				Text(
					text = "搜索菜谱，如「鱼香肉丝」",
					style = MaterialTheme.typography.bodyMedium,
					color = MaterialTheme.colorScheme.onSurfaceVariant,
				)
			}
		}

		@JvmField
		var lambda1368780532: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Spacer(modifier = Modifier.height(4.dp))
		}

		/**
		 * Same 12.dp gap as the next field; they are separate instances, so changing one leaves
		 * the other as it is.
		 */
		@JvmField
		var lambdaM1511522746: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Spacer(modifier = Modifier.height(12.dp))
		}

		@JvmField
		var lambda799927856: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Spacer(modifier = Modifier.height(12.dp))
		}

		@JvmField
		var lambdaM81437534: @Composable (LazyItemScope.() -> Unit) = @Composable {
			Spacer(modifier = Modifier.height(24.dp))
		}

		@JvmField
		var lambdaM1844904749: @Composable (RowScope.() -> Unit) = @Composable {
			Text(text = "去首页逛逛")
		}
	}

	internal object PrivacyConsentScreenKt {
		@JvmField
		var lambdaM555681656: @Composable (() -> Unit) = @Composable {
			Text(text = "不同意《用户协议》和《隐私政策》将无法使用食策集，应用将立即关闭。")
		}

		@JvmField
		var lambda892325191: @Composable (() -> Unit) = @Composable {
			Text(text = "确认退出？")
		}

		@JvmField
		var lambdaM1698188862: @Composable (() -> Unit) = @Composable {
			Text(text = "用户协议与隐私政策")
		}

		/**
		 * The RowScope receiver matches Row-based slots, such as button content.
		 */
		@JvmField
		var lambda1516999168: @Composable (RowScope.() -> Unit) = @Composable {
			Text(text = "退出应用")
		}

		@JvmField
		var lambdaM732394819: @Composable (RowScope.() -> Unit) = @Composable {
			Text(
				text = "不同意并退出",
				style = MaterialTheme.typography.bodyMedium,
				color = MaterialTheme.colorScheme.onSurfaceVariant,
			)
		}

		@JvmField
		var lambdaM2003201106: @Composable (RowScope.() -> Unit) = @Composable {
			Text(
				text = "同意并继续",
				style = MaterialTheme.typography.titleSmall,
			)
		}

		@JvmField
		var lambdaM1379014526: @Composable (RowScope.() -> Unit) = @Composable {
			Text(text = "再看一下")
		}
	}

}
