/*
 * Touches a project's C++ and Rad solution protocol extensions so each one exists, then returns
 * the CTD model to whoever runs this suspending function.
 */
package com.jetbrains.cidr.radler.protocol

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.CppCTDModel
import com.jetbrains.rider.model.cppCTDModel
import com.jetbrains.rider.model.cppIncludeGraph
import com.jetbrains.rider.model.radEditorContextModel
import com.jetbrains.rider.model.radMainRunnerModel
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope

internal class RadInitProtocolModelsStartupActivityExecuteClosure2(private val project: Project) : suspend (CoroutineScope) -> CppCTDModel {
  override suspend fun invoke(scope: CoroutineScope): CppCTDModel {
    // Reading each solution extension creates the protocol model
    project.solution.cppIncludeGraph
    project.solution.radUnitTestsModel
    project.solution.radMainRunnerModel
    project.solution.radEditorContextModel
    project.solution.radProjectModel
    // The CTD model is read last, so by the time the caller gets it the other five extensions have
    // already been created.
    return project.solution.cppCTDModel
  }
}
