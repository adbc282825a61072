package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Application-level service that owns the set of known drivers and notifies listeners of changes.
 */
public abstract class DatabaseDriverManager {

  /**
   * Returns the driver manager
   */
  public static DatabaseDriverManager getInstance() {
    // One shared instance per application, obtained from the service container.
    return ApplicationManager.getApplication().getService(DatabaseDriverManager.class);
  }

  public abstract @Unmodifiable Collection<? extends DatabaseDriver> getDrivers();

  /**
   * Returns the driver with the given {@code id}.
   */
  public abstract DatabaseDriver getDriver(String id);

  /**
   * Resets the driver to its predefined state.
   */
  public abstract void resetToPredefined(@NotNull DatabaseDriver driver);

  /**
   * Checks if the driver is in predefined state and unmodified.
   */
  public abstract boolean isInPredefinedState(@NotNull DatabaseDriver driver);

  /**
   * Returns artifact for the predefined driver, or null if the driver is not predefined.
   */
  public abstract @Nullable String getPredefinedArtifact(@NotNull String driverId);

  /**
   * @param id       driver id
   * @param name     driver name
   * @param template URL template
   */
  public abstract @NotNull DatabaseDriver createDriver(String id, String name, UrlTemplate template);

  /**
   * Updated driver configuration
   *
   * @param driver a new driver configuration
   */
  public abstract void updateDriver(@NotNull DatabaseDriver driver);

  public abstract void removeDriver(@NotNull DatabaseDriver driver);

  /**
   * The listener stays registered until parentDisposable is disposed.
   */
  public abstract void addDriverListener(@NotNull DatabaseDriverListener listener, @NotNull Disposable parentDisposable);
}
