// Stand-in for the C++ language backend, a separate program that is not rebuilt here: it works on the backend's copy of
// a solution's protocol model, at the backend's end of the socket (StandInBackendPeer). On open it creates the
// solution's extensions the frontend listens for; it answers what a backend answers from what the frontend sent it:
// the project model's reload (the version it was sent), whether a file is in the project model (a file its last
// include analysis found), the solution's load (after the first reload), the caches' ready state after the first reload, the wait for caches, the solution's lifecycle (loading as it opens, a cold start since it keeps
// no caches; the project model ready after the first reload), the inspections' severities (taken) and runs (with no
// issues), symbol lookups, reference resolves (none found), a header's roots, the files a file includes and those
// that include it (by its include analysis) and
// error checks (clangd's errors in the text sent or in the file, of a C/C++ file), quick documentation at an offset of a document (clangd's hover), a document's crumbs at an offset (the declarations around it, by clangd), the summary of a file's structure (its declarations by Debian's clangd), the formatting of a text or of its copy of a document (by Debian's clang-format; a document's file made writable first, as the frontend lets it), its code style as a .clang-format (the style clang-format finds for the solution's folder), the state of solution-wide analysis (off until the frontend enables it, then the project's sources clangd finds errors in; its host ready after the first reload), the backend's working set (its own process's), the project model's
// sync points (all reached after the first reload), call hierarchies (none: no symbol is found), the actions it runs for the
// frontend (the type hierarchy at the caret, by clangd, as a session of the type hierarchy model; a Rename: a C/C++
// symbol's by Debian's clangd's rename, a file's by the frontend's refactoring model) and the frontend's additions, exclusions and renames of its items (taken); its full start-up (cold, ended by the first reload) in the
// solution's lifecycle model; the root file each of the project model's files is parsed in (by its include analysis);
// the solution's load, a background task until the first reload; the solution and those files as the project model's view
// (the requests the frontend's workspace-model updater takes), synced after the first reload; the solution's folder as a
// root for the frontend to watch, and a request to sync its watch roots; its file system tracker, ready as it opens; and
// the `main` functions a C/C++ source defines (by a scan of its text that leaves out comments, literals and nested
// blocks), marked to run in the markup of its document; and, in the same markup, a C/C++ file's foldings (the insides of
// its braces and its comments over more than one line, by the same scan); when clangd cannot run it tells the user once
// (a notification popup of the shell model). No language analysis runs, so the caches hold nothing and no
// symbol is found.
package com.jetbrains.rider.protocol.components

import com.intellij.idea.Host
import com.jetbrains.ide.model.BackgroundTask.BackgroundTaskModel
import com.jetbrains.ide.model.BackgroundTask.BackgroundTasksModel
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangdServer
import com.jetbrains.rd.ide.model.CrumbModel
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.FileSummary
import com.jetbrains.rd.ide.model.JunieModel
import com.jetbrains.rd.ide.model.LightweightQuickDocSession
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocHostModel
import com.jetbrains.rd.ide.model.RdDataContextModel
import com.jetbrains.rd.ide.model.RdTypeHierarchyTree
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeItem
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeView
import com.jetbrains.rd.ide.model.TypeHierarchyViewStyle
import com.jetbrains.rd.ide.model.typeHierarchyModel
import com.jetbrains.rd.ide.model.RdStartupResult
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.RdTextBufferDocumentModel
import com.jetbrains.rd.ide.model.FoldingHighlighterModel
import com.jetbrains.rd.ide.model.markupModel
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.rdtext.intrinsics.RdTextChangeKind
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rider.model.ResourcesUtilizationMode
import com.jetbrains.rider.model.SolutionAnalysisState
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rider.model.RdAddItemsResult
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdProjectViewRequest
import com.jetbrains.rider.model.RdSolutionState
import com.jetbrains.rider.model.RdSyncModelRequest
import com.jetbrains.rider.model.RdSyncRequest
import com.jetbrains.rider.model.RdWatchRootInfo
import com.jetbrains.rider.model.RdSyncPrototypeRequest
import java.io.File
import com.jetbrains.rider.model.SolutionStartupKind
import com.jetbrains.rider.model.SourceGeneratorsStatus
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import com.jetbrains.rd.ide.model.BackendError
import org.eclipse.lsp4j.DiagnosticSeverity
import org.eclipse.lsp4j.DocumentSymbol
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.SymbolKind

