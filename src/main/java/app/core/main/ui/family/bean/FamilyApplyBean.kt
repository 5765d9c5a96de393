package app.core.main.ui.family.bean

/**
 * A user's request to join the family. apply_for_type: 0 under review, 1 refused, 2 agreed,
 * anything else waiting for an answer.
 */
class FamilyApplyBean(
    val uid: Long,
    val nick: String?,
    val avatar: String?,
    val sex: Int,
    var apply_for_type: Int,
    val tags: List<Tag>?
) {
    /** A label shown by the name: an image, or text in its colours (ext "sex" adds the sex icon). */
    class Tag(
        val desc: String?,
        val image_url: String,
        val ext: String,
        val font_color: String?,
        val border_color: String?
    )
}
