/*
 * Represents one CMake build profile as an execution target, so that runs can be bound to a chosen
 * profile. The target's identity comes only from the profile name. It accepts only CMake
 * application, compound and CMake list run configurations.
 */
package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.ExecutionTarget
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfiguration
import com.jetbrains.cidr.cpp.execution.debugger.CMakeListRunConfiguration

import javax.swing.Icon

class CMakeBuildProfileExecutionTarget(@NlsSafe val profileName: String) : ExecutionTarget() {
  companion object {
    @JvmStatic
    fun getProfileName(target: ExecutionTarget): String? {
      return (target as? CMakeBuildProfileExecutionTarget)?.profileName
    }
  }

  /**
   * For profile "Debug" the id is "CMakeBuildProfile:Debug", so two targets with the same profile
   * name share an id.
   */
  override fun getId(): String = "CMakeBuildProfile:$profileName"

  override fun getDisplayName(): String = profileName

  override fun getIcon(): Icon? = null

  override fun getGroupName(): String = CLionCMakeBundle.message("cmake.execution.target.group.name")

  /**
   * Any other configuration type is refused for this target.
   */
  override fun canRun(configuration: RunConfiguration): Boolean = configuration is CMakeAppRunConfiguration ||
                                                                  configuration is CidrCompoundRunConfiguration ||
                                                                  configuration is CMakeListRunConfiguration
}
