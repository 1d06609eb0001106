package cn.quavavio.quavavio.util;

import cn.quavavio.quavavio.bean.PublishActivityBean;
import cn.quavavio.quavavio.bean.PublishCourseBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fresh beans for the publish screens, with empty lists (and an empty location) so the screens can
 * add to them.
 */
public class CreateBeanUtils {

    public static PublishActivityBean createPublishActivityBean() {
        PublishActivityBean.ActivityEntity activity = new PublishActivityBean.ActivityEntity();
        activity.setImages(new ArrayList<PublishActivityBean.ActivityEntity.ImagesEntity>());
        activity.setImages_url(new ArrayList<String>());
        activity.setLocalImages(new ArrayList<String>());
        activity.setLocation(new PublishActivityBean.ActivityEntity.LocationEntity());
        PublishActivityBean bean = new PublishActivityBean();
        bean.setActivity(activity);
        return bean;
    }

    /**
     * The schedule holds seven empty rows: "zombie" in every column marks a free slot.
     */
    public static PublishCourseBean createPublishCourseBean() {
        PublishCourseBean.CourseEntity course = new PublishCourseBean.CourseEntity();
        course.setImages(new ArrayList<PublishCourseBean.CourseEntity.ImagesEntity>());
        course.setImages_url(new ArrayList<String>());
        course.setLocalImages(new ArrayList<String>());
        course.setLocation(new PublishCourseBean.CourseEntity.LocationEntity());
        course.setClass_schedule(new ArrayList<ArrayList<String>>());
        String[][] schedule = new String[7][3];
        for (String[] row : schedule) {
            Arrays.fill(row, "zombie");
        }
        course.setClass_schedule_array(schedule);
        PublishCourseBean bean = new PublishCourseBean();
        bean.setCourse(course);
        return bean;
    }
}
