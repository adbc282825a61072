/*
 * Runs an interactive debugger lesson on a C++ sample whose averaging code throws on every input,
 * then walks the user through running, breaking, stepping, editing, rerunning and evaluating.
 * lessonContent first replaces any "welcome" run configurations with a fresh CMake one, then
 * queues tasks that proceed in declaration order, most waiting on an action, a state check, a UI
 * trigger or a debugger event. waitForDebugSessionStarted stores the started session in
 * debugSession, which the step-into check later reads to find the current frame. Restore proposals
 * compare the editor with the expected sample text and fall back to checkDebugIsRunning, which
 * offers a lesson restart when no session exists.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.execution.RunManager
import com.intellij.execution.ui.RunConfigurationStartHistory
import com.intellij.icons.AllIcons
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XDebuggerManagerListener
import com.intellij.xdebugger.impl.ui.XDebuggerEmbeddedComboBox
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfigurationType
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.checkExpectedStateOfEditor
import training.dsl.LessonUtil.rawEnter
import training.dsl.LessonUtil.sampleRestoreNotification
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.highlightButtonById
import training.dsl.parseLessonSample
import training.dsl.showInvalidDebugLayoutWarning
import training.learn.CourseManager
import training.learn.LessonsBundle
import training.learn.lesson.general.run.CommonDebugLesson.Companion.runToCursorTask
import training.learn.lesson.general.run.CommonDebugLesson.Companion.stopTask
import training.learn.lesson.general.run.clearBreakpoints
import training.learn.lesson.general.run.runSample
import training.learn.lesson.general.run.toggleBreakpointTask
import training.statistic.LessonStartingWay
import training.ui.LearningUiHighlightingManager
import training.util.WeakReferenceDelegator

/**
 * Registers the lesson under the id "Execution.Debug" and works on main.cpp.
 */
class CLionDebuggerBasicLesson : CLionLesson("Execution.Debug", CLionLessonsBundle.message("clion.debug.lesson.name")) {
  override val sampleFilePath = "main.cpp"
  /**
   * Lazy because sample is declared below and property initializers run in order. The replacement
   * changes the argument from substr(0, find(' ')) to substr(find(' ')): for "apple 1" the old
   * form yields "apple", which std::stoi rejects, while the new form yields " 1", which stoi
   * parses as 1 after skipping the leading space.
   */
  private val afterFixText by lazy {
    sample.text.replaceFirst("(0,s.find(' '))", "(s.find(' '))")
  }

  /**
   * The caret marks the initial cursor, selection 2 marks the line the step-into check waits for,
   * and selection 4 holds the expression the user later types into the evaluate field.
   */
  val sample: LessonSample = parseLessonSample("""
    #include <iostream>
    #include <string>
    #include <vector>
    #include <stdexcept>
    #include <algorithm>
    #include <numeric>

    void check_input(const std::vector<std::string> &value) {
        if (value.empty()) {
            throw std::invalid_argument("Invalid input");
        }
    }

    int extract_number(const std::string &s) {
        return std::stoi(<select id=2>s.substr(0,s.find(' '))</select>);
    }

    int validate_number(int number) {
        if (number < 0) {
            throw std::invalid_argument("Invalid number");
        }
        return number;
    }

    int find_average(const std::vector<std::string> &value) {
        check_input(value);
        int result = 0;
        for (const std::string &s: value) {
            <caret>result += validate_number(extract_number(s));
        }
        <caret id=3/>return <select id=4>result / value.size()</select>;
    }

    std::vector<std::string> prepare_values() {
        return {"apple 1", "orange 2", "tomato 3"};
    }

    int main() {
        try {
            double average = find_average(prepare_values());
            std::cout << "The average is " << average;
        }
        catch (const std::exception &e) {
            std::cerr << e.what();
        }
        return 0;
    }
  """.trimIndent())

  private val breakpointXRange = LessonUtil.breakpointXRange

