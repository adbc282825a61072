// Stand-in for the features trainer's lesson kinds: where a lesson runs.
package training.learn.course

enum class LessonType { SCRATCH, SINGLE_EDITOR, PROJECT }
