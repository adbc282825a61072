/*
 * Creates a new Meson project in the chosen directory from the wizard's language and type choices.
 * generateProject renders a meson.build template and one or two source templates, writes them all
 * in one write action, links the directory as a Meson project and then opens the new files in
 * editors. The meson.build text is filled from a fixed property map built from the directory name
 * and the selected C/C++ standards. The source templates are filled from the IDE's default
 * template properties plus a header guard, and they are rendered in a read action before any file
 * is created. An IOException anywhere in the flow shows an error dialog and is logged.
 */
package com.jetbrains.cidr.meson.wizard.project

import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.ide.fileTemplates.FileTemplateUtil
import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.external.system.fus.CidrExternalUsageUtil
import com.jetbrains.cidr.lang.util.OCHeaderGuardUtil
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.getID
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.wizard.MESON_EXECUTABLE_CPP_TARGET_NAME
import com.jetbrains.cidr.meson.wizard.MESON_EXECUTABLE_C_TARGET_NAME
import com.jetbrains.cidr.meson.wizard.MESON_LIBRARY_CPP_TARGET_NAME
import com.jetbrains.cidr.meson.wizard.MESON_LIBRARY_C_TARGET_NAME

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Properties

private val LOG = Logger.getInstance(MesonProjectGeneratorProjectCreator::class.java)

object MesonProjectGeneratorProjectCreator {
  // Holds a file name relative to baseDir and its rendered text, so every template can be rendered
  // before any file exists.
  private data class FileContent(val fileName: String, val content: String)


  // The wizard's language and type properties must already be set; the !! reads below throw
  // NullPointerException otherwise, and the catch block does not handle that exception.
  fun generateProject(project: Project, projectGenerator: MesonProjectGenerator, baseDir: VirtualFile) {
    try {
      CidrExternalUsageUtil.logProjectCreated(getID(), project)
      val fileTemplateManager = FileTemplateManager.getInstance(project)

      // The directory name becomes the project name, so a directory named my'app yields myapp in
      // the templates after normalization.
      val projectName = baseDir.name

      val mesonBuildFileText = generateMesonBuildFileText(projectName, fileTemplateManager, projectGenerator)

      // Source rendering runs in a read action because getDefaultProjectProperties looks up the
      // PSI directory of the project.
      val sourceFiles = ApplicationManager.getApplication().runReadAction(Computable {
        generateSourceFilesPathAndText(project, baseDir, fileTemplateManager, projectGenerator)
      })

      // All files are created in one write action; createChildData throws IOException, for example
      // when a file with that name already exists, and control then jumps to the catch block.
      val (buildFile, sourceVirtualFiles) =
        ApplicationManager.getApplication().runWriteAction<Pair<VirtualFile, List<VirtualFile>>>(
          Computable {
            val buildFile2 = baseDir.createChildData(project, "meson.build")
            buildFile2.setBinaryContent(mesonBuildFileText.toByteArray(StandardCharsets.UTF_8))


            val sourceFiles2 = sourceFiles.map {
              val sourceVirtualFile = baseDir.createChildData(project, it.fileName)
              sourceVirtualFile.setBinaryContent(it.content.toByteArray(StandardCharsets.UTF_8))
              sourceVirtualFile
            }

            Pair(buildFile2, sourceFiles2)
          })

      // Runs after the write action, so meson.build already exists in baseDir when linking starts.
      MesonUtil.linkMesonProject(project, baseDir)
      // Arguments are async, recursive and reloadChildren, so the whole new tree is re-read from
      // disk in the background.
      VfsUtil.markDirtyAndRefresh(true, true, true, baseDir)

      // Skipped in headless runs, where there are no editors to open.
      if (!ApplicationManager.getApplication().isHeadlessEnvironment) {
        // Deferred until no modal dialog is showing. meson.build opens without focus and each
        // source opens with focus, so the last one gets focus; for a C library that is library.c,
        // after library.h.
        ApplicationManager.getApplication().invokeLater({
                                                          PsiNavigationSupport.getInstance()
                                                            .createNavigatable(project, buildFile, -1).navigate(false)
                                                          sourceVirtualFiles.forEach { sourceVirtualFile ->
                                                            PsiNavigationSupport.getInstance().createNavigatable(
                                                              project, sourceVirtualFile, -1)
                                                              .navigate(true)
                                                          }
                                                        }, ModalityState.nonModal())
      }
    }
    catch (e: IOException) {
      // Falls back to a generic bundle text when the exception carries no message.
      val error = e.message ?: MesonBundle.message("template.meson.cant.generate.project.unknown.reason")
      Messages.showErrorDialog(project, MesonBundle.message("template.meson.cant.generate.project", error),
                               CLionCMakeBundle.message("cmake.new.project"))
      LOG.error("Exception while trying to generate project", e)
    }
  }

