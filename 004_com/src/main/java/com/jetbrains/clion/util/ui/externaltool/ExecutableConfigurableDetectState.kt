package com.jetbrains.clion.util.ui.externaltool

import com.jetbrains.cidr.cpp.toolchains.CPPToolchains

/**
 * The state a settings page shows for an external tool while its path and version are detected.
 */
interface ExecutableConfigurableDetectState {
  fun fillExecutableWithoutToolchain(executable: String, name: String)

  fun fillExecutableWithToolchain(executable: String, toolchain: CPPToolchains.Toolchain)

  fun fillExecutableFullPathWithToolchain(executable: String, name: String, toolchain: CPPToolchains.Toolchain)

  fun fillExecutableVersionWithToolchainError(executable: String, name: String, toolchain: CPPToolchains.Toolchain)

  fun fillExecutableWithToolchainVersion(executable: String, toolchain: CPPToolchains.Toolchain, version: ExecutableVersionResult?)
}
