/*
 * Lets the IDE create and recognize run configurations for one C/C++ source file from a context
 * such as the editor. The target lookup matches the file's path against the source file of each
 * target in CppFileBuildTargetsService. Setup fills a new configuration with the context file's
 * path and name, and recognition compares that stored path again. Setup goes ahead only when the
 * context carries ALLOW_CPP_FILE_CONFIGURATION set to true and the file's name is a source file's.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.components.service
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.execution.CidrTargetRunConfigurationProducer
import com.jetbrains.cidr.lang.OCFileTypeHelpers

/**
 * Makes a [CppFileRunConfiguration] for the C/C++ source file of the context, only where the context allows it; a file's
 * executable targets are its single-file targets.
 */
class CppFileTargetRunConfigurationProducer : CidrTargetRunConfigurationProducer<CppFileRunConfiguration>() {
  /** The single-file targets built from [file]. */
  override fun getExecutableTargetsForFile(file: PsiFile): List<CppFileBuildTarget> {
    // A PSI file with no virtual file has no path on disk, so it gets no targets.
    val path = file.virtualFile?.path ?: return emptyList()
    // FileUtil.filesEqual compares the two paths as files, following the file system's case rules,
    // rather than as plain strings.
    return file.project.service<CppFileBuildTargetsService>().targets.filter { FileUtil.filesEqual(it.buildConfiguration.sourceFile, java.io.File(path)) }
  }

  override fun getConfigurationFactory(): ConfigurationFactory =
    ConfigurationTypeUtil.findConfigurationType(CppFileRunConfigurationType::class.java).configurationFactories[0]

  override fun setupConfigurationFromContext(configuration: CppFileRunConfiguration, context: ConfigurationContext,
                                             sourceElement: Ref<PsiElement>): Boolean {
    // A context that never sets the key reads as null, which is not true, so it never produces
    // this configuration.
    if (context.dataContext.getData(ALLOW_CPP_FILE_CONFIGURATION) != true) return false
    val file = context.location?.psiElement?.containingFile?.virtualFile ?: return false
    if (!OCFileTypeHelpers.isSourceFile(file.name)) return false
    configuration.options.sourceFile = file.path
    configuration.name = file.name
    return true
  }

  override fun isConfigurationFromContext(configuration: CppFileRunConfiguration, context: ConfigurationContext): Boolean {
    val file = context.location?.psiElement?.containingFile?.virtualFile ?: return false
    // Plain string equality against the virtual file's path, the same form that setup stored.
    return configuration.options.sourceFile == file.path
  }

  companion object {
    @JvmField
    val ALLOW_CPP_FILE_CONFIGURATION: DataKey<Boolean> = DataKey.create("ALLOW_CPP_FILE_CONFIGURATION")
  }
}
