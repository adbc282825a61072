// Stand-in for the features trainer's sample position: a caret offset and, for a <select> mark, the selected range.
package training.dsl

data class LessonSamplePosition(val id: Int, val startOffset: Int, val selection: Pair<Int, Int>? = null)
