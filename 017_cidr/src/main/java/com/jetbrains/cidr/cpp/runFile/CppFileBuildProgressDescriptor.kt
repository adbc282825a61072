/*
 * Exposes a fixed title and one build descriptor to the build view. The descriptor is built once
 * from the constructor arguments, and both getters return stored values.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.BuildDescriptor
import com.intellij.build.progress.BuildProgressDescriptor
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import kotlinx.coroutines.Job
import java.io.File

/**
 * The title of a single-file build and its [CppFileBuildDescriptor].
 */
internal class CppFileBuildProgressDescriptor(
  buildDescriptorId: Any,
  job: Job,
  myName: String,
  buildDirectory: File,
  startTime: Long,
  private val myTitle: String,
  project: Project,
  environment: CPPEnvironment?,
) : BuildProgressDescriptor {
  /**
   * Created when this object is built, so getBuildDescriptor returns the same instance every time.
   */
  private val descriptor = CppFileBuildDescriptor(buildDescriptorId, job, myName, buildDirectory, startTime, project, environment)

  override fun getTitle(): String = myTitle

  override fun getBuildDescriptor(): BuildDescriptor = descriptor
}
