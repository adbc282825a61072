// Stand-in for the platform's StructureViewTreeElement: a structure view's element over the object it shows.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.TreeElement;

public interface StructureViewTreeElement extends TreeElement {
  Object getValue();
}
