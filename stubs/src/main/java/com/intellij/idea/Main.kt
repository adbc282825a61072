// The host's part: the start. Loads the descriptors, creates the application, and then does what the command line
// asks, in order: one verb per kind of user gesture.
package com.intellij.idea

import com.intellij.execution.ExecutionManager
import com.intellij.execution.ExecutionTargetManager
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.ExecutionUtil
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.grazie.text.TextContent
import com.intellij.grazie.text.TextExtractor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.roots.ProjectModelBuildableElement
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XDebuggerManagerListener
import com.intellij.xdebugger.breakpoints.XBreakpointProperties
import com.intellij.xdebugger.breakpoints.XBreakpointType
import com.intellij.xdebugger.breakpoints.XLineBreakpointType
import com.intellij.openapi.util.SystemInfo
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.impl.ProjectModelBuildTaskImpl
import com.intellij.openapi.wm.TextWidgetPresentation
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.cpp.execution.build.runners.CLionCompileTaskRunner
import com.jetbrains.cidr.cpp.toolchains.CLionToolchainDebuggerProvider
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.dap.DapDriverConfiguration
import com.jetbrains.performancePlugin.CommandProvider
import java.awt.event.MouseEvent
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.swing.JLabel
import kotlin.system.exitProcess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

private const val USAGE = """usage: start [--project DIR] [--file PATH] [--action ID] [--list]
       start STARTER [ARG...]
  STARTER [ARG...]  run the command-line starter registered as <appStarter id="STARTER"> with the whole command line
  --project DIR   open DIR as a project and run its start-up activities
  --file PATH     the file that the next gestures act on
  --open PATH     open a file as a project through the registered project open processors; in an open project, a
                  file that a registered profiler dump parser takes (by its extension) is opened as a profiler dump
  --action ID     run the action registered under ID on the project and file (update, then perform when enabled),
                  after the registered call policies say where the thin client would run it
  --rename NAME   run Rename (RenameElement) as --action does, after --caret in the file's editor at the caret, else on
                  the file as the project view's selection; NAME is the answer to the backend's rename dialog
  --report-errors report the errors logged so far, as the errors dialog's Report does: each goes to the registered
                  error report submitter (com.intellij.errorHandler) with the open project; print how each was received
  --build         build the project's selected run configuration with the first registered project task runner
                  that can, and print its result; after --file, compile that file instead
  --run NAME      run the project's run configuration NAME (those in DIR/.run/*.run.xml are loaded): its before-run
                  tasks, then its program, on the active execution target (else its first), printing what each gave
  --breakpoint LINE
                  click the gutter at LINE of the file: a breakpoint of the first registered line breakpoint type that
                  can be put there; a debug session that stops then shows where, and is resumed
  --executor ID   the executor that the next --run uses (registered as <executor>; default Run), with the registered
                  runner that can run the configuration with it
  --attach PID    attach a profiler to the running process PID: the registered local attach profiler providers offer
                  theirs for it, the first one attaches, and its recording is shown once the process has ended
  --select TEXT   click the first row holding TEXT in a tree of the Run tab shown last (by --run or an action), then
                  print the tab
  --text          print the texts that the registered grammar-check text extractors find in the file
  --caret LINE:COL
                  the caret (1-based) in the file for the next editor gestures
  --goto          go to declaration at the caret: print each registered handler's targets
  --doc           quick documentation at the caret: each registered documentation target and its documentation
  --crumbs        breadcrumbs at the caret: each registered breadcrumbs collector's crumbs there, outermost first
  --params        parameter info at the caret: each parameter info handler registered for the file's language finds
                  the call there and shows its hint; print each item as the handler draws it, [current parameter]
  --fold          the editor's folding pass on the file: each folding builder registered for the file's language
                  gives its regions; print each with its placeholder and whether it starts collapsed
  --rendered-docs the editor's rendered view of the file's documentation comments: each registered inline documentation
                  provider's items, printed with their range and rendered text
  --highlight     the highlighting pass of the file: for a C/C++ file the backend asks the protocol models that registered solution
                  listeners serve for the file's errors, and the registered highlight visitors suitable for its PSI
                  visit its elements; prints what each found
  --complete      basic completion at the caret: the registered C/C++ completion providers add their items for the
                  identifier typed before it, then the completion contributors of the file's language theirs (at the
                  caret of a copy holding the dummy identifier), once the file opened in the editor is highlighted; print them in
                  their sorter's order (with -Didea.popup.answer=TEXT, pick the first item starting with TEXT and print the text after it)
  --smart-complete
                  smart completion at the caret (the host's Smart Type completion): as --complete, but a smart
                  invocation, which the contributors' providers registered for smart completion answer
  --type TEXT     type TEXT at the caret in the file's editor as a user does (\n is Enter, \b Backspace): each key goes
                  through the registered typed handlers, Enter delegates or line-indent provider, Backspace handlers;
                  print the text and caret after it
  --intentions    click the intention bulb at the caret: the action registered as ShowIntentionActions, as the editor's
                  hint shows it, performed in the file's editor
  --gutter LINE   click the gutter icon at LINE of the file's editor (one the backend's markup puts there: waited for), as the
                  user does (with -Didea.popup.answer=TEXT, pick the first action of its popup starting with TEXT)
  --wait SECONDS  let background work (coroutines that start-up activities launched) run for SECONDS
  --widget ID     show the status-bar widget registered under ID on the project (when available: its text) and click it;
                  after --file, with that file open in the editor
  --list          print every registered extension, action, service and listener with its part
  --trust true|false
                  mark the project trusted (as the untrusted-project notification's link does) or not; trust listeners
                  are told when an untrusted project becomes trusted
  --edit          open the file in an editor of the project (widgets and fixes then take it) and print what the editor
                  shows of it: its file type, the syntax highlighter and colour pages of its language, the JSON schemas
                  that the registered schema providers give for it, the run gutter's line markers, and in a Markdown
                  file the language of each code fence (from the registered fence-language providers)
  --welcome       show the welcome screen: the registered start-page promoters that may promote (empty state when there
                  are no recent projects), highest priority first, and the tabs of the applicable welcome-tab factories
  --toolwindow ID open the tool window registered as <toolWindow id="ID"> on the project and print the texts of
                  its tabs (labels, buttons, table and tree rows) once its background work has settled; the host's own
                  "Project" window prints its show-members option and the folders with what the node decorators give
  --click TEXT    click the first thing whose text is TEXT (else starts with it) in what is shown, the latest first: a button or
                  link of an open dialog, an action of a toolbar or a table or tree row there or in the tool window
                  that --toolwindow showed last, the action of a notification not expired; print what is shown then
  --onboarding light|dark
                  show the onboarding screen of a new user in that theme: print its background image, which the first
                  registered onboarding background image provider gives
  --edit-configuration NAME
                  open the settings editor of the project's run configuration NAME (the editor it gives, reset from it)
                  and print its fields; --set then types into it, and OK applies it to the configuration
  --settings ID   open the settings page registered as <applicationConfigurable|projectConfigurable id="ID"> (for the
                  project, if one is open): print its texts, the problems its checks find and whether it differs
                  from the stored settings; with a display, show it in a dialog (OK applies it); the host's own
                  "fileTemplates" page prints the registered file template groups and their templates, its "Errors"
                  page the registered inspections, and applies the project's inspection profile;
                  "preferences.sourceCode.NAME" the code style page of the language titled NAME
  --set OLD=NEW   in the page that --settings opened last, type NEW into the field that shows OLD (a text field, or
                  the choice of a combo box), press OK (apply the page when it differs from the stored settings) and
                  print the page again; in a dialog shown since and still open, only type it (--click OK presses OK)
  --set-from NAME in the code style page that --settings opened last, choose NAME in its "Set from…" list (the registered
                  predefined styles of its language, printed), press OK and print the page again
  --service CLASS[#MEMBER[:ARG]]
                  ask the application service registered under CLASS (else the open project's) for MEMBER (a
                  property, or a function of no or one text, number or true/false argument), as the host's UI does, and print the answer
  --playback FILE run the performance-test script FILE on the project, line by line: each "%command ..." line by the
                  command that a registered <commandProvider> gives for it, printing what the commands report
  --generate GENERATOR DIR
                  create a new project in DIR with the new-project generator registered as <directoryProjectGenerator>
                  whose class (simple name) or name is GENERATOR, with its page's default settings, and open it
  --query NAME SQL
                  run SQL on the open project's data source NAME as the database plug-in's console does: the project's
                  data-source storage gives the data source, which connects with its driver, and the statement layer
                  runs SQL statement by statement, as the registered evaluation helper finds them in the script parsed
                  in the data source's SQL dialect; print the columns, each row, and what the connection's audit reports (update counts, errors)
                  and the global audit's log records of it
  --bind VALUE    bind VALUE (as text) to the next ? of the next --query's SQL, which then runs as a prepared statement
  --refresh NAME  refresh the open project's data source NAME as the database view's Refresh does: its general
                  introspection task, run by the introspector registered for its DBMS on a connection, fills the data
                  source's model, which its model storage keeps in the project; print the model's objects
  --explain NAME SQL
                  the console's Explain Plan of SQL on the open project's data source NAME: the explain-plan provider
                  registered for its DBMS makes the request, which runs on a connection; print the plan model it gives
  --import NAME TABLE FILE
                  import the CSV FILE (its first row names the columns) into TABLE of the open project's data source
                  NAME (its model, e.g. after --refresh NAME, holds the table) as the database view's Import Data does:
                  each table column takes the file's column of its name; print the rows inserted and each rejected line
  --ddl NAME CATEGORY
                  print the DDL script of CATEGORY (a scripting task's code: create-complete, drop-complete...;
                  native-definition: the definitions the server tells, by the DBMS's registered definition provider) for the
                  tables of the open project's data source NAME (its model, e.g. after --refresh NAME) as the database
                  view's Generate DDL does for a selection, by the script generator registered for its DBMS
  --copy NAME     copy the open project's data source NAME as the database view's Copy does: its settings as text,
                  which the start keeps as its clipboard; print the text
  --paste         paste the clipboard into the open project as the database view's Paste does: each data source the
                  text holds is added to the project's data sources (a name it has already gets a number)
  --table NAME TABLE
                  open TABLE of the open project's data source NAME (its model, e.g. after --refresh NAME, holds the
                  table) in the data editor: print the select of its page, which the DML helper registered for its DBMS
                  makes (the database settings' page size), and the rows it gives
  --grid GESTURE  a gesture in the data editor of the last --table, which then shows its page again: `page N`, `filter
                  CONDITION`, `sort ORDER`, `set ROW COLUMN VALUE` (a cell's edit), `delete ROW`, `add VALUE,...` (a new
                  row); the DML helper registered for its DBMS makes the statement of each edit, which runs
  --debug "[VAR=VALUE...] PROGRAM [ARG...]"
                  debug PROGRAM in the project folder with only the given variables: every toolchain debugger that
                  applies gives its driver; print the driver command line and the DAP launch request (no driver runs)
  --debug TYPE    debug a new run configuration of the type registered as <configurationType> with id TYPE, named after
                  the project, on the first execution target the registered providers give, with the registered runner
                  of the Debug executor; print how it started and the exit code of its process
  After each gesture the start waits until the background work it set off has settled."""

object Main {
  /**
   * Unlike the platform's Main, which launches the IDE, this one runs the command line as a script
   * of gestures, closes the host application and ends the JVM itself: status 0 after the last
   * gesture, 1 after any Throwable, whose stack is printed first.
   */
  @JvmStatic
  fun main(args: Array<String>) {
    try {
      Host.commandLine = args.toList()
      run(args.toList())
      (com.intellij.openapi.application.ApplicationManager.getApplication() as? HostApplication)?.close()
    }
    catch (e: Throwable) {
      System.err.println("[host] failed: $e")
      e.printStackTrace()
      exitProcess(1)
    }
    exitProcess(0)
  }

