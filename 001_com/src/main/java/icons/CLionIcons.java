/*
 * Holds icons as static constants, each loaded once through the platform icon manager with this
 * class's class loader, with environment icons in a nested class.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class CLionIcons {

  public static final @NotNull Icon Vcpkg = load("icons/vcpkg.svg", 1181399819, 0);

  /**
   * Every constant using this overload passes its resource path, a fixed cache key and zero flags.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(path, CLionIcons.class.getClassLoader(), cacheKey, flags);
  }

  /**
   * The first argument is handed to the icon manager after the main path, so it receives two
   * images for one icon.
   */
  private static @NotNull Icon load(@NotNull String expUIPath, @NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(path, expUIPath, CLionIcons.class.getClassLoader(), cacheKey, flags);
  }

  public static final class Environments {

    public static final @NotNull Icon Cygwin = load("icons/environments/cygwin.svg", -1849153413, 0);
    public static final @NotNull Icon MinGW = load("icons/environments/minGW.svg", -34689792, 0);
    public static final @NotNull Icon MSVC = load("icons/environments/MSVC.svg", 422367042, 0);
    /**
     * This is the only icon given two paths, with the expui file first and the environments file
     * as main path.
     */
    public static final @NotNull Icon RemoteToolSet = load("icons/expui/remoteToolSet.svg", "icons/environments/remoteToolSet.svg", 927218432, 0);
  }
}
