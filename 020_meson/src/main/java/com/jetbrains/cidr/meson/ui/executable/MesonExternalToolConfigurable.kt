/*
 * Supplies the Meson-specific parts of an external-tool settings component: how the executable's
 * version is detected and what text and icon show each outcome. Detection goes through
 * VersionDetector to MesonVersionDetector.detectVersion. The sealed VersionDetectionResult models
 * the outcomes: one success case carrying the version comment and resolved path, and failure
 * cases. Every failure case shares the same "can't detect" placeholder text and differs only in
 * its comment and icon. emptyText gives callers the inherited placeholder property as read-only.
 */
package com.jetbrains.cidr.meson.ui.executable

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.instance.MesonRunner
import com.jetbrains.clion.util.ui.externaltool.ExecutableVersionDetector
import com.jetbrains.clion.util.ui.externaltool.ExecutableVersionResult
import com.jetbrains.clion.util.ui.externaltool.ExternalToolConfigurable
import javax.swing.Icon

@Suppress("UnstableApiUsage")
class MesonExternalToolConfigurable(project: Project,
                                    name: String,
                                    toolchainProperty: ObservableProperty<CPPToolchains.Toolchain?>,
                                    exePathNormalized: ObservableMutableProperty<String>) :
  ExternalToolConfigurable(project, name, toolchainProperty, exePathNormalized) {
  /**
   * Each case answers the three ExecutableVersionResult queries: the placeholder for an empty path
   * field, the comment under it, and its icon.
   */
  @Suppress("UnstableApiUsage")
  sealed class VersionDetectionResult : ExecutableVersionResult {
    /**
     * The icon is supplied by whoever builds the result. The placeholder names fullPath, or plain
     * "meson" when fullPath is null.
     */
    data class VersionData(val commentVersion: String, private val icon: Icon, val fullPath: String?) : VersionDetectionResult() {
      override fun getEmptyText(): String =
        MesonBundle.message("settings.profile.tab.meson.executable.empty.text.detected", fullPath ?: "meson")

      override fun getCommentText(): String = commentVersion

      override fun getIcon(): Icon = icon
    }

    /**
     * This is the only failure case shown with a Warning icon; the others use Error.
     */
    data object DetectFailedResult : VersionDetectionResult() {
      override fun getEmptyText(): String =
        MesonBundle.message("settings.profile.tab.meson.executable.empty.text.cant.detect")

      override fun getCommentText(): String =
        MesonBundle.message("settings.profile.tab.meson.executable.comment.cant.detect")

      override fun getIcon(): Icon = AllIcons.General.Warning
    }

    /**
     * Only non-Success exit codes belong here. The comment depends on the kind of failure; for
     * example, FailureCode with code 2 puts 2 into the not-zero-code message.
     */
    data class ExecutionFailedResult(val exitCode: MesonRunner.ProcessResult.ExitCode) : VersionDetectionResult() {
      override fun getEmptyText(): String =
        MesonBundle.message("settings.profile.tab.meson.executable.empty.text.cant.detect")

      override fun getCommentText(): String = when (exitCode) {
        MesonRunner.ProcessResult.ExecutableNotFound -> MesonBundle.message("settings.profile.tab.meson.executable.comment.meson.not.exists")
        is MesonRunner.ProcessResult.FailureCode -> MesonBundle.message("settings.profile.tab.meson.executable.comment.not.zero.code", exitCode.code)
        MesonRunner.ProcessResult.ProcessNotStarted -> MesonBundle.message("settings.profile.tab.meson.executable.comment.cant.launch")
        MesonRunner.ProcessResult.Success -> {
          // Wrapping Success breaks the precondition of this class, so asking for its comment
          // throws IllegalStateException.
          throw IllegalStateException("Impossible branch, this should be checked when ${ExecutionFailedResult::class.java.name} is created")
        }
      }

      override fun getIcon(): Icon = AllIcons.General.Error
    }

    data object UnexpectedErrorOnDetect : VersionDetectionResult() {
      override fun getEmptyText(): String =
        MesonBundle.message("settings.profile.tab.meson.executable.empty.text.cant.detect")

      override fun getCommentText(): String =
        MesonBundle.message("settings.profile.tab.meson.executable.comment.unexpected")

      override fun getIcon(): Icon = AllIcons.General.Error
    }

    data object InterruptedDetect : VersionDetectionResult() {
      override fun getEmptyText(): String =
        MesonBundle.message("settings.profile.tab.meson.executable.empty.text.cant.detect")

      override fun getCommentText(): String =
        MesonBundle.message("settings.profile.tab.meson.executable.comment.cancelled")

      override fun getIcon(): Icon = AllIcons.General.Error
    }
  }

  /**
   * Stateless singleton that forwards all four arguments unchanged and passes through a possibly
   * null result.
   */
  object VersionDetector : ExecutableVersionDetector {
    override suspend fun detect(project: Project, cppEnvironment: CPPEnvironment, executable: String, fullPath: String?): ExecutableVersionResult? {
      return MesonVersionDetector.detectVersion(project, cppEnvironment, executable, fullPath)
    }
  }

  /**
   * The argument is ignored, so every hyperlink text maps to the same install-help link.
   */
  override fun getLinkFromHyperlinkText(text: String): String {
    return "https://docs.example/meson-install"
  }

  override val versionDetector: ExecutableVersionDetector = VersionDetector

  /**
   * Read-only view of the inherited placeholder property, so outside code can observe it but not
   * set it.
   */
  val emptyText: ObservableProperty<String>
    get() = emptyTextExecutableProperty
}
