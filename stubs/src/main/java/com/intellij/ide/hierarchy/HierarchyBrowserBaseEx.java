// Stand-in for the platform's HierarchyBrowserBaseEx: a hierarchy browser's panel, with one tree per view type and a
// toolbar; changing to a view builds its tree from the browser's tree structure for that type and shows it (printed,
// each node as its descriptor names it, children in the browser's order; an element already on a node's path is not
// expanded again).
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class HierarchyBrowserBaseEx extends JPanel implements HierarchyBrowser {
  /** The browser an action runs in, in the data context of its toolbar and tree. */
  public static final DataKey<HierarchyBrowserBaseEx> HIERARCHY_BROWSER = DataKey.create("hierarchyBrowser");
  protected final Project myProject;
  private PsiElement myHierarchyBase;
  private final Map<String, JTree> myTrees = new HashMap<>();
  private final DefaultActionGroup myToolbar = new DefaultActionGroup();

  protected HierarchyBrowserBaseEx(Project project, PsiElement element) {
    super(new BorderLayout());
    myProject = project;
    setHierarchyBase(element);
    createTrees(myTrees);
    prependActions(myToolbar);
  }

  public void setHierarchyBase(PsiElement element) { myHierarchyBase = element; }

  protected abstract PsiElement getElementFromDescriptor(HierarchyNodeDescriptor descriptor);

  protected abstract String getPrevOccurenceActionNameImpl();

  protected abstract String getNextOccurenceActionNameImpl();

  protected abstract String getActionPlace();

  protected abstract boolean isApplicableElement(PsiElement element);

  protected abstract Comparator<NodeDescriptor<?>> getComparator();

  protected abstract HierarchyTreeStructure createHierarchyTreeStructure(String typeName, PsiElement element);

  protected abstract JPanel createLegendPanel();

  protected abstract void createTrees(Map<? super String, ? super JTree> trees);

  protected abstract Map<String, Supplier<String>> getPresentableNameMap();

  /** Adds the browser's own actions to the front of its toolbar. */
  protected void prependActions(DefaultActionGroup actionGroup) { }

  protected JTree createTree(boolean dndAware) { return new JTree(new DefaultTreeModel(null)); }

  @Override public JComponent getComponent() { return this; }

  /** Shows the view of [typeName]: its tree, built for the hierarchy's base. */
  public void changeView(String typeName) {
    JTree tree = myTrees.get(typeName);
    if (tree == null || myHierarchyBase == null || !isApplicableElement(myHierarchyBase)) return;
    HierarchyTreeStructure structure = createHierarchyTreeStructure(typeName, myHierarchyBase);
    if (structure == null) return;
    Supplier<String> name = getPresentableNameMap().get(typeName);
    String actions = Arrays.stream(myToolbar.getChildren(null)).map(a -> a.getTemplatePresentation().getText()).collect(Collectors.joining(", "));
    System.out.println("[host] hierarchy view " + (name == null ? typeName : name.get()) + " (toolbar at " + getActionPlace() + ": " + actions + ")");
    DefaultMutableTreeNode root = node(structure, structure.getBaseDescriptor(), new ArrayList<>(), "  ");
    tree.setModel(new DefaultTreeModel(root));
    removeAll();
    add(new JScrollPane(tree), BorderLayout.CENTER);
    JPanel legend = createLegendPanel();
    if (legend != null) add(legend, BorderLayout.SOUTH);
  }

  private DefaultMutableTreeNode node(HierarchyTreeStructure structure, HierarchyNodeDescriptor descriptor, List<PsiElement> path, String indent) {
    descriptor.update();
    System.out.println("[host] " + indent + descriptor);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(descriptor);
    PsiElement element = getElementFromDescriptor(descriptor);
    if (path.contains(element)) return node;
    path.add(element);
    List<HierarchyNodeDescriptor> children = new ArrayList<>();
    for (Object child : structure.getChildElements(descriptor)) children.add((HierarchyNodeDescriptor)child);
    for (HierarchyNodeDescriptor child : children) child.update();
    Comparator<NodeDescriptor<?>> comparator = getComparator();
    if (comparator != null) children.sort(comparator);
    for (HierarchyNodeDescriptor child : children) node.add(node(structure, child, path, indent + "  "));
    path.remove(path.size() - 1);
    return node;
  }
}
