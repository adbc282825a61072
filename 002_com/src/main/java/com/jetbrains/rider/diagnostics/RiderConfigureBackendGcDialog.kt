/*
 * Builds a modal dialog for editing .NET garbage collector environment variables for the IDE
 * backend. Settings are stored as VM options carrying a fixed prefix in the user options file. A
 * State is loaded from that file at construction and edited through a three-column table, a
 * per-cell renderer/editor, keyboard shortcuts and an Alt+Enter popup. Every State mutation fires
 * onChange, which redraws the table and both text panes: one lists the variables currently set and
 * the other describes the selected row. OK writes the known options back to the file and then
 * restarts the application, because the values only take effect in a new backend process.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.diagnostic.VMOptions
import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.ide.IdeBundle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.Pair
import com.intellij.ui.BooleanTableCellEditor
import com.intellij.ui.BooleanTableCellRenderer
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.JBColor
import com.intellij.ui.JBIntSpinner
import com.intellij.ui.JBSplitter
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.SpeedSearchComparator
import com.intellij.ui.TableCellState
import com.intellij.ui.TableSpeedSearch
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.scale.JBUIScale
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.ui.table.JBTable
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.adviseEternal
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rider.settings.RdClientDotnetBundle
import com.jetbrains.rider.settings.RiderSettingsBundle
import com.jetbrains.rider.ui.RiderUI
import com.jetbrains.rider.ui.px
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.nio.file.Files
import javax.swing.AbstractCellEditor
import javax.swing.Action
import javax.swing.DefaultComboBoxModel
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTextPane
import javax.swing.ListSelectionModel
import javax.swing.table.JTableHeader
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer
import javax.swing.text.AttributeSet
import javax.swing.text.SimpleAttributeSet
import javax.swing.text.StyleConstants
import javax.swing.text.StyleContext

@Suppress("DialogTitleCapitalization")
class RiderConfigureBackendGcDialog(
  val project: Project?
) : DialogWrapper(project) {

  // See: https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector
  val knownOptions = listOf(
    BoolOptionDescriptor(
      "DOTNET_gcServer",
      "Workstation/Server mode",
      "Configures whether the application uses workstation garbage collection or server garbage collection",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#workstation-vs-server",
      "Workstation", "Server"
    ),
    BoolOptionDescriptor(
      "DOTNET_gcConcurrent",
      "Background GC",
      "Configures whether background (concurrent) garbage collection is enabled",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#background-gc",
      "Non-concurrent GC", "Background GC"
    ),
    HexOptionDescriptor(
      "DOTNET_GCHeapCount",
      "Heap count",
      "Limits the number of heaps created by the garbage collector. Applies to server garbage collection only.",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#heap-count",
      16, 0, 64
    ),
    BoolOptionDescriptor(
      "DOTNET_GCCpuGroup",
      "CPU groups",
      "Configures whether the garbage collector uses CPU groups or not.",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#cpu-groups",
      "Disabled", "Enabled"
    ),
    BoolOptionDescriptor(
      "DOTNET_GCNoAffinitize",
      "Affinitize",
      "Specifies whether to affinitize garbage collection threads with processors. To affinitize a GC thread means that it can only run on its specific CPU. A heap is created for each GC thread.",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#affinitize",
      "Affinitize", "Don't affinitize"
    ),
    HexOptionDescriptor(
      "DOTNET_GCHeapHardLimitPercent",
      "Heap limit percent",
      "Specifies the allowable GC heap usage as a percentage of the total physical memory.",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#heap-limit-percent",
      75, 0, 100
    ),
    MemOptionDescriptor(
      "DOTNET_GCHeapHardLimit",
      "Heap limit",
      "Specifies the maximum commit size, in bytes, for the GC heap and GC bookkeeping.",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#heap-limit",
      0
    ),
    MemOptionDescriptor(
      "DOTNET_GCHeapHardLimitSOH",
      "Per-object-heap limit (SOH)",
      "Allowable heap usage on a per-object-heap basis (SOH)",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#per-object-heap-limits",
      0
    ),
    MemOptionDescriptor(
      "DOTNET_GCHeapHardLimitLOH",
      "Per-object-heap limit (LOH)",
      "Allowable heap usage on a per-object-heap basis (LOH)",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#per-object-heap-limits",
      0
    ),
    MemOptionDescriptor(
      "DOTNET_GCHeapHardLimitPOH",
      "Per-object-heap limit (POH)",
      "Allowable heap usage on a per-object-heap basis (POH)",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#per-object-heap-limits",
      0
    ),
    HexOptionDescriptor(
      "DOTNET_GCHighMemPercent",
      "High memory percent",
      "Memory load is indicated by the percentage of physical memory in use. By default, when the physical memory load reaches 90%, garbage collection becomes more aggressive about doing full, compacting garbage collections to avoid paging. When memory load is below 90%, GC favors background collections for full garbage collections, which have shorter pauses but don't reduce the total heap size by much. On machines with a significant amount of memory (80GB or more), the default load threshold is between 90% and 97%.",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#high-memory-percent",
      90, 0, 100
    ),
    BoolOptionDescriptor(
      "DOTNET_GCRetainVM",
      "Retain VM",
      "Configures whether segments that should be deleted are put on a standby list for future use or are released back to the operating system (OS).",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#retain-vm",
      "Release to OS", "Put on standby"
    ),
    BoolOptionDescriptor(
      "DOTNET_GCLargePages",
      "Large pages",
      "Specifies whether large pages should be used when a heap hard limit is set",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#large-pages",
      "Disabled", "Enabled"
    ),
    BoolOptionDescriptor(
      "DOTNET_gcAllowVeryLargeObjects",
      "Allow large objects",
      "Configures garbage collector support on 64-bit platforms for arrays that are greater than 2 gigabytes (GB) in total size.",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#allow-large-objects",
      "Disabled", "Enabled"
    ),
    MemOptionDescriptor(
      "DOTNET_GCLOHThreshold",
      "Large object heap threshold",
      "Specifies the threshold size, in bytes, that causes objects to go on the large object heap (LOH). The default threshold is 85000 bytes.",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#large-object-heap-threshold",
      0
    ),
    HexOptionDescriptor(
      "DOTNET_GCConserveMemory",
      "Conserve memory",
      """
          * Configures the garbage collector to conserve memory at the expense of more frequent garbage collections and possibly longer pause times.
          * Default value is 0 - this implies no change.
          * Besides the default value 0, values between 1 and 9 (inclusive) are valid. The higher the value, the more the garbage collector tries to conserve memory and thus to keep the heap small.
          * If the value is non-zero, the large object heap will be compacted automatically if it has too much fragmentation.
      """.trimIndent(),
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#conserve-memory",
      0, 0, 9
    ),
    BoolOptionDescriptor(
      "DOTNET_GCDynamicAdaptationMode",
      "Dynamic adaptation to application sizes (DATAS)",
      "Configures the garbage collector to use DATAS. DATAS adapts to application memory requirements, meaning the app heap size should be roughly proportional to the long-lived data size.",
      "https://learn.microsoft.com/en-us/dotnet/core/runtime-config/garbage-collector#dynamic-adaptation-to-application-sizes-datas",
      "Disabled", "Enabled"
    )
  )

  /**
   * Loaded once when the dialog is built; the table, renderers, popup and detail panes all read
   * and mutate this same instance.
   */
  internal val state = State.readFromUserOptionsFile(knownOptions)
  private val tableModel = RiderConfigureBackendGcDialogTableModelClosure(this)

  /**
   * Table rows map one-to-one onto knownOptions by index, so the renderers and listeners look
   * options up with the raw row number.
   */
  private val table = RiderConfigureBackendGcDialogTableClosure(this, tableModel).apply {
    createDefaultColumnsFromModel()
    tableHeader = JTableHeader(columnModel)
    selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
    // String cells, such as the title column, are drawn gray when their option is absent from the
    // state, so rows for unset variables stand out from rows that are set.
    setDefaultRenderer(String::class.java, object: ColoredTableCellRenderer() {
      override fun customizeCellRenderer(
        table: JTable,
        value: Any?,
        selected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
      ) {
        value?.let {
          val stringValue = value.toString()
          var attributes = SimpleTextAttributes.REGULAR_ATTRIBUTES
          // Guards against out-of-range rows before indexing knownOptions, the same bounds check
          // used by DescriptorColumn and the selection pane.
          if (row >= 0 && row < knownOptions.size) {
            val option = knownOptions[row]
            if (!state.has(option)) {
              attributes = SimpleTextAttributes.GRAY_ATTRIBUTES
            }
          }
          append(stringValue, attributes)
        }
        // Runs after the text is appended, so that the characters matching the current
        // speed-search query get highlighted within it.
        SpeedSearchUtil.applySpeedSearchHighlighting(this@apply, this, true, selected)
      }
    })
    setDefaultRenderer(Boolean::class.java, BooleanTableCellRenderer())
    setDefaultEditor(Boolean::class.java, BooleanTableCellEditor())

    // SPACE and ENTER both flip whether the selected option is present in the state; toggle
    // ignores a null selection.
    RiderUI.overrideKeyStroke(this, "SPACE") {
      state.toggle(selectedOption)
    }
    RiderUI.overrideKeyStroke(this, "ENTER") {
      state.toggle(selectedOption)
    }
    // Alt+Enter opens the same action popup for the selected row, anchored using this table's data
    // context; nothing happens when no row is selected.
    RiderUI.overrideKeyStroke(this, "alt ENTER") {
      val option = selectedOption
      if (option != null) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        createPopup(option, dataContext).showInBestPositionFor(dataContext)
      }
    }

    addMouseListener(RiderConfigureBackendGcDialogTableClosure2x5(this, this@RiderConfigureBackendGcDialog))

    val speedSearch = TableSpeedSearch.installOn(this)
    speedSearch.comparator = SpeedSearchComparator(false);

    // Column 0 is kept narrow, and column 2 (the value column) gets a shared DescriptorColumn that
    // both draws and edits the option-specific widget.
    columnModel.apply {
      val descriptorColumn = DescriptorColumn(state, knownOptions)
      getColumn(0).maxWidth = JBUIScale.scale(100)
      getColumn(2).cellEditor = descriptorColumn
      getColumn(2).cellRenderer = descriptorColumn
    }
  }

  /**
   * Popup titled after the option, with numbered entries: one toggles the option in the state, the
   * other is built from the option and the show-docs label.
   */
  internal fun createPopup(descriptor: OptionDescriptor, dataContext: DataContext): ListPopup =
    JBPopupFactory.getInstance().createActionGroupPopup(
      RdClientDotnetBundle.message("popup.title.actions.with.alt.enter", descriptor.title),
      DefaultActionGroup().apply {
        add(object: AnAction(RiderSettingsBundle.message("RiderConfigureBackendGcDialog.toggle")) {
          override fun actionPerformed(e: AnActionEvent) {
            state.toggle(descriptor)
          }
        })
        add(RiderConfigureBackendGcDialogCreatePopupClosure1x2(descriptor, RiderSettingsBundle.message("RiderConfigureBackendGcDialog.showDocs")))
      },
      dataContext,
      JBPopupFactory.ActionSelectionAid.NUMBERING,
      false
    )

  /**
   * Each JBColor pairs a light-theme color with a dark-theme color; these are used when styling
   * text in the two detail panes.
   */
  object DetailColors {
    val HEADER = JBColor(Color(255, 140, 0), Color(159, 107, 0))
    val ENV_VAR = JBColor(Color(139, 0, 139), Color(151, 118, 169))
    val VALUE = JBColor(Color(0, 150, 0), Color(98, 150, 85))
    val LINK: JBColor = JBColor.BLUE
    val DEFAULT: JBColor = JBColor.GRAY
  }

  /**
   * Serves as both renderer and editor for the value column, so a cell looks the same whether or
   * not it is being edited. Edits go straight into State through widget listeners rather than
   * through the table model.
   */
  class DescriptorColumn(val state: State, val knownOptions: List<OptionDescriptor>):
    AbstractCellEditor(), TableCellRenderer, TableCellEditor {

    /**
     * Shown in gray for any option that is not set in the state, in place of a value widget.
     */
    private val myDefaultLabel = JLabel(RiderSettingsBundle.message("RiderConfigureBackendGcDialog.defaultValue"))
    private var myCellState: TableCellState = TableCellState()
    private var editorValue: Any? = null

    /**
     * Returns the value the table passed in unchanged; the real edit has already been written to
     * State by the widget listeners.
     */
    override fun getCellEditorValue(): Any? {
      return editorValue
    }

    /**
     * Picks a widget by descriptor type: a combo box for booleans, a bounded spinner for hex
     * numbers, and a megabyte spinner with an "MB" label for memory sizes. Any other descriptor
     * type gets "?". Returns null for rows outside knownOptions.
     */
    fun getCellComponent(
      table: JTable?,
      isSelected: Boolean,
      hasFocus: Boolean,
      row: Int,
      column: Int
    ): Component? {
      if (row < 0 || row >= knownOptions.size) return null
      myCellState.collectState(table, isSelected, hasFocus, row, column)
      val option = knownOptions[row]
      if (!state.has(option)) {
        myCellState.updateRenderer(myDefaultLabel)
        myDefaultLabel.foreground = JBColor.GRAY
        return myDefaultLabel
      }
      if (option is BoolOptionDescriptor) {
        val comboBox = ComboBox<String>().apply {
          model = DefaultComboBoxModel(
            arrayOf(
              option.falseTitle,
              option.trueTitle
            )
          )
          // The boolean maps its index to the stored text: "1" selects trueTitle, and any other
          // value, such as "0", selects falseTitle. Picking an entry stores "0" or "1".
          selectedIndex = if (state.get(option) == "1") 1 else 0
          addActionListener {
            state.set(option, selectedIndex.toString())
          }
        }
        // Lets the combo box stop table editing on its own once a choice is made.
        comboBox.registerTableCellEditor(this)
        myCellState.updateRenderer(comboBox)
        return comboBox
      }
      if (option is HexOptionDescriptor) {
        // Reads the stored hex text, falling back to the option's default and then to minValue if
        // parsing fails. For example, a stored "5a" gives 90. Spinner changes are written back as
        // lowercase hex, so 75 is stored as "4b".
        val initialValue = (state.get(option) ?: option.defaultValue).toIntOrNull(16) ?: option.minValue
        val spinner = JBIntSpinner(initialValue, option.minValue, option.maxValue)
        spinner.addChangeListener {
          state.set(option, "${spinner.number.toString(16)}")
        }
        myCellState.updateRenderer(spinner)
        return spinner
      }
      if (option is MemOptionDescriptor) {
        // Stored bytes are hex and shown in whole megabytes, so a stored "40000000" (1073741824
        // bytes) shows as 1024 MB. Setting the spinner to 512 stores "20000000", because 512 *
        // 1024 * 1024 = 536870912.
        val initialValue = (((state.get(option) ?: option.defaultValue).toLongOrNull(16) ?: 0L) / 1024 / 1024).toInt()
        val spinner = JBIntSpinner(initialValue, 0, Int.MAX_VALUE)
        spinner.addChangeListener {
          state.set(option, "${(spinner.number.toLong() * 1024 * 1024).toString(16)}".uppercase())
        }
        myCellState.updateRenderer(spinner)
        // The spinner sits inside a panel so the "MB" unit label can be placed on its right.
        return JPanel(BorderLayout()).apply {
          add(spinner, BorderLayout.CENTER)
          add(JLabel("MB"), BorderLayout.EAST)
        }
      }
      return JLabel("?")
    }

    override fun getTableCellEditorComponent(
      table: JTable,
      value: Any?,
      isSelected: Boolean,
      row: Int,
      column: Int
    ): Component? {
      // Kept only so getCellEditorValue has something to return; the editor is drawn with hasFocus
      // forced to true.
      editorValue = value
      return getCellComponent(table, isSelected, true, row, column)
    }

    override fun getTableCellRendererComponent(
      table: JTable?,
      value: Any?,
      isSelected: Boolean,
      hasFocus: Boolean,
      row: Int,
      column: Int
    ): Component? {
      return getCellComponent(table, isSelected, hasFocus, row, column)
    }
  }

  /**
   * Lists every option present in the state; it is rebuilt from scratch by
   * updateEffectiveDetailsPane.
   */
  private val effectiveDetailsPane = JTextPane()
  /**
   * Appends text at the end of the pane with the given color. It moves the caret to the end, sets
   * the input attributes and then replaces the empty selection, so only the new text gets these
   * attributes. Underline also marks clickable link text for the selection pane's mouse handler.
   */
  private fun append(pane: JTextPane, @NlsSafe content: String, color: Color, underline: Boolean = false) {
    val sc = StyleContext.getDefaultStyleContext()
    var aset: AttributeSet = SimpleAttributeSet.EMPTY

    aset = sc.addAttribute(aset, StyleConstants.FontFamily, "Lucida Console")
    aset = sc.addAttribute(aset, StyleConstants.Alignment, StyleConstants.ALIGN_JUSTIFIED)
    aset = sc.addAttribute(aset, StyleConstants.Foreground, color)
    aset = sc.addAttribute(aset, StyleConstants.Underline, underline)

    val len = pane.document.length
    pane.caretPosition = len
    pane.setCharacterAttributes(aset, false)
    pane.replaceSelection(content);
  }

  /**
   * Writes one line in the form KEY=value, followed by a readable note for numeric options. For
   * example, a heap count stored as "10" gives "DOTNET_GCHeapCount=10 # Decimal value: 16". An
   * unset option gives just "KEY=".
   */
  private fun append(pane: JTextPane, option: OptionDescriptor) {
    append(pane, option.envVarKey, DetailColors.ENV_VAR)
    append(pane, "=", DetailColors.DEFAULT)
    if (!state.has(option)) {
      // env var isn't present - don't add anything else
    } else {
      append(pane, state.get(option).toString(), DetailColors.VALUE)
      if (option is HexOptionDescriptor) {
        append(pane, " # Decimal value: ${option.getCurrentDecimalValue(state)}", DetailColors.DEFAULT)
      }
      else if (option is MemOptionDescriptor) {
        append(pane, " # ${option.getCurrentSizeInMb(state)} MB", DetailColors.DEFAULT)
      }
    }
    append(pane, "\n", DetailColors.DEFAULT)
  }

  /**
   * Clears the pane, then rewrites the header plus one line per set option in knownOptions order.
   */
  private fun updateEffectiveDetailsPane(): JTextPane {
    effectiveDetailsPane.text = ""
    append(effectiveDetailsPane, "Effective Environment Variables:\n", DetailColors.HEADER)
    knownOptions.filter(state::has).forEach { option -> append(effectiveDetailsPane, option) }
    effectiveDetailsPane.updateUI()
    return effectiveDetailsPane
  }

  /**
   * Numeric option stored as hex text; its default is converted to hex when constructed, so a
   * default of 16 becomes "10". minValue and maxValue bound the editing spinner.
   */
  class HexOptionDescriptor(
    envVarKey: String,
    title: String,
    description: String,
    url: String,
    defaultValue: Int,
    val minValue: Int,
    val maxValue: Int
  ) : OptionDescriptor(
      envVarKey,
      title,
      description,
      url,
      defaultValue.toString(16)
    ) {
    // Only valid if the state contains a value. Returns null if state.get(this) returns null.
    fun getCurrentDecimalValue(state: State) = state.get(this)?.toIntOrNull(radix = 16)
  }

  /**
   * Byte-size option stored as hex text and edited in megabytes; integer division truncates any
   * remainder below one megabyte when displayed.
   */
  class MemOptionDescriptor(
    envVarKey: String,
    title: String,
    description: String,
    url: String,
    defaultValue: Int
  ) : OptionDescriptor(
    envVarKey,
    title,
    description,
    url,
    defaultValue.toString(16)
  ) {
    // Only valid if the state contains a value. Returns null if state.get(this) returns null.
    fun getCurrentSizeInMb(state: State): Int? = state.get(this)?.toLongOrNull(radix = 16)?.let { (it / 1024 / 1024).toInt() }
  }

  /**
   * Boolean option stored as "0" or "1"; its default is always "0", which toggle writes when the
   * option is first enabled.
   */
  class BoolOptionDescriptor(
    envVarKey: String,
    title: String,
    description: String,
    url: String,

    // 0
    val falseTitle: String,
    // 1
    val trueTitle: String
  ) : OptionDescriptor(
    envVarKey,
    title,
    description,
    url,
    "0"
  )

  /**
   * Shared metadata for one variable: the environment key doubles as the State map key and as the
   * suffix of the VM option name.
   */
  open class OptionDescriptor(
    val envVarKey: String,
    val title: String,
    val description: String,
    val url: String,
    val defaultValue: String
  ) {
    fun openUrl() {
      BrowserUtil.browse(url)
    }
  }

  /**
   * Holds option values keyed by environment variable name; an option counts as enabled exactly
   * when its key is in the map. Mutations through set and toggle fire onChange so the dialog can
   * redraw.
   */
  class State(
    private val values: MutableMap<String, String>,
    private val knownOptions: List<OptionDescriptor>
  ) {
    companion object {
      private const val VM_OPTION_PREFIX = "-Drider.backend."

      /**
       * Reads the user options file, keeps only lines with the prefix, and splits each line at its
       * first '=' into key and value. For example, "-Drider.backend.DOTNET_gcServer=1" yields
       * DOTNET_gcServer -> "1". Lines without '=' are skipped, later duplicates overwrite earlier
       * ones, and a missing file or any exception gives an empty state.
       */
      fun readFromUserOptionsFile(knownOptions: List<OptionDescriptor>): State {
        return try {
          val userOptionsFile = VMOptions.getUserOptionsFile()
          if (userOptionsFile == null || !Files.exists(userOptionsFile)) {
            State(mutableMapOf(), knownOptions)
          } else {
            val optionLines = Files.readAllLines(userOptionsFile, VMOptions.getFileCharset())
              .filter { it.startsWith(VM_OPTION_PREFIX) }
              .map { it.removePrefix(VM_OPTION_PREFIX) }
            val values = mutableMapOf<String, String>()
            for (line in optionLines) {
              val parts = line.split('=', limit = 2)
              if (parts.size == 2) {
                values[parts[0]] = parts[1]
              }
            }
            State(values, knownOptions)
          }
        } catch (e: Exception) {
          State(mutableMapOf(), knownOptions)
        }
      }
    }

    /**
     * Writes one prefixed entry for every known option; a set option is paired with "=value", and
     * an unset one is paired with null. Keys read from the file that are not known options are not
     * written by this call.
     */
    fun saveToUserOptionsFile() {
      VMOptions.setOptions(knownOptions.map { Pair(VM_OPTION_PREFIX + it.envVarKey, get(it)?.let {"=$it"}) })
    }

    fun has(option: OptionDescriptor): Boolean {
      return values.containsKey(option.envVarKey)
    }

    /**
     * Flips presence: an unset option is enabled with its default value, and a set option is
     * removed. A null option, meaning nothing is selected, does nothing.
     */
    fun toggle(option: OptionDescriptor?) {
      option?.let {
        toggle(it, !has(it))
      }
    }

    /**
     * Adds the default only when the option is absent and removes it only when it is present, so
     * asking for the state the option already has changes no value but still fires onChange.
     */
    fun toggle(option: OptionDescriptor, isEnabled: Boolean) {
      if (!has(option) && isEnabled) {
        set(option, option.defaultValue)
      }
      else if (has(option) && !isEnabled) {
        set(option, null)
      }
      onChange.fire()
    }

    fun get(option: OptionDescriptor): String? {
      return values[option.envVarKey]
    }

    /**
     * A null value removes the key, which is how an option goes back to unset; any other value,
     * including an empty one, marks it as set.
     */
    fun set(option: OptionDescriptor, value: String?) {
      when (value) {
        null -> values.remove(option.envVarKey)
        else -> values[option.envVarKey] = value
      }
      onChange.fire()
    }

    val onChange: ISignal<Unit> = Signal()
  }

  private object Index {
    const val OVERRIDE = 0
    const val TITLE = 1
    const val VALUE = 2
  }

  /**
   * Only the "Read more" text is written underlined, so a click that lands on underlined text
   * opens the documentation URL of the currently selected row.
   */
  private val selectionDetailsPane = JTextPane().apply {
    addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        val optionIndex = table.selectedRow
        if (optionIndex >= 0 && optionIndex < knownOptions.size) {
          val option = knownOptions[optionIndex]
          try {
            // Maps the click point to a document offset and inspects that character's attributes;
            // any exception from this hit test is ignored, so a stray click does nothing.
            val offset = this@apply.viewToModel2D(e.point)
            val element = styledDocument.getCharacterElement(offset)
            val attrs = element.attributes
            if (StyleConstants.isUnderline(attrs)) {
              option.openUrl()
            }
          }
          catch (ignored: Exception) {

          }
        }
      }
    })
  }
  /**
   * Shows the selected option's line, title, description and an underlined "Read more" link; with
   * no valid selection the pane is simply left empty.
   */
  private fun updateSelectionDetailsPane() : JTextPane {
    selectionDetailsPane.text = ""
    val optionIndex = table.selectedRow
    if (optionIndex >= 0 && optionIndex < knownOptions.size) {
      val option = knownOptions[optionIndex]
      append(selectionDetailsPane, "Selected Variable:\n", DetailColors.HEADER)
      append(selectionDetailsPane, option)
      append(selectionDetailsPane, option.title+"\n", DetailColors.DEFAULT)
      append(selectionDetailsPane, option.description+"\n", DetailColors.DEFAULT)
      append(selectionDetailsPane, "Read more", DetailColors.LINK, true)
      selectionDetailsPane.updateUI()
    }
    return selectionDetailsPane
  }

  /**
   * Redraws every view that depends on state; it is invoked on each onChange and once at the end
   * of init.
   */
  private fun updateUI() {
    updateEffectiveDetailsPane()
    updateSelectionDetailsPane()
    table.updateUI()
  }

  /**
   * Must stay after the table and pane properties: Kotlin runs initializers in declaration order,
   * and init() builds the center panel, which uses those properties.
   */
  init {
    title = RdClientDotnetBundle.message("action.RiderConfigureBackendGcAction.text")
    init()
    pack()

    state.onChange.adviseEternal {
      updateUI()
    }

    // Selection changes only affect the selection pane, so only that pane is refreshed here
    // instead of the full updateUI.
    table.selectionModel.addListSelectionListener {
      updateSelectionDetailsPane()
    }

    updateUI()
  }

  /**
   * Table on the left; on the right, a vertical split giving 60% to the effective-variables pane
   * and the rest to the selected-variable pane.
   */
  override fun createCenterPanel(): JPanel {
    val panel = JPanel(BorderLayout())
    val splitter = JBSplitter()
    splitter.setFirstComponent(JBScrollPane(table))
    val rightSplitter = JBSplitter(true, 0.6f)
    rightSplitter.firstComponent = effectiveDetailsPane
    rightSplitter.secondComponent = selectionDetailsPane
    splitter.secondComponent = rightSplitter
    panel.add(splitter, BorderLayout.CENTER)
    panel.preferredSize = defaultSize
    return panel
  }

  override fun getPreferredFocusedComponent(): JBTable {
    return table
  }

  /**
   * Relabels OK with a restart-style caption, since confirming the dialog restarts the
   * application.
   */
  override fun getOKAction(): Action {
    val action = super.getOKAction()
    action.putValue(Action.NAME, IdeBundle.message("updates.download.and.restart.button"))
    return action
  }

  /**
   * Saves before closing, then schedules the restart with invokeLater so it runs after the dialog
   * has finished closing.
   */
  override fun doOKAction() {
    state.saveToUserOptionsFile()
    super.doOKAction()
    ApplicationManager.getApplication().apply {
      invokeLater {
        restart()
      }
    }
  }

  companion object {
    /**
     * Scaled for the screen via px and used as the center panel's preferred size.
     */
    private val defaultSize = Dimension(1200.px, 600.px)
  }
}
