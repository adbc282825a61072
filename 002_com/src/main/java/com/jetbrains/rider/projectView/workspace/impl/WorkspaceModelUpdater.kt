/*
 * Keeps the IDE workspace model in step with the project model sent over the protocol.
 * ProtocolListener runs each incoming request on the updater's scheduler and routes it to
 * addOrUpdate, remove, refresh, cookie updates, syncPrototype or sync. Entity edits go through the
 * current UpdateStrategy. It starts as InitialUpdateStrategy, which holds an initialBuilder, and
 * sync replaces it with LiveUpdateStrategy on the EDT once that builder has been copied into the
 * workspace model. Backend ids are tied to entities through an external mapping. performUpdateOn
 * applies a batch of queued builder edits, then refreshes the project view and runs the waiting
 * actions on the EDT.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.intellij.util.application
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.rd.platform.diagnostics.doActivity
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rider.model.ProjectModelView
import com.jetbrains.rider.model.RdAddOrUpdateRequest
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.model.RdProjectViewRequest
import com.jetbrains.rider.model.RdRemoveRequest
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSyncModelRequest
import com.jetbrains.rider.model.RdSyncPrototypeRequest
import com.jetbrains.rider.model.RdUpdateCookieRequest
import com.jetbrains.rider.model.RdUpdateViewRequest
import com.jetbrains.rider.projectView.ProjectModelStatuses
import com.jetbrains.rider.projectView.ProjectModelViewUpdater
import com.jetbrains.rider.projectView.fus.SolutionLifecycleCollector
import com.jetbrains.rider.projectView.workspace.PROJECT_MODEL_ID_MAPPING_IDENTIFIER
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.RiderEntitySource
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getSolutionEntity
import com.jetbrains.rider.services.showBackgroundProgress
import com.jetbrains.rider.settings.RdClientDotnetBundle
import kotlinx.coroutines.CoroutineScope
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getRootEntities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashSet

@Service(Service.Level.PROJECT)
class WorkspaceModelUpdater(private val project: Project, val scope: CoroutineScope) : LifetimedService() {
  private val virtualFileUrlManager: VirtualFileUrlManager = WorkspaceModel.getInstance(project).getVirtualFileUrlManager()
  private val virtualFileRefresher: WorkspaceVirtualFileRefresher = WorkspaceVirtualFileRefresher.getInstance(project)
  /**
   * Incoming protocol requests are dispatched on this scheduler, and syncIfPossible pumps the EDT
   * queue until it reports idle.
   */
  private val scheduler = WorkspaceModelUpdaterSchedulerClosure(this)
  /**
   * Read by request handlers on the scheduler and swapped only inside sync's invokeAndWait block,
   * so the switch to live mode happens on the EDT.
   */
  private var strategy: UpdateStrategy = InitialUpdateStrategy()
  /**
   * Becomes true only after sync has installed the live strategy and run the deferred ready
   * actions.
   */
  val isLiveMode = Property(false)

  /**
   * Marks entities that come from the backend: both sync paths replace only entities with this
   * source and leave entities with other sources in the model.
   */
  object RiderBackendEntitySource : RiderEntitySource

  fun isReady() = strategy.isReady()

  @RequiresBackgroundThread
  private fun addOrUpdate(id: Int, parentId: Int?, descriptor: RdProjectModelItemDescriptor) {
    strategy.updateProjectModel { builder ->
      with(builder.getMutableExternalMapping<Int>(PROJECT_MODEL_ID_MAPPING_IDENTIFIER)) {
        val parent: ProjectModelEntity? = if (parentId != null) {
          getEntities(parentId).filterIsInstance<ProjectModelEntity>().singleOrNull()
          ?: error("Could not find parent node with id=$parentId")
        }
        else null

        // The url is derived from the descriptor relative to the parent, so a child's url depends
        // on where its parent currently points.
        val url: VirtualFileUrl? = virtualFileUrlManager.calculateVirtualFileUrl(descriptor, parent)
        val alternativeUrls = virtualFileUrlManager.calculateAlternativeVirtualFileUrls(descriptor, url)

        val existingEntity = getEntities(id).filterIsInstance<ProjectModelEntity>().singleOrNull()
        // Computed before the update, while existingEntity still has its old url. A newly created
        // entity never triggers the child rebind.
        val shouldUpdateChildrenUrls = existingEntity != null && existingEntity.url != url

        val entity = builder.addOrUpdateProjectModelEntity(existingEntity, descriptor, url, alternativeUrls, parent)

        // Binds the backend id to the entity, which is how later remove and refresh requests find
        // it.
        addMapping(entity, id)

        if (descriptor is RdSolutionDescriptor) {
          // Solution items also keep a separate pointer entity updated alongside the node.
          builder.addOrUpdateSolutionPointerEntity(entity)
        }

        // Bind children's urls to the added/updated parent url
        if (shouldUpdateChildrenUrls) {
          LOG.info("Rebind children urls for ${entity.name}...")
          updateVirtualFileUrls(builder, entity)
        }

        virtualFileRefresher.register(entity)
      }
    }
  }

  /**
   * Walks the subtree depth-first, recomputing each child's url from its possibly moved parent. A
   * child is rewritten only when its url changed, but the walk descends into every child either
   * way.
   */
  private fun updateVirtualFileUrls(builder: MutableEntityStorage, parentEntity: ProjectModelEntity) {
    for (entity in parentEntity.childrenEntities) {
      val descriptor = entity.descriptor
      val url = virtualFileUrlManager.calculateVirtualFileUrl(descriptor, parentEntity)
      val alternativeUrls = virtualFileUrlManager.calculateAlternativeVirtualFileUrls(descriptor, url)

      val fixedEntity =
        if (entity.url != url) {
          builder.addOrUpdateProjectModelEntity(entity, entity.descriptor, url, alternativeUrls, parentEntity)
        }
        else {
          entity
        }

      // For project children, also records the intermediate directories between the project and
      // this parent for the bridging entity.
      if (descriptor is RdProjectDescriptor) {
        val urls = mutableListOf<VirtualFileUrl>()

        // "parent's parent" skips the project's own directory; collect the directories up to the parent entity's url
        var trav: VirtualFileUrl? = fixedEntity.url?.parent?.parent
        // Example: project url /a/b/c/P/P.csproj under a parent at /a gives /a/b/c then /a/b, and
        // the walk stops at /a. If the parent url is not an ancestor, it climbs until parent is
        // null.
        while (trav != null && trav != parentEntity.url) {
          urls.add(trav)
          trav = trav.parent
        }

        // Only entities that already have a bridge get it updated, and the bridge is pointed at
        // the rewritten entity.
        entity.possibleBridge?.let { bridge -> builder.addOrUpdatePathBridgingProjectModelEntity(bridge, urls, fixedEntity) }
      }

      updateVirtualFileUrls(builder, fixedEntity) // recursively
    }
  }

  /**
   * Removes every entity mapped to the id. An unknown id matches nothing and changes nothing.
   */
  private fun remove(id: Int) {
    application.assertIsNonDispatchThread()

    strategy.updateProjectModel { builder ->
      with(builder.getExternalMapping<Int>(PROJECT_MODEL_ID_MAPPING_IDENTIFIER)) {
        getEntities(id).forEach { builder.removeEntity(it) }
      }
    }
  }

  private fun syncPrototype() {
    application.assertIsNonDispatchThread()

    // Returns early, leaving the model alone, when the initializer is applicable, when the live
    // strategy is already installed, or when the initial builder or its solution entity is
    // missing.
    if (WorkspaceModelInitializer.getInstance(project).isApplicable) return

    val initialStrategy = strategy as? InitialUpdateStrategy ?: return
    val initialBuilder = initialStrategy.initialBuilder ?: return
    val solutionEntity = initialBuilder.getSolutionEntity() ?: return

    LOG.info("Sync prototype started...")

    val activity = SolutionLifecycleCollector.getWorkspaceModelPreparePrototypeActivity().started(project)
    try {
      updateWorkspaceModelFromBackground(WorkspaceModel.getInstance(project), project, LOG) { builder ->
        LOG.doActivity("WorkspaceModel.SyncPrototype") {
          val existingSolutionEntity = builder.getSolutionEntity()

          // With no solution entity in the workspace model, the backend-sourced part is replaced
          // wholesale. Otherwise the initializer merges the prototype into the existing solution.
          if (existingSolutionEntity == null) {
            builder.replaceBySource({ it is RiderBackendEntitySource }, initialBuilder)
          }
          else {
            WorkspaceModelInitializer.getInstance(project).merge(initialBuilder, solutionEntity, builder, existingSolutionEntity)
          }
        }
      }

      // View updates run on the EDT and are skipped if the project was disposed while the write
      // was running.
      application.invokeAndWait {
        if (project.isDisposed) return@invokeAndWait

        ProjectModelViewUpdater.fireUpdate(project) { it.updateAll() }

        if (WorkspaceModelInitializer.getInstance(project).isColdStart) {
          ProjectModelViewUpdater.fireUpdate(project) { it.prepareFirstTime() }
        }
      }
    }
    finally {
      // The activity is finished only for a live project, even when the sync throws.
      if (!project.isDisposed) {
        activity.finished()
      }
    }

    // Only logs errors and does not throw, so a missing solution entity or id does not abort the
    // sync.
    assertWorkspaceModelConsistency()

    LOG.info("Sync prototype finished")
  }

  @RequiresBackgroundThread
  private fun sync() {
    // Sync runs only while the initial strategy is installed, so a repeated RdSyncModelRequest
    // does nothing. It blocks the scheduler thread, polling every 10 ms, while the global listener
    // prohibits syncing.
    val initialStrategy = strategy as? InitialUpdateStrategy ?: return
    while (WorkspaceGlobalListener.syncProhibited) {
      Thread.sleep(10)
    }

    LOG.info("Sync started...")

    val activity = SolutionLifecycleCollector.getWorkspaceModelCatchingUpActivity().started(project)
    try {
      showBackgroundProgress(project, RdClientDotnetBundle.message("progress.title.catching.up")) {
        val workspaceModel = WorkspaceModel.getInstance(project)
        val frontendVersion = workspaceModel.getSolutionEntity()
        val backendVersion = initialStrategy.initialBuilder.getSolutionEntity()

        WorkspaceModelInitializer.getInstance(project).validateFrontendWorkspaceModel(frontendVersion, backendVersion)

        updateWorkspaceModelFromBackground(workspaceModel, project, LOG) { builder ->
          LOG.doActivity("WorkspaceModel.SyncFull") {
            // Everything the backend owns is replaced by the collected initial builder in one
            // write.
            builder.replaceBySource({ it is RiderBackendEntitySource }, initialStrategy.initialBuilder)
          }
        }
      }

      // Order on the EDT: statuses, full view refresh, strategy switch, deferred actions, then the
      // live flag and the listeners. Actions queued through doWhenReady before the switch run
      // here, and each one's failure is logged without stopping the others.
      ApplicationManager.getApplication().invokeAndWait {
        if (project.isDisposed) return@invokeAndWait

        ProjectModelStatuses.getInstance(project).afterProjectModelUpdate()

        ProjectModelViewUpdater.fireUpdate(project) { it.updateAll() }

        strategy = LiveUpdateStrategy(project, scope)
        for (action in initialStrategy.actionsOnReady) {
          try {
            action()
          }
          catch (e: Throwable) {
            LOG.error(e)
          }
        }
        isLiveMode.set(true)
        WorkspaceGlobalListener.fireEvents { it.syncModelReady(project)}
      }
    }
    finally {
      if (!project.isDisposed) {
        activity.finished()
      }
    }

    // Runs after the finally block, so the startup count is logged whether or not the activity was
    // finished.
    SolutionLifecycleCollector.logStartupProjectsCount(project)

    assertWorkspaceModelConsistency()

    LOG.info("Sync finished")
  }

  /**
   * Returns silently for a disposed project, since the model is no longer meaningful then.
   */
  private fun assertWorkspaceModelConsistency() {
    if (project.isDisposed) return
    val entity = WorkspaceModel.getInstance(project).getSolutionEntity()
    if (entity == null) {
      logger<WorkspaceModel>().error("There is no solution entity after sync")
    }
    else if (entity.getId(project) == null) {
      logger<WorkspaceModel>().error("There is no ID for the solution entity after sync")
    }
  }

  /**
   * Must be called on the EDT. It runs the action immediately when ready, otherwise the current
   * strategy keeps it for later.
   */
  fun doWhenReady(action: () -> Unit) {
    application.assertIsDispatchThread()

    if (isReady()) {
      action()
    }
    else {
      strategy.doWhenReady(action)
    }
  }

  /**
   * Flushes the EDT event queue until the scheduler has drained its pending requests, then lets
   * the strategy apply what it collected.
   */
  fun syncIfPossible() {
    application.assertIsDispatchThread()

    while (!scheduler.idle) {
      IdeEventQueue.getInstance().flushQueue()
    }
    strategy.processEventsIfPossible()
  }

  /**
   * Same as syncIfPossible, but waits for the scheduler by suspending instead of pumping the event
   * queue.
   */
  suspend fun syncIfPossibleSuspending() {
    application.assertIsDispatchThread()

    scheduler.flushSuspending()
    strategy.processEventsIfPossible()
  }

  fun dumpCurrentState(): String {
    application.assertIsDispatchThread()

    return strategy.dump()
  }

  /**
   * Request types not listed in the when are ignored.
   */
  class ProtocolListener : SolutionExtListener<ProjectModelView> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: ProjectModelView) {
      val updater = getInstance(session.project)
      model.request.adviseOn(lifetime, updater.scheduler) { request: RdProjectViewRequest ->
        when (request) {
          is RdAddOrUpdateRequest -> updater.addOrUpdate(request.item.id, request.item.parentId, request.item.descriptor)
          is RdRemoveRequest -> updater.remove(request.itemId)
          is RdUpdateViewRequest -> updater.strategy.refresh(request.itemId)
          is RdUpdateCookieRequest -> updater.strategy.updateCookie(request.cookie)
          is RdSyncPrototypeRequest -> updater.syncPrototype()
          is RdSyncModelRequest -> updater.sync()
          else -> {}
        }
      }
    }

  }

  companion object {
    /**
     * Reserved id for the solution. performUpdateOn treats its presence in the refresh set as a
     * refresh of the whole view.
     */
    const val SOLUTION_ENTITY_REF = 0

    fun getInstance(project: Project): WorkspaceModelUpdater = project.service()
  }
}

