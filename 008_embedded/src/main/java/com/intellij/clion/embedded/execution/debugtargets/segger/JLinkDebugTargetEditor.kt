/*
 * Builds the settings editor for a J-Link debug target as three tabbed form panels: the J-Link
 * server settings, the target settings and the debugger settings. Each panel is created once in
 * init and passed through registerDiagnostics. Change detection, apply and validation then run
 * over all three panels. The J-Link panel binds the server executable path, the device name, the
 * transport interface and the initial speed into debugTargetParameters. The device field can open
 * a searchable popup tree built from JLinkServer.readDevicesList(), and choosing a node there
 * writes its mcuKey back into the field through pickSelectedAndClose.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import com.intellij.clion.embedded.EmbeddedBundle.message
import com.intellij.clion.embedded.execution.debugtargets.generic.BackgroundValidation
import com.intellij.clion.embedded.execution.wizard.Device
import com.intellij.clion.embedded.execution.wizard.DeviceTreeRenderer
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions.Companion.TransportInterface
import com.intellij.clion.embedded.execution.wizard.JLinkServer
import com.intellij.openapi.components.service
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.validation.DialogValidation
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.SearchTextField
import com.intellij.ui.TextFieldWithHistory
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTabbedPane
import com.intellij.ui.components.textFieldWithHistoryWithBrowseButton
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindIntText
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.ui.layout.and
import com.intellij.ui.layout.selectedValueMatches
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetEditorBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParameters.Console.RTT
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParameters.Console.SEMIHOSTING
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParameters.Console.SWO
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetService
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NamedDebugTargetConfigurable
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.PortFieldValidator
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.downloadControl
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.getHistory
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.resetControl
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.saveToHistory
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.validateExecutablePath
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.warmupControl
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.bindHexUIntText
import java.awt.Component
import java.awt.Dimension
import java.awt.KeyboardFocusManager
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference
import javax.swing.tree.DefaultMutableTreeNode
import kotlin.io.path.name
import kotlinx.coroutines.launch

/**
 * The panel fields are vals, so each must be assigned exactly once in init before any of the
 * overridden editor callbacks can use them.
 */
