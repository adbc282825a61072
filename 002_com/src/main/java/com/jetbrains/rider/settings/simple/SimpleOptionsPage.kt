/*
 * Builds a settings page's Swing UI from content that a SettingsViewModelHost supplies on request,
 * keyed by pageId. createComponent takes the current host; createPanelFromHost returns a parent
 * panel at once, showing a loading indicator, and swaps in the real controls when the host's
 * callback delivers the content. extractControlsFromModel turns that content into components. For
 * plain option lists, fillPanelFromContent lays out a Kotlin UI DSL panel and sends each
 * SimpleOption through convertOption to the matching convert overload. Each control is bound both
 * ways to the option's reactive properties for the dialog lifetime. isModified, apply and reset do
 * nothing, because edits are written straight into the model properties. The shared myFirstElement
 * flag is set while a list is filled and read when headers are converted.
 */
package com.jetbrains.rider.settings.simple

import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.FixedSizeButton
import com.intellij.openapi.util.CheckedDisposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.ContextHelpLabel
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.TitledSeparator
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.VerticalComponentGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.fillWidthButDoNotOverflow
import com.jetbrains.rd.ui.withSensibleMaxAndPreferredSizes
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.bind
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rider.model.AutomationOptionItem
import com.jetbrains.rider.model.BeSimpleOptionsPageContent
import com.jetbrains.rider.model.BoolOptionItem
import com.jetbrains.rider.model.ComboOptionItem
import com.jetbrains.rider.model.CompositeOptionsPageContent
import com.jetbrains.rider.model.FileAndFolderSetOptionItem
import com.jetbrains.rider.model.IntOptionItem
import com.jetbrains.rider.model.OptionsPageContentBase
import com.jetbrains.rider.model.PathChooserOptionItem
import com.jetbrains.rider.model.PathChooserType
import com.jetbrains.rider.model.RadioButtonOptionItem
import com.jetbrains.rider.model.RichTextOptionItem
import com.jetbrains.rider.model.SimpleOption
import com.jetbrains.rider.model.SimpleOptionsPageContent
import com.jetbrains.rider.model.StringOptionItem
import com.jetbrains.rider.model.StringSetOptionItem
import com.jetbrains.rider.model.TwoSidedOptionItem
import com.jetbrains.rider.settings.IRiderViewModelConfigurable
import com.jetbrains.rider.settings.LoadableConfigurable
import com.jetbrains.rider.settings.RiderSettingsBundle
import com.jetbrains.rider.settings.SettingsViewModelHost
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.GridLayout
import java.awt.event.ItemEvent
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.DefaultComboBoxModel
import javax.swing.DefaultListCellRenderer
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JSpinner
import javax.swing.JTextField
import javax.swing.SpinnerNumberModel
import kotlin.math.max
import kotlin.math.min

