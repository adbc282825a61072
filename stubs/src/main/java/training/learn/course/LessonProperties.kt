// Stand-in for the features trainer's lesson properties: whether a lesson may start while indexing and whether it
// is shown only in the onboarding.
package training.learn.course

data class LessonProperties(val canStartInDumbMode: Boolean = false, val openFileAtStart: Boolean = true)
