/*
 * Builds preconfigured Swing and IntelliJ platform UI components: text-rendered lists and combos,
 * label-style and HTML text panes, hyperlinks, plain and icon buttons, action buttons and
 * consoles. Every factory sits in a stateless companion object and returns a new component
 * configured inside apply. The action-button factories first wrap a click lambda or a reactive
 * boolean property in an AnAction, then pass that action and its template presentation to
 * RdActionButton. The console factory ties disposal of the console it creates to a Lifetime.
 */
package com.jetbrains.rider.ui.components

import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.util.NlsActions
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.SystemInfo
import com.intellij.ui.BrowserHyperlinkListener
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.components.JBList
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rider.ui.components.actions.RdToggleAction
import java.awt.event.ActionListener
import java.awt.event.MouseAdapter
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextPane
import javax.swing.SwingConstants
import javax.swing.text.html.HTMLEditorKit
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

class ComponentFactories {
  companion object {
    private const val INSET = 5
    /**
     * INSET is scaled once, when the companion is first used, so later changes to the UI scale do
     * not update it.
     */
    val SCALED_INSET = JBUI.scale(INSET)
    val SCALED_BUTTONS_GAP = JBUI.scale(2)

    /**
     * Each item is drawn as the string that valuePrinter returns for it.
     */
    fun <T> simpleList(valuePrinter: (T) -> String): JBList<T> = JBList<T>().apply {
      cellRenderer = SimpleListRenderer(valuePrinter)
    }

    /**
     * The list must not be empty, because list[0] is the initial selection and an empty list
     * throws IndexOutOfBoundsException. The model holds a copy, so later changes to the caller's
     * list do not reach the combo.
     */
    fun <T> simpleCombo(list: List<T>, valuePrinter: (T) -> String): ComboBox<T> = ComboBox<T>(CollectionComboBoxModel(list.toMutableList(), list[0])).apply {
      renderer = SimpleListRenderer(valuePrinter)
    }

    fun simpleList() = simpleList<String> { it }

    /**
     * This builds on multiLineLabelPane, switches the pane to HTML and opens clicked links in the
     * browser. HONOR_DISPLAY_PROPERTIES makes the pane use the component font.
     */
    fun htmlMultiLineLabelPane(@Nls text: String = ""): JTextPane = multiLineLabelPane(text).apply {
      contentType = "text/html"
      addHyperlinkListener(BrowserHyperlinkListener.INSTANCE)
      putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true)

      val editorKit = HTMLEditorKit()
      val styleSheet = editorKit.styleSheet
      // The body font is the label font set by multiLineLabelPane, so HTML text matches the
      // surrounding labels.
      styleSheet.addRule("body { font-family: ${font.family}; }")
      styleSheet.addRule("p { margin: 4 0 4 0; }")
      // The style rules are added before the kit is installed, so they apply to text parsed from
      // then on; the text is set again after the kit is installed so it is parsed under the new kit.
      this.setEditorKit(editorKit)
      this.text = text
    }

    /**
     * This is a read-only, borderless text pane styled as a label. A null background lets the
     * parent's background show through.
     */
    fun multiLineLabelPane(@Nls text: String = ""): JTextPane = JTextPane().apply {
      isEditable = false
      background = null
      border = JBUI.Borders.empty()
      font = JBUI.Fonts.label()
      this.text = text
      // Clearing minimumSize lets the minimum fall back to the size the component computes.
      minimumSize = null
    }

    /**
     * This is a bold label with 10 px of padding above and 6 px below, scaled by JBUI.
     */
    fun titleLabel(@Nls(capitalization = Nls.Capitalization.Title) text: String? = null) = JLabel(text).apply {
      font = JBUI.Fonts.label().asBold()
      border = JBUI.Borders.empty(10, 0, 6, 0)
    }

    fun titleMenuLabel(labels: Array<String>? = null) = NestTitle().apply {
      // The labels are set only when an array is given, so with null the title keeps its initial
      // state.
      if (labels != null)
        setLabels(labels)
      border = JBUI.Borders.empty(10, 0, 6, 0)
    }

    fun hyperlinkLabel(@NlsContexts.LinkLabel text: String, target: String) = HyperlinkLabel(text).apply {
      this.setHyperlinkTarget(target)
    }

    /**
     * onClick runs for every hyperlink event the label fires, and the event itself is ignored.
     */
    fun hyperlinkLabel(@NlsContexts.LinkLabel text: String, onClick: () -> Unit) = HyperlinkLabel(text).apply {
      addHyperlinkListener { onClick() }
    }

    @Deprecated("", ReplaceWith("ComponentFactories.button(text: String, onClick: () -> Unit)"))
    @ApiStatus.ScheduledForRemoval
    fun button(@NlsContexts.Button text: String, actionListener: ActionListener): JButton = JButton(text).apply {
      addActionListener(actionListener)
    }

    fun button(@NlsContexts.Button text: String, onClick: () -> Unit) = JButton(text).apply {
      addActionListener { onClick() }
    }

