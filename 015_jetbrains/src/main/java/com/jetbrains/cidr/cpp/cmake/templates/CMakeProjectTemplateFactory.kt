/*
 * Supplies a CMake file template group holding four CMakeLists.txt templates: C library, C
 * executable, C++ library and C++ executable. Each one has the CMake icon and a localized display
 * name. The template file names are exposed as Java fields, and createDescriptor is shared with
 * the CUDA factory.
 */
package com.jetbrains.cidr.cpp.cmake.templates

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.jetbrains.cidr.cpp.CLionCMakeBundle

import icons.CMakeIcons

import javax.swing.Icon

internal class CMakeProjectTemplateFactory : FileTemplateGroupDescriptorFactory {
  companion object {
    @JvmField val CMakeListsTemplateForCExecutableName = "c.executable.CMakeLists.txt"
    @JvmField val CMakeListsTemplateForCLibraryName = "c.library.CMakeLists.txt"
    @JvmField val CMakeListsTemplateForCPPExecutableName = "cpp.executable.CMakeLists.txt"
    @JvmField val CMakeListsTemplateForCPPLibraryName = "cpp.library.CMakeLists.txt"

    /**
     * Passes the values to CMakeProjectTemplateFactoryCompanionCreateDescriptorClosure in
     * fileName, icon, displayName order, which differs from this method's parameter order.
     */
    fun createDescriptor(displayName: String, fileName: String, icon: Icon): FileTemplateDescriptor {
      return CMakeProjectTemplateFactoryCompanionCreateDescriptorClosure(fileName, icon, displayName)
    }
  }

  override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
    // Descriptors are listed library first, then executable, for each language.
    return FileTemplateGroupDescriptor(
      CLionCMakeBundle.message("cmake"),
      CMakeIcons.CMake,
      createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.c.library"), CMakeListsTemplateForCLibraryName, CMakeIcons.CMake),
      createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.c.executable"), CMakeListsTemplateForCExecutableName, CMakeIcons.CMake),
      createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.cpp.library"), CMakeListsTemplateForCPPLibraryName, CMakeIcons.CMake),
      createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.cpp.executable"), CMakeListsTemplateForCPPExecutableName, CMakeIcons.CMake)
    )
  }
}
