package com.intellij.database.extractors;

import org.jetbrains.annotations.NotNull;

import java.util.EnumMap;
import java.util.Map;

/**
 * A formatter config of one mode. Big values are shortened only in a grid cell.
 */
public class DatabaseObjectFormatterConfig implements ObjectFormatterConfig {
  private static final Map<ObjectFormatterMode, DatabaseObjectFormatterConfig> ourConfigs = new EnumMap<>(ObjectFormatterMode.class);

  private final ObjectFormatterMode myMode;

  public DatabaseObjectFormatterConfig(@NotNull ObjectFormatterMode mode) {
    myMode = mode;
  }

  /** The shared config of the mode. */
  public static @NotNull DatabaseObjectFormatterConfig get(@NotNull ObjectFormatterMode mode) {
    synchronized (ourConfigs) {
      return ourConfigs.computeIfAbsent(mode, DatabaseObjectFormatterConfig::new);
    }
  }

  @Override
  public @NotNull ObjectFormatterMode getMode() {
    return myMode;
  }

  @Override
  public boolean isAllowedShowBigObjects() {
    return myMode != ObjectFormatterMode.DISPLAY;
  }
}
