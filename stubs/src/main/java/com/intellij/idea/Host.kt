// The host's part: loads the plug-in descriptors, creates the application and runs its start-up listeners, opens
// projects and runs their start-up activities, and performs actions. Used by the start (Main) and by the tests.
package com.intellij.idea

import com.intellij.ide.ApplicationInitializedListener
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.startup.InitProjectActivity
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.startup.StartupActivity
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.openapi.wm.WidgetPresentation
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.intellij.openapi.wm.WidgetPresentationFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rd.ide.model.getActionsModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.getProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

object Host {
  /** Every notification shown since the start, in order. */
  @JvmField
  val notifications: MutableList<Notification> = CopyOnWriteArrayList()

  /** Every dialog shown since the start, in order. */
  @JvmField
  val dialogs: MutableList<Any> = CopyOnWriteArrayList()

  /** The tab the last run, or the Run tool window, showed last (what `--select` clicks in). */
  @JvmField
  var lastTab: javax.swing.JComponent? = null

  /** The component the last `--select` clicked in: actions run by id take their data from it first, as from the focused component. */
  @JvmField
  var focused: java.awt.Component? = null

  /** The new name the start answers the backend's rename dialog with (`--rename`). */
  @JvmField
  var renameAnswer: String? = null

  /** Where the host prints what it creates and calls; the start prints to standard output. */
  @JvmField
  var out: (String) -> Unit = { println(it) }

  /** The start's command line, which the application load listeners are told. */
  @JvmStatic
  var commandLine: List<String> = emptyList()

  @JvmStatic
  fun notify(notification: Notification, project: Project?) {
    notifications.add(notification)
    out("[notification] $notification")
  }

  @JvmStatic
  @Synchronized
  fun start(): Application {
    ApplicationManager.getApplication()?.let { return it }
    if (System.getProperty(PlatformUtils.PLATFORM_PREFIX_KEY) == null) {
      System.setProperty(PlatformUtils.PLATFORM_PREFIX_KEY, PlatformUtils.CLION_PREFIX)
    }
    Descriptors.load(Host::class.java.classLoader)
    out("[host] loaded descriptors of ${Descriptors.pluginIds.joinToString()} (platform prefix ${PlatformUtils.getPlatformPrefix()})")
    val app = HostApplication()
    ApplicationManager.setApplication(app)
    for (listener in ExtensionPointName<com.intellij.ide.ApplicationLoadListener>("com.intellij.ApplicationLoadListener").extensionList) {
      out("[host] application load listener ${listener.javaClass.name}")
      runBlocking { listener.beforeApplicationLoaded(app, Path.of(com.intellij.openapi.application.PathManager.getConfigPath()), commandLine) }
    }
    for (name in Descriptors.applicationComponents) {
      out("[host] application component $name")
      (Instances.create(Instances.load(name)) as? com.intellij.openapi.components.ApplicationComponent)?.initComponent()
    }
    for (entry in Descriptors.applicationServices.filter { it.attr("preload") == "true" }) {
      out("[host] preloaded service ${entry.implementation()}")
      app.getService(Instances.load(entry.attr("serviceInterface") ?: entry.implementation()))
    }
    for (listener in ExtensionPointName<ApplicationInitializedListener>("com.intellij.applicationInitializedListener").extensionList) {
      out("[host] application start-up listener ${listener.javaClass.name}")
      runBlocking { listener.execute(this) }
    }
    for (activity in ExtensionPointName<com.intellij.ide.ApplicationActivity>("com.intellij.applicationActivity").extensionList) {
      out("[host] application activity ${activity.javaClass.name}")
      runBlocking { activity.execute() }
    }
    val actions = com.intellij.openapi.actionSystem.ActionManager.getInstance()
    val registrar = object : com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar {
      override fun getActionOrStub(actionId: String) = actions.getAction(actionId)
      override fun replaceAction(actionId: String, newAction: com.intellij.openapi.actionSystem.AnAction) = actions.registerAction(actionId, newAction)
    }
    for (customizer in ExtensionPointName<Any>("com.intellij.actionConfigurationCustomizer").extensionList) {
      out("[host] action customizer ${customizer.javaClass.name}")
      (customizer as? com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer.LightCustomizeStrategy)?.let { runBlocking { it.customize(registrar) } }
    }
    return app
  }