    /**
     * The check box shows icon1 when unselected and icon2 when selected. onClick receives
     * isSelected as read after the click has toggled it.
     */
    fun checkBoxButton(icon1: Icon, icon2: Icon, onClick: (Boolean) -> Unit): JComponent = JCheckBox().apply {
      this.icon = icon1
      this.selectedIcon = icon2
      addActionListener { onClick(isSelected) }
    }

    /**
     * A right-aligned label acts as a button: it gets a greyed disabled icon derived from icon,
     * and clicks reach onClick through the adapter below.
     */
    fun iconButton(icon: Icon, onClick: () -> Unit): JComponent = JLabel(null, icon, SwingConstants.RIGHT).apply {
      disabledIcon = IconLoader.getDisabledIcon(icon)
      this.addMouseListener(prepareMouseAdapter(onClick))
    }


    /**
     * This is the same click adapter that iconButton attaches, and it can be reused on other
     * components.
     */
    fun prepareMouseAdapter(onClick: () -> Unit): MouseAdapter =
      ComponentFactoriesCompanionPrepareMouseAdapterClosure(onClick)

    fun actionButton(@NlsActions.ActionText text: String, onClick: () -> Unit) = actionButton(text, null, onClick)

    /**
     * The text becomes the action text. Every RdActionButton built here uses the place "unknown"
     * and the toolbar's default minimum button size.
     */
    fun actionButton(@NlsActions.ActionText text: String, icon: Icon? = null, onClick: () -> Unit): RdActionButton =
      getAnAction(text, icon, onClick).let {
        RdActionButton(it, it.templatePresentation, "unknown", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE)
      }

    fun toggleActionButton(@NlsActions.ActionText text: String, @NlsActions.ActionText textToggled: String, selected: IProperty<Boolean>, lifetime: Lifetime, icon: Icon? = null): RdActionButton {
      // The button's toggled state comes from selected, tied to lifetime, and the two texts are
      // passed to the action. Unlike toggleActionIconButton, this call passes a trailing true.
      val toggleAction = RdToggleAction(selected, lifetime, text, textToggled, icon, true)
      return toggleAction.let {
        RdActionButton(it, it.templatePresentation, "unknown", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE)
      }
    }

    fun actionIconButton(action: AnAction): RdActionButton {
      return RdActionButton(action, action.templatePresentation, "unknown", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE)
    }

    fun actionIconButton(icon: Icon, onClick: () -> Unit) = actionIconButton(icon, null, onClick)

    fun actionIconButton(icon: Icon, @NlsActions.ActionText toolTip: String? = null, onClick: () -> Unit): RdActionButton =
      getAnAction(toolTip, icon, onClick).let {
        RdActionButton(it, it.templatePresentation, "unknown", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE)
      }

    fun toggleActionIconButton(icon: Icon, selected: IProperty<Boolean>, lifetime: Lifetime, @NlsActions.ActionText toolTip : String? = null, @NlsActions.ActionText toolTipToggled : String? = null): RdActionButton {
      val action = RdToggleAction(selected, lifetime, toolTip, toolTipToggled, icon)
      return RdActionButton(action, action.templatePresentation, "unknown", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE)
    }

    /**
     * This overload passes textInToolbar = false.
     */
    fun getAnAction(@NlsActions.ActionText text: String?,
                    icon: Icon?,
                    onClick: () -> Unit): AnAction {
      return getAnAction(text, icon, false, onClick)
    }

    fun getAnAction(@NlsActions.ActionText text: String?,
                    icon: Icon?,
                    textInToolbar: Boolean,
                    onClick: () -> Unit): AnAction =
      ComponentFactoriesCompanionGetAnActionClosure(icon, text, onClick, textInToolbar)

    // On macOS the main action is placed after the other actions.
    fun fillActionPane(pane: JPanel, mainAction: JComponent, actions: Array<JComponent>) {
      if (SystemInfo.isMac) {
        fillPane(pane, actions)
        pane.add(mainAction)
      }
      else {
        pane.add(mainAction)
        fillPane(pane, actions)
      }
    }

    /**
     * Components are added in array order after whatever the pane already holds.
     */
    private fun fillPane(pane: JPanel, components: Array<JComponent>) {
      components.forEach { pane.add(it) }
    }

    fun getConsoleView(project: Project, lifetime: Lifetime): ConsoleViewImpl {
      // The console gets the project's stack-trace analysis filters. The cast below assumes the
      // builder produces a ConsoleViewImpl and throws ClassCastException otherwise.
      val console = TextConsoleBuilderFactory.getInstance().createBuilder(project)
        .filters(AnalyzeStacktraceUtil.EP_NAME.getExtensions(project))
        .console

      val consoleView = console as ConsoleViewImpl
      initConsole(consoleView, lifetime)

      return consoleView
    }

    private fun initConsole(consoleView: ConsoleViewImpl, lifetime: Lifetime) {
      // The opening block runs when the bracket is set up: it allows heavy filters, then requests
      // the console's component. The closing block disposes the console when the lifetime
      // terminates, so callers must not dispose it themselves.
      lifetime.bracket({
                         consoleView.allowHeavyFilters()
                         consoleView.component
                       }, {
                         consoleView.dispose()
                       })
    }
  }
}
