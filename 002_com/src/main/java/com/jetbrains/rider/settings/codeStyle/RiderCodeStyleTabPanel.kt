/*
 * Holds a code-style settings tab that shows a loading spinner until one of three kinds of content
 * arrives: a code-style options tree with a preview, a naming-rules editor, or a ready-made
 * component. Each setContent call builds its view under a fresh nested lifetime and ends the
 * previous view's lifetime, so the reactive subscriptions of the old view stop before the new view
 * is swapped into the root panel. The tree table of the current view is remembered, so the last
 * search string can be run again against each new view. The apply, reset and isModified overrides
 * do nothing, so this panel never reports changes to the CodeStyleSettings it was given.
 */
package com.jetbrains.rider.settings.codeStyle

import com.intellij.application.options.CodeStyleAbstractPanel
import com.intellij.lang.Language
import com.intellij.openapi.editor.HighlighterColors
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.ex.util.EmptyEditorHighlighter
import com.intellij.openapi.editor.highlighter.EditorHighlighter
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.ui.GuiUtils
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rider.model.CodeStylePageContent
import com.jetbrains.rider.model.NamingPageContentBase
import com.jetbrains.rider.settings.RiderSettingsBundle
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.settings.naming.NamingChangeTracker
import com.jetbrains.rider.settings.naming.NamingPageProvider
import com.jetbrains.rider.settings.naming.NamingPolicyEditor
import com.jetbrains.rider.settings.naming.ViewRefresher
import com.jetbrains.rider.settings.naming.buildNamingRuleItemsTree
import com.jetbrains.rider.settings.tree.CodeStyleTreeFactory
import com.jetbrains.rider.settings.tree.CodeStyleTreeTable
import com.jetbrains.rider.settings.tree.renderers.Common
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridLayout
import java.util.HashSet
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JSplitPane
import javax.swing.event.HyperlinkListener
import net.miginfocom.swing.MigLayout

/**
 * The lifetime passed in is the parent of every view lifetime, so ending it also ends whichever
 * view is current.
 */
internal class RiderCodeStyleTabPanel(private val language: Language?, private val fileType: FileType, @NlsContexts.TabTitle val title: String, val lifetime: Lifetime, settings: CodeStyleSettings) : CodeStyleAbstractPanel(settings) {

  /**
   * Empty by default; processListOptions returns a copy of this list as the tab's searchable
   * option names.
   */
  var searchableKeywords: List<String> = listOf()
  private val myPanel = RiderCodeStyleTabPanelMyPanelClosure()
  private var myTreeTable: CodeStyleTreeTable? = null
  /**
   * The last value passed to highlightOptions, or null before any search; addViewToPanel uses it
   * to run the search again after a swap.
   */
  private var searchString: String? = null
  /**
   * Lifetime of the view currently shown; createViewLifetime replaces it.
   */
  private var _viewLifetime: LifetimeDefinition? = null

  init {
    // Under GridLayout(0, 1) the single child fills the panel, and the BorderLayout constraints
    // passed to add have no effect.
    myPanel.layout = GridLayout(0, 1)
    myPanel.border = JBUI.Borders.empty()
    val myLoadingPanel = JBLoadingPanel(BorderLayout(), this)
    // The spinner stays until the first setContent call removes it in addViewToPanel.
    myLoadingPanel.startLoading()
    myPanel.add(myLoadingPanel, BorderLayout.CENTER)
  }

  fun setContent(codeStylePageContent: CodeStylePageContent) {
    val view: JComponent = createView(codeStylePageContent)
    addViewToPanel(view)
  }

  fun setContent(content: NamingPageContentBase) {
    val view = createView(content)
    addViewToPanel(view)
  }

  fun setContent(content: JComponent) {
    addViewToPanel(content)
  }

  override fun getTabTitle(): String = title

  override fun getRightMargin() = 0

