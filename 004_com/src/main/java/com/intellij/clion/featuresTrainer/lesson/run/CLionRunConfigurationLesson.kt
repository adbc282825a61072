/*
 * Defines a CLion lesson that teaches running a program and editing its run configuration.
 * Preparation deletes configurations whose names contain "welcome" and resets the run start
 * history. It then creates and selects a fresh CMake application configuration and makes the
 * sample editor read-only. The tasks then run in order: run from the toolbar, run from the gutter,
 * open the configuration editor, fill in the program arguments field, press the dialog's run
 * button, and wait for the dialog to close.
 */
package com.intellij.clion.featuresTrainer.lesson.run

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.clion.featuresTrainer.lesson.debugger.CLionDebuggerBasicLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.ui.RunConfigurationStartHistory
import com.intellij.icons.AllIcons
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.ui.components.JBOptionButton
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.icons.toStrokeIcon
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfigurationType
import javax.swing.Icon
import javax.swing.JDialog
import training.dsl.LearningBalloonConfig
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.LessonUtil.highlightRunGutter
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.gotItStep
import training.dsl.highlightButtonById
import training.dsl.parseLessonSample
import training.dsl.TaskRuntimeContext
import training.learn.lesson.general.run.CommonRunConfigurationLesson.Companion.openEditRunConfiguration
import training.learn.lesson.general.run.CommonRunConfigurationLesson.Companion.storeAsCheckbox
import training.ui.LearningUiHighlightingManager
import training.util.isToStringContains


class CLionRunConfigurationLesson : CLionLesson("Execution.Run", CLionLessonsBundle.message("clion.run.configuration.lesson.name")) {

  override val sampleFilePath: String = "main.cpp"


  /**
   * The argument trigger below checks for the literal "hello world", so this text must stay equal
   * to it.
   */
  private val programArguments = "hello world"

  /**
   * Created on first use, tinted with the run widget's icon colour.
   */
  private val runIcon: Icon by lazy { AllIcons.Actions.Execute.toStrokeIcon(JBUI.CurrentTheme.RunWidget.RUN_ICON_COLOR) }

  /**
   * The sample prints every argument from argv[1] on, so the arguments typed later appear in the
   * Run output.
   */
  private val sample = parseLessonSample("""
    #include <iostream>
        
    int main(int argc, char* argv[]) {
        std::cout << "It is a run configurations sample" << std::endl;
        for (int i = 1; i < argc; i++) {
            std::cout << "Passed argument: " << argv[i] << std::endl;
        }
        return 0;
    }""".trimIndent())

  private fun TaskRuntimeContext.runManager(): RunManager = RunManager.getInstance(this.project)

  private fun TaskRuntimeContext.configurations(): List<RunnerAndConfigurationSettings> {
    // Matches by substring, so any configuration whose name contains "welcome" is picked up, not
    // only the exact name created below.
    return this.runManager().allSettings.filter { it.name.contains("welcome") }
  }

  override val lessonContent: LessonContext.() -> Unit = {

    prepareSample(sample)

    prepareRuntimeTask {

     // Removing earlier matches first means repeating the lesson does not pile up several
     // "welcome" entries.
     for (configuration in configurations()) {
        runManager().removeConfiguration(configuration)
     }

      // Loading an empty state clears the recorded history of started configurations.
      RunConfigurationStartHistory.getInstance(project).loadState(RunConfigurationStartHistory.State())

      val settings = runManager().createConfiguration("welcome", CMakeAppRunConfigurationType::class.java)
      val configuration = settings.configuration as CMakeAppRunConfiguration
      configuration.onNewConfigurationCreated()
      runManager().addConfiguration(settings)
      RunManager.getInstance(project).selectedConfiguration = settings
      // A read-only editor keeps the sample text fixed, so the caret positions used below stay
      // valid.
      LessonUtil.setEditorReadOnly(editor)

    }

    caret(3, 9)

    waitBeforeContinue(200)

    with(CLionDebuggerBasicLesson) { checkIfWelcomeConfigurationExists() }


    highlightButtonById("Run", false, false)

    task {
      text(CLionLessonsBundle.message("clion.run.configuration.run.current", icon(runIcon)))
      text(CLionLessonsBundle.message("clion.run.configuration.run.current.balloon"), LearningBalloonConfig(Balloon.Position.below, 0))
      // The task completes once the Run tool window is shown; the test gets there by clicking the
      // highlighted Run button.
      checkToolWindowState(ToolWindowId.RUN, true)
      test {
        ideFrame { getHighlightedArea().click() }
      }
    }


    task {
        caret(3, 1)
        highlightRunGutter(singleLineGutter = true)
    }

    task("Run") {
      gotItStep(Balloon.Position.atRight, 0, text = CLionLessonsBundle.message("clion.run.configuration.gutters",
                                                                              icon(AllIcons.RunConfigurations.TestState.Run),
                                                                              strong(ExecutionBundle.message(
                                                                                "default.runner.start.action.text").dropMnemonic()),
                                                                              action(it)), cornerOffsetY = 20, cornerLeft = true)
      // As in the toolbar step, the task completes when the Run tool window appears.
      checkToolWindowState(ToolWindowId.RUN, true)
    }

    highlightButtonById("RedesignedRunConfigurationSelector", usePulsation = false)

    openEditRunConfiguration()

    storeAsCheckbox()



    task {
      before {
        // Removes highlights left over from earlier steps, such as the one on the configuration
        // selector.
        LearningUiHighlightingManager.clearHighlights()
      }
      text(CLionLessonsBundle.message("clion.run.configuration.settings.description"))
      // Finds the text field by its accessible name containing the localized program arguments
      // label, and draws a border around it.
      triggerAndBorderHighlight().component { ui: ExtendableTextField ->
        ui.accessibleContext.accessibleName.isToStringContains(CLionLessonsBundle.message("clion.run.configuration.program.arguments"))
      }
    }


    task {
      text(CLionLessonsBundle.message("clion.run.configuration.add.new.program.arguments", code(programArguments)))

      // Completes only when that same field's text also contains "hello world".
      triggerUI().component { field: ExtendableTextField ->
        field.accessibleContext.accessibleName.isToStringContains(
          CLionLessonsBundle.message("clion.run.configuration.program.arguments")) && field.text.contains("hello world")
      }
      test { type(programArguments) }

    }

    task {
      // Requires both the dialog title and the button text to match, so a run button in any other
      // window is ignored.
      triggerAndBorderHighlight().component { ui: JBOptionButton ->
        UIUtil.getParentOfType(JDialog::class.java, ui)?.title == CLionLessonsBundle.message("clion.run.configuration.dialog.title") &&
            ui.text == CLionLessonsBundle.message("clion.run.configuration.dialog.run.button")

      }
      // Steps back if the arguments field found in the previous task stops showing, for example
      // when the dialog closes early.
      restoreByUi()
    }



    task {
      stateCheck {
        // The previous task's ui is the run button; once it is hidden, or was never found (null),
        // the lesson finishes.
        previous.ui?.isShowing != true
      }
    }


}}
