package com.jetbrains.rider.diagnostics

import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.ProfiledProcessInfo

/** What the thread-dump dialog's process box chose: the first process until another is chosen. */
internal class CollectInternalDotnetProcessThreadDumpActionActionPerformedDataClosure(items: List<ProfiledProcessInfo>) {
    var selectedInfo: ProfiledProcessInfo? = items.firstOrNull()
}
