package com.dratelin.data.models.user

import com.squareup.moshi.Json

/**
 * The school's settings; the "0" / "1" values switch features off and on.
 */
data class SchoolSettings(
    @Json(name = "allow_users_upload_eportfolios") val allowUsersUploadEportfolios: String? = null,
    @Json(name = "allow_students_create_discussions") val allowStudentsCreateDiscussions: String? = null,
    @Json(name = "allow_students_change_phone_number") val allowStudentsChangePhoneNumber: String? = null,
    @Json(name = "allow_students_change_email") val allowStudentsChangeEmail: String? = null,
    @Json(name = "allow_students_change_profile_pic") val allowStudentsChangeProfilePic: String? = null,
    @Json(name = "allow_parent_access_to_smart_class") val allowParentAccessToSmartClass: String? = null,
    @Json(name = "allow_school_chat") val allowSchoolChat: String? = null,
    @Json(name = "school_type") val schoolType: String? = null,
    @Json(name = "is_assessment_block") val isAssessmentBlock: String? = null,
    @Json(name = "allow_students_requests") val allowStudentsRequests: String? = null,
    @Json(name = "allow_students_change_password") val allowStudentsChangePassword: String? = null,
    @Json(name = "allow_teachers_change_password") val allowTeachersChangePassword: String? = null,
    @Json(name = "allow_others_change_password") val allowOthersChangePassword: String? = null,
    @Json(name = "canteens_url") val canteensUrl: String? = null,
    @Json(name = "delivered_orders_url") val deliveredOrdersUrl: String? = null,
    @Json(name = "financial_claims_url") val financialClaimsUrl: String? = null,
    @Json(name = "claims_invoices_url") val claimsInvoicesUrl: String? = null,
    @Json(name = "fees_details_url") val feesDetailsUrl: String? = null,
    @Json(name = "erp_enable") val erpEnable: String? = null,
    @Json(name = "otp") val otp: String? = null,
    @Json(name = "current_semester") val currentSemester: String? = null,
    @Json(name = "inspire_link") val inspireLink: String? = null,
    @Json(name = "is_kherkom") val isKherkom: Boolean? = null,
    @Json(name = "allow_admin_to_add_vcr") val allowAdminToAddVcr: Boolean? = null
)
