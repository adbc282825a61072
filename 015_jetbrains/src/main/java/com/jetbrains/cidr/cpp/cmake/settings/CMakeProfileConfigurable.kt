/*
 * Edits one CMake profile in the settings dialog by keeping every profile field in an observable
 * property of one PropertyGraph, which the UI DSL panel binds to. reset copies the stored profile
 * into those properties, apply validates the panel and rebuilds a Profile from them, and
 * isModified compares that rebuilt snapshot with the last applied one. Listeners set up in init
 * and in the field builders chain the updates. A change of build type, toolchain or options can
 * re-suggest the name, re-run the CMake version check in the background, recompute placeholder
 * hints from cached generator parameters, and keep the generator combo box and options text
 * consistent.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.github.benmanes.caffeine.cache.Caffeine
import com.github.benmanes.caffeine.cache.LoadingCache
import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton
import com.intellij.execution.configurations.ParametersList
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.ide.macro.MacrosDialog
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.observable.util.PropertyOperationUtil
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.progress.BackgroundTaskQueue
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.checkCanceled
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.FixedComboBoxEditor
import com.intellij.openapi.ui.NamedConfigurable
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.ui.validation.WHEN_PROPERTY_CHANGED
import com.intellij.openapi.util.ClearableLazyValue
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.util.Ref
import com.intellij.platform.util.coroutines.sync.OverflowSemaphore
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.fields.ExpandableTextField
import com.intellij.ui.components.fields.ExtendableTextComponent
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.VerticalComponentGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.toJBEmptyBorder
import com.intellij.ui.layout.ValidationInfoBuilder
import com.intellij.util.execution.ParametersListUtil
import com.intellij.util.text.nullize
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.showingScope
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.coroutines.PreemptiveCoroutineScope
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.cmake.CMakeProfileMacro
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Profile
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.State.Location.NOT_SHARED
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.State.Location.SHARED
import com.jetbrains.cidr.cpp.cmake.DEFAULT_BUILD_TYPE
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import com.jetbrains.cidr.cpp.cmake.model.CMakeModel
import com.jetbrains.cidr.cpp.cmake.presets.Preset
import com.jetbrains.cidr.cpp.cmake.presets.getPresetName
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeStatisticsCollector
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUIUtils
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUtil
import com.jetbrains.cidr.cpp.toolchains.Checker
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import icons.CMakeIcons
import java.awt.BorderLayout
import java.io.File
import java.nio.file.InvalidPathException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.DefaultComboBoxModel
import javax.swing.DefaultRowSorter
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SortOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

/**
 * initial is the profile first shown, and its fromPreset flag locks the controls for preset
 * profiles; updateTree runs after the name, enabled or sharing state changes.
 */
