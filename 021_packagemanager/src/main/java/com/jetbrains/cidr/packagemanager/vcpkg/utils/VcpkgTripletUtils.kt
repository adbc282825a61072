package com.jetbrains.cidr.packagemanager.vcpkg.utils

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo

class VcpkgTripletUtils {
  companion object {
    const val MINGW_TRIPLET = "x64-mingw-dynamic"

    /** The triplet to force for a profile: the MinGW one for a MinGW toolchain; otherwise vcpkg decides (null). */
    fun guessTripletFromContext(project: Project, profileInfo: CMakeProfileInfo?): String? =
      if (profileInfo?.environment?.isMinGW == true) MINGW_TRIPLET else null
  }
}
