/*
 * Implements a SQL PSI file that also builds a virtual object tree from the DDL it contains, so
 * that resolution can see the objects a script creates. Top-level DDL elements are collected from
 * stubs or from the AST. Each definition's qualified name, the active USE context and the data
 * source's initial path are split into kind/name parts, which are placed on mirror groups keyed by
 * cased path. The resulting State, the DDL list, the DECLARE statements and a resolve cache are
 * held in cached values; State and the resolve cache follow a combined counter of file and
 * data-source changes. Static helpers walk data-source models and name indexes under import and
 * dialect conditions to feed scope processors, and the mirror trees of several files can be merged
 * into one view.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.ModelNameIndex;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.symbols.DasSymbolObject;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlDialectImplUtilCore.ObjectTracer;
import com.intellij.sql.dialects.SqlDialectImplUtilCore.ObjectTracer.ObjectTraceIt;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileAttributes;
import com.intellij.sql.psi.SqlFileResolveMode;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.sql.symbols.virtual.DasVirtualSymbol;
import com.intellij.util.CachedValueBase;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileImpl extends PsiFileBase implements SqlFile {
  /**
   * Root of this file's mirror tree. Every chain built in addDefinitionToMap starts here, and
   * getModelRoots, processDeclarations and mergeRoots read its children from the current State. It
   * is never put into myMirrors, so seal never removes it.
   */
  private final NamespaceImpl myRootMirror =
    new NamespaceImpl(null, DasUtil.NO_NAME, DasUtil.NO_NAME, ObjectKind.ROOT, true);
  /**
   * Mirror groups keyed by a nested Trinity of kind, cased name and parent key. The map belongs to
   * the file rather than to a State, so when State is recomputed, a path seen before maps to the
   * same group object. seal removes the groups the new State no longer uses.
   */
  private final ConcurrentMap<Object, GroupImpl> myMirrors = new ConcurrentHashMap<>();

  /**
   * Top-level DDL elements in document order, rebuilt when this file changes; calcState replays
   * this list to build the mirror tree.
   */
  private final @NotNull CachedValue<List<SqlElement>> myDdl;
  /**
   * Mirror tree snapshot and casing; it depends on the combined tracker, so it is rebuilt when the
   * PSI, the file or, at sampling time, a data-source counter changes.
   */
  private final @NotNull CachedValue<State> myState;
  private final @NotNull CachedValue<List<SqlDeclareStatement>> myDeclares;
  private final @NotNull CachedValue<SqlResolveCacheImpl> myResolveCache;
  /**
   * Recomputed only when the PSI modification count or the virtual file changes; data-source
   * counters are sampled at that moment and folded into the value.
   */
  private final @NotNull CachedValue<Long> myModCountCache;
  private final @NotNull ModificationTracker myMaximalDependenciesTracker;

  public SqlFileImpl(FileViewProvider viewProvider, @NotNull SqlLanguageDialect dialect) {
    this(viewProvider, (Language)dialect);
  }

  public SqlFileImpl(FileViewProvider viewProvider) {
    this(viewProvider, SqlLanguage.INSTANCE);
  }

  private SqlFileImpl(FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider, language);

    Project project = getProject();
    CachedValuesManager cm = CachedValuesManager.getManager(project);

    // DDL and DECLARE lists depend on this file alone, while State and the resolve cache below
    // depend on the wider combined tracker.
    myDdl = cm.createCachedValue(() -> CachedValueProvider.Result.create(calcDdl(), this), false);
    myState = cm.createCachedValue(() -> CachedValueProvider.Result.create(calcState(), getMaximalDependencies()), false);
    myDeclares = cm.createCachedValue(() -> CachedValueProvider.Result.create(calcDeclares(), this), false);
    myResolveCache = cm.createCachedValue(() -> CachedValueProvider.Result.create(new SqlResolveCacheImpl(), getMaximalDependencies()), false);
    myModCountCache = cm.createCachedValue(
      () -> CachedValueProvider.Result.create(getAllDependenciesCounter(), PsiModificationTracker.MODIFICATION_COUNT, getViewProvider().getVirtualFile()),
      false);
    // Exposes the cached counter as a ModificationTracker, so other cached values can depend on
    // file, PSI and data-source changes through one object.
    myMaximalDependenciesTracker = () -> myModCountCache.getValue();
  }

  private long getAllDependenciesCounter() {
    // Adds the virtual file stamp, the PSI stamp and 1 for an invalid file, then each data
    // source's counter. For example, stamps 10 and 4 on a valid file with one data source at 7
    // give 21; the sum serves as one combined modification count.
    long res = getViewProvider().getVirtualFile().getModificationStamp() + getModificationStamp() + (isValid() ? 0 : 1);

    VirtualFile vFile = getTopLevelFile();
    // Data sources attached to this file; each contributes its own counter below.
    List<DbDataSource> dataSources = SqlImplUtil.getDataSources(this);
    for (DbDataSource dataSource : dataSources) {
      res += getDataSourceModificationCount(dataSource, vFile);
    }
    return res;
  }

  public @NotNull ModificationTracker getMaximalDependencies() {
    return myMaximalDependenciesTracker;
  }

  /**
   * Dependency list for values computed for e: inside a SQL file, the element plus that file's
   * combined tracker; elsewhere, the DbPsiFacade as a whole.
   */
  public static @NotNull List<Object> getMaximalDependencies(@NotNull PsiElement e) {
    PsiFile file = e.getContainingFile();
    return file instanceof SqlFileImpl ? Arrays.asList(e, ((SqlFileImpl)file).getMaximalDependencies()) :
           Collections.singletonList(DbPsiFacade.getInstance(e.getProject()));
  }

  /**
   * A SqlDataSource that contains the file contributes its model's modification count; any other
   * data source contributes its general modification tracker.
   */
  private static long getDataSourceModificationCount(DbDataSource dbDs, VirtualFile file) {
    SqlDataSource ds = ObjectUtils.tryCast(dbDs.getDelegate(), SqlDataSource.class);
    if (ds != null && ds.containsFile(file)) {
      return ds.getModelModificationCount();
    }
    else {
      return dbDs.getModificationTracker().getModificationCount();
    }
  }

  @Override
  public @NotNull MetaModel getMetaModel() {
    // The metamodel follows the DBMS of the file's dialect, which getSqlLanguage may take from the
    // project mappings.
    return DbImplUtilCore.getMetaModel(getSqlLanguage().getDbms());
  }

  @Override
  public void clearCaches() {
    ((CachedValueBase<?>)myState).clear();
    ((CachedValueBase<?>)myDeclares).clear();
    ((CachedValueBase<?>)myDdl).clear();
    ((CachedValueBase<?>)myResolveCache).clear();
    super.clearCaches();
  }

  @SuppressWarnings("UnstableApiUsage")
  @Override
  public @NotNull List<SqlElement> getDdl() {
    return myDdl.getValue();
  }

  @Override
  public @Nullable <T> T getAttributeAt(@NotNull Key<T> attr, int offset) {
    // Only the statement delimiter attribute is answered, by asking the dialect at the offset;
    // every other key yields null.
    if (attr == SqlFileAttributes.DELIMITER) {
      //noinspection unchecked
      return (T)getSqlLanguage().getDelimiterAt(this, offset);
    }
    return null;
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getModelRoots() {
    // Top-level mirrors of this file, read from the current State through the root mirror; the raw
    // type bridges the GroupImpl children to DasObject.
    JBIterable iterable = myRootMirror.children();
    return iterable;
  }

  @Override
  public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return getCasingProvider().getCasing(kind, context);
  }

  public @NotNull CasingProvider getCasingProvider() {
    // The casing provider lives in State, so it is recomputed together with the mirror tree.
    CasingProvider casingProvider = myState.getValue().casingProvider;
    return casingProvider;
  }

  @Override
  public @NotNull JBTreeTraverser<DasObject> traverser() {
    JBTreeTraverser traverser = DasUtil.dasTraverser().withRoots(getModelRoots());
    return traverser;
  }

  @Override
  public boolean contains(@Nullable DasObject o) {
    // Only SQL elements whose containing file is this exact instance count; mirrors and objects of
    // other files are excluded.
    return o instanceof SqlElement && ((SqlElement)o).getContainingFile() == this;
  }

  @Override
  public @Nullable DasNamespace getCurrentRootNamespace() {
    return null;
  }

  public @Nullable DasObject findDbParent(SqlDefinition o) {
    // Mirror registered as the parent of o in the current State, or null when o got no parts and
    // so was never mapped.
    return myState.getValue().children.get(o);
  }

  /**
   * With a stub, only its direct child stubs are turned into PSI. Without one, the AST is
   * traversed, descending only into elements the dialect says can contain DDL, and stub-based
   * composite elements other than local definitions are kept.
   */
  private List<SqlElement> calcDdl() {
    StubElement<?> stub = getStub();
    if (stub != null) {
      return JBIterable.from(stub.getChildrenStubs()).transform(SqlImplUtil.STUB_TO_PSI).filter(SqlCompositeElement.class).addAllTo(
        new ArrayList<>());
    }
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    //noinspection unchecked
    //noinspection rawtypes
    return (List<SqlElement>)(List)SqlImplUtil.sqlTraverser(this)
      .expand(e -> dialect.canContainDdl(e))
      .traverse()
      .filter(e -> e instanceof StubBasedPsiElement && !(e instanceof SqlLocalDefinition))
      .filter(SqlCompositeElement.class)
      .addAllTo(new ArrayList<>());
  }

  /**
   * Replays the DDL list in order, placing each definition, each ALTER rename/add/modify target
   * and each RENAME TO clause under the path given by its qualified name and the context active at
   * that point.
   */
  private @NotNull State calcState() {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    final CasingProvider delegateCasing = SqlImplUtil.getCasingProvider(dialect, SqlImplUtil.getDataSources(this));
    CasingProvider casingProvider = new CasingProvider() {
      @Override
      public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
        // Objects of a real data source use that model's casing; file-local objects fall back to
        // the dialect and data-source casing.
        if (context instanceof DbElement) {
          return ((DbElement)context).getDataSource().getModel().getCasing(kind, context);
        }
        return delegateCasing.getCasing(kind, context);
      }
    };

    // Only in SCRIPT mode do USE statements move the context for later statements; in other modes
    // currentContext stays the initial context.
    SqlFileResolveMode resolveMode = DbSqlUtilCore.getFileResolveMode(this);
    State state = new State(casingProvider);
    SqlReferenceExpression recentUseRef = null;
    // Initial context is the path implied by the data source's own search path, or null when no
    // SQL data source contains this file.
    SqlDialectImplUtilCore.ObjectTracer<?> initialContext = getInitialContext();
    SqlDialectImplUtilCore.ObjectTracer<?> currentContext = initialContext;
    for (SqlElement ddl : getDdl()) {
      if (resolveMode == SqlFileResolveMode.SCRIPT && ddl instanceof SqlUseDatabaseStatement) {
        SqlReferenceExpression useRef = ContainerUtil.getFirstItem(((SqlUseDatabaseStatement)ddl).getUseReferences());
        // The context is traced again only when the USE statement's first reference differs from
        // the previous one.
        if (useRef != recentUseRef) {
          recentUseRef = useRef;
          currentContext = trace(recentUseRef, null, dialect);
        }
        // The context path is registered with no definition, so a used database or schema exists
        // as a mirror even if nothing is created in it.
        addDefinitionToMap(null, state, currentContext);
      }
      if (ddl instanceof SqlDefinition) {
        // The dialect decides per definition whether USE applies; if it does not, the definition
        // is placed relative to the initial context.
        addDefinitionToMap((SqlDefinition)ddl, state, dialect.respectsCurrentTracerContext((SqlDefinition)ddl) ?
                                                      currentContext : initialContext);
      }
      else if (ddl instanceof SqlAlterStatement) {
        for (SqlAlterInstruction instruction : ((SqlAlterStatement)ddl).getAlterInstructions()) {
          IElementType instructionType = instruction.getInstructionType();
          // Only rename, ADD and MODIFY instructions introduce named objects here; column
          // definitions are skipped and get no mirror.
          if (instructionType == SqlCompositeElementTypes.SQL_RENAME_TO_CLAUSE ||
              instructionType == SqlCommonKeywords.SQL_ADD ||
              instructionType == SqlCommonKeywords.SQL_MODIFY) {
            for (SqlDefinition def : ((SqlAlterInstructionImpl)instruction).getDefinitions()) {
              if (def.getKind() == ObjectKind.COLUMN) continue;
              addDefinitionToMap(def, state, currentContext);
            }
          }
        }

        // RENAME TO clauses among the ALTER statement's stub children register the new name as a
        // definition too.
        List<SqlRenameToClause> renames = PsiTreeUtil.getStubChildrenOfTypeAsList(ddl, SqlRenameToClause.class);
        for (SqlRenameToClause rename : renames) {
          addDefinitionToMap(rename, state, currentContext);
        }
      }
      else {
        // For other DDL elements, only their RENAME TO children are registered, so a renamed
        // object appears under its new name.
        for (SqlRenameToClause renamed : SqlImplUtil.childrenIt(ddl).filter(SqlRenameToClause.class)) {
          addDefinitionToMap(renamed, state, currentContext);
        }
      }
    }
    // Runs after all definitions are added, so groups that only deleted statements referenced are
    // dropped from the shared map.
    state.seal(myMirrors);
    return state;
  }

  private @Nullable ObjectTracer<?> getInitialContext() {
    ObjectPath path = getInitialPath();
    return path == null ? null : new PathTracer(path);
  }

  /**
   * Returns null unless a data source whose delegate is a SqlDataSource contains the top-level
   * file; otherwise reduces the import state at the start of the file to one object path.
   */
  public @Nullable ObjectPath getInitialPath() {
    VirtualFile vFile = getTopLevelFile();
    List<DbDataSource> dss = SqlImplUtil.getDataSources(this);
    if (ContainerUtil.find(dss, ds -> ds.getDelegate() instanceof SqlDataSource && ((SqlDataSource)ds.getDelegate()).containsFile(vFile)) == null) {
      return null;
    }
    // A null place asks for the import state that holds before any statement.
    TreePattern initial = SqlDialectImplUtilCore.getImportCheckerAt(this, null).state;
    return extractInitialContext(initial);
  }

  private VirtualFile getTopLevelFile() {
    // Injected or copied files are mapped to the top-level SQL file's original virtual file, which
    // is the file that data sources list.
    return SqlImplUtil.getTopLevelSqlFile(getOriginalFile()).getViewProvider().getVirtualFile();
  }

  /**
   * Keeps the part of the initial pattern that the dialect does not add by itself, and turns that
   * part into a path. For example, a remaining chain ROOT > db > s yields s as a SCHEMA whose
   * parent is db as a DATABASE.
   */
  public @Nullable ObjectPath extractInitialContext(@NotNull TreePattern initial) {
    TreePatternNode dsNode = singlePositiveNode(initial.root.getGroup(ObjectKind.ROOT));
    // Without exactly one positive data-source node there is no single context.
    if (dsNode == null) return null;
    // The example copies the data-source node's shape with dummy names, so applyImplicitImports
    // adds only what the dialect implies for that data source.
    TreePattern example = new TreePattern(TreePatternUtils.create(dsNode.naming.names, ObjectKind.ROOT, createExamplePattern(dsNode.groups)));
    TreePattern applied = getSqlLanguage().applyImplicitImports(dsNode.naming.names, example);
    // Subtracting the implicit imports leaves the explicitly configured part of the pattern.
    TreePattern implicit = TreePatternUtils.minus(initial, applied);
    return extractInitialContext(null, singlePositiveNode(implicit.root.getGroup(ObjectKind.ROOT)));
  }

  /**
   * Maps every group of a node to its example form, keeping an empty array for none.
   */
  private TreePatternNode.Group[] createExamplePattern(TreePatternNode.Group[] groups) {
    return ContainerUtil.map(groups, g -> createExamplePattern(g), TreePatternNode.NO_GROUPS);
  }

  /**
   * A DUMMY positive node stands for any name, and each node that has sub-groups is copied with
   * its naming and recursed into. Nodes without sub-groups are dropped, so a group of leaves
   * becomes one dummy node.
   */
  private TreePatternNode.Group createExamplePattern(TreePatternNode.Group group) {
    TreePatternNode[] nodes = group.children;
    TreePatternUtils.GroupBuilder res = new TreePatternUtils.GroupBuilder();
    res.add(new TreePatternNode(TreePatternNode.PositiveNaming.DUMMY, TreePatternNode.NO_GROUPS));
    if (nodes != null) {
      for (TreePatternNode node : nodes) {
        TreePatternNode.Group[] subGroups = node.groups;
        if (subGroups.length != 0) {
          res.add(new TreePatternNode(node.naming, createExamplePattern(subGroups)));
        }
      }
    }
    return res.build(group.kind);
  }

  /**
   * Accepts a group of one or two children in which exactly one is neither fake nor negative, and
   * that one carries exactly one name. [P], [N,P] and [P,N] return P; [P,P], [N], [N,N] or three
   * children return null.
   */
  private static @Nullable TreePatternNode singlePositiveNode(@Nullable TreePatternNode.Group g) {
    if (g == null || g.children == null || g.children.length > 2) return null;
    TreePatternNode n = g.children[0];
    if (isFakeOrNegative(n)) {
      if (g.children.length < 2) return null;
      n = g.children[1];
      if (isFakeOrNegative(n)) return null;
    }
    else if (g.children.length > 1 && !isFakeOrNegative(g.children[1])) {
      return null;
    }
    // A positive node that lists several names is ambiguous and yields null.
    return n.naming.names.length == 1 ? n : null;
  }

  private static boolean isFakeOrNegative(TreePatternNode n) {
    return isFake(n) || n.naming instanceof TreePatternNode.NegativeNaming;
  }

  /**
   * Fake nodes are those whose naming accepts the import util's non-matching sentinel name.
   */
  private static boolean isFake(@NotNull TreePatternNode n) {
    return n.naming.matches(SqlImportUtil.NON_MATCHING_NAME, null);
  }

  /**
   * Descends while a node has exactly one group whose single positive child exists, making each
   * child the new innermost path element with p as its parent. It stops at the first branch or gap
   * and returns the deepest path built, or p unchanged.
   */
  private static @Nullable ObjectPath extractInitialContext(@Nullable ObjectPath p, @Nullable TreePatternNode n) {
    if (n != null && n.groups.length == 1) {
      TreePatternNode.Group g = n.groups[0];
      TreePatternNode c = singlePositiveNode(g);
      if (c == null) return p;
      ObjectName name = c.naming.names[0];
      return extractInitialContext(ObjectPath.create(name.name, g.kind, name.quoted, null, p), c);
    }
    return p;
  }

  /**
   * Adds one definition, or with o null only the context path, to newState; nothing happens when
   * both are null or when no parts can be found.
   */
  private void addDefinitionToMap(@Nullable SqlDefinition o,
                                  @NotNull State newState,
                                  @Nullable SqlDialectImplUtilCore.ObjectTracer<?> context) {
    if (o == null && context == null) return;
    SqlLanguageDialectEx dialect = getSqlLanguage();
    List<Trinity<ObjectKind, Boolean, String>> parts = getParts(o, context, dialect);
    if (parts == null) {
      return;
    }
    addDefinitionToMap(o, parts, newState, dialect);
  }

  /**
   * Parts are ordered innermost first: the named parts from splitRef, then the dialect's implicit
   * parents along the best metamodel path above the outermost kind found, up to ROOT. Returns null
   * for kind NONE, or when there is no path and nothing was split.
   */
  private static List<Trinity<ObjectKind, Boolean, String>> getParts(@Nullable SqlDefinition o,
                                                                     @Nullable ObjectTracer<?> context,
                                                                     @NotNull SqlLanguageDialectEx dialect) {
    List<Trinity<ObjectKind, Boolean, String>> parts = new ArrayList<>(4);
    final ObjectKind curKind = splitRef(dialect, o, context, parts);

    if (curKind == ObjectKind.NONE) return null;

    List<ObjectKind> path = chooseBestPath(o, curKind, dialect);
    if (path.isEmpty()) {
      return parts.isEmpty() ? null : parts;
    }

    addSkippedParts(parts, path, ObjectKind.ROOT, o, dialect);

    return parts;
  }

  /**
   * Walks the parts from outermost to innermost, building a nested key per level. Namespace kinds
   * and kinds the dialect wraps get a mirror group, reused from myMirrors when present, and each
   * mirror is recorded as a child of the previous mirror. Levels with no mirror keep the current
   * parent.
   */
  private void addDefinitionToMap(@Nullable SqlDefinition o,
                                  @NotNull List<Trinity<ObjectKind, Boolean, String>> parts,
                                  @NotNull State newState,
                                  @NotNull SqlLanguageDialectEx dialect) {
    MetaModel metaModel = DbImplUtilCore.getMetaModel(dialect.getDbms());
    GroupImpl parent = myRootMirror;
    Trinity<ObjectKind, String, ?> parentKey = null;
    for (int i = parts.size() - 1; i >= 0; i--) {
      Trinity<ObjectKind, Boolean, String> part = parts.get(i);
      parentKey = createKey(part, newState.casingProvider, parentKey);
      String name = parentKey.second;
      ObjectKind kind = part.first;
      Boolean quoted = part.second;
      String uncased = part.third;
      boolean isNamespace = metaModel.getNamespaces().contains(kind);
      GroupImpl mirror = myMirrors.get(parentKey);
      // The definition is passed to shouldWrap only at the innermost level; outer levels are
      // judged by kind alone.
      boolean wrap = isNamespace || dialect.shouldWrap(i == 0 ? o : null, kind);
      if (mirror == null && wrap) {
        mirror = isNamespace ? new NamespaceImpl(parent, name, uncased, kind, quoted) :
                 new FileGroupImpl(parent, name, uncased, kind, quoted);
        // cacheOrGet returns the group already stored under this key if another computation got
        // there first, so each key has one group.
        mirror = ConcurrencyUtil.cacheOrGet(myMirrors, parentKey, mirror);
      }
      // Without a definition, every level needs a mirror; a level that is neither a namespace nor
      // wrapped fails with an AssertionError.
      if (mirror == null && o == null) {
        throw new AssertionError("Unable to add " + parentKey);
      }
      // For unmirrored levels o is put again with the current parent, and later levels overwrite
      // it; only the innermost write remains, making o a child of the deepest mirror above it.
      newState.children.put(mirror != null ? mirror : o, parent);
      // When the innermost level has its own mirror, that mirror stands in for o, and o is
      // recorded as its delegate for navigation and original name.
      if (i == 0 && o != null && mirror != null) {
        newState.delegates.put(o, mirror);
      }
      parent = mirror != null ? mirror : parent;
    }
  }

  /**
   * The key embeds the parent key, so the same cased name under two different schemas gives two
   * keys and two mirrors.
   */
  private static @NotNull Trinity<ObjectKind, String, ?> createKey(@NotNull Trinity<ObjectKind, Boolean, String> part,
                                                                   @NotNull CasingProvider casingProvider,
                                                                   @Nullable Trinity<ObjectKind, String, ?> parent) {
    return Trinity.create(part.first, getCasedName(part, casingProvider), parent);
  }

  private static String getCasedName(Trinity<ObjectKind, Boolean, String> part,
                                     @NotNull CasingProvider casingProvider) {
    ObjectKind kind = part.first;
    Boolean quoted = part.second;
    String uncased = part.third;
    // choose picks the rule for unquoted or quoted names. If unquoted names are upper-cased, for
    // example, Foo and FOO share one key, while a quoted Foo keeps its case.
    Case aCase = casingProvider.getCasing(kind, null).choose(!quoted);
    return aCase.apply(uncased);
  }

  /**
   * Splits a USE reference alone into parts, innermost first, with no definition.
   */
  static void splitRef(@NotNull SqlLanguageDialectEx dialect,
                       @Nullable SqlReferenceExpression useRef,
                       @NotNull List<Trinity<ObjectKind, Boolean, String>> parts) {
    splitRef(dialect, null, trace(useRef, null, dialect), parts);
  }

  /**
   * Appends the tracer's levels until NONE or ROOT, skipping kinds already present before this
   * call, so a name's own qualifiers take precedence over a context of the same kind. Returns the
   * last kind appended; if none was appended, it returns the previous last part's kind, or the
   * tracer's kind when the list was empty.
   */
  private static @NotNull ObjectKind fillParts(@NotNull ObjectTracer<?> tracer,
                                               @NotNull List<Trinity<ObjectKind, Boolean, String>> parts) {
    int before = parts.size();
    ObjectKind curKind = before == 0 ? tracer.getKind() : parts.get(before - 1).first;
    ObjectTraceIt<?> it = tracer.trace();
    while (it.hasNext()) {
      it.next();
      ObjectKind kind = it.getKind();
      if (kind == ObjectKind.NONE || kind == ObjectKind.ROOT) break;
      if (isDuplicate(parts, before, kind)) continue;
      curKind = kind;
      parts.add(Trinity.create(kind, it.isQuoted(), it.getName()));
    }
    return curKind;
  }

  /**
   * Only the first `before` entries are checked, so levels appended by the current tracer never
   * count as duplicates of one another.
   */
  private static boolean isDuplicate(@NotNull List<Trinity<ObjectKind, Boolean, String>> parts, int before, ObjectKind kind) {
    boolean duplicate = false;
    for (int i = 0; i < before; i++) {
      if (parts.get(i).first == kind) {
        duplicate = true;
        break;
      }
    }
    return duplicate;
  }

  /**
   * Fills parts for o's name, then for the use context. If the context's kind is not a direct
   * parent kind of the name's outermost kind, implicit parts are inserted between them along the
   * best path. When that path lacks the context kind, the context is walked up until its kind is
   * on the path, or ignored if it never is. Returns the outermost kind added.
   */
  static @NotNull ObjectKind splitRef(@NotNull SqlLanguageDialectEx dialect,
                                      @Nullable SqlDefinition o,
                                      @Nullable ObjectTracer<?> useTracer,
                                      @NotNull List<Trinity<ObjectKind, Boolean, String>> parts) {
    if (o == null && useTracer == null) return ObjectKind.NONE;

    SqlNameElement nameElement = o != null ? o.getNameElement() : null;
    if (o != null) {
      ObjectKind kind;
      if (nameElement != null) {
        ObjectTracer<?> tracer = trace(nameElement, o, dialect);
        kind = fillParts(tracer, parts);
      }
      else {
        kind = o.getKind();
        // A definition without a name element contributes one quoted part with an empty name and
        // its own kind.
        parts.add(Trinity.create(kind, true, ""));
      }
      // With no usable context, the name's outermost kind is final.
      if (useTracer == null || useTracer.getKind() == ObjectKind.NONE) return kind;

      SmartList<ObjectKind> parentTypes = new SmartList<>();
      // Direct parent kinds of the unaliased kind, as the metamodel defines them.
      DbImplUtilCore.getMetaModel(dialect.getDbms()).getParentKinds(dialect.unaliased(kind)).addAllTo(parentTypes);
      if (!parentTypes.contains(useTracer.getKind())) {
        List<ObjectKind> path = chooseBestPath(o, kind, dialect);
        if (!path.contains(useTracer.getKind())) {
          // walk up the use context until it fits the definition's path
          ObjectTracer<?> trimmedUse = useTracer;
          // Each step climbs one context level until its kind lies on the path or no parent is
          // left.
          while (trimmedUse != null && !path.contains(trimmedUse.getKind())) {
            trimmedUse = trimmedUse.getParent(1);
          }
          return trimmedUse == null ? kind : fillParts(trimmedUse, parts);
        }

        // Inserts implicit parents from the path up to, but not including, the context kind. For
        // example, with a path SCHEMA, DATABASE for a table and a DATABASE context, an implicit
        // SCHEMA part goes in between.
        addSkippedParts(parts, path, useTracer.getKind(), o, dialect);
      }
    }
    return fillParts(useTracer, parts);
  }

  /**
   * Paths to ROOT are sorted by how many external namespaces they cross, cheapest first. When the
   * definition states an expected parent kind, or is a BODY with a known parent kind, the cheapest
   * path containing that kind is used instead. With no path at all, an empty list is returned.
   */
  private static List<ObjectKind> chooseBestPath(@Nullable SqlDefinition o, @NotNull ObjectKind kind, @NotNull SqlLanguageDialect dialect) {
    JBIterable<List<ObjectKind>> allPaths =
      DbImplUtilCore.getMetaModel(dialect.getDbms()).getPathsToRoot(dialect.unaliased(kind)).sort(
        Comparator.comparing(SqlFileImpl::getPathNamespacesCost));
    List<ObjectKind> list = allPaths.first();
    if (list == null) return Collections.emptyList();
    ObjectKind expectedParent;
    if (kind == ObjectKind.BODY) {
      expectedParent = SqlImplUtil.getBodyParentKind(o);
    }
    else {
      SqlStubbedDefinitionImpl<?> def = ObjectUtils.tryCast(o, SqlStubbedDefinitionImpl.class);
      SqlReferenceElementType expectedParentType = def == null ? null : def.getExpectedParentType();
      expectedParent = expectedParentType == null ? null : expectedParentType.getTargetKind();
      if (expectedParent == null) expectedParent = SqlDbElementType.ANY;
    }
    // If no path contains the expected parent, the cheapest path stays.
    if (expectedParent != SqlDbElementType.ANY) {
      for (List<ObjectKind> path : allPaths) {
        if (path.contains(expectedParent)) {
          list = path;
          break;
        }
      }
    }
    // The path's first element is dropped before returning.
    return list.subList(1, list.size());
  }

  /**
   * Cost is the number of external namespace kinds on a path; a path with one costs 1 and sorts
   * after a path with none.
   */
  private static long getPathNamespacesCost(@NotNull List<ObjectKind> path) {
    return path.stream().filter(DbImplUtilCore::isExternalNamespace).count();
  }

  /**
   * Appends the dialect's implicit parent part for each path kind before upToKind; when upToKind
   * is not on the path, every kind is appended.
   */
  private static void addSkippedParts(List<Trinity<ObjectKind, Boolean, String>> parts,
                                      Iterable<ObjectKind> path,
                                      ObjectKind upToKind,
                                      SqlDefinition o,
                                      SqlLanguageDialectEx dialect) {
    for (ObjectKind kind : path) {
      if (kind == upToKind) break;
      parts.add(dialect.getImplicitParentInfo(o, kind));
    }
  }

  /**
   * Only direct SQL children that are DECLARE statements are collected.
   */
  private @NotNull List<SqlDeclareStatement> calcDeclares() {
    List list = SqlImplUtil.sqlChildren(this).filter(SqlDeclareStatement.class).toList();
    return list;
  }

  @Override
  public @NotNull FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  @Override
  public String toString() {
    return "SqlFile:" + getName();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFile(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  @Override
  public @NotNull SqlLanguageDialectEx getSqlLanguage() {
    // A file parsed with a specific dialect returns that dialect. A generic SQL file asks the
    // project's dialect mappings about its original file, passing no virtual file for a
    // non-physical view, or uses the default dialect when no mappings service exists.
    Language language = getLanguage();
    if (language instanceof SqlLanguageDialectEx) {
      return (SqlLanguageDialectEx)language;
    }

    SqlDialectMappings dialectMappings = SqlDialectMappings.getInstance(getProject());
    final FileViewProvider viewProvider = getOriginalFile().getViewProvider();

    SqlLanguageDialect dialect =
      dialectMappings != null ?
      dialectMappings.getMapping(viewProvider.isPhysical() ? viewProvider.getVirtualFile() : null) :
      SqlDialectMappings.getDefaultSqlDialect();
    return (SqlLanguageDialectEx)dialect;
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    PsiFile file = getOriginalFile();

    // Copies delegate to their original file; a non-SQL original ends the lookup with true.
    if (file != this) {
      return !(file instanceof SqlFile) || ((SqlFile)file).processDeclarations(processor, state, lastParent, place);
    }

    SqlImportState importState = SqlDialectImplUtilCore.getImportCheckerAt(this, place);
    // Imports in effect at place decide which namespaces may be expanded.
    Condition<DasObject> importedCondition = importedCondition(importState, null, processor.shouldIncludeAllNamespaces());
    // Top-level namespace mirrors are expanded through processDeclarationsImpl; other top-level
    // mirrors and definitions are fed to the processor as they are. The first rejection stops the
    // walk with false.
    for (DasObject o : myState.getValue().children(myRootMirror)) {
      if (o instanceof DasNamespace) {
        if (!processDeclarationsImpl(processor, state, (DasSymbol)o, importedCondition, true, place)) {
          return false;
        }
      }
      else if (!processor.execute((DasSymbol)o, state)) {
        return false;
      }
    }

    // DECLARE statements are offered only when the file has no stub and place belongs to this very
    // file.
    if (getStub() == null && this == place.getContainingFile().getOriginalFile()) {
      for (SqlDeclareStatement o : myDeclares.getValue()) {
        if (!o.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Feeds each object's symbol, taken from the mapper or by cast, to the processor, and returns
   * false at the first rejection. When a major child is expected and the dialect skips this
   * object's kind in qualification, its major-kind children are offered right after it, so they
   * can match without that qualifier.
   */
  static boolean processCandidateObjects(@NotNull SqlScopeProcessor processor,
                                                @NotNull ResolveState state,
                                                @NotNull JBIterable<? extends DasObject> objects,
                                                @Nullable Function<? super DasObject, ? extends DasSymbol> mapper) {
    SqlLanguageDialect dialect = processor.getDialect();

    boolean majorChildExpected = SqlImplUtil.isMajorChildExpected(processor);
    for (DasObject object : objects) {
      ProgressManager.checkCanceled();
      DasSymbol symbol = mapper != null ? mapper.fun(object) : ObjectUtils.tryCast(object, DasSymbol.class);
      if (symbol == null) continue;
      if (!processor.execute(symbol, state)) {
        return false;
      }
      if (majorChildExpected && dialect.shouldSkipFromQualification(object.getKind())) {
        for (ObjectKind majorKind : dialect.getMajorChildKinds()) {
          for (DasObject major : object.getDasChildren(majorKind)) {
            DasSymbol majorSymbol = mapper != null ? mapper.fun(major) : ObjectUtils.tryCast(major, DasSymbol.class);
            if (majorSymbol != null && !processor.execute(majorSymbol, state)) {
              return false;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Combines the conditions as ((import OR dialect condition) AND introspection scope AND dialect
   * filter). The scope term applies only when element is a DbDataSource, and the filter also
   * limits what the dialect condition adds.
   */
  public static @NotNull Condition<? super DasObject> getFullExpandConditon(@NotNull Condition<? super DasObject> importCondition,
                                                                            @Nullable DasObject element,
                                                                            @NotNull SqlScopeProcessor processor,
                                                                            @NotNull PsiElement place) {
    Condition<? super DasObject> expandCondition = importCondition;
    SqlLanguageDialect dialect = processor.getDialect();
    Condition<DasObject> dialectCondition = dialect.getAdditionalExpandCondition(processor, place);
    Condition<DasObject> dialectFilter = dialect.getAdditionalExpandFilter(processor, place);
    if (dialectCondition != null) {
      expandCondition = Conditions.or(expandCondition, dialectCondition);
    }
    DbDataSource ds = ObjectUtils.tryCast(element, DbDataSource.class);
    if (ds != null) {
      TreePattern scope = DbImplUtilCore.getIntrospectionScope(ds);
      expandCondition = Conditions.and(expandCondition, (DasObject o) -> DbImplUtilCore.isExpandable(o, scope));
    }
    if (dialectFilter != null) {
      expandCondition = Conditions.and(expandCondition, dialectFilter);
    }
    return expandCondition;
  }

  /**
   * A data source is always entered; other objects are entered only when expandCondition accepts
   * them. An object that is not entered is offered itself, unless processElement is false, in
   * which case true is returned.
   */
  static boolean processDeclarationsImpl(@NotNull SqlScopeProcessor processor, ResolveState state, DasSymbol symbol,
                                         Condition<? super DasObject> expandCondition,
                                         boolean processElement, PsiElement place) {
    DasObject element = symbol.getDasObject();
    if (element instanceof DasDataSource || expandCondition.value(element)) {
      expandCondition = getFullExpandConditon(expandCondition, element, processor, place);
      DbDataSource ds = ObjectUtils.tryCast(element, DbDataSource.class);
      Function<DasObject, DbElement> mapper = ds != null ? ds.mapper() : null;
      // With a reference name and a data source, the name index replaces a full model walk.
      if (processor.getReferenceName() != null && ds != null) {
        return processNameIndex(processor, state, ds.getNameIndex(), expandCondition, mapper);
      }
      else {
        // Breadth-first walk over the data source's model or the element's subtree, expanding only
        // the nodes that pass the full condition.
        JBTreeTraverser<DasObject> traverser = ds != null ? ds.getModel().traverser() : DasUtil.dasTraverser().withRoot(element);
        JBIterable<DasObject> objects = traverser.expand(expandCondition).bfsTraversal();
        if (!processElement) {
          // With processElement false the start element is excluded, so a group reports only its
          // contents.
          objects = objects.filter(o -> o != element);
        }
        return processCandidateObjects(processor, state, objects, mapper);
      }
    }
    return !processElement || processor.execute(symbol, state);
  }

  /**
   * Same as the six-argument form with processParents false.
   */
  public static boolean processNameIndex(SqlScopeProcessor processor,
                                         ResolveState state,
                                         ModelNameIndex nameIndex,
                                         Condition<? super DasObject> expandCondition, @Nullable Function<? super DasObject, ? extends DasSymbol> mapper) {
    return processNameIndex(processor, state, nameIndex, expandCondition, mapper, false);
  }

  /**
   * Looks the reference name up case-insensitively, skips kinds the processor rejects, and keeps
   * objects whose ancestor chain is accessible. The cache is local to this call and shared by all
   * candidates, so each ancestor is evaluated once.
   */
  public static boolean processNameIndex(SqlScopeProcessor processor,
                                         ResolveState state,
                                         ModelNameIndex nameIndex,
                                         Condition<? super DasObject> expandCondition,
                                         @Nullable Function<? super DasObject, ? extends DasSymbol> mapper,
                                         boolean processParents) {
    boolean majorChildExpected = SqlImplUtil.isMajorChildExpected(processor);
    Map<DasObject, Boolean> cache = new HashMap<>();
    for (DasObject object : nameIndex.getObjectsByNameInsensitive(processor.getReferenceName())) {
      ProgressManager.checkCanceled();
      if (!processor.mayAccept(object.getKind())) continue;
      DasObject parent = object.getDasParent();
      // With processParents, accessibility is checked from the grandparent instead of the parent.
      if (processParents && parent != null) {
        parent = parent.getDasParent();
      }
      if (!isChildrenAccessible(parent, object, cache, expandCondition, majorChildExpected, processor.getDialect())) {
        continue;
      }
      DasSymbol symbol = mapper != null ? mapper.fun(object) : ObjectUtils.tryCast(object, DasSymbol.class);
      if (symbol != null && !processor.execute(symbol, state)) {
        return false;
      }
    }
    return true;
  }

  /**
   * A parent is accessible when all its ancestors are and it passes expandCondition; a missing or
   * ROOT parent always is. A failing parent still passes when a major child is expected, the
   * dialect skips its kind in qualification and child is of a major kind.
   */
  private static boolean isChildrenAccessible(@Nullable DasObject parent, @NotNull DasObject child,
                                              Map<DasObject, Boolean> cache,
                                              Condition<? super DasObject> expandCondition,
                                              boolean majorChildExpected,
                                              SqlLanguageDialect dialect) {
    if (parent == null || parent.getKind() == ObjectKind.ROOT) return true;
    Boolean res = cache.get(parent);
    if (res != null) return res;
    // Ancestors are resolved first, recursively, and their results land in the same cache.
    res = isChildrenAccessible(parent.getDasParent(), parent, cache, expandCondition, majorChildExpected, dialect);
    if (res) {
      res = expandCondition.value(parent);
      if (!res &&
          majorChildExpected &&
          dialect.shouldSkipFromQualification(parent.getKind()) &&
          dialect.getMajorChildKinds().contains(child.getKind())) {
        res = true;
      }
    }
    cache.put(parent, res);
    return res;
  }

  public static @NotNull Condition<DasObject> importedCondition(@NotNull SqlImportState checker, @Nullable DasDataSource dataSource) {
    return importedCondition(checker, dataSource, false);
  }

  /**
   * ROOT is always expanded, and objects known to have no children never are. With
   * includeAllTopLevelNamespaces every database and schema is expanded; otherwise only namespaces
   * the import checker accepts for the data source's delegate.
   */
  public static @NotNull Condition<DasObject> importedCondition(@NotNull SqlImportState checker, @Nullable DasDataSource dataSource,
                                                                boolean includeAllTopLevelNamespaces) {
    // Import checks use the delegate of a DbDataSource rather than the wrapper.
    DasDataSource ds = dataSource instanceof DbDataSource ? ((DbDataSource)dataSource).getDelegate() : dataSource;
    Condition<DasObject> condition = element -> {
      if (element.getKind() == ObjectKind.ROOT) return true;
      if (!hasChildren(element)) return false;
      if (includeAllTopLevelNamespaces && (element.getKind() == ObjectKind.DATABASE || element.getKind() == ObjectKind.SCHEMA)) {
        return true;
      }
      return element instanceof DasNamespace && SqlDialectImplUtilCore.checkImports(checker, ds, element);
    };
    return condition;
  }

  /**
   * Objects that are not a BasicElement once unwrapped count as having children.
   */
  private static boolean hasChildren(DasObject e) {
    BasicElement unwrapped = ObjectUtils.tryCast(DbImplUtilCore.unwrap(e), BasicElement.class);
    return unwrapped == null || unwrapped.hasChildren();
  }

  /**
   * True for a namespace mirror with neither definitions nor children, such as a schema named only
   * by a USE statement.
   */
  public static boolean isEmptyFakeNamespace(@Nullable DasObject target) {
    return target instanceof GroupImpl &&
           target instanceof DasNamespace &&
           ((GroupImpl)target).delegates().isEmpty() &&
           ((GroupImpl)target).children().isEmpty();
  }

  public @NotNull SqlResolveCache getResolveCache() {
    return myResolveCache.getValue();
  }

  /**
   * Pair of o's parent mirror and the mirror standing in for o; either may be null, and both null
   * gives the empty couple.
   */
  @NotNull Couple<GroupImpl> getMirror(@NotNull SqlDefinition o) {
    GroupImpl parent = myState.getValue().children.get(o);
    GroupImpl delegate = myState.getValue().delegates.get(o);
    if (parent == null && delegate == null) {
      return Couple.getEmpty();
    }
    return Couple.of(parent, delegate);
  }

  /**
   * A group with no definitions counts as unresolved unless it is a namespace or the dialect wraps
   * its kind.
   */
  public static boolean isUnresolved(PsiElement target) {
    return isFakeGroup(target) && target instanceof GroupImpl && !isResolvedGrouping((GroupImpl)target);
  }

  private static boolean isResolvedGrouping(GroupImpl target) {
    return target instanceof DasNamespace ||
           SqlImplUtil.getSqlDialectSafe(target.getContextElement()).shouldWrap(null, target.getKind());
  }

  public static boolean isFakeGroup(@Nullable PsiElement e) {
    return e instanceof GroupImpl && ((GroupImpl)e).delegates().isEmpty();
  }

  /**
   * A null reference yields no tracer.
   */
  private static @Nullable ObjectTracer<?> trace(@Nullable SqlNameElement ref,
                                                 @Nullable SqlDefinition def,
                                                 @NotNull SqlLanguageDialectEx dialect) {
    return ref == null ? null : new SqlObjectTracer(ref, def, dialect);
  }

  /**
   * Merges the root mirrors of the given files into one group tree whose children combine across
   * files; with no files the result is null.
   */
  public static GroupImpl mergeRoots(@NotNull JBIterable<SqlFile> files, @NotNull PsiElement context) {
    return merge(null, files.<GroupImpl>map(f -> ((SqlFileImpl)f).myRootMirror).toList(), context);
  }

  /**
   * The first group's type decides whether the merged group is a namespace.
   */
  private static GroupImpl merge(@Nullable GroupImpl parent, @NotNull List<GroupImpl> groups, @NotNull PsiElement context) {
    if (groups.isEmpty()) {
      return null;
    }
    else {
      return groups.get(0) instanceof DasNamespace ? new MergedNamespaceImpl(parent, groups, context) : new MergedGroupImpl(parent, groups, context);
    }
  }

  /**
   * Base for definition-like PSI without source text of its own. It acts as its own name element,
   * keeps a mutable name, and reports its navigation element's text range when that element is not
   * itself.
   */
  public static abstract class FakeDefinition extends RenameableFakePsiElement implements SqlDefinition, SqlNameElement {
    private String myName;

    protected FakeDefinition(@NotNull PsiElement parent, @NotNull String name) {
      super(parent);
      myName = name;
    }

    @Override
    public boolean isPlainIdentifier() {
      return !isQuotedIdentifier();
    }

    @Override
    public boolean isQuotedIdentifier() {
      return isNameQuoted();
    }

    @Override
    public SqlFile getContainingFile() {
      return (SqlFile)super.getContainingFile();
    }

    @Override
    public @Nullable TextRange getTextRange() {
      PsiElement element = getNavigationElement();
      return element != this ? element.getTextRange() : super.getTextRange();
    }

    @Override
    public @NotNull String getName() {
      String myName = this.myName;
      return myName;
    }

    @Override
    public FakeDefinition setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      // Renaming only updates the stored name, which also changes equality and hash.
      myName = name;
      return this;
    }

    public String getTypeName() {
      Dbms dbms = SqlImplUtil.getSqlDialectSafe(this).getDbms();
      return DbPresentationCore.getPresentableName(getKind(), dbms);
    }

    @Override
    public Icon getIcon() {
      return DbPresentationCore.getIcon(this);
    }

    @Override
    public void accept(SqlVisitor visitor) {
      visitor.visitSqlElement(this);
    }

    @Override
    public void acceptChildren(SqlVisitor visitor) {
      SqlImplUtil.acceptChildren(this, visitor);
    }

    @Override
    public @Nullable SqlNameElement getNameElement() {
      return this;
    }

    @Override
    public @Nullable PsiElement getNameIdentifier() {
      return getNameElement();
    }

    @Override
    public @Nullable DasObject getDasParent() {
      PsiElement parent = getParent();
      return parent instanceof DasObject ? (DasObject)parent : null;
    }

    @Override
    public boolean isEquivalentTo(PsiElement another) {
      return equals(another);
    }

    @Override
    public boolean equals(Object another) {
      // Equality is by concrete class, name and parent, matching hashCode, so two instances made
      // for the same name under the same parent are interchangeable.
      return another != null && getClass() == another.getClass() && myName.equals(((FakeDefinition)another).myName) && getParent().equals(((PsiElement)another).getParent());
    }

    @Override
    public int hashCode() {
      int result = myName.hashCode();
      result = 31 * result + getParent().hashCode();
      return result;
    }

    @Override
    public @NotNull Dbms getDbms() {
      // The DBMS comes from the parent's dialect.
      return SqlImplUtil.getSqlDialectDbms(getParent());
    }

    @Override
    public String toString() {
      return getKind() + ":" + getName();
    }
  }

  /**
   * Virtual symbol for one mirror level. Kind, quoting and parent are fixed at construction, while
   * subclasses supply the definitions it stands for (delegates) and its child symbols.
   */
  public abstract static class GroupImpl extends DasVirtualSymbol implements DasScopeAware {
    private final @NotNull ObjectKind myKind;
    private final @Nullable GroupImpl myParent;
    private final boolean myQuoted;
    private final @Nullable String myOriginalName;

    GroupImpl(@Nullable GroupImpl parent, @NotNull String name, @Nullable String originalName, @NotNull ObjectKind kind, boolean quoted, @NotNull PsiElement context) {
      super(name, context);
      myParent = parent;
      myKind = kind;
      myQuoted = quoted;
      myOriginalName = originalName;
    }

    @Override
    public @NotNull JBIterable<? extends PsiElement> getPsiDeclarations() {
      JBIterable iterable = delegates();
      return iterable;
    }

    @Override
    public @Nullable DasObject getDasParent() {
      return myParent;
    }

    @Override
    public @NotNull JBIterable<DasObject> getDasChildren(@Nullable ObjectKind kind) {
      // Children are the group's mirrored children followed by the PsiObject children of each
      // delegate definition, then filtered by kind.
      JBIterable iterable =
        JBIterable.<DasObject>empty().append(children()).
          append(delegates(), o -> o.getDasChildren(null).filter(PsiObject.class)).
          filter(DasUtil.byKind(kind));
      return iterable;
    }

    @Override
    public @Nullable String getOriginalName() {
      // The first delegate's name takes precedence over the name captured at construction, so a
      // renamed definition reports its current name.
      SqlDefinition o = delegates().first();
      return o != null ? o.getName() : myOriginalName;
    }

    @Override
    public boolean isQuoted() {
      return myQuoted;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind myKind = this.myKind;
      return myKind;
    }

    @Override
    public @Nullable PsiElement getNavigationElement() {
      PsiElement element = super.getNavigationElement();
      // Without its own navigation target, navigation goes to the single PSI source of the first
      // child, if there is one.
      if (element != null) return element;
      PsiElement child = DasSymbolUtil.getSinglePsiSource(children().first());
      return child != null ? child.getNavigationElement() : null;
    }

    @Override
    public boolean processDeclarations(@NotNull DasScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
      // Only SQL scope processors are served. The file is the group's context or else the
      // top-level file of place; without either, every object counts as imported. The group itself
      // is always expanded but never reported.
      if (processor instanceof SqlScopeProcessor) {
        SqlFile file = ObjectUtils.tryCast(getContextElement(), SqlFile.class);
        if (file == null) file = ObjectUtils.tryCast(SqlImplUtil.getTopLevelSqlFile(place.getContainingFile()), SqlFile.class);
        Condition<DasObject> importedCondition = file == null ? Conditions.alwaysTrue() :
                                                 importedCondition(SqlDialectImplUtilCore.getImportCheckerAt(file, place), null,
                                                                   ((SqlScopeProcessor)processor).shouldIncludeAllNamespaces());
        if (!processDeclarationsImpl((SqlScopeProcessor)processor, state, this, o -> o == this || importedCondition.value(o), false, place)) {
          return false;
        }
      }
      return true;
    }

    public abstract JBIterable<SqlDefinition> delegates();

    public abstract JBIterable<DasSymbolObject> children();

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof GroupImpl)) return false;
      if (!super.equals(o)) return false;
      GroupImpl group = (GroupImpl)o;
      // Beyond the superclass check, parents must be equal, so same-named groups under different
      // parents differ.
      return Objects.equals(myParent, group.myParent);
    }

    @Override
    public int hashCode() {
      return Objects.hash(super.hashCode(), myParent);
    }
  }

  /**
   * Namespace-kind mirror; the DasNamespace marker is what processDeclarations, merge,
   * isEmptyFakeNamespace and isResolvedGrouping test.
   */
  private class NamespaceImpl extends FileGroupImpl implements DasNamespace {
    NamespaceImpl(@Nullable GroupImpl parent, @NotNull String name, @Nullable String originalName, @NotNull ObjectKind kind, boolean quoted) {
      super(parent, name, originalName, kind, quoted);
    }
  }

  /**
   * Mirror owned by this file; its delegates and children are read from the file's current State
   * on each call, so they follow State recomputation.
   */
  public class FileGroupImpl extends GroupImpl {
    FileGroupImpl(@Nullable GroupImpl parent, @NotNull String name, @Nullable String originalName, @NotNull ObjectKind kind, boolean quoted) {
      super(parent, name, originalName, kind, quoted, SqlFileImpl.this);
    }

    @Override
    public JBIterable<SqlDefinition> delegates() {
      SqlFileImpl file = ObjectUtils.tryCast(SqlFileImpl.this.getContainingFile(), SqlFileImpl.class);
      // The lookup scans the whole map and filters by identity, so each call is linear in the
      // number of mapped entries.
      return file == null ? JBIterable.empty() : file.myState.getValue().delegates(this);
    }

    @Override
    public JBIterable<DasSymbolObject> children() {
      SqlFileImpl file = ObjectUtils.tryCast(SqlFileImpl.this.getContainingFile(), SqlFileImpl.class);
      return file == null ? JBIterable.empty() : file.myState.getValue().children(this);
    }
  }

  /**
   * One snapshot of the mirror tree: children maps every mirror or definition to its parent
   * mirror, and delegates maps a definition to the mirror standing in for it. Linked maps keep DDL
   * order, which is the order in which children are listed.
   */
  private static class State {
    final Map<DasSymbolObject, GroupImpl> children = new LinkedHashMap<>();
    final Map<SqlDefinition, GroupImpl> delegates = new LinkedHashMap<>();

    final CasingProvider casingProvider;

    State(CasingProvider provider) {
      this.casingProvider = provider;
    }

    // drops non-namespace mirrors that are no longer referenced
    void seal(Map<Object, GroupImpl> mirrors) {
      Set<GroupImpl> used = JBIterable.from(delegates.values()).append(children.values()).toSet();
      for (Iterator<GroupImpl> it = mirrors.values().iterator(); it.hasNext(); ) {
        GroupImpl next = it.next();
        if (!(next instanceof DasNamespace) && !used.contains(next)) {
          it.remove();
        }
      }
    }

    JBIterable<DasSymbolObject> children(GroupImpl o) {
      return forMirror(o, children);
    }

    JBIterable<SqlDefinition> delegates(GroupImpl o) {
      return forMirror(o, delegates);
    }

    <T> JBIterable<T> forMirror(GroupImpl group, Map<T, GroupImpl> map) {
      // Values are compared by identity, so only the exact group object from myMirrors matches.
      return JBIterable.from(map.entrySet()).filter(entry -> entry.getValue() == group).transform(Map.Entry::getKey);
    }
  }

  /**
   * Traces a name element outward through its qualifiers, giving each level a kind, a name and a
   * quoted flag.
   */
  private static class SqlObjectTracer extends ObjectTracer<SqlNameElement> {
    private final SqlNameElement myRef;
    private final SqlReferenceExpression myParentRef;
    private final SqlLanguageDialectEx myDialect;

    private final @NotNull ObjectKind myBaseKind;

    /**
     * The base kind is the definition's kind; else a reference's target kind, with ANY read as
     * SCHEMA; else the enclosing definition's kind; else the element's own kind, or NONE. Only a
     * definition supplies a parent reference to continue the trace.
     */
    SqlObjectTracer(@NotNull SqlNameElement ref, @Nullable SqlDefinition def, @NotNull SqlLanguageDialectEx dialect) {
      myRef = ref;
      myDialect = dialect;
      if (def != null) {
        myBaseKind = def.getKind();
        myParentRef = def.getParentRef();
      }
      else if (ref instanceof SqlReferenceExpression) {
        ObjectKind kind = ((SqlReferenceExpression)ref).getReferenceElementType().getTargetKind();
        myBaseKind = kind == SqlDbElementType.ANY ? ObjectKind.SCHEMA : kind;
        myParentRef = null;
      }
      else if (ref.getParent() instanceof SqlDefinition) {
        myBaseKind = ((SqlDefinition)ref.getParent()).getKind();
        myParentRef = null;
      }
      else {
        myBaseKind = ref instanceof DasObject ? ((DasObject)ref).getKind() : ObjectKind.NONE;
        myParentRef = null;
      }
    }

    @Override
    public ObjectTraceIt<SqlNameElement> trace() {
      // Levels are the reference followed by the qualifier references of the definition's parent
      // reference in reverse tree order; else the reference's own qualifiers; else the lone
      // element.
      return new ObjectTraceIt<SqlNameElement>(
        (myParentRef != null ?
         JBIterable.<SqlNameElement>of(myRef).
           append(SyntaxTraverser.revPsiTraverser().withRoot(myParentRef).filter(SqlReferenceExpression.class)) :
         myRef instanceof SqlReferenceExpression ?
         SyntaxTraverser.revPsiTraverser().withRoot(myRef).filter(SqlReferenceExpression.class) :
         JBIterable.<SqlNameElement>of(myRef)
        ).iterator()) {
        // Starting at level 1 when the reference ends in an error element makes even the first
        // item take its kind from its reference type instead of the base kind.
        private int myLevel = myRef.getLastChild() instanceof PsiErrorElement ? 1 : 0;
        private final List<ObjectKind> myParentTypes = new SmartList<>();
        private ObjectKind myKind = myBaseKind;
        private String myName;
        private boolean myQuoted;

        {
          // Expected parent kinds of the base kind, used when the next qualifier has no specific
          // kind.
          myDialect.getParentDbTypes(myParentTypes, myKind);
        }

        @Override
        public SqlNameElement next() {
          SqlNameElement item = super.next();
          if (myLevel++ > 0) {
            SqlReferenceExpression current = ObjectUtils.tryCast(item, SqlReferenceExpression.class);
            ObjectKind k = current != null ? current.getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
            // A qualifier typed ANY, a query parameter or a variable takes the first expected
            // parent kind of the previous level, or NONE, which ends fillParts. If a table's
            // parent types start with SCHEMA, for example, an untyped qualifier becomes SCHEMA.
            myKind =
              k != SqlDbElementType.ANY && k != SqlDbElementType.QUERY_PARAMETER && k != ObjectKind.VARIABLE ?
              k : ContainerUtil.getFirstItem(myParentTypes, ObjectKind.NONE);
            // Parent types are refreshed only for a real kind, ready for the next level.
            if (myKind != ObjectKind.NONE) {
              myParentTypes.clear();
              myDialect.getParentDbTypes(myParentTypes, myKind);
            }
          }
          // BODY levels carry an empty name.
          myName = myKind == ObjectKind.BODY ? "" : item.getName();
          myQuoted = DbSqlUtilCore.isQuoted(item);
          return item;
        }

        @Override
        public ObjectKind getKind() {
          return myKind;
        }

        @Override
        public String getName() {
          return myName;
        }

        @Override
        public boolean isQuoted() {
          return myQuoted;
        }
      };
    }

    @Override
    public ObjectKind getKind() {
      return myBaseKind;
    }

    @Override
    public String getName() {
      return myRef.getName();
    }

    @Override
    public @Nullable ObjectTracer<SqlNameElement> getParent(int steps) {
      // The parent is always the tracer of the definition's parent reference, whatever steps is;
      // without one there is no parent.
      if (myParentRef == null) return null;
      return new SqlObjectTracer(myParentRef, null, myDialect);
    }
  }

  /**
   * Traces an ObjectPath from its innermost element outward through its parents.
   */
  private static class PathTracer extends ObjectTracer<ObjectPath> {
    private final ObjectPath myPath;

    PathTracer(@NotNull ObjectPath path) {
      this.myPath = path;
    }

    @Override
    public ObjectTraceIt<ObjectPath> trace() {
      // Generation stops once a parent is null, so the outermost path element is the last item.
      return new ObjectTraceIt<ObjectPath>(JBIterable.generate(myPath, p -> p.parent).iterator()) {
        private ObjectPath myCurrent;

        @Override
        public ObjectPath next() {
          return myCurrent = super.next();
        }

        @Override
        public ObjectKind getKind() {
          return myCurrent.kind;
        }

        @Override
        public String getName() {
          return myCurrent.name;
        }

        @Override
        public boolean isQuoted() {
          return myCurrent.isQuoted();
        }
      };
    }

    @Override
    public ObjectKind getKind() {
      return myPath.kind;
    }

    @Override
    public String getName() {
      return myPath.name;
    }

    @Override
    public @Nullable ObjectTracer<ObjectPath> getParent(int steps) {
      // The path itself climbs the given number of steps; past its top the result is null.
      ObjectPath p = myPath.getParent(steps);
      return p == null ? null : new PathTracer(p);
    }
  }

  private static class MergedNamespaceImpl extends MergedGroupImpl implements DasNamespace {
    MergedNamespaceImpl(@Nullable GroupImpl parent,
                        @NotNull List<GroupImpl> groups,
                        @NotNull PsiElement context) {
      super(parent, groups, context);
    }
  }

  /**
   * Combined view of equal mirrors from several files; name, kind and quoting come from the first
   * group.
   */
  private static class MergedGroupImpl extends GroupImpl {
    private final @NotNull List<GroupImpl> myGroups;
    volatile List<DasSymbolObject> myChildren;
    volatile List<SqlDefinition> myDelegates;

    MergedGroupImpl(@Nullable GroupImpl parent,
                    @NotNull List<GroupImpl> groups,
                    @NotNull PsiElement context) {
      super(parent, groups.get(0).getName(), groups.get(0).getOriginalName(), groups.get(0).getKind(), groups.get(0).isQuoted(), context);
      myGroups = groups;
    }

    @Override
    public boolean isValid() {
      // Valid only while every source group is.
      return super.isValid() && ContainerUtil.all(myGroups, group -> group.isValid());
    }

    @Override
    public JBIterable<SqlDefinition> delegates() {
      // Flattened lazily and then kept; concurrent first calls may each compute the list, and one
      // result is stored.
      List<SqlDefinition> delegates = myDelegates;
      if (delegates == null) {
        delegates = JBIterable.from(myGroups)
          .flatten(group -> group.delegates())
          .toList();
        myDelegates = delegates;
      }
      return JBIterable.from(delegates);
    }

    @Override
    public JBIterable<DasSymbolObject> children() {
      List<DasSymbolObject> children = myChildren;
      if (children == null) {
        // Children that compare equal across files are grouped. Groups merge recursively with this
        // group as parent, while other symbols are represented by their grouping key.
        MultiMap<DasSymbolObject, DasSymbolObject> grouped =
          ContainerUtil.groupBy(JBIterable.from(myGroups).flatten(group -> group.children()), s -> s);
        children = ContainerUtil.mapNotNull(grouped.entrySet(), entry -> {
          if (entry.getKey() instanceof GroupImpl) {
            List<GroupImpl> groups = (List<GroupImpl>)(List<?>)entry.getValue();
            return merge(this, groups, getContextElement());
          }
          else {
            return entry.getKey();
          }
        });
        myChildren = children;
      }
      return JBIterable.from(children);
    }
  }
}