class CMakeProfileConfigurable(internal val project: Project,
                               private val initial: Profile,
                               internal val parent: CMakeConfigurable,
                               private val updateTree: Runnable? = null) :
  NamedConfigurable<Profile>(false, updateTree), Disposable {
  companion object {
    /**
     * Component name that panel.compute looks for, so the enable checkbox stays usable while every
     * other top-level control is disabled for preset profiles.
     */
    private const val enableCheckboxName = "enable.checkbox"

    internal val LOG: Logger = logger<CMakeProfileConfigurable>()
    /**
     * Held in the companion, so it is shared by every instance in the process: newly built panels
     * open the cache variables group in whatever state it was last left.
     */
    private var CMAKE_OPTIONS_TABLE_OPENED = false
  }

  /**
   * All properties below share this graph, and each field's afterChange listeners hang off it.
   */
  private val propertyGraph = PropertyGraph()

  private val nameProperty = propertyGraph.property("")
  private val generatorProperty = propertyGraph.property<CMakeGeneratorComboBox.Item>(CMakeGeneratorComboBox.DefaultGeneratorItem)
  private val defaultGeneratorNameProperty = propertyGraph.property("")
  private val buildTypeProperty = propertyGraph.property(DEFAULT_BUILD_TYPE)
  private val toolchainNameProperty = propertyGraph.property<String?>(null)
  private val cmakeOptionsProperty = propertyGraph.property("")
  private val additionalEnvironmentProperty = propertyGraph.property<Map<String, String>>(emptyMap())
  private val passParentEnvironmentProperty = propertyGraph.property(false)
  internal val generationDirProperty = propertyGraph.property("")
  private val buildOptionsProperty = propertyGraph.property("")
  private val registeredBuildTypesProperty = propertyGraph.property(emptyList<String>())
  private val cmakeApiCompatibilityStateProperty = propertyGraph.property(CMakeVersionCheckerState.Result.OK)
  private val cmakeVersionProperty = propertyGraph.property<ToolVersion?>(null)
  /**
   * Starts at the unversioned documentation address; updateCMakeAllOptionsLink swaps in a
   * versioned one once a CMake version with known major and minor numbers is read.
   */
  private val cmakeAllOptionsLinkProperty = propertyGraph.property(CLionCMakeBundle.message("cmake.settings.cmake.options.link.latest.address"))
  private val cmakeInlineHintProperty = propertyGraph.property("")
  private val generationDirHintProperty = propertyGraph.property("")
  private val buildOptionsInlineHintProperty = propertyGraph.property("")
  private val profileEnabledProperty = propertyGraph.property(true)
  private val sharingEnabledProperty = propertyGraph.property(true)

  /**
   * The getter runs the raw text through CMakeSettings.normalizeProfileName and falls back to a
   * generated name when that yields null, so the text field may look empty while the profile still
   * gets a name; the setter stores text unchanged.
   */
  var name: String by PropertyOperationUtil.transform(nameProperty,
                                                      { getEffectiveProfileName(it) },
                                                      { it })

  private var generator by generatorProperty
  internal var defaultGeneratorName by defaultGeneratorNameProperty

  /**
   * Reads are normalized by CMakeSettings.normalizeBuildType while writes store the raw combo box
   * text, so the editor shows exactly what was typed.
   */
  var buildType: String by PropertyOperationUtil.transform(buildTypeProperty,
                                                           { CMakeSettings.normalizeBuildType(it) },
                                                           { it })
  internal var toolchainName: String? by PropertyOperationUtil.transform(toolchainNameProperty,
                                                                         { CPPToolchains.Toolchain.normalizeToolchainName(it) },
                                                                         { it })
  /**
   * The backing property is a non-null String, so a null assignment is stored as empty text.
   */
  var cmakeOptions: String? by PropertyOperationUtil.transform(cmakeOptionsProperty,
                                                               { CMakeSettings.normalizeOptions(it) },
                                                               { it ?: "" })

  private var additionalEnvironment by PropertyOperationUtil.transform(additionalEnvironmentProperty,
                                                                       { CMakeSettings.normalizeEnvironment(it) },
                                                                       { it })

  private var passParentEnvironment by passParentEnvironmentProperty

  /**
   * Blank text reads as null (no explicit directory); a null File writes back as empty text.
   */
  var generationDir: File? by PropertyOperationUtil.transform(generationDirProperty,
                                                              { if (it.isBlank()) null else File(it) },
                                                              { it?.path ?: "" })

  private var buildOptions by PropertyOperationUtil.transform(buildOptionsProperty,
                                                              { CMakeSettings.normalizeOptions(it) },
                                                              { it ?: "" })
  private var registeredBuildTypes by registeredBuildTypesProperty

  private var cmakeApiCompatibilityState by cmakeApiCompatibilityStateProperty
  private var cmakeVersion by cmakeVersionProperty
  private var cmakeAllOptionsLink by cmakeAllOptionsLinkProperty


  internal var cmakeInlineHint by cmakeInlineHintProperty
  private var generationDirHint by generationDirHintProperty
  internal var buildOptionsInlineHint by buildOptionsInlineHintProperty

  var profileEnabled by profileEnabledProperty

  /**
   * Maps the share checkbox onto the storage location: checked means SHARED, unchecked NOT_SHARED.
   */
  var storageLocation by PropertyOperationUtil.transform(sharingEnabledProperty,
                                                         { if (it) SHARED else NOT_SHARED },
                                                         { it == SHARED })
  /**
   * Delegates to the initial profile, so it never changes during editing.
   */
  val fromPreset: Boolean by initial::fromPreset

  /**
   * Reads true only while NoGeneratorItem is selected; the reverse mapping yields NoGeneratorItem
   * for any value, and noGenerator is only ever read here.
   */
  private val noGeneratorProperty = PropertyOperationUtil.transform(
    generatorProperty,
    { it == CMakeGeneratorComboBox.NoGeneratorItem },
    { CMakeGeneratorComboBox.NoGeneratorItem }
  )
  private val noGenerator by noGeneratorProperty

  /**
   * Guards used with lockOrSkip; the generator guard is shared by updateGeneratorComboBox,
   * updateCMakeOptionsFromGenerator and updatePresetDependencies because each writes a value the
   * others' listeners react to.
   */
  private val profileNameRecursionGuard = AtomicBoolean()
  private val generatorRecursionGuard = AtomicBoolean()

  /**
   * Values from before the latest change, passed to CMakeSettings.generateProfileName; a null Ref
   * means no toolchain change has been seen yet, which differs from a Ref holding a null toolchain
   * name.
   */
  private var previousBuildType: String? = null
  private var previousToolchainName: Ref<String?>? = null

  internal val workspace = CMakeWorkspace.getInstance(project)
  /**
   * Runs preset parsing tasks started by updatePresetDependencies.
   */
  private val cmakeInlineHintQueue =
    BackgroundTaskQueue(project, CLionCMakeBundle.message("cmake.settings.hint.queue.title"))
  /**
   * Set when a version check is requested while the panel is not showing; the options field's
   * showingScope performs the deferred check once it appears.
   */
  private var cmakeCheckVersionOnShow = false
  internal val cmakeVersionChecker = createCMakeVersionChecker()
  /**
   * One permit, so version checks run one at a time; DROP_OLDEST governs requests that arrive
   * while one is already waiting.
   */
  private val checkerSemaphore = OverflowSemaphore(1, BufferOverflow.DROP_OLDEST)

  private var generatorComboBox: CMakeGeneratorComboBox? = null
  private var toolchainComboBox: CPPToolchainsComboBox? = null
  /**
   * When true, suggestProfileName returns the given name unchanged.
   */
  internal var dontUpdateName = false

  /**
   * True from construction until the end of reset, so options loaded from the stored profile never
   * start preset parsing.
   */
  private var ignorePresetUpdate = true
  /**
   * Last preset name seen in the options; updatePresetDependencies reacts only when a different
   * one appears.
   */
  private var previousPresetName: String? = null

  private val columns = arrayOf(CMakeVariableNameColumnInfo(), CMakeVariableValueColumnInfo(this))
  private var optionsTable: CMakeOptionsTable? = null
  /**
   * Rows come from the CMake cache plus rows added for -D options typed in the options field.
   */
  private val optionsModel = ListTableModel(columns, ArrayList(), 1, SortOrder.DESCENDING)
  /**
   * True until the first merge in updateOptionsModel, which alone records original values and then
   * stops the sorter from re-sorting on updates.
   */
  private var optionsModelIsInitializing = true

  /**
   * Each read builds a new Profile from the current property values; fromPreset always comes from
   * the initial profile.
   */
  val uiProfile: Profile
    get() = Profile(
      name,
      buildType,
      toolchainName,
      cmakeOptions,
      passParentEnvironment,
      additionalEnvironment,
      generationDir,
      buildOptions,
      profileEnabled,
      noGenerator,
      storageLocation,
      fromPreset
    )
  /**
   * Last applied or initial profile; only apply replaces it, and reset restores the UI from it.
   */
  var profile: Profile = initial
    private set

  /**
   * Child scope of the workspace coroutine scope used by updateInlineHints through
   * launchCancelling; updateCMakeDefaultGenerator uses its own scope below.
   */
  private val hintUpdateScope = PreemptiveCoroutineScope(
    "hintUpdateScope",
    CMakeWorkspace.getInstance(project).coroutineScope
  )
  private val generatorUpdateScope = PreemptiveCoroutineScope(
    "generatorUpdateScope",
    CMakeWorkspace.getInstance(project).coroutineScope
  )

  /**
   * Loads generator parameters per Key; since Key is a data class, equal project, profile
   * snapshot, index and directory reuse one entry, and the builder sets no size limit or expiry.
   */
  private val generatorParametersCache: LoadingCache<Key, CMakeGeneratorParameters> =
    Caffeine.newBuilder().build(CMakeProfileConfigurableGeneratorParametersCacheClosure)

  /**
   * Set in dispose and checked by the cache loading task callbacks before they touch the table.
   */
  @Volatile
  var isDisposed: Boolean = false

  /**
   * Built on first access of panel.value, including accesses from checkCMakeVersion and
   * openToolchainsSettings, and dropped in dispose.
   */
  private val panel = object : ClearableLazyValue<DialogPanel>() {
    override fun compute(): DialogPanel {
      val panel = createPanel()
      for (it in panel.components) {
        if (enableCheckboxName != it.name) {
          // For preset profiles every top-level component except the enable checkbox is disabled.
          it.isEnabled = !initial.fromPreset
        }
      }
      // Validators are registered with this configurable as their disposable parent.
      panel.registerValidators(this@CMakeProfileConfigurable)
      return panel
    }
  }


  /**
   * Within each listener the previous value is recorded last, because suggestProfileName must see
   * the old build type or toolchain next to the new one.
   */
  init {
    buildTypeProperty.afterChange {
      name = suggestProfileName(name)
      checkCMakeVersion()
      updateInlineHints()

      // Recorded after the name suggestion so the next change compares against this value.
      previousBuildType = buildType
    }
    toolchainNameProperty.afterChange {
      name = suggestProfileName(name)
      checkCMakeVersion()
      updateInlineHints()
      // Only toolchain changes refresh the default generator, since updateCMakeDefaultGenerator
      // computes it from a profile with user options removed.
      updateCMakeDefaultGenerator()

      // Wrapped in a Ref so a toolchain explicitly set to null still counts as a recorded previous
      // value.
      previousToolchainName = Ref.create<String?>(toolchainName)
    }
    cmakeOptionsProperty.afterChange {
      checkCMakeVersion()
      updateInlineHints()
      // Order matters: the combo box follows the new options before the table merge and preset
      // checks read them.
      updateGeneratorComboBox()
      updateOptionsModel()
      updatePresetDependencies()
    }
    noGeneratorProperty.afterChange {
      checkCMakeVersion()
      updateInlineHints()
    }
    // Writes the build type back to itself after the registered list changes, so the value is
    // stored again against the new list.
    registeredBuildTypesProperty.afterChange { buildType = buildType }
    cmakeVersionProperty.afterChange { updateCMakeAllOptionsLink() }

    profileEnabledProperty.afterChange { updateTree?.run() }
    sharingEnabledProperty.afterChange { updateTree?.run() }

    // The name is edited in the panel's own name row, so the standard name field is hidden.
    setNameFieldShown(false)
    // Ties disposal to the parent configurable.
    Disposer.register(parent, this)
  }

  /**
   * Merges -D options from the options text into the cache table: every row's current option value
   * is cleared, rows added for earlier user options are removed, then each parsed variable either
   * updates the matching cache row or becomes a new user row. For example, "-DFOO=1" with FOO in
   * the cache sets that row's current value to 1; without FOO a user row FOO=1 is added.
   */
  private fun updateOptionsModel() {
    // Nothing is merged until rows exist; the cache loading task calls this again after adding its
    // rows.
    if (optionsModel.items.isEmpty()) return
    // mapNotNull resets every row and collects only user rows; removal happens after the pass so
    // the list is not changed while it is read.
    optionsModel.items
      .mapNotNull { item ->
        item.setCurrentOptionsValue(null)
        item.takeIf { it.isUser() }
      }
      .forEach { optionsModel.removeRow(optionsModel.indexOf(it)) }

    // Indices are taken after the removals so they match the remaining rows.
    val nameToIdxMap = optionsModel.items.associate { Pair(it.variable.name, optionsModel.indexOf(it)) }
    CMakeSettings.getOptionsList(cmakeOptions)
      .mapNotNull { getVariable(it) }
      .forEach { variable ->
        val idx = nameToIdxMap[variable.name]
        if (idx == null) {
          optionsModel.addRow(TableCMakeVariable(variable, true, variable.value, variable.value))
        }
        else {
          val rowItem = optionsModel.getItem(idx)
          rowItem.setCurrentOptionsValue(variable.value)
          if (optionsModelIsInitializing) {
            // Only the first merge records the value as original, so later edits can be compared
            // against it.
            rowItem.setOriginalOptionsValue(variable.value)
          }
          // Column 1 is the value column.
          optionsModel.fireTableCellUpdated(idx, 1)
        }
      }

    // After the first fill, sorting on updates is turned off so rows stay in place while the user
    // edits.
    if (optionsModelIsInitializing) {
      optionsTable?.apply {
        (rowSorter as? DefaultRowSorter<*, *>)?.sortsOnUpdates = false
      }
      optionsModelIsInitializing = false
    }
  }

  /**
   * Writing cmakeOptions fires its listener, which sets the generator combo box from any -G
   * option; the generator is forced only when the profile has no generator.
   */
  private fun setUiProfile(value: Profile) {
    name = value.name
    buildType = value.buildType
    toolchainName = value.toolchainName
    cmakeOptions = value.generationOptions
    passParentEnvironment = value.passSystemEnvironment
    additionalEnvironment = value.additionalEnvironment
    generationDir = value.generationDir
    buildOptions = value.buildOptions
    profileEnabled = value.enabled
    storageLocation = value.storageLocation
    if (value.noGenerator) {
      generator = CMakeGeneratorComboBox.NoGeneratorItem
    }
  }

  /**
   * Rows appear in this order: enable, name and sharing, build type, toolchain, generator, CMake
   * options label and field, cache variables group, generation directory, build options,
   * environment.
   */
  private fun createPanel(): DialogPanel = panel {
    row {
      checkBox(CLionCMakeBundle.message("cmake.settings.enable.profile.label"))
        .bindSelected(profileEnabledProperty)
        .applyToComponent {
          // Matched by name in panel.compute to keep this checkbox enabled for preset profiles.
          name = enableCheckboxName
        }
    }

    row(CLionCMakeBundle.message("cmake.settings.name.label") + ":") {
      nameField(this)
        .resizableColumn()
        .align(AlignX.FILL)
      // Preset profiles have no sharing checkbox.
      if (!fromPreset) {
        checkBox(CLionCMakeBundle.message("cmake.settings.share.profile.checkbox"))
          .bindSelected(sharingEnabledProperty)
          .gap(RightGap.SMALL)

        contextHelp(CLionCMakeBundle.message("cmake.settings.share.profile.checkbox.tooltip"))
      }
    }

    row(CLionCMakeBundle.message("cmake.settings.build.type.label") + ":") {
      buildTypeComboBox(this)
        .resizableColumn()
        .align(AlignX.FILL)
      comment(CLionCMakeBundle.message("cmake.settings.build.type.comment"))
    }.layout(RowLayout.PARENT_GRID)
    row(ToolchainsBundle.message("cpp.toolchain") + ":") {
      // The combo box is bound to toolchainNameProperty and disposed with this configurable.
      toolchainComboBox = CPPToolchainsUIUtils.toolchainComboBox(this, toolchainNameProperty, parent.getToolchainsCombobox())
        .align(AlignX.FILL)
        .applyToComponent { Disposer.register(this@CMakeProfileConfigurable, this) }
        .component
      // The default project offers no link to the toolchains settings.
      if (!project.isDefault) {
        link(CLionCMakeBundle.message("cmake.settings.toolchain.manage.link.text")) { openToolchainsSettings() }
      }
    }.layout(RowLayout.PARENT_GRID)
    row(CLionCMakeBundle.message("cmake.settings.generator.label") + ":") {
      generatorComboBox = generatorComboBox(this)
        .align(AlignX.FILL)
        .component
    }
    // Created in one row and tied to the options field in the next through labelFor.
    lateinit var cmakeOptionsLabel: JLabel
    row {
      cmakeOptionsLabel = label(CLionCMakeBundle.message("cmake.settings.cmake.options.label") + ":")
        .applyToComponent {
          // Removes the bottom gap so the label and the field below sit close together.
          putClientProperty(DslComponentProperty.VERTICAL_COMPONENT_GAP, VerticalComponentGap(bottom = false))
        }
        .component
      // The comment text is formatted once with the link current at build time, while the click
      // action reads cmakeAllOptionsLink when clicked and so opens the latest value.
      comment(CLionCMakeBundle.message("cmake.settings.cmake.options.comment", cmakeAllOptionsLink), action = { BrowserUtil.browse(cmakeAllOptionsLink) })
        .align(AlignX.RIGHT)
        .applyToComponent {
          putClientProperty(DslComponentProperty.VERTICAL_COMPONENT_GAP, VerticalComponentGap(bottom = false))
        }
    }
    row {
      val cmakeOptionsCell = cmakeOptionsField(this)
        .align(AlignX.FILL)
      cmakeOptionsLabel.labelFor = cmakeOptionsCell.component
    }
    cmakeOptionsTableGroup(this)
    row(CLionCMakeBundle.message("cmake.settings.generation.directory.label") + ":") {
      val component = generationDirTextField(this)
        .align(AlignX.FILL)
        .applyToComponent { Disposer.register(this@CMakeProfileConfigurable, this) }
      if (project.isDefault) {
        component.comment(CLionCMakeBundle.message("cmake.settings.generation.directory.default.project.hint"))
      }
    }
    row(CLionCMakeBundle.message("cmake.settings.build.option.label") + ":") {
      buildOptionsField(this)
        .comment(CLionCMakeBundle.message("cmake.settings.build.option.comment"))
        .align(AlignX.FILL)
    }
    row(CLionCMakeBundle.message("cmake.settings.additional.environment.label") + ":") {
      environmentTextField(this)
        .comment(CLionCMakeBundle.message("cmake.settings.additional.environment.comment"))
        .align(AlignX.FILL)
    }
  }.apply {
    // Applies the standard dialog gaps as the panel's border.
    border = IntelliJSpacingConfiguration().dialogUnscaledGaps.toJBEmptyBorder()
  }

  private fun cmakeOptionsTableGroup(panel: Panel) {
    val group = panel
      .collapsibleGroup(CLionCMakeBundle.message("cmake.settings.splitter.cache.variables"), false) {
      row {
        cmakeOptionsTable(this).align(AlignX.FILL)
      }
    }
    // Restores the shared expanded state; the listener below records each change and logs a
    // statistics event only on expanding.
    group.expanded = CMAKE_OPTIONS_TABLE_OPENED
    group.addExpandedListener { expandedState ->
      if (expandedState) {
        CMakeStatisticsCollector.OPTIONS_TABLE_EXPANDED.log(project)
      }
      CMAKE_OPTIONS_TABLE_OPENED = expandedState
    }
    group
      .topGap(TopGap.SMALL)
      .bottomGap(BottomGap.SMALL)
  }

  /**
   * Accessing panel.value builds the panel on first use.
   */
  override fun createOptionsPanel(): JComponent = JBScrollPane(panel.value)

  override fun getDisplayName(): String = name

  /**
   * The display name comes only from nameProperty, so outside renames are ignored.
   */
  override fun setDisplayName(name: String?) {
    // DO NOTHING
  }

  override fun isModified(): Boolean = isModified(profile)

  /**
   * Compares a fresh uiProfile snapshot with the given profile through Profile.equalsLocation.
   */
  fun isModified(initialProfile: Profile): Boolean = !initialProfile.equalsLocation(uiProfile)

  override fun apply() {
    // Validation runs first; a ConfigurationException leaves profile unchanged.
    validateOnApply()
    profile = uiProfile
  }

  override fun reset() {
    // Raised while the stored values load so the options write does not start preset parsing.
    ignorePresetUpdate = true
    setUiProfile(profile)
    // Loaded after the profile so the combo box list is rebuilt around the restored build type.
    registeredBuildTypes = findRegisteredBuildTypes()
    // Remembered so later edits start preset parsing only when they name a different preset.
    previousPresetName = getPresetName(CMakeSettings.getOptionsList(cmakeOptions))
    ignorePresetUpdate = false
  }

  override fun disposeUIResources() {
    // Runs dispose through Disposer, which also disposes children registered to this, such as the
    // toolchain combo box and directory field.
    Disposer.dispose(this)
  }

  override fun dispose() {
    isDisposed = true
    // Drops the cached panel; a later panel.value access would build a new one.
    panel.drop()
  }

  /**
   * Warnings, such as the CMake version warnings, are filtered out; the first remaining error is
   * thrown, so only its message reaches the user.
   */
  private fun validateOnApply() {
    val errors = panel.value.validateCallbacks
      .mapNotNull { it() }
      .filter { !it.warning }
    for (error in errors) {
      throw ConfigurationException(error.message)
    }
  }

  override fun getBannerSlogan(): String = displayName

  override fun getEditableObject(): Profile = profile

  /**
   * Listeners are attached when the field is built; a name change makes the parent refresh
   * generation directory hints and the tree.
   */
  private fun nameField(row: Row): Cell<JBTextField> {
    val cellBuilder = row.textField().bindText(nameProperty)
    nameProperty.afterChange {
      parent.updateGenerationDirHints()
      updateTree?.run()
    }
    buildTypeProperty.afterChange { cellBuilder.updateNameHint() }
    toolchainNameProperty.afterChange { cellBuilder.updateNameHint() }
    return cellBuilder
  }

  /**
   * When the field is empty, its placeholder shows the name CMakeSettings.getEffectiveProfileName
   * derives from the current build type and toolchain.
   */
  private fun Cell<JBTextField>.updateNameHint() {
    component.emptyText.text = CMakeSettings.getEffectiveProfileName(null, buildType, toolchainName)
  }

  /**
   * The spinner is hidden for the default project, where updateCMakeDefaultGenerator returns at
   * once.
   */
  private fun generatorComboBox(row: Row): Cell<CMakeGeneratorComboBox> {
    val cellBuilder = row
      .generatorComboBox(generatorProperty)
      .applyToComponent { shouldShowSpinner = !project.isDefault }
    // Choosing a generator rewrites the -G part of the options text.
    generatorProperty.afterChange {
      updateCMakeOptionsFromGenerator()
    }
    defaultGeneratorNameProperty.afterChange {
      // Pushes the computed default generator name into the combo box.
      cellBuilder.component.defaultGeneratorName = defaultGeneratorName
    }
    return cellBuilder
  }

  private fun buildTypeComboBox(row: Row): Cell<ComboBox<String>> {
    // With no build type typed, the placeholder shows what normalizeBuildType gives for null.
    val buildTypeEditor = FixedComboBoxEditor().apply {
      field.emptyText.text = CMakeSettings.normalizeBuildType(null)
    }

    val cellBuilder = row.comboBox(DefaultComboBoxModel<String>())
      .bindItem(buildTypeProperty)
      .applyToComponent {
        isEditable = true
        editor = buildTypeEditor
      }
    registeredBuildTypesProperty.afterChange {
      // Refills the combo box items from the registered build types while keeping the current
      // build type.
      CPPToolchainsUIUtils.setComboBoxModelItems(cellBuilder.component, buildType, registeredBuildTypes) { it }
    }
    return cellBuilder
  }

  /**
   * The toolbar's add, remove and move actions are disabled, leaving only the table's own extra
   * actions.
   */
  private fun cmakeOptionsTable(row: Row): Cell<JPanel> {
    val table = CMakeOptionsTable(optionsModel)
    optionsTable = table
    val decorator = ToolbarDecorator.createDecorator(table)
      .disableAddAction()
      .disableRemoveAction()
      .disableUpAction()
      .disableDownAction()
      .addExtraActions(*table.extraActions)
    val tablePanel = decorator
      .createPanel()
      .apply {
        isEnabled = !initial.fromPreset
      }

    val loadingPanelWrapper = JBLoadingPanel(BorderLayout(), this, 100)
    loadingPanelWrapper.add(tablePanel)
    // A disabled profile and a CMake reload in progress each show a message instead of loading;
    // otherwise the cache is read in a background task.
    when {
      !initial.enabled -> {
        table.emptyText.text = CLionCMakeBundle.message("label.cache.variables.are.not.available.for.disabled.profiles")
      }

      !CidrWorkspaceManager.getInstance(project).modelsAreReady -> {
        table.emptyText.text = CLionCMakeBundle.message("label.cache.variables.are.not.available.when.cmake.reload.in.progress")
      }

      else -> {
        // The default empty text is saved and cleared while loading, and restored only on success.
        val defaultEmptyText = table.emptyText.text
        table.emptyText.clear()
        loadingPanelWrapper.startLoading()
        object : LoadCMakeCacheIntoTableTask(project, initial.name) {
          override fun onSuccess(valuesList: List<TableCMakeVariable>) {
            // The task may finish after this configurable is disposed, so each callback checks
            // isDisposed first.
            if (!isDisposed) {
              table.emptyText.text = defaultEmptyText
              if (valuesList.isNotEmpty()) {
                optionsModel.addRows(valuesList)
                // Typed options are merged into the freshly loaded cache rows.
                updateOptionsModel()
              }
            }
          }

          override fun onThrowable(error: Throwable) {
            if (!isDisposed) {
              table.emptyText.text = CLionCMakeBundle.message("label.failed.to.read.cmake.cache")
            }
          }

          override fun onFinished() {
            if (!isDisposed) {
              // Stops the loading indicator after success or failure alike.
              loadingPanelWrapper.stopLoading()
            }
          }
        }.queue()
      }
    }

    val showAdvancedCheckBox = JBCheckBox(CLionCMakeBundle.message("cmake.options.table.checkbox.show.advanced"))
      .apply { border = JBUI.Borders.empty(1, 6) }

    decorator.actionsPanel.add(showAdvancedCheckBox, "East")

    // The filter reads the advanced checkbox; toggling it re-sorts so the filter is applied again.
    val filter = CMakeProfileConfigurableCmakeOptionsTableFilterClosure(showAdvancedCheckBox)
    val sorter = table.rowSorter
    @Suppress("UNCHECKED_CAST")
    (sorter as? DefaultRowSorter<ListTableModel<TableCMakeVariable>, Int>)?.rowFilter = filter
    showAdvancedCheckBox.addChangeListener { (sorter as? DefaultRowSorter<*, *>)?.sort() }

    return row.cell(loadingPanelWrapper)
  }

  private fun cmakeOptionsField(row: Row): Cell<ExpandableTextField> {
    // Splits options for the expanded editor, one per line, keeping -G, -B, -S and the preset
    // option together with their argument. For example, "-G Ninja -DFOO=1" becomes "-G Ninja" and
    // "-DFOO=1"; a trailing "-G" with nothing after it stays alone.
    val optionsSplitter: (String) -> List<String> = {
      val defaultSplit = ParametersListUtil.DEFAULT_LINE_PARSER.`fun`(it)
      val customSplit = ArrayList<String>()
      var skipNext = false
      for (i in defaultSplit.indices) {
        if (skipNext) {
          skipNext = false
          continue
        }
        val option = defaultSplit[i]
        // The bounds check keeps a trailing flag from reading past the end.
        if (i + 1 < defaultSplit.size && (option == "-G" || option == "-B" || option == "-S" || option == Preset.presetOption)) {
          customSplit.add("$option ${defaultSplit[i + 1]}")
          skipNext = true
        }
        else {
          customSplit.add(option)
        }
      }
      customSplit
    }
    val cellBuilder = row.expandableTextField(optionsSplitter).bindText(cmakeOptionsProperty)
    val textField = cellBuilder.component
    // The computed inline hint becomes the placeholder and the tooltip.
    cmakeInlineHintProperty.afterChange {
      textField.emptyText.text = it
      textField.toolTipText = CLionCMakeBundle.message("cmake.settions.cmake.options.tooltip.text", it)
    }
    MacrosDialog.addTextFieldExtension(textField, { it is CMakeProfileMacro }, emptyMap())
    // Runs the version check that was deferred while the field was hidden.
    textField.showingScope("CMakeOptionsField") {
      if (cmakeCheckVersionOnShow) {
        checkCMakeVersion()
      }
    }
    // One extension instance is removed and re-added on each state change so the icon refreshes;
    // it is shown only while the state is not OK.
    val fieldExtension = CMakeCheckerExtension(cmakeApiCompatibilityState)
    cmakeApiCompatibilityStateProperty.afterChange {
      textField.removeExtension(fieldExtension)
      fieldExtension.checkerState = it
      if (it != CMakeVersionCheckerState.Result.OK) {
        textField.addExtension(fieldExtension)
      }
      // Revalidation is skipped while CHECKING and runs once a final result arrives.
      if (it != CMakeVersionCheckerState.Result.CHECKING) {
        ComponentValidator.getInstance(textField).ifPresent { v -> v.revalidate() }
      }
    }

    // Returns only warnings, so version problems are shown but never block apply.
    val validator: ValidationInfoBuilder.(ExpandableTextField) -> ValidationInfo? = {
      if (cmakeApiCompatibilityState == CMakeVersionCheckerState.Result.NOT_DETERMINED
          || cmakeApiCompatibilityState == CMakeVersionCheckerState.Result.UNSUPPORTED)
        warning(fieldExtension.getTooltip())
      else
        null
    }

    cellBuilder
      .validationOnInput(validator)
      .validationOnApply(validator)
    return cellBuilder
  }

  /**
   * Syncs both ways; each property listener writes to the component only when the value differs,
   * so a change coming from the component does not loop back.
   */
  private fun environmentTextField(row: Row): Cell<EnvironmentVariablesTextFieldWithBrowseButton> {
    val cellBuilder = row.cell(EnvironmentVariablesTextFieldWithBrowseButton())
    cellBuilder.applyToComponent {
      additionalEnvironmentProperty.afterChange { envs ->
        if (this.envs != envs) {
          this.envs = envs
        }
      }
      passParentEnvironmentProperty.afterChange { passParent ->
        if (this.isPassParentEnvs != passParent) {
          this.isPassParentEnvs = passParent
        }
      }
      // Any component change writes both the variables and the pass-parent flag.
      addChangeListener {
        additionalEnvironmentProperty.set(this.envs)
        passParentEnvironmentProperty.set(this.isPassParentEnvs)
      }
    }
    return cellBuilder
  }

  private fun generationDirTextField(row: Row): Cell<TextFieldWithBrowseButton> {
    val cellBuilder = row.cell(TextFieldWithBrowseButton())
    cellBuilder.applyToComponent {
      // Written only when the text differs, so edits in the field are not written back over
      // themselves.
      generationDirProperty.afterChange { newText ->
        if (this.text != newText) {
          this.text = newText
        }
      }
      textField.document.addDocumentListener(CMakeProfileConfigurableGenerationDirTextFieldClosure1x2(this@CMakeProfileConfigurable, this))
    }
    generationDirHintProperty.afterChange {
      (cellBuilder.component.textField as JBTextField).emptyText.text = it
    }

    // Lets the user pick one folder, not files or jars.
    val descriptor = FileChooserDescriptor(false, true, false, false, false, false)
    cellBuilder.component.addBrowseFolderListener(CMakeProfileConfigurableGenerationDirTextFieldClosure3(descriptor, this, project))
    // toPath throws InvalidPathException for text the file system cannot represent, which becomes
    // an error; blank text gives a null generationDir and no error. Validation also re-runs
    // whenever generationDirProperty changes.
    val validator: ValidationInfoBuilder.(TextFieldWithBrowseButton) -> ValidationInfo? = {
      try {
        generationDir?.toPath()
        null
      } catch (ex: InvalidPathException) {
        error(CLionCMakeBundle.message("cmake.settings.generationDir.invalid.path"))
      }
    }
    cellBuilder
      .validationRequestor(WHEN_PROPERTY_CHANGED(generationDirProperty))
      .validationOnInput(validator)
      .validationOnApply(validator)
    return cellBuilder
  }

  private fun buildOptionsField(row: Row): Cell<ExpandableTextField> {
    val cellBuilder = row.expandableTextField()
      .bindText(buildOptionsProperty)
    buildOptionsInlineHintProperty.afterChange {
      cellBuilder.component.emptyText.text = it
    }
    return cellBuilder
  }

  private fun getEffectiveProfileName(name: String): String {
    // Falls back to a generated name when normalization yields null.
    return CMakeSettings.normalizeProfileName(name) ?: suggestNewProfileName()
  }

  private fun suggestNewProfileName() = suggestProfileName("")

  /**
   * Blank names are passed as null; the callback asks the parent to choose the next free name. A
   * null result, whether from the guard or from generateProfileName, keeps the given name.
   */
  private fun suggestProfileName(name: String) = run {
    if (dontUpdateName) return@run name
    profileNameRecursionGuard.lockOrSkip {
      CMakeSettings.generateProfileName(
        name.nullize(true),
        previousBuildType,
        previousToolchainName,
        buildType,
        toolchainName
      ) { parent.selectNextProfileName(it, name) }
    } ?: name
  }

  /**
   * Uses the model configuration named like the initial profile, else the first one, else
   * CMakeModel.DEFAULT_BUILD_TYPES.
   */
  private fun findRegisteredBuildTypes() = run {
    val allConfigurationData = workspace.modelConfigurationData
    return@run (allConfigurationData.firstOrNull { it.configName == initial.name } ?: allConfigurationData.firstOrNull())
                 ?.registeredBuildTypes
               ?: CMakeModel.DEFAULT_BUILD_TYPES
  }

  fun updateGenerationDirHint(dirName: String) {
    // Shown as the generation directory field's placeholder.
    generationDirHint = dirName
  }

  /**
   * Hints are placeholders, so work is skipped for the default project and when both options
   * fields already have text. The job runs on the IO dispatcher with the caller's modality and is
   * launched through launchCancelling.
   */
  fun updateInlineHints() {
    if (project.isDefault) return
    // Snapshot taken before launching, so the background job reads consistent values.
    val profile = uiProfile
    if (!profile.generationOptions.isNullOrEmpty() && !profile.buildOptions.isNullOrEmpty()) return
    hintUpdateScope.launchCancelling(Dispatchers.IO + ModalityState.current().asContextElement()) {
      val profileIndex = withContext(Dispatchers.EDT, CMakeProfileConfigurableUpdateInlineHintsProfileIndexClosure1x1(this@CMakeProfileConfigurable))
      val generationDir = parent.getEffectiveGenerationDir(this@CMakeProfileConfigurable)
      checkCanceled()
      // No parameters means no hint update.
      val generatorParameters = generatorParametersCache.get(Key(project, profile, profileIndex, generationDir))?.let { it }
                                ?: return@launchCancelling
      // A -G typed by the user, or no generator, keeps the generated -G out of the hint.
      val generatorFlag = CMakeGeneratorUtils.hasUserSpecifiedGenerator(generatorParameters.additionalOptions) || profile.noGenerator
      checkCanceled()
      val cmakeHintParams = ParametersList()
      // For example, a generator option of Ninja with no user -G starts the hint with -G Ninja,
      // followed by the build type option and the additional options.
      val generatorOption = generatorParameters.generatorSpec.asCommandLineOption()
      if (!generatorFlag && generatorOption != null) {
        cmakeHintParams.add("-G")
        cmakeHintParams.add(generatorOption)
      }
      val buildTypeOption = CMakeGeneratorUtils.getBuildTypeOption(generatorParameters.buildType)
      if (buildTypeOption.isNotEmpty()) {
        cmakeHintParams.addParametersString(buildTypeOption)
      }
      cmakeHintParams.addAll(generatorParameters.additionalOptions)
      val cmakeHint = cmakeHintParams.parametersString
      val buildOptionsHint = CMakeSettings.getDefaultBuildOptions(generatorParameters.generatorSpec.generatorType)
      // The results are applied on the EDT.
      withContext(Dispatchers.EDT, CMakeProfileConfigurableUpdateInlineHintsClosure1x1(this@CMakeProfileConfigurable, cmakeHint, buildOptionsHint))
    }
  }

  fun updateCMakeDefaultGenerator() {
    if (project.isDefault) return
    // Cleared first so the combo box shows no stale default while the computation runs.
    defaultGeneratorName = ""
    // User options are removed and noGenerator is turned off so the parameters reflect the
    // toolchain's own default generator rather than a typed -G.
    val profile = uiProfile.withGenerationOptions(null).withNoGenerator(false)
    generatorUpdateScope.launchCancelling(Dispatchers.IO + ModalityState.current().asContextElement()) {
      val profileIndex = withContext(Dispatchers.EDT, CMakeProfileConfigurableUpdateCMakeDefaultGeneratorProfileIndexClosure1x1(this@CMakeProfileConfigurable))
      val generationDir = parent.getEffectiveGenerationDir(this@CMakeProfileConfigurable)
      checkCanceled()
      val generatorParameters = generatorParametersCache.get(Key(project, profile, profileIndex, generationDir))?.let { it }
      // A blank generator name applies nothing; null parameters take the other EDT closure.
      if (generatorParameters != null) {
        val generatorFromParameters = generatorParameters.generatorSpec.generator.name
        if (generatorFromParameters.isNotBlank()) {
          withContext(Dispatchers.EDT, CMakeProfileConfigurableUpdateCMakeDefaultGeneratorClosure1x2(this@CMakeProfileConfigurable, generatorFromParameters))
        }
        return@launchCancelling
      }
      withContext(Dispatchers.EDT, CMakeProfileConfigurableUpdateCMakeDefaultGeneratorClosure1x1(this@CMakeProfileConfigurable))
    }
  }

  /**
   * A versioned link needs a known version with major and minor not -1; for example version 3.28
   * formats the versioned message with 3 and 28, while null or unknown gives the latest address.
   */
  private fun updateCMakeAllOptionsLink() {
    val currentVersion = cmakeVersion
    cmakeAllOptionsLink =
      if (currentVersion == null || currentVersion.isUnknown || currentVersion.versionNumber.major == -1 || currentVersion.versionNumber.minor == -1) {
        CLionCMakeBundle.message("cmake.settings.cmake.options.link.latest.address")
      }
      else {
        CLionCMakeBundle.message("cmake.settings.cmake.options.link.versioned.address", currentVersion.versionNumber.major, currentVersion.versionNumber.minor)
      }
  }

  private fun updateGeneratorComboBox() {
    generatorRecursionGuard.lockOrSkip {
      // No -G in the options selects an empty generator name.
      val generatorName = CMakeGeneratorUtils.getUserSpecifiedGenerator(CMakeSettings.getOptionsList(cmakeOptions))
      generatorComboBox?.setGeneratorName(generatorName ?: "")
    }
  }

  /**
   * Default and no-generator items both pass an empty name to changeGenerator; a custom item with
   * no custom name leaves the options untouched.
   */
  private fun updateCMakeOptionsFromGenerator() {
    generatorRecursionGuard.lockOrSkip {
      val options = cmakeOptions ?: ""
      val generatorName = when (val gItem = generator) {
        CMakeGeneratorComboBox.DefaultGeneratorItem -> ""
        CMakeGeneratorComboBox.NoGeneratorItem -> ""
        is CMakeGeneratorComboBox.GeneratorItem -> gItem.generatorName
        is CMakeGeneratorComboBox.CustomGeneratorItem -> generatorComboBox?.customGeneratorName ?: return
        else -> return
      }
      cmakeOptions = CMakeGeneratorComboBox.changeGenerator(options, generatorName)
    }
  }

  fun checkCMakeVersion() {
    // Reading panel.value builds the panel if needed; a hidden panel only sets the deferred flag.
    if (panel.value.isShowing) {
      panel.value.showingScope("CMakeVersionChecker") {
        cmakeCheckVersionOnShow = false
        checkerSemaphore.withPermit(CMakeProfileConfigurableCheckCMakeVersionClosure1x1(this@CMakeProfileConfigurable))
        // Ends the showing scope's coroutine after the one check instead of keeping it alive.
        throw CancellationException()
      }
    }
    else {
      cmakeCheckVersionOnShow = true
    }
  }

  private fun updatePresetDependencies() {
    // Preset profiles and the reset phase are skipped.
    if (profile.fromPreset || ignorePresetUpdate) return
    val optionsList = CMakeSettings.getOptionsList(cmakeOptions)
    val presetName = getPresetName(optionsList)
    // Runs only when the options name a preset different from the last one seen.
    if (presetName == null || previousPresetName == presetName) return

    generatorRecursionGuard.lockOrSkip {
      val generatorName = CMakeGeneratorUtils.getUserSpecifiedGenerator(optionsList)
      // A preset with no -G in the options selects NoGeneratorItem.
      if (generatorName == null) {
        generatorComboBox?.setSelectedItem(CMakeGeneratorComboBox.NoGeneratorItem)
      }
    }
    // Blank preset names are neither remembered nor parsed.
    if (presetName.isNotEmpty() && !presetName.isBlank()) {
      previousPresetName = presetName
      cmakeInlineHintQueue.run(
        CMakeProfileConfigurableUpdatePresetDependenciesTaskClosure(presetName, this, project, CLionCMakeBundle.message("cmake.settings.parsing.presets")),
        ModalityState.defaultModalityState(),
        EmptyProgressIndicator()
      )
    }

  }

  /**
   * prepareOnAWT marks the state CHECKING and snapshots the profile; runInBackground reads the
   * CMake version; applyOnAWT publishes result and version, and the version change refreshes the
   * options link.
   */
  private fun createCMakeVersionChecker(): Checker<CMakeVersionCheckerState> {
    return object : Checker<CMakeVersionCheckerState>("cmake version checker") {
      override fun prepareOnAWT(): CMakeVersionCheckerState {
        cmakeApiCompatibilityState = CMakeVersionCheckerState.Result.CHECKING
        return CMakeVersionCheckerState(uiProfile, profile.toolchainName)
      }

      override fun runInBackground(state: CMakeVersionCheckerState) {
        val profile = state.profile
        // Falls back to the applied profile's toolchain when the edited one does not resolve.
        val toolchain = CPPToolchains.getInstance().getToolchainByNameOrDefault(profile.toolchainName)
                        ?: CPPToolchains.getInstance().getToolchainByNameOrDefault(state.appliedToolchainName)
        val userGenerationOptions = CMakeSettings.getOptionsList(profile.generationOptions)
        state.version = CMakeExecutableTool.readCMakeToolVersion(toolchain)

        // API compatibility is checked only when a generator is typed or disabled; otherwise the
        // state keeps its default OK.
        if (CMakeGeneratorUtils.hasUserSpecifiedGenerator(userGenerationOptions) || profile.noGenerator) {
          val result = CMakeGeneratorUtils.checkAPICompatibleCMake(state.version)
          state.result = when (result) {
            CMakeGeneratorUtils.APICompatibilityResult.OK -> CMakeVersionCheckerState.Result.OK
            CMakeGeneratorUtils.APICompatibilityResult.NOT_DETERMINED -> CMakeVersionCheckerState.Result.NOT_DETERMINED
            CMakeGeneratorUtils.APICompatibilityResult.UNSUPPORTED -> CMakeVersionCheckerState.Result.UNSUPPORTED
          }
        }
        // else default "OK"
      }

      override fun applyOnAWT(state: CMakeVersionCheckerState) {
        cmakeApiCompatibilityState = state.result
        cmakeVersion = state.version
      }
    }
  }

  private fun openToolchainsSettings() {
    parent.showToolchainsSettings(panel.value, toolchainName)
  }

  @TestOnly
  fun getToolchainComboBoxNames(): List<String> = toolchainComboBox?.getToolchainsComboBoxNames() ?: emptyList()

  @TestOnly
  fun setToolchainNameRaw(name: String?) {
    toolchainName = name
  }

  override fun getIcon(expanded: Boolean): Icon =
    if (profileEnabled) CMakeIcons.CMake else IconLoader.getDisabledIcon(CMakeIcons.CMake)

  /**
   * The state is mutable so the options field can reuse one instance; icon and tooltip follow it.
   */
  private class CMakeCheckerExtension(var checkerState: CMakeVersionCheckerState.Result) : ExtendableTextComponent.Extension {
    override fun getIcon(hovered: Boolean): Icon {
      return when (checkerState) {
        CMakeVersionCheckerState.Result.OK -> AllIcons.Nodes.EmptyNode
        CMakeVersionCheckerState.Result.CHECKING -> AnimatedIcon.Default()
        CMakeVersionCheckerState.Result.NOT_DETERMINED -> AllIcons.General.Warning
        CMakeVersionCheckerState.Result.UNSUPPORTED -> AllIcons.General.Warning
      }
    }

    override fun getTooltip(): String {
      return when (checkerState) {
        CMakeVersionCheckerState.Result.OK -> ""
        CMakeVersionCheckerState.Result.CHECKING -> CLionCMakeBundle.message("cmake.settings.generationOptions.checkProgressMessage")
        CMakeVersionCheckerState.Result.NOT_DETERMINED -> CLionCMakeBundle.message("cmake.settings.generationOptions.warn.version.missing")
        CMakeVersionCheckerState.Result.UNSUPPORTED -> CLionCMakeBundle.message("cmake.settings.generationOptions.warn.version.min",
                                                                                CPPToolchainsUtil.toWildcardString(CMakeGeneratorUtils.API_MIN_CMAKE_VERSION))
      }
    }
  }

  /**
   * Carries inputs and results between the checker's UI and background steps; result defaults to
   * OK.
   */
  internal data class CMakeVersionCheckerState(
    val profile: Profile,
    val appliedToolchainName: String?,
    var result: Result = Result.OK,
    var version: ToolVersion? = null
  ) {
    enum class Result { OK, CHECKING, NOT_DETERMINED, UNSUPPORTED }
  }

  /**
   * Cache key for generator parameters; data class equality makes equal snapshots share one cached
   * entry.
   */
  internal data class Key(val project: Project, val profile: Profile, val profileId: Int, val generationDir: File?)
}
