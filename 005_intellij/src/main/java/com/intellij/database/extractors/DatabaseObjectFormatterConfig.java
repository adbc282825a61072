package com.intellij.database.extractors;

import com.intellij.database.settings.DataGridAppearanceSettings;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** A grid cell's value is shown under the database settings' patterns; the other modes write the fixed forms. */
  @Override
  public @Nullable DataGridAppearanceSettings getSettings() {
    return myMode == ObjectFormatterMode.DISPLAY && ApplicationManager.getApplication() != null ? DatabaseSettings.getSettings() : null;
  }

  /** Whether the config lets values be shown as that display type: a grid cell's when it is its own or detected. */
  public static boolean isTypeAllowed(@NotNull ObjectFormatterConfig config, @NotNull DisplayType type) {
    if (!(config instanceof DatabaseDisplayObjectFormatterConfig display)) return true;
    return display.getDisplayType() == type || display.getDisplayType() == BinaryDisplayType.DETECT;
  }

  /** The config of a grid cell, with the display type of its column. */
  public static class DatabaseDisplayObjectFormatterConfig extends DatabaseObjectFormatterConfig {
    private final DisplayType myDisplayType;

    public DatabaseDisplayObjectFormatterConfig(@NotNull DisplayType displayType) {
      super(ObjectFormatterMode.DISPLAY);
      myDisplayType = displayType;
    }

    public @NotNull DisplayType getDisplayType() {
      return myDisplayType;
    }
  }
}
