/*
 * Describes a timeline interval that may carry its own color, or none.
 */
package com.intellij.clion.profiling.eventtrace.intervals

import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.ui.JBColor

interface ColorizeTimelineInterval<F> : TimelineModel.TimelineInterval<F> {
    val color : JBColor?
}
