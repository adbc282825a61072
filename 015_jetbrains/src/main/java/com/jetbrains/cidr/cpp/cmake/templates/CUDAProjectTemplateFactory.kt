/*
 * Supplies a separate CUDA file template group with a library and an executable CMakeLists.txt
 * template, built through CMakeProjectTemplateFactory.createDescriptor.
 */
package com.jetbrains.cidr.cpp.cmake.templates

import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.jetbrains.cidr.cpp.CLionCMakeBundle

import icons.CMakeIcons

internal class CUDAProjectTemplateFactory : FileTemplateGroupDescriptorFactory {
  companion object {
    /**
     * Exposed as Java fields in the same way as the CMake template names.
     */
    @JvmField val CMakeListsTemplateForCUDAExecutableName = "cuda.executable.CMakeLists.txt"
    @JvmField val CMakeListsTemplateForCUDALibraryName = "cuda.library.CMakeLists.txt"
  }

  override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
    // The group uses the Cuda icon, while both templates inside it use the CMake icon.
    return FileTemplateGroupDescriptor(
      CLionCMakeBundle.message("cmake.cuda"),
      CMakeIcons.Cuda,
      CMakeProjectTemplateFactory.createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.cuda.library"), CMakeListsTemplateForCUDALibraryName, CMakeIcons.CMake),
      CMakeProjectTemplateFactory.createDescriptor(CLionCMakeBundle.message("cmakelists.txt.for.cuda.executable"), CMakeListsTemplateForCUDAExecutableName, CMakeIcons.CMake)
    )
  }
}