  /** Opens a folder as a project, records it among recent projects and runs its start-up activities. */
  @JvmStatic
  fun openProject(dir: Path): Project {
    start()
    val project = HostProject(dir.toAbsolutePath().normalize(), false)
    ProjectManager.getInstance().addOpenProject(project)
    RecentProjectsManagerBase.getInstanceEx().addRecentPath(project.basePath!!)
    out("[host] opened project ${project.basePath}")
    if (!java.awt.GraphicsEnvironment.isHeadless()) ApplicationManager.getApplication().invokeAndWait {
      // with a display the project shows in its frame, whose data context gives the project
      object : javax.swing.JFrame(project.name), com.intellij.openapi.actionSystem.UiDataProvider {
        override fun uiDataSnapshot(sink: com.intellij.openapi.actionSystem.DataSink) = sink.set(CommonDataKeys.PROJECT, project)
      }.apply { setSize(800, 600); isVisible = true }
      out("[host] frame of ${project.name} shown")
    }
    LocalFileSystem.getInstance().addRootToWatch(project.basePath!!, true) // changes made outside the IDE reach the listeners
    for (workspace in com.jetbrains.cidr.project.workspace.CidrWorkspaceManager.getInstance(project).findWorkspaces()) {
      out("[host] workspace of ${project.name}: ${workspace.javaClass.name}")
    }
    for (entry in Descriptors.projectServices.filter { it.attr("preload") == "true" }) {
      out("[host] preloaded service ${entry.implementation()}")
      project.getService(Instances.load(entry.attr("serviceInterface") ?: entry.implementation()))
    }
    for (activity in ExtensionPointName<InitProjectActivity>("com.intellij.initProjectActivity").extensionList) {
      out("[host] init activity ${activity.javaClass.name}")
      runBlocking { activity.run(project) }
    }
    // the project's client sessions, once its init activities have opened its solution
    runCatching { com.intellij.openapi.client.ClientProjectSessionsManager.getInstance(project).registerLocalSession(project) }
      .onFailure { out("[host] project sessions of ${project.name} not registered: $it") }
    for (ep in listOf("com.intellij.postStartupActivity", "com.intellij.backgroundPostStartupActivity", "com.intellij.startupActivity")) {
      for (activity in ExtensionPointName<Any>(ep).extensionList) {
        out("[host] start-up activity ${activity.javaClass.name}")
        when (activity) {
          is ProjectActivity -> runBlocking { activity.execute(project) }
          is StartupActivity -> activity.runActivity(project)
        }
      }
    }
    com.intellij.execution.RunManager.getInstance(project) // the project's run configurations load as it opens
    // the language engine builds the symbols of the opened project's files (then again on each workspace commit)
    com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache.getInstance(project).symbolsBuilt()
    ApplicationManager.getApplication().messageBus.syncPublisher(ProjectManager.TOPIC).projectOpened(project)
    return project
  }

  /** Opens a file as a project through the first registered open processor that can open it. */
  @JvmStatic
  fun openFile(path: Path): Project? {
    start()
    val file = LocalFileSystem.getInstance().findFileByNioFile(path.toAbsolutePath()) ?: throw IllegalArgumentException("no file $path")
    val processor = com.intellij.projectImport.ProjectOpenProcessor.getImportProvider(file)
      ?: throw IllegalArgumentException("no project open processor can open $path")
    out("[host] opening ${file.path} with ${processor.javaClass.name}")
    return runBlocking { processor.openProjectAsync(file, null, false) }
  }

  /** The event of a gesture on a project and a file. */
  @JvmStatic
  fun event(project: Project?, file: VirtualFile?, place: String = "host"): AnActionEvent {
    val context = DataContext { id ->
      when (id) {
        CommonDataKeys.PROJECT.name -> project
        CommonDataKeys.VIRTUAL_FILE.name -> file
        CommonDataKeys.VIRTUAL_FILE_ARRAY.name -> file?.let { arrayOf(it) }
        else -> null
      }
    }
    return AnActionEvent(context, Presentation(), place)
  }

