// Stand-in for the profiler plug-in's DTrace scripts: the CPU sampling script, the target's user stacks counted at the
// settings' sampling frequency.
package com.intellij.profiler.dtrace

fun cpuProfilerScript(settings: SimpleProfilerSettingsState): String =
  "profile-${settings.samplingFrequency} /pid == \$target/ { @[tid, ustack()] = count(); }"