  /**
   * The scheme argument is not used; every token gets the editor scheme's plain TEXT attributes,
   * so no syntax colouring is applied.
   */
  override fun createHighlighter(scheme: EditorColorsScheme): EditorHighlighter =
      EmptyEditorHighlighter(editor.colorsScheme.getAttributes(HighlighterColors.TEXT))

  override fun getFileType(): FileType = fileType

  /**
   * A fixed string; the preview the user sees is built by PreviewFactory in createView instead.
   */
  override fun getPreviewText() = "preview text"

  override fun apply(settings: CodeStyleSettings) {}

  override fun isModified(settings: CodeStyleSettings?) = false

  override fun getPanel(): JComponent {
    return myPanel
  }

  override fun resetImpl(settings: CodeStyleSettings) {}

  /**
   * The old view lifetime is terminated before the new one is created, so callbacks from a
   * replaced view cannot update its orphaned components.
   */
  private fun createViewLifetime(): LifetimeDefinition {
    _viewLifetime?.terminate()
    _viewLifetime = lifetime.createNested()
    return _viewLifetime!!
  }

  private fun createView(content: CodeStylePageContent): JComponent {
    val viewLifetime = createViewLifetime()

    val treeFactory = CodeStyleTreeFactory(this)
    val treeTable = treeFactory.createTree(content, viewLifetime)
    myTreeTable = treeTable
    // With a null header the tree table shows no column titles.
    treeTable.tableHeader = null

    val scrollPanel = JBScrollPane(treeTable)
    // The minimum size is scaled for HiDPI, so the splitter cannot shrink the tree below 10 by 100
    // scaled pixels.
    scrollPanel.minimumSize = Dimension(JBUIScale.scale(10), JBUIScale.scale(100))
    scrollPanel.border = IdeBorderFactory.createBorder()

    val preview = PreviewFactory.build(viewLifetime, language, content.preview)

    val splitPanel = JSplitPane(JSplitPane.VERTICAL_SPLIT)
    splitPanel.border = JBUI.Borders.empty()
    splitPanel.topComponent = scrollPanel
    splitPanel.bottomComponent = preview
    // Extra height is shared two thirds to the tree and one third to the preview; for example, 300
    // extra pixels give the tree about 198 and the preview about 102.
    splitPanel.resizeWeight = 0.66

    val panel = JPanel()
    panel.layout = GridLayout(0, 1)
    panel.border = JBUI.Borders.empty()
    panel.add(splitPanel)

    // This is called after the split pane is added to panel, because the replacement splitter
    // takes its place in that parent.
    GuiUtils.replaceJSplitPaneWithIDEASplitter(splitPanel)

    val highlightedBackgroundColor = Common.Resources.highlightedBackgroundColor

    val editorConfigNotificationPanel = HyperlinkLabel("", highlightedBackgroundColor)
    editorConfigNotificationPanel.isOpaque = true
    val editorConfigEditPanel = HyperlinkLabel("", highlightedBackgroundColor)
    editorConfigEditPanel.isOpaque = true

    val panelWithEditorConfigNotification = JPanel()
    panelWithEditorConfigNotification.border = JBUI.Borders.empty()
    // The "push" gap keeps the message on the left and moves the edit link to the right edge.
    panelWithEditorConfigNotification.layout = MigLayout("insets 3 5 3 5", "[]push[]")

    panelWithEditorConfigNotification.background = highlightedBackgroundColor
    panelWithEditorConfigNotification.isOpaque = true

    panelWithEditorConfigNotification.add(editorConfigNotificationPanel)
    panelWithEditorConfigNotification.add(editorConfigEditPanel)

    // The callback runs again for each new notification. The hyperlink listeners added for the
    // previous value are removed first, so each label holds at most one listener at a time.
    var helpLinkListener: HyperlinkListener? = null
    var editLinkListener: HyperlinkListener? = null
    content.editorConfigNotification.advise(viewLifetime) { notification ->
      helpLinkListener?.let { editorConfigNotificationPanel.removeHyperlinkListener(it) }
      editLinkListener?.let { editorConfigEditPanel.removeHyperlinkListener(it) }
      helpLinkListener = null
      editLinkListener = null
      if (notification != null) {
        editorConfigNotificationPanel.setHtmlText(notification.message)
        editorConfigNotificationPanel.background = highlightedBackgroundColor
        panelWithEditorConfigNotification.isVisible = true
        val helpListener = HyperlinkListener { notification.navigateToHelp.fire() }
        editorConfigNotificationPanel.addHyperlinkListener(helpListener)
        helpLinkListener = helpListener

        if (notification.shouldShowEditorConfigEditLink) {
          editorConfigEditPanel.setHtmlText(getLinkHtml(RiderSettingsBundle.message("link.label.edit")))
          editorConfigEditPanel.background = highlightedBackgroundColor
          val editListener = HyperlinkListener {
            notification.editEditorConfig.fire()
            // After asking for the file to be edited, the current settings host, if one exists, is
            // cancelled.
            SettingsViewModelHost.currentInstance?.cancel()
          }
          editorConfigEditPanel.addHyperlinkListener(editListener)
          editLinkListener = editListener
        } else {
          editorConfigEditPanel.setHtmlText("")
        }
      } else {
        // Clearing the text and hiding the strip means a null notification leaves no leftover
        // message or space.
        editorConfigNotificationPanel.setHtmlText("")
        panelWithEditorConfigNotification.isVisible = false
      }
    }


    // Theme colours are looked up by name and fall back to the given defaults when the theme does
    // not define them.
    val tipsFgColor = JBColor.namedColor("Notification.ToolWindow.informativeForeground", UIUtil.getToolTipForeground())
    val tipsBgColor = JBColor.namedColor("Notification.ToolWindow.informativeBackground", JBColor(0xBAEEBA, 0x33412E))
    val tipLabel = JBLabel("")
    tipLabel.background = tipsBgColor
    tipLabel.isOpaque = true
    tipLabel.foreground = tipsFgColor
    val learnMoreLink = HyperlinkLabel("", tipsBgColor)
    learnMoreLink.isOpaque = true
    val closeTipsLink = HyperlinkLabel("", tipsBgColor)
    closeTipsLink.isOpaque = true

    val panelWithTips = JPanel()
    panelWithTips.border = JBUI.Borders.empty()
    // The tip text takes the first column and grows; learn-more and close are pushed to the right
    // and aligned to the top, so multi-line tips keep the links on their first line.
    panelWithTips.layout = MigLayout("insets 3 5 0 5", "[]push[][]", "[]")

    panelWithTips.background = tipsBgColor
    panelWithTips.isOpaque = true

    panelWithTips.add(tipLabel, "grow")
    panelWithTips.add(learnMoreLink, "aligny top")
    panelWithTips.add(closeTipsLink, "wrap, aligny top")

    // Like the notification callback, each true value registers the close and learn-more listeners
    // once, replacing any earlier registration. Clicking close sets the property to false, which
    // hides the tip strip through this same callback.
    val closeTipsListener = HyperlinkListener { content.shouldShowAutoDetectAndConfigureFormattingTip.set(false) }
    val learnMoreListener = HyperlinkListener { content.configureFormattingHelp.fire() }
    content.shouldShowAutoDetectAndConfigureFormattingTip.advise(viewLifetime) { shouldShow ->
      if (shouldShow) {
        // The tip is appended raw, without escaping, so any markup it contains is rendered;
        // white-space:normal lets the text wrap.
        tipLabel.text = HtmlBuilder()
            .appendRaw(content.autoDetectAndConfigureFormattingTip)
            .wrapWith(HtmlChunk.body().style("white-space:normal"))
            .wrapWith("html").toString()

        closeTipsLink.setHtmlText(getLinkHtml(RiderSettingsBundle.message("link.label.close")))
        // Removing before adding keeps repeated true values from stacking duplicate listeners.
        closeTipsLink.removeHyperlinkListener(closeTipsListener)
        closeTipsLink.addHyperlinkListener(closeTipsListener)

        learnMoreLink.setHtmlText(getLinkHtml(RiderSettingsBundle.message("RiderCodeStyleTabPanel.link.label.learn.more")))
        learnMoreLink.removeHyperlinkListener(learnMoreListener)
        learnMoreLink.addHyperlinkListener(learnMoreListener)

        panelWithTips.isVisible = true
      } else {
        panelWithTips.isVisible = false
      }
    }

    val resPanel = JPanel()
    // With hidemode 3, an invisible strip takes no space, so hiding the tip or notification strip
    // collapses it fully.
    resPanel.layout = MigLayout("insets 0, fill");
    resPanel.border = JBUI.Borders.empty()
    resPanel.add(panelWithTips, "north, hidemode 3")
    resPanel.add(panelWithEditorConfigNotification, "north, hidemode 3")
    resPanel.add(panel, "center, grow")

    return resPanel
  }

