/*
 * Builds a new CMake project in a chosen folder. A subclass writes the sources, and the subclass's
 * template, filled with default, computed and extra properties, becomes CMakeLists.txt. The folder
 * is then refreshed and linked as a CMake project. The C and CUDA bases only fix the group order
 * and the default language standard. Settings are recorded at the start of generateProject, and
 * getDefaultProjectProperties reads them, falling back to fresh peer settings when none are set.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard.generators

import com.intellij.ide.fileTemplates.FileTemplate
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ProjectGeneratorPeer
import com.jetbrains.cidr.cpp.cmake.projectWizard.CLionProjectWizardUtils
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings.CMakeProjectSettings
import com.jetbrains.cidr.cpp.cmake.templates.CommonCMakeTemplateConstants
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import java.io.IOException
import java.util.Properties

/** A generator of a CMake project: its sources, then CMakeLists.txt from the generator's template; the folder is then loaded as a CMake project. */
abstract class CMakeAbstractProjectGenerator : CLionProjectGenerator<CMakeProjectSettings>() {
  var cMakeProjectSettings: CMakeProjectSettings? = null
    private set

  protected abstract val defaultLanguageStandard: String

  /**
   * Each call makes new settings seeded with the subclass's default standard.
   */
  override fun createPeer(): ProjectGeneratorPeer<CMakeProjectSettings> = ProjectGeneratorPeer { CMakeProjectSettings(defaultLanguageStandard) }

  open fun addLibrarySettingsPanel(): Boolean = false

  protected abstract fun getProjectTemplate(manager: FileTemplateManager): FileTemplate

  protected open fun getAdditionalProperties(): MutableMap<String, Any> = mutableMapOf()

  @Throws(IOException::class)
  protected open fun createSourceFiles(projectName: String, dir: VirtualFile): Array<VirtualFile> = VirtualFile.EMPTY_ARRAY

  /**
   * Subclasses may override either overload. By default this one ignores the project and calls the
   * two-argument one, which creates nothing.
   */
  @Throws(IOException::class)
  protected open fun createSourceFiles(project: Project, projectName: String, dir: VirtualFile): Array<VirtualFile> =
    createSourceFiles(projectName, dir)

  override fun generateProject(project: Project, baseDir: VirtualFile, settings: CMakeProjectSettings?, module: Module?) {
    // This must come first, because getDefaultProjectProperties reads these settings for the
    // language standard.
    cMakeProjectSettings = settings ?: createPeer().settings
    createSourceFiles(project, baseDir.name, baseDir)
    val props = getDefaultProjectProperties(project)
    // project() takes the folder name; characters a bare CMake argument cannot hold become underscores
    props[CommonCMakeTemplateConstants.PROJECT_NAME] = baseDir.name.replace(Regex("[^A-Za-z0-9_.+-]"), "_")
    // Subclass properties go in last, so they can replace any default, including the project name.
    props.putAll(getAdditionalProperties())
    createProjectFileWithContent(baseDir, "CMakeLists.txt", getProjectTemplate(FileTemplateManager.getInstance(project)).getText(props))
    // The refresh makes the new files visible in the virtual file system before the folder is
    // linked.
    CLionProjectWizardUtils.refreshProjectDir(baseDir)
    CMakeWorkspace.getInstance(project).linkCMakeProject(VfsUtilCore.virtualToIoFile(baseDir))
  }

  /**
   * Starts from the platform's default template properties, then adds the minimum CMake version
   * and the language standard.
   */
  protected fun getDefaultProjectProperties(project: Project): Properties =
    FileTemplateManager.getInstance(project).defaultProperties.apply {
      put(CommonCMakeTemplateConstants.CMAKE_MINIMUM_VERSION, CMAKE_MINIMUM_VERSION)
      put(CommonCMakeTemplateConstants.LANGUAGE_STANDARD, (cMakeProjectSettings ?: createPeer().settings).languageStandard)
    }

  @Throws(IOException::class)
  protected fun createProjectFileWithContent(dir: VirtualFile, fileName: String, content: String): VirtualFile {
    // An existing file is reused and its content replaced with UTF-8 bytes, so a second run
    // overwrites CMakeLists.txt.
    val file = dir.findChild(fileName) ?: dir.createChildData(this, fileName)
    file.setBinaryContent(content.toByteArray(Charsets.UTF_8))
    return file
  }

  companion object {
    const val CMAKE_MINIMUM_VERSION = "3.20"
  }
}

/** C projects: listed in the C group, C11 by default. */
abstract class CMakeAbstractCProjectGenerator : CMakeAbstractProjectGenerator() {
  override val defaultLanguageStandard: String = "11"

  override fun getGroupOrder(): Int = GroupOrders.C.order
}

/** CUDA projects: listed in the CUDA group, CUDA 17 by default. */
abstract class CMakeAbstractCUDAProjectGenerator : CMakeAbstractProjectGenerator() {
  override val defaultLanguageStandard: String = "17"

  override fun getGroupOrder(): Int = GroupOrders.CUDA.order
}
