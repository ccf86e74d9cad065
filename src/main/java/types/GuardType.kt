package types

/**
 * The parent's guard mode as the server sends it in UserInfo.guardType; NONE means the child is not in control.
 */
enum class GuardType(val value: Int) {
    UNKNOWN(-1),
    NONE(0),
    STRICT(1),
    TEMP(2),
    FREE(3)
}
