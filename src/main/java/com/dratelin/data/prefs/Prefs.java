/*
 * Wraps one private SharedPreferences file holding keys such as authenticationToken, userId,
 * schoolId, userRole, the school's settings as text, the rating data and a few boolean flags. Each
 * getter and setter touches a single literal key through the private helpers, so a missing string
 * reads as null and a missing boolean as false. Every write is its own apply() edit: it shows in
 * memory at once and reaches disk later. clear() removes every key at once.
 */
package com.dratelin.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.Nullable;
import com.dratelin.data.models.rating.FeedbackOption;
import com.dratelin.data.models.user.UserRole;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/**
 * The app's stored session and settings, one SharedPreferences file.
 */
public class Prefs {
    /**
     * Changing this name opens a different file, so values stored under the old name would no
     * longer be read.
     */
    private static final String FILE_NAME = "dratelin_prefs";

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        // Using the application context keeps this object from holding an Activity. MODE_PRIVATE
        // limits the file to this app.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Removes every stored value, which ends the session. */
    public void clear() {
        // apply() empties the in-memory copy at once and writes the change to disk in the
        // background.
        preferences.edit().clear().apply();
    }

    @Nullable
    private String getString(String key) {
        // Returns null when the key is missing. Each key must stay a string key, because
        // SharedPreferences throws ClassCastException when the stored value has another type.
        return preferences.getString(key, null);
    }

    private void setString(String key, @Nullable String value) {
        // A null value removes the key, so the matching getter returns null afterwards.
        preferences.edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return preferences.getBoolean(key, false);
    }

    private void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Nullable
    public UserRole getUserRole() {
        // The value is stored as the role id; for example, "5" gives BUS_SUPERVISOR, and a missing
        // or unknown id gives null.
        return UserRole.fromValue(getString("userRole"));
    }

    public void setUserRole(@Nullable UserRole userRole) {
        // Stores the id rather than the enum name, so TEACHER is kept as "2". A null role removes
        // the key.
        setString("userRole", userRole == null ? null : userRole.getValue());
    }

    /** The rating dialog's feedback options, stored as JSON. */
    @Nullable
    public List<FeedbackOption> getFeedbackOptions() {
        // Gson returns null when the key is missing. The TypeToken keeps the element type, so
        // entries come back as FeedbackOption, matched by the field names id and title.
        return new Gson().fromJson(getString("feedbackOptions"), new TypeToken<List<FeedbackOption>>() { }.getType());
    }

    public void setFeedbackOptions(@Nullable List<FeedbackOption> feedbackOptions) {
        // Stored as a JSON array, for example [{"id":"1","title":"Too slow"}]. A null list removes
        // the key.
        setString("feedbackOptions", feedbackOptions == null ? null : new Gson().toJson(feedbackOptions));
    }

    @Nullable
    public String getFilters() {
        // Returned exactly as stored; its format is whatever the caller wrote.
        return getString("filters");
    }

    public void setFilters(@Nullable String filters) {
        setString("filters", filters);
    }

    @Nullable
    public String getSelectedFilters() {
        return getString("selectedFilters");
    }

    public void setSelectedFilters(@Nullable String selectedFilters) {
        // Kept under its own key, apart from filters, so writing one leaves the other unchanged.
        setString("selectedFilters", selectedFilters);
    }

    @Nullable
    public String getSchools() {
        return getString("schools");
    }

    public void setSchools(@Nullable String schools) {
        setString("schools", schools);
    }

    @Nullable
    public String getRatingPoints() {
        // Points are kept as text, not as a number.
        return getString("ratingPoints");
    }

    public void setRatingPoints(@Nullable String ratingPoints) {
        setString("ratingPoints", ratingPoints);
    }

    public void setFunctionNamesList(@Nullable String functionNamesList) {
        setString("functionNamesList", functionNamesList);
    }

    @Nullable
    public String getAuthenticationToken() {
        // Null until set, and null again after clear().
        return getString("authenticationToken");
    }

    public void setAuthenticationToken(@Nullable String authenticationToken) {
        // Written with the same helper as every other key, so it lives in the same file and
        // clear() removes it.
        setString("authenticationToken", authenticationToken);
    }

    @Nullable
    public String getSchoolToken() {
        return getString("schoolToken");
    }

    public void setSchoolToken(@Nullable String schoolToken) {
        // A null school token removes only this key; the authentication token stays under its own
        // key.
        setString("schoolToken", schoolToken);
    }

