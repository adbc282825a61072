/*
 * A timeline interval that can also supply optional text.
 */
package com.intellij.clion.profiling.eventtrace.intervals

import com.intellij.profiler.ui.timeline.TimelineModel

interface TextualTimelineInterval<F>: TimelineModel.TimelineInterval<F> {
  fun getText():String?
}
