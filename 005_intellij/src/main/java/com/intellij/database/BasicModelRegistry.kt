/*
 * Keeps an application-wide lookup from BasicModel instances to the data sources that own them,
 * plus one lazily created DataSourceNode per data source. On construction it subscribes to data
 * source, storage and project events on the application bus and on each open project's bus. It
 * then seeds its maps either from data source storages or from DataSourceManagers, chosen by a
 * registry flag. The inner listener classes keep the maps current: additions create nodes, changes
 * re-bind or drop model entries, and removals drop the model entry. Both maps hold their data
 * weakly, so entries can disappear once nothing else references them, and the disposed flag stops
 * listener work after dispose.
 */
package com.intellij.database

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.database.dataSource.AbstractDataSource
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.psi.DataSourceManager
import com.intellij.database.view.DataSourceNode
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ProjectManagerListener
import com.intellij.openapi.util.registry.Registry
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@Service
class BasicModelRegistry : Disposable {

  /**
   * Both key and node are held weakly, so a node can be collected while its data source key
   * remains; ensureDSN and getRegisteredDSN then build a fresh node for that key.
   */
  private val dataSourceNodes = WeakHashMap<RawDataSource, WeakReference<DataSourceNode>>()
  /**
   * Reverse lookup from model to data source; with weakKeys Caffeine compares keys by identity,
   * and weakValues let an entry vanish once its data source is unreachable.
   */
  private val models: Cache<BasicModel, RawDataSource> = Caffeine.newBuilder().weakKeys().weakValues().build()

  private var disposed = false

  /**
   * Read once at construction, so changing the registry value later does not switch this
   * instance's collection strategy.
   */
  private val listDataSourcesUsingStorages: Boolean = Registry.`is`(USE_STORAGES_TO_COLLECT_DS_KEY)
  /**
   * Mutable, unlike the flag above: dispose turns it off and tests can set it through
   * setRegisterInAdvance.
   */
  private var registerInAdvance: Boolean = Registry.`is`(REGISTER_IN_ADVANCE_KEY)

  init {
    // Tied to this service through connect(this), so these application-level subscriptions end
    // when the service is disposed.
    val connection = ApplicationManager.getApplication().messageBus.connect(this)
    connection.subscribe(AbstractDataSource.TOPIC, DataSourceListener())
    // The application-level storage listener has no project and global set, so a bulk change
    // rescans global and all project storages.
    connection.subscribe(DataSourceStorage.TOPIC, StorageListener(null, true))
    connection.subscribe(ProjectManager.TOPIC, ProjectManagerEventListener())
    // Covers projects already open; projects opened later are subscribed through
    // ProjectManagerEventListener.projectOpened.
    subscribeToAllProjectsDataSourcesNotifications()
    collectAllDataSources()
  }

  private fun subscribeToAllProjectsDataSourcesNotifications() {
    for (p in listOpenedProjects()) {
      subscribeToProjectDataSourcesNotifications(p)
    }
  }

  private fun subscribeToProjectDataSourcesNotifications(project: Project) {
    val managerListener = ManagerListener(project)
    val storageListener = StorageListener(project, false)

    // The project is the parent disposable, so these subscriptions end with the project, and
    // projectClosed has nothing to undo.
    val connection = project.messageBus.connect(project)
    connection.subscribe(DataSourceManager.TOPIC, managerListener)
    connection.subscribe(DataSourceStorage.TOPIC, storageListener)
  }

  private fun collectAllDataSources() {
    when (listDataSourcesUsingStorages) {
      true -> collectAllDataSourcesUsingStorages()
      false -> collectAllDataSourcesUsingManagers()
    }
  }

  private fun collectAllDataSourcesUsingManagers() {
    for (p in listOpenedProjects()) {
      collectDataSourcesUsingManagersForProject(p)
    }
  }

  private fun collectDataSourcesUsingManagersForProject(p: Project) {
    for (manager in DataSourceManager.getManagers(p)) {
      collectDataSourcesUsingManagersForManager(manager)
    }
  }

  private fun collectDataSourcesUsingManagersForManager(manager: DataSourceManager<out RawDataSource>) {
    for (ds in manager.dataSources) {
      registerDSN(ds)
    }
  }

  private fun collectAllDataSourcesUsingStorages() {
    collectAllGlobalDataSourcesUsingStorages()
    for (p in listOpenedProjects()) {
      collectAllProjectDataSourcesUsingStorages(p)
    }
  }

  private fun collectAllGlobalDataSourcesUsingStorages() {
    val globalDataSources = DataSourceStorage.getStorage().dataSources
    registerDataSourcesAndModels(globalDataSources.asSequence())
  }