    @Nullable
    public String getUserId() {
        return getString("userId");
    }

    public void setUserId(@Nullable String userId) {
        setString("userId", userId);
    }

    @Nullable
    public String getSchoolId() {
        return getString("schoolId");
    }

    public void setSchoolId(@Nullable String schoolId) {
        // schoolId and schoolName are written by separate calls, so one can change without the
        // other.
        setString("schoolId", schoolId);
    }

    @Nullable
    public String getSchoolName() {
        return getString("schoolName");
    }

    public void setSchoolName(@Nullable String schoolName) {
        setString("schoolName", schoolName);
    }

    @Nullable
    public String getSwitchSchoolName() {
        return getString("switchSchoolName");
    }

    public void setSwitchSchoolName(@Nullable String switchSchoolName) {
        // Kept apart from schoolName; setting one does not change the other.
        setString("switchSchoolName", switchSchoolName);
    }

    @Nullable
    public String getChildId() {
        return getString("childId");
    }

    public void setChildId(@Nullable String childId) {
        // childId and childImage are separate keys; setting one leaves the other as it was.
        setString("childId", childId);
    }

    @Nullable
    public String getChildImage() {
        return getString("childImage");
    }

    public void setChildImage(@Nullable String childImage) {
        setString("childImage", childImage);
    }

    @Nullable
    public String getSelectedSemesterId() {
        return getString("selectedSemesterId");
    }

    public void setSelectedSemesterId(@Nullable String selectedSemesterId) {
        // selectedSemesterId, semesterId and currentSemesterId are three distinct keys, and none
        // of them is derived from another here.
        setString("selectedSemesterId", selectedSemesterId);
    }

    @Nullable
    public String getSemesterId() {
        return getString("semesterId");
    }

    public void setSemesterId(@Nullable String semesterId) {
        setString("semesterId", semesterId);
    }

    @Nullable
    public String getUserProfilePicture() {
        return getString("userProfilePicture");
    }

    public void setUserProfilePicture(@Nullable String userProfilePicture) {
        setString("userProfilePicture", userProfilePicture);
    }

    @Nullable
    public String getUserFullName() {
        return getString("userFullName");
    }

    public void setUserFullName(@Nullable String userFullName) {
        setString("userFullName", userFullName);
    }

    @Nullable
    public String getUsersUploadEportfolios() {
        return getString("usersUploadEportfolios");
    }

    public void setUsersUploadEportfolios(@Nullable String usersUploadEportfolios) {
        // The school setting values are stored as the text given, for example "0" or "1". They are
        // not parsed to booleans, so callers compare strings.
        setString("usersUploadEportfolios", usersUploadEportfolios);
    }

    @Nullable
    public String getStudentsCreateDiscussions() {
        return getString("studentsCreateDiscussions");
    }

    public void setStudentsCreateDiscussions(@Nullable String studentsCreateDiscussions) {
        setString("studentsCreateDiscussions", studentsCreateDiscussions);
    }

    @Nullable
    public String getStudentsChangePhoneNumber() {
        return getString("studentsChangePhoneNumber");
    }

    public void setStudentsChangePhoneNumber(@Nullable String studentsChangePhoneNumber) {
        setString("studentsChangePhoneNumber", studentsChangePhoneNumber);
    }

    @Nullable
    public String getStudentsChangeEmail() {
        return getString("studentsChangeEmail");
    }

    public void setStudentsChangeEmail(@Nullable String studentsChangeEmail) {
        setString("studentsChangeEmail", studentsChangeEmail);
    }

    @Nullable
    public String getStudentsChangeProfilePic() {
        return getString("studentsChangeProfilePic");
    }

    public void setStudentsChangeProfilePic(@Nullable String studentsChangeProfilePic) {
        setString("studentsChangeProfilePic", studentsChangeProfilePic);
    }

    @Nullable
    public String getAllowParentAccessToSmartClass() {
        return getString("allowParentAccessToSmartClass");
    }

    public void setAllowParentAccessToSmartClass(@Nullable String allowParentAccessToSmartClass) {
        // As with the other settings, null removes the key, so a caller cannot tell it apart from
        // a value that was never set.
        setString("allowParentAccessToSmartClass", allowParentAccessToSmartClass);
    }

    @Nullable
    public String getSchoolChat() {
        return getString("schoolChat");
    }

    public void setSchoolChat(@Nullable String schoolChat) {
        setString("schoolChat", schoolChat);
    }

    @Nullable
    public String getSchoolType() {
        return getString("schoolType");
    }

