/*
 * Shared data source storage with a project variant and an application variant, both saved under
 * dataSources.xml. getInstance looks the service up by the abstract type on the component manager
 * it is passed.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class DataSourceStorageShared extends DelegatingPersistentStateComponent {
  @NonNls static final String STORAGE_ENTRY_NAME = "dataSources";
  @NonNls static final String STATE_FILE = STORAGE_ENTRY_NAME + ".xml";
  @NonNls static final String COMPONENT_NAME = "dataSourceStorage";

  public static DataSourceStorageShared getInstance(@NotNull ComponentManager manager) {
    return manager.getService(DataSourceStorageShared.class);
  }

  /**
   * The project variant's state is named DataSourceManagerImpl, not COMPONENT_NAME.
   */
  @State(name = "DataSourceManagerImpl", storages = @Storage(STORAGE_ENTRY_NAME + ".xml"))
  public static final class Prj extends DataSourceStorageShared {
  }

  /**
   * The application variant uses COMPONENT_NAME and is placed in the TOOLS settings category.
   */
  @State(name = COMPONENT_NAME, storages = @Storage(STORAGE_ENTRY_NAME + ".xml"), category = SettingsCategory.TOOLS)
  public static final class App extends DataSourceStorageShared {
  }
}