  fun run(args: List<String>) {
    Host.start()
    if (args.isNotEmpty() && !args[0].startsWith("--")) return Host.runStarter(args)
    var project: Project? = null
    var file: Path? = null
    var caret = 0
    var atCaret = false
    var executor = "Run"
    val binds = ArrayList<String>()
    var i = 0
    fun value(): String = args.getOrNull(++i) ?: throw IllegalArgumentException("${args[i - 1]} needs a value\n$USAGE")
    while (i < args.size) {
      when (args[i]) {
        "--project" -> project = Host.openProject(Path.of(value()))
        "--file" -> file = Path.of(value()).toAbsolutePath().also { atCaret = false }
        "--caret" -> {
          caret = EditorGestures.offset(project, file, value())
          atCaret = true
          // the file's open editor's caret moves there too, for the actions run on it
          project?.let { com.intellij.openapi.fileEditor.FileEditorManager.getInstance(it).getAllEditors(LocalFileSystem.getInstance().findFileByNioFile(file!!)!!) }
            ?.firstNotNullOfOrNull { (it as? com.intellij.openapi.fileEditor.TextEditor)?.editor }?.caretModel?.moveToOffset(caret)
        }
        "--goto" -> EditorGestures.gotoDeclaration(project, file, caret)
        "--doc" -> EditorGestures.documentation(project, file, caret)
        "--crumbs" -> EditorGestures.breadcrumbs(project, file, caret)
        "--params" -> EditorGestures.parameterInfo(project, file, caret)
        "--fold" -> EditorGestures.folding(project, file)
        "--rendered-docs" -> EditorGestures.renderedDocs(project, file)
        "--highlight" -> EditorGestures.highlight(project, file)
        "--complete" -> EditorGestures.complete(project, file, caret)
        "--smart-complete" -> EditorGestures.complete(project, file, caret, com.intellij.codeInsight.completion.CompletionType.SMART)
        "--type" -> EditorGestures.type(project, file, caret, value())
        "--intentions" -> EditorGestures.intentionBulb(project, file, caret)
        "--gutter" -> EditorGestures.gutter(project, file, value().toInt())
        "--action" -> Host.runAction(value(), project, file)
        "--rename" -> rename(project, file, value(), caret.takeIf { atCaret })
        "--report-errors" -> ErrorReports.report(project, null)
        "--open" -> Path.of(value()).let { if (!openDump(it, project)) project = Host.openFile(it) }
        "--build" -> build(project, file)
        "--run" -> Host.runConfiguration(requireNotNull(project) { "--run needs --project first" }, value(), executor)
        "--breakpoint" -> breakpoint(requireNotNull(project) { "--breakpoint needs --project first" }, requireNotNull(file) { "--breakpoint needs --file first" }, value().toInt())
        "--executor" -> executor = value()
        "--attach" -> attach(requireNotNull(project) { "--attach needs --project first" }, value().toInt())
        "--select" -> select(value())
        "--text" -> text(project, file)
        "--list" -> list()
        "--widget" -> widget(value(), project, file)
        "--wait" -> Thread.sleep((value().toDouble() * 1000).toLong())
        "--service" -> askService(value(), project)
        "--debug" -> debug(value(), project)
        "--toolwindow" -> toolWindow(value(), project)
        "--click" -> ShownGestures.click(value(), project)
        "--onboarding" -> ShownGestures.onboarding(value())
        "--edit-configuration" -> configurationEditor(value(), project)
        "--settings" -> settings(value(), project)
        "--set" -> set(value())
        "--set-from" -> setFrom(value())
        "--playback" -> playback(Path.of(value()), project)
        "--generate" -> project = generate(value(), Path.of(value()))
        "--bind" -> binds.add(value())
        "--query" -> query(value(), value(), project, binds.toList()).also { binds.clear() }
        "--refresh" -> refresh(value(), project)
        "--explain" -> explain(value(), value(), project)
        "--import" -> import(value(), value(), value(), project)
        "--ddl" -> ddl(value(), value(), project)
        "--copy" -> copy(value(), project)
        "--paste" -> paste(project)
        "--table" -> table(value(), value(), project)
        "--grid" -> grid(value(), project)
        "--welcome" -> welcome()
        "--edit" -> edit(requireNotNull(project) { "--edit needs --project first" }, requireNotNull(file) { "--edit needs --file first" })
        "--trust" -> trust(value().toBooleanStrict(), project)
        "--help" -> println(USAGE)
        else -> throw IllegalArgumentException("unknown option ${args[i]}\n$USAGE")
      }
      if (!HostDispatcher.awaitIdle()) println("[host] background work still running after ${args[i]}")
      i++
    }
  }

  private fun widget(id: String, project: Project?, file: Path?) = runBlocking {
    requireNotNull(project) { "--widget needs --project first" }
    // the widget shows the state of the file in the editor: --file opens it there first
    file?.let { com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(it)!!, true) }
    val presentation = Host.statusBarWidget(id, project, this) ?: return@runBlocking
    // Only the first text of the flow is printed; the status bar keeps collecting the flow and
    // updates the widget with each later text.
    if (presentation is TextWidgetPresentation) println("[host] widget $id text: ${presentation.text().first()}")
    val click = presentation.getClickConsumer() ?: return@runBlocking
    println("[host] widget $id clicked")
    // The click is a made-up event on a new label at (0, 0) with a click count of 1, not the event
    // the widget's own component in the status bar receives, so a consumer that reads the event's
    // source or point sees that label and that origin.
    click(MouseEvent(JLabel(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 0, 0, 1, false))
  }

  private fun generate(id: String, dir: Path): Project {
    val generator = com.intellij.openapi.extensions.ExtensionPointName<com.intellij.platform.DirectoryProjectGenerator<Any?>>("com.intellij.directoryProjectGenerator")
      .extensionList.firstOrNull { it.javaClass.simpleName == id || it.javaClass.name == id || it.name == id }
      ?: throw IllegalArgumentException("no new-project generator registered as $id")
    // The generator gets its peer's settings as they were created, with no project to open it
    // from: no page is shown where a user could change them, as the New Project dialog lets one
    // do.
    val project = com.intellij.ide.util.projectWizard.AbstractNewProjectStep.doGenerateProject(null, dir.toString(), generator, generator.createPeer().settings)
    java.nio.file.Files.list(dir).use { files -> files.sorted().forEach { println("[host] generated ${dir.relativize(it)}") } }
    return project
  }

  private fun playback(script: Path, project: Project?) {
    requireNotNull(project) { "--playback needs --project first" }
    val commands = CommandProvider.EP_NAME.extensionList.flatMap { it.commands.entries }.associate { it.key to it.value }
    val context = PlaybackContext(project)
    java.nio.file.Files.readAllLines(script).forEachIndexed { index, text ->
      if (text.isBlank()) return@forEachIndexed
      val create = commands[text.trim().substringBefore(' ')] ?: throw IllegalArgumentException("unknown script command: $text")
      create.create(text.trim(), index + 1).execute(context).blockingGet(10, TimeUnit.MINUTES)
      println("[host] script line ${index + 1} done: $text")
    }
  }

  private fun askService(spec: String, project: Project?) {
    val className = spec.substringBefore('#')
    val type = Instances.load(className)
    // an application service, else a service of the open project
    val service = ApplicationManager.getApplication().getService(type) ?: project?.getService(type)
      ?: throw IllegalArgumentException("no application${if (project != null) " or project" else ""} service registered under $className")
    println("[host] service $className: ${service.javaClass.name}")
    if ('#' !in spec) return
    val member = spec.substringAfter('#').substringBefore(':')
    val arg = if (':' in spec.substringAfter('#')) spec.substringAfter('#').substringAfter(':') else null
    val names = listOf(member, "get" + member.replaceFirstChar { it.uppercase() }, "is" + member.replaceFirstChar { it.uppercase() })
    val method = (type.methods + service.javaClass.methods).firstOrNull { // through the type asked for, as callers do
      it.name in names && it.parameterCount == (if (arg == null) 0 else 1) }
      ?: throw IllegalArgumentException("no member $member in ${service.javaClass.name}")
    val result = if (arg == null) method.invoke(service) else method.invoke(service, when (method.parameterTypes[0]) { // as its type reads it
      Int::class.javaPrimitiveType, Int::class.javaObjectType -> arg.toInt()
      Long::class.javaPrimitiveType, Long::class.javaObjectType -> arg.toLong()
      Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> arg.toBooleanStrict()
      else -> arg
    })
    println("[host] $className#$member${arg?.let { "($it)" } ?: ""} = ${(result as? Array<*>)?.contentToString() ?: (result as? Iterable<*>)?.toList() ?: result}")
  }

  private fun settings(id: String, project: Project?) {
    val entry = listOf("com.intellij.applicationConfigurable", "com.intellij.projectConfigurable")
      .flatMap { Descriptors.extensions[it].orEmpty() }.firstOrNull { it.attr("id") == id }
    val configurable = entry?.let {
      Instances.create(Instances.load(it.attr("instance") ?: it.implementation()), *listOfNotNull(project).toTypedArray())
        as com.intellij.openapi.options.UnnamedConfigurable
    } ?: codeStylePage(id, project) ?: return when (id) {
      "fileTemplates" -> fileTemplates(project)
      "Errors" -> inspections(requireNotNull(project) { "the Errors page needs --project first" })
      else -> throw IllegalArgumentException("no settings page registered under $id")
    }
    // in an open project a page opens in a settings dialog that the registered dialog factory makes, as the platform does
    // (the product's dialog starts a settings session on the project's backend protocol, which needs the project)
    dialog = (configurable as? com.intellij.openapi.options.Configurable)?.takeIf { project != null }
      ?.let { com.intellij.openapi.options.newEditor.SettingsDialogFactory.getInstance().create(project, id, it, true, true) }
      as? com.intellij.openapi.options.newEditor.SettingsDialog
    val component = dialog?.component ?: configurable.createComponent()
    configurable.reset()
    awaitShowing()
    page = configurable to component
    pageDialogs = Host.dialogs.size
    println("[host] settings $id: ${(configurable as? com.intellij.openapi.options.Configurable)?.displayName} (${configurable.javaClass.name})")
    component?.let { describe(it) }
    (component as? com.intellij.openapi.ui.DialogPanel)?.validateAll()?.forEach { println("[host]   problem: ${it.message}") }
    println("[host] settings $id modified: ${configurable.isModified}")
    // Without a display the page is only printed and never shown, so --set and --click give the
    // input and the OK that a user gives the platform's dialog.
    if (!java.awt.GraphicsEnvironment.isHeadless() && configurable is com.intellij.openapi.options.Configurable) {
      dialog?.show() ?: com.intellij.openapi.options.ShowSettingsUtil.getInstance().editConfigurable(project, configurable, null)
    }
  }

  /**
   * A language's code style page, `preferences.sourceCode.NAME`: the page of the registered code style provider (or one a
   * registered contributor gives) with a page of its own whose title is NAME, as the host's Code Style page has the registered configurable factory make it.
   */
  private fun codeStylePage(id: String, project: Project?): com.intellij.openapi.options.UnnamedConfigurable? {
    val name = id.removePrefix("preferences.sourceCode.").takeIf { it != id } ?: return null
    val provider = (com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.getAllProviders() +
                    com.intellij.psi.codeStyle.CodeStyleSettingsProvider.EXTENSION_POINT_NAME.extensionList)
      .firstOrNull { it.hasSettingsPage() && it.configurableDisplayName == name } ?: return null
    return com.intellij.application.options.CodeStyleSchemesConfigurable(project).createPage(provider)
  }

  /** The Markdown editor's code fences: the language of each, from the first registered fence-language provider that knows its info string. */
  private fun markdownFences(file: com.intellij.openapi.vfs.VirtualFile) {
    var open = false
    String(file.contentsToByteArray()).lines().forEachIndexed { n, line ->
      if (!line.trimStart().startsWith("```")) return@forEachIndexed
      // Every line starting with three backticks opens or closes a fence, whatever its length;
      // tilde fences, which Markdown also allows, are not seen here.
      open = !open
      val info = line.trim().removePrefix("```").trim()
      if (!open || info.isEmpty()) return@forEachIndexed
      val found = org.intellij.plugins.markdown.injection.CodeFenceLanguageProvider.EP_NAME.extensionList
        .firstNotNullOfOrNull { provider -> provider.getLanguageByInfoString(info)?.let { "${it.getID()} (${provider.javaClass.name})" } }
      println("[host] editor ${file.name}: code fence '$info' at line ${n + 1}: ${found ?: "no language"}")
    }
  }

  /**
   * The settings editor of the run configuration [name] of [project], as the Run/Debug Configurations dialog shows it: the
   * page `--set` types into, whose OK applies the editor to the configuration when it would change what the configuration stores.
   */
  private fun configurationEditor(name: String, project: Project?) {
    requireNotNull(project) { "--edit-configuration needs --project first" }
    val configuration = RunManager.getInstance(project).findConfigurationByName(name)?.configuration ?: throw IllegalArgumentException("no run configuration $name")
    @Suppress("UNCHECKED_CAST")
    val editor = configuration.configurationEditor as com.intellij.openapi.options.SettingsEditor<com.intellij.execution.configurations.RunConfiguration>?
      ?: return println("[host] run configuration $name (${configuration.javaClass.name}) has no settings editor")
    fun stored(c: com.intellij.execution.configurations.RunConfiguration) =
      org.jdom.Element("configuration").also { c.writeExternal(it) }.toString() // as the workspace file keeps it
    val editorPage = object : com.intellij.openapi.options.UnnamedConfigurable {
      override fun createComponent() = editor.component
      override fun reset() = editor.resetFrom(configuration)
      override fun isModified() = configuration.factory.createTemplateConfiguration(project) // a copy the editor applies to
        .also { it.readExternal(org.jdom.Element("configuration").also { e -> configuration.writeExternal(e) }); editor.applyTo(it) }.let { stored(it) != stored(configuration) }
      override fun apply() {
        editor.applyTo(configuration)
        println("[host] run configuration $name: ${stored(configuration)}")
      }
    }
    editorPage.reset()
    dialog = null
    page = editorPage to editor.component
    pageDialogs = Host.dialogs.size
    println("[host] run configuration $name (${configuration.javaClass.name}): settings editor ${editor.javaClass.name}")
    describe(editor.component)
  }