  /** Runs the command-line starter registered as <appStarter id="args[0]"> with the whole command line. */
  @JvmStatic
  fun runStarter(args: List<String>) {
    start()
    val entry = Descriptors.extensions["com.intellij.appStarter"].orEmpty().firstOrNull { it.attr("id") == args[0] }
      ?: throw IllegalArgumentException("no command-line starter registered under ${args[0]}")
    val starter = Instances.create(Instances.load(entry.implementation())) as com.intellij.openapi.application.ModernApplicationStarter
    out("[host] starter ${args[0]} (${starter.javaClass.name}) ${args.drop(1)}")
    runBlocking { starter.start(args) }
  }

  /** The status bar's part: the widget registered under [id] on [project], created when its factory says it is available. */
  @JvmStatic
  fun statusBarWidget(id: String, project: Project, scope: CoroutineScope): WidgetPresentation? {
    start()
    val factory = ExtensionPointName<StatusBarWidgetFactory>("com.intellij.statusBarWidgetFactory").extensionList.firstOrNull { it.id == id }
      ?: throw IllegalArgumentException("no status-bar widget registered under $id")
    val available = factory.isAvailable(project)
    out("[host] status-bar widget $id (${factory.javaClass.name}) '${factory.displayName}': available $available, on by default ${factory.isEnabledByDefault}")
    if (available && factory !is WidgetPresentationFactory) {
      val widget = factory.createWidget(project)
      out("[host] status-bar widget ${widget.ID()} created (${widget.javaClass.name})")
      (widget.presentation as? com.intellij.openapi.wm.StatusBarWidget.TextPresentation)?.let { out("[host] status-bar widget ${widget.ID()} text: ${it.text}") }
      factory.disposeWidget(widget)
    }
    if (!available || factory !is WidgetPresentationFactory) return null
    return factory.createPresentation(object : WidgetPresentationDataContext { override val project = project }, scope)
  }

