// Stand-in for the platform's smart-tree TreeElement: an element of a structure view's tree.
package com.intellij.ide.util.treeView.smartTree;

public interface TreeElement {
}