  /** The settings page opened last, and its component. */
  private var page: Pair<com.intellij.openapi.options.UnnamedConfigurable, java.awt.Component?>? = null

  /** The settings dialog the page opened last is shown in. */
  private var dialog: com.intellij.openapi.options.newEditor.SettingsDialog? = null

  /** Lets the coroutines of the page's components (made without a display: shown when made) finish, for a while. */
  private fun awaitShowing() = runBlocking {
    kotlinx.coroutines.withTimeoutOrNull(5_000) { com.intellij.util.ui.headlessShowingJobs.forEach { it.join() } }
    com.intellij.util.ui.headlessShowingJobs.clear()
  }

  /** How many dialogs had been shown when the page opened: one shown since then and still open takes `--set` instead. */
  private var pageDialogs = 0

  private fun set(assignment: String) {
    val typedIn = Host.dialogs.drop(pageDialogs).reversed().filterIsInstance<com.intellij.openapi.ui.DialogWrapper>().firstOrNull { it.isVisible && it !== dialog }
    val (configurable, component) = typedIn?.let { null to it.contentPane } ?: requireNotNull(page) { "--set needs --settings or an open dialog first" }
    val old = assignment.substringBefore('=')
    val new = assignment.substringAfter('=')
    fun all(c: java.awt.Component): Sequence<java.awt.Component> = sequenceOf(c) + (c as? java.awt.Container)?.components.orEmpty().asSequence().flatMap { all(it) }
    val field = component?.let { all(it) }.orEmpty().firstOrNull {
      it is javax.swing.text.JTextComponent && it.isEditable && it.text == old || it is javax.swing.JComboBox<*> && (it.selectedItem?.toString() ?: "") == old ||
      (it is javax.swing.JCheckBox || it is javax.swing.JRadioButton) && (it as javax.swing.AbstractButton).text == old
    } ?: throw IllegalArgumentException("no field of the page shows '$old'")
    // A check box is set with setSelected, which fires item and change events but no action event
    // as a user's click does; a text field gets setText, which replaces its whole document (a
    // remove and an insert event) and sends no key events, so key listeners and typed handlers see
    // nothing typed.
    if (field is javax.swing.AbstractButton) field.isSelected = new.toBooleanStrict() // a check box's label: ticked (true) or not
    else if (field is javax.swing.JComboBox<*>) {
      field.selectedItem = (0 until field.itemCount).map { field.getItemAt(it) }.firstOrNull { it.toString() == new }
                           ?: throw IllegalArgumentException("'$new' is no choice of the field that shows '$old'")
    }
    else (field as javax.swing.text.JTextComponent).text = new
    // in a dialog the user then clicks its OK (--click OK)
    if (configurable == null) return println("[host] dialog ${typedIn!!.title}: '$old' -> '$new' (${field.javaClass.simpleName})")
    val modified = configurable.isModified
    println("[host] settings: '$old' -> '$new' (${field.javaClass.simpleName}), modified: $modified")
    val shownIn = dialog
    if (shownIn != null) shownIn.doOKAction() else if (modified) configurable.apply()
    awaitShowing()
    component?.let { describe(it) }
  }

  /** A code style page's "Set from…": the predefined style NAME of its list applies to the page, then OK is pressed. */
  private fun setFrom(name: String) {
    val (configurable, component) = requireNotNull(page) { "--set-from needs --settings first" }
    val wrapper = requireNotNull(configurable as? com.intellij.application.options.CodeStyleConfigurableWrapper) { "--set-from needs a code style page" }
    val styles = wrapper.predefinedStyles
    println("[host] set from: ${styles.joinToString { it.name }}")
    val style = styles.firstOrNull { it.name == name } ?: throw IllegalArgumentException("'$name' is no predefined style of the page")
    wrapper.applyPredefinedStyle(style)
    println("[host] set from '$name' (${style.javaClass.name}), modified: ${configurable.isModified}")
    val shownIn = dialog
    if (shownIn != null) shownIn.doOKAction() else if (configurable.isModified) configurable.apply()
    awaitShowing()
    component?.let { describe(it) }
  }

