/*
 * Finds the registered MesonFileTemplateFactory among the file-template group extensions. It
 * checks the group's title, its four templates in order, and that each template has a .ft resource
 * under fileTemplates/j2ee. It also calls the target-name functions on a few project names.
 */
package com.jetbrains.cidr.meson.wizard

import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test

/** The Meson file-template group and the target names the templates get. */
class MesonFileTemplateFactoryTest {
  @Test
  fun `the group lists the four meson build templates, each shipped as a resource`() {
    Host.start()
    val group = ExtensionPointName<FileTemplateGroupDescriptorFactory>("com.intellij.fileTemplateGroup").extensionList
      .single { it is MesonFileTemplateFactory }.fileTemplatesDescriptor
    assertEquals("Meson project", group.title)
    val names = group.templates.map { it.fileName }
    assertEquals(listOf("c.executable.meson.build", "c.library.meson.build", "cpp.executable.meson.build", "cpp.library.meson.build"), names)
    assertEquals("C++ library", group.templates.last().displayName)
    // Each resource is looked up by the template's file name plus .ft, and the name is the failure
    // message if one is missing.
    names.forEach { assertNotNull(javaClass.classLoader.getResource("fileTemplates/j2ee/$it.ft"), it) }
  }

  @Test
  fun `target names are made of letters, digits and underscores and never start with a digit`() {
    // The expected my_app2 shows the hyphen turned into an underscore and the space dropped.
    assertEquals("my_app2", MESON_EXECUTABLE_CPP_TARGET_NAME("my-app 2"))
    // A leading digit gets an underscore in front: 3d gives _3d.
    assertEquals("_3d", MESON_LIBRARY_C_TARGET_NAME("3d"))
    // A name with no usable characters falls back to cpp_target.
    assertEquals("cpp_target", MESON_LIBRARY_CPP_TARGET_NAME("+++"))
  }
}
