/*
 * A dialog that shows a filtered tree of code style options taken from a
 * ConfigureFormattingRdModel and reports saving or cancelling back through that same model. The
 * constructor puts a tree table in a scroll pane and rebuilds the tree's contents each time
 * filteredEntries changes. Only options whose ids are in the filter are kept, together with their
 * ancestor groups. The title pane can add a notice about an overriding config file and two
 * checkboxes that write straight into model properties. Saving goes through SaveAction, whose
 * drop-down holds one action per settings layer, and the dialog closes when the lifetime
 * terminates.
 */
package com.jetbrains.rider.settings.codeStyle

import com.intellij.ide.IdeBundle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.OptionAction
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.scale.JBUIScale
import com.intellij.ui.treeStructure.treetable.ListTreeTableModel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.CodeStyleGroupOption
import com.jetbrains.rd.ide.model.CodeStyleOptionBase
import com.jetbrains.rd.ide.model.ConfigureFormattingRdModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rider.editors.tryGetEditor
import com.jetbrains.rider.settings.OptionsUtilsHost
import com.jetbrains.rider.settings.RiderSettingsBundle
import com.jetbrains.rider.settings.tree.CodeStyleTreeFactory
import com.jetbrains.rider.settings.tree.CodeStyleTreeNode
import com.jetbrains.rider.settings.tree.CodeStyleTreeNodeSection
import com.jetbrains.rider.settings.tree.renderers.Common
import com.jetbrains.rider.settings.util.TreeUtil
import net.miginfocom.swing.MigLayout
import java.awt.Dimension
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.FocusManager
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JFormattedTextField
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode

/**
 * The model supplies both the data and the save and cancel signals; the lifetime bounds every
 * subscription made here.
 */
class ConfigureFormattingDialog(val model: ConfigureFormattingRdModel, val lifetime: Lifetime, project: Project) : DialogWrapper(project, false, DialogWrapper.IdeModalityType.IDE) {
    companion object {
        /**
         * These display names decide which layers stay in the save drop-down when an options layer
         * is set.
         */
        @NlsSafe private const val ClangFormatFileName = ".clang-format"
        @NlsSafe private const val EditorConfigFileName = ".editorconfig"
    }

    /**
     * A single fill cell with no insets, holding the scroll pane; it is also the focus target.
     */
    val mainPanel = JPanel(MigLayout("novisualpadding, fill, ins 0", "[fill]", "[fill]"))
    /**
     * This is null when the model has no text control or no editor can be resolved for it, and
     * then the dialog is not placed next to a selection.
     */
    val editor = model.textControl?.tryGetEditor(FrontendTextControlHost.getInstance(project))

    init {
        // This is set before init() so the OK button is built from SaveAction, together with its
        // layer options.
        myOKAction = SaveAction()
        title = model.title
        val disposable = disposable
        val treeFactory = CodeStyleTreeFactory(disposable)
        // No node may be inspected.
        val treeTable = treeFactory.createTree(inspectAllowed = { _, _ -> false })
        treeTable.tableHeader = null

        val scrollPanel = JBScrollPane(treeTable)
        scrollPanel.apply {
            // Minimum and preferred widths are small because getInitialSize sets the real width.
            val treeMinSize = JBUIScale.scale(10)
            minimumSize = Dimension(treeMinSize, JBUIScale.scale(100))
            preferredSize = Dimension(JBUIScale.scale(50), JBUIScale.scale(500))
            border = IdeBorderFactory.createBorder()
        }

        mainPanel.add(scrollPanel)

        // Every new value rebuilds the whole tree from an empty root; a null value returns early
        // and leaves the previous tree showing.
        model.filteredEntries.advise(lifetime) {
            val rootNode = DefaultMutableTreeNode()
            // A HashSet gives constant-time id lookups during the recursive fillTree walk.
            val filter = model.filteredEntries.valueOrNull?.toHashSet() ?: return@advise
            val refresher = CodeStyleTreeFactory.Refresher().apply { this.treeTable = treeTable }
            // A group whose options all fail the filter is left out entirely.
            model.settings.forEach { group ->
                val children = fillTree(group.options, lifetime, refresher, filter)
                if (children.isNotEmpty()) {
                    rootNode.add(
                        CodeStyleTreeNodeSection(group).apply {
                            children.forEach { this.add(it) }
                        }
                    )
                }
            }

            (treeTable.tableModel as ListTreeTableModel).setRoot(rootNode)
            // With 2 columns, 1.2 * (100 / 2) gives 60 percent for the first column; with 3
            // columns, integer 100 / 3 is 33, so 39.6 truncates to 39.
            TreeUtil.fitColumnWidthPercent(0, treeTable, (1.2 * (100 / treeTable.columnCount)).toInt(), toLeft = true)
            TreeUtil.expandTree(treeTable.tree)
        }

        // This closes with the cancel code but does not fire model.cancel, unlike doCancelAction.
        lifetime.onTermination {
            close(CANCEL_EXIT_CODE)
        }

        val range = model.selectedRange

        // The dialog is placed relative to the selected text only when both an editor and a range
        // exist; otherwise DialogWrapper's default placement is used.
        if (editor != null && range != null) {
            setInitialLocationCallback {
                // The callback runs when the location is needed, so size already reflects
                // getInitialSize.
                DialogPositionProvider(editor, size, editor.document, range.startOffset, range.endOffset, SwingUtilities.getRootPane(window.parent)).calculateLocation()
            }
        }

        // This must come last, after myOKAction and title are set, because it builds the panels
        // and buttons through the overrides below.
        init()
    }

