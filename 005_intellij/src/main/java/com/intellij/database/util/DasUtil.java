package com.intellij.database.util;

import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Walks over database objects. Its members come in with the files that call them.
 */
public final class DasUtil {
  /** The name of an object that has none. */
  public static final @NotNull String NO_NAME = "";

  /** Plain names keep the case they are written in and compare without it; quoted names are exact. */
  public static final @NotNull Casing CASING_MIXED = Casing.create(Case.MIXED, Case.EXACT);

  /** The casing to use where nothing tells it. */
  public static final @NotNull CasingProvider NO_CASING_PROVIDER = (kind, context) -> CASING_MIXED;

  private DasUtil() {
  }

  public static boolean isNoName(@Nullable String name) {
    return name == null || NO_NAME.equals(name);
  }

  public static @NotNull String getName(@Nullable DasObject object) {
    return object == null ? NO_NAME : object.getName();
  }

  /** A traverser over objects and their children; give it its roots. */
  /** The object and its parents up to the root, the object first; empty for null. */
  public static @NotNull JBIterable<DasObject> dasParents(@Nullable DasObject object) {
    return JBIterable.generate(object, DasObject::getDasParent);
  }

  public static @NotNull JBTreeTraverser<DasObject> dasTraverser() {
    return JBTreeTraverser.from(o -> o.getDasChildren(null));
  }

  /**
   * The nearest object of the class above the given one, or the object itself when not strict.
   */
  public static <T> @Nullable T getParentOfClass(@Nullable DasObject object, @NotNull Class<T> clazz, boolean strict) {
    for (DasObject o = object == null ? null : strict ? object.getDasParent() : object; o != null; o = o.getDasParent()) {
      if (clazz.isInstance(o)) return clazz.cast(o);
    }
    return null;
  }

  /** Whether {@code ancestor} is above {@code object}, or is the object itself when not strict. */
  public static boolean isAncestor(@Nullable DasObject ancestor, @Nullable DasObject object, boolean strict) {
    if (ancestor == null) return false;
    for (DasObject o = object == null ? null : strict ? object.getDasParent() : object; o != null; o = o.getDasParent()) {
      if (o == ancestor) return true;
    }
    return false;
  }

  /**
   * The nearest object of the kind above the given one, or the object itself when not strict.
   */
  public static @Nullable DasObject getParentOfKind(@Nullable DasObject object, @NotNull ObjectKind kind, boolean strict) {
    for (DasObject o = object == null ? null : strict ? object.getDasParent() : object; o != null; o = o.getDasParent()) {
      if (o.getKind() == kind) return o;
    }
    return null;
  }

  private static final MetaModel EMPTY_META_MODEL = MetaModel.EMPTY;

