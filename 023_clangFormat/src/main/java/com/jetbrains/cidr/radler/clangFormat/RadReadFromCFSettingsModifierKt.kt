/*
 * Shared helpers for clang-format import: the two settings keys, a file-type check, and reading
 * and writing the import flag in the `RiderCustomCodeStyleSettings` data map. An absent or
 * `NullValue` import entry counts as on.
 */
@file:JvmName("RadReadFromCFSettingsModifierKt")

package com.jetbrains.cidr.radler.clangFormat

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.rd.ide.model.BooleanValue
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.NullValue
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import com.jetbrains.rider.settings.key

val keyEnableClangFormatImport: KeyPathComponents = key("CodeStyle/EditorConfig/EnableClangFormatSupport")
/**
 * Also read by `RadClangDaemonFormatProvider`, which syncs it with `ClangFormatSettings.ENABLED`.
 */
val keyEnableClangFormatSupport: KeyPathComponents = key("CodeStyle/CodeFormatting/CppClangFormat/EnableClangFormatSupport")

internal fun isApplicableForFile(file: PsiFile): Boolean {
  // Only file types that `LanguageUtils` reports as supported qualify.
  return LanguageUtils.getInstance().isSupportedFileType(file.fileType)
}

private fun getRiderSettings(settings: CodeStyleSettings) = settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java)

// import is inactive while Clang Format support is enabled; otherwise it is on unless explicitly switched off
internal fun isImportFromCFActive(project: Project): Boolean {
  val settings = CodeStyle.getSettings(project)
  val riderSettings = getRiderSettings(settings)
  val cfPValue = riderSettings.data[keyEnableClangFormatSupport] as PredefinedValue?
  if (cfPValue is BooleanValue && cfPValue.value) return false

  // Example: support absent and import absent gives true; import `BooleanValue(false)` gives
  // false; support `BooleanValue(true)` gives false whatever the import value is.
  val cfImportPValue = riderSettings.data[keyEnableClangFormatImport] as PredefinedValue?
  return cfImportPValue is BooleanValue && cfImportPValue.value || (cfImportPValue is NullValue || cfImportPValue == null)
}

internal fun setImportFromCF(settings: CodeStyleSettings, importFromCF: Boolean) {
  val riderSettings = getRiderSettings(settings)
  // Stores an explicit `BooleanValue`, so later reads no longer fall back to the absent or
  // `NullValue` default of on.
  riderSettings.data.put(keyEnableClangFormatImport, BooleanValue(importFromCF))
}