  /** Runs the action registered under [id] as a user gesture (found by id: the action search's place): update(), then
   *  actionPerformed() when enabled. */
  @JvmStatic
  fun runAction(id: String, project: Project?, file: Path? = null): Presentation {
    start()
    val psi = if (project != null && file != null) LocalFileSystem.getInstance().findFileByNioFile(file)?.let { com.intellij.psi.PsiManager.getInstance(project).findFile(it) } else null
    val routing = com.intellij.openapi.actionSystem.impl.SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.PSI_FILE, psi).build()
    val policies = com.jetbrains.rider.actions.RiderActionCallPolicy.EP_NAME.extensionList.map { policy ->
      policy.getActionCallStrategy(routing, id).also { out("[host] action $id call strategy (${policy.javaClass.simpleName}): $it") }
    }
    // the call policies first; an action none keeps on the frontend is the project's backend's to place, on the file by
    // the backend's id of the action
    val backend = project?.takeIf { psi != null && policies.none { it == com.jetbrains.rdclient.actions.ActionCallStrategy.FrontendOnly } }
      ?.let { com.jetbrains.rdclient.services.IdeBackend.getInstance(it) }
    val backendId = com.jetbrains.rdclient.services.AppLevelIdeBackend.getInstance().getBackendActionId(id)
    val strategies = backend?.getActionCallStrategy(psi!!, backendId)
      ?.also { out("[host] action $id ($backendId) call strategy (${backend.javaClass.simpleName}): $it") }?.let(::listOf) ?: policies
    val action = com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(id)
      ?: throw IllegalArgumentException("no action registered under $id")
    val base = event(project, file?.let { LocalFileSystem.getInstance().findFileByNioFile(it) }).dataContext
    val ui = focused?.let { com.intellij.ide.DataManager.getInstance().getDataContext(it) }
    // the file's editor when it is the selected one, as an action invoked in the editor has it
    val editor = project?.let { com.intellij.openapi.fileEditor.FileEditorManager.getInstance(it).selectedTextEditor }
      ?.takeIf { file != null && com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(it.document)?.toNioPath() == file }
    // the named file's PSI, as its editor or the project view's selection gives it
    val event = AnActionEvent(com.intellij.openapi.actionSystem.DataContext { ui?.getData(it) ?: (if (it == CommonDataKeys.EDITOR.name) editor else null)
                                ?: (if (it == CommonDataKeys.PSI_FILE.name) psi else null) ?: base.getData(it) },
                              action.templatePresentation.clone(), ActionPlaces.ACTION_SEARCH) // run by id, as the action search does
    // an action the backend runs carries the timestamp models the registered providers stamp its context with
    if (strategies.any { it != com.jetbrains.rdclient.actions.ActionCallStrategy.FrontendOnly })
      for (provider in com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider.EP_NAME.extensionList)
        provider.createTimestampModel(id, event.dataContext)?.let { out("[host] action $id timestamp (${provider.javaClass.simpleName}): $it") }
    if (project != null && runOnBackend(id, project, event, strategies)) return event.presentation
    action.update(event)
    out("[host] action $id (${action.javaClass.name}) update: ${event.presentation}")
    if (event.presentation.isEnabledAndVisible) {
      val clipboard = if (java.awt.GraphicsEnvironment.isHeadless()) null else java.awt.Toolkit.getDefaultToolkit().systemClipboard
      val copied = clipboard?.let { runCatching { it.getData(java.awt.datatransfer.DataFlavor.stringFlavor) }.getOrNull() }
      IdeaLogger.ourLastActionId = id
      action.actionPerformed(event)
      out("[host] action $id performed")
      clipboard?.let { runCatching { it.getData(java.awt.datatransfer.DataFlavor.stringFlavor) }.getOrNull() }
        ?.takeIf { it != copied }?.let { out("[host] clipboard:\n$it") }
    }
    return event.presentation
  }

  /**
   * Hands the action [id] to the backend, as the host's action system does, when [strategies] place it there (BackendOnly
   * or BackendFirst) and the backend's update enables it: to the action update host registered for the client's session
   * (002's `RdClientActionPresentationUpdateHost`), which publishes the request and confirms the backend's handshake; the
   * backend clears the request once it has run the action, which is waited for (a minute at most). An action the backend
   * does not enable runs on the frontend, as one placed there does. Gives whether the backend took the action.
   */
  private fun runOnBackend(id: String, project: Project, event: AnActionEvent, strategies: List<com.jetbrains.rdclient.actions.ActionCallStrategy?>): Boolean {
    if (com.jetbrains.rdclient.actions.ActionCallStrategy.FrontendOnly in strategies || strategies.none {
        it == com.jetbrains.rdclient.actions.ActionCallStrategy.BackendOnly || it == com.jetbrains.rdclient.actions.ActionCallStrategy.BackendFirst }) return false
    // with no backend connected (the protocol not started) nothing answers
    val session = project.frontendProjectSession.appSession.takeIf { it.backendProtocol != null } ?: return false
    val type = Class.forName("com.jetbrains.rider.actions.RdClientActionPresentationUpdateHost")
    val host = session.getService(type) ?: return false
    fun call(name: String): Any? = try { type.getMethod(name, String::class.java, AnActionEvent::class.java).invoke(host, id, event) }
      catch (e: java.lang.reflect.InvocationTargetException) { throw e.cause ?: e }
    // the backend's update enables what it runs; one it does not (the stand-in backend runs few) runs on the frontend
    val enabled = call("update") == true
    out("[host] action $id backend update (${type.simpleName}): ${if (enabled) "enabled" else "disabled, so it runs on the frontend"}")
    if (!enabled) return false
    val actions = session.getProtocol().getActionsModel()
    call("execute")
    out("[host] action $id handed to the backend (${type.simpleName}): ${actions.execute.value}")
    val end = System.currentTimeMillis() + 60_000
    while (actions.execute.value != null && System.currentTimeMillis() < end) Thread.sleep(10)
    out("[host] action $id " + if (actions.execute.value == null) "performed on the backend" else "still runs on the backend after a minute")
    return true
  }

  /** Completion at [offset] of [file] in its editor, as `--complete` (basic) or `--smart-complete` asks it: the items' texts in their order. */
  @JvmStatic
  fun complete(project: Project, file: Path, offset: Int, type: com.intellij.codeInsight.completion.CompletionType = com.intellij.codeInsight.completion.CompletionType.BASIC): List<String> =
    EditorGestures.complete(project, file, offset, type)

  /** The highlighting pass of [file], as `--highlight` runs it (what it found is printed). */
  @JvmStatic
  fun highlight(project: Project, file: Path) = EditorGestures.highlight(project, file)

  /** Runs the project's run configuration [name] as the Run button does: on its first execution target (unless the
   *  active target fits), its enabled before-run tasks in order (stopping at one that fails), then its program, waited
   *  for. Gives the program's exit code, or null when a task failed. */
  @JvmStatic
  fun runConfiguration(project: Project, name: String, executorId: String = com.intellij.execution.executors.DefaultRunExecutor.EXECUTOR_ID): Int? {
    val configuration = com.intellij.execution.RunManager.getInstance(project).allSettings.firstOrNull { it.name == name }?.configuration
      ?: throw IllegalArgumentException("no run configuration named $name")
    val targets = com.intellij.execution.ExecutionTargetManager.getInstance(project).getTargetsFor(configuration)
    val target = com.intellij.execution.ExecutionTargetManager.getActiveTarget(project)?.takeIf { it in targets } ?: targets.firstOrNull()
    val executor = com.intellij.execution.Executor.EXECUTOR_EXTENSION_NAME.extensionList.firstOrNull { it.id == executorId }
      ?: com.intellij.execution.executors.DefaultRunExecutor.getRunExecutorInstance().takeIf { it.id == executorId }
      ?: com.intellij.execution.executors.DefaultDebugExecutor.getDebugExecutorInstance().takeIf { it.id == executorId }
      ?: throw IllegalArgumentException("no executor registered under $executorId")
    val environment = com.intellij.execution.runners.ExecutionEnvironment(project, executor, configuration as com.intellij.execution.configurations.RunProfile, target)
    out("[run] $name on ${target?.displayName} (targets: ${targets.joinToString { it.displayName }})${if (executorId == "Run") "" else " with $executorId"}")
    for (task in configuration.beforeRunTasks.filter { it.isEnabled }) {
      @Suppress("UNCHECKED_CAST")
      val provider = com.intellij.execution.BeforeRunTaskProvider.EP_NAME.extensionList.first { it.id == task.providerId }
        as com.intellij.execution.BeforeRunTaskProvider<com.intellij.execution.BeforeRunTask<*>>
      val ok = provider.executeTask(com.intellij.openapi.actionSystem.impl.SimpleDataContext.getProjectContext(project), configuration, environment, task)
      out("[run] before-run task ${provider.getDescription(task)}: ${if (ok) "done" else "failed"}")
      if (!ok) return null
    }
    // the registered runner that can run it with the executor starts it (its descriptor holds the process), else its state;
    // a plug-in's executor (Valgrind, Profiler...) runs nothing without a runner that can run the configuration
    val runner = com.intellij.execution.runners.ProgramRunner.getRunner(executor.id, configuration)
    if (runner == null && executor.id != "Run" && executor.id != com.intellij.execution.executors.DefaultDebugExecutor.EXECUTOR_ID)
      return null.also { out("[run] cannot find a runner that runs $name with $executorId") }
    var tab: javax.swing.JComponent? = null
    val handler = if (runner == null || executor.id == "Run") configuration.getState(executor, environment)!!.execute(executor, null)!!.let { result ->
      // a console that a run configuration extension put in place of the plain one (sanitizers' problems beside the output) is the run's tab
      tab = result.executionConsole?.takeIf { it !is com.intellij.execution.impl.ConsoleViewImpl }?.component
      result.processHandler
    }
    else {
      var descriptor: com.intellij.execution.ui.RunContentDescriptor? = null
      environment.callback = object : com.intellij.execution.runners.ProgramRunner.Callback {
        override fun processStarted(started: com.intellij.execution.ui.RunContentDescriptor?) { descriptor = started }
        override fun processNotStarted(error: Throwable?) {}
      }
      out("[run] $name with runner ${runner.runnerId}")
      runner.execute(environment)
      tab = descriptor?.component
      descriptor?.processHandler ?: return null.also { out("[run] $name did not start") }
    }
    handler.addProcessListener(object : com.intellij.execution.process.ProcessListener {
      override fun onTextAvailable(event: com.intellij.execution.process.ProcessEvent, outputType: com.intellij.openapi.util.Key<*>) {
        event.text.lines().filter { it.isNotEmpty() }.forEach { out("[run] $name: $it") }
      }
    })
    handler.startNotify()
    handler.waitFor()
    out("[run] $name exited with ${handler.exitCode}")
    // what the run's tab shows beside the output once the results are in
    tab?.let { HostDispatcher.awaitIdle(); out("[run] $name tab:"); Main.describe(it); lastTab = it }
    return handler.exitCode
  }
}
