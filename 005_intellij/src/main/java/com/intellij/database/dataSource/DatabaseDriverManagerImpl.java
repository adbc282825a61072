package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The drivers of this application: the predefined ones (the served JDBC drivers of PostgreSQL, MariaDB and SQLite,
 * and MySQL's; a server's URL may end in query parameters, PostgreSQL's after the slash its driver asks for; Redis's, the stand-in over the served Redis client), then those the user made or changed, kept for the session.
 */
public final class DatabaseDriverManagerImpl extends DatabaseDriverManager {
  private final Map<String, DatabaseDriver> myDrivers = new LinkedHashMap<>();
  private final List<DatabaseDriverListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();

  public DatabaseDriverManagerImpl() {
    for (DatabaseDriver driver : predefined()) {
      myDrivers.put(driver.getId(), driver);
    }
  }

  /** The predefined drivers, each with its class and the URL templates it accepts. */
  private static @NotNull List<DatabaseDriver> predefined() {
    List<DatabaseDriver> result = new ArrayList<>();
    DatabaseDriverImpl postgresql = driver("postgresql", "PostgreSQL", "org.postgresql.Driver",
                                           "jdbc:postgresql://{host::localhost}[:{port::5432}]/[{database::postgres}]" + PARAMETERS);
    // no database dialect is registered for POSTGRES or SQLITE, so their data sources' scripts read in the SQL dialect the driver names
    postgresql.setSqlDialect("PostgreSQL");
    result.add(postgresql);
    result.add(driver("mariadb", "MariaDB", "org.mariadb.jdbc.Driver",
                      "jdbc:mariadb://{host::localhost}[:{port::3306}][/{database}]" + PARAMETERS));
    result.add(driver("mysql", "MySQL", "com.mysql.cj.jdbc.Driver",
                      "jdbc:mysql://{host::localhost}[:{port::3306}][/{database}]" + PARAMETERS));
    DatabaseDriverImpl sqlite = driver("sqlite", "SQLite", "org.sqlite.JDBC", "jdbc:sqlite:{file:sqlite_db_file}");
    sqlite.addUrlTemplate(new UrlTemplate("in-memory", "jdbc:sqlite::memory:"));
    sqlite.setSqlDialect("SQLite");
    result.add(sqlite);
    result.add(driver("redis", "Redis", "com.intellij.database.remote.jdbc.redis.RedisDriver", "jdbc:redis://{host::localhost}[:{port::6379}][/{database::0}]"));
    return result;
  }

  /** A URL's query parameters, {@code ?name=value&...}. */
  private static final String PARAMETERS = "[\\?<&,{:identifier}={:param}>]";

  private static @NotNull DatabaseDriverImpl driver(@NotNull String id, @NotNull String name, @NotNull String driverClass, @NotNull String template) {
    DatabaseDriverImpl driver = new DatabaseDriverImpl(id, name, true);
    driver.setDriverClass(driverClass);
    driver.addUrlTemplate(new UrlTemplate("default", template));
    return driver;
  }

  private static @Nullable DatabaseDriver predefined(@NotNull String id) {
    return ContainerUtil.find(predefined(), o -> o.getId().equals(id));
  }

  @Override
  public synchronized @NotNull Collection<? extends DatabaseDriver> getDrivers() {
    return Collections.unmodifiableList(new ArrayList<>(myDrivers.values()));
  }

  @Override
  public synchronized DatabaseDriver getDriver(String id) {
    return myDrivers.get(id);
  }

  @Override
  public void resetToPredefined(@NotNull DatabaseDriver driver) {
    DatabaseDriver original = predefined(driver.getId());
    if (original != null) updateDriver(original);
  }

  /** Whether the driver is still the one predefined under its id, with the same class, templates and options. */
  @Override
  public boolean isInPredefinedState(@NotNull DatabaseDriver driver) {
    DatabaseDriver original = predefined(driver.getId());
    if (original == null || !driver.isPredefined()) return false;
    if (!(driver instanceof DatabaseDriverImpl impl)) return false;
    DatabaseDriverImpl o = (DatabaseDriverImpl)original;
    return impl.getName().equals(o.getName()) &&
           Objects.equals(impl.getDriverClass(), o.getDriverClass()) &&
           impl.getUrlTemplates().equals(o.getUrlTemplates()) &&
           impl.getDriverProperties().equals(o.getDriverProperties()) &&
           impl.getAdditionalClasspathElements().isEmpty();
  }

  /** No predefined driver names a downloadable artifact: their classes are on the application's class path. */
  @Override
  public @Nullable String getPredefinedArtifact(@NotNull String driverId) {
    return null;
  }

  @Override
  public @NotNull DatabaseDriver createDriver(String id, String name, UrlTemplate template) {
    DatabaseDriverImpl driver = new DatabaseDriverImpl(id, name, false);
    if (template != null) driver.addUrlTemplate(template);
    return driver;
  }

  @Override
  public void updateDriver(@NotNull DatabaseDriver driver) {
    synchronized (this) {
      myDrivers.put(driver.getId(), driver);
    }
    for (DatabaseDriverListener listener : myListeners) {
      listener.driverChanged(driver);
    }
  }

  @Override
  public void removeDriver(@NotNull DatabaseDriver driver) {
    synchronized (this) {
      if (myDrivers.remove(driver.getId()) == null) return;
    }
    for (DatabaseDriverListener listener : myListeners) {
      listener.driverChanged(driver);
    }
  }

  @Override
  public void addDriverListener(@NotNull DatabaseDriverListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }
}
