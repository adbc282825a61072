/*
 * Builds the C/C++ course for the feature trainer as an ordered list of modules. Each module pairs
 * a lessons directory with a lambda that builds its lessons. Lessons come from three places: CLion
 * lesson classes built directly, the provider from CLionExternalLessons.getInstance(), and generic
 * trainer lessons fed C++ samples through loadCppSample. modules() adds the shared Git modules
 * after the C++ ones. lessonIdToTipsMap links lesson ids to tip ids and likewise merges in the Git
 * course's map.
 */
package com.intellij.clion.featuresTrainer.course

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.clion.featuresTrainer.lesson.completion.CLionBasicCompletionLesson
import com.intellij.clion.featuresTrainer.lesson.completion.CLionPostfixCompletionLesson
import com.intellij.clion.featuresTrainer.lesson.completion.CLionSmartCompletionLesson
import com.intellij.clion.featuresTrainer.lesson.completion.CLionTabCompletionLesson
import com.intellij.clion.featuresTrainer.lesson.debugger.CLionAssemblyViewLesson
import com.intellij.clion.featuresTrainer.lesson.debugger.CLionDebuggerBasicLesson
import com.intellij.clion.featuresTrainer.lesson.editing.CLionCollapseLesson
import com.intellij.clion.featuresTrainer.lesson.editing.CLionCommentsLesson
import com.intellij.clion.featuresTrainer.lesson.editing.CLionMultipleSelectionLesson
import com.intellij.clion.featuresTrainer.lesson.navigation.CLionFileStructureLesson
import com.intellij.clion.featuresTrainer.lesson.navigation.CLionFindInFilesLesson
import com.intellij.clion.featuresTrainer.lesson.navigation.CLionOccurrencesLesson
import com.intellij.clion.featuresTrainer.lesson.navigation.CLionSearchEverywhereLesson
import com.intellij.clion.featuresTrainer.lesson.onboarding.CLionOnboardingTourLesson
import com.intellij.clion.featuresTrainer.lesson.run.CLionRunConfigurationLesson
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowAnchor
import com.jetbrains.cidr.lang.OCLanguage
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.parseLessonSample
import training.learn.CourseManager
import training.learn.course.IftModule
import training.learn.course.KLesson
import training.learn.course.LearningCourseBase
import training.learn.course.LessonType
import training.learn.lesson.general.DuplicateLesson
import training.learn.lesson.general.GotoActionLesson
import training.learn.lesson.general.MoveLesson
import training.learn.lesson.general.assistance.LocalHistoryLesson
import training.learn.lesson.general.assistance.ParameterInfoLesson
import training.learn.lesson.general.assistance.QuickPopupsLesson
import training.util.DataLoader

internal class CLionLearningCourse : LearningCourseBase(OCLanguage.getInstance().id) {
  /**
   * The stable C++ modules come first in the returned collection, followed by whatever common
   * modules CourseManager finds for "Git".
   */
  override fun modules(): Collection<IftModule> = stableModules() + CourseManager.getInstance().findCommonModules("Git")

