/*
 * Watches CMake console output for missing packages, missing headers and missing modules, and
 * attaches a clickable inlay to the line where one is detected. applyFilter keeps a rolling window
 * of the last few lines and runs each ProblemFilter from the companion over the joined text. For
 * each detected problem it asks the vcpkg problem solver for inline solutions, and each problem
 * that has solutions becomes a PackageManagerErrorResultItem. That item renders a small label
 * whose popup lists the solutions plus an action that flips automatic error detection and
 * rehighlights the console. Detection is skipped unless the project is plain CMake with automatic
 * detection on, and also for preset profiles and remote hosts.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.problemfinder

import com.intellij.codeInsight.hints.presentation.PresentationFactory
import com.intellij.codeInsight.hints.presentation.PresentationRenderer
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.Filter.Result
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.impl.InlayProvider
import com.intellij.ide.DataManager
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.cidr.cpp.cmake.console.CMakeConsoleViewImpl
import com.jetbrains.cidr.cpp.cmake.flavor.plain.isInitializedPlainCMakeProject
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.fus.PackageManagerCollector
import com.jetbrains.cidr.packagemanager.vcpkg.VcpkgPackageManagerType
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder.InlineSolveOfProblem
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder.TypeOfPackageProblem
import com.jetbrains.cidr.packagemanager.vcpkg.service.PackageManagerConsolesService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgProjectSettings
import org.jetbrains.annotations.TestOnly
import java.util.LinkedList

class PackageManagerConsoleFilter(val project: Project, private val consoleView: CMakeConsoleViewImpl) : Filter {
  val service = PackageManagerConsolesService.getInstance(project)
  /**
   * Evaluated once, when the filter is constructed, so every later applyFilter call uses this same
   * value.
   */
  private val isPlainCMakeProject = isInitializedPlainCMakeProject(project)

  /**
   * Passes null hyperlink info, so the result only marks a range; the visible part comes from
   * createInlayRenderer through InlayProvider.
   */
  class PackageManagerErrorResultItem(highlightStartOffset: Int,
                                      highlightEndOffset: Int,
                                      val project: Project,
                                      private val solves:List<InlineSolveOfProblem>,
                                      val consoleView: ConsoleViewImpl) : Result(highlightStartOffset, highlightEndOffset, null), InlayProvider {
    override fun createInlayRenderer(editor: Editor): EditorCustomElementRenderer {
      val factory = PresentationFactory(editor)

      val popupGroup = DefaultActionGroup()
      for (solve in solves){
        // One popup action per solution, with its label read lazily from the solution's text.
        popupGroup.add(PackageManagerConsoleFilterPackageManagerErrorResultItemCreateInlayRendererClosure(solve, { solve.text } ))
      }
      popupGroup.add(object: AnAction({ PackageManagerBundle.message("toolwindow.problem.do.not.show.this.button.name") }) {
        override fun actionPerformed(event: AnActionEvent) {
          // Flips the setting, so when detection is on this turns it off, and the notification
          // fires only in that case; the rehighlight then reruns the filters, which return null
          // while detection is off.
          VcpkgProjectSettings.getInstance(project).isAutomaticFoundErrors = !VcpkgProjectSettings.getInstance(project).isAutomaticFoundErrors
          if (!VcpkgProjectSettings.getInstance(project).isAutomaticFoundErrors){
            val notificationGroup = NotificationGroupManager.getInstance().getNotificationGroup("Package Manager Tool Window Group Important")
            notificationGroup.createNotification(PackageManagerBundle.message("toolwindow.problem.do.not.show.this.button.notification"), NotificationType.INFORMATION).notify(project)
          }
          consoleView.rehighlightHyperlinksAndFoldings()
        }
      })

      val list = factory.roundWithBackground(factory.smallText(PackageManagerBundle.message("toolwindow.problem.problem.name")))
      // The label acts as a link on hover, and a click opens the popup at the click point once the
      // focused data context has arrived asynchronously.
      val button = factory.referenceOnHover(list) { event, _ ->
        DataManager.getInstance().dataContextFromFocusAsync.onSuccess { dataContext ->
          JBPopupFactory.getInstance().createActionGroupPopup(null, popupGroup, dataContext
                                                              , JBPopupFactory.ActionSelectionAid.SPEEDSEARCH
                                                              , true).show(RelativePoint(event))
        }
      }
      return PresentationRenderer(button)
    }
  }

  /**
   * Mutable state shared across calls: the most recent console lines in arrival order, oldest
   * first.
   */
  var accumulator: LinkedList<String> = LinkedList()
  override fun applyFilter(line: String, entireLength: Int): Result?{
    if (!isPlainCMakeProject || !VcpkgProjectSettings.getInstance(project).isAutomaticFoundErrors){
      return null
    }
    accumulator.add(line)
    // Caps the window at three lines, so adding a fourth line drops the oldest one.
    if (accumulator.size > COUNT_LINES_IN_ACCUMULATOR){
      accumulator.removeFirst()
    }
    val list = ArrayList<TypeOfPackageProblem>()
    // Joining lines lets a pattern match text that spans several console lines, such as the module
    // pattern's whitespace between header and dash.
    val joined = accumulator.joinToString("\n")
    for (filter in filters){
      list.addAll(filter.applyFilter(joined))
    }
    if (list.isEmpty()){
      return null
    }
    // The window is cleared as soon as any problem matches, even if a later check returns null, so
    // the same error text is not reported again on the following lines.
    accumulator.clear()
    val profileInfo = consoleView.profileInfo ?: return null
    if (profileInfo.profile.fromPreset){
      return null
    }
    if (profileInfo.environment?.hostMachine?.isRemote == true){
      return null
    }
    val answerList = ArrayList<Result>()
    for (typeOfProblem in list) {
      typeOfProblem.profile = profileInfo
      val solveOfProblem = VcpkgPackageManagerType.problemSolver.solveProblem(project, typeOfProblem, true)
      // Problems without any solution produce no inlay and are not logged.
      if (solveOfProblem.isNotEmpty()) {
        when (typeOfProblem){
          is TypeOfPackageProblem.CMakePackageFindFailed -> {
            PackageManagerCollector.countReloadCmakeErrorsShow.log()
          }
          is TypeOfPackageProblem.CPPFileNotFind -> {
            PackageManagerCollector.countBuildProjectErrorShow.log()
          }
          is TypeOfPackageProblem.CMakeModuleFindFailed -> {
            PackageManagerCollector.countReloadCmakeErrorsShow.log()
          }
        }
        // The highlight spans the whole current line. With entireLength 40 and a 10-character line
        // the range is 30 to 39, and the result is given only when the solver returned at least one solution.
        answerList.add(PackageManagerErrorResultItem(entireLength - line.length, entireLength - 1, project, solveOfProblem, consoleView))
      }
    }
    // The list can be empty when no problem had a solution.
    return Result(answerList)
  }

  abstract class ProblemFilter{
    abstract fun applyFilter(accumulator: String): List<TypeOfPackageProblem>
  }

  companion object{
    /**
     * Captures the quoted package name from CMake's find_package failure message.
     */
    private val cmakePattern = "Could not find a package configuration file provided by\\s*\"([^\"]*)\"".toRegex()
    /**
     * Captures the package name from the alternative find failure wording.
     */
    private val cmakePattern2 = "Could NOT find\\s*([\\w-_]+)".toRegex()
    /**
     * Three wordings of a missing include error, each capturing the header name.
     */
    private val cppPatterns = listOf("fatal error: (.*)?: No such file or directory".toRegex(),
                                     "Cannot open include file: '([^']*)': No such file or directory".toRegex(),
                                     "fatal error: '([^']*)' file not found".toRegex())
    /**
     * Captures the first listed module name; the whitespace classes also span the newlines in the
     * joined window.
     */
    private val modulePattern = "The following required packages were not found:\\s*-\\s*(\\S+)".toRegex()

    private const val COUNT_LINES_IN_ACCUMULATOR = 3

    private val cmakeProblemFilter = object :ProblemFilter() {
      override fun applyFilter(accumulator: String): List<TypeOfPackageProblem> {
        // Results from both patterns are merged, and distinctBy keeps one problem per package name
        // when the window repeats it.
        val groups = (cmakePattern.findAll(accumulator) + cmakePattern2.findAll(accumulator))
        val missing = groups.mapNotNull { result ->
          result.groups[1]?.let {
            Triple(it.value, it.range.first, it.range.last + 1)
          }
        }
          .toList()
          .distinctBy { it.first }
        return missing.map {
          TypeOfPackageProblem.CMakePackageFindFailed(it.first).apply {
            // Registers the event to log if the problem is resolved.
            this.setOnResolveEvent(PackageManagerCollector.countReloadCmakeErrorsResolve)
          }
        }
      }
    }

    private val cppProblemFilter = object : ProblemFilter() {
      override fun applyFilter(accumulator: String): List<TypeOfPackageProblem> {
        val groups = cppPatterns.asSequence().flatMap {
          it.findAll(accumulator)
        }.toList()
        // No deduplication here, so a header named twice in the window yields two problems.
        val missing = groups.mapNotNull { it.groups[1]?.value }.toList()
        return missing.map {
          TypeOfPackageProblem.CPPFileNotFind(it).apply {
            this.setOnResolveEvent(PackageManagerCollector.countBuildProjectErrorResolve)
          }
        }
      }
    }

    private val moduleProblemFilter = object : ProblemFilter() {
      override fun applyFilter(accumulator: String): List<TypeOfPackageProblem> {
        val groups = modulePattern.findAll(accumulator)
        // Group 1 always takes part in a match because its pattern is not optional; for
        // "zlib>=1.2" substringBefore leaves "zlib".
        return groups.map { TypeOfPackageProblem.CMakeModuleFindFailed(it.groups[1]!!.value.substringBefore(">=")) }.toList()
      }
    }

    /**
     * Array order decides the order in which problems, and so result items, are produced.
     */
    @TestOnly
    val filters = arrayOf(cmakeProblemFilter, cppProblemFilter, moduleProblemFilter)
  }
}
