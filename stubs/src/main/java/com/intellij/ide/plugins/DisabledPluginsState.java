// Stand-in for the platform's DisabledPluginsState: the ids listed in <config>/disabled_plugins.txt, one a line;
// listeners are told when the host changes the list.
package com.intellij.ide.plugins;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.extensions.PluginId;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DisabledPluginsState {
  private static final List<Runnable> ourListeners = new CopyOnWriteArrayList<>();

  private DisabledPluginsState() { }

  public static void addDisablePluginListener(Runnable listener) { ourListeners.add(listener); }

  public static void removeDisablePluginListener(Runnable listener) { ourListeners.remove(listener); }

  private static Path file() { return PathManager.getConfigDir().resolve("disabled_plugins.txt"); }

  public static Set<PluginId> getDisabledIds() {
    Set<PluginId> ids = new LinkedHashSet<>();
    try {
      if (Files.exists(file())) {
        for (String line : Files.readAllLines(file())) if (!line.isBlank()) ids.add(PluginId.getId(line.trim()));
      }
    }
    catch (IOException e) { throw new UncheckedIOException(e); }
    return ids;
  }

  public static boolean setEnabledState(Set<PluginId> ids, boolean enabled) {
    Set<PluginId> disabled = getDisabledIds();
    boolean changed = enabled ? disabled.removeAll(ids) : disabled.addAll(ids);
    if (!changed) return false;
    try {
      Files.createDirectories(file().getParent());
      Files.write(file(), disabled.stream().map(PluginId::getIdString).toList());
    }
    catch (IOException e) { throw new UncheckedIOException(e); }
    ourListeners.forEach(Runnable::run);
    return true;
  }
}
