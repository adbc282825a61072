/*
 * Defines CLion's onboarding tour lesson, built with the training DSL. Its lesson content is a
 * fixed sequence of tasks on a C++ sample: prepare the learning project, then show the project
 * view, the Learn tool window, the CMake toolchain, indexing, running, debugging, code completion,
 * intentions and Search Everywhere. Three mutable fields carry state between tasks and
 * `onLessonEnd`: the user's original tool-stripe and main-toolbar settings, captured before the
 * lesson forces its own, and the Search Everywhere popup location, saved before the lesson moves
 * it. `onLessonEnd` restores all three, attaches feedback data to the module's primary language,
 * and shows the end-of-lesson dialog.
 */
package com.intellij.clion.featuresTrainer.lesson.onboarding

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.execution.RunManager
import com.intellij.execution.ui.UIExperiment
import com.intellij.icons.AllIcons
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereUI
import com.intellij.ide.ui.UISettings
import com.intellij.ide.util.PropertiesComponent
import com.intellij.ide.util.gotoByName.GotoActionModel
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.actions.ToggleCaseAction
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.util.WindowStateService
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.UIBundle
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.tree.TreeUtil
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import java.awt.Point
import java.awt.event.KeyEvent
import java.util.concurrent.CompletableFuture
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.JWindow
import javax.swing.tree.TreePath
import training.dsl.LearningBalloonConfig
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.TaskTestContext
import training.dsl.parseLessonSample
import training.dsl.showEndOfLessonDialogAndFeedbackForm
import training.dsl.showInvalidDebugLayoutWarning
import training.dsl.highlightRunToolbar
import training.dsl.highlightButtonById
import training.dsl.highlightDebugActionsToolbar
import training.dsl.sdkConfigurationTasks
import training.dsl.proceedLink
import training.dsl.gotItStep
import training.dsl.waitSmartModeStep
import training.dsl.checkToolWindowState
import training.dsl.showBalloonOnHighlightingComponent
import training.dsl.proposeRestoreForInvalidText
import training.dsl.lineWithBreakpoints
import training.dsl.defaultRestoreDelay
import training.learn.LearnBundle
import training.learn.course.LessonProperties
import training.learn.lesson.general.run.clearBreakpoints
import training.learn.lesson.general.run.toggleBreakpointTask
import training.project.ProjectUtils
import training.ui.LearningUiHighlightingManager
import training.ui.LearningUiManager
import training.ui.getFeedbackProposedPropertyName
import training.ui.shouldCollectFeedbackResults
import training.util.LessonEndInfo
import training.util.getActionById
import training.util.getCallBackActionId
import training.util.invokeActionForFocusContext
import training.util.isToStringContains