  /**
   * A ViewRefresher wraps the panel, the NamingChangeTracker notifies it, and both the policy
   * editor and the rule tree report through that same tracker.
   */
  private fun createView(content: NamingPageContentBase): JComponent {
    val viewLifetime = createViewLifetime()
    val panel = JPanel()
    val viewRefresher = ViewRefresher(panel)
    val namingChangeTracker = NamingChangeTracker(viewRefresher)
    val policyEditor = NamingPolicyEditor(namingChangeTracker)
    val treeTable = buildNamingRuleItemsTree(viewLifetime, content, namingChangeTracker)
    myTreeTable = treeTable
    val scrollPanel = JBScrollPane(treeTable)
    scrollPanel.border = IdeBorderFactory.createBorder()

    // In a horizontal split, the top component is placed on the left and the bottom component on
    // the right, so the tree sits beside the policy editor.
    val splitPanel = JSplitPane(JSplitPane.HORIZONTAL_SPLIT)
    splitPanel.border = JBUI.Borders.empty()
    splitPanel.topComponent = scrollPanel
    splitPanel.bottomComponent = policyEditor

    panel.layout = GridLayout(0, 1)
    panel.border = JBUI.Borders.empty()
    panel.add(splitPanel)

    GuiUtils.replaceJSplitPaneWithIDEASplitter(splitPanel)
    // The first registered provider whose language equals this tab's language supplies the page;
    // if none matches, the plain panel is returned.
    for (provider in NamingPageProvider.EP_NAME.extensions) {
      if (provider.language == language) {
        return provider.createPage(viewLifetime, viewRefresher, panel, content)
      }
    }

    return panel
  }