  private fun stableModules(): List<CLionLearningModule> {
    return listOf(
      CLionLearningModule("cpp.Onboarding", CLionLessonsBundle.message("clion.onboarding.module.name"),
                          CLionLessonsBundle.message("clion.onboarding.module.description", LessonUtil.productName), "Onboarding") {
        // The onboarding module holds only the tour lesson; with lessonsDir "Onboarding" its
        // sample path becomes "Onboarding.cpp".
        val lessons = listOf(CLionOnboardingTourLesson())
        lessons
      },

      CLionLearningModule("cpp.Essential", CLionLessonsBundle.message("clion.essential.module.name"),
                          CLionLessonsBundle.message("clion.essential.module.description", LessonUtil.productName),
                          "BasicEditing") {
        // Every factory call here returns a non-null lesson, so a plain listOf is enough; the
        // explicit KLesson type covers the mix of lesson classes. The search everywhere and basic
        // completion lessons appear again in later modules, each as a new instance.
        val lessons = listOf<KLesson>(
          CLionExternalLessons.getInstance().createContextActionLesson(),
          GotoActionLesson(loadCppSample("BasicEditing/Actions.cpp.sample")),
          CLionSearchEverywhereLesson(),
          CLionBasicCompletionLesson(),
        )
        lessons
      },

      CLionLearningModule("cpp.CodeEditing", CLionLessonsBundle.message("clion.basic.editing.module.name"),
                          CLionLessonsBundle.message("clion.basic.editing.module.description"), "BasicEditing") {
        // listOfNotNull is needed because createSelectLesson may return null; a missing lesson is
        // skipped rather than stored as null.
        val lessons = listOfNotNull(
          CLionCommentsLesson(loadCppSample("BasicEditing/Comment.cpp.sample")),
          CLionExternalLessons.getInstance().createSelectLesson(),
          CLionExternalLessons.getInstance().createSurroundAndUnwrapLesson(),
          DuplicateLesson(loadCppSample("BasicEditing/Duplicate.cpp.sample")),
          MoveLesson("printDebugMessage", loadCppSample("BasicEditing/Move.cpp.sample")),
          CLionCollapseLesson(loadCppSample("BasicEditing/Collapse.cpp.sample")),
          CLionMultipleSelectionLesson(loadCppSample("BasicEditing/MultipleSelection.cpp.sample")),
        )
        lessons
      },

      CLionLearningModule("cpp.Refactorings", CLionLessonsBundle.message("clion.refactorings.module.name"),
                          CLionLessonsBundle.message("clion.refactorings.module.description"), "Refactorings") {
        // createChangeSignatureLesson is nullable, so a provider can leave this module with just
        // rename and extract; both of those receive samples loaded here.
        val lessons = listOfNotNull(
          CLionExternalLessons.getInstance().createRenameLesson(loadCppSample("Refactorings/Rename.cpp.sample")),
          CLionExternalLessons.getInstance().createChangeSignatureLesson(),
          CLionExternalLessons.getInstance().createExtractLesson(loadCppSample("Refactorings/Extract.cpp.sample"))
        )
        lessons
      },

      CLionLearningModule("cpp.CodeAssistance", CLionLessonsBundle.message("clion.code.assistance.module.name"),
                          CLionLessonsBundle.message("clion.code.assistance.module.description"), "CodeAssistance") {
        // The local history lesson takes a file name instead of a C++ sample. The parameter info
        // and quick popups lessons take a sample plus the name of a help page.
        val list = listOf(
          LocalHistoryLesson("my_cat.yaml", LessonType.PROJECT),
          CLionAssemblyViewLesson(),
          ParameterInfoLesson(loadCppSample("CodeAssistance/ParameterInfo.cpp.sample"),
                              "viewing-method-parameter-information.html"),
          QuickPopupsLesson(loadCppSample("CodeAssistance/QuickPopups.cpp.sample"), "viewing-inline-documentation.html")
        )
        list
      },

      CLionLearningModule("cpp.CodeCompletion", CLionLessonsBundle.message("clion.completion.module.name"),
                          CLionLessonsBundle.message("clion.completion.module.description"), "BasicEditing") {
        // listOfNotNull drops the statement completion lesson when the provider returns null; the
        // other four are always present.
        val list = listOfNotNull(
          CLionBasicCompletionLesson(),
          CLionSmartCompletionLesson(),
          CLionPostfixCompletionLesson(),
          CLionExternalLessons.getInstance().createStatementCompletionLesson(),
          CLionTabCompletionLesson()
        )
        list
      },

      CLionLearningModule("cpp.CodeNavigation", CLionLessonsBundle.message("clion.navigation.module.name"),
                          CLionLessonsBundle.message("clion.navigation.module.description"), "Navigation") {
        val list = listOf(
          CLionSearchEverywhereLesson(),
          CLionFindInFilesLesson(),
          CLionFileStructureLesson(),
          CLionOccurrencesLesson()
        )
        list
      },

      CLionLearningModule("cpp.RunAndDebug", CLionLessonsBundle.message("clion.run.debug.module.name"),
                          CLionLessonsBundle.message("clion.run.debug.module.description"), "Execution") {
        // The list is typed as CLionLesson; because List is covariant, it still fits where the
        // module expects List<KLesson>.
        val list = listOf<CLionLesson>(
          CLionRunConfigurationLesson(),
          CLionDebuggerBasicLesson()
        )
        list
      }
    )
  }