class CLionOnboardingTourLesson : CLionLesson("clion.onboarding", CLionLessonsBundle.message("clion.onboarding.lesson.name",
                                                                                             LessonUtil.productName)) {

  /**
   * Used both to name the demo file and to select run configurations by substring, so every
   * configuration whose name contains "main" is removed at lesson start.
   */
  private val demoConfigurationName = "main"

  private val demoFileName = "$demoConfigurationName.cpp"

  override val properties: LessonProperties = LessonProperties(true, false)

  /**
   * Excludes this lesson from scripted lesson tests.
   */
  override val testScriptProperties = TaskTestContext.TestScriptProperties(skipTesting = true)

  /**
   * Name of a file in the learning project root that the lesson deletes at start if it exists.
   */
  private val featureTrainerVersion: String = "feature-trainer-version.txt"

  /**
   * Null means the lesson has not moved the Search Everywhere popup. Once set, it blocks a second
   * move and holds the location that `onLessonEnd` restores.
   */
  private var backupPopupLocation: Point? = null
  /**
   * The defaults equal the values the lesson forces, so `onLessonEnd` leaves the settings
   * unchanged when `checkUiSettings` found nothing to change.
   */
  private var hideToolStripesPreference = false
  private var showMainToolbarPreference = true

  /**
   * Read on every access, so the fields always go through the current `UISettings` instance.
   */
  private val uiSettings: UISettings
    get() = UISettings.getInstance()

  /**
   * The first caret marks `sample.startOffset` on the return line, where the breakpoint goes.
   * `caret id=2` marks where `completionSteps` inserts text. For {5, 6, 7, 8} the function returns
   * the sum 26 instead of the average 6.5 until the division is added, which is what the
   * breakpoint step points out.
   */
  private val sample: LessonSample = parseLessonSample("""
    #include <iostream>
    #include <vector>
    
    double find_average(std::vector<double> values)
    {
        double result = 0;
        for (int i = 0; i < values.size(); ++i)
            result += values[i];
    
        <caret>return result<caret id=2/>;
    }
    
    int main() {
        std::cout << "AVERAGE " << find_average({5, 6, 7, 8}) << '\n';
    }""".trimIndent())

  override val lessonContent: LessonContext.() -> Unit = l@{

    // Resets the learning project before any visible task: stops a running process, removes
    // matching run configurations, deletes the version file and ensures the demo file exists. File
    // changes are deferred with `invokeLater` into write actions, so the deletion re-checks that
    // the child still exists.
    prepareRuntimeTask {
      invokeActionForFocusContext(getActionById("Stop"))
      configurations(this).forEach {
        runManager(this).removeConfiguration(it)
      }
      val root = ProjectUtils.getCurrentLearningProjectRoot()
      if (root.findChild(featureTrainerVersion) != null) {
        invokeLater {
          runWriteAction {
            root.findChild(featureTrainerVersion)?.delete(this)
          }
        }
      }
      if (root.findChild(demoFileName) == null) {
        invokeLater {
          runWriteAction {
            root.createChildData(this, demoFileName)
          }
        }
      }
    }
    // The debug step restores when the breakpoint lines differ from exactly the target line, so
    // the lesson must start with no breakpoints.
    clearBreakpoints()

    checkUiSettings()
    projectTasks()
    prepareSample(sample, false)
    openLearnToolwindow()

    sdkConfigurationTasks()
    task {
      // Only highlights the stripe button whose action text is "CMake". The next task anchors its
      // got-it balloon to that highlighted button.
      triggerAndBorderHighlight().component { ui: ActionButton ->
        ui.action.templateText == "CMake"
      }
    }
    task {
      text(CLionLessonsBundle.message("clion.onboarding.toolchain.description"))
      gotItStep(Balloon.Position.below, 0, CLionLessonsBundle.message("clion.onboarding.toolchain.tip"), duplicateMessage = false)
    }

    waitIndexingTasks()
    runTasks()
    debugTasks()
    completionSteps()
    waitBeforeContinue(500)
    contextActions()
    waitBeforeContinue(500)
    searchEverywhereTasks()

    // The epilogue message embeds two callback ids as links: one closes the project, one resets
    // the modules view. The welcome-screen remark is empty unless this is the only open project.
    task {
      val closeProjectCallbackId = getCallBackActionId("CloseProject")
      val welcomeScreenRemark = returnToWelcomeScreenRemark()
      val resetModulesCallbackId = LearningUiManager.addCallback { LearningUiManager.resetModulesView() }
      text(CLionLessonsBundle.message("clion.onboarding.epilogue", closeProjectCallbackId, welcomeScreenRemark, resetModulesCallbackId)) }
  }

  /**
   * Undoes the lesson's side effects before the dialog appears. Firing `fireUISettingsChanged`
   * makes the restored stripe and toolbar settings take effect in the UI.
   */
  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    super.onLessonEnd(project, lessonEndInfo)
    prepareFeedbackData(lessonEndInfo)
    LessonUtil.restorePopupPosition(project, "search.everywhere.popup", backupPopupLocation)
    backupPopupLocation = null
    uiSettings.hideToolStripes = hideToolStripesPreference
    uiSettings.showNewMainToolbar = showMainToolbarPreference
    uiSettings.fireUISettingsChanged()

    showEndOfLessonDialogAndFeedbackForm(this, lessonEndInfo, project)
  }

  /**
   * Returns early if feedback is not collected, if the module has no primary language, or if the
   * feedback property for that language is already true. Toolchain names are gathered on a pooled
   * thread into a future, so this method does not wait for them. The default toolchain name is
   * read directly and falls back to "none".
   */
  private fun prepareFeedbackData(lessonEndInfo: LessonEndInfo) {
    if (!shouldCollectFeedbackResults()) return
    val language = module.primaryLanguage
    if (language == null) {
      Logger.getInstance(CLionOnboardingTourLesson::class.java).error("Onboarding lesson has no language support for some magical reason")
      return
    }
    val propertyName = getFeedbackProposedPropertyName(language)
    if (PropertiesComponent.getInstance().getBoolean(propertyName, false)) return
    val toolchainVersions = CompletableFuture<List<String>>()
    ApplicationManager.getApplication().executeOnPooledThread {
      val availableToolchains = CPPToolchains.getInstance().toolchains
      toolchainVersions.complete(availableToolchains.map { it.name })
    }
    val usedToolchain = CPPToolchains.getInstance().defaultToolchain?.name ?: "none"
    language.onboardingFeedbackData = CLionOnboardingTourFeedbackData(lessonEndInfo, toolchainVersions, usedToolchain, propertyName)
  }

  private fun returnToWelcomeScreenRemark(): String {
    val allOpenProjectsCount = ProjectManager.getInstance().openProjects.size

    // With exactly one project open, closing it leads to the welcome screen, so only then is the
    // remark added.
    return if (allOpenProjectsCount == 1) {
      CLionLessonsBundle.message("clion.onboarding.return.to.welcome")
    }
    else ""
  }

  /**
   * When stripes are hidden or the new main toolbar is off, the user is told, then the current
   * values are saved and overridden. Otherwise two empty tasks are added, so both branches
   * contribute the same number of tasks.
   */
  private fun LessonContext.checkUiSettings() {
    showInvalidDebugLayoutWarning()
    if (uiSettings.hideToolStripes || !uiSettings.showNewMainToolbar) {
      task {
        text(CLionLessonsBundle.message("clion.onboarding.change.ui.settings"))
        proceedLink()
      }
      prepareRuntimeTask {
        hideToolStripesPreference = uiSettings.hideToolStripes
        showMainToolbarPreference = uiSettings.showNewMainToolbar
        uiSettings.hideToolStripes = false
        uiSettings.showNewMainToolbar = true
        uiSettings.fireUISettingsChanged()
      }
    }
    else {
      task { }
      task { }
    }
  }

  private fun LessonContext.projectTasks() {
    prepareRuntimeTask {
      LessonUtil.hideStandardToolwindows(project)
    }
    task {
      triggerAndBorderHighlight().component { ui: ActionButton ->
        ui.action.templateText == "Project"
      }
    }
    // The tree predicate can run many times, so `firstVisited` ensures the project root is
    // collapsed only on the first match. The user then expands it in the next step.
    task {
      var firstVisited = false

      text(CLionLessonsBundle.message("clion.onboarding.project.view.description", action("ActivateProjectToolWindow")))
      text(CLionLessonsBundle.message("clion.onboarding.balloon.project.view"), LearningBalloonConfig(Balloon.Position.atRight, 0))
      triggerAndBorderHighlight().treeItem { tree, path: TreePath ->
        val result = path.pathCount >= 1 && path.getPathComponent(0).isToStringContains("LearnCppProject")
        if (result) {
          if (!firstVisited) invokeLater {
            tree.collapsePath(path)
          }
          firstVisited = true
        }
        result
      }
    }
    task {
      val balloonText = CLionLessonsBundle.message("clion.onboarding.balloon.project.directory")
      text(balloonText, LearningBalloonConfig(Balloon.Position.atRight, 0, true))
      triggerAndBorderHighlight().treeItem { _, path -> path.isDemoFilePath() }
      restoreByUi()
    }
    task {
      val balloonText = CLionLessonsBundle.message("clion.onboarding.balloon.open.file", strong(demoFileName))
      text(balloonText, LearningBalloonConfig(Balloon.Position.atRight, 0, true))
      // Passes only when a text editor is selected and the current file is the demo file.
      stateCheck {
        if (FileEditorManager.getInstance(project).selectedTextEditor == null) return@stateCheck false
        virtualFile.name == demoFileName
      }
      // Goes back to the previous step if the earlier UI is not a `JTree`, if no visible row is
      // the demo file, or if the tree is no longer on screen. The final `?: true` covers the first
      // two cases.
      restoreState {
        (previous.ui as? JTree)?.takeIf { TreeUtil.visitVisibleRows(it, { path ->
          if (path.isDemoFilePath()) TreeVisitor.Action.INTERRUPT else TreeVisitor.Action.CONTINUE }) != null }?.isShowing?.not() ?: true
      }
    }
  }

  /**
   * Requires the demo file to be the third path component (index 2), so a match needs a path of at
   * least three nodes.
   */
  private fun TreePath.isDemoFilePath() = pathCount >= 3 && getPathComponent(2).isToStringContains(demoFileName)

  private fun runManager(context: TaskRuntimeContext) = RunManager.getInstance(context.project)

  private fun configurations(context: TaskRuntimeContext) = runManager(context).allSettings.filter { it.name.contains(demoConfigurationName) }

  private fun LessonContext.openLearnToolwindow() {
    task {
      triggerAndBorderHighlight().component { ui: ActionButton ->
        ui.action.templateText == LearnBundle.message("toolwindow.stripe.Learn")
      }
    }
    task {
      text(CLionLessonsBundle.message("clion.onboarding.balloon.open.learn.toolbar", strong(LearnBundle.message("toolwindow.stripe.Learn"))),
      LearningBalloonConfig(Balloon.Position.atRight, 0, true))

      stateCheck {
        // A missing Learn tool window counts as not visible.
        ToolWindowManager.getInstance(project).getToolWindow("Learn")?.isVisible ?: false
      }
      LessonUtil.restoreIfModified(this, sample)
    }
    // Drops highlights left by the earlier tasks and returns focus to the editor, so the sample is
    // active for the following steps.
    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
      requestEditorFocus()
    }
  }

  private fun LessonContext.waitIndexingTasks() {
    task {
      // The progress panel is found by class-name substring, because it is matched only as a
      // `NonOpaquePanel`.
      triggerAndBorderHighlight().component { ui: NonOpaquePanel ->
        ui.javaClass.name.contains("InlineProgressPanel")
      }
    }

    task {
      text(CLionLessonsBundle.message("clion.onboarding.indexing.description"))
      // Completes once the IDE leaves dumb mode after indexing.
      waitSmartModeStep()
    }

    waitBeforeContinue(300)
    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
    }
  }

  private fun LessonContext.runTasks() {
    highlightRunToolbar(false, false)
    task {
      // Keeps the run-toolbar highlight from the previous step and adds the Compile button to it.
      triggerUI { clearPreviousHighlights = false }.component { ui: ActionButton ->
        ui.action.templatePresentation.icon == AllIcons.Actions.Compile
      }
    }
    task {
      text(CLionLessonsBundle.message("clion.onboarding.run.options", icon(AllIcons.Actions.Compile), icon(AllIcons.Actions.Execute),
                                      icon(AllIcons.Actions.StartDebugger), icon(AllIcons.General.RunWithCoverage),
                                      icon(AllIcons.Actions.Profile), icon(AllIcons.Actions.StartMemoryProfile)))
      text(CLionLessonsBundle.message("clion.onboarding.run.sample", icon(AllIcons.Actions.Execute), action("Run")))
      text(CLionLessonsBundle.message("clion.onboarding.run.sample.balloon", icon(AllIcons.Actions.Execute), action("Run")),
           LearningBalloonConfig(Balloon.Position.below, 0))
      // The task completes when the Run tool window becomes open.
      checkToolWindowState(ToolWindowId.RUN, true)
      LessonUtil.restoreIfModified(this, sample)
    }
  }

  private fun LessonContext.debugTasks() {
    clearBreakpoints()
    // Placeholder until the editor exists. The runtime task converts the sample's start offset
    // into the return line, and the lambda passed below reads the updated value later.
    var targetPosition = LogicalPosition(0, 0)
    prepareRuntimeTask {
      targetPosition = editor.offsetToLogicalPosition(sample.startOffset)
    }
    caret(sample.startOffset)
    toggleBreakpointTask(sample, { targetPosition }, false) {
      text(CLionLessonsBundle.message("clion.onboarding.balloon.click.here"), LearningBalloonConfig(Balloon.Position.below, 0, cornerToPointerDistance = 20))
      text(CLionLessonsBundle.message("clion.onboarding.toggle.breakpoint.1",
                                      code("6.5"), code("find_average"), code("26")))
      text(CLionLessonsBundle.message("clion.onboarding.toggle.breakpoint.2"))
    }

    highlightButtonById("Debug", false, false)
    actionTask("Debug") {
      showBalloonOnHighlightingComponent(CLionLessonsBundle.message("clion.onboarding.balloon.start.debugging", action(it)))
      restoreState {
        // Restores if the set of breakpoint lines is anything other than the single target line,
        // whether a breakpoint is missing or extra.
        lineWithBreakpoints() != setOf(targetPosition.line)
      }
      LessonUtil.restoreIfModified(this, sample)
      // The lambda's last expression is used as the task's text.
      CLionLessonsBundle.message("clion.onboarding.start.debugging", icon(AllIcons.Actions.StartDebugger))
    }

    // An empty task records its own id before the debug toolbar is highlighted. Restoring the
    // got-it task to it replays that highlighting.
    lateinit var debuggerGotItTaskId: TaskContext.TaskId

    task {
      debuggerGotItTaskId = taskId
    }
    highlightDebugActionsToolbar()
    task {
      rehighlightPreviousUi = true
      gotItStep(Balloon.Position.above, 0,
                CLionLessonsBundle.message("clion.onboarding.balloon.about.debug.panel",
                                           strong(UIBundle.message("tool.window.name.debug")),
                                           strong(CLionLessonsBundle.message("clion.debug.workflow.lesson.name"))),
                cornerToPointerDistance = 130)
      restoreByUi(debuggerGotItTaskId)
    }

    highlightButtonById("Stop", false, false)
    task {
      showBalloonOnHighlightingComponent(CLionLessonsBundle.message("clion.onboarding.balloon.stop.debugging"),
                                         if (UIExperiment.isNewDebuggerUIEnabled()) Balloon.Position.above else Balloon.Position.atRight,
                                         35) {
        // Among several matching Stop buttons, picks the one lowest on screen, the one with the
        // largest y.
        list -> list.maxByOrNull { (it as JComponent).locationOnScreen.y }
      }

      text(CLionLessonsBundle.message("clion.onboarding.stop.debugging", icon(AllIcons.Actions.Suspend)))
      LessonUtil.restoreIfModified(this, sample)

      stateCheck {
        // Completes when no debug session is running.
        XDebuggerManager.getInstance(project).currentSession == null
      }
    }

    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
    }
  }

  private fun LessonContext.completionSteps() {
    prepareRuntimeTask {
      // Inserted at caret id 2, just after `return result`, with the caret placed after `values`,
      // so `.size()` can be completed there.
      val textToInsert = " / double(values<caret>)"
      setSample(sample.insertAtPosition(2, textToInsert))
    }
    task {
      text(CLionLessonsBundle.message("clion.onboarding.type.division", code(" / double(values)")))
      proceedLink()
    }
    task {
      text(CLionLessonsBundle.message("clion.onboarding.invoke.completion", code(".")))

      text(CLionLessonsBundle.message("clion.onboarding.start.typing", code("size"), action("CodeCompletion")))

      // Triggers once the completion popup lists an item containing "size".
      triggerAndBorderHighlight().listItem { item ->
        item.isToStringContains("size")
      }
      proposeRestoreForInvalidText(".size()")
    }
    task {
      text(CLionLessonsBundle.message("clion.onboarding.select.item", code("size"), action("EditorChooseLookupItem")))
      text(CLionLessonsBundle.message("clion.onboarding.invoke.completion.tip", action("CodeCompletion")))

      stateCheck {
        // Checks the edit at position 2 against the expected division by `values.size()`.
        LessonUtil.checkEditorModification(this, sample, 2, "/double(values.size())")
      }
      restoreByUi(delayMillis = defaultRestoreDelay)
    }
  }

  private fun LessonContext.contextActions() {
    val clangTidyMessage = CLionLessonsBundle.message("clion.quick.fix.use.range.based.loop")
    caret("for")
    task("ShowIntentionActions") {
      text(CLionLessonsBundle.message("clion.onboarding.invoke.intention.for.warning.1"))
      text(CLionLessonsBundle.message("clion.onboarding.invoke.intention.for.warning.2", action(it)))

      // Triggers when the intention popup shows an item containing "Clang".
      triggerAndBorderHighlight().listItem { item ->
        item.isToStringContains("Clang")
      }
      restoreIfModifiedOrMoved()
    }
    task {
      text(CLionLessonsBundle.message("clion.onboarding.select.fix", strong(clangTidyMessage)))
      stateCheck {
        // Any edit to the document counts as applying the loop fix.
        previous.sample.text != editor.document.text
      }
      restoreByUi(delayMillis = defaultRestoreDelay)
    }
    caret("values")
    task("ShowIntentionActions") {
      text(CLionLessonsBundle.message("clion.onboarding.invoke.intention.for.code", code("std::vector"), code("find_average"), action(it)))

      triggerAndBorderHighlight().listItem { item ->
        item.isToStringContains("Clang")
      }
      restoreIfModifiedOrMoved()
    }
    task {
      text(CLionLessonsBundle.message("clion.onboarding.apply.intention", LessonUtil.rawEnter()))
      stateCheck {
        // Counts the intention as applied once the text contains "const" and the by-value
        // `<double> values` parameter is gone.
        previous.sample.text != editor.document.text && editor.document.text.let { it.contains("const") && !it.contains("<double> values") }
      }
      restoreByUi(delayMillis = defaultRestoreDelay)
    }
  }

  private fun LessonContext.searchEverywhereTasks() {
    val toggleCase = ActionsBundle.message("action.EditorToggleCase.text")

    caret("AVERAGE", true)
    task("SearchEverywhere") {
      text(CLionLessonsBundle.message("clion.onboarding.invoke.search.everywhere.1", strong(toggleCase), code("AVERAGE")))
      text(CLionLessonsBundle.message("clion.onboarding.invoke.search.everywhere.2", LessonUtil.rawKeyStroke(KeyEvent.VK_SHIFT),
                                      LessonUtil.actionName(it)))

      triggerAndBorderHighlight().component { ui: ExtendableTextField ->
        UIUtil.getParentOfType(SearchEverywhereUI::class.java, ui) != null
      }
      restoreIfModifiedOrMoved()
    }
    task {
      // Runs only while no popup position has been saved. The old stored location is kept only if
      // an adjustment actually moved the popup. Because of `||`, the general popup adjustment runs
      // only when the Search Everywhere adjustment returns false.
      before {
        if (backupPopupLocation != null) return@before
        val ui = previous.ui ?: return@before
        val popupWindow = UIUtil.getParentOfType(JWindow::class.java, ui) ?: return@before
        val oldPopupLocation = WindowStateService.getInstance(project).getLocation("search.everywhere.popup")
        if (LessonUtil.adjustSearchEverywherePosition(this, popupWindow, "8})") ||
            LessonUtil.adjustPopupPosition(project, popupWindow)) {
          backupPopupLocation = oldPopupLocation
        }
      }
      transparentRestore = true

      val demoString = code("AVERAGE")
      val lowercase = code(CLionLessonsBundle.message("clion.onboarding.toggle.case.part"))
      text(CLionLessonsBundle.message("clion.onboarding.search.everywhere.description", demoString, lowercase))
      // Matches only entries wrapping a `ToggleCaseAction`. Other item types return false.
      triggerAndBorderHighlight().listItem { item ->
        val matcher = item as? GotoActionModel.MatchedValue ?: return@listItem false
        val actionWrapper = matcher.value as? GotoActionModel.ActionWrapper ?: return@listItem false
        actionWrapper.action is ToggleCaseAction
      }
      restoreByUi()
      restoreIfModifiedOrMoved()
    }
    task {
      text(CLionLessonsBundle.message("clion.onboarding.apply.action", strong(toggleCase), LessonUtil.rawEnter()))
      stateCheck {
        // After toggling, the selected `AVERAGE` follows the opening quote in lowercase, so
        // `"average` appears in the document.
        editor.document.text.contains("\"average")
      }
      restoreByUi(delayMillis = defaultRestoreDelay)
    }
    // A plain text step after the toggle-case check, with no trigger of its own.
    text(CLionLessonsBundle.message("clion.onboarding.case.changed"))
  }

}
