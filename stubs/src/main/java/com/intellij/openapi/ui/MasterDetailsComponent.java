// Stand-in for the platform's MasterDetailsComponent: a settings page with a tree of named items on the left and
// the selected item's form on the right, as plain Swing.
package com.intellij.openapi.ui;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.Condition;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.treeStructure.Tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class MasterDetailsComponent implements com.intellij.openapi.options.SearchableConfigurable {
  protected static final ShortcutSet ADD_SHORTCUT = CommonShortcuts.getNew();

  protected final MyNode myRoot = new MyNode(null);
  protected final Tree myTree = new Tree(myRoot);
  protected JPanel myWholePanel;
  protected NamedConfigurable<?> myCurrentConfigurable;
  protected final Runnable TREE_UPDATER = () -> myTree.repaint();

  private final JBSplitter mySplitter = new JBSplitter(false, 0.2f);
  private final JPanel myDetails = new JPanel(new BorderLayout());
  private final JPanel myMaster = new JPanel(new BorderLayout());
  private final List<Runnable> myItemsChangeListeners = new ArrayList<>();

  protected MasterDetailsComponent() {
    myTree.setRootVisible(false);
    myTree.addTreeSelectionListener(e -> updateSelection(getSelectedConfigurable()));
  }

  protected void initTree() {
    // Only turns on root handles here, while the platform's version also installs speed search,
    // tooltips and a cell renderer on the tree.
    myTree.setShowsRootHandles(true);
  }

  public JBSplitter getSplitter() { return mySplitter; }

  public JComponent getMaster() { return myMaster; }

  protected String getEmptySelectionString() { return null; }

  protected Comparator<MyNode> getNodeComparator() { return null; }

  /** The toolbar actions above the tree; none by default. */
  protected List<AnAction> createActions(boolean fromPopup) { return null; }

  public void addItemsChangeListener(Runnable listener) { myItemsChangeListeners.add(listener); }

  private void fireItemsChanged() { myItemsChangeListeners.forEach(Runnable::run); }

  @Override public JComponent createComponent() {
    reInitWholePanelIfNeeded();
    updateSelection(getSelectedConfigurable());
    return myWholePanel;
  }

  protected void reInitWholePanelIfNeeded() {
    if (myWholePanel != null) return;
    JPanel toolbar = new JPanel();
    List<AnAction> actions = createActions(false);
    if (actions != null) {
      for (AnAction action : actions) {
        // Each action becomes a plain button that is always enabled, unlike the platform's action
        // toolbar, which keeps its buttons' presentations updated. Here update() runs only when
        // the button is clicked, and its enabled state then decides whether actionPerformed runs.
        JButton button = new JButton(action.getTemplateText());
        button.addActionListener(e -> {
          AnActionEvent event = AnActionEvent.createFromDataContext("toolbar", action.getTemplatePresentation().clone(),
                                                                    DataManager.getInstance().getDataContext(myTree));
          action.update(event);
          if (event.getPresentation().isEnabled()) action.actionPerformed(event);
        });
        toolbar.add(button);
      }
    }
    myMaster.add(toolbar, BorderLayout.NORTH);
    myMaster.add(new JScrollPane(myTree), BorderLayout.CENTER);
    mySplitter.setFirstComponent(myMaster);
    mySplitter.setSecondComponent(myDetails);
    myWholePanel = new JPanel(new BorderLayout());
    myWholePanel.add(mySplitter, BorderLayout.CENTER);
  }

  /** Shows the form of the configurable (or the empty-selection text) on the right. */
  protected void updateSelection(NamedConfigurable<?> configurable) {
    myCurrentConfigurable = configurable;
    myDetails.removeAll();
    if (configurable != null) myDetails.add(configurable.createComponent(), BorderLayout.CENTER);
    else if (getEmptySelectionString() != null) myDetails.add(new javax.swing.JLabel(getEmptySelectionString()), BorderLayout.CENTER);
    myDetails.revalidate();
    myDetails.repaint();
  }

  public NamedConfigurable<?> getSelectedConfigurable() {
    TreePath path = myTree.getSelectionPath();
    return path != null && path.getLastPathComponent() instanceof MyNode node ? node.getConfigurable() : null;
  }

  @Override public boolean isModified() {
    // Only the root's direct children are checked here, as in apply() and disposeUIResources(),
    // while the platform's component goes through the nodes of the whole tree.
    for (MyNode node : nodes()) if (node.getConfigurable().isModified()) return true;
    return false;
  }

  @Override public void apply() throws ConfigurationException {
    for (MyNode node : nodes()) if (node.getConfigurable().isModified()) node.getConfigurable().apply();
  }

  /** Shows the nodes as they are now and selects the first when nothing is selected. */
  @Override public void reset() {
    Comparator<MyNode> comparator = getNodeComparator();
    if (comparator != null) {
      List<MyNode> sorted = nodes();
      sorted.sort(comparator);
      myRoot.removeAllChildren();
      sorted.forEach(myRoot::add);
    }
    ((DefaultTreeModel)myTree.getModel()).reload();
    if (myTree.getSelectionPath() == null && myRoot.getChildCount() > 0) selectNodeInTree(myRoot.getChildAt(0));
  }

  @Override public void disposeUIResources() {
    for (MyNode node : nodes()) node.getConfigurable().disposeUIResources();
  }

  /** Whether the configurable's form was created (only such a one can have been edited). */
  protected static boolean isInitialized(NamedConfigurable<?> configurable) { return configurable.isComponentCreated(); }

  protected void clearChildren() {
    myRoot.removeAllChildren();
    ((DefaultTreeModel)myTree.getModel()).reload();
  }

  protected void addNode(MyNode node, MyNode parent) {
    parent.add(node);
    ((DefaultTreeModel)myTree.getModel()).reload(parent);
    fireItemsChanged();
  }

  protected void removeNodes(List<? extends MyNode> nodes) {
    for (MyNode node : nodes) {
      node.removeFromParent();
      node.getConfigurable().disposeUIResources();
    }
    ((DefaultTreeModel)myTree.getModel()).reload();
    fireItemsChanged();
  }

  protected void selectNodeInTree(Object node) { selectNodeInTree(node, true); }

  protected void selectNodeInTree(Object node, boolean requestFocus) {
    if (!(node instanceof DefaultMutableTreeNode treeNode)) return;
    TreePath path = new TreePath(treeNode.getPath());
    myTree.setSelectionPath(path);
    myTree.scrollPathToVisible(path);
    if (requestFocus) myTree.requestFocusInWindow();
  }

  protected static MyNode findNodeByCondition(TreeNode root, Condition<? super NamedConfigurable<?>> condition) {
    for (int i = 0; i < root.getChildCount(); i++) {
      if (root.getChildAt(i) instanceof MyNode node) {
        if (condition.value(node.getConfigurable())) return node;
        MyNode found = findNodeByCondition(node, condition);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Refuses an empty name or one given twice among the items of the class, prefixed by the prefix. */
  protected void checkForEmptyAndDuplicatedNames(String prefix, String title, Class<? extends NamedConfigurable> configurableClass)
    throws ConfigurationException {
    Set<String> names = new HashSet<>();
    for (MyNode node : nodes()) {
      NamedConfigurable<?> configurable = node.getConfigurable();
      if (!configurableClass.isInstance(configurable)) continue;
      String name = configurable.getDisplayName();
      if (name == null || name.trim().isEmpty()) {
        selectNodeInTree(node);
        throw new ConfigurationException("Name should contain non-space characters", title);
      }
      if (!names.add(name)) {
        selectNodeInTree(node);
        throw new ConfigurationException(prefix + " " + name, title);
      }
    }
  }

  private List<MyNode> nodes() {
    List<MyNode> result = new ArrayList<>();
    for (int i = 0; i < myRoot.getChildCount(); i++) if (myRoot.getChildAt(i) instanceof MyNode node) result.add(node);
    return result;
  }

  public static class MyNode extends DefaultMutableTreeNode {
    public MyNode(NamedConfigurable<?> configurable) { super(configurable); }

    public NamedConfigurable<?> getConfigurable() { return (NamedConfigurable<?>)getUserObject(); }

    @Override public String toString() { return getConfigurable() == null ? "" : getConfigurable().getDisplayName(); }
  }

  /** Deletes the selected items when the condition accepts them. */
  protected class MyDeleteAction extends AnAction {
    private final Condition<? super Object[]> myCondition;

    public MyDeleteAction(Condition<? super Object[]> availableCondition) {
      super("Delete", null, null);
      myCondition = availableCondition;
    }

    private Object[] selected() {
      TreePath[] paths = myTree.getSelectionPaths();
      if (paths == null) return new Object[0];
      Object[] result = new Object[paths.length];
      for (int i = 0; i < paths.length; i++) result[i] = paths[i].getLastPathComponent();
      return result;
    }

    @Override public void update(AnActionEvent e) {
      Object[] selected = selected();
      e.getPresentation().setEnabled(selected.length > 0 && myCondition.value(selected));
    }

    @Override public void actionPerformed(AnActionEvent e) {
      List<MyNode> nodes = new ArrayList<>();
      for (Object each : selected()) if (each instanceof MyNode node) nodes.add(node);
      removeNodes(nodes);
    }
  }

  /** Draws a node as its icon and name, in the attributes the subclass adds. */
  protected abstract static class MyColoredTreeCellRenderer extends SimpleColoredComponent implements TreeCellRenderer {
    @Override public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                            boolean leaf, int row, boolean hasFocus) {
      clear();
      customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
      return this;
    }

    public abstract void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                               int row, boolean hasFocus);

    protected SimpleTextAttributes getAdditionalAttributes(MyNode node) { return SimpleTextAttributes.REGULAR_ATTRIBUTES; }

    protected void renderIcon(MyNode node, boolean expanded) {
      if (node.getConfigurable() != null) setIcon(node.getConfigurable().getIcon(expanded));
    }

    protected void renderName(MyNode node) {
      if (node.getConfigurable() != null) append(node.getConfigurable().getDisplayName(), getAdditionalAttributes(node));
    }

    @Override public String toString() { return getCharSequence(); }
  }
}
