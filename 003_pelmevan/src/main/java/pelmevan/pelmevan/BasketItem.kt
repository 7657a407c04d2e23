package pelmevan.pelmevan

/// 購物籃項目，卡片上的食材會加到購物車中
data class BasketItem(
    /// 卡片上的序號
    val id : Int,
    /// 顯示在卡片上的食材名稱
    val name: String,
    /// 食材所需的數量描述
    val amount: String,
    /// 食材來源的食譜ID
    val fromRecipeId: Int,
    /// 食材來源的食譜標題
    val fromRecipeTitle: String
)
