// Stand-in for the profiler plug-in's formatter of timeline axis labels.
package com.intellij.profiler.ui.timeline;

public interface TimelineConverter {
  String convert(int scale, long time);
}