  private fun addViewToPanel(view: JComponent) {
    // This removes the loading spinner or the previous view; validate and repaint are needed
    // because the children change after the panel may already be shown.
    myPanel.removeAll()
    myPanel.add(view, BorderLayout.NORTH)
    myPanel.validate()
    myPanel.repaint()

    // Re-run the last search against the newly added view
    searchString?.also { searchStringNotNull -> highlightOptions(searchStringNotNull) }
  }

  /**
   * The string is stored even when there is no tree table yet, so it can be applied once a view
   * arrives.
   */
  override fun highlightOptions(searchString: String) {
    this.searchString = searchString
    // For a component passed straight to setContent, myTreeTable still refers to the last built
    // tree table, if any.
    myTreeTable?.searchHelper?.find(searchString)
  }

  override fun processListOptions(): MutableSet<String> {
    // A new mutable set is returned each call, so callers can change it without touching
    // searchableKeywords; duplicate keywords collapse into one.
    return HashSet<String>(searchableKeywords)
  }

  companion object {
    /**
     * JBDimension scales 800 by 400 by the current UI scale.
     */
    internal val panelPreferredSize = JBDimension(800, 400)
  }

  /**
   * The label is escaped by append and wrapped in an anchor with no href; clicks reach the
   * listeners registered on the HyperlinkLabel.
   */
  private fun getLinkHtml(label: String): String {
    return HtmlBuilder().append(label).wrapWith("a").toString()
  }
}