/**
 * Shared by the updater and the top-level helpers in this file.
 */
internal val LOG = Logger.getInstance(WorkspaceModelUpdater::class.java)

/**
 * The write action is skipped when no edits are queued, but the view refresh and ready actions
 * always run. refreshEntities is the caller's set and gets the ids returned by the status update
 * added to it.
 */
internal suspend fun performUpdateOn(project: Project,
                                    updateQueue: List<((MutableEntityStorage) -> Unit)>,
                                    actionsOnReady: List<(() -> Unit)>,
                                    refreshEntities: HashSet<Int>) {
  val workspaceModel = WorkspaceModel.getInstance(project)

  SolutionLifecycleCollector.trackActivity(project, SolutionLifecycleCollector.getWorkspaceModelUpdateActivity()) {
    if (updateQueue.any()) {
      updateWorkspaceModelSuspending(project) { builder ->
        LOG.doActivity("WorkspaceModel.Update", "Apply ${updateQueue.size} changes to workspace model") {
          updateQueue.forEach { action -> action(builder) }
        }
      }
    }

    withContext(Dispatchers.EDT) {
      refreshEntities +=
        ProjectModelStatuses.getInstance(project).afterProjectModelUpdate()
      if (refreshEntities.contains(WorkspaceModelUpdater.SOLUTION_ENTITY_REF)) {
        // Entity id 0 requests a full refresh
        ProjectModelViewUpdater.fireUpdate(project) { updater -> updater.updateAll() }
      }
      else {
        // Ids that no longer resolve to an entity are dropped. Only root entities of the remaining
        // set are refreshed, each together with its children.
        val entitiesToRefresh = refreshEntities.mapNotNull { i -> workspaceModel.getProjectModelEntity(i) }
        val entitiesRoots = entitiesToRefresh.getRootEntities()
        ProjectModelViewUpdater.fireUpdate(project) { updater ->
          entitiesRoots.forEach { updater.updateWithChildren(it) }
        }
      }

      // Ready actions run after the view refresh, and a failing action is logged without blocking
      // the rest.
      actionsOnReady.forEach {
        try {
          it()
        }
        catch (ex: Throwable) {
          LOG.error(ex)
        }
      }
    }
  }
}
