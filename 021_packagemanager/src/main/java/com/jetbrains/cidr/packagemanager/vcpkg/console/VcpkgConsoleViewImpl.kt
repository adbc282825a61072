/*
 * Shows the console for one vcpkg package manager as a tab in the "Vcpkg" tool window. Each
 * command line is printed with a time stamp and a marker string, and updateFoldings rebuilds fold
 * regions so that the output between two markers becomes one collapsible block. linkCommandLine
 * records the document offset for an execution id, and restoreExecutionId later expands that block
 * and scrolls to it. Attached processes set an error flag on exit, which switches the tab's error
 * icon, and the tab title follows rename events from the message bus. Tool-window work runs on the
 * EDT and is skipped in unit test mode.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.console

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.icons.AllIcons
import com.intellij.ide.OccurenceNavigator
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.pom.Navigatable
import com.intellij.ui.content.Content
import com.intellij.ui.content.impl.ContentImpl
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.PackageManagerEventListener
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.getLogger
import com.jetbrains.cidr.packagemanager.vcpkg.execution.ProcessCommandLineBuilder
import java.text.SimpleDateFormat
import java.util.Date

class VcpkgConsoleViewImpl(project: Project,
                           val packageManager: VCPKGPackageManager) : ConsoleViewImpl(project, true) {

  /**
   * Holds the raw manager name, not the tab title. The title is built from it, and the tab is
   * looked up by that title.
   */
  private var consoleName: String

  /**
   * Maps an execution id to the document length captured by linkCommandLine, which
   * restoreExecutionId uses as the place to jump to.
   */
  private val executionsOffsets: MutableMap<Long, Int>

  /**
   * Written by WarningIconShowListener when a process ends; its afterChange handler sets or clears
   * the tab's error icon.
   */
  private val isShowError: AtomicProperty<Boolean>

  init {
    consoleName = packageManager.name

    // The connection is tied to this console as its disposable, so the subscription ends when the
    // console is disposed; events for other managers are ignored.
    ApplicationManager.getApplication().messageBus.connect(this).subscribe(PackageManagerEventListener.TOPIC, object : PackageManagerEventListener {
      override fun onPackageManagerRenamed(packageManager: VCPKGPackageManager, oldName: String, newName: String) {
        if (packageManager == this@VcpkgConsoleViewImpl.packageManager) setConsoleName(newName)
      }
    })

    executionsOffsets = mutableMapOf()

    isShowError = AtomicProperty(false).apply {
      afterChange { isError ->
        if (!ApplicationManager.getApplication().isUnitTestMode) runInEdt {
          // Passing false creates the tab if it is missing but does not select it.
          val content = getConsole(withForceOpen = false)
          when (isError) {
            true -> {
              content.putUserData(ToolWindow.SHOW_CONTENT_ICON, true)
              content.icon = AllIcons.General.BalloonError
            }
            false -> {
              content.putUserData(ToolWindow.SHOW_CONTENT_ICON, false)
              content.icon = null
            }
          }
        }
      }
    }
  }

  private fun getConsoleName(): String {
    return PackageManagerBundle.message("toolwindow.name.console", consoleName)
  }

  private fun setConsoleName(value: String) {
    if (!ApplicationManager.getApplication().isUnitTestMode) {
      val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Vcpkg")!!
      val contentManager = toolWindow.contentManager

      // The lookup uses the title built from the old name, so consoleName must be reassigned only
      // after this; if no tab exists, only the stored name changes.
      val content = contentManager.findContent(PackageManagerBundle.message("toolwindow.name.console", consoleName))
      content?.displayName = PackageManagerBundle.message("toolwindow.name.console", value)
    }
    consoleName = value
  }

  fun printCommandLine(s: String) {
    val formatter = SimpleDateFormat("HH:mm:ss")
    val date = Date()
    // The leading newline puts the marker line on its own line. updateFoldings searches for the
    // marker to find where each command's output starts.
    print("\n[${formatter.format(date)}]$CLION_VCPKG_CALL_STRING$s\n", ConsoleViewContentType.USER_INPUT)
    runInEdt {
      // Makes sure the tab exists without selecting or focusing it.
      showConsole(false)
    }
  }

  fun linkCommandLine(builder: ProcessCommandLineBuilder) {
    if (builder.executionId != null) {
      // Runs synchronously on the EDT so the offset is stored before this method returns; with no
      // editor the offset is 0.
      invokeAndWaitIfNeeded {
        val textLength = editor?.document?.textLength ?: 0
        executionsOffsets[builder.executionId!!] = textLength
      }
    }
  }

  fun restoreExecutionId(executionId: Long?) {
    if (executionId != null) {
      runInEdt {
        val offset = executionsOffsets[executionId]
        if (offset != null) {
          val editor = editor!!
          // Only the first region that contains the offset is expanded, so the caret does not land
          // inside a collapsed block.
          val inBounds = editor.foldingModel.allFoldRegions.firstOrNull { it.startOffset <= offset && offset <= it.endOffset }
          editor.foldingModel.runBatchFoldingOperation {
            inBounds?.isExpanded = true
          }
          editor.caretModel.moveToOffset(offset)
          editor.scrollingModel.scrollToCaret(ScrollType.MAKE_VISIBLE)
          if (!ApplicationManager.getApplication().isUnitTestMode) {
            val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Vcpkg")!!
            val content = toolWindow.contentManager.findContent(getConsoleName())
            toolWindow.contentManager.setSelectedContent(content, true)
          }
        }
        else {
          // Execution ids that were never linked only log a warning; the caret does not move.
          getLogger().warn("Trying to move to not existing execution id")
        }
      }
    }
  }

  override fun updateFoldings(startLineNumber: Int, endLineNumber: Int) {
    // delete previous fold region and create new with valid name
    super.updateFoldings(startLineNumber, endLineNumber)
    editor!!.foldingModel.runBatchFoldingOperation {
      val document = editor!!.document

      // The region that reaches the line before the new text is removed and rebuilt from its own
      // start line, so output added to the last command extends that block instead of starting a
      // new one.
      val previousRegion = if (startLineNumber != 0) editor!!.foldingModel.allFoldRegions.firstOrNull {
        document.getLineNumber(it.endOffset) >= startLineNumber - 1
      }
      else null
      val startOffset: Int? = previousRegion?.startOffset
      // Only this rebuilt region keeps its expanded state; every region created after a new marker
      // starts collapsed.
      val wasExpanded = previousRegion?.isExpanded ?: false
      val previousRegionStartLine: Int

      if (previousRegion != null) {
        editor!!.foldingModel.removeFoldRegion(previousRegion)
        previousRegionStartLine = document.getLineNumber(startOffset!!)
      }
      else previousRegionStartLine = startLineNumber

      var nextRegionStartOffset = startOffset
      var nextRegionWasExpanded = wasExpanded
      for (line in previousRegionStartLine..endLineNumber) {
        val lineText = EditorHyperlinkSupport.getLineText(document, line, false)
        if (lineText.contains(CLION_VCPKG_CALL_STRING)) {
          // fold previous region
          if (nextRegionStartOffset != null) {
            val endOffset = document.getLineStartOffset(line - 1)
            editor!!.foldingModel.addFoldRegion(nextRegionStartOffset,
                                                endOffset, PackageManagerBundle.message("toolwindow.console.placeholder", line - document.getLineNumber(nextRegionStartOffset)))?.let {
              it.isExpanded = nextRegionWasExpanded
            }
          }
          nextRegionWasExpanded = false
          // The next region begins on the line after the marker, so the time-stamped command line
          // stays visible.
          nextRegionStartOffset = document.getLineStartOffset(line + 1)//+1 to not include in fold [CLion] string
        }
      }

      // Closes the last open region at the end of endLineNumber. If no marker was seen and no
      // earlier region existed, no region is created.
      if (nextRegionStartOffset != null) {
        val endOffset = document.getLineEndOffset(endLineNumber)
        editor!!.foldingModel.addFoldRegion(nextRegionStartOffset,
                                            endOffset, PackageManagerBundle.message("toolwindow.console.placeholder", endLineNumber - document.getLineNumber(nextRegionStartOffset)))?.let {
          it.isExpanded = nextRegionWasExpanded
        }
      }
    }
  }

  @RequiresEdt
  private fun createContent(): Content {
    val panel = SimpleToolWindowPanel(false, true)

    val group = DefaultActionGroup()
    // The toolbar is created before the group is filled; the actions are added to the same group
    // object afterwards.
    val toolbar = ActionManager.getInstance().createActionToolbar("Vcpkg", group, false)
    toolbar.setTargetComponent(component)
    panel.setContent(this)

    val consoleActions = createConsoleActions()
    group.addAll(*consoleActions)

    panel.setToolbar((toolbar.component))

    // The title given here is the key that getConsole, setConsoleName and restoreExecutionId use
    // to find this tab again.
    val content = ContentImpl(panel, getConsoleName(), true)
    content.setPreferredFocusedComponent { preferredFocusableComponent }
    content.setHelpId("package.manager.c.cpp")
    return content
  }

  @RequiresEdt
  private fun getConsole(withForceOpen: Boolean): Content {
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Vcpkg")!!
    // Finds the tab by its current title, or creates one and adds it, so at most one tab per title
    // is created this way.
    val content = toolWindow.contentManager.findContent(getConsoleName())
                  ?: createContent().apply { toolWindow.contentManager.addContent(this) }
    if (withForceOpen) {
      // With withForceOpen the tab is also selected and focused.
      toolWindow.contentManager.setSelectedContent(content, true, true)
    }
    return content
  }

  @RequiresEdt
  fun showConsole(withForceOpen: Boolean = false) {
    if (!ApplicationManager.getApplication().isUnitTestMode) {
      getConsole(withForceOpen)
    }
  }

  @RequiresEdt
  fun hideConsole() {
    if (!ApplicationManager.getApplication().isUnitTestMode) {
      val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Vcpkg")!!
      // Fetches the tab through getConsole, then removes it from the tool window with the dispose
      // flag set.
      toolWindow.contentManager.removeContent(getConsole(false), true)
    }
  }

  override fun attachToProcess(processHandler: ProcessHandler) {
    // Registers the exit-code listener and the error-flag listener before super.attachToProcess.
    ProcessTerminatedListener.attach(processHandler)
    processHandler.addProcessListener(WarningIconShowListener(isShowError))

    if (!ApplicationManager.getApplication().isUnitTestMode) {
      processHandler.addProcessListener(object : ProcessAdapter() {
        override fun processTerminated(event: ProcessEvent) {
          runInEdt {
            if (editor != null) {
              // On termination, folding runs on the flushed output so the last command's block is
              // folded as well.
              foldImmediately()
            }
          }
        }
      })
    }
    super.attachToProcess(processHandler)
  }

  /**
   * Treats fold regions, sorted by start offset, as occurrences: delta 0 picks the current or next
   * region, negative goes back and positive goes forward. Example: with regions starting at 0, 100
   * and 200, and the caret at 150 after region 1 has ended, delta +1 gives i + 0 = 2 (offset 200)
   * and delta -1 gives index 1 (offset 100).
   */
  override fun calcNextOccurrence(delta: Int): OccurenceNavigator.OccurenceInfo? {
    val rectangles = editor?.foldingModel?.allFoldRegions?.sortedBy { it.startOffset }
                     ?: return null
    val currentOffset = editor?.caretModel?.offset ?: return null
    var targetOffset: Int? = null
    for ((i, rectangle) in rectangles.withIndex()) {
      if (rectangle.startOffset > currentOffset) {
        if (delta == 0) targetOffset = rectangle.startOffset // if cursor is between 2 fold region
        else if (delta < 0) targetOffset = rectangles.getOrNull(i + delta)?.startOffset //if we are in previous FR and delta -1
        else targetOffset = rectangles.getOrNull(i + delta - 1)?.startOffset // if we are in fold region and delta +1
        break
      }
      else if (rectangle.startOffset <= currentOffset && rectangle.endOffset > currentOffset) {
        // With the caret inside region i, the target is simply region i + delta.
        if (delta == 0) targetOffset = rectangle.startOffset
        else if (delta < 0) targetOffset = rectangles.getOrNull(i + delta)?.startOffset
        else targetOffset = rectangles.getOrNull(i + delta)?.startOffset
        break
      }
    }
    // With the caret past the last region and going back, the target is counted from the end, so
    // delta -1 picks the last region.
    if (!rectangles.isNullOrEmpty() && currentOffset >= rectangles.last().endOffset && delta < 0) //if we in the end of console
      targetOffset = rectangles.getOrNull(rectangles.size + delta)?.startOffset

    targetOffset ?: return null
    return OccurenceNavigator.OccurenceInfo(object : Navigatable {
      override fun navigate(requestFocus: Boolean) {
        val editor = editor!!
        editor.caretModel.moveToOffset(targetOffset!!)
        editor.scrollingModel.scrollToCaret(ScrollType.MAKE_VISIBLE)
      }

      override fun canNavigate() = true
    }, -1, -1)
  }

  class WarningIconShowListener(private val isError: ObservableMutableProperty<Boolean>) : ProcessAdapter() {
    override fun processTerminated(event: ProcessEvent) {
      // A non-zero exit code sets the flag and a zero exit code clears it, so each finished
      // process decides the icon.
      isError.set(event.exitCode != 0)
    }
  }

  companion object {
    /**
     * Any printed line that contains this text starts a new fold block, including process output
     * that happens to contain it.
     */
    private const val CLION_VCPKG_CALL_STRING = "[CLion]: "
  }
}
