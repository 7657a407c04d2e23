/*
 * Lists the policy documents, each with its asset file name and title.
 */
package pelmevan.pelmevan

enum class PolicyDoc(
    val asset: String,
    val title: String
) {
    USER_AGREEMENT(
        "user_agreement.html",
        "用户协议"
    ),
    PRIVACY_POLICY(
        "privacy_policy.html",
        "隐私政策"
    );
}