class JLinkDebugTargetEditor(
  parentConfigurable: NamedDebugTargetConfigurable,
  override val debugTargetParameters: JLinkDebugTargetParameters,
  newItem: Boolean,
) : DebugTargetEditorBase(parentConfigurable, debugTargetParameters, newItem) {
  private val gdbPanel: DialogPanel
  private val jlinkPanel: DialogPanel
  private val targetPanel: DialogPanel
  /**
   * The debugger-tab port field and the console port field both register with this one instance,
   * so both ports go through the same validator.
   */
  private val portFieldValidator = PortFieldValidator()

  init {
    // The callback lets the debugger panel refresh the diagnostics that span tabs when its own
    // inputs change.
    val gdbPanelView = JLinkDebugTargetGdbPanel(parentConfigurable.project, debugTargetParameters) { showInterTabDiagnostics() }
    val gdbDialog = gdbPanelView.createPanel()
    // portField is read with !! only after createPanel has run, so createPanel must come first.
    PortFieldValidator.portValidation(gdbPanelView.portField!!, portFieldValidator)
    gdbPanel = registerDiagnostics(gdbDialog)
    jlinkPanel = registerDiagnostics(createJLinkPanel())
    targetPanel = registerDiagnostics(createTargetPanel())
  }

  /**
   * The editor counts as modified if the base fields or any of the three tab panels differ from
   * their bound values.
   */
  override fun isModified(): Boolean {
    return super.isModified()
      || gdbPanel.isModified()
      || jlinkPanel.isModified()
      || targetPanel.isModified()
  }

  /**
   * Each apply copies that panel's bound component values into debugTargetParameters.
   */
  override fun applyEditorComponents() {
    gdbPanel.apply()
    jlinkPanel.apply()
    targetPanel.apply()
  }

  /**
   * Tabs are shown in the order J-Link, Target, Debugger, which differs from the order the panels
   * were built in init.
   */
  override fun editorComponentsRow(panel: Panel) {
    panel.row {
      val tabPane = JBTabbedPane()
      tabPane.addTab(message("dialog.title.segger.jlinkgdbserver"), jlinkPanel)
      tabPane.addTab(CLionExecutionBundle.message("debug.targets.configurable.tab.target"), targetPanel)
      tabPane.addTab(CLionExecutionBundle.message("debug.targets.configurable.tab.debugger"), gdbPanel)
      cell(tabPane).align(Align.FILL)
    }.resizableRow()
  }

  /**
   * Problems from all three panels are collected into one list, debugger panel first, so an error
   * on a tab that is not visible is still reported.
   */
  override fun validateEditorComponents(): List<ValidationInfo> {
    val result = gdbPanel.validateAll().toMutableList()
    result.addAll(jlinkPanel.validateAll())
    result.addAll(targetPanel.validateAll())
    return result
  }

  private fun createTargetPanel(): DialogPanel = panel {
    downloadControl(debugTargetParameters)
    warmupControl(debugTargetParameters)
    consoleControl()
    resetControl(debugTargetParameters)
  }

  private fun Panel.consoleControl() {
    // The lateinit predicates are filled while the first row is built. Both are used by later
    // cells and rows, so the order of these builder calls must stay as it is.
    lateinit var consoleEnabled: ComponentPredicate
    lateinit var swoSelected: ComponentPredicate
    group(message("console")) {
      row {
        checkBox(message("enable.console"))
          .bindSelected(JLinkDebugTargetEditorConsoleControlClosure1x1x1(debugTargetParameters))
          .apply { consoleEnabled = selected }
        // The renderer returns null for any value outside these three consoles.
        val consoles = arrayOf(RTT, SEMIHOSTING, SWO)
        comboBox(listOf(*consoles), textListCellRenderer {
          when (it) {
            RTT -> message("console.rtt")
            SEMIHOSTING -> message("console.semihosting")
            SWO -> message("console.swo")
            else -> null
          }
        })
          .enabledIf(consoleEnabled)
          .bindItem(JLinkDebugTargetEditorConsoleControlClosure1x1x4(debugTargetParameters).toNullableProperty())
          .applyToComponent {
            // This predicate is true only when the console checkbox is ticked and the combo shows
            // SWO. For example, ticked with RTT selected gives false, which disables the SWO
            // frequency and mask fields.
            swoSelected = selectedValueMatches { it == SWO }.and(consoleEnabled)
          }
      }
      row {
        intTextField()
          .bindIntText(JLinkDebugTargetEditorConsoleControlClosure1x2x1(debugTargetParameters))
          .label(message("label.port"))
          .apply {
            // The port field follows the console checkbox only, not the SWO choice, and is also
            // registered with the shared port validator.
            PortFieldValidator.portValidation(enabledIf(consoleEnabled).columns(10), portFieldValidator)
          }
        // The range 0..Int.MAX_VALUE makes the field reject negative frequencies.
        intTextField(0..Int.MAX_VALUE)
          .bindIntText(JLinkDebugTargetEditorConsoleControlClosure1x2x2(debugTargetParameters))
          .label(message("label.swo.freq"))
          .enabledIf(swoSelected)
          .columns(13)
          .gap(RightGap.SMALL)
        label(message("label.unit.hz")).enabledIf(swoSelected)
      }.layout(RowLayout.PARENT_GRID)
      row {
        // The SWO mask is edited as hex text and stored as an unsigned value through
        // bindHexUIntText.
        textField()
          .bindHexUIntText(JLinkDebugTargetEditorConsoleControlClosure1x3x1(debugTargetParameters))
          .label(message("label.swo.mask"))
          .apply {
            enabledIf(swoSelected).columns(10)
          }
        intTextField(0..Int.MAX_VALUE)
          .bindIntText(JLinkDebugTargetEditorConsoleControlClosure1x3x2(debugTargetParameters))
          .label(message("label.swo.cpu.freq"))
          .enabledIf(swoSelected)
          .columns(13)
          .gap(RightGap.SMALL)
        label(message("label.unit.hz")).enabledIf(swoSelected)
      }.layout(RowLayout.PARENT_GRID)
    }
  }

  /**
   * The search field and popup are held in AtomicReferences because the tree listeners are created
   * before either object exists. The references are filled later, at the search-field cell and at
   * the popup builder. The method is internal so that the listener closures can reach this editor.
   */
  internal fun createDeviceSelectionPopup(textField: TextFieldWithHistory): JBPopup {
    val searchField = AtomicReference<SearchTextField?>()
    val popup = AtomicReference<JBPopup?>()

    val tree = Tree().apply {
      isRootVisible = false
      setCellRenderer(DeviceTreeRenderer())
      emptyText.text = message("jlink.device.dialog.search.tree.empty.text")
      addKeyListener(JLinkDebugTargetEditorCreateDeviceSelectionPopupTreeClosure1x1(searchField, popup))
      // The mouse and key closures get the tree, the target text field, the popup holder and this
      // editor.
      addMouseListener(JLinkDebugTargetEditorCreateDeviceSelectionPopupClosure(this, textField, popup, this@JLinkDebugTargetEditor))
      addKeyListener(JLinkDebugTargetEditorCreateDeviceSelectionPopupClosure2(this, textField, popup, this@JLinkDebugTargetEditor))
    }

    // The device tree is converted by fillInUserObjectTree before it is wrapped for searching, so
    // group nodes carry a JLinkDeviceTreeNode.
    val searchableTree = JLinkDebugTargetEditorCreateDeviceSelectionPopupSearchableTreeClosure(tree, fillInUserObjectTree(JLinkServer.readDevicesList()))

    val content = panel {
      row {
        cell(searchableTree.installSearchField()).align(AlignX.FILL).resizableColumn()
          .applyToComponent {
            textEditor.emptyText.text = message("jlink.device.dialog.search.textfield.empty.text")
            textEditor.border = null
            // The search starts from whatever the device field currently holds.
            text = textField.text
            textEditor.addKeyListener(JLinkDebugTargetEditorCreateDeviceSelectionPopupContentClosure1x1x1x1(tree, textField, popup, this@JLinkDebugTargetEditor))
            // This must run while the panel is built, because the popup builder below reads
            // searchField with !!.
            searchField.set(this)
          }
      }
      separator()
      row {
        scrollCell(tree)
          .align(Align.FILL)
          .resizableColumn()
          .customize(UnscaledGaps())
          .applyToComponent {
            val scrollPane = UIUtil.getParentOfType(JBScrollPane::class.java, this)
            scrollPane?.border = JBUI.Borders.empty()
            // The preferred width of 350 matches the popup size set after creation. The height of
            // 0 leaves the vertical size to the popup.
            scrollPane?.preferredSize = Dimension(350, 0)
          }
      }.resizableRow()
    }
    // This preselects the first node whose Device mcuKey equals the stored device. If no node
    // matches, firstOrNull gives null and the tree is left with no selection.
    TreeUtil.treePathTraverser(tree).firstOrNull { path ->
      ((path?.lastPathComponent as? DefaultMutableTreeNode)?.userObject as? Device)?.mcuKey == debugTargetParameters.device
    }.let { tree.selectionPath = it }
    tree.scrollPathToVisible(tree.selectionPath)

    // Making the content a focus cycle root with the default traversal policy keeps Tab cycling
    // between the search field and the tree inside the popup.
    content.focusTraversalPolicy = KeyboardFocusManager.getCurrentKeyboardFocusManager().defaultFocusTraversalPolicy
    content.isFocusCycleRoot = true

    // The popup closes on an outside click or when another window opens. The builder's cancel key
    // is switched off.
    popup.set(JBPopupFactory.getInstance().createComponentPopupBuilder(content, searchField.get()!!)
      .setTitle(message("jlink.device.dialog.title"))
      .setFocusable(true)
      .setRequestFocus(true)
      .setResizable(true)
      .setMovable(true)
      .setCancelKeyEnabled(false)
      .setCancelOnClickOutside(true)
      .setCancelOnOtherWindowOpen(true)
      .setProject(parentConfigurable.project)
      .setFocusOwners(arrayOf<Component>(searchField.get()!!, tree))
      .createPopup())
    popup.get()!!.setSize(Dimension(350, 400))

    return popup.get()!!
  }

  /**
   * This overload adapts getter and setter lambdas into a MutableProperty for a
   * TextFieldWithHistory cell. It is used by the device field.
   */
  private fun Cell<TextFieldWithHistory>.bindText(
    getter: () -> String,
    setter: (String) -> Unit,
  ): Cell<TextFieldWithHistory> {
    return bind(
      TextFieldWithHistory::getText,
      TextFieldWithHistory::setText,
      MutableProperty(getter, setter)
    )
  }

  /**
   * A Device node yields its own mcuKey, and any other node yields the union of its children's
   * keys. For example, a root with group A holding X and Y and group B holding Z gives {X, Y, Z}.
   * A non-Device leaf contributes an empty set.
   */
  private fun getDeviceKeys(node: DefaultMutableTreeNode): Set<String?> {
    return if (node.userObject is Device) {
      setOf((node.userObject as Device).mcuKey)
    }
    else {
      node.children().iterator().asSequence()
        .mapNotNull { (it as? DefaultMutableTreeNode)?.let { node -> getDeviceKeys(node) } }
        .fold(emptySet()) { result, value -> result + value }
    }
  }

  private fun createJLinkPanel() = panel {
    // The project-level DebugTargetService scope runs both the background path validation and the
    // coroutine started for a blank executable.
    val dialogCoroutineScope = parentConfigurable.project.service<DebugTargetService>().coroutineScope

    row {
      val component: TextFieldWithHistoryWithBrowseButton =
        textFieldWithHistoryWithBrowseButton(
          parentConfigurable.project,
          FileChooserDescriptorFactory.singleFile()
            .withTitle(message("dialog.title.segger.jlinkgdbserver")),
          { getHistory("cidr.embedded.debugtargets.segger.executionPathHistory") },
          { file -> saveToHistory("cidr.embedded.debugtargets.segger.executionPathHistory", file.path) }
        )
      cell(component)
        .label(CLionExecutionBundle.message("debug.targets.edit.label.executable"))
        .bindText({ debugTargetParameters.gdbServerExecutable }, { debugTargetParameters.gdbServerExecutable = it })
        .validation(
          BackgroundValidation(dialogCoroutineScope, { field: TextFieldWithHistoryWithBrowseButton -> field.text }, getter@{ path: String ->
            val supplier = CLionExecutionBundle.messagePointer("debug.targets.edit.message.gdb.server.not.found")
            // validateExecutablePath returns null when the path is acceptable, and only then is
            // the file name compared.
            val info = validateExecutablePath(true, path, supplier)
            // A valid executable with an unexpected file name is only a warning
            if (info == null && Path.of(path).name != JLinkServer.DEFAULT_GDBSERVER_NAME) {
              return@getter ValidationInfo(message("message.expected.name", JLinkServer.DEFAULT_GDBSERVER_NAME)).asWarning().withOKEnabled()
            }
            return@getter info
          })
        ).onApply {
          // On apply the path goes into the persisted history and into the combo's own history
          // list.
          val text = component.text
          saveToHistory("cidr.embedded.debugtargets.segger.executionPathHistory", text)
          (component.childComponent as TextFieldWithHistory).addCurrentTextToHistory()
        }
        .align(Align.FILL)
        .resizableColumn()
      // The coroutine is launched only when no executable path is stored yet.
      if (debugTargetParameters.gdbServerExecutable.isBlank()) {
        dialogCoroutineScope.launch(block = JLinkDebugTargetEditorCreateJLinkPanelClosure1x1x6(component))
      }
    }.layout(RowLayout.LABEL_ALIGNED)

    row {
      val deviceTextField = cell(TextFieldWithHistory())
        .align(AlignX.FILL)
        .label(message("label.device"))
        .applyToComponent {
          // The dropdown is limited to 10 entries, loaded from the persisted device history.
          setHistorySize(10)
          setHistory(getHistory("cidr.embedded.debugtargets.segger.deviceHistory"))
          setEditor(JLinkDebugTargetEditorCreateJLinkPanelDeviceTextFieldEditorClosure1x2x1x1(this, this@JLinkDebugTargetEditor))
          isEditable = true
        }
      // The set of valid device keys is read once, when the panel is built, and the validation
      // below checks against that set.
      val deviceKeys = getDeviceKeys(JLinkServer.readDevicesList())
      deviceTextField.bindText(
        { debugTargetParameters.device },
        {
          // The setter stores the value returned by saveToHistory as the device and then reloads
          // the dropdown so it shows the updated history.
          debugTargetParameters.device = saveToHistory("cidr.embedded.debugtargets.segger.deviceHistory", it)
          (deviceTextField.component as TextFieldWithHistory).setHistory(getHistory("cidr.embedded.debugtargets.segger.deviceHistory"))
        }
      ).validation(DialogValidation {
        // A blank field gives an error that still allows OK. A name not in deviceKeys, such as one
        // mistyped, gives only a warning. A known key gives no message.
        val deviceComponent = deviceTextField.component as TextFieldWithHistory
        val text = deviceComponent.text
        if (text.isBlank())
          ValidationInfo(message("dialog.message.device.not.selected"), deviceComponent).withOKEnabled()
        else if (deviceComponent.text !in deviceKeys)
          ValidationInfo(message("dialog.message.device.not.found"), deviceComponent).withOKEnabled().asWarning()
        else null
      })
    }.layout(RowLayout.LABEL_ALIGNED)

    // The two radio buttons are bound as a group to the transport interface property through its
    // enum class.
    buttonsGroup {
      row(message("label.transport.interface")) {
        radioButton(message("radio.swd"), TransportInterface.SWD)
        radioButton(message("radio.jtag"), TransportInterface.JTAG)
      }
    }.bind(
      JLinkDebugTargetEditorCreateJLinkPanelClosure1x4(debugTargetParameters).toMutableProperty(),
      TransportInterface::class.java
    )

    row(message("label.initial.speed")) {
      // The combo lists JLinkServer.SPEEDS with "8000" selected initially, and values are shown in
      // kHz by the label beside it.
      comboBox(CollectionComboBoxModel(JLinkServer.SPEEDS.toMutableList(), "8000"))
        .bindItem(JLinkDebugTargetEditorCreateJLinkPanelClosure1x5x1(debugTargetParameters).toNullableProperty())
        .gap(RightGap.SMALL)
      label(message("label.khz"))
    }
  }

  /**
   * With nothing selected and keepOpenOnFail true (the default), the method returns and leaves the
   * popup open. With keepOpenOnFail false, an empty selection clears the field and closes the
   * popup. The popup reference must already be set, because it is read with !!.
   */
  internal fun pickSelectedAndClose(tree: Tree, textField: TextFieldWithHistory, popup: AtomicReference<JBPopup?>, keepOpenOnFail: Boolean = true) {
    val selectedDevice = getSelectedDevice(tree)
    if (selectedDevice == null && keepOpenOnFail) {
      return
    }
    textField.text = selectedDevice?.mcuKey ?: ""
    popup.get()!!.cancel()
    showInterTabDiagnostics()
  }

  /**
   * This returns null when nothing is selected or when the selected node is a group rather than a
   * Device.
   */
  private fun getSelectedDevice(tree: Tree) =
    (tree.lastSelectedPathComponent as? DefaultMutableTreeNode)?.userObject as? Device

  /**
   * The tree is rewritten in place, bottom-up. Device nodes are returned unchanged. Every other
   * node gets a JLinkDeviceTreeNode holding its old user object's text (or "" for null) and its
   * children's processed user objects. A non-Device leaf therefore ends up with an empty child
   * list.
   */
  private fun fillInUserObjectTree(node: DefaultMutableTreeNode): DefaultMutableTreeNode {
    if (node.userObject is Device) {
      return node
    }
    else {
      val childrenUserObjects = node.children()
        .iterator().asSequence()
        .filterIsInstance<DefaultMutableTreeNode>()
        .map {
          // Each child is converted before its user object is read, so the collected list holds
          // the replaced JLinkDeviceTreeNode values rather than the original ones.
          fillInUserObjectTree(it)
          it.userObject
        }.toCollection(mutableListOf<Any>())
      node.userObject = JLinkDeviceTreeNode(node.userObject?.toString() ?: "", childrenUserObjects)
      return node
    }
  }
}
