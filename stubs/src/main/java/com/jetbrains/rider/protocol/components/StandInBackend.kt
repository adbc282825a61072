// Stand-in for the C++ language backend, a separate program that is not rebuilt here: the peer of a solution's protocol
// model, in process. On open it creates the solution's extensions the frontend listens for; it answers what a backend
// answers from what the frontend sent it: the project model's reload (the version it was sent), the caches' ready state
// after the first reload, the wait for caches, the solution's lifecycle (loading as it opens, a cold start since it keeps
// no caches; the project model ready after the first reload), the inspections' severities (taken), symbol lookups,
// error searches, inspection sessions, reference resolves and header roots; its full start-up (cold, ended by the first
// reload) in the solution's lifecycle model. Its project model's items (each source of a reload, under its id) are the
// entities of the project's workspace model. No language analysis runs, so the caches hold nothing, no symbol is found
// and an inspection session or a resolve finds nothing.
package com.jetbrains.rider.protocol.components

import com.intellij.idea.Host
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.RdStartupResult
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rider.model.SolutionStartupKind
import com.jetbrains.rider.model.SourceGeneratorsStatus
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.projectModelMapping
import java.util.concurrent.Executors

internal class StandInBackend(private val solution: Solution) {
  @Volatile
  private var reloaded = false
  private val afterReload = ArrayList<() -> Unit>()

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
            putEntities(sourceFiles.keys.map { it.toString() })
            onReload.fire(sent)
            reloaded = true
            cacheState()?.value = true
            synchronized(afterReload) { afterReload.toList().also { afterReload.clear() } }.forEach { it() }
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
        // an inspection session over the files of the ids it is given: no analysis runs, so it has no file's issues
        (members["runInspections"] as RdCall<Any, Any>).set { _, args ->
          val session = Class.forName("com.jetbrains.rider.model.RunInspectionsSession").getConstructor().newInstance() as RdBindableBase
          (session.bindableChildren.toMap()["next"] as RdCall<Unit, Any?>).set { _, _ -> RdTask.fromResult(null) }
          Host.out("[backend] inspection session over ${(property(args, "files") as List<*>).size} files: no issues (no analysis runs)")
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
          val files = (property(params, "files") as List<*>).size
          Host.out("[backend] references of $files files resolved: none (nothing indexed)")
          RdTask.fromResult(Class.forName("com.jetbrains.rider.model.RadMeasurements")
            .getConstructor(List::class.java, Int::class.java, Int::class.java, Int::class.java).newInstance(emptyList<Any>(), files, 0, 0))
        }
      }
      // no include analysis runs, so a header has no known roots
      "cppIncludeGraph" -> (members["collectHeaderRoots"] as RdCall<Int, List<Long>>).set { _, _ -> RdTask.fromResult(emptyList()) }
      // no analysis runs, so a file has no errors
      "riderBackendErrorCheckerModel" -> (members["findErrors"] as RdCall<Any, Any>).set { _, args ->
        Host.out("[backend] errors in ${property(args, "filePath")} (${args.javaClass.simpleName}): none (no analysis runs)")
        RdTask.fromResult(Class.forName("com.jetbrains.rd.ide.model.FindErrorsResult").getConstructor(List::class.java).newInstance(emptyList<Any>()))
      }
    }
  }

  /** The project-model items of the sources at [paths], each a workspace-model entity of the solution's project under
   *  its id (a new id for a new source). */
  private fun putEntities(paths: List<String>) {
    val project = ProjectManager.getInstance().openProjects.firstOrNull { it.getOrCreateRdProjectId() == solution.projectId } ?: return
    val mapping = WorkspaceModel.getInstance(project).projectModelMapping
    val urls = VirtualFileUrlManager()
    synchronized(mapping) {
      for (path in paths) {
        val url = "file://$path"
        if (mapping.values.none { it.url?.url == url }) mapping[(mapping.keys.maxOrNull() ?: 0) + 1] = ProjectModelEntity(urls.getOrCreateFromUrl(url))
      }
    }
  }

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

  /** The backend answers on its own thread, as a separate process does. */
  private fun answer(action: () -> Unit) = backendThread.execute(action)

  companion object {
    private val backendThread = Executors.newSingleThreadExecutor { Thread(it, "stand-in backend").apply { isDaemon = true } }
  }
}