  private static final DasModel EMPTY_MODEL = new DasModel() {
    @Override
    public @NotNull MetaModel getMetaModel() {
      return EMPTY_META_MODEL;
    }

    @Override
    public boolean contains(@Nullable DasObject o) {
      return false;
    }

    @Override
    public @NotNull JBIterable<? extends DasObject> getModelRoots() {
      return JBIterable.empty();
    }

    @Override
    public @Nullable DasNamespace getCurrentRootNamespace() {
      return null;
    }

    @Override
    public @NotNull JBTreeTraverser<DasObject> traverser() {
      return dasTraverser();
    }

    @Override
    public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
      return CASING_MIXED;
    }
  };

  /** The model of a data source that has none yet: it holds no objects. */
  public static @NotNull DasModel emptyModel() {
    return EMPTY_MODEL;
  }

  /** The attributes of a column that takes part in nothing. */
  public static final @NotNull Set<DasColumn.Attribute> NO_ATTRS = Collections.unmodifiableSet(EnumSet.noneOf(DasColumn.Attribute.class));

  /** The columns of a table or view, in their order. */
  public static @NotNull JBIterable<DasColumn> getColumns(@Nullable DasObject table) {
    return table == null ? JBIterable.empty() : JBIterable.from(table.getDasChildren(ObjectKind.COLUMN)).filter(DasColumn.class);
  }

  /** The foreign keys of a table. */
  public static @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable DasObject table) {
    return table == null ? JBIterable.empty() : JBIterable.from(table.getDasChildren(ObjectKind.FOREIGN_KEY)).filter(DasForeignKey.class);
  }

  /** The primary key of a table, null when it has none. */
  public static @Nullable DasTableKey getPrimaryKey(@Nullable DasObject table) {
    return table == null ? null : JBIterable.from(table.getDasChildren(ObjectKind.KEY)).filter(DasTableKey.class).find(DasTableKey::isPrimary);
  }

  /** The keys of a table: its primary and unique keys. */
  public static @NotNull JBIterable<DasTableKey> getTableKeys(@Nullable DasObject table) {
    return table == null ? JBIterable.empty() : JBIterable.from(table.getDasChildren(ObjectKind.KEY)).filter(DasTableKey.class);
  }

  /** The indices of a table. */
  public static @NotNull JBIterable<DasIndex> getIndices(@Nullable DasObject table) {
    return table == null ? JBIterable.empty() : JBIterable.from(table.getDasChildren(ObjectKind.INDEX)).filter(DasIndex.class);
  }

  /** The parameters of a routine: its arguments without the returned value or result. */
  public static @NotNull JBIterable<? extends DasArgument> getParameters(@NotNull DasRoutine routine) {
    return JBIterable.from(routine.getArguments()).filter(a -> !a.getArgumentDirection().isReturnOrResult());
  }

  /** The kind of the object, null for none. */
  public static @Nullable ObjectKind getKind(@Nullable DasObject object) {
    return object == null ? null : object.getKind();
  }

  public static final @NotNull Function<DasObject, String> TO_NAME = DasUtil::getName;

  public static final @NotNull Function<DasObject, ObjectKind> TO_KIND = DasUtil::getKind;

  /** Whether an object is of the kind (of any kind for null, as getDasChildren(null) takes all). */
  public static @NotNull Condition<DasObject> byKind(@Nullable ObjectKind kind) {
    return o -> o != null && (kind == null || o.getKind() == kind);
  }

  /** The database (catalog) the object is in, or the object itself when it is one. */
  public static @Nullable DasObject getCatalogObject(@Nullable DasObject object) {
    return getParentOfKind(object, ObjectKind.DATABASE, false);
  }

  /** Whether the column's table generates its values. */
  public static boolean isAuto(@NotNull DasColumn column) {
    return isAutoGenerated(column);
  }

  /** Whether the column is in its table's primary key. */
  public static boolean isPrimary(@NotNull DasColumn column) {
    return hasAttribute(column, DasColumn.Attribute.PRIMARY_KEY);
  }

  /** Whether the column is in one of its table's foreign keys. */
  public static boolean isForeign(@NotNull DasColumn column) {
    return hasAttribute(column, DasColumn.Attribute.FOREIGN_KEY);
  }

  /** Whether the column's value is computed from an expression. */
  public static boolean isComputed(@NotNull DasColumn column) {
    return hasAttribute(column, DasColumn.Attribute.COMPUTED);
  }

  private static boolean hasAttribute(@NotNull DasColumn column, @NotNull DasColumn.Attribute attribute) {
    DasTable table = column.getTable();
    return table != null && table.getColumnAttrs(column).contains(attribute);
  }

  /** The object a synonym stands for, through synonyms of synonyms; null when it does not resolve or the chain loops. */
  public static @Nullable DasObject resolveFinalTarget(@NotNull DasSynonym synonym) {
    Set<DasObject> seen = new HashSet<>();
    DasObject target = synonym;
    while (target instanceof DasSynonym && seen.add(target)) {
      target = ((DasSynonym)target).resolveTarget();
    }
    return target instanceof DasSynonym ? null : target;
  }

  /** The object a synonym finally stands for, else the object itself. */
  public static @Nullable DasObject resolveFinalTargetOrSelf(@Nullable DasObject object) {
    if (!(object instanceof DasSynonym)) return object;
    DasObject target = resolveFinalTarget((DasSynonym)object);
    return target != null ? target : object;
  }

  /** Whether names under the casing differ by case: the casing of plain names keeps or folds their case. */
  public static boolean isCaseSensitive(@NotNull Casing casing) {
    return casing.plain != Case.MIXED;
  }

  /** A map by name that tells names apart by case, or not. */
  public static <V> @NotNull Map<String, V> newCaseAwareMap(boolean caseSensitive) {
    return caseSensitive ? new LinkedHashMap<>() : new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  }

  /** A set of names that tells them apart by case, or not. */
  public static @NotNull Set<String> newCaseAwareSet(boolean caseSensitive) {
    return caseSensitive ? new LinkedHashSet<>() : new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
  }

  /** Whether one of the references has exactly the name. */
  public static boolean containsName(@NotNull String name, @NotNull MultiRef<?> ref) {
    return ref.names().contains(name);
  }

  /** Whether an element is of the class. */
  public static <T> @NotNull Condition<T> byClass(@NotNull Class<?> clazz) {
    return clazz::isInstance;
  }

  /** References by name to the given objects themselves. */
  public static <T extends DasObject> @NotNull MultiRef<T> asRef(@NotNull Collection<? extends T> objects) {
    List<T> items = new ArrayList<>(objects);
    return asRef(items, DasObject::getName, n -> ContainerUtil.find(items, o -> n.equals(o.getName())));
  }

  /** Whether an object has exactly the name. */
  public static <T extends DasObject> @NotNull Condition<T> byName(@NotNull String name) {
    return o -> o != null && name.equals(o.getName());
  }

  /** Whether an object has the name, told apart by case as the object's casing does. */
  public static @NotNull Condition<DasObject> byName(@NotNull String name, @NotNull CasingProvider provider) {
    return o -> {
      if (o == null) return false;
      Case c = provider.getCasing(o.getKind(), o).choose(!o.isQuoted());
      return c == Case.MIXED ? name.equalsIgnoreCase(o.getName()) : name.equals(o.getName());
    };
  }

  /** Whether the object has the name, told apart by case as the object's casing does. */
  public static boolean nameEqual(@Nullable DasObject object, @NotNull String name, @NotNull CasingProvider provider) {
    return byName(name, provider).value(object);
  }

  /** The first child of the kind, of the class, with the name. */
  public static <T> @Nullable T findChild(@Nullable DasObject parent, @NotNull Class<T> clazz, @NotNull ObjectKind kind, @NotNull String name) {
    return parent == null ? null : JBIterable.from(parent.getDasChildren(kind)).filter(clazz).find(o -> name.equals(((DasObject)o).getName()));
  }

  /** References to nothing. */
  public static <T> @NotNull MultiRef<T> emptyMultiRef() {
    return asRef(Collections.<String>emptyList(), n -> n, n -> null);
  }

  /** Whether the column's table marks it as auto-generated (an identity or auto-increment column). */
  public static boolean isAutoGenerated(@NotNull DasColumn column) {
    DasTable table = column.getTable();
    return table != null && table.getColumnAttrs(column).contains(DasColumn.Attribute.AUTO_GENERATED);
  }

  /** The name of the database the object is in, or of the object itself when it is one; empty when none. */
  public static @NotNull String getCatalog(@Nullable DasObject object) {
    return getName(getParentOfKind(object, ObjectKind.DATABASE, false));
  }

  /** The name of the schema the object is in, or of the object itself when it is one; empty when none. */
  public static @NotNull String getSchema(@Nullable DasObject object) {
    return getName(getSchemaObject(object));
  }

  /** The schema the object is in, or the object itself when it is a schema. */
  public static @Nullable DasObject getSchemaObject(@Nullable DasObject object) {
    return getParentOfKind(object, ObjectKind.SCHEMA, false);
  }

  /**
   * References by name to the given items: each item is named through {@code namer} and resolved on demand through
   * {@code resolver}; removing a reference removes its item from the list.
   */
  public static <S, T> @NotNull MultiRef<T> asRef(@NotNull List<S> items,
                                                  @NotNull Function<? super S, String> namer,
                                                  @NotNull Function<? super String, ? extends T> resolver) {
    return new MultiRef<>() {
      @Override
      public @NotNull It<T> iterate() {
        return new It<>() {
          private int myNext;
          private String myCurrent;

          @Override
          public boolean hasNext() {
            return myNext < items.size();
          }

          @Override
          public @NotNull String next() {
            myCurrent = namer.fun(items.get(myNext++));
            return myCurrent;
          }

          @Override
          public @Nullable T resolve() {
            return resolver.fun(myCurrent);
          }

          @Override
          public void remove() {
            items.remove(--myNext);
          }
        };
      }

      @Override
      public int size() {
        return items.size();
      }
    };
  }
}
