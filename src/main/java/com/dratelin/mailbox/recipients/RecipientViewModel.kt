/*
 * Backs a recipient picker for mail. It loads roles, users by role, schools, children of a school
 * and teacher student groups from MailboxRepository, and keeps the results in public arrays for
 * the screen. Each loader returns a liveData that emits Loading(true), then the Success or Error
 * resource, then Loading(false). The school ids used by the role, user and children requests are
 * worked out from selectedSchools only inside getMessageRole and getUserByRole, so one of those
 * must run before getChildrenOfSchool. Each selection setter replaces the matching locally stored
 * copy by launching a delete-all and then adds in viewModelScope.
 */
package com.dratelin.mailbox.recipients

import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dratelin.core.BaseViewModel
import com.dratelin.data.models.mailbox.Child
import com.dratelin.data.models.mailbox.RecipientByRole
import com.dratelin.data.models.mailbox.Role
import com.dratelin.data.models.mailbox.School
import com.dratelin.data.models.mailbox.StudentGroup
import com.dratelin.data.models.selection.Selectable
import com.dratelin.data.models.user.UserRole
import com.dratelin.data.network.errorhandling.NetworkException
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.getRequestException
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.mailbox.MailboxRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecipientViewModel(
    private val mailboxRepository: MailboxRepository,
    private val prefs: Prefs
) : BaseViewModel() {

    /**
     * Filled by getMessageRole on success and cleared by resetRoles.
     */
    var roles: Array<Role>? = null
    /**
     * Flat list of every user from every school returned by getUserByRole, in school order.
     */
    var recipients: Array<RecipientByRole>? = null
    /**
     * Filled by getTeacherStudentGroups; null until it succeeds or after resetGroups.
     */
    var studentsGroups: Array<StudentGroup>? = null
    /**
     * Schools returned by getUserByRole, each carrying its own users.
     */
    var schoolsRecipients: Array<School>? = null
    val selectedSchoolsRecipients: Array<School>? = null
    var schools: Array<School>? = null
    /**
     * Filled by getChildrenOfSchool and cleared by resetChilds.
     */
    var childs: Array<Child>? = null
    /**
     * Copied from the studentsRequired field of the getUserByRole answer; resetChilds clears it.
     */
    var isStudentsRequired: String? = null
    /**
     * Working lists reused across getUserByRole calls; they are cleared on each success and in
     * resetRecipients, so no entries from an earlier answer remain.
     */
    private var recipientsSchools = mutableListOf<School>()
    private var recipientsUsers = mutableListOf<RecipientByRole>()
    var selectedRole: Array<Selectable>? = null
        private set
    var selectedChilds: Array<Selectable>? = null
        private set
    var selectedStudentsGroups: Array<Selectable>? = null
        private set
    var selectedRecipients: Array<Selectable>? = null
        private set
    /**
     * Setting this also replaces the stored schools: it clears them, then stores each entry, and
     * each entry must be a School or the cast fails. The ids sent to the server are not worked out
     * here; the request methods read the selected flags later.
     */
    var selectedSchools: Array<Selectable>? = null
        set(schools) {
            deleteAllLocalSchools()
            field = schools
            addSchools(schools)
        }
    /**
     * The id lists keep only entries whose selected flag is true and whose id is not null, in
     * array order.
     */
    var selectedRolesIds: List<String>? = null
    private var selectedChildsIds: List<String>? = null
    var selectedStudentsGroupsIds: List<String>? = null
    var selectedRecipientsIds: List<String>? = null
    private var selectedSchoolsIds: List<String>? = null
    var selectedSchoolsRecipientsIds: List<String>? = null

    fun getUserRole() = prefs.userRole

    /**
     * Runs on Dispatchers.IO. Selected schools with ids "4" and "9" become the query entries
     * school_id[0]=4 and school_id[1]=9. With no schools chosen, the map is empty.
     */
    fun getMessageRole() = liveData(Dispatchers.IO) {

        emit(Resource.Loading(true))
        selectedSchoolsIds = selectedSchools?.filter {
            it.selected
        }?.mapNotNull {
            it.id
        }

        val map = mutableMapOf<String, String?>()
        selectedSchoolsIds?.forEachIndexed { index, id ->
            map["school_id[$index]"] = id
        }

        // A normal answer counts as success if success is true or its message is one of the three
        // not-found texts. Any other message becomes a Business error that keeps the server
        // message, the code and the response.
        val resource = try {
            val response = mailboxRepository.getMessageRoles(map)
            // "No Results" / "Not found" answers are treated as an empty success
            if (
                response.success == true ||
                response.message == "No Results" ||
                response.message == "Not found" ||
                response.message == "غير موجود"
            ) {
                Resource.Success(response)
            } else {
                Resource.Error(
                    NetworkException.Business(
                        response.message,
                        response.code
                    ), response
                )
            }
        } catch (exception: Exception) {
            // Exceptions thrown during the request or the checks are mapped with
            // getRequestException, so the observer gets an Error, not a crash.
            Resource.Error(exception.getRequestException())
        }
        if (resource is Resource.Success) {
            val response = resource.element()

            // Every entry must carry a role. A null role throws here, outside the try block, so it
            // is not turned into Resource.Error; an answer without a data list has no roles.
            roles = response?.data.orEmpty().map {
                it?.role!!
            }.toTypedArray()

        }

        // Loading(false) comes after the result, so observers always get the result before the
        // loading state ends.
        emit(resource)
        emit(Resource.Loading(false))
    }

    fun getUserByRole() = liveData(Dispatchers.IO) {
        emit(Resource.Loading(true))
        // Only the first selected role id is sent. A null list sends the text "null". An empty
        // list makes first() throw before the try block.
        val map = mutableMapOf("to_role_ids" to selectedRolesIds?.first().toString())
        // Worked out again here so that getChildrenOfSchool, which runs later, sees the current
        // school choice.
        selectedSchoolsIds = selectedSchools?.filter {
            it.selected
        }?.mapNotNull {
            it.id
        }
        // Students always send their own school from prefs. Other roles send every selected
        // school, indexed from 0.
        if (prefs.userRole == UserRole.STUDENT) {
            map["school_id[0]"] = prefs.schoolId.toString()

        } else {
            selectedSchoolsIds?.forEachIndexed { index, s ->
                map["school_id[$index]"] = s
            }

        }
        val resource = try {
            val response = mailboxRepository.getUserByRole(map)
            if (
                response.success == true ||
                response.message == "No Results" ||
                response.message == "Not found" ||
                response.message == "غير موجود"
            ) {
                Resource.Success(response)
            } else {
                Resource.Error(
                    NetworkException.Business(
                        response.message,
                        response.code
                    ), response
                )
            }
        } catch (exception: Exception) {
            Resource.Error(exception.getRequestException())
        }

        // On success the lists are rebuilt from scratch. If two schools come back with 2 and 3
        // users, schoolsRecipients holds 2 entries and recipients holds 5, with null users
        // dropped. A data field that is missing gives empty arrays.
        if (resource is Resource.Success) {
            recipientsUsers.clear()
            recipientsSchools.clear()
            val response = resource.element()
            recipientsSchools.addAll(response?.data?.schools ?: arrayListOf())
            schoolsRecipients = recipientsSchools.toTypedArray()
            recipientsSchools.forEach { school ->
                recipientsUsers.addAll(school.schoolUsers?.filterNotNull() ?: arrayListOf())
            }
            recipients = recipientsUsers.toTypedArray()
            isStudentsRequired = response?.data?.studentsRequired
        }

        emit(resource)
        emit(Resource.Loading(false))
    }

    /**
     * Unlike the role and user loaders, this liveData is not given Dispatchers.IO.
     */
    fun getSchoolList() = liveData {
        emit(Resource.Loading(true))
        val resource = try {
            val response = mailboxRepository.getSchoolList()
            if (
                response.success == true ||
                response.message == "No Results" ||
                response.message == "Not found" ||
                response.message == "غير موجود"
            ) {
                Resource.Success(response)
            } else {
                Resource.Error(
                    NetworkException.Business(
                        response.message,
                        response.code
                    ), response
                )
            }
        } catch (exception: Exception) {
            Resource.Error(exception.getRequestException())
        }
        if (resource.isSuccess) {
            val response = resource.element()

            // schools stays null if the answer has no data list.
            schools = response?.data?.toTypedArray()
        }

        emit(resource)
        emit(Resource.Loading(false))
    }

    fun getChildrenOfSchool() = liveData {
        emit(Resource.Loading(true))
        val resource = try {
            // Sends only the first school id from the last role or user request. A null list
            // passes null. An empty list makes get(0) throw inside the try, so it ends as an Error
            // resource.
            val response = mailboxRepository.getChildrenOfSchool(selectedSchoolsIds?.get(0))
            if (
                response.success == true ||
                response.message == "No Results" ||
                response.message == "Not found" ||
                response.message == "غير موجود"
            ) {
                Resource.Success(response)
            } else {
                Resource.Error(
                    NetworkException.Business(
                        response.message,
                        response.code
                    ), response
                )
            }
        } catch (exception: Exception) {
            Resource.Error(exception.getRequestException())
        }
        if (resource.isSuccess) {
            val response = resource.element()

            // childs becomes null when the answer has no data list.
            childs = response?.data?.toTypedArray()
        }

        emit(resource)
        emit(Resource.Loading(false))
    }

    fun getTeacherStudentGroups() = liveData {
        emit(Resource.Loading(true))
        val resource = try {
            val response = mailboxRepository.getTeacherStudentGroups()
            if (
                response.success == true ||
                response.message == "No Results" ||
                response.message == "Not found" ||
                response.message == "غير موجود"
            ) {
                Resource.Success(response)
            } else {
                Resource.Error(
                    NetworkException.Business(
                        response.message,
                        response.code
                    ), response
                )
            }
        } catch (exception: Exception) {
            Resource.Error(exception.getRequestException())
        }
        if (resource.isSuccess) {
            val response = resource.element()

            // Holds the groups exactly as returned, with no filtering by selection.
            studentsGroups = response?.data?.toTypedArray()
        }

        emit(resource)
        emit(Resource.Loading(false))
    }

    /**
     * Replaces the stored children with the given array. Unlike the other setters, it does not
     * fill an id list.
     */
    fun setSelectedChilds(childs: Array<Selectable>?) {
        deleteAllLocalChilds()
        selectedChilds = childs
        addChilds(childs)
    }

    /**
     * Stores the whole array, selected or not, while selectedStudentsGroupsIds keeps only selected
     * ids.
     */
    fun setSelectedStudentGroups(studentGroups: Array<Selectable>?) {
        deleteAllLocalStudentsGroups()
        selectedStudentsGroups = studentGroups
        selectedStudentsGroupsIds = studentGroups?.filter { it.selected }?.mapNotNull { it.id }
        addStudentsGroups(selectedStudentsGroups)
    }

    /**
     * The stored roles and selectedRolesIds are kept in step here. getUserByRole reads the first
     * id.
     */
    fun setSelectedRole(roles: Array<Selectable>?) {
        deleteAllLocalRoles()
        selectedRole = roles
        selectedRolesIds = roles?.filter {
            it.selected
        }?.mapNotNull {
            it.id
        }
        addRoles(selectedRole)
    }

    fun setSelectedRecipients(recipients: Array<Selectable>?) {
        deleteAllLocalRecipients()
        selectedRecipients = recipients
        selectedRecipientsIds = recipients?.filter { it.selected }?.mapNotNull { it.id }
        addRecipients(selectedRecipients)
    }

    /**
     * The reset methods clear the loaded data, the selection and its ids, and then clear the
     * matching local store.
     */
    fun resetRoles() {
        roles = null
        selectedRolesIds = null
        selectedRole = null
        deleteAllLocalRoles()
    }

    /**
     * Also empties the two working lists, so a later getUserByRole starts clean even if it fails.
     */
    fun resetRecipients() {
        recipients = null
        selectedRecipientsIds = null
        selectedRecipients = null
        recipientsSchools.clear()
        recipientsUsers.clear()
        deleteAllLocalRecipients()

    }

    /**
     * Clears isStudentsRequired as well, because that flag comes with the user list that leads to
     * child selection.
     */
    fun resetChilds() {
        childs = null
        selectedChilds = null
        selectedChildsIds = null
        isStudentsRequired = null
        deleteAllLocalChilds()

    }

    fun resetGroups() {
        studentsGroups = null
        selectedStudentsGroups = null
        selectedStudentsGroupsIds = null
        deleteAllLocalStudentsGroups()

    }

    /**
     * Each entry is cast to RecipientByRole inside the coroutine, so an entry of another
     * Selectable type throws there, not at the caller.
     */
    private fun addRecipients(recipients: Array<Selectable>?) {
        viewModelScope.launch {
            recipients?.forEach {
                mailboxRepository.addRecipient(it as RecipientByRole)
            }
        }
    }

    /**
     * These delete calls return at once. The repository work runs later in viewModelScope and is
     * cancelled when the view model is cleared.
     */
    fun deleteAllLocalRecipients() {
        viewModelScope.launch {
            mailboxRepository.deleteAllRecipient()
        }
    }

    private fun addStudentsGroups(studentsGroups: Array<Selectable>?) {
        viewModelScope.launch {
            studentsGroups?.forEach { mailboxRepository.addStudentsGroup(it as StudentGroup) }
        }
    }

    fun deleteAllLocalStudentsGroups() {
        viewModelScope.launch {
            mailboxRepository.deleteAllStudentsGroups()
        }
    }

    /**
     * Every entry must be a School, because selectedSchools passes its array here unfiltered.
     */
    private fun addSchools(schools: Array<Selectable>?) {
        viewModelScope.launch {
            schools?.forEach {
                mailboxRepository.addSchool(it as School)
            }
        }
    }

    fun deleteAllLocalSchools() {
        viewModelScope.launch {
            mailboxRepository.deleteAllSchools()
        }
    }

    /**
     * Stores every entry passed in, selected or not, each cast to Role.
     */
    private fun addRoles(roles: Array<Selectable>?) {
        viewModelScope.launch {
            roles?.forEach {
                mailboxRepository.addRole(it as Role)
            }
        }
    }

    fun deleteAllLocalRoles() {
        viewModelScope.launch {
            mailboxRepository.deleteAllRoles()
        }
    }

    /**
     * Every entry must be a Child. The whole array is stored, selected or not.
     */
    private fun addChilds(childs: Array<Selectable>?) {
        viewModelScope.launch {
            childs?.forEach {
                mailboxRepository.addChild(it as Child)
            }
        }
    }

    fun deleteAllLocalChilds() {
        viewModelScope.launch {
            mailboxRepository.deleteAllChilds()
        }
    }

}
