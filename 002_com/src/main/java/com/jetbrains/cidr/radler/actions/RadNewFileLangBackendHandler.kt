/*
 * Supplies the C++ specifics used when new files are created: the file type and language, a
 * project-loaded check, the extension choice and the header guard pattern. The loaded check reads
 * RadCacheState's initial-update flag. The header guard pattern comes from the Rider custom code
 * style settings under keyHeaderGuardStylePattern, with defaultHeaderGuardStylePattern as the
 * fallback.
 */
package com.jetbrains.cidr.radler.actions

import com.intellij.application.options.CodeStyle
import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Couple
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileLangBackendHandler
import com.jetbrains.cidr.radler.protocol.RadCacheState
import com.jetbrains.rd.ide.model.StringValue
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.CppSourceFileType
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings

class RadNewFileLangBackendHandler : OCNewFileLangBackendHandler {
  override fun isProjectLoaded(project: Project): Boolean = RadCacheState.getInstance(project).isInitialUpdateFinished
  override fun getFileType(): LanguageFileType = CppSourceFileType
  override fun getLanguage(): Language = CppLanguage
  override fun getVirtualFile(file: PsiFile): VirtualFile? = file.virtualFile
  /**
   * The project argument is not used; the extension alone decides.
   */
  override fun isCppFileExtension(extension: String, project: Project): Boolean = OCFileTypeHelpers.isCppFile(extension)

  override fun determineExtensions(
    sampleFile: PsiFile,
    preferredSourceExt: String?,
    preferredHeaderExt: String?
  ): Couple<String> {
    // sampleFile is ignored, and both preferred extensions pass through unchanged, nulls included,
    // with the source first and the header second.
    return Couple.of(preferredSourceExt, preferredHeaderExt)
  }

  override fun getHeaderGuardStylePattern(filePath: String, project: Project): String {
    val settings = CodeStyle.getSettings(project).getCustomSettings(RiderCustomCodeStyleSettings::class.java)
    val pathToStylePattern = settings.data[keyHeaderGuardStylePattern]
    // Only a non-empty StringValue overrides the default; a missing entry, another value type or
    // an empty string all give defaultHeaderGuardStylePattern.
    if (pathToStylePattern is StringValue && pathToStylePattern.value.isNotEmpty())
      return pathToStylePattern.value
    return defaultHeaderGuardStylePattern
  }

  /**
   * Created files get no further processing from this handler.
   */
  override fun handleCreatedFile(file: PsiFile) {
    // Nothing to do
  }
}
