/*
 * Maps a fixed set of string keys to course and appointment screens, so callers can pick a
 * Fragment by name. createFragment first asks the static map for the key and only builds a new
 * instance when the map has no entry. Because the map is static, it is shared by every caller in
 * the process.
 */
package cn.quavavio.quavavio.fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * Fragment工厂
 */

public class FragmentFactory {

    /**
     * Keyed by the same strings createFragment switches on. Being static, it lives as long as the
     * class is loaded and is shared by every caller.
     */
    private static HashMap<String, Fragment> mFragmentMap = new HashMap<>();

    /**
     * Returns the map's entry for name if there is one, otherwise a new instance of the matching
     * class; "myCourseFragment" yields a new MyCourseFragment. A name with no matching case falls
     * through and returns null, so callers must check the result. The switch compares exact
     * strings, so a key in the wrong letter case also gets null. name must not be null: the map
     * lookup gives null for it, and the switch on a null String then throws NullPointerException.
     */
    public static Fragment createFragment(String name) {
        Fragment fragment = mFragmentMap.get(name);
        // Only a map miss reaches the switch; a stored entry is returned as is, without checking
        // its type against the name.
        if (fragment == null) {
            switch (name) {
                case "filterCourseFragment":
                    fragment = new FilterCourseFragment();
                    break;
                case "courseDetailFragment":
                    fragment = new CourseDetailFragment();
                    break;
                case "publishCourseFragment":
                    fragment = new PublishCourseFragment();
                    break;
                case "addCourseTimeFragment":
                    fragment = new AddCourseTimeFragment();
                    break;
                case "selectCourt2CourseFragment":
                    fragment = new SelectCourt2CourseFragment();
                    break;
                case "coursePublishPreviewFragment":
                    fragment = new CoursePublishPreviewFragment();
                    break;
                case "publishCourseSuccessFragment":
                    fragment = new PublishCourseSuccessFragment();
                    break;
                case "filterAppointmentFragment":
                    fragment = new FilterAppointmentFragment();
                    break;
                case "appointmentDetailFragment":
                    fragment = new AppointmentDetailFragment();
                    break;
                case "publishAppointmentFragment":
                    fragment = new PublishAppointmentFragment();
                    break;
                case "appointmentCoastFragment":
                    fragment = new AppointmentCoastFragment();
                    break;
                case "selectCourt2AppointmentFragment":
                    fragment = new SelectCourt2AppointmentFragment();
                    break;
                case "publishAppointmentSuccessFragment":
                    fragment = new PublishAppointmentSuccessFragment();
                    break;
                case "appointmentPublishPreviewFragment":
                    fragment = new AppointmentPublishPreviewFragment();
                    break;
                case "myCourseFragment":
                    fragment = new MyCourseFragment();
                    break;
                case "myCoursePublisherFragment":
                    fragment = new MyCoursePublisherFragment();
                    break;
                case "modifyCourseFragment":
                    fragment = new ModifyCourseFragment();
                    break;
                case "myAppointmentFragment":
                    fragment = new MyAppointmentFragment();
                    break;
                case "myAppointmentPublisherFragment":
                    fragment = new MyAppointmentPublisherFragment();
                    break;
                case "modifyAppointmentFragment":
                    fragment = new ModifyAppointmentFragment();
                    break;
                case "evaluateCoachFragment":
                    fragment = new EvaluateCoachFragment();
                    break;
                case "wQJServerProtocol2CourseFragment":
                    fragment = new WQJServerProtocol2CourseFragment();
                    break;
                case "wQJServerProtocol2AppointmentFragment":
                    fragment = new WQJServerProtocol2AppointmentFragment();
                    break;
            }
        }
        // Null here means the key was neither in the map nor among the cases.
        return fragment;
    }
}
