/*
 * Code style settings modifier that marks supported files as using settings imported from
 * clang-format while that import is active. `modifySettings` leaves values unchanged and only
 * makes the transient settings depend on `ClangFormatModificationTracker`. Both the disabling
 * function and the status bar's disable action turn the import off through `setImportFromCF`, but
 * only the action also notifies code style listeners. The status bar contributor shows the file's
 * language indent options with this modifier's name and icon, and offers no other actions.
 */
package com.jetbrains.cidr.radler.clangFormat

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.psi.codeStyle.IndentStatusBarUIContributor
import com.intellij.psi.codeStyle.modifier.CodeStyleSettingsModifier
import com.intellij.psi.codeStyle.modifier.CodeStyleStatusBarUIContributor
import com.intellij.psi.codeStyle.modifier.TransientCodeStyleSettings
import com.intellij.rider.plugins.clion.radler.clangFormat.icons.RiderPluginsClionRadlerClangFormatIcons
import com.jetbrains.cidr.lang.daemon.clang.format.ClangFormatFileUtils
import com.jetbrains.clangFormat.components.ClangFormatModificationTracker
import java.util.function.Consumer
import javax.swing.Icon
import org.jetbrains.annotations.Contract
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class RadReadFromCFSettingsModifier : CodeStyleSettingsModifier {
  /**
   * Returns true only for supported file types while import is active. In that case the settings
   * are tied to the clang-format tracker's modification count, with no option values changed.
   */
  override fun modifySettings(settings: TransientCodeStyleSettings, file: PsiFile): Boolean {
    val project = file.project
    if (isImportFromCFActive(project) &&
        isApplicableForFile(file)) {
      settings.addDependency(ClangFormatModificationTracker.getInstance())
      return true
    }
    return false
  }

  override fun getName(): String {
    return RadClangFormatBundle.message("settings.codeStyle.CF.import.title")
  }

  override fun mayOverrideSettingsOf(project: Project): Boolean {
    return isImportFromCFActive(project)
  }

  /**
   * Writes false to the import key in the given settings; unlike the status bar action, it sends
   * no change notification.
   */
  override fun getDisablingFunction(project: Project): Consumer<CodeStyleSettings> {
    return Consumer { settings: CodeStyleSettings -> setImportFromCF(settings, false) }
  }

  @Contract("_ -> new")
  override fun getStatusBarUiContributor(transientSettings: TransientCodeStyleSettings): CodeStyleStatusBarUIContributor? {
    val codeFile = transientSettings.psiFile
    // Without a PSI file there is no language to take indent options from, so there is no
    // contributor.
    if (codeFile == null) return null
    //make sure that all CF files are saved
    ClangFormatFileUtils.saveAllClangFormatDocumentsNowOrLater(codeFile.project)
    // Indent options are taken from the transient settings for the file's language, so the widget
    // shows the values in effect for this file.
    val languageIndentOptions = transientSettings.getLanguageIndentOptions(codeFile.language)
    return object : IndentStatusBarUIContributor(languageIndentOptions) {
      // No per-file actions are offered, and `areActionsAvailable` agrees by returning false.
      override fun getActions(file: PsiFile): Array<AnAction>? {
        return null
      }

      override fun areActionsAvailable(file: VirtualFile): Boolean {
        return false
      }

      override fun getHint(): String {
        return this@RadReadFromCFSettingsModifier.name
      }

      override fun getIcon(): Icon {
        return RiderPluginsClionRadlerClangFormatIcons.ImportClangFormat
      }

      override fun createDisableAction(project: Project): AnAction {
        return DumbAwareAction.create(RadClangFormatBundle.message("settings.codeStyle.CF.import.disable")) {
          // Checks again at click time, because import may have been switched off, or clang-format
          // support enabled, after the widget was built.
          if (isImportFromCFActive(project)) {
            // The flag is cleared in the project's code style settings rather than in the
            // transient copy, and listeners are then told the settings changed.
            val settings = CodeStyle.getSettings(project)
            setImportFromCF(settings, false)
            CodeStyleSettingsManager.getInstance(project).notifyCodeStyleSettingsChanged()
          }
        }
      }
    }
  }
}
