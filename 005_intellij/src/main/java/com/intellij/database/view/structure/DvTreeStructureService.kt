/*
 * Keeps a project's database view tree structure in step with data source, storage and view option
 * events. The init block connects to the project message bus with the service as parent and
 * subscribes three inner listeners to five topics. Each listener calls the matching inherited
 * update method and then runs onStructureChanged. The one exception is a group change, which only
 * reports a path change. Disposal drops that callback and clears all inherited state.
 */
package com.intellij.database.view.structure

import com.intellij.database.dataSource.AbstractDataSource
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.psi.DataSourceManager
import com.intellij.database.settings.DatabaseSettings
import com.intellij.database.view.DatabaseViewOptions
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
class DvTreeStructureService(project: Project) : DvTreeStructure(project, project.databaseViewOptions), Disposable {
  /**
   * Runs after each handled event except a data source group change; while it is null, nothing
   * outside is told.
   */
  @ApiStatus.Internal
  var onStructureChanged: Runnable? = null

  /**
   * The callback is cleared before clearAll runs.
   */
  override fun dispose() {
    onStructureChanged = null
    clearAll()
  }

  init {
    // Passing this as the parent ties the bus connection to the service, so it ends when the
    // service is disposed.
    val bus = project.messageBus.connect(this)
    // One instance serves both option topics, so a change on either topic runs the same refresh.
    val ochl = OptionsChangedListener()
    bus.subscribe(DatabaseViewOptions.TOPIC, ochl)
    bus.subscribe(DatabaseSettings.TOPIC, ochl)
    val dsel = DataSourceEventsListener()
    bus.subscribe(DataSourceManager.TOPIC, dsel)
    bus.subscribe(AbstractDataSource.TOPIC, dsel)
    val dscl = StorageCoreListener()
    bus.subscribe(DataSourceStorage.TOPIC, dscl)
  }

  private inner class DataSourceEventsListener : DataSourceManager.Listener, AbstractDataSource.Listener {
    override fun <T : RawDataSource?> dataSourceAdded(manager: DataSourceManager<T?>, dataSource: T & Any) {
      this@DvTreeStructureService.dataSourceAdded(dataSource)
      this@DvTreeStructureService.structureJustChanged()
    }

    override fun <T : RawDataSource?> dataSourceRemoved(manager: DataSourceManager<T?>, dataSource: T & Any) {
      this@DvTreeStructureService.dataSourceRemoved(dataSource)
      this@DvTreeStructureService.structureJustChanged()
    }

    /**
     * A null data source skips the per-source update, but the callback still runs.
     */
    override fun <T : RawDataSource?> dataSourceChanged(manager: DataSourceManager<T?>?, dataSource: T?) {
      if (dataSource != null) {
        this@DvTreeStructureService.dataSourceChanged(dataSource)
      }
      this@DvTreeStructureService.structureJustChanged()
    }

    override fun onModelReplaced(dataSource: RawDataSource, oldModel: BasicModel?, newModel: BasicModel?) {
      this@DvTreeStructureService.dataSourceModelReplaced(dataSource, oldModel, newModel)
      this@DvTreeStructureService.structureJustChanged()
    }

    /**
     * Only the node's path is refreshed, and onStructureChanged is not run for this event.
     */
    override fun <T : RawDataSource?> dataSourceGroupChanged(dataSource: T & Any, oldGroupName: String?, newGroupName: String?) {
      this@DvTreeStructureService.notifyDataSourcePathChanged(dataSource)
    }
  }

  private inner class OptionsChangedListener : Runnable {
    override fun run() {
      this@DvTreeStructureService.onViewOptionsChanged()
      this@DvTreeStructureService.structureJustChanged()
    }
  }

  private inner class StorageCoreListener : DataSourceStorage.Listener {
    override fun dataSourceRemoved(dataSource: LocalDataSource) {
      this@DvTreeStructureService.dataSourceRemoved(dataSource)
      this@DvTreeStructureService.structureJustChanged()
    }

    /**
     * A null data source is handled by clearing all inherited state rather than updating one
     * entry.
     */
    override fun dataSourceChanged(dataSource: LocalDataSource?) {
      if (dataSource != null) {
        this@DvTreeStructureService.dataSourceChanged(dataSource)
      }
      else {
        this@DvTreeStructureService.clearAll()
      }
      this@DvTreeStructureService.structureJustChanged()
    }
  }

  private fun structureJustChanged() {
    this.onStructureChanged?.run()
  }
}
