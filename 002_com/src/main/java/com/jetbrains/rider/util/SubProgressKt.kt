package com.jetbrains.rider.util

import com.intellij.openapi.progress.ProgressIndicator

/**
 * A progress for a part of this one: its fraction (0 to 1) fills [fraction] of this one's; its texts and cancellation
 * are this one's.
 */
fun ProgressIndicator.createSubProgress(fraction: Double): ProgressIndicator {
  val parent = this
  return object : ProgressIndicator {
    private var own = 0.0

    override fun setText(text: String?) { parent.text = text }
    override fun getText(): String? = parent.text
    override fun setText2(text: String?) { parent.text2 = text }
    override fun getText2(): String? = parent.text2
    override fun getFraction(): Double = own
    override fun setFraction(value: Double) {
      parent.fraction += (value - own) * fraction
      own = value
    }
    override fun cancel() = parent.cancel()
    override fun isCanceled(): Boolean = parent.isCanceled
  }
}
