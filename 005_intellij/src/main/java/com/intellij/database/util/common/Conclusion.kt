package com.intellij.database.util.common

/**
 * The outcome of weighing a decision: ok when no objection was raised, else the objections in the
 * order they were raised.
 */
sealed class Conclusion<out O> {
  abstract val ok: Boolean
  abstract val objections: List<O>

  /** The objections, each as the format gives it, one after another. */
  fun toString(format: (O) -> String): String = objections.joinToString("") { format(it) }
}

/** The conclusion without objections. */
object Okay : Conclusion<Nothing>() {
  override val ok: Boolean get() = true
  override val objections: List<Nothing> get() = emptyList()
  override fun toString(): String = "Okay"
}

class Objected<O>(override val objections: List<O>) : Conclusion<O>() {
  override val ok: Boolean get() = false
  override fun toString(): String = objections.joinToString("; ")
}

object Conclusions {
  /** Runs the body, which raises the objections it finds through the builder, and concludes from them. */
  fun <O> conclude(body: (Builder<O>) -> Unit): Conclusion<O> {
    val builder = Builder<O>()
    body(builder)
    return if (builder.objections.isEmpty()) Okay else Objected(builder.objections.toList())
  }

  class Builder<O> {
    internal val objections = ArrayList<O>()

    fun opposeObjection(objection: O) {
      objections += objection
    }
  }
}
