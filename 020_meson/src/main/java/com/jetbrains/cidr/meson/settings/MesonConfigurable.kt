// The Meson core's settings page (absent from the tree; id MesonSettings): the selected profile of the linked Meson
// project, its toolchain and its meson executable, whose version MesonExternalToolConfigurable detects.
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.showingScope
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBoxWithRenaming
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUIUtils
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.ui.executable.MesonExternalToolConfigurable
import javax.swing.JComponent
import javax.swing.JLabel

/**
 * Edits the toolchain name and meson executable of the first profile of the first linked Meson
 * project; with no such profile the page shows only a message, and the other methods change
 * nothing.
 */
class MesonConfigurable(private val project: Project) : SearchableConfigurable {
  /**
   * Read anew on every access, so apply and reset act on whatever profile is linked at that
   * moment.
   */
  private val profile: MesonProfile? get() = MesonUtil.linkedProjectSettings(project).firstOrNull()?.profiles?.firstOrNull()
  private val toolchainNameProperty = AtomicProperty<String?>(null)
  /**
   * Follows toolchainNameProperty through the listener added in createComponent; mesonTool reads
   * it to know the selected toolchain.
   */
  private val toolchainProperty = AtomicProperty<CPPToolchains.Toolchain?>(null)
  private val mesonExecutableProperty = AtomicProperty("")
  private val mesonTool = MesonExternalToolConfigurable(project, "Meson", toolchainProperty, mesonExecutableProperty)

  override fun createComponent(): JComponent {
    if (profile == null) return JLabel(MesonBundle.message("settings.no.linked.project"))
    // Turns the combo box's name into a toolchain, falling back to the default when no toolchain
    // has that name.
    toolchainNameProperty.afterChange { toolchainProperty.set(CPPToolchains.getInstance().getToolchainByNameOrDefault(it)) }
    val panel = panel {
      row(MesonBundle.message("settings.profile.toolchain")) {
        CPPToolchainsUIUtils.toolchainComboBox(this, toolchainNameProperty, CPPToolchainsComboBoxWithRenaming()).align(AlignX.FILL)
      }
      mesonTool.classicTextFieldCreator(MesonBundle.message("settings.profile.meson.executable")).invoke(this)
    }
    // the fields hold the profile's values before the page shows and its detection starts
    reset()
    // The meson tool's serving runs only while the panel is showing.
    panel.showingScope("Meson Settings") { mesonTool.serve() }
    return panel
  }

  override fun isModified(): Boolean = profile?.let {
    // A null selection counts as "", so a profile with an empty toolchain name and no selection
    // are treated as equal.
    it.toolchainName != (toolchainNameProperty.get() ?: "") || it.mesonExecutable != mesonExecutableProperty.get()
  } ?: false

  override fun apply() {
    profile?.toolchainName = toolchainNameProperty.get() ?: ""
    profile?.mesonExecutable = mesonExecutableProperty.get()
  }

  override fun reset() {
    val profile = profile ?: return
    // The combo box gets the normalized name, while the toolchain is looked up by the profile's
    // raw name.
    toolchainNameProperty.set(CPPToolchains.Toolchain.normalizeToolchainName(profile.toolchainName))
    toolchainProperty.set(CPPToolchains.getInstance().getToolchainByNameOrDefault(profile.toolchainName))
    mesonExecutableProperty.set(profile.mesonExecutable)
  }

  override fun getDisplayName(): String = MesonBundle.message("settings.display.name")

  override fun getId(): String = "MesonSettings"
}
