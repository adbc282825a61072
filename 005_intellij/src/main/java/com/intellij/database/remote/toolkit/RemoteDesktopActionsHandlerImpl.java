package com.intellij.database.remote.toolkit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * The desktop actions (browser, mail, the AWT toolkit) that a JDBC driver asks for while it connects.
 */
public final class RemoteDesktopActionsHandlerImpl {
  /** Whether a driver's desktop actions are handled, by the IDE's runtime, or not at all; kept by its id. */
  public enum State {
    ENABLED, JBR, DISABLED;

    public @NotNull String getId() {
      return name().toLowerCase(Locale.ROOT);
    }

    /** The state of the id, ENABLED for none or an unknown one. */
    public static @NotNull State getState(@Nullable String id) {
      for (State state : values()) {
        if (state.getId().equals(id)) return state;
      }
      return ENABLED;
    }
  }
}
