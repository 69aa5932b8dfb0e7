/*
 * Sends the mailbox's lookups to the remote DAO and returns the backend's wrapper as it comes. It
 * keeps the recipients, student groups, schools, roles and children the user picks in the local
 * database. Each add call serializes the item to JSON with the Moshi adapter for its class and
 * stores it under its id. Each deleteAll call empties one whole table. Adds and deletes of a kind
 * reach the same rows only because they name the same table constant.
 */
package com.dratelin.data.repositories.mailbox

import com.dratelin.data.crypto.removeNull
import com.dratelin.data.daos.mailbox.RemoteMailboxDao
import com.dratelin.data.database.LocalDatabase
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.mailbox.Child
import com.dratelin.data.models.mailbox.MessageRole
import com.dratelin.data.models.mailbox.RecipientByRole
import com.dratelin.data.models.mailbox.Role
import com.dratelin.data.models.mailbox.School
import com.dratelin.data.models.mailbox.StudentGroup
import com.dratelin.data.models.mailbox.UsersByRole
import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Moshi
import javax.inject.Inject

/**
 * The mailbox's recipients from the backend, and the picked ones kept in the local database, one
 * table per kind.
 */
class MailboxRepository @Inject constructor(
    private val remoteMailboxDao: RemoteMailboxDao,
    private val database: LocalDatabase,
    private val moshi: Moshi
) {

    /**
     * The map is passed through removeNull before it reaches the DAO, which takes the result, not
     * the nullable map.
     */
    suspend fun getMessageRoles(map: Map<String, String?>): BaseWrapper<List<MessageRole?>> =
        remoteMailboxDao.getMessageRoles(map.removeNull())

    suspend fun getUserByRole(map: Map<String, String>): BaseWrapper<UsersByRole> =
        remoteMailboxDao.getUserByRole(map)

    suspend fun getSchoolList(): BaseWrapper<List<School>> = remoteMailboxDao.getSchoolList()

    suspend fun getChildrenOfSchool(schoolId: String?): BaseWrapper<List<Child>> =
        remoteMailboxDao.getChildrenOfSchool(schoolId)

    suspend fun getTeacherStudentGroups(): BaseWrapper<List<StudentGroup>> =
        remoteMailboxDao.getTeacherStudentGroups()

    fun addRecipient(recipient: RecipientByRole) = add(RECIPIENTS, recipient, RecipientByRole::class.java)

    fun deleteAllRecipient() = database.deleteAll(RECIPIENTS)

    fun addStudentsGroup(studentGroup: StudentGroup) = add(STUDENTS_GROUPS, studentGroup, StudentGroup::class.java)

    fun deleteAllStudentsGroups() = database.deleteAll(STUDENTS_GROUPS)

    fun addSchool(school: School) = add(SCHOOLS, school, School::class.java)

    fun deleteAllSchools() = database.deleteAll(SCHOOLS)

    fun addRole(role: Role) = add(ROLES, role, Role::class.java)

    fun deleteAllRoles() = database.deleteAll(ROLES)

    fun addChild(child: Child) = add(CHILDS, child, Child::class.java)

    fun deleteAllChilds() = database.deleteAll(CHILDS)

    /**
     * The row key is the item's id, so an item without an id is stored under the same key as every
     * other id-less item in that table. The JSON is written by the adapter for [type], the class
     * each public add method names.
     */
    private fun <T : Selectable> add(table: String, item: T, type: Class<T>) =
        database.insert(table, item.id.orEmpty(), moshi.adapter(type).toJson(item))

    /**
     * These strings are the local table names used by both insert and deleteAll, so changing one
     * leaves rows already stored under the old name out of reach.
     */
    companion object {
        const val RECIPIENTS = "mailbox_recipient"
        const val STUDENTS_GROUPS = "mailbox_students_group"
        const val SCHOOLS = "mailbox_school"
        const val ROLES = "mailbox_role"
        const val CHILDS = "mailbox_child"
    }
}
