// Stand-in for the platform's TreeSpeedSearch: typing in a tree selects the first path whose text (given by the
// converter) contains what was typed; Escape or a pause restarts the typed text.
package com.intellij.ui;

import com.intellij.util.ui.tree.TreeUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Function;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public final class TreeSpeedSearch {
  private final StringBuilder myTyped = new StringBuilder();
  private long myLastKeyTime;

  private TreeSpeedSearch() { }

  /** canExpand: paths under collapsed nodes are found too (the selection expands them). */
  public static TreeSpeedSearch installOn(JTree tree, boolean canExpand, Function<? super TreePath, String> converter) {
    TreeSpeedSearch search = new TreeSpeedSearch();
    tree.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        long now = System.currentTimeMillis();
        if (e.getKeyChar() == KeyEvent.VK_ESCAPE || now - search.myLastKeyTime > 1000) search.myTyped.setLength(0);
        search.myLastKeyTime = now;
        if (Character.isISOControl(e.getKeyChar())) return;
        search.myTyped.append(Character.toLowerCase(e.getKeyChar()));
        for (TreePath path : TreeUtil.treePathTraverser(tree)) {
          if (!canExpand && !tree.isVisible(path)) continue;
          String text = converter.apply(path);
          if (text != null && text.toLowerCase().contains(search.myTyped)) {
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
            return;
          }
        }
      }
    });
    return search;
  }
}
