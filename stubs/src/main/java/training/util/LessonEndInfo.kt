// Stand-in for the features trainer's end-of-lesson record: whether it passed and where it stopped.
package training.util

data class LessonEndInfo(val lessonPassed: Boolean, val currentTaskIndex: Int, val currentVisualIndex: Int)