    /**
     * Width is a fifth of the parent root pane's width, clamped to the scaled range 540 to 1000,
     * and height is given as 0. A 2000-pixel parent gives 400, raised to 540; a 6000-pixel parent
     * gives 1200, lowered to 1000.
     */
    public override fun getInitialSize(): Dimension {
        val windowWidth = SwingUtilities.getRootPane(window.parent).width
        var requiredWidth = windowWidth / 5
        val minWidth = JBUIScale.scale(540)
        val maxWidth = JBUIScale.scale(1000)
        when {
            requiredWidth < minWidth ->
                requiredWidth = minWidth
            requiredWidth > maxWidth ->
                requiredWidth = maxWidth
        }
        return Dimension(requiredWidth, 0)
    }

    /**
     * Works depth-first: a group's children are filtered before the group itself, so the group is
     * kept if its own id matches or any descendant survives. A group with one matching leaf among
     * three becomes a node holding just that leaf.
     */
    private fun fillTree(options: List<CodeStyleOptionBase>, lifetime: Lifetime, refresher: CodeStyleTreeFactory.Refresher, filter: HashSet<Int>): List<CodeStyleTreeNode> {
        return options.map { option ->
            val children = if (option is CodeStyleGroupOption) fillTree(option.children, lifetime, refresher, filter)
            else emptyList()

            // A leaf outside the filter, or a group with no surviving children, maps to null and
            // is dropped.
            if (filter.contains(option.id) || children.any()) {
                val newNode = CodeStyleTreeNode(option).apply { children.forEach { this.add(it) } }
                newNode
            } else null
        }.filterNotNull()
    }

    override fun createCenterPanel(): JComponent = mainPanel

    override fun getPreferredFocusedComponent(): JComponent = mainPanel

    /**
     * The model is told about the cancel before the window closes.
     */
    override fun doCancelAction() {
        model.cancel.fire()
        close(CANCEL_EXIT_CODE)
    }

    /**
     * This replaces the standard title pane with the optional notice and checkboxes.
     */
    override fun createTitlePane(): JComponent {
        val panel = JPanel(MigLayout("novisualpadding, fillx, ins 0", "", "[min!]"))

        if (model.shouldShowEditorConfigWarning) {
            val editorConfigNotificationPanel = JBLabel("")
            editorConfigNotificationPanel.background = Common.Resources.getHighlightedBackgroundColor()
            editorConfigNotificationPanel.isOpaque = true

            val panelWithEditorConfigNotification = JPanel()
            panelWithEditorConfigNotification.border = JBUI.Borders.empty(0, 0, 0, 0)
            panelWithEditorConfigNotification.layout = MigLayout("insets 3 5 3 5", "[]")
            panelWithEditorConfigNotification.background = Common.Resources.getHighlightedBackgroundColor()
            panelWithEditorConfigNotification.isOpaque = true
            panelWithEditorConfigNotification.add(editorConfigNotificationPanel, "grow")

            // The second line of the notice depends on whether saving to the config file is
            // suggested.
            val saveText =
                when {
                    model.shouldShowEditorConfigSaveSuggestion -> RiderSettingsBundle.message("ConfigureFormattingDialog.to.save.them.select.saveto.editorconfig")
                    else -> RiderSettingsBundle.message("ConfigureFormattingDialog.all.changes.to.them.would.be.lost")
                }

            // The text is wrapped in HTML with white-space:normal so long messages wrap inside the
            // label.
            editorConfigNotificationPanel.text =
                    HtmlBuilder()
                        .append(
                            HtmlChunk.text(RiderSettingsBundle.message("ConfigureFormattingDialog.overrides.some.code.style.settings",
                                model.configFileName)))
                        .br()
                        .append(HtmlChunk.text(saveText))
                        .wrapWith(HtmlChunk.body())
                        .style("white-space:normal")
                        .wrapWith(HtmlChunk.html())
                        .toString()

            editorConfigNotificationPanel.background = Common.Resources.getHighlightedBackgroundColor()
            panelWithEditorConfigNotification.isVisible = true
            panel.add(panelWithEditorConfigNotification, "dock north")
        }

        if (model.showCheckBoxes) {
            // The initial state comes from the model; valueOrThrow throws if the property holds no
            // value.
            val previewFormattingCheckBox = JCheckBox(RiderSettingsBundle.message("ConfigureFormattingDialog.checkbox.preview.formatting"), model.previewFormatting.valueOrThrow)
            // A ChangeListener also fires on hover and press, so the same value may be set many
            // times.
            previewFormattingCheckBox.addChangeListener { model.previewFormatting.set(previewFormattingCheckBox.isSelected) }
            panel.add(previewFormattingCheckBox)

            val onlyShowChangedCheckBox = JCheckBox(RiderSettingsBundle.message("ConfigureFormattingDialog.checkbox.only.show.changed.values"), model.onlyShowChanged.valueOrThrow)
            onlyShowChangedCheckBox.addChangeListener { model.onlyShowChanged.set(onlyShowChangedCheckBox.isSelected) }
            panel.add(onlyShowChangedCheckBox)
        }
        return panel
    }