  private fun edit(project: Project, path: Path) {
    val file = LocalFileSystem.getInstance().findFileByNioFile(path) ?: throw IllegalArgumentException("no file $path")
    com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).openFile(file, true)
    // The file type comes from the name alone, so the platform's detection of a type from a file's
    // contents plays no part in what is printed.
    val type = com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getFileTypeByFileName(file.name)
    println("[host] editor ${file.name}: file type ${type?.name ?: "none registered"}${type?.let { " (${it.javaClass.name}, .${it.defaultExtension})" } ?: ""}")
    val psi = PsiManager.getInstance(project).findFile(file)
    val language = (type as? com.intellij.openapi.fileTypes.LanguageFileType)?.language ?: psi?.language
    if (language != null) {
      for (factory in com.intellij.openapi.fileTypes.SyntaxHighlighterFactory.LANGUAGE_FACTORY.allForLanguage(language)) {
        val highlighter = factory.getSyntaxHighlighter(project, file)
        println("[host] editor ${file.name}: syntax highlighter ${highlighter.javaClass.name} of ${language.getID()} (${factory.javaClass.name})")
        val lexer = highlighter.highlightingLexer.also { it.start(com.intellij.openapi.vfs.VfsUtilCore.loadText(file)) }
        val colours = generateSequence { lexer.tokenType?.let { t -> (lexer.tokenText to highlighter.getTokenHighlights(t)).also { lexer.advance() } } }
          .filter { it.second.isNotEmpty() }.joinToString { "'${it.first.replace("\n", "\\n")}' ${it.second.joinToString("+") { k -> k.externalName }}" }
        println("[host] editor ${file.name}: colours $colours")
        com.intellij.openapi.options.colors.ColorSettingsPage.EP_NAME.extensionList.filter { it.highlighter.javaClass == highlighter.javaClass }
          .forEach { println("[host] editor ${file.name}: colour page ${it.displayName} (${it.attributeDescriptors.size} attributes)") }
      }
    }
    for (factory in com.intellij.openapi.extensions.ExtensionPointName<com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory>("JavaScript.JsonSchema.ProviderFactory").extensionList) {
      factory.getProviders(project).filter { it.isAvailable(file) }
        .forEach { println("[host] editor ${file.name}: JSON schema ${it.presentableName} (${it.schemaVersion}): ${it.schemaFile?.path}") }
    }
    if (file.extension == "md") markdownFences(file)
    if (psi == null || language == null) return
    fun walk(e: PsiElement): Sequence<PsiElement> = sequenceOf(e) + e.children.asSequence().flatMap { walk(it) }
    val markers = com.intellij.lang.LanguageExtension<com.intellij.execution.lineMarker.RunLineMarkerContributor>("com.intellij.runLineMarkerContributor")
    val contributors = listOf(language, psi.language).distinct().flatMap { markers.allForLanguageOrAny(it) }.distinct()
    println("[host] editor ${file.name}: PSI ${psi.javaClass.simpleName} in ${psi.language.getID()}, ${contributors.size} run line marker contributors")
    psi.children.filter { it !is com.intellij.psi.PsiWhiteSpace }
      .forEach { println("[host] editor ${file.name}: ${it.node?.elementType} at ${it.textRange?.startOffset}: ${it.text.replace("\n", "\\n")}") }
    val errorFilters = com.intellij.openapi.extensions.ExtensionPointName<com.intellij.codeInsight.highlighting.HighlightErrorFilter>("com.intellij.highlightErrorFilter").extensionList
    walk(psi).filterIsInstance<com.intellij.psi.PsiErrorElement>().forEach { e ->
      val hiding = errorFilters.filter { !it.shouldHighlightErrorElement(e) }.map { it.javaClass.simpleName }
      println("[host] editor ${file.name}: error at ${e.textRange?.startOffset}: ${e.errorDescription}" + if (hiding.isEmpty()) "" else " (not highlighted: $hiding)")
    }
    for (element in walk(psi)) for (contributor in contributors) {
      val info = contributor.getInfo(element) ?: continue
      println("[host] editor ${file.name}: line marker on '${element.text.lineSequence().first()}' at ${element.textRange?.startOffset}: ${info.icon} " +
              info.actions.joinToString { it.templatePresentation.text ?: it.javaClass.simpleName })
    }
  }

  private fun trust(trusted: Boolean, project: Project?) {
    requireNotNull(project) { "--trust needs --project first" }
    val was = com.intellij.ide.trustedProjects.TrustedProjects.isProjectTrusted(project)
    com.intellij.ide.trustedProjects.TrustedProjects.setProjectTrusted(project, trusted)
    println("[host] project ${project.name} trusted: $trusted (was $was)")
    if (trusted && !was) ApplicationManager.getApplication().messageBus
      .syncPublisher(com.intellij.ide.trustedProjects.TrustedProjectsListener.TOPIC).onProjectTrustedFromNotification(project)
  }

  /** Opens [path] as a profiler dump in the open project when a registered dump parser takes its extension. */
  private fun attach(project: Project, pid: Int) {
    val handle = ProcessHandle.of(pid.toLong()).orElseThrow { IllegalArgumentException("no process $pid") }
    val command = handle.info().command().orElse("")
    val info = com.intellij.execution.process.ProcessInfo(pid, handle.info().commandLine().orElse(command),
      command.substringAfterLast('/'), handle.info().arguments().map { it.joinToString(" ") }.orElse(""), command.ifEmpty { null })
    val profilers = com.intellij.profiler.api.XLocalAttachProfilerProvider.EP_NAME.extensionList.filter { it.isEnabled() }.flatMap {
      it.getAvailableProfilers(project, info, com.intellij.openapi.util.UserDataHolderBase()).also { offered ->
        println("[host] ${it.javaClass.name} offers for ${info.executableName} ($pid): ${offered.map { p -> p.profilerDisplayName }}")
      }
    }
    val profiler = profilers.firstOrNull() ?: return println("[host] no profiler can attach to $pid")
    val others = ProcessHandle.current().children().toList()
    val process = try {
      profiler.attachProfiler(project).blockingGet(60, TimeUnit.SECONDS)
    }
    catch (e: Exception) {
      return println("[host] ${profiler.profilerDisplayName} did not attach: ${(e.cause ?: e).message}")
    }
    println("[host] ${profiler.profilerDisplayName} attached to ${process?.targetProcess?.fullName}; waiting for the process to end")
    handle.onExit().join()
    // the recording ends with its process; its reading runs the profiler's own child processes (those started since it attached)
    var quiet = 0
    while (quiet < 5) {
      Thread.sleep(200)
      quiet = if (ProcessHandle.current().children().anyMatch { it.isAlive && it !in others }) 0 else quiet + 1
    }
  }

  private fun openDump(path: Path, project: Project?): Boolean {
    if (project == null || !java.nio.file.Files.isRegularFile(path)) return false
    val provider = com.intellij.profiler.api.ProfilerDumpParserProvider.EP_NAME.extensionList
      .firstOrNull { it.requiredFileExtension == path.fileName.toString().substringAfterLast('.') } ?: return false
    val parser = provider.createParser(project) ?: return false
    println("[host] profiler dump $path with ${provider.name} (${provider.id})")
    when (val result = parser.parse(path.toFile(), com.intellij.openapi.progress.EmptyProgressIndicator())) {
      is com.intellij.profiler.api.Success -> describe(result.data.doCreateTopLevelComponent(project, project))
      else -> println("[host] profiler dump $path: $result")
    }
    return true
  }

  /**
   * The database console's run of [sql] on the data source [name] of [project], through the database plug-in's own classes
   * (the host knows them by name, as `--service` does): the project service `DataSourceStorage`, `LocalDatabaseConnection`
   * and `DbImplUtilCore.executeAndGetResult` over the statement layer.
   */
  private fun query(name: String, sql: String, project: Project?, binds: List<String> = emptyList(), data: List<Any> = emptyList(),
                    page: Pair<MutableList<com.intellij.database.datagrid.DataConsumer.Column>, MutableList<List<Any?>>>? = null, skip: Int = 0) {
    requireNotNull(project) { "--query needs --project first" }
    val db = "com.intellij.database"
    val storage = project.getService(Instances.load("$db.dataSource.DataSourceStorage"))
    val dataSource = (storage.javaClass.getMethod("getDataSources").invoke(storage) as List<*>)
      .firstOrNull { it!!.javaClass.getMethod("getName").invoke(it) == name } ?: throw IllegalArgumentException("no data source $name in ${project.name}")
    val requestorType = Instances.load("$db.dataSource.connection.ConnectionRequestor")
    val auditType = Instances.load("$db.dataSource.connection.audit.AuditService")
    // the console's audit: the events a console shows, printed
    val audit = java.lang.reflect.Proxy.newProxyInstance(auditType.classLoader, arrayOf(auditType)) { _, m, a ->
      if (m.name in setOf("updateCount", "error", "warning", "message")) println("[query] ${m.name}: ${a!![0]}"); null
    }
    val requestor = java.lang.reflect.Proxy.newProxyInstance(requestorType.classLoader, arrayOf(requestorType)) { _, _, _ -> audit }
    val connect = Instances.load("$db.dataSource.LocalDatabaseConnection").methods.first { it.name == "connect" && it.parameterCount == 4 }
    // the server's error (a refused login, a statement it rejects), or one a connection interceptor knows, is shown as the console shows it
    fun <T> shown(run: () -> T): T? = shown("[query]", name, dataSource, run)
    val connection = shown {
      runBlocking { kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { connect.invoke(null, project, dataSource, requestor, it) } }
    } as AutoCloseable? ?: return
    println("[query] $name: connected with ${dataSource.javaClass.getMethod("getDatabaseDriver").invoke(dataSource)}")
    // the global audit's log (`database.0.log`): what it records of this run is printed as the run ends
    val log = Instances.load("$db.dataSource.connection.statements.SmartStatementsUtilKt").getMethod("getLogPath").invoke(null) as java.io.File
    val logged = log.length()
    var affectedImpactees: Any? = null
    try { connection.use {
      // as the console runs it: in the environment its DBMS's helper gives, a user's statement of the statement layer in its
      // generic mode, which tells a query (its result sets) from an update (its count, which the audit shows)
      val statements = "$db.dataSource.connection.statements"
      val helperType = Instances.load("$db.console.ExecutionEnvironmentHelper")
      val helpers = helperType.getField("EP").get(null)
      val helper = helpers.javaClass.methods.first { it.name == "forDbms" }.invoke(helpers, connection.javaClass.getMethod("getDbms").invoke(connection))
      val configuration = Instances.load("$statements.Configuration").methods.first { it.name == "sourced" }
        .invoke(null, Instances.load("$statements.SmartStatementSource").getField("USER").get(null))
      val factoryService = Instances.load("$statements.SmartStatementFactoryService")
      val factory = factoryService.methods.first { it.name == "getInstance" }.invoke(null)
      // with bound values, a prepared statement of the layer, each value bound as text to the next ? (or a grid's
      // values, each bound as its column takes it)
      val prepared = binds.isNotEmpty() || data.isNotEmpty()
      val kind = if (!prepared) "simple" else "parameterized"
      val statement = factoryService.methods.first { it.name == "poweredBy" }.invoke(factory, connection).let { f ->
        Instances.load("$statements.SmartStatementFactory").methods.first { it.name == kind && it.parameterCount == 1 }.invoke(f, configuration)
      }
      val input = if (!prepared) sql else Instances.load("$statements.StatementParameters").let { type ->
        val parameters = type.getConstructor().newInstance()
        val text = type.methods.first { it.name == "text" && it.parameterCount == 1 }
        for (value in binds) text.invoke(parameters, value)
        if (data.isNotEmpty()) type.getMethod("parameters", List::class.java).invoke(parameters, data)
        type.getMethod("asData", String::class.java).invoke(parameters, sql)
      }
      val noisy = Instances.load("$statements.SmartStatement").getMethod("noisy").invoke(statement)
      val execute = Instances.load("$statements.NoisyStatement").methods
        .first { it.name == "execute" && it.parameterCount == 3 && it.parameterTypes[2] == Function1::class.java }
      var rows = 0
      var resultSets = 0
      // the hook-up helper registered for the DBMS, if one is
      val hookUps = Instances.load("$db.datagrid.HookUpHelper").getField("Companion").get(null).let { it.javaClass.getMethod("getEP").invoke(it) }
      val hookUp = hookUps.javaClass.methods.first { it.name == "forDbms" }.invoke(hookUps, connection.javaClass.getMethod("getDbms").invoke(connection))
      val results = Instances.load("$statements.StandardResultsProcessors").getMethod("allResults", com.intellij.util.ThrowableConsumer::class.java)
        .invoke(null, com.intellij.util.ThrowableConsumer<com.intellij.database.remote.jdbc.RemoteResultSet, Exception> { rs ->
          val meta = rs.metaData
          val columns = (1..meta.columnCount).map { meta.getColumnLabel(it) }
          resultSets++
          println("[query] columns: ${columns.joinToString(" | ")}")
          // each value as the console's grid shows it: the text the DBMS's object formatter gives for its column, with the
          // attributes (e.g. MySQL's zero padding) that the hook-up helper registered for the DBMS gives the column of the data
          // source's model that the result's column comes from
          val grid = (1..meta.columnCount).map {
            val attributes = modelColumn(dataSource, meta.getCatalogName(it), meta.getSchemaName(it), meta.getTableName(it), meta.getColumnName(it))
              ?.let { c -> hookUp?.javaClass?.methods?.first { m -> m.name == "getAttributes" }?.invoke(hookUp, c) as Set<*>? }
              ?.filterIsInstance<com.intellij.database.datagrid.mutating.ColumnDescriptor.Attribute>()?.toSet().orEmpty()
            com.intellij.database.datagrid.DataConsumer.Column(it, columns[it - 1], meta.getColumnType(it), meta.getColumnTypeName(it),
              meta.getColumnClassName(it), meta.getPrecision(it), meta.getScale(it), meta.getCatalogName(it), meta.getSchemaName(it), meta.getTableName(it), attributes)
          }
          val cell = Instances.load("$db.extractors.DatabaseObjectFormatterConfig").getMethod("get", com.intellij.database.extractors.ObjectFormatterMode::class.java)
            .invoke(null, com.intellij.database.extractors.ObjectFormatterMode.DISPLAY) as com.intellij.database.extractors.ObjectFormatterConfig
          val formatter = Instances.load("$db.extractors.DbObjectFormatter").getConstructor(Instances.load("$db.Dbms"))
            .newInstance(connection.javaClass.getMethod("getDbms").invoke(connection)) as com.intellij.database.extractors.ObjectFormatter
          // before it formats a value, the grid's normalizer of the DBMS makes it what the grid keeps (a geometry through the DBMS's geo helper)
          val normalizer = Instances.load("$db.datagrid.DatabaseObjectNormalizer").getConstructor(Instances.load("$db.Dbms"))
            .newInstance(connection.javaClass.getMethod("getDbms").invoke(connection)) as com.intellij.database.datagrid.BaseObjectNormalizer
          // a column the DBMS's JDBC helper takes as a timestamp with a time zone is read as the zoned value (JDBC 4.2's
          // OffsetDateTime), which the normalizer makes the grid's TimeZonedTimestamp for the zoned timestamp formatter
          val zoned = grid.map { Instances.load("$db.util.DbImplUtilCore").getMethod("isZonedTimestampColumn", com.intellij.database.datagrid.mutating.ColumnDescriptor::class.java,
            Instances.load("$db.Dbms")).invoke(null, it, connection.javaClass.getMethod("getDbms").invoke(connection)) as Boolean }
          // shown, as the database shows it, in the session's time zone, which the server reports to its driver (PostgreSQL's
          // TimeZone, which its driver's OffsetDateTime drops for UTC; a zone set as an offset it reports in POSIX form, `<+09>-09`);
          // a driver that reports none leaves the value's offset
          val session = if (zoned.none { it }) null else runCatching { java.time.ZoneId.of((connection.javaClass.getMethod("getRemoteConnection")
            .invoke(connection) as com.intellij.database.remote.jdbc.RemoteConnection).getParameterStatus("TimeZone").replace(Regex("^<([+-][\\d:]+)>.*"), "$1")) }.getOrNull()
          page?.first?.addAll(grid)
          // the grid's rows and columns as the columns manager of the factory registered for the DBMS makes them (point
          // `com.intellij.database.gridColumnsManagerFactory`: Redis's shows a stream entry's fields as columns of their own)
          val factories = Instances.load("$db.console.GridColumnsManagerFactory").getField("Companion").get(null).let { it.javaClass.getMethod("getEP").invoke(it) }
          val manager = factories.javaClass.methods.first { it.name == "forDbms" }.invoke(factories, connection.javaClass.getMethod("getDbms").invoke(connection))
            ?.let { f -> f.javaClass.methods.first { it.name == "createManager" }.invoke(f, grid.toTypedArray<com.intellij.database.datagrid.GridColumn>(), project) }
          val managed = mutableListOf<com.intellij.database.datagrid.GridRow>()
          var skipped = 0
          while (rs.next()) {
            if (skipped < skip) { skipped++; continue }
            val values = grid.map { if (zoned[it.columnNumber - 1]) rs.getObject(it.columnNumber, java.time.OffsetDateTime::class.java)?.let { v -> session?.let(v::atZoneSameInstant) ?: v.toZonedDateTime() } else rs.getObject(it.columnNumber) }
            page?.second?.add(values)
            if (manager != null) {
              @Suppress("UNCHECKED_CAST")
              managed += manager.javaClass.methods.first { it.name == "createRows" }.invoke(manager, ++rows, values.toTypedArray()) as List<com.intellij.database.datagrid.GridRow>
              continue
            }
            println("[query] row ${++rows}: ${grid.joinToString(" | ") { formatter.objectToString(normalizer.objectToObject(values[it.columnNumber - 1], it), it, cell) ?: "null" }}")
          }
          if (manager != null) {
            @Suppress("UNCHECKED_CAST")
            val managedColumns = manager.javaClass.getMethod("getColumns").invoke(manager) as Array<com.intellij.database.datagrid.GridColumn>
            if (managedColumns.map { it.name } != columns) println("[query] grid columns: ${managedColumns.joinToString(" | ") { it.name }}")
            for (row in managed) {
              println("[query] row ${row.rowNum}: ${managedColumns.indices.joinToString(" | ") { formatter.objectToString(row.getValue(it), managedColumns[it], cell) ?: "null" }}")
            }
          }
        })
      val mode = Instances.load("$statements.StandardExecutionMode").getField("GENERIC").get(null)
      // a script runs statement by statement, as the script model of the data source's SQL dialect splits it
      val util = Instances.load("$db.util.DbSqlUtilCore")
      val dialect = util.getMethod("getSqlDialect", Instances.load("$db.dataSource.LocalDataSource")).invoke(null, dataSource)
      // the data editor's select (a page) runs whole, as one query
      val queries = if (prepared || page != null) listOf(sql)
                    else util.getMethod("getQueries", String::class.java, Project::class.java, com.intellij.lang.Language::class.java)
                      .invoke(null, sql, project, dialect) as List<*>
      for (query in queries) {
        if (queries.size > 1) println("[query] statement: $query")
        rows = 0; resultSets = 0
        shown {
          helperType.methods.first { it.name == "runInSpecificEnvironment" }.invoke(helper, query, configuration, connection, project,
            com.intellij.util.ThrowableRunnable<Exception> { execute.invoke(noisy, if (!prepared) query else input, mode, results) })
          true
        } ?: return
        if (resultSets > 0) println("[query] $name: $rows rows")
      }
      // as the console does after a script: the effect analyzer registered for the DBMS names the objects it changed, in the
      // connection's search path, and a model the data source has refreshes them
      val file = util.getMethod("createTemporaryFile", String::class.java, Project::class.java, com.intellij.lang.Language::class.java)
        .invoke(null, sql, project, dialect) as PsiElement
      val kinds = listOf(Instances.load("com.intellij.sql.psi.SqlStatement"), Instances.load("com.intellij.sql.psi.SqlBatchBlock"))
      val script = file.children.filter { e -> kinds.any { it.isInstance(e) } }
      val analyzers = Instances.load("$db.dialects.SqlAffectAnalyzer").getMethod("getEP").invoke(null)
      val dbms = dataSource.javaClass.getMethod("getDbms").invoke(dataSource)
      val analyzer = analyzers.javaClass.methods.first { it.name == "forDbms" }.invoke(analyzers, dbms)
      val databaseDialect = Instances.load("$db.util.DbImplUtilCore").methods.first { it.name == "getDatabaseDialect" && it.parameterTypes[0] == Instances.load("$db.Dbms") }.invoke(null, dbms)
      val searchPath = databaseDialect.javaClass.methods.first { it.name == "tryToLoadSearchPath" }.invoke(databaseDialect, connection)
      val impactees = analyzer.javaClass.methods.first { it.name == "determineAffectedObjects" }.invoke(analyzer, dataSource, script, searchPath)
      println("[query] ${analyzer.javaClass.simpleName} in $searchPath: $impactees")
      if (impactees.javaClass.getMethod("hasObjects").invoke(impactees) == true &&
          Instances.load("$db.model.basic.BasicModModel").isInstance(dataSource.javaClass.getMethod("getModel").invoke(dataSource))) affectedImpactees = impactees
    } }
    finally {
      if (log.length() > logged) java.io.RandomAccessFile(log, "r").use { f ->
        f.seek(logged)
        String(ByteArray((f.length() - logged).toInt()).also { f.readFully(it) }).lines().filter { it.isNotBlank() }.forEach { println("[query] audit: $it") }
      }
    }
    affectedImpactees?.let { refresh(name, project, it) }
  }

  /** [run] on the data source [name]; the server's error it fails with (a refused login, a statement it rejects), or one a connection interceptor knows, is shown after [tag] as the console shows it. */
  private fun <T> shown(tag: String, name: String, dataSource: Any, run: () -> T): T? = try { run() } catch (e: Exception) {
    val db = "com.intellij.database"
    var cause: Throwable? = e
    while (cause is java.lang.reflect.InvocationTargetException) cause = cause.cause
    val error = cause?.takeIf { it is java.sql.SQLException || Instances.load("$db.connection.throwable.KnownDatabaseException").isInstance(it) } ?: throw e
    // the console's error info, which the error handler registered for the data source's DBMS gives
    val handlers = Instances.load("$db.dialects.DatabaseErrorHandler").getField("EP").get(null)
    val dbms = dataSource.javaClass.getMethod("getDbms").invoke(dataSource)
    val handler = handlers.javaClass.methods.first { it.name == "forDbms" }.invoke(handlers, dbms)
    if (handler == null) println("$tag $name: ${com.intellij.database.datagrid.GridUtilCore.getMessagePrefix(error)}${com.intellij.database.datagrid.GridUtilCore.getMessage(error)}")
    else {
      val info = Instances.load("$db.console.JdbcEngineUtils").methods.first { it.name == "getErrorInfo" }.invoke(null, error, dataSource)
      val credentials = Instances.load("$db.dialects.BaseDatabaseErrorHandler\$CredentialsErrorInfo").let { c ->
        if (c.isInstance(info)) c.getMethod("isCredentialsProblem").invoke(info) else null
      }
      println("$tag $name: ${handler.javaClass.simpleName}: ${Instances.load("$db.connection.throwable.info.ErrorInfo").getMethod("getMessage").invoke(info)}" +
              (if (credentials != null) " (credentials problem: $credentials)" else ""))
    }
    null
  }

  /** The column [column] of the table [table] (of the database [catalog] or the schema [schema], when named) in the model of [dataSource]. */
  private fun modelColumn(dataSource: Any, catalog: String?, schema: String?, table: String?, column: String?): Any? {
    if (table.isNullOrEmpty() || column.isNullOrEmpty()) return null
    val das = Instances.load("com.intellij.database.model.DasObject")
    fun name(o: Any?) = o?.let { das.getMethod("getName").invoke(it) }
    fun parent(o: Any?) = o?.let { das.getMethod("getDasParent").invoke(it) }
    val model = dataSource.javaClass.getMethod("getModel").invoke(dataSource) ?: return null
    val objects = Instances.load("com.intellij.database.model.DasModel").getMethod("traverser").invoke(model) as com.intellij.util.containers.JBTreeTraverser<*>
    return objects.traverse().firstOrNull { o ->
      das.getMethod("getKind").invoke(o).toString().equals("column", true) && name(o) == column && name(parent(o)) == table &&
      listOfNotNull(catalog, schema).filter { it.isNotEmpty() }.all { it == name(parent(parent(o))) }
    }
  }

  /**
   * The Refresh of the data source [name] of [project], through the database plug-in's own classes (known by name, as
   * `--query` does): `LoaderContext`'s general introspection task, run by the introspector that `DBIntrospectorFactory`
   * takes from the registry for the data source, on a `LocalDatabaseConnection`; the model it fills becomes the data source's.
   */
  private fun refresh(name: String, project: Project?, impactees: Any? = null) {
    requireNotNull(project) { "--refresh needs --project first" }
    val db = "com.intellij.database"
    val type = Instances.load("$db.dataSource.LocalDataSource")
    val storage = Instances.load("$db.dataSource.DataSourceStorage").getMethod("getProjectStorage", Project::class.java).invoke(null, project)
    val named = (storage.javaClass.getMethod("getDataSources").invoke(storage) as List<*>).filter { type.getMethod("getName").invoke(it) == name }
    val dataSource = requireNotNull(named.firstOrNull()) { "no data source $name in ${project.name}" }
    // a connection that fails is reported as --query reports it
    val connection = shown("[refresh]", name, dataSource) {
      connect(project, dataSource, Instances.load("$db.dataSource.connection.audit.AuditService\$Transparent").getConstructor().newInstance())
    } ?: return
    connection.use {
      val context = Instances.load("$db.util.LoaderContext").getMethod("selectGeneralTask", Project::class.java, type).invoke(null, project, dataSource)
      // after a script, the objects it affected (`--query`), else the general task
      val tasks = if (impactees == null) context.javaClass.getMethod("getTasks").invoke(context)
                  else listOf(Instances.load("$db.introspection.IntrospectionTasks").methods.first { it.name == "prepareRefreshAffectedObjectsTask" }
                                .invoke(null, type.getMethod("getUniqueId").invoke(dataSource), impactees))
      val contextType = Instances.load("$db.introspection.DBIntrospectionContext")
      val introspectionContext = Instances.load("$db.introspection.DumbIntrospectionContext").getConstructor(Project::class.java).newInstance(project)
      val factoryType = Instances.load("$db.model.ModelFactory")
      // a new model keeps its objects' sources in the data source's DDL source storage
      val sources = Instances.load("$db.dataSource.srcStorage.DbSrcModelStorageService")
      val modelFactory = sources.getMethod("createFactory", Project::class.java, String::class.java)
        .invoke(sources.getMethod("getInstance").invoke(null), project, type.getMethod("getUniqueId").invoke(dataSource))
      val introspector = Instances.load("$db.introspection.DBIntrospectorFactory").getMethod("createIntrospector", contextType, factoryType, type)
        .invoke(null, introspectionContext, modelFactory, dataSource)
      println("[refresh] $name: ${introspector.javaClass.name} for ${type.getMethod("getDbms").invoke(dataSource)}")
      if (impactees != null) println("[refresh] $name: $tasks")
      val config = Instances.load("$db.dataSource.DataSourceBriefConfigs").methods.first { it.name == "getConfig" }.invoke(null, dataSource)
      // over the model the data source has (read from the project's storage as it opened), else a new one
      val current = type.getMethod("getModel").invoke(dataSource).takeIf { Instances.load("$db.model.basic.BasicModModel").isInstance(it) }
      // with no explicit scope: the config's, which is the data source's, else the introspector's default
      val model = introspector.javaClass.methods.first { it.name == "init" }.invoke(introspector, current, config, null)
      // with the data source's options (its source loading and scope)
      val options = Instances.load("$db.dataSource.DataSourceFunKt").getMethod("getIntrospectionOptions", type).invoke(null, dataSource)
      introspector.javaClass.getMethod("setOptions", options.javaClass).invoke(introspector, options)
      introspector.javaClass.getMethod("attachToDB", Instances.load("$db.dataSource.DatabaseConnectionCore")).invoke(introspector, connection)
      introspector.javaClass.getMethod("introspect", Collection::class.java).invoke(introspector, tasks)
      type.getMethod("setModel", Instances.load("$db.model.DasModel")).invoke(dataSource, model)
      Instances.load("$db.dataSource.DataSourceModelStorage").getMethod("getStorage", Project::class.java).invoke(null, project).let { it.javaClass.getMethod("saveModel", type).invoke(it, dataSource) }
      val objects = model.javaClass.getMethod("traverser").invoke(model) as com.intellij.util.containers.JBTreeTraverser<*>
      val dasObject = Instances.load("$db.model.DasObject")
      fun get(o: Any, name: String) = dasObject.getMethod(name).invoke(o)
      val sourceAware = Instances.load("$db.model.basic.BasicSourceAware")
      for (o in objects.traverse()) {
        val depth = generateSequence(o) { get(it, "getDasParent") }.count() - 2
        // an object with a source (a view, a routine): its first line
        val source = o!!.takeIf { sourceAware.isInstance(it) }?.let { sourceAware.getMethod("getSourceText").invoke(it) }
        val line = source?.toString()?.lineSequence()?.firstOrNull { it.isNotBlank() }?.trim()?.let { ": $it" } ?: ""
        println("[refresh] ${"  ".repeat(depth)}${get(o, "getKind")} ${get(o, "getName")}$line")
      }
    }
  }

  /**
   * The Import Data of the CSV [file] into [table] of the data source [name] of [project], with the dialog's defaults, through
   * the database plug-in's own classes (known by name, as `--query` does): `DataImporter.csvImport` gives the import's info,
   * and a `DataImporter` on a `LocalDatabaseConnection` runs it; the rejected lines are shown as the import's error log does.
   */
  private fun import(name: String, table: String, file: String, project: Project?) {
    requireNotNull(project) { "--import needs --project first" }
    val db = "com.intellij.database"
    val type = Instances.load("$db.dataSource.LocalDataSource")
    val dataSource = dataSource(name, project)
    val facade = Instances.load("$db.psi.DbPsiFacade").getMethod("getInstance", Project::class.java).invoke(null, project)
    val dbDataSource = facade.javaClass.getMethod("findDataSource", String::class.java).invoke(facade, type.getMethod("getUniqueId").invoke(dataSource))
    val importerType = Instances.load("$db.dbimport.DataImporter")
    val info = importerType.methods.first { it.name == "csvImport" }.invoke(null, dbDataSource, table, Path.of(file))
    val auditType = Instances.load("$db.dataSource.connection.audit.AuditService")
    val audit = java.lang.reflect.Proxy.newProxyInstance(auditType.classLoader, arrayOf(auditType)) { _, m, a ->
      if (m.name in setOf("updateCount", "error")) println("[import] ${m.name}: ${a!![0]}"); null
    }
    val connection = connect(project, dataSource, audit)
    // the import's error log: each rejected line with its error
    val handlerType = Instances.load("$db.dbimport.ImportErrorHandler")
    var errors = 0
    val handler = java.lang.reflect.Proxy.newProxyInstance(handlerType.classLoader, arrayOf(handlerType)) { _, m, a ->
      when (m.name) {
        "handle" -> (a!![0] as List<*>).forEach { r ->
          errors++
          // the record's line, counted from 0, as the file's line number
          println("[import] line ${r!!.javaClass.getMethod("getLine").invoke(r) as Long + 1}: ${r.javaClass.getMethod("getException").invoke(r)}")
        }
        "getErrorsCount" -> return@newProxyInstance errors
      }
      null
    }
    connection.use {
      val importer = importerType.getConstructor(Instances.load("$db.dataSource.DatabaseConnectionCore")).newInstance(connection) as AutoCloseable
      importer.use {
        val rows = importerType.getMethod("run", info.javaClass, handlerType).invoke(importer, info, handler)
        println("[import] $name: $rows rows of $file inserted into $table, $errors rejected")
      }
    }
  }

  /**
   * The console's Explain Plan of [sql] on the open project's data source [name] (a database plug-in gesture, its classes
   * known by name, as `--query` does): the explain-plan provider registered for the data source's DBMS
   * (`ExplainPlanProvider.getDefaultProvider`) makes the raw request, which runs on a connection as the console's session
   * runs one, and the plan model it hands on is printed.
   */
  private fun explain(name: String, sql: String, project: Project?) {
    requireNotNull(project) { "--explain needs --project first" }
    val db = "com.intellij.database"
    val type = Instances.load("$db.dataSource.LocalDataSource")
    val dataSource = dataSource(name, project)
    val requestType = Instances.load("$db.datagrid.DataRequest")
    val provider = Instances.load("$db.plan.ExplainPlanProvider").getMethod("getDefaultProvider", type).invoke(null, dataSource)
    // the console's session: the owner of its requests
    val ownerType = Instances.load("$db.datagrid.DataRequest\$OwnerEx")
    val owner = java.lang.reflect.Proxy.newProxyInstance(ownerType.classLoader, arrayOf(ownerType)) { self, m, a ->
      when (m.name) { "equals" -> self === a!![0]; "hashCode" -> System.identityHashCode(self); "toString", "getDisplayName" -> "$name console"; else -> null }
    }
    val request = provider?.javaClass?.methods?.first { it.name == "createExplainRequest" }
      ?.invoke(provider, owner, com.intellij.util.Consumer<Any> { plan ->
        println("[explain] $name: the plan")
        println(plan.javaClass.getMethod("dump").invoke(plan))
      }, dataSource, sql, false)
    if (request == null) { println("[explain] $name: no explain plan for ${type.getMethod("getDbms").invoke(dataSource)}"); return }
    println("[explain] $name: ${provider.javaClass.name}")
    connect(project, dataSource, Instances.load("$db.dataSource.connection.audit.AuditService\$Transparent").getConstructor().newInstance()).use { connection ->
      val contextType = Instances.load("$db.datagrid.DataRequest\$Context")
      val context = contextType.constructors.first().newInstance(null, requestType.getMethod("newOutputHandler").invoke(null), request,
                                                                 requestType.getMethod("getTxMarker").invoke(request))
      Instances.load("$db.datagrid.DataRequest\$RawRequest").methods.first { it.name == "processRaw" }.invoke(request, context, connection)
    }
  }

  /** The DDL script of [category] (a saved task's code, e.g. `create-complete`) of data source [name]'s tables, as the database view's Generate DDL makes it for a selection. */
  private fun ddl(name: String, category: String, project: Project?) {
    requireNotNull(project) { "--ddl needs --project first" }
    val db = "com.intellij.database"
    val type = Instances.load("$db.dataSource.LocalDataSource")
    val dataSource = dataSource(name, project)
    // the selection: every table of the data source's model (loaded as the project opened, or refreshed) but the system ones
    val model = type.getMethod("getModel").invoke(dataSource)
    val dasObject = Instances.load("$db.model.DasObject")
    val dasTable = Instances.load("$db.model.DasTable")
    val tables = (Instances.load("$db.model.DasModel").getMethod("traverser").invoke(model) as com.intellij.util.containers.JBTreeTraverser<*>).traverse()
      .filter { dasTable.isInstance(it) && dasTable.getMethod("isSystem").invoke(it) == false }.toList()
    require(tables.isNotEmpty()) { "no table in the model of $name" }
    val categoryType = Instances.load("$db.script.generator.ScriptCategory")
    val scriptCategory = requireNotNull(categoryType.enumConstants.firstOrNull { categoryType.getMethod("getCode").invoke(it) == category }) { "no script category $category" }
    // the native definitions: the objects' text as the server tells it
    val native = category == "native-definition"
    val builderType = Instances.load("$db.script.generator.${if (native) "ScriptingNativeDefinitionTaskBuilder" else "ScriptingSingleModelTaskBuilder"}")
    val builder = if (native) builderType.constructors.first { it.parameterCount == 1 }.newInstance(model)
                  else builderType.constructors.first { it.parameterCount == 2 }.newInstance(model, scriptCategory)
    @Suppress("UNCHECKED_CAST") (builderType.getMethod("getElements").invoke(builder) as MutableCollection<Any?>).addAll(tables)
    // the script generator registered for the data source's DBMS
    val dbms = type.getMethod("getDbms").invoke(dataSource)
    val dbmsType = Instances.load("$db.Dbms")
    val generators = Instances.load("$db.script.generator.ScriptGenerators")
    val generator = generators.getMethod("forDbms", dbmsType).invoke(generators.getField("INSTANCE").get(null), dbms)
    println("[ddl] $name: ${generator.javaClass.name} for $dbms, $category of ${tables.joinToString { dasObject.getMethod("getName").invoke(it) as String }}")
    (if (native) connect(project, dataSource, Instances.load("$db.dataSource.connection.audit.AuditService\$Transparent").getConstructor().newInstance()) else null).use { connection ->
      if (connection != null) {
        // read on the connection by the definition provider registered for the DBMS
        val providers = Instances.load("$db.dialects.AbstractDefinitionProvider").getField("EP").get(null)
        val provider = requireNotNull(providers.javaClass.getMethod("forDbms", dbmsType).invoke(providers, dbms)) { "no definition provider for $dbms" }
        println("[ddl] $name: definitions by ${provider.javaClass.name}")
        val definitions = provider.javaClass.getMethod("getDefinitions", Iterable::class.java, Instances.load("$db.dataSource.DatabaseConnectionCore"))
        builderType.getMethod("setNativeDefinitionsRetriever", Function1::class.java).invoke(builder, { elements: List<Any> ->
          (definitions.invoke(provider, elements, connection) as Map<*, *>).mapValues { (o, text) ->
            if (text is String) arrayOf(text) else emptyArray<String>().also { println("[ddl] $name: no definition of $o: $text") }
          }
        })
      }
      val task = builderType.getMethod("build").invoke(builder)
      val result = generator.javaClass.getMethod("makeScript", Project::class.java, Instances.load("$db.script.generator.ScriptingTask")).invoke(generator, project, task)
      println(result.javaClass.getMethod("getScriptText").invoke(result))
    }
  }

  /** The text that `--copy` put on the clipboard, for `--paste`. */
  private var clipboard: String? = null

  /** The database view's Copy of data source [name]: its settings as the text that a paste takes. */
  private fun copy(name: String, project: Project?) {
    requireNotNull(project) { "--copy needs --project first" }
    val helper = Instances.load("com.intellij.database.dataSource.DataSourceExportImportHelperKt")
    val text = helper.getMethod("exportDataSourcesSettings", Collection::class.java).invoke(null, listOf(dataSource(name, project))) as String
    clipboard = text
    println("[copy] $name:\n$text")
  }

  /** The database view's Paste: the data sources of the clipboard's text, each added to [project]'s data-source storage. */
  private fun paste(project: Project?) {
    requireNotNull(project) { "--paste needs --project first" }
    val helper = Instances.load("com.intellij.database.dataSource.DataSourceExportImportHelperKt")
    val text = clipboard.orEmpty()
    if (helper.getMethod("isDataSourceSettings", String::class.java).invoke(null, text) != true) { println("[paste] the clipboard holds no data source"); return }
    val type = Instances.load("com.intellij.database.dataSource.LocalDataSource")
    val storage = Instances.load("com.intellij.database.dataSource.DataSourceStorage").getMethod("getProjectStorage", Project::class.java).invoke(null, project)
    for (dataSource in helper.getMethod("importDataSourceFromText", String::class.java, Project::class.java).invoke(null, text, project) as List<*>) {
      storage.javaClass.getMethod("addDataSource", type).invoke(storage, dataSource)
      println("[paste] ${type.getMethod("getName").invoke(dataSource)}: ${type.getMethod("getUrl").invoke(dataSource)} (driver ${type.getMethod("getDriverRef").invoke(dataSource)})")
    }
  }

  /** The data editor opened last by `--table`: its data source, its table (an object of the data source's model), the page it shows and that page's columns and rows. */
  private class TableEditor(val name: String, val dataSource: Any, val table: Any) {
    var page = 1
    var filter: String? = null
    var order: String? = null
    val columns = mutableListOf<com.intellij.database.datagrid.DataConsumer.Column>()
    val rows = mutableListOf<List<Any?>>()
  }

  private var tableEditor: TableEditor? = null

  /** The data editor of the table [table] of data source [name] (a database plug-in gesture, its classes known by name, as `--ddl` does), showing its first page. */
  private fun table(name: String, table: String, project: Project?) {
    requireNotNull(project) { "--table needs --project first" }
    val db = "com.intellij.database"
    val dataSource = dataSource(name, project)
    val model = Instances.load("$db.dataSource.LocalDataSource").getMethod("getModel").invoke(dataSource)
    val dasTable = Instances.load("$db.model.DasTable")
    val named = (Instances.load("$db.model.DasModel").getMethod("traverser").invoke(model) as com.intellij.util.containers.JBTreeTraverser<*>).traverse()
      .filter { Instances.load("$db.model.DasObject").getMethod("getName").invoke(it) == table }
    // a table, else an object of a namespace that holds data of its own (a Redis key)
    val found = named.firstOrNull { dasTable.isInstance(it) } ?: named.firstOrNull { !Instances.load("$db.model.DasNamespace").isInstance(it) }
    tableEditor = TableEditor(name, dataSource, requireNotNull(found) { "no table $table in the model of $name" })
    showPage(project)
  }

  /** A user's [gesture] in the data editor of the last `--table`; the editor then shows its page again. */
  private fun grid(gesture: String, project: Project?) {
    requireNotNull(project) { "--grid needs --project first" }
    val editor = requireNotNull(tableEditor) { "--grid needs --table first" }
    val words = gesture.trim().split(Regex("\\s+"), limit = 2)
    val rest = words.getOrElse(1) { "" }
    when (words[0]) {
      "page" -> editor.page = rest.toInt()
      "filter" -> { editor.filter = rest.ifBlank { null }; editor.page = 1 }
      "sort" -> editor.order = rest.ifBlank { null }
      "set", "delete", "add" -> edit(editor, words[0], rest, project)
      else -> throw IllegalArgumentException("no data editor gesture ${words[0]}: page, filter, sort, set, delete, add")
    }
    showPage(project)
  }

  private const val DML = "com.intellij.database.script.generator.dml"

  /** The DML helper registered for the DBMS of the editor's data source and a statement builder as the data editor configures one, in its SQL dialect. */
  private fun dmlHelper(editor: TableEditor, project: Project): Pair<Any, Any> {
    val db = "com.intellij.database"
    val dbms = Instances.load("$db.dataSource.LocalDataSource").getMethod("getDbms").invoke(editor.dataSource)
    val helper = Instances.load("$DML.DmlUtilKt").getMethod("dmlGenerator", Instances.load("$db.Dbms")).invoke(null, dbms)
    val dialect = Instances.load("$db.util.DbImplUtilCore").getMethod("getDatabaseDialect", Instances.load("$db.Dbms")).invoke(null, dbms)
    val sqlDialect = Instances.load("$db.util.DbSqlUtilCore").getMethod("getSqlDialect", Instances.load("$db.dataSource.LocalDataSource")).invoke(null, editor.dataSource)
    val builder = Instances.load("$db.view.DatabaseDialogsHelperCore").methods.first { it.name == "createDdlBuilder" && it.parameterCount == 5 }
      .invoke(null, project, dialect, sqlDialect, null, false)
    return helper to builder
  }

  private fun generate(helper: Any, task: Any): Any = helper.javaClass.getMethod("generate", Instances.load("$DML.DmlTask")).invoke(helper, task)

  /** The editor's page: the select the DML helper makes for it (page size of the database settings, its offset, filter and ordering), run as the console runs it. */
  private fun showPage(project: Project) {
    val editor = tableEditor!!
    val settings = Instances.load("com.intellij.database.settings.DatabaseSettings").getMethod("getSettings").invoke(null)
    val pageSize = settings.javaClass.getMethod("getPageSize").invoke(settings) as Int
    val (helper, ddl) = dmlHelper(editor, project)
    val select = Instances.load("$DML.DmlTaskKt").getMethod("allColumns", Instances.load("com.intellij.database.model.DasObject")).invoke(null, editor.table)
    fun set(name: String, value: Any?) { select.javaClass.methods.first { it.name == name && it.parameterCount == 1 }.invoke(select, value) }
    // where the DML helper takes no OFFSET (SQLite's base helper), the editor reads through its page's end and skips the rows before it
    val skip = if (helper.javaClass.getMethod("supportsOffset", Instances.load("com.intellij.database.model.DasObject")).invoke(helper, editor.table) == true) 0
               else (editor.page - 1) * pageSize
    set("limit", skip + pageSize)
    // the server's version, as the data source knows it (a DBMS's select may depend on it)
    set("version", Instances.load("com.intellij.database.dataSource.LocalDataSource").getMethod("getVersion").invoke(editor.dataSource))
    set("offset", (editor.page - 1) * pageSize)
    editor.filter?.let { set("whereClause", Instances.load("$DML.PlainWhereClause").getConstructor(String::class.java).newInstance(it)) }
    editor.order?.let { set("orderBy", Instances.load("$DML.PlainOrderBy").getConstructor(String::class.java).newInstance(it)) }
    val task = select.javaClass.methods.first { it.name == "build" }.invoke(select, ddl)
    val result = generate(helper, task)
    val sql = result.javaClass.getMethod("getStatement").invoke(result) as String
    println("[table] ${editor.name}: page ${editor.page} by ${helper.javaClass.name}: $sql")
    editor.columns.clear()
    editor.rows.clear()
    query(editor.name, sql, project, page = editor.columns to editor.rows, skip = skip)
  }

  /** The editor's change of a row (`set ROW COLUMN VALUE`, `delete ROW`, `add VALUE,...`), as the statement the DML helper makes for it, run on the data source. */
  private fun edit(editor: TableEditor, kind: String, args: String, project: Project) {
    val (helper, ddl) = dmlHelper(editor, project)
    val tasks = Instances.load("$DML.DmlTaskKt")
    val dasObject = Instances.load("com.intellij.database.model.DasObject")
    fun column(name: String) = requireNotNull(editor.columns.firstOrNull { it.name == name }) { "no column $name in the data editor" }
    // a typed cell's text, as the column's value
    fun typed(c: com.intellij.database.datagrid.DataConsumer.Column, text: String): Any? = when {
      text == "null" -> null
      c.javaClassName in setOf("java.lang.Integer", "java.lang.Short") -> text.toInt()
      c.javaClassName == "java.lang.Long" -> text.toLong()
      c.javaClassName == "java.math.BigDecimal" -> text.toBigDecimal()
      else -> text
    }
    // the row's key: its values of the table's primary key columns, else of all its columns
    fun key(row: Int): List<com.intellij.database.datagrid.mutating.ColumnQueryData> {
      val values = editor.rows[row - 1]
      val primaryKey = Instances.load("com.intellij.database.util.DasUtil").getMethod("getPrimaryKey", dasObject).invoke(null, editor.table)
      val names = primaryKey?.let { k -> k.javaClass.getMethod("getColumnsRef").invoke(k).let { it.javaClass.getMethod("names").invoke(it) as Iterable<*> }.map { it as String } }
                  ?: editor.columns.map { it.name }
      return names.map { column(it).let { c -> com.intellij.database.datagrid.mutating.ColumnQueryData(c, values[c.columnNumber - 1]) } }
    }
    val (sql, data) = when (kind) {
      "set" -> {
        val (row, name, value) = args.split(' ', limit = 3)
        val update = tasks.methods.first { it.name == "updateRows" }.invoke(null, editor.table,
          listOf(com.intellij.database.datagrid.mutating.ColumnQueryData(column(name), typed(column(name), value))), key(row.toInt()))
        val either = generate(helper, update.javaClass.methods.first { it.name == "build" }.invoke(update, ddl))
        val rowData = either.javaClass.getMethod("getRight").invoke(either) ?: throw IllegalStateException("${either.javaClass.getMethod("getLeft").invoke(either)}")
        rowData.javaClass.getMethod("getSql").invoke(rowData) as String to (rowData as Iterable<*>).map { it!! }
      }
      "delete" -> {
        val predicates = "com.intellij.database.data.types"
        val ops = Instances.load("$predicates.PredicateSpecKt").getField("DEFAULT_OPS").get(null)
        val where = key(args.trim().toInt()).map { d ->
          Triple(Instances.load("$predicates.ConsumerColumnRef").constructors.first().newInstance(d.column, editor.table),
                 d.`object`?.let { Instances.load("$predicates.ObjectPredicateValue").constructors.first().newInstance(it) }
                 ?: Instances.load("$predicates.NullPredicateValue").getField("INSTANCE").get(null), ops)
        }
        val clause = Instances.load("$DML.ValuesWhereClause").constructors.first { it.parameterCount == 3 }.newInstance(where, "AND", null)
        val delete = tasks.getMethod("deleteRows", dasObject).invoke(null, editor.table)
        delete.javaClass.methods.first { it.name == "whereClause" }.invoke(delete, clause)
        val built = generate(helper, delete.javaClass.methods.first { it.name == "build" }.invoke(delete, ddl))
        built.javaClass.getMethod("getStatement").invoke(built) as String to emptyList()
      }
      else -> {
        val values = args.split(',').map { it.trim() }
        val row = com.intellij.database.datagrid.DataConsumer.Row.create(editor.rows.size + 1, values.toTypedArray())
        val mutation = com.intellij.database.datagrid.mutating.RowMutation(row, editor.columns.mapIndexed { i, c ->
          com.intellij.database.datagrid.mutating.ColumnQueryData(c, typed(c, values[i])) })
        val insert = tasks.methods.first { it.name == "insertRows" }.invoke(null, editor.table, listOf(mutation))
        val either = generate(helper, insert.javaClass.methods.first { it.name == "build" && it.parameterCount == 0 }.invoke(insert))
        val updates = either.javaClass.getMethod("getRight").invoke(either) as List<*>? ?: throw IllegalStateException("${either.javaClass.getMethod("getLeft").invoke(either)}")
        val rowData = updates.single()!!.let { it.javaClass.getMethod("getQuery").invoke(it) }
        rowData.javaClass.getMethod("getSql").invoke(rowData) as String to (rowData as Iterable<*>).map { it!! }
      }
    }
    println("[table] ${editor.name}: $kind by ${helper.javaClass.name}: $sql${if (data.isEmpty()) "" else " with ${data.map { (it as com.intellij.database.datagrid.mutating.ColumnQueryData).`object` }}"}")
    query(editor.name, sql, project, data = data)
  }

  /** The data source [name] of [project], as the project's data-source storage (its `.idea/dataSources.xml`) gives it. */
  private fun dataSource(name: String, project: Project): Any {
    val type = Instances.load("com.intellij.database.dataSource.LocalDataSource")
    val storage = Instances.load("com.intellij.database.dataSource.DataSourceStorage").getMethod("getProjectStorage", Project::class.java).invoke(null, project)
    return requireNotNull((storage.javaClass.getMethod("getDataSources").invoke(storage) as List<*>)
      .firstOrNull { type.getMethod("getName").invoke(it) == name }) { "no data source $name in ${project.name}" }
  }

  /** A `LocalDatabaseConnection` to [dataSource] for a requestor whose statements report to [audit]. */
  private fun connect(project: Project, dataSource: Any, audit: Any): AutoCloseable {
    val requestorType = Instances.load("com.intellij.database.dataSource.connection.ConnectionRequestor")
    val requestor = java.lang.reflect.Proxy.newProxyInstance(requestorType.classLoader, arrayOf(requestorType)) { _, _, _ -> audit }
    val connect = Instances.load("com.intellij.database.dataSource.LocalDatabaseConnection").methods.first { it.name == "connect" && it.parameterCount == 4 }
    return runBlocking {
      kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { connect.invoke(null, project, dataSource, requestor, it) }
    } as AutoCloseable
  }

  private fun welcome() {
    val empty = com.intellij.ide.RecentProjectsManagerBase.getInstanceEx().recentPaths.isEmpty()
    println("[host] welcome screen (${if (empty) "no recent projects" else "recent projects"})")
    for (promoter in com.intellij.openapi.wm.StartPagePromoter.START_PAGE_PROMOTER_EP.extensionList.sortedByDescending { it.getPriorityLevel() }) {
      val can = promoter.canCreatePromo(empty)
      println("[host] promoter ${promoter.javaClass.name} (priority ${promoter.getPriorityLevel()}): ${if (can) "promotes" else "does not promote"}")
      if (can) describe(promoter.getPromotion(empty))
    }
    // A bare welcome screen: an empty panel and a dispose that does nothing take the place of the
    // platform's welcome frame; the tab factories get it as both the screen and the parent
    // disposable, which is never disposed here.
    val screen = object : com.intellij.openapi.wm.WelcomeScreen {
      override fun getWelcomePanel() = javax.swing.JPanel()
      override fun dispose() {}
    }
    for (factory in com.intellij.openapi.wm.WelcomeTabFactory.WELCOME_TAB_FACTORY_EP.extensionList) {
      if (!factory.isApplicable()) { println("[host] welcome tabs of ${factory.javaClass.name}: not applicable"); continue }
      val tabs = factory.createWelcomeTabs(screen, screen)
      println("[host] welcome tabs of ${factory.javaClass.name}: ${tabs.size}")
      for (tab in tabs) {
        // Each tab's key component is made with a new empty panel as its parent, not the welcome
        // screen's list of tabs.
        describe(tab.getKeyComponent(javax.swing.JPanel()))
        describe(tab.getAssociatedComponent())
      }
    }
  }

  /** The host's own Inspections page: the registered inspections; OK applies the project's current profile. */
  private fun inspections(project: Project) {
    val local = com.intellij.codeInspection.InspectionToolProvider.EXTENSION_POINT_NAME.extensionList.sumOf { it.inspectionClasses.size }
    val global = Descriptors.extensions["com.intellij.globalInspection"].orEmpty().map { it.attr("implementationClass") }
    println("[host] settings Errors: $local inspections of the registered providers, global inspections $global")
    val profiles = com.intellij.profile.codeInspection.InspectionProjectProfileManager.getInstance(project)
    println("[host] settings Errors: profile ${profiles.currentProfile} applied")
    profiles.fireProfileChanged(profiles.currentProfile)
  }

  /** The host's own File and Code Templates page: the registered template groups with their templates. */
  private fun fileTemplates(project: Project?) {
    val manager = com.intellij.ide.fileTemplates.FileTemplateManager.getInstance(project)
    for (factory in com.intellij.openapi.extensions.ExtensionPointName<com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory>("com.intellij.fileTemplateGroup").extensionList) {
      val group = factory.fileTemplatesDescriptor
      println("[host] file templates, group ${group.title} (${factory.javaClass.name})")
      group.templates.forEach { println("[host]   ${it.displayName} (${it.fileName}): ${manager.getJ2eeTemplate(it.fileName).text.lines().size} lines") }
    }
  }

  /** The host's own Project tool window: its show-members option and the project's folders as the node decorators show them. */
  private fun projectView(project: Project) {
    println("[host] project view ${com.intellij.ide.projectView.ProjectView.getInstance(project).javaClass.name}: show members option ${com.intellij.ide.projectView.ProjectView.getInstance(project).isShowMembersOptionSupported}")
    val decorators = com.intellij.openapi.extensions.ExtensionPointName<com.intellij.ide.projectView.ProjectViewNodeDecorator>("com.intellij.projectViewNodeDecorator").extensionList
    fun show(dir: com.intellij.openapi.vfs.VirtualFile, depth: Int) {
      val data = com.intellij.ide.projectView.PresentationData().apply { presentableText = dir.name }
      decorators.forEach { it.decorate(com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode(project, dir), data) }
      println("[host]   ${"  ".repeat(depth)}${data.presentableText}${data.getIcon(false)?.let { " (icon $it)" } ?: ""}")
      // Only folders are printed, down to two levels below the base folder and without those whose
      // names start with a dot, where the platform's Project view also shows files and goes as
      // deep as the user expands it.
      if (depth < 2) dir.children.filter { it.isDirectory && !it.name.startsWith(".") }.sortedBy { it.name }.forEach { show(it, depth + 1) }
    }
    show(project.baseDir ?: throw IllegalArgumentException("the project has no folder"), 0)
  }

  private fun toolWindow(id: String, project: Project?) {
    requireNotNull(project) { "--toolwindow needs --project first" }
    val window = com.intellij.openapi.wm.ToolWindowManager.getInstance(project).getToolWindow(id)
      ?: return if (id == "Project") projectView(project) else throw IllegalArgumentException("no tool window registered under $id")
    HostDispatcher.awaitIdle()
    ShownGestures.toolWindow = window.contentManager.contents.map { it.component }
    for (content in window.contentManager.contents) {
      println("[host] tool window $id, tab ${content.displayName}: ${content.component.javaClass.name}")
      describe(content.component)
    }
  }

  /** Prints what a user would read in the component: labels, buttons, texts, table and tree rows. */
  internal fun describe(c: java.awt.Component) {
    if (c is javax.swing.JTabbedPane) { // every tab, as a user who clicks through them reads them
      return (0 until c.tabCount).forEach { println("[host]   tab ${c.getTitleAt(it)}:"); c.getComponentAt(it).isVisible = true; describe(c.getComponentAt(it)) }
    }
    if (!c.isVisible) return
    fun rendered(x: java.awt.Component) = if (x is JLabel) x.text else x.toString()
    val text = when (c) {
      is JLabel -> c.text
      is javax.swing.JCheckBox, is javax.swing.JRadioButton -> "[${if ((c as javax.swing.AbstractButton).isSelected) "x" else " "}] ${c.text}"
      is javax.swing.AbstractButton -> c.text
      is javax.swing.JComboBox<*> -> c.selectedItem?.toString()
      is javax.swing.text.JTextComponent -> c.text.replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()
      is javax.swing.JTable -> (0 until c.rowCount).joinToString(" | ") { r ->
        (0 until c.columnCount).joinToString(", ") { col -> rendered(c.prepareRenderer(c.getCellRenderer(r, col), r, col)) } }
      is javax.swing.JTree -> { // every node, as when the user expands them all, as the tree's renderer shows it
        fun nodes(n: Any): List<Any> = listOf(n) + (0 until c.model.getChildCount(n)).flatMap { nodes(c.model.getChild(n, it)) }
        // The renderer is asked with the same state for every node (not selected, expanded, row 0,
        // no focus), where the tree's painting passes each row's own state; a renderer that
        // throws, or gives neither a label nor a coloured component, leaves the node's toString.
        fun shown(n: Any) = runCatching { c.cellRenderer?.getTreeCellRendererComponent(c, n, false, true, c.model.isLeaf(n), 0, false) }.getOrNull()
          ?.takeIf { it is JLabel || it is com.intellij.ui.SimpleColoredComponent }?.let { rendered(it) } ?: n.toString()
        c.model.root?.let { root -> nodes(root).drop(if (c.isRootVisible) 0 else 1).joinToString(" | ") { shown(it) } }
      }
      is com.intellij.profiler.ui.timeline.TimelinePanel<*, *> -> timeline(c)
      else -> null
    }
    if (!text.isNullOrBlank()) println("[host]   ${c.javaClass.simpleName}: $text")
    ShownGestures.toolbar(c)?.let { t -> // a toolbar's actions, as their buttons show them
      val event = com.intellij.openapi.actionSystem.AnActionEvent(com.intellij.openapi.actionSystem.DataContext { null }, t.actionGroup.templatePresentation.clone(), "ToolwindowContent")
      ShownGestures.actions(t.actionGroup, event).takeIf { it.isNotEmpty() }
        ?.let { actions -> println("[host]   toolbar: ${actions.joinToString(" | ") { it.templatePresentation.text ?: it.javaClass.simpleName }}") }
    }
    if (c is java.awt.Container && c !is javax.swing.JTable && c !is javax.swing.JTree) c.components.forEach { describe(it) }
  }

  /** A timeline's rows with their intervals (start-end: content). */
  private fun <T, F> timeline(panel: com.intellij.profiler.ui.timeline.TimelinePanel<T, F>): String {
    val model = panel.model
    fun text(content: F) = content.toString().replace(Regex("<[^>]*>|&nbsp;"), " ").replace(Regex("\\s+"), " ").trim()
    fun rows(node: T): List<String> = listOf("$node: " + model.getIntervals(node).joinToString { "${it.start}-${it.end} ${text(it.content)}" }) +
      (0 until model.getChildCount(node)).flatMap { rows(model.getChild(node, it)) }
    return rows(model.root).joinToString(" | ")
  }

  private fun build(project: Project?, file: Path?) {
    requireNotNull(project) { "--build needs --project or --open first" }
    if (file != null) {
      val task = CLionCompileTaskRunner.CompileFileTask(LocalFileSystem.getInstance().findFileByNioFile(file) ?: throw IllegalArgumentException("no file $file"))
      val runner = ProjectTaskRunner.EP_NAME.extensionList.firstOrNull { it.canRun(task) } ?: throw IllegalArgumentException("no project task runner can compile $file")
      println("[host] compile ${file.fileName} with ${runner.javaClass.name}: ${runner.run(project, ProjectTaskContext(), task).blockingGet(10, TimeUnit.MINUTES)}")
      return
    }
    val settings = RunManager.getInstance(project).selectedConfiguration ?: throw IllegalArgumentException("no run configuration selected")
    // A configuration that is no buildable element itself is built through what the build-configuration providers give for it.
    val element = settings.configuration as? ProjectModelBuildableElement
      ?: com.jetbrains.cidr.execution.build.CidrBuildConfigurationProvider.EP_NAME.extensionList.flatMap { it.getBuildableConfigurations(project) }.firstOrNull()
      ?: throw IllegalArgumentException("${settings.name} builds nothing")
    val task = ProjectModelBuildTaskImpl(element, true)
    val runner = ProjectTaskRunner.EP_NAME.extensionList.firstOrNull { it.canRun(task) }
      ?: throw IllegalArgumentException("no project task runner can build ${settings.name}")
    println("[host] build ${settings.name} with ${runner.javaClass.name}")
    println("[host] build ${settings.name}: ${runner.run(project, ProjectTaskContext(null, settings.configuration), task).blockingGet(10, TimeUnit.MINUTES)}")
  }

  /** Rename as the user runs it: in the file's editor at [caret] (opened there), else on the file in the project view;
   *  [name] answers the backend's rename dialog. */
  private fun rename(project: Project?, file: Path?, name: String, caret: Int?) {
    requireNotNull(project) { "--rename needs --project first" }
    val vf = LocalFileSystem.getInstance().findFileByNioFile(requireNotNull(file) { "--rename needs --file" }) ?: throw IllegalArgumentException("no file $file")
    if (caret != null) com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).openFile(vf, true)
      .firstNotNullOf { (it as? com.intellij.openapi.fileEditor.TextEditor)?.editor }.caretModel.moveToOffset(caret)
    Host.renameAnswer = name
    Host.runAction("RenameElement", project, file)
  }

  private fun text(project: Project?, file: Path?) {
    requireNotNull(project) { "--text needs --project first" }
    val psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(requireNotNull(file) { "--text needs --file" })!!)
      ?: throw IllegalArgumentException("no PSI for $file")
    fun walk(e: PsiElement): Sequence<PsiElement> = sequenceOf(e) + e.children.asSequence().flatMap { walk(it) }
    walk(psi).mapNotNull { TextExtractor.findTextAt(it, TextContent.TextDomain.entries.toSet()) }.distinctBy { it.domain to it.toString() }
      .forEach { println("[host] text ${it.domain}: ${it.toString().replace("\n", "\\n")}") }
  }

  private fun select(text: String) {
    val tab = requireNotNull(Host.lastTab) { "--select needs a shown Run tab (--run, an action) first" }
    fun trees(c: java.awt.Component): List<javax.swing.JTree> =
      (if (c is javax.swing.JTree) listOf(c) else emptyList()) + ((c as? java.awt.Container)?.components?.flatMap { trees(it) } ?: emptyList())
    fun path(tree: javax.swing.JTree, p: javax.swing.tree.TreePath): javax.swing.tree.TreePath? =
      if (p.lastPathComponent.toString().contains(text) && (tree.isRootVisible || p.parentPath != null)) p
      else (0 until tree.model.getChildCount(p.lastPathComponent)).firstNotNullOfOrNull { path(tree, p.pathByAddingChild(tree.model.getChild(p.lastPathComponent, it))) }
    val (tree, row) = trees(tab).firstNotNullOfOrNull { t -> t.model.root?.let { path(t, javax.swing.tree.TreePath(it)) }?.let { t to it } }
      ?: return println("[host] no row holding $text")
    // The row is selected through the tree's selection, which tells selection listeners as a click
    // does but sends no mouse events, so the tree's mouse listeners are not told.
    java.awt.EventQueue.invokeAndWait { tree.selectionPath = row }
    Host.focused = tree
    println("[host] selected ${row.lastPathComponent}")
    HostDispatcher.awaitIdle()
    fun loading(c: java.awt.Component): Boolean = (c as? javax.swing.JComponent)?.getClientProperty(com.intellij.openapi.ui.LoadingDecorator.LOADING) == true ||
      (c as? java.awt.Container)?.components?.any { loading(it) } == true
    val deadline = System.currentTimeMillis() + 10_000 // what the click loads in the background shows when it is in
    // While any component of the tab shows its loading state, the wait repeats for at most about
    // 10 seconds after the selection.
    while (loading(tab) && System.currentTimeMillis() < deadline) HostDispatcher.awaitIdle(50)
    describe(tab)
  }

  private fun debug(spec: String, project: Project?) {
    requireNotNull(project) { "--debug needs --project first" }
    ConfigurationType.CONFIGURATION_TYPE_EP.extensionList.firstOrNull { it.id == spec.trim() }?.let { return debugConfiguration(it, project) }
    val words = spec.trim().split(Regex("\\s+"))
    val env = words.takeWhile { '=' in it }
    val program = GeneralCommandLine(words.drop(env.size)).withWorkingDirectory(Path.of(project.basePath!!))
      .withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.NONE)
    env.forEach { program.withEnvironment(it.substringBefore('='), it.substringAfter('=')) }
    // The toolset is a bare system toolset of the operating system's kind with a default
    // environment, not the toolchain that the project's settings name, and each driver command
    // line is built for an empty driver; any os.arch but amd64, x86_64 or aarch64 counts as I386.
    val toolset = object : CPPToolSet(if (SystemInfo.isWindows) CPPToolSet.Kind.SYSTEM_WINDOWS_TOOLSET else CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET) {}
    val arch = when (System.getProperty("os.arch")) { "amd64", "x86_64" -> ArchitectureType.X86_64; "aarch64" -> ArchitectureType.ARM64; else -> ArchitectureType.I386 }
    for (provider in CLionToolchainDebuggerProvider.EP_NAME.extensionList) {
      if (!provider.isApplicable(toolset)) { println("[host] debugger ${provider.id} does not apply"); continue }
      val configuration = provider.createDriverConfiguration(project, CPPEnvironment(), false, false)
      println("[host] debugger ${provider.id} (${provider.description} ${provider.version}): driver ${configuration.createDriverCommandLine(object : DebuggerDriver() {}, arch)}")
      if (configuration is DapDriverConfiguration) println("[host] DAP launch request ${configuration.getDapLaunchOptions(program)}")
    }
  }

  private fun breakpoint(project: Project, path: Path, line: Int) {
    val file = LocalFileSystem.getInstance().findFileByNioFile(path) ?: throw IllegalArgumentException("no file $path")
    @Suppress("UNCHECKED_CAST")
    val type = XBreakpointType.EXTENSION_POINT_NAME.extensionList.filterIsInstance<XLineBreakpointType<XBreakpointProperties<*>>>()
      .firstOrNull { it.canPutAt(file, line - 1, project) } ?: return println("[host] no breakpoint can be put at ${file.name}:$line")
    val manager = XDebuggerManager.getInstance(project)
    manager.breakpointManager.addLineBreakpoint(type, file, line - 1, type.createBreakpointProperties(file, line - 1))
    println("[host] breakpoint ${type.id} at ${file.name}:$line")
    // Each stop of a debug session is resumed at once, where the platform's session stays paused
    // until the user resumes it; the listener is subscribed once per project, on a bus connection
    // that is never disconnected.
    if (resumesSessions.add(project)) project.messageBus.connect().subscribe(XDebuggerManager.TOPIC, object : XDebuggerManagerListener {
      override fun processStarted(debugProcess: XDebugProcess) {
        val session = debugProcess.session
        session.addSessionListener(object : XDebugSessionListener {
          override fun sessionPaused() {
            println("[host] stopped at ${session.currentPosition}: resume")
            session.resume()
          }
        })
      }
    })
  }

  private val resumesSessions = HashSet<Project>()

  private fun debugConfiguration(type: ConfigurationType, project: Project) {
    // The configuration is only created, with the type's first factory, and is not added to the
    // project's run configurations as the Run/Debug Configurations dialog adds one.
    val settings = RunManager.getInstance(project).createConfiguration(project.name, type.configurationFactories.first())
    val targets = ExecutionTargetManager.getInstance(project).getTargetsFor(settings.configuration)
    val environment = (ExecutionUtil.createEnvironment(DefaultDebugExecutor.getDebugExecutorInstance(), settings)
      ?: throw IllegalArgumentException("${type.id} makes no runnable configuration")).target(targets.firstOrNull()).build()
    val started = CompletableFuture<RunContentDescriptor?>()
    environment.callback = object : ProgramRunner.Callback {
      override fun processStarted(descriptor: RunContentDescriptor?) { started.complete(descriptor) }
      override fun processNotStarted(error: Throwable?) { started.complete(null) }
    }
    println("[host] debug ${type.id} on ${targets.firstOrNull()?.displayName} (targets: ${targets.joinToString { it.displayName }})")
    ExecutionManager.getInstance(project).restartRunProfile(environment)
    val handler = started.get(1, TimeUnit.MINUTES)?.processHandler ?: return println("[host] debug ${type.id} did not start")
    handler.waitFor(TimeUnit.MINUTES.toMillis(10))
    println("[host] debug ${type.id}: process exited with ${handler.exitCode}")
  }

  private fun list() {
    println("== extension points declared")
    Descriptors.extensionPoints.forEach { (name, e) -> println("  $name (${e.pluginId()}) ${e.attr("interface") ?: e.attr("beanClass") ?: ""}") }
    println("== extensions")
    Descriptors.extensions.forEach { (name, list) -> list.forEach { println("  $name: ${it.implementation() ?: it.attributes()} (${it.pluginId()})") } }
    println("== actions")
    Descriptors.actions.forEach { (id, e) -> println("  $id: ${e.attr("class") ?: "group"} (${e.pluginId()})") }
    println("== application services")
    Descriptors.applicationServices.forEach { println("  ${it.attr("serviceInterface") ?: ""} ${it.implementation()} (${it.pluginId()})") }
    println("== project services")
    Descriptors.projectServices.forEach { println("  ${it.attr("serviceInterface") ?: ""} ${it.implementation()} (${it.pluginId()})") }
    println("== listeners")
    (Descriptors.applicationListeners + Descriptors.projectListeners).forEach { println("  ${it.attr("topic")}: ${it.attr("class")} (${it.pluginId()})") }
    println("== registry keys")
    Descriptors.registryDefaults.forEach { (k, v) -> println("  $k = $v") }
    println("== advanced settings")
    Descriptors.advancedSettings.forEach { (k, e) -> println("  $k = ${e.attr("default")} (${e.pluginId()})") }
  }
}
