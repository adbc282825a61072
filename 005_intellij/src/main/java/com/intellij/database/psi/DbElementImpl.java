/*
 * Presents each object of a data source's model as PSI: create picks the wrapper class by the
 * object's interface, and the wrapper answers name, kind, comment and kind-specific getters from
 * the model object. Wherever a getter returns another model object (parent, children, a column's
 * table, a synonym's target, a foreign key's tables), the answer is passed through the data
 * source's findElement, so callers get the data source's cached wrappers. A wrapper is valid while
 * the project is alive and the data source's current model still holds its object. Equality goes
 * by the wrapped object and the data source together.
 */
package com.intellij.database.psi;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.util.Processor;
import com.intellij.util.containers.JBIterable;

import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of a data source's model as PSI: its name, kind and comment are the object's; its parent and children are
 * the wrappers of the object's, the data source standing for the model's root.
 */
public class DbElementImpl extends FakePsiElement implements DbElement {
  protected final DbDataSource myDataSource;
  protected final DasObject myDelegate;

  protected DbElementImpl(@NotNull DbDataSource dataSource, @NotNull DasObject delegate) {
    myDataSource = dataSource;
    myDelegate = delegate;
  }

  /** The wrapper of the object's kind: a table, a column, a namespace, a synonym, a foreign key, or a plain one. */
  static @NotNull DbElement create(@NotNull DbDataSource dataSource, @NotNull DasObject object) {
    // The checks run in order, so an object that implements more than one of these interfaces gets
    // the first wrapper that matches.
    if (object instanceof DasTable) return new Table(dataSource, (DasTable)object);
    if (object instanceof DasColumn) return new Column(dataSource, (DasColumn)object);
    if (object instanceof DasNamespace) return new Namespace(dataSource, object);
    if (object instanceof DasSynonym) return new Synonym(dataSource, (DasSynonym)object);
    if (object instanceof DasForeignKey) return new ForeignKey(dataSource, (DasForeignKey)object);
    return new DbElementImpl(dataSource, object);
  }

  @Override
  public @NotNull DbDataSource getDataSource() {
    return myDataSource;
  }

  @Override
  public @NotNull Object getDelegate() {
    return myDelegate;
  }

  @Override
  public @NotNull String getName() {
    return myDelegate.getName();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return myDelegate.getKind();
  }

  @Override
  public boolean isQuoted() {
    return myDelegate.isQuoted();
  }

  @Override
  public @Nullable String getComment() {
    return myDelegate.getComment();
  }

  @Override
  public @NotNull Dbms getDbms() {
    return myDataSource.getDbms();
  }

  @Override
  public @Nullable DasObject getDasParent() {
    DasObject parent = myDelegate.getDasParent();
    // A top-level object has no model parent, so the data source stands in as its parent.
    // Otherwise the parent comes back as its wrapper, or null when findElement finds it outside
    // the current model.
    return parent == null ? myDataSource : myDataSource.findElement(parent);
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    // filterMap drops any child findElement returns null for, such as an object no longer in the
    // current model.
    return myDelegate.getDasChildren(kind).filterMap(myDataSource::findElement);
  }

  @Override
  public @Nullable Icon getIcon() {
    return DbPresentationCore.getIcon(myDelegate);
  }

  @Override
  public PsiElement getParent() {
    // Every value getDasParent can return is a PSI element: the data source itself, or a wrapper
    // from findElement.
    return (PsiElement)getDasParent();
  }

  @Override
  public boolean isValid() {
    // After the data source's model is replaced, wrappers of objects the new model lacks become
    // invalid even though they still hold their old model object.
    return myDataSource.isValid() && myDataSource.getModel().contains(myDelegate);
  }

  @Override
  public boolean equals(Object o) {
    // Two wrappers are equal when they wrap equal objects of the same data source. hashCode uses
    // only the wrapped object, which equal wrappers share, so the two stay consistent.
    return o instanceof DbElementImpl && myDelegate.equals(((DbElementImpl)o).myDelegate) &&
           myDataSource.equals(((DbElementImpl)o).myDataSource);
  }

  @Override
  public int hashCode() {
    return myDelegate.hashCode();
  }

  @Override
  public String toString() {
    return "DbElement(" + getKind() + " " + getName() + ")";
  }

  static final class Table extends DbElementImpl implements DbTable {
    Table(@NotNull DbDataSource dataSource, @NotNull DasTable delegate) {
      super(dataSource, delegate);
    }

    @Override
    public boolean isSystem() {
      return ((DasTable)myDelegate).isSystem();
    }

    @Override
    public boolean isTemporary() {
      return ((DasTable)myDelegate).isTemporary();
    }