  /**
   * Tasks run in the order written, so each later task assumes the editor text and debug state
   * produced by the ones before it.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    waitBeforeContinue(300)

    prepareRuntimeTask {
      // Remove previously created welcome configurations and reset the start history
      for (runConfiguration in configurations(this)) {
        // Removing every configuration whose name contains "welcome" keeps repeated lesson starts
        // from piling up copies.
        runManager().removeConfiguration(runConfiguration)
      }
      // Loading an empty State clears the run history, so the Run button targets the configuration
      // selected below.
      RunConfigurationStartHistory.getInstance(project).loadState(RunConfigurationStartHistory.State())

      // Create and add a new run configuration
      val configurationSettings = runManager().createConfiguration("welcome", CMakeAppRunConfigurationType::class.java)
      (configurationSettings.configuration as CMakeAppRunConfiguration).onNewConfigurationCreated()
      runManager().addConfiguration(configurationSettings)

      // Select the new configuration
      RunManager.getInstance(project).selectedConfiguration = configurationSettings
    }

    clearBreakpoints()

    showInvalidDebugLayoutWarning()

    caret(29, 9)

    waitBeforeContinue(200)

    checkIfWelcomeConfigurationExists()

    highlightButtonById("Run", false, false)
    runSample("Run", LessonsBundle.message("debug.workflow.run.current"))

    toggleBreakpointTask(sample, { LogicalPosition(28, 6) }, breakpointXRange = breakpointXRange) {
      text(CLionLessonsBundle.message("clion.debug.workflow.exception.description"))
      text(LessonsBundle.message("debug.workflow.toggle.breakpoint", action("ToggleLineBreakpoint")))
    }

    startDebugTask(this)

    highlightButtonById("StepInto")
    actionTask("StepInto") {
      proposeRestore {
        // Text that differs from the sample triggers a restore first; only a matching editor with
        // no live session gets the restart offer.
        checkExpectedStateOfEditor(sample, false) ?: checkDebugIsRunning()
      }
      CLionLessonsBundle.message("clion.debug.workflow.step.into", action(it), icon(AllIcons.Actions.TraceInto))
    }

    task {
      before { LearningUiHighlightingManager.clearHighlights() }
      // Completes once the current stack frame sits on the line of selection 2, i.e. inside
      // extract_number; a missing session or frame gives null and the check fails.
      stateCheck {
        val position = sample.getPosition(2)
        val currentPsiFile = debugSession?.currentStackFrame?.sourcePosition?.line
        val expectedPsiLine = editor.offsetToLogicalPosition(position.startOffset).line
        currentPsiFile != null && currentPsiFile == expectedPsiLine
      }
      proposeRestore {
        checkExpectedStateOfEditor(sample, false) ?: checkDebugIsRunning()
      }
    }

    waitBeforeContinue(500)

    LessonUtil.highlightInEditor(this, "s.substr(0,s.find(' '))")
    task {
      text(CLionLessonsBundle.message("clion.debug.workflow.fix.error", code("0"), code("substr")))
      // The text after deleting only "0", before the comma is removed; it is accepted while the
      // user is midway through the edit.
      val intermediate = sample.text.replaceFirst("(0,", "(,")
      val restorePosition = sample.text.indexOf("(s.") + 2

      stateCheck {
        editor.document.text == afterFixText
      }
      proposeRestore {
        val cur = editor.document.text
        // No restore is proposed while the text is the original, the half-edited or the fixed
        // version; any other text offers the original sample back.
        if (cur != afterFixText && cur != intermediate && cur != sample.text) {
          sampleRestoreNotification(TaskContext.modificationRestoreProposal, LessonSample(sample.text, restorePosition))
        }
        else null
      }
    }

    highlightButtonById("Rerun")
    actionTask("Rerun") {
      CLionLessonsBundle.message("clion.debug.workflow.rerun.debug", action(it), icon(AllIcons.Actions.RestartDebugger))
    }
    task {
      // Rerun starts a new process, so the task waits for it and refreshes debugSession before
      // stepping continues.
      waitForDebugSessionStarted(this)
    }

    highlightButtonById("StepOver")
    actionTask("StepOver") {
      // From here the expected editor text is the fixed sample, since the user has already changed
      // the substr call.
      proposeRestore {
        checkExpectedStateOfEditor(parseLessonSample(afterFixText), false) ?: checkDebugIsRunning()
      }
      LessonsBundle.message("debug.workflow.step.over", code("extract_number"), action(it), icon(AllIcons.Actions.TraceOver))
    }

    highlightButtonById("Resume")
    actionTask("Resume") {
      proposeRestore {
        checkExpectedStateOfEditor(parseLessonSample(afterFixText), false) ?: checkDebugIsRunning()
      }
      LessonsBundle.message("debug.workflow.resume", action(it), icon(AllIcons.Actions.Resume))
    }

    highlightButtonById("XDebugger.MuteBreakpoints")
    actionTask("XDebugger.MuteBreakpoints") {
      proposeRestore {
        checkExpectedStateOfEditor(parseLessonSample(afterFixText), false) ?: checkDebugIsRunning()
      }
      LessonsBundle.message("debug.workflow.mute.breakpoints", icon(AllIcons.Debugger.MuteBreakpoints))
    }

    // Jump to the end of the loop
    waitBeforeContinue(500)
    runToCursorTask(sample, afterFixText, "find_average")

    task {
      // Pulses a border around the debugger's embedded evaluate combo box; the filter accepts any
      // such component.
      triggerAndBorderHighlight { usePulsation = true }.component { _: XDebuggerEmbeddedComboBox<*> -> true }
    }

    caret("result / value.size()", true)
    val selectionRange = sample.getPosition(4).selection
    val needToEvaluate = selectionRange?.let { sample.text.substring(it.first, it.second) }

    task {
      text(CLionLessonsBundle.message("clion.debug.workflow.evaluate.expression", code("result / value.size()")))
      // Completes when an editor component holds exactly the selection-4 text, "result /
      // value.size()".
      triggerUI().component { ui: EditorComponentImpl ->
        ui.editor.document.text == needToEvaluate
      }
    }

    task {
      text(LessonsBundle.message("debug.workflow.evaluate.it", rawEnter()))
      triggerUI().component { ui: XDebuggerTree ->
        val root = ui.root
        // After Enter the evaluated expression appears as a top-level tree node named after the
        // expression text, which ends the task.
        root != null && root.children.any { (it as? XValueNodeImpl)?.name == needToEvaluate }
      }
    }

    stopTask()
  }

  private fun TaskRuntimeContext.runManager(): RunManager = RunManager.getInstance(this.project)

  /**
   * Matches by substring, so names such as "welcome" with any prefix or suffix are all collected
   * for removal.
   */
  private fun configurations(taskContext: TaskRuntimeContext) =
    taskContext.runManager().allSettings.filter { it.name.contains("welcome") }