  private fun collectAllProjectDataSourcesUsingStorages(project: Project) {
    val projectDataSources = DataSourceStorage.getProjectStorage(project).dataSources
    // Entries marked global are skipped here because the global storage path registers them.
    registerDataSourcesAndModels(projectDataSources.asSequence().filterNot { it.isGlobal })
  }

  private fun registerDataSourcesAndModels(dataSources: Sequence<RawDataSource>) {
    for (ds in dataSources) registerDSN(ds)
  }

  private fun registerDSN(ds: RawDataSource) {
    ensureDSN(ds)
  }

  /**
   * Returns the live node if its weak reference still holds one, otherwise builds a node, which
   * also records the model mapping, and stores a new weak reference.
   */
  private fun ensureDSN(ds: RawDataSource): DataSourceNode {
    var dsn = dataSourceNodes[ds]?.get()
    if (dsn == null) {
      dsn = instantiateNewDSN(ds)
      dataSourceNodes[ds] = WeakReference(dsn)
    }
    return dsn
  }

  /**
   * Unlike ensureDSN, returns null for a data source that was never registered, and it recreates a
   * collected node for a known key only until dispose.
   */
  private fun getRegisteredDSN(ds: RawDataSource): DataSourceNode? {
    var ref = dataSourceNodes[ds] ?: return null
    var dsn = ref.get()

    if (dsn == null && !disposed) {
      dsn = instantiateNewDSN(ds)
      ref = WeakReference(dsn)
      dataSourceNodes[ds] = ref
    }

    return dsn
  }

  /**
   * The model mapping is recorded only when the data source's model is a BasicModel; a null or
   * other model leaves the cache untouched.
   */
  private fun instantiateNewDSN(ds: RawDataSource): DataSourceNode {
    val dsn = DataSourceNode(ds)
    (ds.model as? BasicModel)?.let { models.put(it, ds) }
    return dsn
  }

  /**
   * A linear scan over all cache entries, matching the data source by identity, so every model
   * still mapped to it is dropped.
   */
  private fun invalidateModelByDataSource(ds: RawDataSource) {
    val ms = models.asMap().entries.asSequence()
      .filter { (_, dataSource) -> dataSource === ds }
      .map { it.key }

    for (m in ms) models.invalidate(m)
  }

  /**
   * Drops only the mapping for the current model; the data source's node stays in dataSourceNodes.
   */
  private fun deregisterDataSource(ds: RawDataSource) {
    (ds.model as? BasicModel)?.let { models.invalidate(it) }
  }

  fun getDataSource(model: BasicModel): RawDataSource? = models.getIfPresent(model)
  fun getDataSource(element: BasicElement): RawDataSource? = element.model?.let { getDataSource(it) }

  fun getLocalDataSource(model: BasicModel): LocalDataSource? = getDataSource(model) as? LocalDataSource
  fun getLocalDataSource(element: BasicElement): LocalDataSource? = getDataSource(element) as? LocalDataSource

  fun getDataSourceNode(dataSource: RawDataSource): DataSourceNode {
    return ensureDSN(dataSource)
  }

  /**
   * Resolves the owning data source first, so an unknown model gives null, while a known one may
   * get a new node through ensureDSN.
   */
  fun getDataSourceNode(model: BasicModel): DataSourceNode? = models.getIfPresent(model)?.let { getDataSourceNode(it) }

  fun getDataSourceNode(element: BasicElement): DataSourceNode? = element.model?.let { getDataSourceNode(it) }

  fun getDataSourceNodeIfExists(dataSource: RawDataSource): DataSourceNode? = getRegisteredDSN(dataSource)

  /**
   * Unlike getDataSourceNode, never creates a node for a data source that was never registered.
   */
  fun getDataSourceNodeIfExists(model: BasicModel): DataSourceNode? = models.getIfPresent(model)?.let { getDataSourceNodeIfExists(it) }

  @TestOnly
  fun getAllRegisteredDataSourceNodes(): Collection<DataSourceNode> = dataSourceNodes.keys.mapNotNull { getRegisteredDSN(it) }

  /**
   * Nodes are created lazily, one per manager data source, as the returned sequence is consumed.
   */
  fun listDataSourceNodesForProject(project: Project): Sequence<DataSourceNode> = listDataSourcesForProject(project).map { ensureDSN(it) }

  private fun listDataSourcesForProject(project: Project): Sequence<RawDataSource> {
    val dsManagers = DataSourceManager.getManagers(project)
    return dsManagers.asSequence().flatMap { it.dataSources }
  }

  private fun onDataSourceAdded(dataSource: RawDataSource) {
    registerDSN(dataSource)
  }

