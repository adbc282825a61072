/*
 * Configures the West executable field by giving the shared external-tool configurable a version
 * detector and a help link. The detector runs west's version command in the given toolchain
 * environment. It turns the exit code and output into placeholder text, a comment and an icon.
 */
package com.intellij.clion.west.ui

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.WestRunner
import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.clion.util.ui.externaltool.ExecutableVersionDetector
import com.jetbrains.clion.util.ui.externaltool.ExecutableVersionResult
import com.jetbrains.clion.util.ui.externaltool.ExternalToolConfigurable
import javax.swing.Icon

/**
 * The West executable field of the West settings: shows what "west --version" answers in the selected toolchain.
 */
internal class WestExternalToolConfigurable(
  project: Project,
  name: String,
  toolchainProperty: ObservableProperty<CPPToolchains.Toolchain?>,
  exePathNormalized: ObservableMutableProperty<String>,
) : ExternalToolConfigurable(project, name, toolchainProperty, exePathNormalized) {

  /**
   * Holds one detection outcome; success and failure share the same placeholder text and differ
   * only in comment and icon.
   */
  private class VersionResult(private val emptyText: String, private val comment: String, private val icon: Icon) : ExecutableVersionResult {
    override fun getEmptyText(): String = emptyText
    override fun getCommentText(): String = comment
    override fun getIcon(): Icon = icon
  }

  private object VersionDetector : ExecutableVersionDetector {
    override suspend fun detect(project: Project, cppEnvironment: CPPEnvironment, executable: String, fullPath: String?): ExecutableVersionResult {
      // A resolved full path is preferred over the bare executable name, and the same string is
      // shown in the placeholder.
      val output = WestRunner.runWestVersion(project, cppEnvironment, fullPath ?: executable)
      val emptyText = CLionWestBundle.message("settings.west.executable.empty.text", fullPath ?: executable)
      // Exit code 0 shows the trimmed stdout with a green check; any other code shows a failure
      // message carrying that code, with an error icon.
      return if (output.exitCode == 0) VersionResult(emptyText, output.stdout.trim(), AllIcons.General.GreenCheckmark)
      else VersionResult(emptyText, CLionWestBundle.message("settings.west.executable.failed", output.exitCode), AllIcons.General.BalloonError)
    }
  }

  override val versionDetector: ExecutableVersionDetector = VersionDetector

  /**
   * The hyperlink text is ignored: every link opens the same West installation page.
   */
  override fun getLinkFromHyperlinkText(text: String): String = "https://docs.zephyrproject.org/latest/develop/west/install.html"
}
