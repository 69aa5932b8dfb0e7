package com.dratelin.data.daos.user

import com.dratelin.data.database.LocalDatabase
import com.dratelin.data.models.user.User
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The signed-in user kept in the local database.
 */
class LocalUserDao(
    private val database: LocalDatabase,
    moshi: Moshi
) {
    private val adapter = moshi.adapter(User::class.java)

    private val users by lazy { MutableStateFlow(readUsers()) }

    private fun readUsers(): List<User> = database.getAll(TABLE).mapNotNull { adapter.fromJson(it) }

    /** Stores the user, replacing the stored one with the same id; nothing for no user. */
    fun insert(user: User?) {
        if (user == null) return
        database.insert(TABLE, user.id.orEmpty(), adapter.toJson(user))
        users.value = readUsers()
    }

    /** The stored users, emitted again whenever they change. */
    fun getCurrentUser(): Flow<List<User>> = users

    fun deleteAllData() {
        database.deleteAll(TABLE)
        users.value = emptyList()
    }

    companion object {
        private const val TABLE = "user"
    }
}
