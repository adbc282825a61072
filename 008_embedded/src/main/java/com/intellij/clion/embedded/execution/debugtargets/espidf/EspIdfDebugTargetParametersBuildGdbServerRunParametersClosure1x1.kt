/*
 * Builds a suspend CoroutineScope lambda that, when invoked, creates OpenOcdParameters from the
 * receiving parameters and the given project.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

internal fun EspIdfDebugTargetParameters.EspIdfDebugTargetParametersBuildGdbServerRunParametersClosure1x1(
  project: Project,
): suspend CoroutineScope.() -> EspIdfDebugTargetParameters.OpenOcdParameters = {
  this@EspIdfDebugTargetParametersBuildGdbServerRunParametersClosure1x1.OpenOcdParameters(project)
}
