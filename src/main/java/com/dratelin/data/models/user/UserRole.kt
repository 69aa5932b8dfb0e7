package com.dratelin.data.models.user

/**
 * The role of the signed-in user; [value] is the role id the backend uses.
 */
enum class UserRole(val value: String) {
    ADMIN("1"),
    TEACHER("2"),
    STUDENT("3"),
    GUARDIAN("4"),
    BUS_SUPERVISOR("5"),
    DRIVER("6");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): UserRole? = values().firstOrNull { it.value == value }
    }
}
