package enums

/**
 * The client type sent with the login requests.
 */
enum class UserRole(val value: Int) {
    PARENT(1),
    CHILD(2)
}