  private fun startDebugTask(lessonContext: LessonContext) {
    lessonContext.highlightButtonById("Debug")
    // it is the action id "Debug", used both for the shortcut shown in the text and for the
    // automated test step.
    lessonContext.task("Debug") {
      text(LessonsBundle.message("debug.workflow.start.debug", icon(AllIcons.Actions.StartDebugger), action(it)))
      waitForDebugSessionStarted(this)
      // Offers to restore the sample if the user edits the file before the debug session starts.
      LessonUtil.restoreIfModified(this, sample)
      // Runs only in automated lesson tests, invoking the Debug action directly.
      test { actions(it) }
    }
  }

  /**
   * Checks that a debug session is running, offers to restart a lesson otherwise
   */
  private fun TaskRuntimeContext.checkDebugIsRunning(): TaskContext.RestoreNotification? {
    // Only the presence of a current session is checked; a paused or running session both count.
    val session = XDebuggerManager.getInstance(project).currentSession
    return if (session == null) {
      TaskContext.RestoreNotification(LessonsBundle.message("debug.workflow.need.restart.lesson")) {
        // Reopens this same lesson with the restore starting way, which restarts it from the first
        // task.
        CourseManager.getInstance().openLesson(project, this@CLionDebuggerBasicLesson, LessonStartingWay.RESTORE_LINK)
      }
    }
    else null
  }

  /**
   * Points to the debugging-code.html help page.
   */
  override val helpLinks: Map<String, String>
    get() = mapOf(Pair(LessonsBundle.message("debug.workflow.help.link"),
                       LessonUtil.getHelpLink("debugging-code.html")))


  internal var sessionPaused = false

  /**
   * Read through the delegator, so consumers such as the step-into check treat it as nullable.
   */
  internal var debugSession: XDebugSession? by WeakReferenceDelegator()

  private fun waitForDebugSessionStarted(taskContext: TaskContext) {
    taskContext.addFutureStep {
      val project = this.project
      // The connection is bound to lessonDisposable, so the subscription ends when the lesson is
      // disposed.
      val busConnection = project.messageBus.connect(this.lessonDisposable)

      busConnection.subscribe(XDebuggerManager.TOPIC, object : XDebuggerManagerListener {
        override fun processStarted(debugProcess: XDebugProcess) {
          // The session is stored before completing the step so that the next task can already
          // read it.
          debugSession = debugProcess.session
          completeStep()
        }
      })
    }
  }

  companion object {
    fun LessonContext.checkIfWelcomeConfigurationExists() {
      task {
        stateCheck {
          // The created configuration is named exactly "welcome", so endsWith matches it once
          // prepareRuntimeTask has run.
          RunManager.getInstance(project).allConfigurationsList.any { it.name.endsWith("welcome") }
        }
      }
    }
  }
}
