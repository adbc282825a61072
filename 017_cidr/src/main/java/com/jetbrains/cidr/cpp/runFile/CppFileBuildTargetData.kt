package com.jetbrains.cidr.cpp.runfile

/**
 * The options of a single-file run configuration that its build depends on.
 */
data class CppFileRunConfigurationData(
  val sourceFile: String?,
  val compilerOptions: String?,
  val toolchainName: String?,
  val compilerFile: String?,
)

/**
 * What a single-file build target is made from: the name of its run configuration and its options.
 */
data class CppFileBuildTargetData(val name: String, val cppFileRunConfigurationData: CppFileRunConfigurationData)
