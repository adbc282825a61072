package com.intellij.database.dataSource;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

/**
 * Told by the {@link DatabaseDriverManager} when a driver is added, changed or removed.
 */
public interface DatabaseDriverListener extends EventListener {
  void driverChanged(@NotNull DatabaseDriver driver);
}