    public void setSchoolType(@Nullable String schoolType) {
        // Stored unparsed; no set of valid school types is checked here.
        setString("schoolType", schoolType);
    }

    @Nullable
    public String getAssessmentBlocked() {
        return getString("assessmentBlocked");
    }

    public void setAssessmentBlocked(@Nullable String assessmentBlocked) {
        setString("assessmentBlocked", assessmentBlocked);
    }

    @Nullable
    public String getAllowStudentsRequests() {
        return getString("allowStudentsRequests");
    }

    public void setAllowStudentsRequests(@Nullable String allowStudentsRequests) {
        setString("allowStudentsRequests", allowStudentsRequests);
    }

    @Nullable
    public String getAllowStudentsChangePassword() {
        return getString("allowStudentsChangePassword");
    }

    public void setAllowStudentsChangePassword(@Nullable String allowStudentsChangePassword) {
        setString("allowStudentsChangePassword", allowStudentsChangePassword);
    }

    @Nullable
    public String getAllowTeachersChangePassword() {
        return getString("allowTeachersChangePassword");
    }

    public void setAllowTeachersChangePassword(@Nullable String allowTeachersChangePassword) {
        setString("allowTeachersChangePassword", allowTeachersChangePassword);
    }

    @Nullable
    public String getAllowOthersChangePassword() {
        return getString("allowOthersChangePassword");
    }

    public void setAllowOthersChangePassword(@Nullable String allowOthersChangePassword) {
        setString("allowOthersChangePassword", allowOthersChangePassword);
    }

    @Nullable
    public String getCanteensUrl() {
        return getString("canteensUrl");
    }

    public void setCanteensUrl(@Nullable String canteensUrl) {
        // URLs are stored as given, with no format check.
        setString("canteensUrl", canteensUrl);
    }

    @Nullable
    public String getDeliveredOrdersUrl() {
        return getString("deliveredOrdersUrl");
    }

    public void setDeliveredOrdersUrl(@Nullable String deliveredOrdersUrl) {
        setString("deliveredOrdersUrl", deliveredOrdersUrl);
    }

    @Nullable
    public String getFinancialClaimsUrl() {
        return getString("financialClaimsUrl");
    }

    public void setFinancialClaimsUrl(@Nullable String financialClaimsUrl) {
        setString("financialClaimsUrl", financialClaimsUrl);
    }

    @Nullable
    public String getClaimsInvoicesUrl() {
        return getString("claimsInvoicesUrl");
    }

    public void setClaimsInvoicesUrl(@Nullable String claimsInvoicesUrl) {
        setString("claimsInvoicesUrl", claimsInvoicesUrl);
    }

    @Nullable
    public String getFeesDetailsUrl() {
        return getString("feesDetailsUrl");
    }

    public void setFeesDetailsUrl(@Nullable String feesDetailsUrl) {
        setString("feesDetailsUrl", feesDetailsUrl);
    }

    @Nullable
    public String getErpEnable() {
        return getString("erpEnable");
    }

    public void setErpEnable(@Nullable String erpEnable) {
        // Kept as text like the other switches, not as a boolean.
        setString("erpEnable", erpEnable);
    }

    @Nullable
    public String getOtp() {
        return getString("otp");
    }

    public void setOtp(@Nullable String otp) {
        // Stored as the text given, under the same rule as every string key: null removes it.
        setString("otp", otp);
    }

    @Nullable
    public String getCurrentSemesterId() {
        return getString("currentSemesterId");
    }

    public void setCurrentSemesterId(@Nullable String currentSemesterId) {
        setString("currentSemesterId", currentSemesterId);
    }

    public void setShowRatingDialog(boolean showRatingDialog) {
        // Stored as a real boolean, unlike the string switches.
        setBoolean("showRatingDialog", showRatingDialog);
    }

    public boolean getMustCheckDeletedAttachment() {
        // False until set to true, and false again after clear().
        return getBoolean("mustCheckDeletedAttachment");
    }

    public void setMustCheckDeletedAttachment(boolean mustCheckDeletedAttachment) {
        // Each call applies its own edit, so setting this along with other keys makes separate
        // writes.
        setBoolean("mustCheckDeletedAttachment", mustCheckDeletedAttachment);
    }

    public void setCheckedLocationPermission(boolean checkedLocationPermission) {
        // Stored as a boolean under its own key; clear() removes it along with everything else.
        setBoolean("checkedLocationPermission", checkedLocationPermission);
    }
}
