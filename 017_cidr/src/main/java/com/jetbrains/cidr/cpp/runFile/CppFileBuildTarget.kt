package com.jetbrains.cidr.cpp.runfile

/**
 * A single-file build target; its id names its configuration in the "SINGLE_FILE" workspace model.
 */
class CppFileBuildTarget(val data: CppFileBuildTargetData) {
  val id: String get() = "SINGLE_FILE:" + data.name
  val buildConfiguration: CppFileBuildConfiguration = CppFileBuildConfiguration(data)
}
