/*
 * Binds the dialog's process box to the shared data holder: the box reads its starting value there
 * and writes the user's choice back.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.ui.dsl.builder.MutableProperty
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.ProfiledProcessInfo

/** The process box's binding: the chosen process of [data]. */
internal class CollectInternalDotnetProcessThreadDumpActionActionPerformedPanelClosure1x1x1(
    private val data: CollectInternalDotnetProcessThreadDumpActionActionPerformedDataClosure
) : MutableProperty<ProfiledProcessInfo?> {
    override fun get(): ProfiledProcessInfo? = data.selectedInfo

    override fun set(value: ProfiledProcessInfo?) {
        // A null choice is stored as it is.
        data.selectedInfo = value
    }
}
