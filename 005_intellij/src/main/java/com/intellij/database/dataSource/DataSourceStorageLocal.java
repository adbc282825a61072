/*
 * Project-level service whose state is kept in dataSources.local.xml with roaming disabled, so
 * that file does not travel with synced settings. getInstance fetches the single instance from the
 * project or other component manager it is given.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import org.jetbrains.annotations.NotNull;

@Service(Service.Level.PROJECT)
@State(name = DataSourceStorageLocal.COMPONENT_NAME,
  storages = @Storage(value = DataSourceStorageLocal.STATE_FILE_PATH, roamingType = RoamingType.DISABLED))
public final class DataSourceStorageLocal extends DelegatingPersistentStateComponent {
  public static final String STATE_FILE_PATH = "dataSources.local.xml";
  public static final String COMPONENT_NAME = "dataSourceStorageLocal";

  public static DataSourceStorageLocal getInstance(@NotNull ComponentManager componentManager) {
    return componentManager.getService(DataSourceStorageLocal.class);
  }
}
