/*
 * Retrofit endpoints of the mailbox: message roles and users by role from caller-built query maps,
 * the school list, a school's children, and a teacher's student groups, each returning the
 * backend's wrapper.
 */
package com.dratelin.data.daos.mailbox

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.mailbox.Child
import com.dratelin.data.models.mailbox.MessageRole
import com.dratelin.data.models.mailbox.School
import com.dratelin.data.models.mailbox.StudentGroup
import com.dratelin.data.models.mailbox.UsersByRole
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RemoteMailboxDao {

    /**
     * Each map entry becomes one query parameter; the map's types keep keys and values non-null.
     */
    @GET("api/mailbox/roles")
    suspend fun getMessageRoles(@QueryMap map: Map<String, String>): BaseWrapper<List<MessageRole?>>

    @GET("api/mailbox/users-by-role")
    suspend fun getUserByRole(@QueryMap map: Map<String, String>): BaseWrapper<UsersByRole>

    @GET("api/mailbox/schools")
    suspend fun getSchoolList(): BaseWrapper<List<School>>

    /**
     * A null schoolId sends no school_id parameter.
     */
    @GET("api/mailbox/school-children")
    suspend fun getChildrenOfSchool(@Query("school_id") schoolId: String?): BaseWrapper<List<Child>>

    @GET("api/mailbox/teacher/student-groups")
    suspend fun getTeacherStudentGroups(): BaseWrapper<List<StudentGroup>>
}
