// Stand-in for the rd platform's ThreadDumpsResult: the thread dumps one provider collected, by process id.
package com.jetbrains.rd.platform.diagnostics

class ThreadDumpsResult(val providerName: String, val pidToDump: Map<Long, ThreadDumpResult?>)
