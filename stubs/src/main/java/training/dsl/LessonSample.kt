// Stand-in for the features trainer's lesson sample: a text with numbered caret positions and selections, parsed from
// <caret>, <caret id=N/>, <select>...</select> and <select id=N>...</select> marks.
package training.dsl

class LessonSample(val text: String, private val positions: Map<Int, LessonSamplePosition>) {
  constructor(text: String, startOffset: Int) : this(text, mapOf(0 to LessonSamplePosition(0, startOffset)))

  val startOffset: Int get() = getPosition(0).startOffset

  fun getPosition(id: Int): LessonSamplePosition = positions[id] ?: LessonSamplePosition(id, 0)

  /** The sample with [insert] put at position [id]; its own marks (<caret> etc.) become the new positions. */
  fun insertAtPosition(id: Int, insert: String): LessonSample {
    val offset = getPosition(id).startOffset
    return parseLessonSample(text.substring(0, offset) + insert + text.substring(offset))
  }
}

private val MARK = Regex("<caret(?: id=(\\d+))?/?>|<select(?: id=(\\d+))?>|</select>")

fun parseLessonSample(text: String): LessonSample {
  val out = StringBuilder()
  val positions = HashMap<Int, LessonSamplePosition>()
  val open = ArrayDeque<Pair<Int, Int>>()
  var last = 0
  for (m in MARK.findAll(text)) {
    out.append(text, last, m.range.first)
    last = m.range.last + 1
    when {
      m.value.startsWith("<caret") -> (m.groupValues[1].ifEmpty { "0" }).toInt().let { positions[it] = LessonSamplePosition(it, out.length) }
      m.value.startsWith("<select") -> open.addLast((m.groupValues[2].ifEmpty { "0" }).toInt() to out.length)
      else -> open.removeLastOrNull()?.let { (id, start) -> positions[id] = LessonSamplePosition(id, start, start to out.length) }
    }
  }
  out.append(text, last, text.length)
  return LessonSample(out.toString(), positions)
}