abstract class SimpleOptionsPage(@NlsContexts.ConfigurableName private val name: String, protected val pageId: String)
  : SearchableConfigurable, IRiderViewModelConfigurable, LoadableConfigurable {
  companion object {
    private val LOG = Logger.getInstance(SimpleOptionsPage::class.java)

    /**
     * Sets the tooltip of the whole list, not of the cell, so the list's tooltip follows whichever
     * row was rendered last.
     */
    private class ComboOptionItemToolTipRenderer(val toolTips: List<String>) : DefaultListCellRenderer() {
      override fun getListCellRendererComponent(list: JList<*>,
                                                value: Any?,
                                                index: Int,
                                                isSelected: Boolean,
                                                cellHasFocus: Boolean): Component {
        val listCellRendererComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus) as JComponent
        // Index -1 (the combo box's closed display cell), indexes past the tooltip list and null
        // values leave the tooltip unchanged; with 3 tooltips, index 3 is skipped.
        if (-1 < index && index < toolTips.size && value != null) {
          list.toolTipText = toolTips[index]
        }

        return listCellRendererComponent
      }
    }
  }

  /**
   * Pixel amount used as the top gap before a non-first header, as the left inset of radio buttons
   * (15) and as the inset of their sub-item labels (2 × 15 = 30).
   */
  private val indentSize = 15
  /**
   * True only while the first option of a fillPanelFromContent call is being converted; it is
   * reset at the start of the call and cleared after every option.
   */
  private var myFirstElement = true
  /**
   * Stays false until content arrives; then it is true if a panel was built and false if
   * extraction gave null.
   */
  private val myIsLoaded = Property(false)
  override fun isLoaded(): IPropertyView<Boolean> {
    return myIsLoaded
  }

  /**
   * One disposable per created panel; the loading panel's disposable is registered under it.
   */
  private var myUIDisposable : CheckedDisposable? = null
  /**
   * The field is not cleared here; createAndSetNewUiDisposable checks isDisposed, so a disposed
   * leftover is simply replaced.
   */
  override fun disposeUIResources() {
    val currentDisposable = myUIDisposable
    if (currentDisposable != null)
      Disposer.dispose(currentDisposable)
  }

  override val reSharperPagesId: Iterable<String>
    get() = arrayOf(pageId).asIterable()

  /**
   * The page holds no pending state; controls push changes into the model through their listeners,
   * so there is nothing to compare, apply or reset.
   */
  override fun isModified() = false

  override fun apply() {
  }

  override fun reset() {
  }

  override fun getDisplayName(): String = name

  override fun getHelpTopic(): String? = null

  /**
   * With no current host, createPanel gives null and the page has no component.
   */
  override fun createComponent(): JComponent? {
    val host = SettingsViewModelHost.currentInstance
    return createPanel(host)
  }

  private fun createPanel(host: SettingsViewModelHost?): JComponent? {
    return host?.let{ createPanelFromHost(it) }
  }

  /**
   * Recursive: a composite page extracts each sub-page, drops the ones that give null and puts
   * each of the others in a full-width row. Every binding uses the host's dialog lifetime, not the
   * UI disposable. An unknown content type is logged and gives null, which at the top level leaves
   * myIsLoaded false.
   */
  private fun extractControlsFromModel(host: SettingsViewModelHost, content: OptionsPageContentBase): JComponent? {
    return when (content) {
      is SimpleOptionsPageContent -> fillPanelFromContent(host.currentDialogLifetime, content.simpleOptions)
      is CompositeOptionsPageContent -> panel {
        content.pages.mapNotNull { extractControlsFromModel(host, it) }.forEach { panel -> row { cell(panel).align(AlignX.FILL) } }
      }
      is BeSimpleOptionsPageContent -> getView(content.automation, host.currentDialogLifetime).fillWidthButDoNotOverflow()

      else -> {
        LOG.error("Unexpected page content ${content}")
        null
      }
    }
  }

  /**
   * The parent panel is returned before any content exists; the host callback later replaces its
   * children, so callers must not expect the final controls right away.
   */
  private fun createPanelFromHost(host: SettingsViewModelHost): JComponent {
    val parentPanel = JPanel()
    parentPanel.layout = BoxLayout(parentPanel, BoxLayout.Y_AXIS)

    // The loading disposable is a child of the UI disposable, so disposing the UI also disposes
    // the loading panel if content never arrives.
    val uiDisposable = createAndSetNewUiDisposable()
    val myLoadingDisposable = Disposer.newDisposable()
    Disposer.register(uiDisposable, myLoadingDisposable)
    val myLoadingPanel = JBLoadingPanel(BorderLayout(), myLoadingDisposable)
    parentPanel.add(myLoadingPanel, BorderLayout.CENTER)
    myLoadingPanel.startLoading()

    // Until this callback runs, the loading panel stays visible.
    host.requestPage(pageId) {
      content ->
      myLoadingPanel.stopLoading()
      // The loading resources are released before the controls are built, whatever the outcome.
      Disposer.dispose(myLoadingDisposable)

      val innerPanel: JComponent? = extractControlsFromModel(host, content)
      if (innerPanel != null) {
        myIsLoaded.value = true
        // removeAll drops the loading panel; revalidate and repaint are needed because the panel
        // may already be on screen.
        parentPanel.removeAll()
        parentPanel.add(innerPanel, BorderLayout.CENTER)
        parentPanel.revalidate()
        parentPanel.repaint()
      } else {
        myIsLoaded.value = false
      }
    }
    return parentPanel
  }

  /**
   * Ensures at most one live UI disposable: a still-live previous one is reported and disposed
   * before its replacement is stored.
   */
  private fun createAndSetNewUiDisposable(): Disposable {
    val currentUIDisposable = myUIDisposable
    if (currentUIDisposable != null && !currentUIDisposable.isDisposed) {
      LOG.error("An attempt to create a new UI panel was made before disposing of the old one")
      Disposer.dispose(currentUIDisposable)
    }

    val newCheckedDisposable = Disposer.newCheckedDisposable()
    myUIDisposable = newCheckedDisposable
    return newCheckedDisposable
  }

  /**
   * An empty list gives null, so the page is reported as not loaded. A header RichTextOptionItem
   * opens a titled group, and later options are added to that group's Panel through the captured
   * reference, nested indent + 1 levels. Options before any header become plain rows with no
   * indent. Example: an option with indent 1 after a header gets 2 nested indents.
   */
  private fun fillPanelFromContent(lifetime : Lifetime, simpleOptions: List<SimpleOption>) : JComponent? {
    if (simpleOptions.isEmpty())
      return null

    myFirstElement = true

    return panel {
      var lastTitledGroup: Panel? = null

      for (simpleOption in simpleOptions) {
        if (simpleOption is RichTextOptionItem && simpleOption.isHeader) {
          group(simpleOption.text) { lastTitledGroup = this }
        } else {
          val component = convertOption(lifetime, simpleOption)
          if (component != null) {
            // Asks the DSL to leave a vertical gap both above and below the component.
            component.putClientProperty(DslComponentProperty.VERTICAL_COMPONENT_GAP, VerticalComponentGap.BOTH)

            // A convertOption result of null (unknown type or empty rich text) adds no row.
            lastTitledGroup?.indentLevel (simpleOption.indent + 1) { row { cell(component).align(AlignX.FILL) } } ?:
              row { cell(component).align(AlignX.FILL) }
          }
        }

        // Cleared for headers and skipped options as well, so only the first entry of the list
        // counts as first.
        myFirstElement = false
      }
    }
  }

  // Applies init inside `level` nested indents
  private fun Panel.indentLevel(level: Int, init: Panel.() -> Unit) {
    // Recurses once per level; for example level 2 gives indent { indent { init } }, and 0 or less
    // applies init directly.
    if (level <= 0) { this.init() } else {
      indent {
        indentLevel(level - 1, init)
      }
    }
  }

  /**
   * Also called recursively for each side of a TwoSidedOptionItem; unknown option types are logged
   * and give null.
   */
  private fun convertOption(lifetime: Lifetime, simpleOption: SimpleOption): JComponent? {
    return when(simpleOption) {
      is BoolOptionItem -> convert(lifetime, simpleOption)
      is IntOptionItem -> convert(lifetime, simpleOption)
      is StringOptionItem -> convert(lifetime, simpleOption)
      is RichTextOptionItem -> convert(lifetime, simpleOption)
      is ComboOptionItem -> convert(lifetime, simpleOption)
      is PathChooserOptionItem -> convert(lifetime, simpleOption)
      is RadioButtonOptionItem -> convert(lifetime, simpleOption)
      is StringSetOptionItem -> convert(lifetime, simpleOption)
      is TwoSidedOptionItem -> convert(lifetime, simpleOption)
      is FileAndFolderSetOptionItem -> convert(lifetime, simpleOption)
      is AutomationOptionItem -> convert(lifetime, simpleOption)
      else -> {
        LOG.error("Unknown simple option $simpleOption")
        null
      }
    }
  }

  /**
   * The view comes from the ViewRegistry and lives for the given lifetime; unlike the other
   * converters, setBasicProperties is not called, so enabled and visible are not bound here.
   */
  private fun convert(lifetime: Lifetime, simpleOption: AutomationOptionItem): JComponent {
    val project = SettingsViewModelHost.currentInstance?.project ?: ProjectManager.getInstance().defaultProject
    val view = ViewRegistry.getInstance().getView(simpleOption.automation, lifetime)
    return view
  }

  /**
   * The checkbox follows isChecked from the model, and every item event writes the new selected
   * state back.
   */
  private fun convert(lifetime: Lifetime, simpleOption: BoolOptionItem) : JComponent {
    val view = JCheckBox(simpleOption.text)
    view.toolTipText = simpleOption.toolTip

    // selection from model to UI
    simpleOption.isChecked.advise(lifetime) { view.isSelected = it }
    // selection from UI to model
    view.addItemListener { event ->
      val isSelected : Boolean = event.stateChange == ItemEvent.SELECTED
      simpleOption.isChecked.set(isSelected)
    }
    setBasicProperties(lifetime, simpleOption, view, simpleOption.indent)
    return view
  }

  /**
   * valueOrThrow fails if the value is unset. The stored value is clamped into [minValue,
   * maxValue] because SpinnerNumberModel rejects an initial value outside its bounds. Example: min
   * 1, max 10, stored 25 gives a spinner showing 10 and a warning label that shows 25.
   */
  private fun convert(lifetime: Lifetime, simpleOption: IntOptionItem) : JComponent{
    val labelPre = JLabel(simpleOption.prefixCaption + " ")
    val labelPost = JLabel(" " + simpleOption.postfixCaption)

    val originalValue = (simpleOption.value.valueOrThrow as Number).toInt()
    val clampedValue = clamp(simpleOption, originalValue)
    // The message stays empty while the stored value is in range, so the warning label is added
    // only for out-of-range values.
    val message = if (clampedValue == originalValue) "" else RiderSettingsBundle.message(
      "SimpleOptionsPage.warning.message.original.value.in.settings.0", originalValue)

    val model = SpinnerNumberModel(clampedValue, simpleOption.minValue, simpleOption.maxValue, simpleOption.step)
    val integerSpinner = JSpinner(model)
    integerSpinner.maximumSize = JBUI.size(80, 80)

    val panel = JPanel()
    panel.layout = FlowLayout(FlowLayout.LEFT)
    panel.border = JBEmptyBorder(0)
    panel.add(labelPre)
    panel.add(integerSpinner.withSensibleMaxAndPreferredSizes())
    panel.add(labelPost.withSensibleMaxAndPreferredSizes())
    if (!message.isBlank()) {
      val warningLabel = JLabel(message)
      warningLabel.foreground = JBUI.CurrentTheme.Focus.warningColor(true)
      warningLabel.toolTipText =
        RiderSettingsBundle.message("SimpleOptionsPage.tooltip.text.invalid.value.warning",
                                    simpleOption.prefixCaption, originalValue, simpleOption.minValue, simpleOption.maxValue)
      panel.add(warningLabel)
    }

    val view = panel.withSensibleMaxAndPreferredSizes()
    // from model to UI
    simpleOption.value.advise(lifetime) { v -> model.value = clamp(simpleOption, v) }

    // from UI to model
    integerSpinner.addChangeListener { simpleOption.value.set(model.number.toInt()) }

    // setBasicProperties only binds enabled and visible, so these calls make the whole row and
    // each of its parts follow the option's flags.
    setBasicProperties(lifetime, simpleOption, view, simpleOption.indent)
    setBasicProperties(lifetime, simpleOption, labelPre, 0)
    setBasicProperties(lifetime, simpleOption, integerSpinner, 0, setBorder = false)
    setBasicProperties(lifetime, simpleOption, labelPost, 0)

    labelPre.toolTipText = simpleOption.toolTip
    integerSpinner.toolTipText = simpleOption.toolTip
    labelPost.toolTipText = simpleOption.toolTip

    return view
  }

  private fun convert(lifetime: Lifetime, simpleOption: StringOptionItem) : JComponent {
    val labelPre = JLabel(simpleOption.text + " ")
    // An unset value starts the field empty.
    val myTextField = JTextField(simpleOption.value.valueOrDefault(""))

    val panel = JPanel()
    panel.layout = BorderLayout()
    panel.border = JBEmptyBorder(0)
    panel.add(labelPre, BorderLayout.WEST)
    panel.add(myTextField, BorderLayout.CENTER)

    val view : JComponent = panel.fillWidthButDoNotOverflow()

    // The text is written only when it differs, so the field is not rewritten with the text it
    // already holds.
    simpleOption.value.advise(lifetime) { v -> if (myTextField.text != v) myTextField.text = v }
    // The document listener is built from the option and the field; edits are handled there.
    myTextField.document.addDocumentListener(SimpleOptionsPageConvertClosure6(simpleOption, myTextField))

    setBasicProperties(lifetime, simpleOption, view, simpleOption.indent)
    setBasicProperties(lifetime, simpleOption, labelPre, 0)
    // Because the target is a JTextField, the enabled flag becomes isEditable for it.
    setBasicProperties(lifetime, simpleOption, myTextField, 0, setBorder = false)

    labelPre.toolTipText = simpleOption.toolTip
    myTextField.toolTipText = simpleOption.toolTip

    return view
  }

  /**
   * fillPanelFromContent handles headers itself, so this header branch runs only when a header
   * reaches convertOption some other way, such as one side of a TwoSidedOptionItem.
   */
  private fun convert(lifetime: Lifetime, simpleOption: RichTextOptionItem): JComponent? {
    if (simpleOption.isHeader) {
      val separator = TitledSeparator(simpleOption.text)
      val firstElementTopGap = if (myFirstElement) 0 else indentSize
      setBasicProperties(lifetime, simpleOption, separator, simpleOption.indent, firstElementTopGap)
      val minSize = separator.minimumSize
      val maxSize = separator.maximumSize
      // Pinning the maximum height to the minimum height keeps the separator from stretching
      // vertically in box layouts.
      separator.maximumSize = Dimension(maxSize.width, minSize.height)
      return separator
    }

    // Non-header text that is empty gives no component, so no row is added.
    if (simpleOption.text.isEmpty())
      return null

    // The HTML wrapping lets the label render markup in the text and wrap it to the available
    // width.
    val labelItem = JLabel("<html>${simpleOption.text}</html>")
    labelItem.toolTipText = simpleOption.text

    val view : JComponent = labelItem.fillWidthButDoNotOverflow()

    setBasicProperties(lifetime, simpleOption, labelItem, 0)
    setBasicProperties(lifetime, simpleOption, view, simpleOption.indent)

    return view
  }

  /**
   * valueOrThrow fails if the possible values or the current value is unset. The suffix becomes a
   * link that opens suffixUrl in the browser when the URL is non-blank, and a plain label
   * otherwise. JComboBox sends a DESELECTED event and then a SELECTED event on a change, and both
   * write to the model, so the last write is the newly selected item.
   */
  private fun convert(lifetime: Lifetime, simpleOption: ComboOptionItem): JComponent {
    val labelPre = JLabel(simpleOption.prefix + " ")
    val labelPost = simpleOption.suffixUrl?.let { if (it.isNotBlank()) ActionLink(simpleOption.suffix) { BrowserUtil.browse(simpleOption.suffixUrl!!) } else null } ?: JLabel(" " + simpleOption.suffix)
    val possibleValues = simpleOption.possibleValues.valueOrThrow
    val comboModel = DefaultComboBoxModel(possibleValues.toTypedArray())
    val comboItem = ComboBox(comboModel)
    comboItem.selectedItem = simpleOption.value.valueOrThrow
    comboItem.addItemListener { v -> simpleOption.value.set(v.item.toString()) }

    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.X_AXIS)
    panel.add(labelPre)
    panel.add(comboItem.withSensibleMaxAndPreferredSizes())
    panel.add(labelPost)

    // Caps the combo box at 500 scaled pixels wide while leaving its height unbounded.
    comboItem.maximumSize = Dimension(JBUI.scale(500), 9999999)

    setBasicProperties(lifetime, simpleOption, panel, simpleOption.indent)
    setBasicProperties(lifetime, simpleOption, labelPre, 0)
    setBasicProperties(lifetime, simpleOption, comboItem, 0, setBorder = false)
    setBasicProperties(lifetime, simpleOption, labelPost, 0)

    // Rebuilds the model when the list changes. removeAllElements clears the selection and the
    // first addElement selects item 0, so only indexes above 0 need explicit selection. Example:
    // selected B, new list [C, B] selects B at index 1. If the old item is gone, the first value
    // starting with fallbackPrefix is chosen; with no match, the lookup of "" gives -1 and item 0
    // stays selected. These changes also reach the model through the item listener.
    simpleOption.possibleValues.change.advise(lifetime) {
      val current = comboItem.selectedItem
      comboModel.removeAllElements()
      for (v in it)
        comboModel.addElement(v)

      if (current != null) {
        val newIndex = comboModel.getIndexOf(current)
        if (newIndex > 0) {
          comboItem.selectedIndex = newIndex
        } else {
          val fallback = it.filter { it.startsWith(simpleOption.fallbackPrefix) }
          val fallbackValue = fallback.firstOrNull() ?: ""
          val fallbackIndex = comboModel.getIndexOf(fallbackValue)
          if (fallbackIndex > 0) {
            comboItem.selectedIndex = fallbackIndex
          }
        }
      }
    }

    // Tooltips are set only when the option provides one.
    simpleOption.tooltip?.let {
      labelPre.toolTipText = it
      comboItem.toolTipText = it
      labelPost.toolTipText = it
    }

    return panel
  }

  private fun convert(lifetime: Lifetime, simpleOption: PathChooserOptionItem): JComponent {
    val components = ArrayList<JComponent>()

    val labelWithText = JTextField()
    // True only while a model path is being written into the field; it is handed to the document
    // listener together with the option and the field.
    val pathCameFromServer = AtomicReference<Boolean?>(false)
    simpleOption.path.advise(lifetime) { v ->
      pathCameFromServer.set(true)
      if (labelWithText.text != v) labelWithText.text = v
      pathCameFromServer.set(false)
    }
    // An invalid path turns the text pink.
    simpleOption.valid.advise(lifetime) { v -> labelWithText.foreground = if (v) UIUtil.getLabelTextForeground() else Color.PINK }
    simpleOption.toolTip.advise(lifetime) { tt -> labelWithText.toolTipText = tt }

    labelWithText.document.addDocumentListener(SimpleOptionsPageConvertClosure12(pathCameFromServer, simpleOption, labelWithText))
    val minSize = labelWithText.minimumSize
    val maxSize = labelWithText.maximumSize
    // The buttons are square at the field's minimum height, and the field's maximum height is
    // pinned to that height so the row lines up.
    val buttonSize = minSize.height
    labelWithText.maximumSize = Dimension(maxSize.width, minSize.height)
    setBasicProperties(lifetime, simpleOption, labelWithText, 0)
    components.add(labelWithText)

    val findButton = FixedSizeButton(buttonSize)
    // The icon is reassigned on every enabled change, whatever the new value.
    simpleOption.enabled.advise(lifetime) { findButton.icon = AllIcons.Actions.Find }
    findButton.toolTipText = RiderSettingsBundle.message("SimpleOptionsPage.tooltip.text.browse")
    // Opens a single-file chooser (no jars) or a single-folder chooser, depending on pathType. The
    // chosen path is normalized through File and fired on setNewPath instead of being written into
    // the field; the field changes only when the model's path comes back. Any count other than 0
    // or 1 does nothing.
    findButton.addActionListener {

      val descriptor = if (simpleOption.pathType == PathChooserType.File) FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor() else FileChooserDescriptorFactory.createSingleFolderDescriptor()

      val dialog = FileChooserFactory.getInstance().createFileChooser(descriptor, null, null)
      val files = dialog.choose(null)
      when (files.size) {
        0 -> LOG.trace("nothing selected")
        1 -> {
          val canonicalPath = files[0].canonicalPath
          if (canonicalPath != null) {
            simpleOption.setNewPath.fire(File(canonicalPath).path)
          } else {
            LOG.trace("canonicalPath is null")
          }
        }
      }
    }
    components.add(findButton)

    // The reset button exists only when canReset is true; clicking it fires the reset signal.
    if (simpleOption.canReset) {
      val refreshButton = FixedSizeButton(buttonSize)
      simpleOption.enabled.advise(lifetime) { refreshButton.icon = AllIcons.Actions.Rollback }
      refreshButton.toolTipText = RiderSettingsBundle.message("SimpleOptionsPage.tooltip.text.reset")
      refreshButton.addActionListener { simpleOption.reset.fire() }

      bindEnabledAndVisibleProperty(lifetime, simpleOption, refreshButton)
      components.add(refreshButton)
    }

    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.X_AXIS)
    for (component in components) {
      panel.add(component)
    }

    val view : JComponent = panel.fillWidthButDoNotOverflow()

    // The find button and the whole row get their own enabled and visible bindings; the text field
    // was bound earlier.
    bindEnabledAndVisibleProperty(lifetime, simpleOption, findButton)
    setBasicProperties(lifetime, simpleOption, view, simpleOption.indent)
    return view
  }

  private fun convert(lifetime: Lifetime, simpleOption: StringSetOptionItem): JComponent {
    return RiderSimpleStringListControl(lifetime, simpleOption)
  }

  /**
   * Both halves share one grid row with equal widths and an 8-pixel scaled gap between them. The
   * small minimum size lets the row shrink.
   */
  private fun convert(lifetime: Lifetime, simpleOption: TwoSidedOptionItem): JComponent {
    val layout = GridLayout(1, 2, JBUI.scale(8), 0)
    val panel = SimpleOptionsPageConvertPanelClosure(layout)
    panel.add(convertOption(lifetime, simpleOption.leftItem))
    panel.add(convertOption(lifetime, simpleOption.rightItem))
    panel.minimumSize = JBUI.size(10, 10)
    return panel
  }

  private fun convert(lifetime: Lifetime, simpleOption: FileAndFolderSetOptionItem): JComponent {
    return RiderSimpleFileListControl(lifetime, simpleOption, SettingsViewModelHost.currentInstance?.project)
  }

  /**
   * The heading is either a checkbox, when isCheckBoxVisible is true, or a label with an optional
   * context-help icon. The checkbox state is read from the model once and then only written back
   * on UI changes.
   */
  private fun convert(lifetime: Lifetime, simpleOption: RadioButtonOptionItem): JComponent {
    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.PAGE_AXIS)
    val checkBox =
      if (simpleOption.isCheckBoxVisible.hasTrueValue) {
        val localCheckBox = JCheckBox(simpleOption.labelText, simpleOption.isChecked.hasTrueValue)
        localCheckBox.addChangeListener {
          simpleOption.isChecked.set(localCheckBox.isSelected)
        }
        localCheckBox.border = JBUI.Borders.empty()
        localCheckBox
      } else {
        if (simpleOption.labelHelp.isNotBlank())
          JPanel(FlowLayout(FlowLayout.LEFT)).also {
            it.add(JLabel(simpleOption.labelText))
            it.add(ContextHelpLabel.create(simpleOption.labelHelp))
          }
        else
          JLabel(simpleOption.labelText)
      }.also {
      it.setAlignmentX(Component.LEFT_ALIGNMENT)
      panel.add(it)
    }


    // The ButtonGroup keeps the radio buttons mutually exclusive.
    val group = ButtonGroup()
    for (btn in simpleOption.buttons) {
      val radioButton = JRadioButton(btn.label, btn.isChecked.hasTrueValue)
      group.add(radioButton)


      btn.isEnabled.advise(lifetime) { radioButton.isEnabled = it }
      // Selection goes from the model to the button; the change listener sends isSelected back,
      // and it also fires on rollover or press, writing the current state again.
      btn.isChecked.bind(lifetime, { radioButton.setSelected(it) }, { action -> radioButton.addChangeListener { action(radioButton.isSelected) } })
      radioButton.setAlignmentX(Component.LEFT_ALIGNMENT)
      JPanel().let {
        it.layout = BoxLayout(it, BoxLayout.PAGE_AXIS)
        it.add(radioButton)
        it.setBorder(IdeBorderFactory.createEmptyBorder(JBUI.insetsLeft(indentSize)))
        panel.add(it)
      }

      // Sub-item labels are indented twice as far as their button and follow its enabled flag.
      for (item in btn.subItems) {
        val itemLabel = JLabel(item)
        btn.isEnabled.advise(lifetime) { itemLabel.isEnabled = it }
        itemLabel.setAlignmentX(Component.LEFT_ALIGNMENT)
        itemLabel.setBorder(IdeBorderFactory.createEmptyBorder(JBUI.insetsLeft(2 * indentSize)))
        panel.add(itemLabel)
      }
    }

    setBasicProperties(lifetime, simpleOption, panel, simpleOption.indent)
    return panel
  }

  /**
   * Only the enabled and visible bindings are applied; the body does not read indent,
   * additionalTopBorder or setBorder.
   */
  private fun setBasicProperties(lifetime : Lifetime, source: SimpleOption, target: JComponent, indent: Int, additionalTopBorder: Int = 0, setBorder: Boolean = true) {

    bindEnabledAndVisibleProperty(lifetime, source, target)

  }

  private fun bindEnabledAndVisibleProperty(lifetime: Lifetime, source: SimpleOption, target: JComponent) {
    // enabled is mapped to editable for text fields
    source.enabled.advise(lifetime) {
      // Text fields become read-only instead of disabled when the option is disabled.
      if (target is JTextField) target.isEditable = it else target.isEnabled = it
    }
    source.visible.advise(lifetime) { target.isVisible = it }
  }

  /**
   * Example with min 1 and max 10: 0 gives 1, 25 gives 10 and 5 stays 5; if minValue were above
   * maxValue, the result would be maxValue.
   */
  private fun clamp(option: IntOptionItem, x: Int): Int = min(max(x, option.minValue), option.maxValue)
}
