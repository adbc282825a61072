/*
 * Builds the Valgrind settings page: a path field with a browse button for the executable, a raw
 * command-line editor for analysis options, and an editable list of suppression files. Values are
 * read from and written to the shared ValgrindSettings instance. The suppression list is held
 * twice: in mySuppressionFiles, for comparing and saving, and in a Swing list model, for display.
 * Each add or remove changes both at the same position. createComponent must run before reset,
 * because reset refills the list model that createComponent creates.
 */
package com.intellij.cidr.profiling.valgrind

import com.intellij.cidr.profiling.CidrProfilingBundle
import com.intellij.ide.util.BrowseFilesListener
import com.intellij.openapi.actionSystem.ActionToolbarPosition
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.CommonActionsPanel
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBList
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel
import org.jetbrains.annotations.Nls
import java.awt.BorderLayout
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ListSelectionModel

class ValgrindConfigurable : SearchableConfigurable {
  private val mySettings = ValgrindSettings.getInstance()
  private var myValgrindPathTextFieldWithBrowseButton: TextFieldWithBrowseButton = TextFieldWithBrowseButton()
  private val myCommandLineEditor = RawCommandLineEditor()
  /**
   * Stays null until createSuppressionFilesPanel runs; every !! on it below assumes the page has
   * been built.
   */
  private var mySuppressionListModel: DefaultListModel<String>? = null
  /**
   * A working copy of the stored list, so edits stay local until apply.
   */
  private var mySuppressionFiles: MutableList<String> = ArrayList(mySettings.suppressionFiles)

  override fun getId() = "dynamic.analysis.tools.valgrind"

  override fun getDisplayName(): @Nls String {
    return CidrProfilingBundle.message("dynamic.analysis.tools.valgrind.configurable.name")
  }

  override fun createComponent(): JComponent {
    // Only the path is filled in here; the command-line editor gets its text in reset.
    myValgrindPathTextFieldWithBrowseButton.text = mySettings.valgrindPath

    val descriptor = FileChooserDescriptorFactory.createSingleFileOrExecutableAppDescriptor()
      .withTitle(CidrProfilingBundle.message("valgrind.configurable.executable.dialog.title"))

    // The listener writes the path of the chosen file into the text field.
    val listener = BrowseFilesListener(myValgrindPathTextFieldWithBrowseButton.textField, descriptor)
    myValgrindPathTextFieldWithBrowseButton.addActionListener(listener)

    return panel {
      row(withTrailingColon(CidrProfilingBundle.message("valgrind.configurable.executable.label"))) {
        cell(myValgrindPathTextFieldWithBrowseButton)
          .align(AlignX.FILL)
      }.bottomGap(BottomGap.SMALL)
      row(withTrailingColon(CidrProfilingBundle.message("valgrind.confugurable.analysisOptions.label"))) {
        cell(myCommandLineEditor)
          .comment(CidrProfilingBundle.message("valgrind.argument.hint"))
          .align(AlignX.FILL)
      }.bottomGap(BottomGap.MEDIUM)
      row {
        cell(createSuppressionFilesPanel())
          .align(AlignX.FILL)
      }
    }
  }

  override fun isModified(): Boolean {
    return myValgrindPathTextFieldWithBrowseButton.text != mySettings.valgrindPath
           || myCommandLineEditor.text != mySettings.analysisOptions
           || mySuppressionFiles != mySettings.suppressionFiles
  }

  @Throws(ConfigurationException::class)
  override fun apply() {
    mySettings.valgrindPath = myValgrindPathTextFieldWithBrowseButton.text
    mySettings.analysisOptions = myCommandLineEditor.text
    // Hands a copy of the working list to the settings, so later edits don't change what was
    // stored.
    mySettings.suppressionFiles = ArrayList(mySuppressionFiles)
  }

  override fun reset() {
    myValgrindPathTextFieldWithBrowseButton.text = mySettings.valgrindPath
    myCommandLineEditor.text = mySettings.analysisOptions
    // Takes a fresh copy, so the edits that follow cannot reach the list held by the settings.
    mySuppressionFiles = ArrayList(mySettings.suppressionFiles)
    resetSuppressionFilesModel()
  }

  private fun createSuppressionFilesPanel(): JPanel {
    val panel = JPanel(BorderLayout())
    mySuppressionListModel = DefaultListModel()
    for (suppressionFile in mySuppressionFiles) {
      mySuppressionListModel!!.addElement(suppressionFile)
    }
    val suppressionFilesList = JBList(mySuppressionListModel!!)
    suppressionFilesList.emptyText.text = CidrProfilingBundle.message("valgrind.configurable.no.suppression.files")
    suppressionFilesList.selectionMode = ListSelectionModel.SINGLE_SELECTION
    // Shows five rows before the list needs to scroll.
    suppressionFilesList.visibleRowCount = 5
    val decorator = ToolbarDecorator.createDecorator(suppressionFilesList)
      .setAddAction {
        val descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor()
        // No project or preselected file is given, and only the first chosen file is used; its
        // path goes into both the view model and the working list.
        FileChooser.chooseFiles(descriptor, null, null) { files ->
          val filePath = files[0].path
          mySuppressionListModel!!.addElement(filePath)
          mySuppressionFiles.add(filePath)
        }
      }.setRemoveAction {
        // The list allows only single selection, and the model and the working list hold the same
        // paths in the same order, so removing this index from both keeps them aligned.
        val selectedIndex = suppressionFilesList.selectedIndex
        mySuppressionListModel!!.remove(selectedIndex)
        mySuppressionFiles.removeAt(selectedIndex)
      }.setButtonComparator(
        CommonActionsPanel.Buttons.ADD.text, CommonActionsPanel.Buttons.REMOVE.text
      )
    // The toolbar sits on the right side of the list.
    decorator.setToolbarPosition(ActionToolbarPosition.RIGHT)
    panel.add(JLabel(withTrailingColon(CidrProfilingBundle.message("valgrind.configurable.add.suppression.files.label"))), BorderLayout.NORTH)
    panel.add(decorator.createPanel(), BorderLayout.CENTER)
    return panel
  }

  @Nls
  private fun withTrailingColon(str: String): String = "$str:"

  private fun resetSuppressionFilesModel() {
    // Clears the view and refills it from the working list, so the view shows the values that
    // reset just restored.
    mySuppressionListModel!!.removeAllElements()
    for (suppressionFile in mySuppressionFiles) {
      mySuppressionListModel!!.addElement(suppressionFile)
    }
  }

  override fun getHelpTopic() = "Valgrind"
}
