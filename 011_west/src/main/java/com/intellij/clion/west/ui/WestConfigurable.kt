/*
 * Builds a project settings page for west builds, with a toolchain combo, west executable field,
 * board combo, build directory and build options, all bound to properties in one PropertyGraph.
 * Reading a bound property goes through a transform that trims values and replaces blanks with
 * defaults. Writing a value equal to its default turns it back into an empty field, so defaults
 * appear only as placeholder text. reset copies the stored WestSettings state into the properties,
 * getUiState reads them back, isModified compares the two, and apply stores the UI state. Choosing
 * a toolchain pushes the resolved toolchain into a shared property that the executable field and
 * board combo observe.
 */
package com.intellij.clion.west.ui

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.CMakeWestFlavor
import com.intellij.clion.west.settings.WestSettings
import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.dsl.builder.*
import com.intellij.util.ui.showingScope
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBoxWithRenaming
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUIUtils
import com.jetbrains.clion.util.ui.externaltool.ExternalToolConfigurable
import org.jetbrains.annotations.NonNls

import javax.swing.JComponent

class WestConfigurable(val project: Project) : SearchableConfigurable, Disposable.Default {
  private val propertyGraph = PropertyGraph()
  private val toolchainNameProperty: GraphProperty<String?> = propertyGraph.property(null)
  private val buildDirProperty: GraphProperty<String> = propertyGraph.property("")
  private val buildOptionsProperty: GraphProperty<String> = propertyGraph.property("")
  private val boardNameProperty: GraphProperty<String> = propertyGraph.property("")

  private val westExecutableProperty = propertyGraph.property("")
  /**
   * The default west executable depends on the current toolchain, so the same stored path may show
   * as an empty field under one toolchain and as an explicit path under another.
   */
  private val westNormalizedExecutableProperty = westExecutableProperty.transform(
    { normalize(it, WestSettings.getDefaultWestExecutableByToolchainName(toolchainName)) },
    { denormalize(it, WestSettings.getDefaultWestExecutableByToolchainName(toolchainName)) }
  )

  private val toolchainNameDelegate = toolchainNameProperty.transform(CPPToolchains.Toolchain::normalizeToolchainName, { it })
  /**
   * For example, a stored build dir of "build" is written as "", so the field is empty and shows
   * "build" as placeholder text. Reading "" or "  " back yields "build", so isModified stays
   * false.
   */
  private val buildDirDelegate = buildDirProperty.transform({ normalize(it, "build") }, { denormalize(it, "build") })
  private val buildOptionsDelegate = buildOptionsProperty.transform({ normalize(it, "") }, { it })
  private val boardNameDelegate = boardNameProperty.transform({ it }, { it })
  private val toolchainProperty: ObservableMutableProperty<CPPToolchains.Toolchain?> = AtomicProperty(null)

  private val westToolConfigurable: ExternalToolConfigurable = WestExternalToolConfigurable(
    project,
    CLionWestBundle.message("west"),
    toolchainProperty,
    westNormalizedExecutableProperty
  )

  /**
   * This is evaluated once, at construction, so a project that switches to the west flavor later
   * still gets the empty page from this instance.
   */
  private val isWestProjectConfigured = !project.isDefault
                                        && CMakeWorkspace.getInstance(project).isInitialized
                                        && CMakeProjectFlavorService.getInstance(project).getFlavor() is CMakeWestFlavor
  private val shouldShowActualConfigurable = project.isDefault || isWestProjectConfigured

  private var toolchainName: String? by toolchainNameDelegate
  private var buildDir: String by buildDirDelegate
  internal var buildOptions: String by buildOptionsDelegate
  internal var boardName: String by boardNameDelegate
  private var westExecutable: String by westNormalizedExecutableProperty

  /**
   * Board name and build options are trimmed and blank values become null, so an empty field and
   * an unset stored value compare equal in isModified.
   */
  private fun getUiState(): WestSettings.State = WestSettings.State(
    toolchainName,
    westExecutable,
    StringUtil.nullize(StringUtil.trim(boardName)),
    buildDir,
    StringUtil.nullize(StringUtil.trim(buildOptions))
  )

  /**
   * toolchainName must be set before westExecutable, because writing the executable compares it
   * against the default for the toolchain that is current at that moment.
   */
  private fun setUiState(value: WestSettings.State) {
    toolchainName = value.toolchainName
    westExecutable = value.westExecutable
    boardName = value.boardName ?: ""
    buildOptions = value.buildOptions ?: ""
    buildDir = value.buildDir
  }

  override fun createComponent(): JComponent {
    if (!shouldShowActualConfigurable) {
      return JBPanelWithEmptyText().withEmptyText(CLionWestBundle.message("settings.configurable.empty.text"))
    }

    val panel = panel {
      row(CLionWestBundle.message("settings.toolchain.name")) {
        val toolchainComboBox = CPPToolchainsComboBoxWithRenaming()
        // Registering with this ties the combo box lifetime to disposeUIResources.
        Disposer.register(this@WestConfigurable, toolchainComboBox)
        CPPToolchainsUIUtils.toolchainComboBox(this, toolchainNameProperty, toolchainComboBox)
          .align(AlignX.FILL)

        // Keeps toolchainProperty in sync with the selected name; the executable field and the
        // board combo read the toolchain from it.
        toolchainNameProperty.afterChange { toolchainProperty.set(toolchainComboBox.getToolchainByNameOrDefault(it)) }
      }

      westToolConfigurable.classicTextFieldCreator(CLionWestBundle.message("settings.west.executable")).invoke(this)

      row(CLionWestBundle.message("settings.boardName")) {
        // Seeds the combo with the saved board name, not the current UI value.
        val comboBox = WestBoardsComboBox(project, WestSettings.getInstance(project).state.boardName ?: "", toolchainProperty, westNormalizedExecutableProperty)
        cell(comboBox)
          .resizableColumn()
          .bindItem(boardNameProperty)
          .align(AlignX.FILL)
      }

      row(CLionWestBundle.message("settings.buildDir")) {
        textField().bindTextWithDefault(buildDirProperty, "build")
          .align(AlignX.FILL)
      }

      collapsibleGroup(CLionWestBundle.message("settings.advanced")) {
        row(CLionWestBundle.message("settings.buildOptions")) {
          expandableTextField()
            .bindText(buildOptionsProperty)
            .align(AlignX.FILL)
            .comment(CLionWestBundle.message("settings.west.build.option.comment"))
        }
      }
    }

    // Runs the executable configurable's serve only while the panel is showing.
    panel.showingScope("West Settings") {
      westToolConfigurable.serve()
    }

    return panel
  }

  /**
   * Both sides hold normalized values, so a default shown only as placeholder text does not count
   * as a change.
   */
  override fun isModified(): Boolean = WestSettings.getInstance(project).state != this.getUiState()

  override fun apply() {
    val uiState = this.getUiState()
    WestSettings.getInstance(project).updateState { uiState }
  }

  override fun reset() = this.setUiState(WestSettings.getInstance(project).state)

  override fun disposeUIResources() = Disposer.dispose(this)

  override fun getDisplayName(): String = CLionWestBundle.message("west")

  @NonNls
  override fun getId(): String = "WestSettings"

  override fun getHelpTopic(): String = "reference.west.general"
}
