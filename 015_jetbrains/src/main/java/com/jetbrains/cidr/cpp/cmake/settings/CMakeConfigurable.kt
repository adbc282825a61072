/*
 * Provides the CMake settings page: a master/details tree where each node wraps a
 * CMakeProfileConfigurable editing one Profile, plus a checkbox for automatic reload. For a
 * non-default project that is not set up as a plain CMake project, only an explanatory placeholder
 * panel is built, and isModified and reset then do nothing. initialProfiles and initialAutoReload
 * hold a snapshot of the stored settings. reset rebuilds the tree from that snapshot, isModified
 * compares the tree against it, and apply validates the tree, writes it to CMakeSettings under a
 * write action and refreshes the snapshot. createComponent pauses the toolchains listener service
 * and subscribes to toolchain events; dispose, reached through disposeUIResources, undoes both.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.CommonBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.MasterDetailsComponent
import com.intellij.openapi.ui.NamedConfigurable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsActions
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.JBSplitter
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.UIBundle
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.toMutableSmartList
import com.intellij.util.messages.MessageBusConnection
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StatusText
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.CPPSettingsUtil
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Profile
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import com.jetbrains.cidr.cpp.cmake.model.CMakeModel
import com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsConfigurable
import java.awt.BorderLayout
import java.io.File
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import kotlin.properties.Delegates
import org.jetbrains.annotations.TestOnly

/**
 * Implements Disposable so that disposeUIResources can route its own cleanup through Disposer
 * before the base class releases the tree.
 */
