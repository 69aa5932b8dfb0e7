/*
 * Maps Android data-binding requests for the app module, where this class holds no layouts of its
 * own and only translates binding-variable ids to names. The two getDataBinder overloads and
 * getLayoutId consult lookups that are empty here, so they yield null or 0, and layouts are left
 * to the mappers listed by collectDependencies. convertBrIdToString reads a table of 163
 * id-to-name pairs held in a nested class that is filled when first used. No state is written
 * after class initialization, and instances carry no fields of their own.
 */
package com.dratelin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binder mapper for the app module; the actual bindings come from the collected module mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to a local index; it is created with capacity 0 and nothing in this
   * class adds to it, so every get returns SparseIntArray's default of 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0, so for any layoutId, e.g. 42, localizedLayoutId is 0 and the tag
    // check below is skipped.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive indexes mark layouts this mapper owns; for those, a root view without a tag is
    // reported as a RuntimeException instead of a null binding.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returning null signals that this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array has no root to inspect, so null is returned before views[0] could
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; tags on later views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    // The lookup map is empty here, so tmpVal is null and 0 is returned for any non-null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a missing entry, which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key: ids 0 through 162 resolve, e.g. 159 gives
    // "viewModel", while -1 or 163 give null, which is passed straight to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 55 equals the number of mappers added below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(55);
    // The base adapters mapper comes first and the rest follow in this fixed order; each call
    // builds fresh mapper instances rather than reusing earlier ones.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dratelin.announcements.DataBinderMapperImpl());
    result.add(new com.dratelin.asessments.DataBinderMapperImpl());
    result.add(new com.dratelin.assignments.DataBinderMapperImpl());
    result.add(new com.dratelin.attachment.DataBinderMapperImpl());
    result.add(new com.dratelin.attachmentcomponents.DataBinderMapperImpl());
    result.add(new com.dratelin.attendance.DataBinderMapperImpl());
    result.add(new com.dratelin.authentication.DataBinderMapperImpl());
    result.add(new com.dratelin.behaviours.DataBinderMapperImpl());
    result.add(new com.dratelin.books.DataBinderMapperImpl());
    result.add(new com.dratelin.bustracking.DataBinderMapperImpl());
    result.add(new com.dratelin.calendar.DataBinderMapperImpl());
    result.add(new com.dratelin.callchild.DataBinderMapperImpl());
    result.add(new com.dratelin.chat.DataBinderMapperImpl());
    result.add(new com.dratelin.classvisits.DataBinderMapperImpl());
    result.add(new com.dratelin.core.DataBinderMapperImpl());
    result.add(new com.dratelin.courses.DataBinderMapperImpl());
    result.add(new com.dratelin.crealityactivity.DataBinderMapperImpl());
    result.add(new com.dratelin.data.DataBinderMapperImpl());
    result.add(new com.dratelin.digitallibrary.DataBinderMapperImpl());
    result.add(new com.dratelin.discussionrooms.DataBinderMapperImpl());
    result.add(new com.dratelin.eportfolio.DataBinderMapperImpl());
    result.add(new com.dratelin.filter.DataBinderMapperImpl());
    result.add(new com.dratelin.home.DataBinderMapperImpl());
    result.add(new com.dratelin.homelocation.DataBinderMapperImpl());
    result.add(new com.dratelin.mailbox.DataBinderMapperImpl());
    result.add(new com.dratelin.main.DataBinderMapperImpl());
    result.add(new com.dratelin.mycard.DataBinderMapperImpl());
    result.add(new com.dratelin.navigation.DataBinderMapperImpl());
    result.add(new com.dratelin.notification.DataBinderMapperImpl());
    result.add(new com.dratelin.notigation.DataBinderMapperImpl());
    result.add(new com.dratelin.offlinevideos.DataBinderMapperImpl());
    result.add(new com.dratelin.profile.DataBinderMapperImpl());
    result.add(new com.dratelin.reportcards.DataBinderMapperImpl());
    result.add(new com.dratelin.schedule.DataBinderMapperImpl());
    result.add(new com.dratelin.schools.DataBinderMapperImpl());
    result.add(new com.dratelin.selection.DataBinderMapperImpl());
    result.add(new com.dratelin.settings.DataBinderMapperImpl());
    result.add(new com.dratelin.sms.DataBinderMapperImpl());
    result.add(new com.dratelin.splash.DataBinderMapperImpl());
    result.add(new com.dratelin.storage.DataBinderMapperImpl());
    result.add(new com.dratelin.support.DataBinderMapperImpl());
    result.add(new com.dratelin.surveys.DataBinderMapperImpl());
    result.add(new com.dratelin.switchroles.DataBinderMapperImpl());
    result.add(new com.dratelin.switchsemester.DataBinderMapperImpl());
    result.add(new com.dratelin.twofactorauthentication.DataBinderMapperImpl());
    result.add(new com.dratelin.utils.DataBinderMapperImpl());
    result.add(new com.dratelin.vcr.DataBinderMapperImpl());
    result.add(new com.dratelin.weeklyplan.DataBinderMapperImpl());
    result.add(new com.jaiselrahman.filepicker.DataBinderMapperImpl());
    result.add(new com.snapics.screenshot.DataBinderMapperImpl());
    result.add(new org.xms.DataBinderMapperImpl());
    result.add(new org.xms.xg.DataBinderMapperImpl());
    result.add(new org.xms.xh.DataBinderMapperImpl());
    result.add(new org.xms.xmsaux.DataBinderMapperImpl());
    // A new mutable list is built on every call, so a caller changing it does not affect later
    // calls.
    return result;
  }

  /**
   * Holder for the id-to-name table; as a nested static class it is initialized, and the table
   * filled, only on first access to sKeys, which is the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 163 matches the 163 entries, ids 0 through 162.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(163);

    static {
      // Keys are put in ascending order, so each put lands at the end of the SparseArray's sorted
      // key array instead of shifting entries; id 0 maps to "_all".
      sKeys.put(0, "_all");
      sKeys.put(1, "activeSection");
      sKeys.put(2, "activity");
      sKeys.put(3, "adapter");
      sKeys.put(4, "addVcrFragment");
      sKeys.put(5, "alertDialogFragmentArgs");
      sKeys.put(6, "alertDialogHandler");
      sKeys.put(7, "announcemetItem");
      sKeys.put(8, "args");
      sKeys.put(9, "assessment");
      sKeys.put(10, "assessmentDetails");
      sKeys.put(11, "assessments");
      sKeys.put(12, "assignment");
      sKeys.put(13, "assignmentDetails");
      sKeys.put(14, "assignmentsItem");
      sKeys.put(15, "attachment");
      sKeys.put(16, "attachmentCommentsHandler");
      sKeys.put(17, "attachmentDetailsHandler");
      sKeys.put(18, "attendanceItem");
      sKeys.put(19, "badge");
      sKeys.put(20, "behaviour");
      sKeys.put(21, "behavioursItem");
      sKeys.put(22, "book");
      sKeys.put(23, "callStudentBottomSheetFragmentArgs");
      sKeys.put(24, "callStudentBottomSheetHandler");
      sKeys.put(25, "canEditPassword");
      sKeys.put(26, "canShowTeacherName");
      sKeys.put(27, "card");
      sKeys.put(28, "child");
      sKeys.put(29, "choice");
      sKeys.put(30, "classVisitItem");
      sKeys.put(31, "comment");
      sKeys.put(32, "course");
      sKeys.put(33, "courseName");
      sKeys.put(34, "coursesHandlers");
      sKeys.put(35, "currentPosition");
      sKeys.put(36, "currentRole");
      sKeys.put(37, "currentTime");
      sKeys.put(38, "dateBottomSheetFragment");
      sKeys.put(39, "dateText");
      sKeys.put(40, "deleting");
      sKeys.put(41, "details");
      sKeys.put(42, "discussionPost");
      sKeys.put(43, "discussionRoom");
      sKeys.put(44, "draft");
      sKeys.put(45, "durationText");
      sKeys.put(46, "ePortfolio");
      sKeys.put(47, "education");
      sKeys.put(48, "enabled");
      sKeys.put(49, "eport");
      sKeys.put(50, "error");
      sKeys.put(51, "errorMessage");
      sKeys.put(52, "event");
      sKeys.put(53, "experiences");
      sKeys.put(54, "filterable");
      sKeys.put(55, "group");
      sKeys.put(56, "handler");
      sKeys.put(57, "handlers");
      sKeys.put(58, "hasAttachment");
      sKeys.put(59, "hasStudentGroup");
      sKeys.put(60, "icon");
      sKeys.put(61, "inbox");
      sKeys.put(62, "interests");
      sKeys.put(63, "isGlobalSchool");
      sKeys.put(64, "isHms");
      sKeys.put(65, "language");
      sKeys.put(66, "lecture");
      sKeys.put(67, "lectureHandlers");
      sKeys.put(68, "lecturesText");
      sKeys.put(69, "library");
      sKeys.put(70, "maxProgress");
      sKeys.put(71, "message");
      sKeys.put(72, "messageBottomSheetFragmentArgs");
      sKeys.put(73, "messageBottomSheetHandler");
      sKeys.put(74, "monthDay");
      sKeys.put(75, "notification");
      sKeys.put(76, "objective");
      sKeys.put(77, "outbox");
      sKeys.put(78, "parentChild");
      sKeys.put(79, "plan");
      sKeys.put(80, "plansHandlers");
      sKeys.put(81, "playingProgress");
      sKeys.put(82, "position");
      sKeys.put(83, "pref");
      sKeys.put(84, "prefs");
      sKeys.put(85, "preparation");
      sKeys.put(86, "progress");
      sKeys.put(87, "publicProfile");
      sKeys.put(88, "question");
      sKeys.put(89, "recipient");
      sKeys.put(90, "recipientErrorText");
      sKeys.put(91, "recipientSmsHandlers");
      sKeys.put(92, "recipients");
      sKeys.put(93, "repeatUntilText");
      sKeys.put(94, "repeatUntilVisible");
      sKeys.put(95, "report");
      sKeys.put(96, "reportCardItem");
      sKeys.put(97, "role");
      sKeys.put(98, "roomDetails");
      sKeys.put(99, "schedule");
      sKeys.put(100, "scheduleBottomSheetHandler");
      sKeys.put(101, "school");
      sKeys.put(102, "schoolAmbassador");
      sKeys.put(103, "searchSearchSmsReportFragmentArgs");
      sKeys.put(104, "searchSmsReportHandlers");
      sKeys.put(105, "section");
      sKeys.put(106, "selectable");
      sKeys.put(107, "selected");
      sKeys.put(108, "selectedPosition");
      sKeys.put(109, "selectedSchoolId");
      sKeys.put(110, "selectedSemesterId");
      sKeys.put(111, "sendSmsViewModel");
      sKeys.put(112, "settings");
      sKeys.put(113, "shareWithText");
      sKeys.put(114, "shortcut");
      sKeys.put(115, "showProgress");
      sKeys.put(116, "skill");
      sKeys.put(117, "skills");
      sKeys.put(118, "slot");
      sKeys.put(119, "sms");
      sKeys.put(120, "smsHandlers");
      sKeys.put(121, "smsReportHandlers");
      sKeys.put(122, "state");
      sKeys.put(123, "statistics");
      sKeys.put(124, "student");
      sKeys.put(125, "studentGroup");
      sKeys.put(126, "studentGroupHandlers");
      sKeys.put(127, "studentGroupsText");
      sKeys.put(128, "studentStatus");
      sKeys.put(129, "studentTripStatusBottomSheetHandler");
      sKeys.put(130, "subAttachment");
      sKeys.put(131, "supportTickets");
      sKeys.put(132, "surveyItem");
      sKeys.put(133, "switchRolesItem");
      sKeys.put(134, "switchSchoolsItem");
      sKeys.put(135, "switchSemesterItem");
      sKeys.put(136, "template");
      sKeys.put(137, "text");
      sKeys.put(138, "thread");
      sKeys.put(139, "threadGroupInfoUser");
      sKeys.put(140, "threadGroupUser");
      sKeys.put(141, "timeHourMinuteAMPMBottomSheetFragment");
      sKeys.put(142, "timeHourMinuteSecondBottomSheetFragment");
      sKeys.put(143, "timeText");
      sKeys.put(144, "timeslot");
      sKeys.put(145, "title");
      sKeys.put(146, "topScoresSchool");
      sKeys.put(147, "topScoresSchoolGroup");
      sKeys.put(148, "trash");
      sKeys.put(149, "trip");
      sKeys.put(150, "tripItem");
      sKeys.put(151, "tripLog");
      sKeys.put(152, "tripStudent");
      sKeys.put(153, "uploading");
      sKeys.put(154, "user");
      sKeys.put(155, "userImageUrl");
      sKeys.put(156, "userRole");
      sKeys.put(157, "vcrItem");
      sKeys.put(158, "vendor");
      sKeys.put(159, "viewModel");
      sKeys.put(160, "weekDay");
      sKeys.put(161, "weeklyPlanPreparation");
      // Id 162 is the largest key; any higher id falls outside the table and resolves to null.
      sKeys.put(162, "workexp");
    }
  }

  /**
   * Holder for the tag-to-layout map read by getLayoutId; it has capacity 0 and no entries are put
   * into it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
