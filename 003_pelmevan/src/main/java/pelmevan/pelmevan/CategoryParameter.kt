package pelmevan.pelmevan

// 食譜搜尋參數之分類清單項目
data class CategoryParameter(
    val id: Int,
    val name: String
)
