/*
 * Generates a C library CMake project. It supplies the generator name and its place just after the
 * plain C group, extra template properties, the C-library CMakeLists template and a flag that
 * enables the library settings panel. createSourceFiles builds a header guard from the header name
 * and project name, adds it to the default project properties, renders the header and source
 * templates with them and writes library.h and library.c into the project directory. Both rendered
 * files share one Properties object.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard.generators

import com.intellij.ide.fileTemplates.FileTemplate
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.templates.CMakeProjectTemplateFactory
import com.jetbrains.cidr.cpp.cmake.templates.CommonCMakeTemplateConstants
import com.jetbrains.cidr.lang.util.OCHeaderGuardUtil
import java.io.IOException
import java.util.Properties

class CMakeCLibraryProjectGenerator : CMakeAbstractCProjectGenerator() {

  override fun getName(): String {
    return CLionCMakeBundle.message("cmake.c.library.project.generator")
  }

  override fun getGroupOrder(): Int {
    // One past the C group's order, so this generator sorts right after it.
    return CLionProjectGenerator.GroupOrders.C.order + 1
  }

  override fun getAdditionalProperties(): MutableMap<String, Any> =
    buildMap {
      this[CommonCMakeTemplateConstants.CMAKE_DEFAULT_PROJECT_FILE] = SOURCE_FILE_NAME
      // The library type is added only when cMakeProjectSettings is non-null; otherwise the key is
      // absent from the map.
      cMakeProjectSettings?.let {
        this[CommonCMakeTemplateConstants.CMAKE_LIBRARY_TYPE] = it.libraryTypeForCMake
      }
    }.toMutableMap()

  override fun getProjectTemplate(manager: FileTemplateManager): FileTemplate {
    return manager.getJ2eeTemplate(CMakeProjectTemplateFactory.CMakeListsTemplateForCLibraryName)
  }

  override fun addLibrarySettingsPanel(): Boolean {
    return true
  }

  @Throws(IOException::class)
  override fun createSourceFiles(project: Project, projectName: String, dir: VirtualFile): Array<VirtualFile> {
    val headerFileName = HEADER_FILE_NAME
    val headerGuard: String = OCHeaderGuardUtil.buildDefaultHeaderGuardName(headerFileName, projectName)
    var props = getDefaultProjectProperties(project)
    // apply mutates props in place and returns that same object, so the reassignment keeps one
    // instance that now also holds the header guard.
    props = withAdditionalProjectProperties(props, headerGuard)

    val files = mutableListOf<VirtualFile>()
    // The header is written before the source file, so the returned array holds library.h first
    // and library.c second.
    createProjectFileWithContent(dir, headerFileName, getHeaderContent(project, props)).let {
      files.add(it)
    }
    createProjectFileWithContent(dir, SOURCE_FILE_NAME, getSourceContent(project, props)).let {
      files.add(it)
    }
    return files.toTypedArray()
  }

  private fun getHeaderContent(project: Project, projectProperties: Properties): String {
    return getTemplateContent(project, "c.library.h.txt", projectProperties)
  }

  private fun getSourceContent(project: Project, projectProperties: Properties): String {
    return getTemplateContent(project, "library.c.txt", projectProperties)
  }

  /**
   * Looks up the template by name in the project's FileTemplateManager and renders it with the
   * given properties, including HEADER_GUARD.
   */
  private fun getTemplateContent(project: Project, templateName: String, projectProperties: Properties): String {
    val fileTemplate = FileTemplateManager.getInstance(project).getJ2eeTemplate(templateName)
    return fileTemplate.getText(projectProperties)
  }

  private fun withAdditionalProjectProperties(props: Properties, headerGuard: String): Properties = props.apply {
    put(HEADER_GUARD_PROPERTY_NAME, headerGuard)
  }

  companion object {
    private const val SOURCE_FILE_NAME = "library.c"
    private const val HEADER_FILE_NAME = "library.h"
    /**
     * Key under which the header guard is passed to both the header and the source template.
     */
    private const val HEADER_GUARD_PROPERTY_NAME = "HEADER_GUARD"
  }
}
