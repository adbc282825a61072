/*
 * Collects foreign-key relations between database tables from every registered relation provider.
 * Forward keys come from asking each provider for a table's keys, optionally narrowed to one
 * target table. Exported keys are the keys that point at a table. Providers that can report them
 * directly are asked for them. For the remaining providers, the code walks the object tree around
 * the table and asks those providers for keys from each table found to the given one.
 * DasForeignKeys answers from DasUtil's key lookup, and ExtraRelation is a base for provider-made
 * relations identified only by their two tables.
 */
package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModelRelationManager {

  /**
   * Every public lookup below walks this extension list in order, so the results of the providers
   * are concatenated in that order.
   */
  private static final ExtensionPointName<ModelRelationProvider> EP =
    ExtensionPointName.create("com.intellij.database.modelRelationProvider");

  public interface ModelRelationProvider {
    String getId();

    /**
     * @param table source table must not be null
     * @param target target table, optional
     */
    @NotNull
    JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project, @NotNull DasTable table, @Nullable DasTable target);

    /**
     * @return null signal us to fall back compute exported references manually
     */
    default @Nullable("Compute from FK's")
    JBIterable<DasForeignKey> getExportedKeys(@Nullable Project project, @NotNull DasTable table) {
      // Returning null, rather than an empty iterable, sends this provider into computeExported,
      // which scans the whole search root; an empty iterable would mean the table has no exported
      // keys.
      return null;
    }
  }

  public static final class DasForeignKeys implements ModelRelationProvider {

    public static final String ID = "DAS";

    public DasForeignKeys() {
    }

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project, @NotNull DasTable table, @Nullable DasTable target) {
      JBIterable<DasForeignKey> res = DasUtil.getForeignKeys(table);
      // A null target yields all of the table's keys; otherwise only keys whose referenced table
      // is exactly the target are kept.
      return target == null ? res : res.filter(fk -> isReferenceTo(fk, target));
    }

    private static boolean isReferenceTo(@NotNull DasForeignKey fk,
                                         @NotNull DasTable target) {
      // The name must match and the resolved referenced table must be the very same instance (==,
      // not equals); the string check runs first.
      return target.getName().equals(fk.getRefTableName()) &&
             fk.getRefTable() == target;
    }
  }

  public static @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project, @NotNull DasTable table, @NotNull DasTable target) {
    return JBIterable.from(EP.getExtensionList()).flatten(p -> p.getForeignKeys(project, table, target));
  }

  public static @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project, @Nullable DasTable table) {
    // A null table yields an empty result without calling providers, whose contract requires a
    // non-null table.
    return table == null ? JBIterable.empty() :
           JBIterable.from(EP.getExtensionList()).flatten(p -> p.getForeignKeys(project, table, null));
  }

  public static @NotNull JBIterable<DasForeignKey> getExportedKeys(@Nullable Project project, @Nullable DasTable table) {
    if (table == null) return JBIterable.empty();
    // Providers that return null are gathered here so that they all share one traversal in
    // computeExported instead of one each.
    List<ModelRelationProvider> toCompute = new ArrayList<>();
    JBIterable<DasForeignKey> result = JBIterable.empty();
    for (ModelRelationProvider p : EP.getExtensionList()) {
      JBIterable<DasForeignKey> exported = p.getExportedKeys(project, table);
      if (exported != null) {
        result = result.append(exported);
      }
      else {
        toCompute.add(p);
      }
    }
    // Directly reported keys come first, followed by the computed ones.
    return toCompute.isEmpty() ? result : result.append(computeExported(project, table, toCompute));
  }

  private static JBIterable<DasForeignKey> computeExported(@Nullable Project project,
                                                           @NotNull DasTable table,
                                                           @NotNull List<ModelRelationProvider> providers) {
    Dbms dbms = DbImplUtilCore.getDbms(table);
    DasObject sc = DasUtil.getSchemaObject(table);
    // The search starts at the schema's parent so tables in sibling schemas are scanned; if the
    // schema has no parent the schema itself is the root, and with no schema object only the table
    // is searched.
    DasObject searchRoot = sc == null ? table : ObjectUtils.notNull(sc.getDasParent(), sc);
    BasicMetaModel<?> metaModel = DbImplUtilCore.getMetaModel(dbms);
    // Gathers the kinds of every ancestor of each foreign-key meta object, excluding the
    // foreign-key kind itself; for a parent chain of table, schema, database the set holds those
    // three kinds, so the traversal only descends where keys can live.
    Set<ObjectKind> toExpand = metaModel.findMetaObjects(ObjectKind.FOREIGN_KEY)
      .flatten(o -> JBIterable.<BasicMetaObject<?>>generate(o.getParent(), BasicMetaObject::getParent))
      .map(o -> o.kind).toSet();
    JBIterable<ModelRelationProvider> iterProviders = JBIterable.from(providers);
    // Keeps only tables, passes each through a cancellation check, and asks every pending provider
    // for keys from that table to the given one.
    return DasUtil.dasTraverser()
      .withRoot(searchRoot)
      .expand(o -> toExpand.contains(o.getKind()))
      .filter(DasTable.class)
      .transform(DbSqlUtilCore.checkCancelled(25))
      .flatten(src -> iterProviders.flatten(p -> p.getForeignKeys(project, src, table)));
  }

  /**
   * Relations built by providers rather than read from the database: always of kind FOREIGN_KEY,
   * unnamed, quoted, and with no rules or deferrability; subclasses only add a provider id.
   */
  public abstract static class ExtraRelation implements DasForeignKey, DasExternal {
    private final DasTable myTable;
    private final DasTable myRefTable;

    public ExtraRelation(@NotNull DasTable table, @Nullable DasTable refTable) {
      myTable = table;
      myRefTable = refTable;
    }

    @Override
    public boolean isQuoted() {
      return true;
    }

    @Override
    public String getRefTableName() {
      // The referenced table may be null; the name, schema and catalog are then whatever DasUtil
      // returns for null.
      return DasUtil.getName(myRefTable);
    }

    @Override
    public String getRefTableSchema() {
      return DasUtil.getSchema(myRefTable);
    }

    @Override
    public String getRefTableCatalog() {
      return DasUtil.getCatalog(myRefTable);
    }

    @Override
    public @Nullable DasTable getRefTable() {
      return myRefTable;
    }

    @Override
    public RuleAction getDeleteRule() {
      return null;
    }

    @Override
    public RuleAction getUpdateRule() {
      return null;
    }

    @Override
    public Deferrability getDeferrability() {
      return null;
    }

    @Override
    public @Nullable DasTable getTable() {
      return myTable;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
    public @NotNull String getName() {
      return DasUtil.NO_NAME;
    }

    public abstract String getProviderId();

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o instanceof ExtraRelation) {
        ExtraRelation that = (ExtraRelation)o;
        // Equality looks only at the two tables, so relations from different providers or
        // subclasses between the same tables are equal; Objects.equals is needed because the
        // referenced table may be null.
        return myTable.equals(that.myTable) && Objects.equals(myRefTable, that.myRefTable);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return Objects.hash(myTable, myRefTable);
    }
  }
}
