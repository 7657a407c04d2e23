/*
 * Followed author space whose label falls back to an id-based name.
 */
package pelmevan.pelmevan

/**
 * 已关注的作者空间；名称为空白时显示为「作者 spaceId」。
 */
data class SpaceFollow(val spaceId: Int, val spaceName: String) {
    val displayName: String get() = spaceName.takeIf { it.isNotBlank() } ?: "作者 $spaceId"
}
