/*
 * Cancellation callback, split by whether the user supplied reason text.
 */
package cn.quavavio.quavavio.interfaces;

public interface TeacherCancelCourseCallback {
    /**
     * 有原因的取消
     *
     * @param reason
     */
    void confirm(String reason);

    /**
     * 无原因的取消
     */
    void noContent();
}