  private fun generateMesonBuildFileText(projectName: String,
                                         fileTemplateManager: FileTemplateManager,
                                         projectGenerator: MesonProjectGenerator): String {

    // For language command L and type command T, the template name is L.T.meson.build, so every
    // language and type pair needs its own meson.build template.
    val language = projectGenerator.languageProperty.get()!!.command
    val type = projectGenerator.typeProperty.get()!!.command

    val meson_build = fileTemplateManager.getJ2eeTemplate("${language}.${type}.meson.build")
    val properties = getFileTemplateProperties(projectName, projectGenerator)
    return meson_build.getText(properties)
  }


  private fun getFileTemplateProperties(projectName: String,
                                        projectGenerator: MesonProjectGenerator): Map<String, String> {
    // Quotes and backslashes are stripped from the name; a blank result falls back to "project"
    val projectNameNormalized = projectName.replace(Regex("['\\\\]"), "")
                                  .takeIf(String::isNotBlank)
                                ?: "project"

    // Both standards are passed as their toString text for the meson.build template.
    val cStandard = projectGenerator.cStandardProperty.get().toString()
    val cppStandard = projectGenerator.cppStandardProperty.get().toString()
    // Keys must match the placeholders in the meson.build templates. The default source and header
    // names here must equal the file names that generateSourceFilesPathAndText writes, or the
    // build file would refer to files that do not exist.
    return mapOf(
      "PROJECT_NAME" to projectNameNormalized,
      "PROJECT_VERSION" to "1.0.0",
      "MESON_LIBRARY_C_TARGET_NAME" to MESON_LIBRARY_C_TARGET_NAME(projectNameNormalized),
      "MESON_LIBRARY_CPP_TARGET_NAME" to MESON_LIBRARY_CPP_TARGET_NAME(projectNameNormalized),
      "MESON_EXECUTABLE_C_TARGET_NAME" to MESON_EXECUTABLE_C_TARGET_NAME(projectNameNormalized),
      "MESON_EXECUTABLE_CPP_TARGET_NAME" to MESON_EXECUTABLE_CPP_TARGET_NAME(projectNameNormalized),
      "MESON_TEST_TARGET_NAME" to "test",
      "MESON_EXECUTABLE_C_SOURCE_DEFAULT_NAME" to "main.c",
      "MESON_LIBRARY_C_SOURCE_DEFAULT_NAME" to "library.c",
      "MESON_LIBRARY_C_HEADER_DEFAULT_NAME" to "library.h",
      "MESON_EXECUTABLE_CPP_SOURCE_DEFAULT_NAME" to "main.cpp",
      "MESON_LIBRARY_CPP_SOURCE_DEFAULT_NAME" to "library.cpp",
      "MESON_LIBRARY_CPP_HEADER_DEFAULT_NAME" to "library.h",
      "MESON_WARNING_LEVEL" to "3",
      "MESON_INSTALL_OPTION" to "true",
      "MESON_LIB_ARGS" to "lib_args",
      "BUILDING_LIBRARY_ARGUMENT" to "BUILDING_MESON_LIBRARY",
      "MESON_CPP_LANGUAGE_STANDARD" to cppStandard,
      "MESON_C_LANGUAGE_STANDARD" to cStandard
    )
  }


