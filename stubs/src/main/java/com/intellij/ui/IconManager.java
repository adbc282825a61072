// Stand-in for the platform's IconManager: an icon is a blank placeholder of the size of an icon, keeping the path
// it was loaded from and the resource found for it (null when the class loader has none). Nothing is drawn.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IconManager {
  private static final IconManager ourInstance = new IconManager();
  /** Paths of the icons loaded so far. */
  private final List<String> loaded = new CopyOnWriteArrayList<>();

  public static IconManager getInstance() { return ourInstance; }

  public Icon getPlatformIcon(PlatformIcons icon) { return getIcon("nodes/" + icon.name() + ".svg", IconManager.class); }

  public com.intellij.ui.icons.RowIcon createRowIcon(int count) {
    Icon[] icons = new Icon[count];
    return new com.intellij.ui.icons.RowIcon() {
      @Override public void setIcon(Icon icon, int index) { icons[index] = icon; }
      @Override public int getIconCount() { return icons.length; }
      @Override public Icon getIcon(int index) { return icons[index]; }
      @Override public void paintIcon(Component c, Graphics g, int x, int y) {
        for (Icon i : icons) if (i != null) { i.paintIcon(c, g, x, y); x += i.getIconWidth(); }
      }
      @Override public int getIconWidth() { int w = 0; for (Icon i : icons) if (i != null) w += i.getIconWidth(); return w; }
      @Override public int getIconHeight() { int h = 0; for (Icon i : icons) if (i != null) h = Math.max(h, i.getIconHeight()); return h; }
    };
  }

  public List<String> getLoadedPaths() { return loaded; }

  /** The icon of an object with the overlays its flags ask for; no overlay is drawn here, so it is the base icon. */
  public Icon createLayeredIcon(com.intellij.openapi.util.Iconable instance, Icon icon, int flags) { return icon; }

  public Icon loadRasterizedIcon(String path, ClassLoader classLoader, int cacheKey, int flags) {
    path = com.intellij.openapi.util.IconLoader.patchPath(path, classLoader);
    loaded.add(path);
    return new PlaceholderIcon(path, classLoader == null ? null : classLoader.getResource(path));
  }

  public Icon loadRasterizedIcon(String path, String expUIPath, ClassLoader classLoader, int cacheKey, int flags) {
    path = com.intellij.openapi.util.IconLoader.patchPath(path, classLoader);
    loaded.add(path);
    return new PlaceholderIcon(path, classLoader == null ? null : classLoader.getResource(path));
  }

  public Icon getIcon(String path, Class<?> aClass) {
    loaded.add(path);
    return new PlaceholderIcon(path, aClass.getResource(path.startsWith("/") ? path : "/" + path));
  }

  public Icon getIcon(String path, ClassLoader classLoader) {
    loaded.add(path);
    return new PlaceholderIcon(path, classLoader.getResource(path.startsWith("/") ? path.substring(1) : path));
  }

  public record PlaceholderIcon(String path, URL url) implements Icon, com.intellij.ui.icons.IconPathProvider {
    @Override public String getOriginalPath() { return path; }
    @Override public String getExpUIPath() { return null; }
    @Override public void paintIcon(Component c, Graphics g, int x, int y) { }
    @Override public int getIconWidth() { return 16; }
    @Override public int getIconHeight() { return 16; }
    @Override public String toString() { return path; }
  }
}
