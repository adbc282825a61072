/*
 * Builds the TreePattern trees that tell SQL resolution which database objects a file may see:
 * data source names, database and schema groups, reference paths, and names added into an existing
 * pattern. Data-source levels are named through getRealDsNames, which walks the SqlDataSource
 * parent chain. Scope patterns come from the SqlDataSource that contains the file, or else from
 * the dialect's default imports. processResolveScopePattern combines a file's resolve mapping with
 * a default pattern. createPattern and createAddPattern build chains innermost-first, so the last
 * kind they handle becomes the root.
 */
package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlImportUtil {
    /**
     * Kind used for the outermost level, whose nodes are named by data source names; it is the
     * same value as ObjectKind.ROOT.
     */
    public static final ObjectKind DATA_SOURCE = ObjectKind.ROOT;
    /**
     * Used in place of a missing name so that a group can still be built with a positive name
     * instead of null.
     */
    public static final ObjectName NON_MATCHING_NAME = ObjectName.quoted("SOME NON MATCHING NAME");
    public static final ObjectName[] NON_MATCHING_NAMES = ContainerUtil.ar(NON_MATCHING_NAME);

    private SqlImportUtil() {
    }

    @NotNull
    public static ObjectName getDataSourceName(@NotNull DasDataSource dataSource) {
        // The unique id is preferred; a null or empty id falls back to the display name, and
        // either way the result is quoted.
        String id = dataSource.getUniqueId();
        return ObjectName.quoted(StringUtil.isEmpty(id) ? dataSource.getName() : id);
    }

    /**
     * Returns the names of the data source and then each parent reached through SqlDataSource
     * delegates, nearest first. Example: A delegates to a SqlDataSource whose parent is B, and B's
     * delegate is not one, so the loop adds A, moves to B, adds B, then stops, giving [A, B]. A
     * null data source gives null.
     */
    public static ObjectName @Nullable [] getRealDsNames(@Nullable DbDataSource dataSource) {
        if (dataSource == null) return null;
        // Without a SqlDataSource delegate there is no parent to follow, so the array holds only
        // this data source's own name.
        if (!(dataSource.getDelegate() instanceof SqlDataSource)) {
            return ContainerUtil.ar(getDataSourceName(dataSource));
        }
        List<ObjectName> res = new SmartList<>();
        do {
            res.add(getDataSourceName(dataSource));
            // A parent can only be found through a SqlDataSource delegate; any other delegate ends
            // the chain.
            dataSource = dataSource.getDelegate() instanceof SqlDataSource ? ((SqlDataSource) dataSource.getDelegate()).getParentDataSource() : null;
        } while (dataSource != null);
        return ObjectName.toArray(res);
    }

    @NotNull
    public static TreePatternNode.Group createDataSources(ObjectName @Nullable [] names, TreePatternNode.Group @Nullable ... groups) {
        // Null names are replaced by NON_MATCHING_NAMES, so the root level is always named rather
        // than given null.
        return TreePatternUtils.create(names == null ? NON_MATCHING_NAMES : names, DATA_SOURCE, groups);
    }

    @NotNull
    static TreePattern createDefaultScopePattern(@Nullable DbDataSource ds, @NotNull SqlLanguageDialectEx language, @NotNull SqlFile sqlFile) {
        SqlDataSource sqlDs = getSqlDataSource(ds, sqlFile);
        if (sqlDs != null) {
            TreePattern pattern = createSqlDataSourceScopeIfAny(ds, sqlDs, language, sqlFile);
            return pattern != null ? pattern : language.getDefaultImports(ds);
        } else {
            return language.getDefaultImports(ds);
        }
    }

    @Contract("null, _ -> null")
    @Nullable
    private static SqlDataSource getSqlDataSource(@Nullable DbDataSource ds, @NotNull SqlFile sqlFile) {
        // A SqlDataSource counts only when it is the delegate and it contains the file's virtual
        // file; otherwise the result is null.
        SqlDataSource sqlDs = ds == null ? null : ObjectUtils.tryCast(ds.getDelegate(), SqlDataSource.class);
        return sqlDs != null && sqlDs.containsFile(sqlFile.getVirtualFile()) ? sqlDs : null;
    }

    @Nullable
    public static TreePattern createScopePatternIfAny(@Nullable DbDataSource ds, @NotNull SqlLanguageDialectEx language, @NotNull SqlFile sqlFile) {
        SqlDataSource sqlDs = getSqlDataSource(ds, sqlFile);
        return sqlDs != null ? createSqlDataSourceScopeIfAny(ds, sqlDs, language, sqlFile) : null;
    }

    @Nullable
    private static TreePattern createSqlDataSourceScopeIfAny(@NotNull DbDataSource dbDs, @NotNull SqlDataSource ds, @NotNull SqlLanguageDialectEx language, @NotNull SqlFile file) {
        VirtualFile vfile = file.getVirtualFile();
        // A file with no virtual file gets no scope, and the method returns null.
        ObjectPath scope = vfile == null ? null : ds.getScope(vfile, language.getDbms());
        if (scope != null) {
            ObjectName[] names = getRealDsNames(dbDs);
            // The scope is placed under the data source chain's names, and the dialect then adds
            // its implicit imports under those same names.
            TreePattern res = SqlDialectImplUtilCore.createObjectPattern(names, language.getDbms(), scope, (TreePatternNode.Group[])null);
            return language.applyImplicitImports(names, res);
        }
        return null;
    }

    @NotNull
    public static TreePattern processResolveScopePattern(@NotNull TreePattern resolvePattern, @Nullable TreePattern defaultPattern) {
        TreePatternUtils.GroupedGroupFactory factory = new TreePatternUtils.GroupedGroupFactory() {
            // Per-call state: myAccept marks that the walk is inside a subtree taken whole from
            // the default pattern, and myUnAccept holds the default group that opened it.
            private boolean myAccept = false;
            private TreePatternNode.Group myUnAccept = null;

            @Override
            protected void enterGroups(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode.Group> groups) {
                // Levels of kind NONE are ignored. While accepting is already on, nested groups do
                // not replace myUnAccept, so only the outermost default-only group controls the
                // mode.
                if (!myAccept && kind != ObjectKind.NONE) {
                    Iterator<TreePatternNode.Group> it = groups.iterator();
                    TreePatternNode.Group first = it.hasNext() ? it.next() : null;
                    if (first == null) {
                        // a group present only in the default pattern: accept everything below it
                        TreePatternNode.Group second = it.hasNext() ? it.next() : null;
                        if (second != null) {
                            myAccept = true;
                            myUnAccept = second;
                        }
                    }
                }
            }

            @Override
            protected void leaveGroups(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode.Group> groups) {
                if (myAccept &&kind != ObjectKind.NONE ) {
                    Iterator<TreePatternNode.Group> it = groups.iterator();
                    if (it.hasNext()) {
                        it.next();
                    }
                    TreePatternNode.Group second = it.hasNext() ? it.next() : null;
                    // Identity comparison makes sure only the same group that turned acceptance on
                    // can turn it off, not a nested group on the way out.
                    if (second == myUnAccept) {
                        myAccept = false;
                        myUnAccept = null;
                    }
                }
            }


            @Override
            protected boolean checkGroup(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode.Group> value) {
                Iterator<TreePatternNode.Group> it = value.iterator();
                // While accepting, everything is kept; otherwise the first entry, from
                // resolvePattern, must exist and be non-null.
                return myAccept || (it.hasNext() && it.next() != null);
            }

            @Override
            protected boolean checkNode(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode> value) {
                Iterator<TreePatternNode> it = value.iterator();
                return myAccept || (it.hasNext() && it.next() != null);
            }

            @Override
            public boolean mergeChildren() {
                return false;
            }

            @Override
            public boolean willDestroyEmpty(TreePatternNode.BaseNaming baseNaming, ObjectKind kind, Iterable<TreePatternNode> children) {
                return !containsNotNull(children);
            }
        };

        // resolvePattern must come first because the checks above read index 0 as the resolve
        // side. With a null default, every level has no second entry, so accepting mode never
        // starts.
        return factory.merge(defaultPattern == null ? Collections.singletonList(resolvePattern) : Arrays.asList(resolvePattern, defaultPattern));
    }

    /**
     * Keeps order and drops nulls. A null array gives null, an array with no non-null entries
     * (including an empty one) gives the shared NO_GROUPS, an array with no nulls is returned as
     * is, and [a, null, b] becomes a new [a, b].
     */
    private static TreePatternNode.Group @Nullable [] removeNulls(TreePatternNode.Group @Nullable [] groups) {
        if (groups == null) return null;
        int nonNulls = 0;
        for (TreePatternNode.Group group : groups) {
            if (group != null) nonNulls++;
        }
        if (nonNulls == 0) return TreePatternNode.NO_GROUPS;
        if (nonNulls == groups.length) return groups;
        TreePatternNode.Group[] newGroups = new TreePatternNode.Group[nonNulls];
        int i = 0;
        for (TreePatternNode.Group group : groups) {
            if (group != null) {
                newGroups[i++] = group;
            }
        }
        return newGroups;
    }

    @NotNull
    public static TreePattern createPattern(@NotNull List<?> names, @NotNull List<ObjectKind> kinds, TreePatternNode.Group @Nullable [] tail) {
        TreePatternNode.Group[] children = ObjectUtils.chooseNotNull(removeNulls(tail), TreePatternNode.NO_GROUPS);
        for (int i = 0; i < names.size(); ++i) {
            Object name = names.get(i);
            ObjectKind kind = kinds.get(i);
            TreePatternNode node;
            // A null name becomes a wildcard that matches any name at that level.
            if (name == null) {
                node = new TreePatternNode(TreePatternNode.NegativeNaming.WILDCARD, children);
            } else {
                TreePatternNode.PositiveNaming naming;
                if (name instanceof ObjectName) {
                    naming = new TreePatternNode.PositiveNaming((ObjectName) name);
                } else if (name instanceof ObjectName[]) {
                    naming = new TreePatternNode.PositiveNaming((ObjectName[]) name);
                } else if (name instanceof Iterable) {
                    // The Iterable's elements are treated as ObjectName and copied into an array.
                    naming = new TreePatternNode.PositiveNaming(ObjectName.toArray(JBIterable.from((Iterable<ObjectName>) name).toList()));
                } else {
                    // Any other name type is rejected with an AssertionError.
                    throw new AssertionError("Unexpected: " + name.getClass().getSimpleName());
                }
                node = new TreePatternNode(naming, children);
            }
            children = new TreePatternNode.Group[]{new TreePatternNode.Group(kind, new TreePatternNode[]{node})};
        }
        return new TreePattern(children);
    }

    @Nullable
    public static List<ObjectKind> getSingleRootPath(@NotNull ObjectKind kind, @NotNull Dbms dbms) {
        MetaModel metaModel = DbImplUtilCore.getMetaModel(dbms);
        JBIterable<List<ObjectKind>>  roots = metaModel.getPathsToRoot(kind);
        List<ObjectKind> root = roots.first();
        if (root!= null && !root.isEmpty() && roots.skip(1).isEmpty() ) {
            root = new ArrayList<>(root);
            assert !root.isEmpty();
            assert root.get(root.size() - 1) == ObjectKind.ROOT;
            root.set(root.size() - 1, DATA_SOURCE);
            return root;
        } else {
            Logger.getInstance(metaModel.getClass()).warn("To many roots from " + kind );
            return null;
        }
    }

    @Nullable
    public static TreePattern createRefPattern(@NotNull SqlReferenceExpression ref, @NotNull ObjectKind refKind, @NotNull Dbms dbms) {
        assert refKind != SqlDbElementType.ANY;
        List<ObjectKind> kinds = getSingleRootPath(refKind, dbms);
        if (kinds == null) return null;
        List<ObjectName> names = new SmartList<>();
        names.add(new ObjectName(ref.getName(), !ref.isPlainIdentifier()));
        SqlReferenceExpression qual = ObjectUtils.tryCast(ref.getQualifierExpression(), SqlReferenceExpression.class);
        // Qualifiers beyond the path length are ignored. A qualifier that is not a
        // SqlReferenceExpression ends the chain, and the remaining levels get null names.
        while (names.size() < kinds.size()) {
            names.add(qual == null ? null : new ObjectName(qual.getName(), !qual.isPlainIdentifier()));
            qual = qual == null ? null : ObjectUtils.tryCast(qual.getQualifierExpression(), SqlReferenceExpression.class);
        }
        return createPattern(names, kinds, null);
    }

    @Nullable
    public static RawConnectionConfig getConnectionConfig(@Nullable DbDataSource ds) {
        return ds == null ? null : ds.getConnectionConfig();
    }

    @Nullable
    public static TreePatternNode.Group createNodeIfNotNull(@Nullable ObjectName name, @NotNull ObjectKind kind, TreePatternNode.Group @Nullable ... groups) {
        // A null name gives a null group; createPattern drops such nulls from its tail through
        // removeNulls.
        return name == null ? null : TreePatternUtils.create(name, kind, groups);
    }

    @Nullable
    public static TreePattern getResolveScopePattern(@NotNull SqlFile file) {
        SqlResolveMappings mapping = SqlResolveMappings.getInstance(file.getProject());
        // The mapping is looked up by the top-level file from SqlImplUtil, not by the given file
        // itself.
        VirtualFile vFile = SqlImplUtil.getTopLevelFile(file);
        return  mapping.getMapping(vFile);
    }


    @NotNull
    public static TreePatternNode.Group createPositiveDatabase(@NotNull ObjectName name, TreePatternNode.Group @Nullable ... groups) {
        return TreePatternUtils.create(name, ObjectKind.DATABASE, groups);
    }

    @Nullable
    public static TreePatternNode.Group  createPositiveDatabase(boolean useNonMatching, @Nullable ObjectName name, TreePatternNode.Group @Nullable ... groups) {
        return   (name != null || useNonMatching) ?
                TreePatternUtils.create(ObjectUtils.chooseNotNull(name, NON_MATCHING_NAME), ObjectKind.DATABASE, groups): null;
    }


    @NotNull
    public static TreePattern createAddPattern(ObjectName @Nullable [] ds, ObjectKind @NotNull [] kinds) {
        TreePatternNode.Group[] children = TreePatternNode.NO_GROUPS;
        for (int i = kinds.length - 1; i >= 0; --i) {
            children = ContainerUtil.ar(kinds[i] == DATA_SOURCE && ds != null ? createDataSources(ds, children) : TreePatternUtils.create((ObjectName) null, kinds[i], children));
        }
        return new TreePattern(children);
    }

    @NotNull
    public static TreePattern addObjectsByPath(@NotNull TreePattern pattern,
                                               ObjectName @Nullable [] dsNames,
                                               @NotNull List<ObjectName> names,
                                               boolean atBegin,
                                               ObjectKind @NotNull ... path) {
        // path must be non-empty; its last kind is the level that receives the new names.
        ObjectKind targetKind = path[path.length - 1];
        //noinspection DataFlowIssue
        return TreePatternUtils.patternProcessor(pattern, createAddPattern(dsNames, path), (g, parent, parentKind) -> {
            // Nothing is processed below a negatively named parent.
            if (parent instanceof TreePatternNode.NegativeNaming) {
                return TreePatternUtils.SKIP_PROCESSING;
            }
            if (g.kind != targetKind) {
                return g;
            }
            List<ObjectName> notFound = new SmartList<>();
            // Only names that no existing child already matches are added, so repeated calls add
            // no duplicates. Example: names [a, b] where a already matches gives one new node
            // naming b.
            for (ObjectName name : names) {
                if (!g.matchedChildren(name, null, null)) {
                    notFound.add(name);
                }
            }
            if (notFound.isEmpty()) {
                return g;
            }
            TreePatternNode.PositiveNaming naming = new TreePatternNode.PositiveNaming(ObjectName.toArray(notFound));
            TreePatternUtils.GroupBuilder builder = TreePatternUtils.GroupBuilder.from(g);
            // All missing names go into a single childless node, placed first when atBegin is set
            // and last otherwise.
            builder.children.add(atBegin ? 0 : builder.children.size(), new TreePatternNode(naming, TreePatternNode.NO_GROUPS));
            return builder.build(g.kind);
        });
    }

    @Nullable
    public static TreePatternNode.Group getRootGroup(boolean schemaRoot, MultiMap<String, String> databases, boolean integrateStar) {
        return schemaRoot ?
                getSchemaGroup(databases) :
                getDbGroup(databases, integrateStar);
    }
    @Nullable
    public static TreePatternNode.Group getSchemaGroup(MultiMap<String, String> databases) {
        // For a schema root, only the "*" database entry counts; its schemas become the group.
        if (!databases.containsKey("*")) return null;
        return getSchemaGroups(databases.get("*"));
    }

    @Nullable
    public static TreePatternNode.Group getSchemaGroups(Collection<String>  schemas) {
        // A "*" schema overrides any named schemas and gives a wildcard schema group; an empty
        // collection gives null, and otherwise each schema is quoted into one group.
        if (schemas.contains("*")) return TreePatternUtils.create((ObjectName) null, ObjectKind.SCHEMA,  TreePatternNode.NO_GROUPS);
        if (schemas.isEmpty()) return  null;
        return TreePatternUtils.create(
                JBIterable.from(schemas).
                        transform(ObjectName::quoted).
                        toList(),
                ObjectKind.SCHEMA,
                TreePatternNode.NO_GROUPS
        );
    }

    @Nullable
    public static TreePatternNode.Group getDbGroup(MultiMap<String, String> databases, boolean integrateStar) {
        // A "*" database key gives a single wildcard database group unless integrateStar is set;
        // other entries are then ignored. With integrateStar, "*" is handled like any other entry
        // but with a null database name.
        if (databases.containsKey("*") && !integrateStar) return TreePatternUtils.create((ObjectName) null, ObjectKind.DATABASE, TreePatternNode.NO_GROUPS);
        if (databases.size() == 0) return null;
        List<TreePatternNode.Group> gr = new ArrayList<>();
        for (Map.Entry<String, Collection<String>> entry : databases.entrySet()) {
            TreePatternNode.Group sgr = getSchemaGroups(entry.getValue());
            gr.add(TreePatternUtils.create(
                    entry.getKey().equals("*") ? null : ObjectName.quoted(entry.getKey()),
                    ObjectKind.DATABASE,
                    optAr(sgr)
            ));
        }
        // Each database entry becomes a database group holding its schema group, if any. The
        // groups are then merged by union. Example: {"db1": ["s1"], "*": ["*"]} with integrateStar
        // gives db1 > s1 and any-database > any-schema, merged.
        return TreePatternUtils.UNION_PROCESSOR.mergeGroups(ObjectKind.DATABASE, gr);
    }

    public static TreePatternNode.Group[] optAr(TreePatternNode.Group x) {
        // Wraps an optional group as a zero- or one-element array for use as a children argument.
        return x == null ? TreePatternNode.NO_GROUPS : ContainerUtil.ar(x);
    }
}
