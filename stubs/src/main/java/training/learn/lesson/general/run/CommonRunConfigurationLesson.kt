// Stand-in for the features trainer's common run-configuration lesson: its steps that other lessons reuse (open the
// configuration's editor, store it as a project file).
package training.learn.lesson.general.run

import training.dsl.LessonContext

abstract class CommonRunConfigurationLesson {
  companion object {
    fun LessonContext.openEditRunConfiguration() = actionTask("editRunConfigurations") { "Open the run configuration's settings with ${action(it)}." }

    fun LessonContext.storeAsCheckbox() = task { text("Select ${strong("Store as project file")} to share the configuration.") }
  }
}
