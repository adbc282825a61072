/*
 * A combo box of board names that loads them in the background and relabels the empty entry. It
 * starts with only the previous board, selected. When the toolchain or executable changes, or when
 * the box is shown, it queries the board list off the UI thread and swaps it into the model on the
 * EDT. The worker scope exists only while the box is showing.
 */
package com.intellij.clion.west.ui

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.WestRunner
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.awaitCancellationAndInvoke
import com.intellij.util.ui.showingScope
import com.jetbrains.cidr.coroutines.PreemptiveCoroutineScope
import com.jetbrains.cidr.cpp.cmake.CMakeException
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.swing.JList

class WestBoardsComboBox(
  private val project: Project,
  prevBoard: String,
  private val toolchainProperty: ObservableProperty<CPPToolchains.Toolchain?>,
  private val executableProperty: ObservableProperty<String>
) : ComboBox<String>() {

  /**
   * Seeding the model with prevBoard keeps the saved choice visible and selected until the first
   * query finishes.
   */
  private val boardsModel: CollectionComboBoxModel<String> = CollectionComboBoxModel(mutableListOf(prevBoard), prevBoard)

  /**
   * This stays null until the box is first shown, so any refresh before that does nothing.
   */
  private var workerScope: PreemptiveCoroutineScope? = null

  init {
    model = boardsModel

    renderer = EmptyAwareListCellRenderer()
    isSwingPopup = false

    toolchainProperty.afterChange {
      refreshBoardsComboBox()
    }

    executableProperty.afterChange {
      refreshBoardsComboBox()
    }

    showingScope("West Boards ComboBox") {
      workerScope = PreemptiveCoroutineScope("West Boards Worker", this)

      refreshBoardsComboBox()
      // Cancels queued or running board queries once the showing scope ends.
      this.awaitCancellationAndInvoke {
        workerScope?.cancel()
      }
    }
  }

  private fun refreshBoardsComboBox() {
    workerScope?.launchCancelling(Dispatchers.IO) {
      // A null toolchain leaves the current list untouched.
      val toolchain = toolchainProperty.get() ?: return@launchCancelling
      val environment = CPPEnvironment(toolchain, project, null)
      try {
        // Prepending EMPTY_BOARD gives the user a "no board" choice. The renderer shows it as a
        // grayed placeholder.
        val boards = listOf(EMPTY_BOARD) + WestRunner.extractWestBoards(project, environment, executableProperty.get())
        // Swing models must be changed on the EDT, so only the replacement runs there.
        withContext(Dispatchers.EDT) {
          boardsModel.replaceAll(boards)
        }
      }
      catch (e: CMakeException) {
        // On failure the previous list stays, and the problem is only logged.
        LOG.warn(e.message)
      }
    }
  }

  private class EmptyAwareListCellRenderer : ColoredListCellRenderer<String>() {
    override fun customizeCellRenderer(list: JList<out String>, @NlsSafe value: String?, index: Int, selected: Boolean, hasFocus: Boolean) {
      // A null value, such as when nothing is selected, is shown with the same placeholder as the
      // empty board.
      if (value == null || value == EMPTY_BOARD) {
        append(CLionWestBundle.message("settings.west.board.empty"), SimpleTextAttributes.GRAYED_ATTRIBUTES, false)
        return
      }
      append(value, SimpleTextAttributes.REGULAR_ATTRIBUTES, true)
    }
  }

  companion object {
    private const val EMPTY_BOARD = ""

    private val LOG = Logger.getInstance(WestBoardsComboBox::class.java)
  }
}
