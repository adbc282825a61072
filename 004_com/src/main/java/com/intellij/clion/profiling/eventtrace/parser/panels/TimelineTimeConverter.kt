/*
 * Formats timeline axis labels as durations measured from the range start, in at most two unit
 * fragments.
 */
package com.intellij.clion.profiling.eventtrace.parser.panels

import com.intellij.ide.nls.NlsMessages
import com.intellij.profiler.ui.timeline.TimelineComponent
import com.intellij.profiler.ui.timeline.TimelineConverter
import java.util.concurrent.TimeUnit

class TimelineTimeConverter(val range: TimelineComponent.Range, val minor: TimeUnit) : TimelineConverter {
    override fun convert(scale: Int, time: Long): String {
        // The start itself shows as plain "0" rather than a formatted duration.
        return if (time == range.start) {
            "0"
        } else {
            NlsMessages.NlsDurationFormatter()
                .setDurationTimeUnit(minor)
                .setMaxFragments(2)
                .formatDuration(time - range.start)
        }
    }
}
