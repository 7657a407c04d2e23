package pelmevan.pelmevan

/**
 * 作者空间的 id 与名称。
 */
data class SpaceInfo(val spaceId: Int, val spaceName: String)