    @Override
    public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
      // A wrapped column is replaced by the model column it wraps before the raw table is asked; a
      // raw column is passed unchanged.
      Object unwrapped = column instanceof DbElement ? ((DbElement)column).getDelegate() : column;
      return ((DasTable)myDelegate).getColumnAttrs((DasColumn)unwrapped);
    }
  }

  static final class Column extends DbElementImpl implements DbColumn {
    Column(@NotNull DbDataSource dataSource, @NotNull DasColumn delegate) {
      super(dataSource, delegate);
    }

    @Override
    public @NotNull DasType getDasType() {
      return ((DasColumn)myDelegate).getDasType();
    }

    @Override
    public boolean isNotNull() {
      return ((DasColumn)myDelegate).isNotNull();
    }

    @Override
    public @Nullable String getDefault() {
      return ((DasColumn)myDelegate).getDefault();
    }

    @Override
    public @Nullable DasTable getTable() {
      // The raw column's table is turned into this data source's wrapper, so the cast applies to a
      // wrapper and not to the model table.
      return (DasTable)myDataSource.findElement(((DasColumn)myDelegate).getTable());
    }

    @Override
    public short getPosition() {
      return ((DasColumn)myDelegate).getPosition();
    }
  }

  static final class Synonym extends DbElementImpl implements DbSynonym {
    Synonym(@NotNull DbDataSource dataSource, @NotNull DasSynonym delegate) {
      super(dataSource, delegate);
    }

    @Override
    public @NotNull ObjectKind getTargetObjectKind() {
      return ((DasSynonym)myDelegate).getTargetObjectKind();
    }

    @Override
    public @Nullable DbElement resolveTarget() {
      // The raw synonym resolves the target, and findElement turns it into this data source's
      // wrapper.
      return myDataSource.findElement(((DasSynonym)myDelegate).resolveTarget());
    }

    @Override
    public @NotNull Iterable<String> getTargetPath() {
      return ((DasSynonym)myDelegate).getTargetPath();
    }
  }

  /** A foreign key, whose table and referenced table are their wrappers. */
  static final class ForeignKey extends DbElementImpl implements DasForeignKey {
    ForeignKey(@NotNull DbDataSource dataSource, @NotNull DasForeignKey delegate) {
      super(dataSource, delegate);
    }

    /**
     * Both the table and the referenced table are returned as wrappers found through the data
     * source, like the parent of any wrapper.
     */
    @Override
    public @Nullable DasTable getTable() {
      return (DasTable)myDataSource.findElement(((DasForeignKey)myDelegate).getTable());
    }

    @Override
    public @Nullable DasTable getRefTable() {
      return (DasTable)myDataSource.findElement(((DasForeignKey)myDelegate).getRefTable());
    }

    @Override
    public @Nullable String getRefTableName() {
      return ((DasForeignKey)myDelegate).getRefTableName();
    }

    @Override
    public @Nullable String getRefTableSchema() {
      return ((DasForeignKey)myDelegate).getRefTableSchema();
    }

    @Override
    public @Nullable String getRefTableCatalog() {
      return ((DasForeignKey)myDelegate).getRefTableCatalog();
    }

    /**
     * Unlike the tables, the column references are returned exactly as the model object gives
     * them, with no wrapping.
     */
    @Override
    public @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
      return ((DasForeignKey)myDelegate).getColumnsRef();
    }

    @Override
    public @NotNull MultiRef<? extends DasTypedObject> getRefColumns() {
      return ((DasForeignKey)myDelegate).getRefColumns();
    }

    @Override
    public @Nullable RuleAction getDeleteRule() {
      return ((DasForeignKey)myDelegate).getDeleteRule();
    }

    @Override
    public @Nullable RuleAction getUpdateRule() {
      return ((DasForeignKey)myDelegate).getUpdateRule();
    }

    @Override
    public @Nullable Deferrability getDeferrability() {
      return ((DasForeignKey)myDelegate).getDeferrability();
    }
  }

  static final class Namespace extends DbElementImpl implements DbNamespace {
    Namespace(@NotNull DbDataSource dataSource, @NotNull DasObject delegate) {
      super(dataSource, delegate);
    }

    /** Offers each object to the processor as a declaration. */
    @Override
    public @NotNull Processor<? super DbElement> createDeclarationProcessor(@NotNull SqlScopeProcessor processor,
                                                                          @NotNull ResolveState state,
                                                                          @Nullable PsiElement lastParent,
                                                                          @NotNull PsiElement place) {
      // Every element is offered with the same resolve state, with no filtering by kind; whatever
      // the scope processor returns from execute is passed back as this processor's answer.
      return element -> processor.execute(element, state);
    }
  }
}