  /**
   * Cases: no node and no BasicModel returns; no node, a model, registerInAdvance off returns; a
   * model and either a node or registerInAdvance creates or keeps the node and binds the model; a
   * node but no BasicModel drops every mapping to this data source.
   */
  private fun onDataSourceChangeNotified(ds: RawDataSource) {
    val dsn = dataSourceNodes[ds]?.get()
    val model = ds.model as? BasicModel

    // Unregistered data sources are only picked up when eager registration is enabled
    when {
      dsn == null && (model == null || !registerInAdvance) -> return
      model != null -> {
        ensureDSN(ds)
        models.put(model, ds)
      }
      else -> invalidateModelByDataSource(ds)
    }
  }

  private fun onDataSourceRemoved(dataSource: RawDataSource) {
    deregisterDataSource(dataSource)
  }

  override fun dispose() {
    // Clearing both maps and setting disposed makes getRegisteredDSN stop recreating nodes and the
    // guarded listeners ignore events.
    registerInAdvance = false
    disposed = true
    models.invalidateAll()
    dataSourceNodes.clear()
  }

  @TestOnly
  @ApiStatus.Internal
  fun setRegisterInAdvance(v: Boolean) {
    registerInAdvance = v
  }

  private inner class DataSourceListener : AbstractDataSource.Listener {
    /**
     * The old model's entry is removed first. The new model is bound only if a node exists or may
     * be created, so with registerInAdvance off an unregistered source's new model stays unmapped.
     */
    override fun onModelReplaced(dataSource: RawDataSource, oldModel: BasicModel?, newModel: BasicModel?) {
      if (disposed) return

      oldModel?.let { models.invalidate(it) }

      if (newModel != null) {
        var dsn = getDataSourceNodeIfExists(dataSource)
        if (dsn == null && registerInAdvance) {
          dsn = ensureDSN(dataSource)
        }

        if (dsn != null) {
          models.put(newModel, dataSource)
        }
      }
    }
  }

  private inner class ManagerListener(val project: Project) : DataSourceManager.Listener {
    override fun <T : RawDataSource> dataSourceAdded(manager: DataSourceManager<T>, dataSource: T) {
      if (disposed) return
      registerDSN(dataSource)
    }

    /**
     * A null data source signals a bulk change: the given manager, or every manager of the
     * project, is rescanned. Rescans only register; they remove nothing.
     */
    override fun <T : RawDataSource> dataSourceChanged(manager: DataSourceManager<T>?, dataSource: T?) {
      if (disposed) return
      when {
        dataSource != null -> onDataSourceChangeNotified(dataSource)
        manager != null -> collectDataSourcesUsingManagersForManager(manager)
        else -> collectDataSourcesUsingManagersForProject(project)
      }
    }

    override fun <T : RawDataSource> dataSourceRemoved(manager: DataSourceManager<T>, dataSource: T) {
      onDataSourceRemoved(dataSource)
    }
  }

  private inner class ProjectManagerEventListener : ProjectManagerListener {
    override fun projectOpened(project: Project) {
      subscribeToProjectDataSourcesNotifications(project)
    }

    override fun projectClosed(project: Project) {
    }
  }

  /**
   * project is null and global true for the application-level instance; per-project instances
   * carry their project with global false.
   */
  private inner class StorageListener(val project: Project?, val global: Boolean) : DataSourceStorage.Listener {

    override fun dataSourceAdded(dataSource: LocalDataSource) {
      if (disposed) return
      onDataSourceAdded(dataSource)
    }

    override fun dataSourceChanged(dataSource: LocalDataSource?) {
      // Returns early when a null data source comes with neither a project nor the global flag,
      // since there is then nothing to rescan.
      if (dataSource == null && project == null && !global || disposed) return
      if (disposed) return

      when {
        dataSource != null -> onDataSourceChangeNotified(dataSource)
        global -> collectAllDataSourcesUsingStorages()
        project != null -> collectAllProjectDataSourcesUsingStorages(project)
      }
    }

    override fun dataSourceRemoved(dataSource: LocalDataSource) {
      onDataSourceRemoved(dataSource)
    }
  }

  companion object {
    private const val USE_STORAGES_TO_COLLECT_DS_KEY = "database.datasource.registry.using.storages"
    private const val REGISTER_IN_ADVANCE_KEY = "database.datasource.registry.in.advance"

    @JvmStatic
    fun instance(): BasicModelRegistry = ApplicationManager.getApplication().getService(BasicModelRegistry::class.java)

    private fun listOpenedProjects(): Array<Project> = ProjectManager.getInstance().openProjects
  }
}