    /**
     * Commits values that were typed but not confirmed, so they are included in the save. If the
     * table's cell editor refuses to stop, the ConfigurationException leaves doOKAction before
     * model.save fires.
     */
    fun beforeSave() {
        val focusOwner = FocusManager.getCurrentKeyboardFocusManager().focusOwner

        if (focusOwner is JFormattedTextField)
            focusOwner.commitEdit()

        (focusOwner?.parent as? JTable)?.cellEditor?.also {
            if (!it.stopCellEditing())
                throw ConfigurationException(RiderSettingsBundle.message("ConfigureFormattingDialog.dialog.message.editing.cannot.be.stopped"))
        }
    }

    private fun createSaveAsCommentsAction(): Action {
        return ConfigureFormattingDialogCreateSaveAsCommentsActionClosure(this, RiderSettingsBundle.message("ConfigureFormattingDialog.button.save.as.comments"))
    }

    /**
     * Save-as-comments appears as its own button only when it is not offered as a layer;
     * SaveAction uses the opposite condition, so it never shows up in both places.
     */
    override fun createActions(): Array<Action> {
        return when {
            model.canSaveAsComments && !model.presentSaveAsCommentAsLayer -> arrayOf(okAction, createSaveAsCommentsAction(), cancelAction)
            else -> arrayOf(okAction, cancelAction)
        }
    }

    /**
     * Because this implements OptionAction, the default save button also shows the per-layer
     * actions as a drop-down.
     */
    inner class SaveAction : AbstractAction(IdeBundle.message("button.save")), OptionAction {
        private val myOptions: Array<Action>

        init {
            putValue(DEFAULT_ACTION, true)
            // With an options layer set, only config-file layers and that layer are offered
            val allLayers = model.settingsLayerCollection.layers.let {
                // Config-file layers are matched by display name, and the options layer by
                // equality.
                val optionsLayer = OptionsUtilsHost.getLayer()
                if (optionsLayer != null)
                    it.filter { layer -> layer.displayName == ClangFormatFileName
                                         || layer.displayName == EditorConfigFileName
                                         || layer == optionsLayer }
                else
                    it
            }
            val saveToLayerActions =
                allLayers.map { layer ->
                    val name = if (layer == OptionsUtilsHost.getLowPriorityIdeaSettingsLayer())
                        RiderSettingsBundle.message("ConfigureFormattingDialog.button.save.to.lowPriorityIdeaLayer")
                    else
                        layer.displayName

                    ConfigureFormattingDialogSaveActionSaveToLayerActionsClosure1x1(name, this@ConfigureFormattingDialog, layer)
                }

            val saveAsCommentAction = when {
                model.canSaveAsComments && model.presentSaveAsCommentAsLayer -> listOf(createSaveAsCommentsAction())
                else -> emptyList()
            }

            // union builds an ordered set, so duplicates are dropped and layer actions keep their
            // order ahead of save-as-comments.
            myOptions = (saveToLayerActions union saveAsCommentAction).toTypedArray()

            // The enabled state follows model.saveEnabled for as long as the lifetime lasts.
            isEnabled = model.saveEnabled.valueOrThrow
            model.saveEnabled.advise(lifetime) { isEnabled = model.saveEnabled.valueOrThrow }
        }

        /**
         * The drop-down options are switched together with the main button, so no layer save stays
         * available while saving is disabled.
         */
        override fun setEnabled(value: Boolean) {
            super.setEnabled(value)
            myOptions.forEach { it.isEnabled = value }
        }

        /**
         * A click on the main button goes through doOKAction, so pending edits are committed
         * first.
         */
        override fun actionPerformed(e: ActionEvent) {
            doOKAction()
        }

        override fun getOptions(): Array<Action> {
            return myOptions
        }
    }

    /**
     * Edits are committed first so that a refused cell editor stops the save; model.save fires
     * only after that, and the dialog then closes.
     */
    override fun doOKAction() {
        beforeSave()
        model.save.fire()
        close(CANCEL_EXIT_CODE)
    }
}