  /**
   * Resolves a path relative to "modules/cpp/" and parses the result into a lesson sample. For
   * example, "Refactorings/Rename.cpp.sample" is read from
   * "modules/cpp/Refactorings/Rename.cpp.sample".
   */
  private fun loadCppSample(path: String): LessonSample {
    // The resource is loaded with this class's class loader. use closes the stream after the bytes
    // are read, and the bytes are decoded as UTF-8 before parsing.
    val sampleText = DataLoader.getResourceAsStream("modules/cpp/$path", this::class.java.classLoader).use { it.readBytes() }.toString(Charsets.UTF_8)
    return parseLessonSample(sampleText)
  }

  /**
   * Declared inner so it can pass and read the outer course's langSupport. A lesson lambda like
   * the ones above is handed to IftModule as initLessons.
   */
  inner class CLionLearningModule(id: String, name: String, description: String, val lessonsDir: String, initLessons: () -> List<KLesson>)
    : IftModule(id, name, description, langSupport, LessonType.PROJECT, initLessons) {
    /**
     * Derived from lessonsDir: "BasicEditing" gives "BasicEditing.cpp". The essential, code
     * editing and completion modules all use "BasicEditing", so they share one sample file path.
     */
    override val sampleFilePath: String = "$lessonsDir.cpp"
    /**
     * The anchor comes from the language support alone; the project argument is not consulted.
     */
    override fun preferredLearnWindowAnchor(project: Project): ToolWindowAnchor {
      return langSupport.getToolWindowAnchor()
    }
  }

  /**
   * The getter builds a fresh mutable map on each access, so changes to a returned map never
   * persist. Keys are lesson ids and values are tip ids. After the C++ entries, putAll copies in
   * the Git course's map, so a Git key that matches a C++ key replaces its tips. If no Git course
   * is found, the safe-call chain skips the merge.
   */
  override val lessonIdToTipsMap: Map<String, List<String>>
    get() = mutableMapOf(
      "Duplicate" to listOf("CtrlD", "DeleteLine"),
      "EditorBasics.CommentLine" to listOf("CommentLine", "CommentCode"),
      "context.actions" to listOf("ContextAction"),
      "Select" to listOf("smart_selection", "CtrlW"),
      "Surround and unwrap" to listOf("SurroundWith"),
      "Move" to listOf("MoveUpDown"),
      "EditorBasics.MultiSelection" to listOf("Multicursor1"),
      "Actions" to listOf("GoToAction"),

      "Refactorings.Rename" to listOf("Rename"),
      "Refactorings.ChangeSignature" to listOf("ChangeSignature", "ExtractParameter"),
      "Refactorings.Extract" to listOf("IntroduceConstant", "IntroduceVariable", "ExtractMethod"),

      "Basic completion" to listOf("CodeCompletion"),
      "Smart completion" to listOf("SmartTypeCompletion", "SmartTypeAfterNew", "SecondSmartCompletionToar"),
      "Postfix completion" to listOf("PostfixCompletion"),
      "Statement completion" to listOf("CompleteStatement", "FinishBySmartEnter"),
      "Tab completion" to listOf("TabInLookups"),

      "CodeAssistance.LocalHistory" to listOf("local_history"),
      "CodeAssistance.ParameterInfo" to listOf("ParameterInfo"),

      "Search everywhere" to listOf("SearchEverywhere", "GoToClass", "search_everywhere_general"),
      "File structure" to listOf("FileStructurePopup"),
      "Find in files" to listOf("FindReplaceToggle", "FindInPath"),

      "java.run.configuration" to listOf("SelectRunDebugConfiguration"),
      "Debug Workflow" to listOf("BreakpointSpeedmenu", "QuickEvaluateExpression", "EvaluateExpressionInEditor"),
    ).also { result ->
      CourseManager.getInstance().findCommonCourseById("Git")?.lessonIdToTipsMap?.let { result.putAll(it) }
    }
}