open class CMakeConfigurable(private val project: Project) : MasterDetailsComponent(),
                                                             SearchableConfigurable,
                                                             Configurable.NoScroll,
                                                             Disposable {
  /**
   * Lazy, so the workspace and its settings are fetched on first use rather than at construction.
   */
  private val workspace: CMakeWorkspace by lazy { CMakeWorkspace.getInstance(project) }
  private val settings: CMakeSettings by lazy { workspace.settings }

  private var autoReloadCheckBox: JBCheckBox? = null
  /**
   * Assigned only in createComponent on the full-settings path; reading it earlier, for example
   * from isModified or reset, throws IllegalStateException.
   */
  private var initialAutoReload by Delegates.notNull<Boolean>()
  /**
   * Backed by the checkbox; before the checkbox exists it reads as false and writes are ignored.
   */
  private var currentAutoReload: Boolean
    get() = autoReloadCheckBox?.isSelected ?: false
    set(value) {
      autoReloadCheckBox?.isSelected = value
    }

  /**
   * A copy of the stored profiles, taken under a read lock on first access. It is mutable so that
   * apply can refresh it in place, because the lazy property itself cannot be reassigned.
   */
  private val initialProfiles: MutableList<Profile> by lazy {
    runReadAction { settings.profiles.toMutableSmartList() }
  }

  /**
   * Set once the preselected profile has been selected, so later resets do not force that
   * selection again.
   */
  private var isInitialized = false
  private val toolchainsListenerService by lazy { CMakeToolchainsListenerService.getInstance(project) }
  /**
   * These three flags are evaluated once, at construction. The default project always gets the
   * real editor, whatever its workspace state.
   */
  private val isCMakeProjectConfigured = !project.isDefault && CMakeWorkspace.getInstance(project).isInitialized
  private val isPlainCMakeProjectConfigured = isCMakeProjectConfigured && CMakeProjectFlavorService.getInstance(project).getFlavor() is CMakePlainProjectFlavor
  private val shouldShowActualConfigurable = project.isDefault || isPlainCMakeProjectConfigured

  /**
   * On the first reset, this is matched by equality against each node's editable profile, and the
   * matching node is selected.
   */
  var preselectedProfile: Profile? = null

  /**
   * The splitter proportion key makes the divider position persist. The empty-tree text offers a
   * link that adds a profile, followed by the add shortcut in plain text.
   */
  init {
    (splitter as JBSplitter).setSplitterProportionKey("CMakeConfigurable.configurations")
    initTree()

    myTree.showsRootHandles = false
    myTree.cellRenderer = ProfileNameRenderer()

    myTree.emptyText.text = CLionCMakeBundle.message("cmake.settings.profile.empty")
    myTree.emptyText.appendSecondaryText(CLionCMakeBundle.message("cmake.settings.profile.empty.secondary.text"),
                                         SimpleTextAttributes.LINK_ATTRIBUTES)
    { addNodeAndSelect() }
    myTree.emptyText.appendSecondaryText(" (" + KeymapUtil.getFirstKeyboardShortcutText(ADD_SHORTCUT) + ")",
                                         StatusText.DEFAULT_ATTRIBUTES,
                                         null)
  }

  override fun getId(): String = "CMakeSettings"

  override fun getDisplayName(): String = CLionCMakeBundle.message("cmake")

  override fun getHelpTopic(): String = "reference.build.cmake"

  /**
   * The hint differs between a tree with no profiles (suggesting adding one) and a tree where
   * profiles exist but none is selected.
   */
  override fun getEmptySelectionString(): String =
    if (myRoot.children().hasMoreElements()) CLionCMakeBundle.message("cmake.settings.select.profile.empty.text")
    else CLionCMakeBundle.message("cmake.settings.add.profile.empty.text")

  /**
   * Three outcomes: a plain empty panel when no CMake project is configured, a redirect panel for
   * another project flavor, or the full profile editor.
   */
  override fun createComponent(): JComponent {
    if (!project.isDefault && !isCMakeProjectConfigured) {
      return JBPanelWithEmptyText().withEmptyText(CLionCMakeBundle.message("settings.configurable.empty.text"))
    }
    // The link jumps to the flavor's own configurable. If the settings editor is missing from the
    // data context, or cannot find that configurable, the click does nothing.
    if (isCMakeProjectConfigured && !isPlainCMakeProjectConfigured) {
      val jbPanelWithEmptyText = JBPanelWithEmptyText()
      val wrongFlavor = CMakeProjectFlavorService.getInstance(project).getFlavor()
      val (mainMessage, actionMessage) = wrongFlavor.wrongConfigurableText
      jbPanelWithEmptyText.emptyText.appendText(mainMessage, StatusText.DEFAULT_ATTRIBUTES)
      jbPanelWithEmptyText.emptyText.appendSecondaryText(actionMessage, SimpleTextAttributes.LINK_ATTRIBUTES) {
        val dataContext = DataManager.getInstance().getDataContext(jbPanelWithEmptyText)
        val settingsEditor = Settings.KEY.getData(dataContext) ?: return@appendSecondaryText
        val configurable = settingsEditor.find(wrongFlavor.getConfigurableClass<Configurable>()) ?: return@appendSecondaryText
        settingsEditor.select(configurable)
      }
      return jbPanelWithEmptyText
    }
    // Read before the checkbox is built so that the checkbox starts with the stored value.
    initialAutoReload = runReadAction { settings.isAutoReloadEnabled }

    val component = super.createComponent().apply { name = "CMakePanel" }

    val topPanel = panel {
      row {
        autoReloadCheckBox = checkBox(CLionCMakeBundle.message("cmake.settings.auto.reload.checkbox"))
          .comment(CLionCMakeBundle.message("cmake.settings.auto.reload.checkbox.comment"), -1)
          .selected(initialAutoReload)
          .component
      }
      group(CLionCMakeBundle.message("cmake.settings.profiles.row.title"), false) {
        row { text(CLionCMakeBundle.message("cmake.settings.profiles.row.comment")) }
      }.topGap(TopGap.NONE)
    }.apply {
      border = JBEmptyBorder(UIUtil.PANEL_REGULAR_INSETS)
    }
    myWholePanel.add(topPanel, BorderLayout.NORTH)

    // Paused for as long as this page is open; dispose resumes it.
    toolchainsListenerService.setPauseToolchainsListener(true)

    // The connection is kept so that dispose can disconnect it. Only toolchainsApplied reacts; the
    // other two callbacks are intentionally empty.
    connection = ApplicationManager.getApplication().messageBus.connect().also {
      it.subscribe(CPPToolchainsConfigurable.TOPIC, object : CPPToolchainsConfigurable.Listener {
        override fun toolchainsChanged(newToolchains: List<CPPToolchains.Toolchain>,
                                       renames: List<com.intellij.openapi.util.Pair<String, String>>) {
        }

        override fun toolchainRenamed(index: Int, newName: String) {
        }

        @Throws(ConfigurationException::class)
        override fun toolchainsApplied() {
          // Hints, generators and version checks are refreshed so they read the newly applied
          // toolchains.
          traverse().forEach {
            it.updateInlineHints()
            it.updateCMakeDefaultGenerator()
            it.checkCMakeVersion()
          }
        }
      })
    }
    // Generation directory names depend on every profile's name, so all hints are recomputed on
    // any add, remove or rename.
    addItemsChangeListener { updateGenerationDirHints() }

    topPanel.putClientProperty(DialogWrapper.DIALOG_CONTENT_PANEL_PROPERTY, true)
    return component
  }

  private var connection: MessageBusConnection? = null

  /**
   * The borders are reapplied each time because the base class rebuilds its panels here.
   */
  override fun reInitWholePanelIfNeeded() {
    super.reInitWholePanelIfNeeded()

    master.border = IdeBorderFactory.createBorder(11)
    splitter.firstComponent.border = JBUI.Borders.emptyLeft(11)
  }

  /**
   * Profiles are compared by position, so reordering two profiles counts as a change. Nodes whose
   * configurable has not been initialized are skipped, since their profile cannot have been
   * edited. A differing count returns true at once, before any pairing.
   */
  override fun isModified(): Boolean {
    if (!shouldShowActualConfigurable) return false

    if (initialAutoReload != currentAutoReload) return true
    if (initialProfiles.size != myRoot.childCount) return true
    return traverseNodes()
      .zip(initialProfiles)
      .filter { isInitialized(it.first.configurable) }
      .any { (it.first.configurable as CMakeProfileConfigurable).isModified(it.second) }
  }

  @Throws(ConfigurationException::class)
  override fun apply() {
    try {
      super.apply()
      checkForEmptyAndDuplicatedNames(
        CLionCMakeBundle.message("cmake.settings.duplicating.names.prefix"),
        CommonBundle.getErrorTitle(),
        CMakeProfileConfigurable::class.java)
    }
    catch (ex: CMakeConfigurableExceptions) {
      selectConfigurable(ex.source)
      throw ex
    }
    // Collected in tree order, which becomes the stored order of the profiles.
    val profiles = traverse().map { it.editableObject }

    // The snapshot is refreshed before writing, so an immediate isModified call returns false.
    initialAutoReload = currentAutoReload

    initialProfiles.clear()
    initialProfiles.addAll(profiles)

    // The checkbox value and the profile list are written together under a single write action.
    runWriteAction {
      settings.isAutoReloadEnabled = initialAutoReload
      settings.profiles = profiles
    }
  }

  /**
   * Rebuilds the tree from the snapshot rather than from the live settings, discarding all
   * unapplied edits, including added, deleted and reordered profiles.
   */
  override fun reset() {
    if (!shouldShowActualConfigurable) return
    clearChildren()
    currentAutoReload = initialAutoReload
    for (it in initialProfiles) {
      myRoot.add(createNewNode(it))
    }
    // The call is qualified because both supertypes declare reset.
    super<MasterDetailsComponent>.reset()
    if (!isInitialized) {
      if (preselectedProfile != null) {
        isInitialized = true
        selectProfile(preselectedProfile!!)
      }
    }
  }

  /**
   * Disposer.dispose(this) triggers dispose below, which resumes the toolchains listener and
   * disconnects from the message bus.
   */
  override fun disposeUIResources() {
    Disposer.dispose(this)
    super<MasterDetailsComponent>.disposeUIResources()
  }

  override fun dispose() {
    toolchainsListenerService.setPauseToolchainsListener(false)
    connection?.disconnect()
  }

  /**
   * Skips reselecting the configurable that is already shown, avoiding a rebuild of the details
   * panel.
   */
  override fun updateSelection(configurable: NamedConfigurable<*>?) {
    if (configurable == myCurrentConfigurable) return
    super.updateSelection(configurable)
  }

  // Profiles are kept in the order given by the user, not sorted
  override fun getNodeComparator(): Comparator<MyNode> =
    Comparator { _, _ -> -1 }

  /**
   * Delete is enabled only when no selected profile comes from a preset. Copy and the move actions
   * are enabled according to their own rules.
   */
  override fun createActions(fromPopup: Boolean): List<AnAction> =
    listOf(AddAction(),
           MyDeleteAction({ items ->
                            items.mapNotNull { it as? MyNode }
                              .mapNotNull { it.configurable as? CMakeProfileConfigurable }
                              .all { !it.fromPreset }
                          }),
           CopyAction(),
           MoveUpAction(),
           MoveDownAction())

  /**
   * Suggests a name that avoids every profile name currently in the tree. excludeFromList removes
   * one name from that check, for example the profile's own current name.
   */
  fun selectNextProfileName(suggestedName: String, excludeFromList: String? = null): String =
    CPPSettingsUtil.suggestNextName(suggestedName, traverse().map { it.name }.filter { it != excludeFromList }.toList())

  /**
   * Matches by identity and returns -1 when the configurable is not in the tree.
   */
  fun getProfileIndex(configurable: CMakeProfileConfigurable): Int =
    traverse().indexOfFirst { it === configurable }

  /**
   * The default project always yields the base directory. Otherwise, the effective directories are
   * computed from every profile's name and directory, and this profile's entry is chosen by its
   * tree index. The result is null when the profile is absent or that index has no entry.
   */
  fun getEffectiveGenerationDir(configurable: CMakeProfileConfigurable): File? {
    if (project.isDefault) return File(ProjectUtil.getBaseDir())
    val index = getProfileIndex(configurable)
    if (index == -1) return null
    val dirs = CMakeSettings.getEffectiveProfileGenerationDirs(
      traverse().map { com.intellij.openapi.util.Pair.create(it.name, it.generationDir) }.toList(),
      project)
    return dirs.getOrNull(index)
  }

  private inner class AddAction : DumbAwareAction(CommonBundle.message("button.add"), null, AllIcons.General.Add) {
    init {
      // The shortcut is bound to the tree, so it works only while the tree has focus.
      registerCustomShortcutSet(ADD_SHORTCUT, myTree)
    }

    override fun actionPerformed(e: AnActionEvent) { addNodeAndSelect() }

    override fun update(e: AnActionEvent) { e.presentation.isEnabled = true }
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  }

  private inner class CopyAction : DumbAwareAction(CommonBundle.message("button.copy"), null, AllIcons.Actions.Copy) {
    init {
      registerCustomShortcutSet(CommonShortcuts.getDuplicate(), myTree)
    }

    /**
     * Copies the editor's current UI state, including unapplied edits. fromPreset is cleared so
     * the copy can be deleted, and createNewProfile gives it a name that does not clash.
     */
    override fun actionPerformed(e: AnActionEvent) {
      val selectedConfigurable = selectedConfigurable
      CPPLog.LOG.assertTrue(selectedConfigurable is CMakeProfileConfigurable)
      addNodeAndSelect((selectedConfigurable as CMakeProfileConfigurable).uiProfile.withFromPreset(false))
    }

    override fun update(e: AnActionEvent) {
      val presentation = e.presentation
      // Enabled only when exactly one node is selected.
      presentation.isEnabled = myTree.selectionPaths != null && myTree.selectionPaths!!.size == 1
    }
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  }

  /**
   * A negative direction moves the selected row up, and a positive one moves it down.
   */
  private open inner class MoveAction(
    private val myDirection: Int,
    @NlsActions.ActionText text: String,
    icon: Icon
  ) : DumbAwareAction(text, null, icon) {

    override fun actionPerformed(e: AnActionEvent) {
      TreeUtil.moveSelectedRow(myTree, myDirection)
    }

    /**
     * Enabled only when exactly one node is selected and a sibling exists in the move direction;
     * for example, Move Up is disabled on the first profile.
     */
    override fun update(e: AnActionEvent) {
      val selectionPaths = myTree.selectionPaths
      if (selectionPaths != null && selectionPaths.size == 1) {
        val selectionPath = myTree.selectionPath
        val selectedNode = selectionPath!!.lastPathComponent as DefaultMutableTreeNode
        e.presentation.isEnabled = if (myDirection < 0) selectedNode.previousSibling != null else selectedNode.nextSibling != null
        return
      }
      e.presentation.isEnabled = false
    }
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  }

  private inner class MoveUpAction : MoveAction(-1, UIBundle.message("move.up.action.name"), AllIcons.Actions.MoveUp)

  private inner class MoveDownAction : MoveAction(1, UIBundle.message("move.down.action.name"), AllIcons.Actions.MoveDown)

  /**
   * Grays out profiles that are not enabled, and appends small gray subscripts for shared storage
   * and for profiles that come from presets.
   */
  private class ProfileNameRenderer : MyColoredTreeCellRenderer() {
    override fun getAdditionalAttributes(node: MyNode): SimpleTextAttributes {
      val userObject = node.userObject
      return if ((userObject as? CMakeProfileConfigurable)?.profileEnabled == true)
        SimpleTextAttributes.REGULAR_ATTRIBUTES
      else
        SimpleTextAttributes.GRAY_ATTRIBUTES
    }

    override fun customizeCellRenderer(
      tree: JTree,
      value: Any?,
      selected: Boolean,
      expanded: Boolean,
      leaf: Boolean,
      row: Int,
      hasFocus: Boolean) {
      if (value is MyNode) {
        renderIcon(value, expanded)
        renderName(value)
        renderProfileLocation(value)
      }
    }

    private fun renderProfileLocation(value: MyNode) {
      val configurable = value.userObject as? CMakeProfileConfigurable
      if (configurable != null) {
        if (configurable.storageLocation == CMakeSettings.State.Location.SHARED) {
          append(" ")
          append(CLionCMakeBundle.message("cmake.settings.profile.shared.subscript"), SimpleTextAttributes.GRAY_SMALL_ATTRIBUTES)
        }
        if (configurable.fromPreset) {
          append(" ")
          append(CLionCMakeBundle.message("cmake.settings.profile.preset.subscript"), SimpleTextAttributes.GRAY_SMALL_ATTRIBUTES)
        }
      }
    }
  }

  /**
   * The configurable is reset right away so that its UI holds the profile values before the node
   * is shown.
   */
  private fun createNewNode(profile: Profile): MyNode =
    MyNode(CMakeProfileConfigurable(project, profile, this, TREE_UPDATER)).also {
      it.configurable.reset()
    }

  /**
   * Without a template, a fresh profile gets the next unused build type. In both cases, the name
   * is made distinct from the names already in the tree.
   */
  private fun createNewProfile(template: Profile?): Profile =
    (template ?: Profile(selectNextBuildType(workspace.modelConfigurationData, traverse().map { it.buildType }.toList()))).let {
      it.withName(selectNextProfileName(it.name))
    }

  /**
   * Adds the node at the end of the tree and selects it.
   */
  private fun addNodeAndSelect(template: Profile? = null): MyNode =
    createNewNode(createNewProfile(template)).also {
      addNode(it, myRoot)
      selectNodeInTree(it)
    }

  private fun selectConfigurable(configurable: CMakeProfileConfigurable) {
    // Matches by identity; if the configurable is not in the tree, the selection is left
    // unchanged.
    val node = findNodeByCondition(myRoot) { it: NamedConfigurable<*> -> it === configurable } ?: return
    selectNodeInTree(node)
  }

  private fun selectProfile(profile: Profile): CMakeProfileConfigurable? {
    // Finds the first node whose editable profile equals the given profile, and returns null if
    // there is none.
    val myNode = traverseNodes().firstOrNull { (it.configurable as CMakeProfileConfigurable).editableObject == profile } ?: return null
    selectNodeInTree(myNode, false)
    return myNode.configurable as CMakeProfileConfigurable
  }

  fun updateGenerationDirHints() {
    // The directory names are computed from all names at once and paired with the profiles by
    // position.
    val names = CMakeSettings.getProfileGenerationDirNames(traverse().map { it.name }.toList())
    traverse().zip(names).forEach {
      it.first.updateGenerationDirHint(it.second)
    }
  }

  /**
   * Keeps only MyNode instances that hold a CMakeProfileConfigurable, visiting them in tree order.
   */
  private fun traverseNodes(): Iterable<MyNode> {
    return TreeUtil.treeNodeTraverser(myRoot)
      .filter { it is MyNode && it.configurable is CMakeProfileConfigurable }
      .traverse()
      .map { it as MyNode }
  }

  protected fun traverse(): Iterable<CMakeProfileConfigurable> =
    traverseNodes().map { it.configurable as CMakeProfileConfigurable }

  @TestOnly
  fun getProfileConfigurables(): List<CMakeProfileConfigurable> = traverse().toList()

  /**
   * Switches the settings dialog to the toolchains page and, once that page is shown, selects the
   * named toolchain. If no settings editor is found in the panel's data context, nothing happens.
   */
  open fun showToolchainsSettings(panel: DialogPanel, toolchainName: String?) {
    val dataContext = DataManager.getInstance().getDataContext(panel)
    val settings = Settings.KEY.getData(dataContext)
    val toolchainsConfigurable = settings?.find("CPPToolchains") as? CPPToolchainsConfigurable

    settings?.select(toolchainsConfigurable)?.doWhenDone {
      toolchainsConfigurable?.setSelectedToolchain(toolchainName)
    }
  }

  /**
   * Open so that a subclass can supply a different combo box.
   */
  open fun getToolchainsCombobox(): CPPToolchainsComboBox = CPPToolchainsComboBox()

  companion object {
    // Collects every registered build type across all configurations in first-seen order, falling
    // back to the model defaults when none are registered. Types already used and "Default" are
    // then removed, and the first remaining type is returned, or "Default" if none remain.
    // Example: with Debug and Release registered and Debug already used, the result is Release;
    // with both used, it is "Default".
    fun selectNextBuildType(modelConfigurationData: List<CMakeModelConfigurationData>, alreadyAddedBuildTypes: List<String>): String {
      val knownBuildTypes = LinkedHashSet<String>()

      for (each in modelConfigurationData) {
        knownBuildTypes.addAll(each.registeredBuildTypes)
      }
      if (knownBuildTypes.isEmpty()) {
        knownBuildTypes.addAll(CMakeModel.DEFAULT_BUILD_TYPES)
      }
      knownBuildTypes.removeAll(alreadyAddedBuildTypes)
      knownBuildTypes.remove("Default")

      return ContainerUtil.getFirstItem(knownBuildTypes, "Default")
    }
  }
}
