/*
 * Registers a Meson template group, under one label and icon, holding four descriptors for C and
 * C++ executables and libraries. Each descriptor ties a localized label to a template file name
 * defined in the companion constants.
 */
package com.jetbrains.cidr.meson.wizard

import com.intellij.clion.meson.icons.ClionMesonIcons
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.jetbrains.cidr.meson.bundle.MesonBundle

class MesonFileTemplateFactory : FileTemplateGroupDescriptorFactory {
  /**
   * The descriptor array is spread with * into the constructor's vararg children, which keeps the
   * listed order.
   */
  override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor = FileTemplateGroupDescriptor(
    MesonBundle.message("template.meson.project"),
    ClionMesonIcons.Meson,
    *arrayOf(
      createDescriptor(MesonBundle.message("template.meson.project.c.executable"), MESON_C_EXECUTABLE_NAME, ClionMesonIcons.Meson),
      createDescriptor(MesonBundle.message("template.meson.project.c.library"), MESON_C_LIBRARY_NAME, ClionMesonIcons.Meson),
      createDescriptor(MesonBundle.message("template.meson.project.cpp.executable"), MESON_CPP_EXECUTABLE_NAME, ClionMesonIcons.Meson),
      createDescriptor(MesonBundle.message("template.meson.project.cpp.library"), MESON_CPP_LIBRARY_NAME, ClionMesonIcons.Meson)
    )
  )
}
