package com.intellij.sql.database;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.util.ObjectPath;
import com.intellij.util.containers.JBIterable;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model a {@link SqlModelBuilder} builds into while it reads files (our form): the objects are made or found in the
 * model itself, within its modification, and the ones touched since the last {@link #apply()} are its dirty set; applying
 * them keeps them (they are no longer pending removal). An object built as nothing is kept as a placeholder
 * ({@link #notNullize}), told apart by {@link #nullize}.
 */
final class SqlTxModelWrapper {
  private static final BasicModElement NOTHING = (BasicModElement)Proxy.newProxyInstance(
    SqlTxModelWrapper.class.getClassLoader(), new Class<?>[]{BasicModElement.class}, (proxy, method, args) -> switch (method.getName()) {
      case "equals" -> proxy == args[0];
      case "hashCode" -> System.identityHashCode(proxy);
      case "toString" -> "nothing";
      default -> throw new UnsupportedOperationException(method.getName());
    });

  private final BasicModModel myModel;
  private final Map<DasObject, BasicElement> mySources;
  private final boolean mySaveSources;
  private final Set<BasicElement> myDirty = new LinkedHashSet<>();
  /** The objects the model held before the first modification; the others are this build's. */
  private Set<BasicElement> myExisting;

  SqlTxModelWrapper(@NotNull BasicModModel model, @NotNull Map<DasObject, BasicElement> sources, boolean saveSources) {
    myModel = model;
    mySources = sources;
    mySaveSources = saveSources;
  }

  @NotNull Dbms getDbms() {
    return myModel.getDbms();
  }

  @NotNull BasicMetaModel<?> getMetaModel() {
    return myModel.getMetaModel();
  }

  @NotNull BasicElement getRoot() {
    return myModel.getRoot();
  }

  boolean withSources() {
    return mySaveSources;
  }

  void modify(@NotNull Runnable action) {
    myModel.modify(BasicModRoot.class, r -> {
      if (myExisting == null) myExisting = elements();
      action.run();
    });
  }

  private @NotNull Set<BasicElement> elements() {
    Set<BasicElement> result = Collections.newSetFromMap(new IdentityHashMap<>());
    myModel.traverser().withRoot(myModel.getRoot()).preOrderDfsTraversal().filter(BasicElement.class).addAllTo(result);
    return result;
  }

  @Nullable BasicModElement nullize(@Nullable BasicModElement element) {
    return element == NOTHING ? null : element;
  }

  @NotNull BasicModElement notNullize(@Nullable BasicModElement element) {
    return element == null ? NOTHING : element;
  }

  /** The objects made or found since the last {@link #apply()}. */
  @NotNull Collection<BasicElement> getDirty() {
    return myDirty;
  }

  /** Keeps the dirty objects and those the build made in the model besides them, e.g. an object builder's parts of an
   *  object (none of them is pending removal any more), and starts a new dirty set. */
  void apply() {
    for (BasicElement element : myDirty) {
      if (element instanceof BasicModElement e) e.resetSyncPending();
    }
    for (BasicElement element : elements()) {
      if (myExisting != null && !myExisting.contains(element) && element instanceof BasicModElement e) e.resetSyncPending();
    }
    myDirty.clear();
  }

  /**
   * The object of the kind at the path's name under the parent (the root when none): the one the source was built as
   * before, else the one of that name in the parent's family of the kind, made when absent; null when the parent has no
   * such family.
   */
  @Nullable BasicModElement createOrGet(@NotNull DasObject source, @Nullable BasicModElement parent, @NotNull ObjectPath path,
                                        @NotNull ObjectKind kind) {
    BasicModElement host = parent != null ? parent : (BasicModElement)myModel.getRoot();
    BasicModElement target = mySources.get(source) instanceof BasicModElement known && known.getKind() == kind &&
                             known.getParent() == host && !known.isDropped() ? known : null;
    if (target == null) {
      ModFamily<? extends BasicModElement> family = host.familyOf(kind);
      if (family instanceof ModNamingFamily<?> naming) target = naming.createOrGet(path.name);
      else if (family instanceof ModSingletonFamily<?> singleton) target = singleton.createOrGet();
      else return null;
    }
    myDirty.add(target);
    return target;
  }

  /** Where an object of the kind goes when it names no parent: the root, else the current namespace, else the first that can hold it. */
  @Nullable BasicModElement getEmptyParent(@NotNull ObjectKind kind) {
    JBIterable<BasicModElement> hosts = JBIterable.from(myModel.traverser().withRoot(myModel.getRoot()))
      .filter(BasicModElement.class)
      .filter(e -> e.familyOf(kind) != null);
    BasicModElement root = (BasicModElement)myModel.getRoot();
    if (root.familyOf(kind) != null) return root;
    BasicModElement current = hosts.find(e -> e instanceof BasicNamespace ns && ns.isCurrent());
    return current != null ? current : hosts.first();
  }

  /** Walks two trees side by side: each child of the guide with the guided's child of the same kind and name. */
  static class TwoModelVisitor {
    public void visit(@NotNull BasicElement guide, @NotNull BasicElement guided) {
      for (Family<? extends BasicElement> family : guide.getFamilies()) {
        Family<? extends BasicElement> other = guided.familyOf(family.getMetaObject().kind);
        if (other == null) continue;
        for (BasicElement child : family) {
          BasicElement match = JBIterable.from(other).find(o -> o.getName().equals(child.getName()));
          if (match != null) visit(child, match);
        }
      }
    }
  }
}