internal class StandInBackend(private val solution: Solution, private val document: (Any) -> RdTextBufferDocumentModel?,
                              private val protocol: com.jetbrains.rd.framework.IProtocol,
                              private val notifyUser: (String, String) -> Unit) {
  @Volatile
  private var reloaded = false
  /** The last type hierarchy session's id. */
  private var typeHierarchySessions = 0
  private val afterReload = ArrayList<() -> Unit>()
  /** The backend ids of the project model's files (by path), and the id of each one's root file. */
  private val fileIds = HashMap<String, Int>()
  @Volatile
  private var rootIds = emptyMap<Int, Int>()
  /** The include analysis's graph: each file's path and the paths of the files it includes. */
  @Volatile
  private var includes = emptyMap<String, List<String>>()
  /** The project model view's requests to the frontend, once the view is bound; whether the first sync was sent. */
  private var projectModelViewRequest: ISignal<RdProjectViewRequest>? = null
  private var projectModelSynced = false

  /** Opens the solution: binds the extensions the frontend has made and each one it makes later. */
  fun open() {
    val openedAt = System.currentTimeMillis()
    Host.out("[backend] solution ${solution.projectId} opened (stand-in backend: no language analysis runs)")
    // the full start-up ends with the first reload of the project model, whose caches take no time
    answer {
      afterFirstReload {
        val took = System.currentTimeMillis() - openedAt
        Host.out("[backend] full start-up finished: cold, $took ms")
        solution.solutionLifecycle.fullStartupFinished.set(RdStartupResult(true, took, took, 0))
        Host.out("[backend] solution loaded")
        solution.isLoaded.set(true)
      }
    }
    solution.onPeerExtensionCreated = ::bind
    solution.createdExtensions.forEach { (name, model) -> bind(name, model) }
    createExtensions()
  }

  /** Creates the solution's extensions that the frontend listens for (each of the model class a registered listener
   *  takes, named after its class as generated extensions are), as the backend does when it opens the solution. */
  private fun createExtensions() {
    for (type in SolutionExtListener.EP_NAME.extensionList.mapNotNull { SolutionExtListener.modelType(it) }.distinct()) {
      val constructor = type.declaredConstructors.firstOrNull { it.parameterCount == 0 } ?: continue
      solution.getOrCreateExtension(type.simpleName.replaceFirstChar(Char::lowercaseChar)) { constructor.newInstance() }
    }
  }

  private fun bind(name: String, model: Any) {
    val members = (model as? RdBindableBase)?.bindableChildren?.toMap() ?: return
    @Suppress("UNCHECKED_CAST")
    when (name) {
      "radProjectModel" -> {
        val version = members["version"] as IOptProperty<Long>
        val sourceFiles = members["sourceFiles"] as Map<*, *>
        val onReload = members["onReload"] as ISignal<Long>
        (members["mustReload"] as ISignal<Unit>).advise(Lifetime.Eternal) {
          val sent = version.valueOrNull ?: return@advise
          val sources = sourceFiles.size
          // the target architectures of the sources' toolsets
          val targets = sourceFiles.values.mapNotNull { property(property(it, "toolset"), "targetArchitecture") }.distinct()
          answer {
            Host.out("[backend] project model reloaded: $sources sources for ${targets.joinToString()} (version $sent)")
            analyzeIncludes((members["basePath"] as IProperty<String?>).value, sourceFiles)
            onReload.fire(sent)
            reloaded = true
            cacheState()?.value = true
            synchronized(afterReload) { afterReload.toList().also { afterReload.clear() } }.forEach { it() }
          }
        }
        // a file is in the project model when the last reload's include analysis found it
        (members["isInProjectModel"] as RdCall<String, Boolean>).set { _, path ->
          RdTask<Boolean>().also { task ->
            answer {
              val found = File(path).toPath().normalize().toString() in fileIds
              Host.out("[backend] $path in the project model: $found")
              task.set(found)
            }
          }
        }
        // answered once the first reload has built the (empty) caches
        (members["waitForCaches"] as RdCall<String, Int>).set { _, reason ->
          RdTask<Int>().also { task ->
            val ready = { Host.out("[backend] caches ready for $reason: nothing indexed"); task.set(0) }
            answer { afterFirstReload(ready) }
          }
        }
      }
      "projectModelView" -> projectModelViewRequest = members["request"] as ISignal<RdProjectViewRequest>
      // the backend has the frontend watch the solution's folder, with its subfolders, and asks it to sync its watch roots
      "fileSystemModel" -> answer {
        // its file system tracker (the folders it watches itself) is ready as it opens the solution
        (members["fileSystemTrackerReady"] as IOptProperty<Boolean>).set(true)
        val folder = project()?.basePath ?: return@answer
        (members["watchRoots"] as MutableMap<String, RdWatchRootInfo>)[folder] = RdWatchRootInfo(true, true)
        val request = RdSyncRequest()
        request.ready.advise(Lifetime.Eternal) { Host.out("[backend] watch roots synced by the frontend: $folder") }
        (members["syncRequest"] as IProperty<RdSyncRequest?>).value = request
      }
      // the entry points of each C/C++ source the frontend binds a document of, and the foldings of each C/C++ file
      "riderDocumentModel" -> (members["documentInfo"] as IMutableViewableMap<Any, Any>).advise(Lifetime.Eternal) { event ->
        val path = property(event.newValue, "path") as String? ?: return@advise
        val kind = path.substringAfterLast('.').lowercase()
        if (kind in SOURCES + HEADERS) answer {
          // the frontend binds the document after it names its path
          val copy = (1..250).firstNotNullOfOrNull { document(event.key) ?: null.also { Thread.sleep(20) } } ?: return@answer
          if (kind in SOURCES) markMains(copy, path)
          markFoldings(copy, path)
        }
      }
      // a file's root: itself for a source, the source that includes it for a header
      "radEditorContextModel" -> (members["getRootFileId"] as RdCall<Int, Int>).set { _, id -> RdTask.fromResult(rootIds[id] ?: id) }
      "radCacheStateModel" -> if (reloaded) answer { cacheState()?.value = true }
      // the solution loads as it opens; no caches are kept, so each start is a cold one
      "riderSolutionLifecycle" -> answer {
        (members["startupKind"] as IProperty<SolutionStartupKind?>).value = SolutionStartupKind.Cold
        (members["solutionLoadingStarted"] as IProperty<Boolean>).value = true
        afterFirstReload {
          Host.out("[backend] project model ready")
          (members["isProjectModelReady"] as IOptProperty<Boolean>).set(true)
          // no source generators run for C/C++
          (members["sourceGeneratorsStatus"] as IOptProperty<SourceGeneratorsStatus>).set(SourceGeneratorsStatus.Ready)
          (members["readyForWork"] as IOptProperty<Boolean>).set(true)
        }
      }
      // the backend takes the inspections' severities the frontend's profile gives
      "runInspectionsModel" -> {
        (members["changeSeverities"] as RdCall<List<Any>, Unit>).set { _, severities ->
          RdTask<Unit>().also { task ->
            answer {
              val counts = severities.groupingBy { it.javaClass.getMethod("getSeverity").invoke(it) }.eachCount()
              Host.out("[backend] inspection severities set: ${severities.size} ($counts)")
              task.set(Unit)
            }
          }
        }
        // an inspection run's session: no analysis runs, so it has no file's issues to give
        val runInspections = members["runInspections"] as RdCall<Any, Any>
        runInspections.set { _, args ->
          val session = Class.forName("com.jetbrains.rider.model.RunInspectionsSession").getConstructor().newInstance() as RdBindableBase
          (session.bindableChildren.toMap()["next"] as RdCall<Unit, Any?>).set { _, _ -> RdTask.fromResult(null) }
          Host.out("[backend] inspections run over files ${property(args, "files")}: no issues (no analysis runs)")
          RdTask.fromResult(session)
        }
      }
      // nothing is indexed, so no symbol has the name
      "radSymbolsModel" -> {
        (members["findSymbolsByName"] as RdCall<String, List<Any>>).set { _, name ->
          Host.out("[backend] symbols named '$name': none (nothing indexed)")
          RdTask.fromResult(emptyList())
        }
        // a resolve of the files' references: nothing is indexed, so none are found
        (members["resolveReferences"] as RdCall<Any, Any>).set { _, params ->
          RdTask<Any>().also { task ->
            // on the backend's thread, after the working set it reported before
            answer {
              val files = (property(params, "files") as List<*>).size
              Host.out("[backend] references of $files files resolved: none (nothing indexed)")
              task.set(Class.forName("com.jetbrains.rider.model.RadMeasurements")
                .getConstructor(List::class.java, Int::class.java, Int::class.java, Int::class.java).newInstance(emptyList<Any>(), files, 0, 0))
            }
          }
        }
      }
      // a call hierarchy on the symbol at the context's caret: nothing is indexed, so no symbol is found and no session starts
      "callHierarchyModel" -> (members["startNewSession"] as RdCall<Any, Any?>).set { _, args ->
        val context = property(args, "dataContext")
        Host.out("[backend] call hierarchy at ${property(context, "filePath")}:${property(context, "caretOffset")}: no symbol (nothing indexed)")
        RdTask.fromResult(null)
      }
      // the roots of a header: the source that includes it, by the include analysis; none for a source
      "cppIncludeGraph" -> {
        (members["collectHeaderRoots"] as RdCall<Int, List<Long>>).set { _, id ->
          RdTask.fromResult(listOfNotNull(rootIds[id]?.takeIf { it != id }?.toLong()))
        }
        // the files a file includes, and the files that include it, by the include analysis
        (members["getIncludees"] as RdCall<String, List<String>>).set { _, path ->
          RdTask.fromResult(includes[path].orEmpty().also { Host.out("[backend] $path includes ${it.size} files: $it") })
        }
        (members["getIncluders"] as RdCall<String, List<String>>).set { _, path ->
          RdTask.fromResult(includes.filterValues { path in it }.keys.toList().also { Host.out("[backend] $path is included by ${it.size} files: $it") })
        }
      }
      // solution-wide analysis: its host is ready once the solution has loaded (after the first reload); it stays off,
      // since no analysis runs, and takes the state the frontend sets
      "solutionAnalysisModel" -> {
        val state = members["state"] as IOptProperty<SolutionAnalysisState>
        val setState = { change: (SolutionAnalysisState) -> SolutionAnalysisState ->
          answer {
            val next = change(state.valueOrNull ?: SolutionAnalysisState(false, false, ResourcesUtilizationMode.Moderate))
            Host.out("[backend] solution-wide analysis: enabled ${next.enabled}, paused ${next.paused}")
            state.set(next)
          }
        }
        setState { it }
        (members["setEnabled"] as ISignal<Boolean>).advise(Lifetime.Eternal) { v ->
          setState { it.copy(enabled = v) }
          answer { afterFirstReload { reportFileErrors(members["fileErrors"] as IMutableViewableMap<Any, Any>, v) } }
        }
        (members["setPaused"] as ISignal<Boolean>).advise(Lifetime.Eternal) { v -> setState { it.copy(paused = v) } }
        (members["getEnabledFromBackendSettings"] as RdCall<Unit, Boolean>).set { _, _ ->
          RdTask.fromResult(state.valueOrNull?.enabled ?: false)
        }
        answer { afterFirstReload { (members["hostReady"] as IOptProperty<Boolean>).set(true) } }
      }
      // no sync point of the project model is left once it has been loaded: answered after the first reload; the
      // frontend's additions, exclusions and renames of its items are taken
      "projectModelTasks" -> {
        (members["getNotReachedSyncPoints"] as RdCall<Unit, List<String>>).set { _, _ ->
          RdTask<List<String>>().also { task -> answer { afterFirstReload { Host.out("[backend] sync points: all reached"); task.set(emptyList()) } } }
        }
        (members["addItems"] as RdCall<Any, RdAddItemsResult>).set { _, command ->
          Host.out("[backend] project model: $command")
          RdTask.fromResult(RdAddItemsResult())
        }
        for (task in listOf("exclude", "rename")) (members[task] as RdCall<Any, Unit>).set { _, command ->
          Host.out("[backend] project model: $command")
          RdTask.fromResult(Unit)
        }
      }
      // the solution's load is a background task of the backend's until the project model's first reload
      "backgroundTasksModel" -> answer {
        val tasks = (model as BackgroundTasksModel).tasks
        val task = BackgroundTaskModel("Loading solution", false)
        task.header.set("Waiting for the project model")
        task.isIndeterminate.set(true)
        tasks[LOADING_TASK] = task
        afterFirstReload { tasks.remove(LOADING_TASK) }
      }
      // the errors clangd finds in a C/C++ file (none in another): a syntax check's in the text sent, a semantic check's in the backend's copy of the file
      "riderBackendErrorCheckerModel" -> (members["findErrors"] as RdCall<Any, Any>).set { _, args ->
        RdTask<Any>().also { task ->
          answer {
            val path = property(args, "filePath") as String
            val text = property(args, "text") as String? ?: fileText(path)
            val errors = project()?.basePath?.takeIf { path.substringAfterLast('.').lowercase() in SOURCES + HEADERS }?.let(::clangd)
              ?.let { errors(it, path, text) }.orEmpty()
            Host.out("[backend] errors in $path (${args.javaClass.simpleName}): ${errors.size}" +
                     errors.joinToString("") { "\n[backend]   ${it.range.start.line + 1}:${it.range.start.character + 1}: ${it.message}" })
            task.set(Class.forName("com.jetbrains.rd.ide.model.FindErrorsResult").getConstructor(List::class.java)
                       .newInstance(errors.map { BackendError(offset(text, it.range.start), it.message) }))
          }
        }
      }
      // the backend's working set, as it reports it while it runs: the stand-in's own process's
      "diagnosticsModel" -> {
        val state = (members["memoryUsageIndicator"] as RdBindableBase).bindableChildren.toMap()["state"] as IOptProperty<Any>
        val type = Class.forName("com.jetbrains.rider.model.RdMemoryUsageState").constructors.single()
        val report = { answer { state.set(type.newInstance(workingSet())) } }
        report()
        memoryReports.scheduleWithFixedDelay(report, 1, 1, TimeUnit.SECONDS)
      }
      // the summary of a project-model file's structure: its declarations as clangd's document symbols give them
      "junieModel" -> (model as JunieModel).getFileSummary.set { _, request ->
        RdTask<FileSummary>().also { task ->
          answer {
            val path = fileIds.entries.firstOrNull { it.value == request.elementId }?.key
            val clangd = project()?.basePath?.let(::clangd)
            if (path == null || clangd == null) task.fail(IllegalArgumentException("no file ${request.elementId} in the project model, or no clangd"))
            else task.set(FileSummary(fileSummary(File(path), clangd)).also { Host.out("[backend] structure of $path: ${it.summary.lines().size} lines") })
          }
        }
      }
      // quick documentation at an offset of a text control's document: clangd's hover there, on the backend's copy of the document
      "quickDocHostModel" -> (model as QuickDocHostModel).runLightweightSession.set { _, request ->
        RdTask<LightweightQuickDocSession?>().also { task ->
          answer {
            val id = request.textControl.documentId
            val text = document(id)?.text?.currentText
            val path = documentPath(id)
            val root = project()?.basePath
            val hover = if (text == null || path == null || root == null) null else clangd(root)?.hover(File(path), text, request.offset)
            val markup = hover?.contents?.let { if (it.isRight) it.right.value else it.left.joinToString("\n") { part -> if (part.isLeft) part.left else part.right.value } }
            val info = markup?.takeIf { it.isNotBlank() }?.let { QuickDocElementInfo(it.lineSequence().first().trim('#', ' ').replace("`", ""), it) }
            Host.out("[backend] quick documentation at $path:${request.offset}: ${info?.presentableText ?: "none"}")
            task.set(info?.let(::LightweightQuickDocSession))
          }
        }
      }
      // the formatter: a text's range formatted by Debian's clang-format with the style it finds for the text's file (the
      // backend's own C++ formatter does not run here); the whole text comes back. A bound document's range is formatted
      // so in the backend's copy of the document, whose change goes to the frontend.
      "radFormatterModel" -> {
        (members["doFormatText"] as RdCall<Any, String?>).set { _, request ->
          RdTask<String?>().also { task ->
            answer {
              val path = property(request, "path") as String
              val range = property(request, "range")
              val formatted = clangFormat(property(request, "text") as String, path, property(range, "startOffset") as Int, property(range, "endOffset") as Int)
              Host.out("[backend] text of $path formatted by clang-format: ${formatted?.let { "${it.length} chars" } ?: "failed"}")
              task.set(formatted)
            }
          }
        }
        // the code style as a .clang-format: clang-format's dump of the style it finds for the solution's folder
        (members["exportClangFormat"] as RdCall<Unit, String>).set { _, _ ->
          RdTask<String>().also { task ->
            answer {
              val style = project()?.basePath?.let(::clangFormatStyle).orEmpty()
              Host.out("[backend] code style exported as clang-format: ${style.lines().size} lines")
              task.set(style)
            }
          }
        }
        (members["doFormatDocument"] as RdCall<Any, Unit>).set { _, request ->
          RdTask<Unit>().also { task ->
            answer {
              val id = property(request, "documentId")
              val range = property(request, "range")
              val copy = id?.let(document)
              val text = copy?.text?.currentText
              val path = id?.let(::documentPath)
              val formatted = if (text == null || path == null) null
                              else clangFormat(text, path, property(range, "startOffset") as Int, property(range, "endOffset") as Int)
              Host.out("[backend] document $id ($path) formatted by clang-format: ${formatted?.let { "${it.length} chars" } ?: "failed"}")
              if (text != null && formatted != null && formatted != text && writable(path!!)) copy.text.fire(RdTextChange(RdTextChangeKind.Insert, 0, text, formatted, formatted.length))
              task.set(Unit)
            }
          }
        }
      }
    }
  }

  /** Whether the backend runs the action of the backend id [id]. */
  fun runsAction(id: String): Boolean = id == TYPE_HIERARCHY || id == RENAME

  /** Runs the action [id] on the data [context] the frontend sent, on the backend's thread; [done] once it has. */
  fun runAction(id: String, context: RdDataContextModel, done: () -> Unit) = answer {
    try {
      when (id) {
        TYPE_HIERARCHY -> typeHierarchy(context)
        RENAME -> context.filePath?.let { rename(it, context.caretOffset) }
      }
    }
    finally { done() }
  }

  /**
   * The type hierarchy of the type at the context's caret, as clangd gives it on the backend's copy of the document: a
   * session in the solution's type hierarchy model with its supertypes and its subtypes view (the type at the root, each
   * type under the one clangd gives it for), each filled and then ready.
   */
  private fun typeHierarchy(context: RdDataContextModel) {
    val path = context.filePath
    val offset = context.caretOffset
    val clangd = project()?.basePath?.let(::clangd)
    val type = if (path == null || offset == null || clangd == null) null else clangd.typeHierarchy(File(path), fileText(path), offset, HIERARCHY_LEVELS)
    if (type == null) return Host.out("[backend] type hierarchy at $path:$offset: no type there")
    val tree = RdTypeHierarchyTree()
    // the supertypes view first, the one the frontend shows first of the two
    val views = mapOf(TypeHierarchyViewStyle.Supertypes to "parents", TypeHierarchyViewStyle.Subtypes to "children").map { (style, member) ->
      val view = RdTypeHierarchyTreeView(style)
      fun add(item: com.google.gson.JsonObject, parentId: Int?) {
        val id = view.items.size
        view.items[id] = RdTypeHierarchyTreeItem(id, parentId, parentId == null, item["name"].asString,
                                                 " (${File(java.net.URI(item["uri"].asString)).name})", "", false, null)
        item.getAsJsonArray(member)?.forEach { add(it.asJsonObject, id) }
      }
      add(type, null)
      tree.views[style] = view
      view
    }
    val session = ++typeHierarchySessions
    solution.typeHierarchyModel.sessions[session] = tree
    views.forEach { it.isReady.set(true) }
    Host.out("[backend] type hierarchy session $session at $path:$offset: ${type["name"].asString}, " +
             views.joinToString { "${it.style}: ${it.items.values.joinToString(" ") { item -> item.typeName }}" })
  }

  /** The errors among clangd's diagnostics of [text], the text of the file at [path]. */
  private fun errors(clangd: ClangdServer, path: String, text: String) =
    clangd.diagnostics(File(path), text).filter { it.severity == DiagnosticSeverity.Error }

  /** The text of the file at [path] as the backend has it: its copy of the file's document when the frontend bound one. */
  private fun fileText(path: String): String = boundDocument(path)?.text?.currentText ?: File(path).readText()

  /** The backend's copy of the document of the file at [path], when the frontend bound one. */
  private fun boundDocument(path: String): RdTextBufferDocumentModel? =
    (solution.createdExtensions.firstOrNull { it.first == "riderDocumentModel" }?.second as? RdBindableBase)?.bindableChildren?.toMap()
      ?.get("documentInfo")?.let { it as Map<*, *> }?.entries?.firstOrNull { property(it.value, "path") == path }
      ?.let { document(it.key!!) }

  /**
   * The backend's Rename to the name its rename dialog was answered with: at an [offset] of the file at [path] (its
   * editor's caret), the C/C++ symbol there by clangd's rename; of the file itself (no editor), the file, by the
   * frontend's refactoring model. Nothing when the dialog was not answered.
   */
  private fun rename(path: String, offset: Int?) {
    val newName = Host.renameAnswer ?: return Host.out("[backend] rename of $path: no new name given to the rename dialog")
    if (offset == null) renameFile(path, newName) else renameSymbol(path, offset, newName)
  }

  /** The rename of the file at [path] to [newName]: the frontend finds the text occurrences of its name
   *  (`radRefactoringModel.collectUsages`), then renames the file and those (`renameUsages`). Debian's clangd gives
   *  no edits for a file's rename, so no `#include` changes. A name that another file of its folder has is refused
   *  before anything is renamed, as the backend's rename dialog refuses it. */
  @Suppress("UNCHECKED_CAST")
  private fun renameFile(path: String, newName: String) {
    if (File(path).resolveSibling(newName).exists()) return Host.out("[backend] rename of $path to $newName refused: $newName already exists")
    val members = (solution.createdExtensions.first { it.first == "radRefactoringModel" }.second as RdBindableBase).bindableChildren.toMap()
    val files = listOf(Class.forName("com.jetbrains.rider.model.RadFileInfo").constructors.single().newInstance(path, newName))
    val usages = (members["collectUsages"] as RdCall<Any, List<Any>>)
      .sync(Class.forName("com.jetbrains.rider.model.RadCollectUsagesInfo").constructors.single().newInstance(files, true))
    Host.out("[backend] rename of $path to $newName: the frontend's usages ${usages.map { "${property(it, "filePath")}:${property(it, "startOffset")}" }}")
    (members["renameUsages"] as RdCall<Any, Unit>)
      .sync(Class.forName("com.jetbrains.rider.model.RadRenameFilesInfo").constructors.single().newInstance(files, usages))
    Host.out("[backend] rename of $path to $newName done by the frontend (no #include edits: clangd gives none for a file)")
  }

  /** The rename of the C/C++ symbol at [offset] of the file at [path] to [newName]: clangd's rename, once it has built
   *  the project model's files (its index then holds their references). Each file's edits go to the backend's copy of
   *  its document when the frontend bound one (the change goes to the frontend), else to the file itself. */
  private fun renameSymbol(path: String, offset: Int, newName: String) {
    val clangd = project()?.basePath?.let(::clangd) ?: return
    for (file in fileIds.keys) clangd.diagnostics(File(file), fileText(file))
    val edits = try {
      clangd.rename(File(path), fileText(path), offset, newName)
    }
    catch (e: java.util.concurrent.ExecutionException) {
      emptyMap<String, List<org.eclipse.lsp4j.TextEdit>>().also { Host.out("[backend] rename at $path:$offset: ${e.cause?.message}") }
    }
    Host.out("[backend] rename at $path:$offset to $newName by clangd: ${edits.values.sumOf { it.size }} edit(s)")
    for ((uri, changes) in edits) {
      val file = File(java.net.URI(uri)).path
      if (!writable(file)) continue
      val copy = boundDocument(file)
      val text = copy?.text?.currentText ?: File(file).readText()
      val renamed = changes.sortedByDescending { offset(text, it.range.start) }
        .fold(text) { t, edit -> t.replaceRange(offset(t, edit.range.start), offset(t, edit.range.end), edit.newText) }
      Host.out("[backend]   $file: ${changes.size} edit(s)" + if (copy == null) ", written to the file (no document bound)" else "")
      if (copy != null) copy.text.fire(RdTextChange(RdTextChangeKind.Insert, 0, text, renamed, renamed.length)) else File(file).writeText(renamed)
    }
  }

  /** Solution-wide analysis: while it is [enabled], each source of the project model that clangd finds errors in is in
   *  [fileErrors] (one context: no build configurations are kept here) with its count; none while it is off. */
  private fun reportFileErrors(fileErrors: IMutableViewableMap<Any, Any>, enabled: Boolean) {
    fileErrors.keys.toList().forEach { fileErrors.remove(it) }
    val clangd = project()?.basePath?.let(::clangd)
    if (!enabled || clangd == null) return
    val key = Class.forName("com.jetbrains.rider.model.SolutionAnalysisIdWithContext").constructors.single()
    val model = Class.forName("com.jetbrains.rider.model.SolutionAnalysisErrors").constructors.single { it.parameterCount == 3 }
    for ((path, id) in fileIds.filterKeys { it.substringAfterLast('.').lowercase() in SOURCES }) {
      val count = errors(clangd, path, fileText(path)).size.takeIf { it > 0 } ?: continue
      val errors = model.newInstance(File(path).name, null, key.newInstance(id, "")) as RdBindableBase
      fileErrors[property(errors, "fileKey")!!] = errors
      val counts = errors.bindableChildren.toMap()
      for (name in listOf("totalErrorCount", "visibleErrorCount")) (counts[name] as IOptProperty<Int>).set(count)
      for (name in listOf("totalWarningCount", "visibleWarningCount")) (counts[name] as IOptProperty<Int>).set(0)
      Host.out("[backend] solution-wide analysis: $path (id $id) has $count error(s)")
    }
  }

  /**
   * The summary of [file]'s structure: its declarations as [clangd]'s document symbols give them, each written as in the
   * file, with the bodies of its functions left out and the members of its classes and namespaces summarised in the same way.
   */
  private fun fileSummary(file: File, clangd: ClangdServer): String {
    val text = file.readText()
    val symbols = clangd.symbols(file, text)
    fun offset(position: Position) = offset(text, position)
    /** Where the body of the symbol that ends at [end] opens, after its name (at [from]): a `{` outside brackets, or for a
     *  function also the `:` of a constructor's initializers; -1 when it has none. */
    fun bodyStart(from: Int, end: Int, function: Boolean): Int {
      var depth = 0
      for (i in from until end) when (text[i]) {
        '(', '[', '<' -> depth++
        ')', ']', '>' -> depth--
        '{' -> if (depth <= 0) return i
        ':' -> if (function && depth <= 0 && text.getOrNull(i + 1) != ':' && text.getOrNull(i - 1) != ':') return i
      }
      return -1
    }
    fun summary(symbol: DocumentSymbol): String {
      // a template's range starts after its template parameters
      val start = offset(symbol.range.start).let { TEMPLATE.find(text.substring(0, it))?.range?.first ?: it }
      val end = offset(symbol.range.end)
      val function = symbol.kind in FUNCTIONS
      val body = if (function || symbol.kind in SCOPES) bodyStart(offset(symbol.selectionRange.end), end, function) else -1
      return when {
        body < 0 -> text.substring(start, end).trim() + ";"
        function -> text.substring(start, body).trim() + ";"
        else -> text.substring(start, body).trim() + " {\n" + symbol.children.orEmpty().joinToString("") { summary(it) + "\n" } +
                if (symbol.kind == SymbolKind.Namespace) "}" else "};"
      }
    }
    return outermost(symbols).joinToString("\n", transform = ::summary)
  }

  /**
   * The crumbs a session asks for in the document [id]: the declarations around the session's offset, outermost first,
   * as clangd's document symbols give them in the backend's copy of the document (each with its name, its detail as its
   * tooltip, and its range).
   */
  fun crumbs(id: Any, session: CrumbSession) = answer {
    val text = document(id)?.text?.currentText
    val path = documentPath(id)
    val clangd = project()?.basePath?.let(::clangd)
    val crumbs = ArrayList<CrumbModel>()
    if (text != null && path != null && clangd != null) {
      var level = outermost(clangd.symbols(File(path), text))
      while (true) {
        val around = level.firstOrNull { session.offset in offset(text, it.range.start)..offset(text, it.range.end) } ?: break
        crumbs += CrumbModel(around.name, around.detail, RdTextRange(offset(text, around.range.start), offset(text, around.range.end)), null, emptyList())
        level = around.children.orEmpty()
      }
    }
    Host.out("[backend] crumbs at $path:${session.offset}: ${crumbs.joinToString(" > ") { it.text }}")
    session.crumbs.set(crumbs)
  }

  /** The symbols of [symbols] (clangd's, nested ones flattened) that no other holds. */
  private fun outermost(symbols: List<DocumentSymbol>): List<DocumentSymbol> {
    val nested = symbols.flatMap { it.children.orEmpty() }
    return symbols.filter { symbol -> nested.none { it === symbol } }
  }

  /** The offset in [text] of an LSP [position]. */
  private fun offset(text: String, position: Position): Int {
    var start = 0
    repeat(position.line) { start = text.indexOf('\n', start).let { i -> if (i < 0) return text.length else i + 1 } }
    return (start + position.character).coerceAtMost(text.length)
  }

  /** Marks each `main` function the C/C++ source [path] defines in the markup of the backend's [copy] of its document, and
   *  marks them again after each change. */
  private fun markMains(copy: RdTextBufferDocumentModel, path: String) {
    var version = 0L
    fun mark() {
      val highlighters = copy.markupModel.highlighters
      val mains = mainFunctions(copy.text.currentText)
      val marked = highlighters.filterValues { it !is FoldingHighlighterModel }
      if (mains == marked.values.map { it.start until it.end }) return
      version++
      marked.keys.forEach { highlighters.remove(it) }
      val type = Class.forName("com.jetbrains.rider.model.RadMainRunnerHighlighter").constructors.single()
      mains.forEachIndexed { i, range ->
        highlighters[i.toLong()] = type.newInstance("main", 0, true, version, false, false, false, null, null, i.toLong(), emptyMap<String, String>(),
                                                    range.first, range.last + 1) as HighlighterModel
      }
      Host.out("[backend] $path: entry points marked to run at ${mains.joinToString { "${it.first}-${it.last + 1}" }.ifEmpty { "none" }}")
    }
    mark()
    copy.text.advise(Lifetime.Eternal) { answer(::mark) }
  }

  /** Folds, in the markup of the backend's [copy] of the C/C++ document at [path], the insides of its braces and its
   *  comments that span more than one line (by a scan of its text that leaves out literals), again after each change. */
  private fun markFoldings(copy: RdTextBufferDocumentModel, path: String) {
    var version = 0L
    var keys = 0L
    fun mark() {
      val text = copy.text.currentText
      val noise = NOISE.findAll(text).toList()
      val comments = noise.filter { it.value.startsWith("/*") && '\n' in it.value }.map { it.range }
      val code = NOISE.replace(text) { " ".repeat(it.value.length) }
      val open = ArrayDeque<Int>()
      val blocks = code.indices.mapNotNull { i ->
        if (code[i] == '{') open.addLast(i)
        if (code[i] == '}') open.removeLastOrNull()?.takeIf { '\n' in code.substring(it, i) }?.let { it + 1 until i } else null
      }
      val foldings = (blocks.map { Triple(it, CODE_BLOCK_FOLDING, "...") } + comments.map { Triple(it, COMMENTS_FOLDING, "/*...*/") }).sortedBy { it.first.first }
      val highlighters = copy.markupModel.highlighters
      val folded = highlighters.filterValues { it is FoldingHighlighterModel }
      val ranges = foldings.map { it.first }.toSet()
      if (ranges == folded.values.map { it.start until it.end }.toSet()) return
      version++
      // only the foldings that changed go and come: a folding the backend keeps stays the same highlighter
      folded.filterValues { (it.start until it.end) !in ranges }.keys.forEach { highlighters.remove(it) }
      val kept = highlighters.values.filterIsInstance<FoldingHighlighterModel>().map { it.start until it.end }.toSet()
      foldings.filter { it.first !in kept }.forEach { (range, attributeId, placeholder) ->
        val key = FOLDING_KEYS + keys++
        highlighters[key] = FoldingHighlighterModel(placeholder, 0, true, version, false, false, false, null, attributeId, key, emptyMap(), range.first, range.last + 1)
      }
      Host.out("[backend] $path: folds ${blocks.size} code block(s) and ${comments.size} comment(s)")
    }
    mark()
    copy.text.advise(Lifetime.Eternal) { answer(::mark) }
  }

  /** The ranges of the names of the `main` functions [text] defines at file level (in comments and literals: none). */
  private fun mainFunctions(text: String): List<IntRange> {
    val code = NOISE.replace(text) { " ".repeat(it.value.length) }
    var depth = 0
    val depths = IntArray(code.length) { i -> if (code[i] == '}') --depth else depth.also { if (code[i] == '{') depth++ } }
    return Regex("""(?<![\w:.>])main\s*\(""").findAll(code).filter { depths[it.range.first] == 0 }.mapNotNull { match ->
      var i = match.range.last
      var open = 0
      do { if (code[i] == '(') open++ else if (code[i] == ')') open--; i++ } while (open > 0 && i < code.length)
      if (open == 0 && code.substring(i).trimStart().startsWith("{")) match.range.first until match.range.first + 4 else null
    }.toList()
  }

  /** The style clang-format finds for C++ files of the folder [root], as a .clang-format; null when it fails. */
  private fun clangFormatStyle(root: String): String? = try {
    val process = ProcessBuilder("clang-format", "--dump-config", "--assume-filename=$root/x.cpp").redirectError(ProcessBuilder.Redirect.DISCARD).start()
    String(process.inputStream.readAllBytes()).takeIf { process.waitFor() == 0 }
  }
  catch (e: java.io.IOException) {
    Host.out("[backend] clang-format cannot run: ${e.message}")
    null
  }

  /** [text] with its range [start]..[end] formatted by clang-format, in the style it finds for [path]; null when it fails. */
  private fun clangFormat(text: String, path: String, start: Int, end: Int): String? {
    // clang-format counts bytes of UTF-8
    val offset = text.substring(0, start).toByteArray().size
    val length = text.substring(start, end).toByteArray().size
    val process = try {
      ProcessBuilder("clang-format", "--assume-filename=$path", "--offset=$offset", "--length=$length").redirectError(ProcessBuilder.Redirect.DISCARD).start()
    }
    catch (e: java.io.IOException) {
      Host.out("[backend] clang-format cannot run: ${e.message}")
      return null
    }
    process.outputStream.use { it.write(text.toByteArray()) }
    val out = String(process.inputStream.readAllBytes())
    return if (process.waitFor() == 0) out else null
  }

  /**
   * The include analysis of a reload: from each source (in path order) its `#include`s are followed through the headers
   * under the project's folder, a quoted one looked up in the includer's folder first, then in the source's include
   * search paths. Each source and header found gets a backend id and goes to the project model's view; a header's root
   * is the first source that includes it, directly or through other headers. Each file's includes found are kept.
   */
  private fun analyzeIncludes(basePath: String?, sourceFiles: Map<*, *>) {
    val project = project() ?: return
    val base = File(basePath ?: project.basePath ?: return).toPath().normalize()
    val roots = LinkedHashMap<String, String>()
    val graph = LinkedHashMap<String, MutableSet<String>>()
    for ((source, settings) in sourceFiles.entries.sortedBy { it.key as String }) {
      source as String
      roots[source] = source
      @Suppress("UNCHECKED_CAST")
      val searchPaths = (property(property(settings, "toolset"), "includeSearchPaths") as? List<String>).orEmpty().map(::File)
      val queue = ArrayDeque(listOf(File(source)))
      while (queue.isNotEmpty()) {
        val file = queue.removeFirst()
        for ((quote, name) in INCLUDE.findAll(file.takeIf { it.isFile }?.readText().orEmpty()).map { it.destructured }) {
          val folders = (if (quote == "\"") listOf(file.parentFile) else emptyList()) + searchPaths
          val header = folders.map { File(it, name).toPath().normalize() }.firstOrNull { it.toFile().isFile } ?: continue
          if (!header.startsWith(base)) continue
          graph.getOrPut(file.path) { LinkedHashSet() }.add(header.toString())
          if (header.toString() in roots) continue
          roots[header.toString()] = source
          queue.add(header.toFile())
        }
      }
    }
    val added = roots.keys.filter { it !in fileIds }
    for (path in added) fileIds[path] = fileIds.size + 1
    rootIds = roots.entries.associate { (file, root) -> fileIds.getValue(file) to fileIds.getValue(root) }
    includes = graph.mapValues { it.value.toList() }
    sendProjectModel(base.toString(), added)
  }

  /**
   * The project model's view (`projectModelView`): the solution (its folder) and each source and header added since the
   * last reload as a file in it, each under its backend id, as add-or-update requests; after the first reload the
   * prototype's and the model's sync. The frontend's workspace-model updater puts them in its workspace model.
   */
  private fun sendProjectModel(basePath: String, added: List<String>) {
    val request = projectModelViewRequest ?: return
    val items = ArrayList<Any>()
    if (!projectModelSynced) items += projectModelItem(SOLUTION_ID, null, "RdSolutionDescriptor", RdSolutionState.Ready, false, null, File(basePath).name, RdCustomLocation(basePath))
    for (path in added) items += projectModelItem(fileIds.getValue(path), SOLUTION_ID, "RdProjectFileDescriptor", false, false, "", null, null, File(path).name, RdCustomLocation(path))
    val addOrUpdate = Class.forName("com.jetbrains.rider.model.RdAddOrUpdateRequest").constructors.single()
    items.forEach { request.fire(addOrUpdate.newInstance(it) as RdProjectViewRequest) }
    if (!projectModelSynced) {
      request.fire(RdSyncPrototypeRequest())
      request.fire(RdSyncModelRequest())
      projectModelSynced = true
    }
    Host.out("[backend] project model view: ${items.size} items sent" + if (items.size > added.size) ", then synced" else "")
  }

  /** An item of the project model (the frontend's item and descriptor classes, which this layer below the frontend cannot name). */
  private fun projectModelItem(id: Int, parentId: Int?, descriptorClass: String, vararg arguments: Any?): Any {
    val descriptor = Class.forName("com.jetbrains.rider.model.$descriptorClass").constructors.single().newInstance(*arguments)
    return Class.forName("com.jetbrains.rider.model.RdProjectModelItem").constructors.single { it.parameterCount == 3 }.newInstance(id, parentId, descriptor)
  }

  /** The path of the document [id] names, as the frontend's document model gives it. */
  private fun documentPath(id: Any): String? =
    (solution.createdExtensions.firstOrNull { it.first == "riderDocumentModel" }?.second as? RdBindableBase)
      ?.bindableChildren?.toMap()?.get("documentInfo")?.let { (it as Map<*, *>)[id] }?.let { property(it, "path") } as String?

  /** Debian's clangd on the project's folder [root], started for the first question it answers (the backend's own analysis does not run here); the user is told once when it cannot run. */
  private var clangd: ClangdServer? = null
  private var toldClangdCannotRun = false
  private fun clangd(root: String): ClangdServer? = clangd ?: try { ClangdServer(File(root), null).also { clangd = it } }
    catch (e: java.io.IOException) {
      Host.out("[backend] clangd cannot run: ${e.message}")
      if (!toldClangdCannotRun) notifyUser("C/C++ analysis is not available", "clangd cannot run: ${e.message}").also { toldClangdCannotRun = true }
      null
    }

  /** The project the solution was opened for. */
  private fun project() = ProjectManager.getInstance().openProjects.firstOrNull { it.locationHash == solution.projectId }

  /** Runs [action] on the backend's thread once the project model has been reloaded the first time. */
  private fun afterFirstReload(action: () -> Unit) {
    if (reloaded) action() else synchronized(afterReload) { afterReload.add(action) }
  }

  @Suppress("UNCHECKED_CAST")
  private fun cacheState(): IProperty<Boolean>? =
    (solution.createdExtensions.firstOrNull { it.first == "radCacheStateModel" }?.second as? RdBindableBase)
      ?.bindableChildren?.firstOrNull { it.first == "isInitialUpdateFinished" }?.second as? IProperty<Boolean>

  /** The value of the property [name] of a model struct. */
  private fun property(value: Any?, name: String): Any? =
    value?.javaClass?.methods?.firstOrNull { it.name == "get" + name.replaceFirstChar(Char::uppercaseChar) && it.parameterCount == 0 }?.invoke(value)

  /** Whether the frontend lets the backend change the file at [path]: asked to make it writable first, as the backend
   *  does before it changes a file; a file it leaves read-only is not changed. */
  @Suppress("UNCHECKED_CAST")
  private fun writable(path: String): Boolean {
    val model = StandInBackendPeer.ensureWritableModel(protocol)
    val request = Class.forName("com.jetbrains.rider.model.MakeWritableRequest").constructors.first().newInstance(listOf(path))
    val response = (model.bindableChildren.toMap()["makeWritable"] as RdCall<Any, Any>).sync(request)
    Host.out("[backend] rdEnsureWritableHandlerModel.makeWritable [$path]: $response")
    return property(response, "result").toString() == "SUCCESS"
  }

  /** The backend answers on its own thread, as a separate process does. */
  private fun answer(action: () -> Unit) = backendThread.execute(action)

  companion object {
    private const val LOADING_TASK = 1
    /** The backend ids of the type hierarchy and Rename actions, and how many levels of bases and of derived types clangd gives. */
    private const val TYPE_HIERARCHY = "Rider.TypeHierarchy.Browse"
    private const val RENAME = "Rename"
    private const val HIERARCHY_LEVELS = 10
    /** The solution's backend id in the project model. */
    private const val SOLUTION_ID = 0
    private val FUNCTIONS = setOf(SymbolKind.Function, SymbolKind.Method, SymbolKind.Constructor, SymbolKind.Operator)
    private val SCOPES = setOf(SymbolKind.Class, SymbolKind.Struct, SymbolKind.Interface, SymbolKind.Namespace)
    private val TEMPLATE = Regex("""(?:template\s*<[^;{}]*>\s*)+$""")
    private val SOURCES = setOf("c", "cc", "cpp", "cxx", "c++")
    private val HEADERS = setOf("h", "hh", "hpp", "hxx", "h++")
    /** A C/C++ text's comments and character and string literals. */
    private val NOISE = Regex("""//[^\n]*|/\*[\s\S]*?\*/|"(\\.|[^"\\\n])*"|'(\\.|[^'\\\n])*'""")
    /** The highlighter keys of the foldings begin here; the entry points' begin at 0. */
    private const val FOLDING_KEYS = 1L shl 32
    private const val CODE_BLOCK_FOLDING = "C++ Code Block Folding"
    private const val COMMENTS_FOLDING = "ReSharper C++ Multiline Comments Folding"
    private val INCLUDE = Regex("""(?m)^\s*#\s*include\s*(["<])([^">]+)[">]""")
    private val backendThread = Executors.newSingleThreadExecutor { Thread(it, "stand-in backend").apply { isDaemon = true } }
    private val memoryReports = Executors.newSingleThreadScheduledExecutor { Thread(it, "stand-in backend memory").apply { isDaemon = true } }

    /** The resident memory of the stand-in's own process, in bytes (Linux's `VmRSS`). */
    private fun workingSet(): Long =
      File("/proc/self/status").readLines().firstOrNull { it.startsWith("VmRSS:") }?.split(Regex("\\s+"))?.get(1)?.toLong()?.times(1024) ?: 0
  }
}