  private fun generateSourceFilesPathAndText(project: Project,
                                             baseDir: VirtualFile,
                                             fileTemplateManager: FileTemplateManager,
                                             projectGenerator: MesonProjectGenerator): List<FileContent> {

    // Same precondition as generateMesonBuildFileText: both properties must be non-null.
    val language = projectGenerator.languageProperty.get()!!
    val type = projectGenerator.typeProperty.get()!!
    projectGenerator.typeProperty.get()

    // The when expressions are exhaustive over both enums. An executable gets one source file, and
    // a library gets a header followed by its source file.
    return when (language) {
      MesonProjectGeneratorLanguage.C -> when (type) {
        MesonProjectGeneratorType.EXECUTABLE -> {
          listOf(
            FileContent("main.c", getTextFromTemplate(fileTemplateManager, project, baseDir, projectGenerator, "main.c.txt"))
          )
        }

        // The C header comes from c.library.h.txt, while C++ uses cpp.library.h.txt; both are
        // written as library.h.
        MesonProjectGeneratorType.LIBRARY -> {
          listOf(
            FileContent("library.h",
                        getTextFromTemplate(fileTemplateManager, project, baseDir, projectGenerator, "c.library.h.txt")),
            FileContent("library.c",
                        getTextFromTemplate(fileTemplateManager, project, baseDir, projectGenerator, "library.c.txt"))
          )
        }
      }

      MesonProjectGeneratorLanguage.CPP -> when (type) {
        MesonProjectGeneratorType.EXECUTABLE -> {
          listOf(
            FileContent("main.cpp", getTextFromTemplate(fileTemplateManager, project, baseDir, projectGenerator, "main.cpp.txt"))
          )
        }

        MesonProjectGeneratorType.LIBRARY -> {
          listOf(
            FileContent("library.h",
                        getTextFromTemplate(fileTemplateManager, project, baseDir, projectGenerator, "cpp.library.h.txt")),
            FileContent("library.cpp",
                        getTextFromTemplate(fileTemplateManager, project, baseDir, projectGenerator, "library.cpp.txt"))
          )
        }
      }
    }
  }

  // Builds a fresh Properties object for each template call, starting from the manager's default
  // properties and adding HEADER_GUARD.
  private fun getDefaultProjectProperties(project: Project, baseDir: VirtualFile, projectGenerator: MesonProjectGenerator): Properties {
    val templateManager = FileTemplateManager.getInstance(project)
    val props = templateManager.defaultProperties

    // Directory-based defaults are added only when both the guessed project directory and its PSI
    // directory resolve; otherwise the template sees only the manager defaults and HEADER_GUARD.
    val projectDir = ProjectUtil.guessProjectDir(project)

    val language = projectGenerator.languageProperty.get()!!

    // Both branches give library.h, so C and C++ projects get the same guard for the same
    // directory name.
    val headerDefaultName = when (language) {
      MesonProjectGeneratorLanguage.C -> "library.h"
      MesonProjectGeneratorLanguage.CPP -> "library.h"
    }

    // The guard comes from the header name and the project directory's name, matching the name
    // used for PROJECT_NAME before normalization.
    val headerGuard = OCHeaderGuardUtil.buildDefaultHeaderGuardName(headerDefaultName, baseDir.name)
    props["HEADER_GUARD"] = headerGuard

    if (projectDir != null) {
      val psiDir = PsiManager.getInstance(project).findDirectory(projectDir)
      if (psiDir != null) {
        FileTemplateUtil.fillDefaultProperties(props, psiDir)
      }
    }
    return props
  }

  // Source templates do not receive the map from getFileTemplateProperties; PROJECT_NAME and the
  // target names are only available to the meson.build template.
  private fun getTextFromTemplate(fileTemplateManager: FileTemplateManager,
                                  project: Project,
                                  baseDir: VirtualFile,
                                  projectGenerator: MesonProjectGenerator,
                                  templateName: String): String {
    val template = fileTemplateManager.getJ2eeTemplate(templateName)
    // Properties are recomputed for every template, so a C library project builds them twice.
    return template.getText(getDefaultProjectProperties(project, baseDir, projectGenerator))
  }
}
