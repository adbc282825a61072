/*
 * Read-only view of a database connection setup: its data source, driver, DBMS, JDBC properties,
 * transaction flags, schema control, authentication provider, init script and named additional
 * properties. getMutableConfig hands out the writable DatabaseConnectionConfig counterpart. The
 * deprecated getAdditionalProperties builds a Map view over the per-name accessors. Adapter
 * forwards each abstract method to a wrapped point, so a subclass can override only the calls it
 * needs to change.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.util.GetSetMap;
import com.intellij.util.ObjectUtils;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DatabaseConnectionPoint extends RawConnectionConfig {

  @NotNull LocalDataSource getDataSource();

  @NotNull DatabaseConnectionConfig getMutableConfig();

  DatabaseDriver getDatabaseDriver();

  @NotNull Properties getConnectionProperties();

  boolean isReadOnly();

  boolean isAutoCommit();

  int getTxIsolation();

  @NotNull Dbms getDbms();

  @NotNull SchemaControl getSchemaControl();

  @NotNull String getAuthProviderId();

  @Nullable String getInitScript();

  @Nullable String getAdditionalProperty(@NotNull String name);

  @NotNull Set<String> getAdditionalPropertiesNames();

  @Deprecated
  default @NotNull Map<String, String> getAdditionalProperties() {
    // The map holds no entries of its own; each get, put and keySet call goes straight to the
    // accessors of this point.
    return new GetSetMap<>() {
      @Override
      public String get(Object key) {
        // Keys that are not strings read as null and do not throw.
        return key instanceof String ? getAdditionalProperty((String)key) : null;
      }

      @Override
      public @Nullable String put(String key, String value) {
        // The old value is read before the write so it can be returned as Map.put requires.
        String prev = getAdditionalProperty(key);
        // The write reaches storage only when this object itself implements
        // DatabaseConnectionConfig; otherwise put changes nothing but still returns the current
        // value.
        DatabaseConnectionConfig config = ObjectUtils.tryCast(DatabaseConnectionPoint.this, DatabaseConnectionConfig.class);
        if (config != null) config.setAdditionalProperty(key, value);
        return prev;
      }

      @Override
      public @NotNull Set<String> keySet() {
        // The key set is whatever getAdditionalPropertiesNames returns, so its contents follow the
        // point's property names.
        return getAdditionalPropertiesNames();
      }
    };
  }

  /**
   * Forwards every method to the wrapped point. The deprecated map view is not forwarded: it runs
   * against the Adapter itself, and since the Adapter does not implement DatabaseConnectionConfig,
   * puts through that view are dropped.
   */
  class Adapter implements DatabaseConnectionPoint {
    private final DatabaseConnectionPoint myDelegate;

    /**
     * The delegate is stored without a null check, so passing null only fails on the first
     * forwarded call.
     */
    public Adapter(DatabaseConnectionPoint delegate) {
      myDelegate = delegate;
    }

    @Override
    public @NotNull String getAuthProviderId() {
      return myDelegate.getAuthProviderId();
    }

    @Override
    public @Nullable String getInitScript() {
      return myDelegate.getInitScript();
    }

    @Override
    public @NotNull Properties getConnectionProperties() {
      return myDelegate.getConnectionProperties();
    }

    @Override
    public @NotNull SchemaControl getSchemaControl() {
      return myDelegate.getSchemaControl();
    }

    @Override
    public @NotNull Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public boolean isReadOnly() {
      return myDelegate.isReadOnly();
    }

    @Override
    public int getTxIsolation() {
      return myDelegate.getTxIsolation();
    }

    @Override
    public boolean isAutoCommit() {
      return myDelegate.isAutoCommit();
    }

    @Override
    public @NotNull LocalDataSource getDataSource() {
      return myDelegate.getDataSource();
    }

    @Override
    public @NotNull DatabaseConnectionConfig getMutableConfig() {
      return myDelegate.getMutableConfig();
    }

    @Override
    public @Nullable String getAdditionalProperty(@NotNull String name) {
      return myDelegate.getAdditionalProperty(name);
    }

    @Override
    public @NotNull Set<String> getAdditionalPropertiesNames() {
      return myDelegate.getAdditionalPropertiesNames();
    }

    @Override
    public DatabaseDriver getDatabaseDriver() {
      return myDelegate.getDatabaseDriver();
    }

    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public String getDriverClass() {
      return myDelegate.getDriverClass();
    }

    @Override
    public String getUrl() {
      return myDelegate.getUrl();
    }
  }
}
