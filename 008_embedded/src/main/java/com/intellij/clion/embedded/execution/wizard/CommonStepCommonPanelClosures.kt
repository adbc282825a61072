package com.intellij.clion.embedded.execution.wizard

import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import java.util.function.Function
import kotlin.reflect.KMutableProperty0

/** The configuration name of the wizard state. */
internal fun CommonStepCommonPanelClosure1x1x1(s: GdbWizardOptions): KMutableProperty0<String> = s::configurationName

/** The text of a server in the server combo box. */
internal object CommonStepCommonPanelClosure1x2x1 : Function<GdbServer, String> {
  override fun apply(server: GdbServer): String = server.displayName
}

/** The build target of the wizard state. */
internal fun CommonStepCommonPanelClosure1x6x2(s: GdbWizardOptions): KMutableProperty0<String> = s::targetName

/** The download type of the wizard state. */
internal fun CommonStepCommonPanelClosure1x9(s: GdbWizardOptions): KMutableProperty0<DownloadType> = s::downloadType
