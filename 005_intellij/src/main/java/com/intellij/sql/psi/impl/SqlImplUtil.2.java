package com.intellij.sql.psi.impl;

import com.google.common.collect.Iterables;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.types.DasArrayType;
import com.intellij.database.types.DasDataBuiltinType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeFacade;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.completion.SqlCompletionScopeProcessor;
import com.intellij.sql.dialects.SqlDataSourceMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlImplUtil {
  private static final Key<PsiElement> CURRENT_QUALIFIER = Key.create("CURRENT_QUALIFIER");
  private static final Key<PsiElement> IMMEDIATE_QUALIFIER = Key.create("IMMEDIATE_QUALIFIER");
  private static final Key<PsiElement> IMMEDIATE_TARGET = Key.create("IMMEDIATE_TARGET");

  private static final Key<SqlQueryExpression> LAST_QUERY_EXPRESSION = Key.create("LAST_QUERY_EXPRESSION");

  private static boolean hasAcceptedCompletionSuggestions(@Nullable SqlScopeProcessor processor) {
    return processor instanceof SqlCompletionScopeProcessor && ((SqlCompletionScopeProcessor)processor).hasAcceptedCompletionVariants();
  }

  public static class Column {
    public final String name;
    public final DasType dasType;
    public final PsiElement element;
    public final PsiElement sourceElement;

    public Column(String name, DasType dasType, @NotNull PsiElement element, PsiElement sourceElement) {
      this.name = name;
      this.dasType = dasType;
      this.element = element;
      this.sourceElement = sourceElement;
    }
  }

  @Nullable
  public static PsiElement sqlParent(@Nullable PsiElement e) {
    // Dummy block ancestors are skipped, so the result is never a dummy block.
    PsiElement tmp = e == null ? null : getStubOrPsiParent(e);
    while (tmp != null) {
      if (PsiUtilCore.getElementType(tmp) != SqlElementTypes.SQL_DUMMY_BLOCK) return tmp;
      tmp = getStubOrPsiParent(tmp);
    }
    return null;
  }

  @NotNull
  public static CasingProvider getCasingProvider(@NotNull SqlLanguageDialectEx dialect, @NotNull Iterable<? extends DbDataSource> dataSources) {
    // The first data source's model supplies casing. The dialect is used when there is no data
    // source or its model is the empty model.
    DbDataSource dataSource = Iterables.getFirst(dataSources, null);
    DasModel model = dataSource == null ? DasUtil.emptyModel() : dataSource.getModel();
    CasingProvider provider = model == DasUtil.emptyModel() ? dialect : model;

    return provider;
  }

  @NotNull
  public static List<DbDataSource> getDataSources(@NotNull PsiElement element) {
    // The element must belong to a file, because the mappings are looked up by its containing
    // file.
    PsiFile file = element.getContainingFile();
    List list = SqlDataSourceMappings.getInstance(file.getProject()).getDataSources(file).stream().toList();

    return list;
  }

  // Collects parent kinds level by level; a negative maxLevel means no upper limit.
  public static int getParentTypes(@NotNull SqlLanguageDialect dialect,
                                   ObjectKind type,
                                   int minLevel,
                                   int maxLevel,
                                   @NotNull Set<ObjectKind> ignored,
                                   Set<? super ObjectKind> result) {
    // The range check applies only to a positive maxLevel. A negative maxLevel is unbounded, and
    // zero is handled below.
    if (maxLevel > 0 && minLevel > maxLevel) {
      throw new IllegalArgumentException();
    }
    // A minLevel of zero or less includes the starting kind itself as level 0.
    if (minLevel <= 0) {
      result.add(type);
    }
    if (maxLevel == 0) {
      return 0;
    }

    LinkedList<ObjectKind> queue = new LinkedList<>();
    dialect.getParentDbTypes(queue, type);
    queue.removeAll(ignored);
    int curLevel = 0;
    int curSize = queue.size();
    Set<ObjectKind> levelSet = new LinkedHashSet<>();
    // Breadth-first walk by level: curSize counts the kinds of the current level still in the
    // queue, and a level closes when it reaches zero. For example, with parents A then A's parent
    // B, minLevel 1 and maxLevel -1, the result gets A, then B, and 2 is returned.
    while (!queue.isEmpty()) {
      ObjectKind cur = queue.removeFirst();
      curSize--;
      // Kinds repeated within one level are collected once, and only the first copy has its
      // parents queued.
      boolean isAdded = levelSet.add(cur);
      if (curSize == 0) {
        if (minLevel <= ++curLevel && (maxLevel < 0 || curLevel <= maxLevel)) {
          // A level whose kinds are all in the result already adds nothing new, so the walk stops
          // there and returns that level.
          if (!result.addAll(levelSet)) return curLevel;
        }
        levelSet.clear();
      }

      // Once the level count reaches a non-negative maxLevel, no deeper parents are queued.
      if (maxLevel > -1 && curLevel == maxLevel) {
        break;
      }

      if (isAdded) {
        dialect.getParentDbTypes(queue, cur);
      }

      if (curSize == 0) {
        // The queue now holds exactly the next level's kinds, so its size becomes the new
        // countdown.
        curSize = queue.size();
      }
    }
    return curLevel;
  }

  @NotNull
  public static SqlTableType createType(String name, @NotNull List<? extends Column> result, @Nullable PsiElement qualifier,
                                        String vagueArg) {
    DataType dataType = DataTypeFactory.ofArgs(null, "table", vagueArg, false);

    // An empty column list always gives the shared empty table, so name, qualifier and vagueArg
    // are dropped.
    return result.isEmpty() ? SqlTableTypeBase.EMPTY_TABLE : new SqlTableTypeBase() {
      @Override
      @NotNull
      public DataType toDataType() {
        DataType type = dataType;

        return type;
      }

      @Override
      @NotNull
      public List<DasObject> getMethods() {
        List list = Collections.emptyList();

        return list;
      }

      @Override
      @Nullable
      public String getTypeName() {
        return name;
      }

      @Override
      public int getColumnCount() {
        return result.size();
      }

      @Override
      public String getColumnName(int i) {
        return result.get(i).name;
      }

      @Override
      public boolean isColumnQuoted(int i) {
        Column column = result.get(i);
        Boolean quoted = isQuoted(column.element);
        // An unknown (null) quoting state on the column element falls back to the source element.
        // When both are unknown, the column counts as unquoted.
        return quoted == null ? Boolean.TRUE.equals(isQuoted(column.sourceElement)) : quoted.booleanValue();
      }

      @Override
      public DasType getColumnDasType(int i) {
        return result.get(i).dasType;
      }

      @Nullable
      @Override
      public PsiElement getColumnQualifier(int i) {
        // Every column reports the same qualifier given to createType.
        return qualifier;
      }

      @Override
      @NotNull
      public PsiElement getColumnElement(int i) {
        PsiElement element = result.get(i).element;

        return element;
      }

      @Override
      public PsiElement getSourceColumnElement(int i) {
        return result.get(i).sourceElement;
      }
    };
  }

  @NotNull
  public static SqlTableType createType(@NotNull List<? extends Column> result, @Nullable PsiElement qualifier) {
    return createType(null, result, qualifier);
  }

  @NotNull
  public static SqlTableType createType(String name, @NotNull List<? extends Column> result, @Nullable PsiElement qualifier) {
    // A single space is the default separator between a column name and its type.
    return createType(name, " ", result, qualifier);
  }

  @NotNull
  public static SqlTableType createType(String name, String typeSeparator, @NotNull List<? extends Column> result, @Nullable PsiElement qualifier) {
    StringBuilder argsBuilder = new StringBuilder();
    // Builds the type arguments. For example, columns (id, INT) and (unnamed, TEXT) with separator
    // " " give "id INT,TEXT".
    for (Column column : result) {
      if (!argsBuilder.isEmpty()) {
        argsBuilder.append(",");
      }
      if (column.name != null) {
        argsBuilder.append(column.name).append(typeSeparator);
      }
      argsBuilder.append(column.dasType.getSpecification());
    }
    return createType(name, result, qualifier, argsBuilder.toString());
  }

  @NotNull
  public static DasType getDasType(@NotNull SqlTypedDefinition definition, @NotNull SqlLanguageDialectEx dialect, @Nullable PsiElement place) {
    DasType type = definition.getDasType();
    // A declared type is kept unless it is UNKNOWN or a RECORD. In those cases the dialect's type
    // system is asked, and the declared type stays if that also gives UNKNOWN.
    if (type != DasTypeSystemBase.UNKNOWN && DasTypeUtilsKt.getCategory(type) != DasTypeCategory.RECORD) {
      return type;
    }
    else {
      DasType resolved = dialect.getTypeSystem().getDefinitionType(definition, place);
      type = resolved == DasTypeSystemBase.UNKNOWN ? type : resolved;

      return type;
    }
  }

  @NotNull
  public static DasType getDasType(@NotNull DasTypedObject object, @NotNull SqlLanguageDialectEx dialect, @NotNull PsiElement context) {
    return getDasType(object, dialect, context, context, context.getProject());
  }

  @NotNull
  public static DasType getDasType(@NotNull DasTypedObject object,
                                   @NotNull SqlLanguageDialectEx dialect,
                                   @NotNull UserDataHolder holder,
                                   @Nullable PsiElement context,
                                   @NotNull Project project) {
    // SQL definitions return their own type as is. Only other objects are unwrapped and rebuilt in
    // the dialect.
    if (object instanceof SqlTypedDefinition typedDef) {
      DasType dasType = typedDef.getDasType();

      return dasType;
    } else {
      DasType dasType =
        object instanceof DasUserDefinedType typeDef ? typeDef.getSelfDasType() : object.getDasType();
      return rebuildDasType(DasTypeUtilsKt.unwrap(dasType, true, object), dialect, holder, context, project);
    }
  }

  @NotNull
  public static DasType getArrayElement(@NotNull DasType type) {
    // Only one array level is removed. A non-array type is returned unchanged.
    DasType element = type instanceof DasArrayType ? ((DasArrayType)type).getComponentType() : type;

    return element;
  }

  @NotNull
  public static DasType getDasType(@NotNull DasUserDefinedType type, @NotNull PsiElement element, @NotNull SqlLanguageDialectEx dialect) {
    JBIterable<DasTypedObject> children = type.getDasChildren(null).filter(DasTypedObject.class);
    // Only children backed by PSI become columns, and each one's element also serves as its source
    // element.
    List<Column> columns = children.filter(PsiObject.class).transform(o -> {
      PsiElement e = ((PsiObject)o).getPsi();
      return new Column(o.getName(), getDasType((DasTypedObject)o, dialect, e), e, e);
    }).toList();
    if (!columns.isEmpty()) {
      return createType(columns, element);
    }

    // Without such columns, the type is resolved from its name alone.
    DataType dataType = DataTypeFactory.ofArgs(null, type.getName(), null, true);
    DasType resolved = DasTypeFacade.resolve(dialect.getTypeSystem().createDasType(dataType), DbUtil.getDasObject(type));

    return resolved;
  }

  @NotNull
  public static DasType rebuildDasType(@NotNull DasType dasType, @NotNull SqlLanguageDialectEx dialect, @NotNull PsiElement context) {
    return rebuildDasType(dasType, dialect, context, context, context.getProject());
  }

  @NotNull
  public static DasType rebuildDasType(@NotNull DasType dasType,
                                       @NotNull SqlLanguageDialectEx dialect,
                                       @NotNull UserDataHolder holder,
                                       @Nullable PsiElement context,
                                       @NotNull Project project) {
    // Unresolved or unknown builtin types are re-parsed in the dialect; results are cached per holder.
    if (dasType instanceof DasUnresolvedTypeReference ||
        dasType instanceof DasDataBuiltinType && DasTypeUtilsKt.getCategoryOrUnknown(dasType) == DasTypeCategory.UNKNOWN) {
      CachedValuesManager manager = CachedValuesManager.getManager(project);
      // The cached map is stored per holder and dropped on any PSI modification. Its soft values
      // may be recomputed under memory pressure. The factory captures context and project from the
      // call that creates the map, so later calls on the same holder reuse them.
      ConcurrentMap<Pair<DasType, SqlLanguageDialectEx>, DasType> map = manager.getCachedValue(holder, () -> {
        return CachedValueProvider.Result.create(ConcurrentFactoryMap.<Pair<DasType, SqlLanguageDialectEx>, DasType>create(pair -> {
              return computeRebuiltDasType(pair.first, pair.second, context, project);
            }, ContainerUtil::createConcurrentSoftValueMap),
                                                 PsiModificationTracker.MODIFICATION_COUNT);
      });
      DasType type = map.get(Pair.create(dasType, dialect));

      return type;
    }
    else {
      return dasType;
    }
  }

  @NotNull
  private static DasType computeRebuiltDasType(DasType dasType,
                                               SqlLanguageDialect language,
                                               @Nullable PsiElement context,
                                               @NotNull Project project) {
    SqlTypeElement type = SqlPsiElementFactory.createDataTypeFromText(dasType.getSpecification(), language, project, context, true);
    if (type != null) {
      // The flag is set on the generated fragment's file before its type is read, so resolution
      // inside the fragment sees it.
      SqlReferenceImpl.IGNORE_DATA_SOURCES.set(type.getContainingFile(), true);
    }
    SqlTypeElement unwrapped = type;
    // Text that does not parse as a type in this dialect yields UNKNOWN.
    DasType resolved = unwrapped == null ? DasTypeSystemBase.UNKNOWN : unwrapped.getDasType();

    return resolved;
  }

  @Nullable
  public static PsiElement getQualifier(@NotNull ResolveState state) {
    return state.get(CURRENT_QUALIFIER);
  }

  @Nullable
  public static PsiElement getImmediateQualifier(@NotNull ResolveState state) {
    return state.get(IMMEDIATE_QUALIFIER);
  }

  @Nullable
  public static PsiElement getImmediateTarget(@NotNull ResolveState state) {
    return state.get(IMMEDIATE_TARGET);
  }

  @Nullable
  public static SqlQueryExpression getLastQueryExpression(@NotNull ResolveState state) {
    return state.get(LAST_QUERY_EXPRESSION);
  }

  @NotNull
  public static ResolveState setLastQueryExpression(@NotNull ResolveState state, @NotNull SqlQueryExpression queryExpression) {
    return getModifiedState(state, LAST_QUERY_EXPRESSION, queryExpression);
  }

  @Nullable
  public static PsiElement getQualifier(@Nullable ResolveResult resolve) {
    return resolve instanceof SqlResolveResult ? ((SqlResolveResult)resolve).getQualifier() : null;
  }

  @Nullable
  public static PsiElement getImmediateQualifier(@Nullable ResolveResult resolve) {
    return resolve instanceof SqlResolveResult ? ((SqlResolveResult)resolve).getImmediateQualifier() : null;
  }

  @Nullable
  public static PsiElement getImmediateTarget(@Nullable ResolveResult resolve) {
    return resolve instanceof SqlResolveResult ? ((SqlResolveResult)resolve).getImmediateTarget() : null;
  }

  @NotNull
  public static JBIterable<PsiElement> revSiblings(@NotNull PsiElement e) {
    return getSiblingElements(e, SyntaxTraverser.psiApiReversed(), false);
  }

  @NotNull
  private static JBIterable<PsiElement> getSiblingElements(@NotNull PsiElement e,
                                                           SyntaxTraverser.ApiEx<PsiElement> api,
                                                           boolean noDummy) {
    // Virtual and dummy block ancestors are climbed, and each one contributes the children that
    // count as siblings of e.
    JBIterable<PsiElement> parents = api.parents(e).takeWhile(o -> o instanceof SqlVirtualBlock || o instanceof SqlDummyBlockImpl);
    JBIterable<? extends PsiElement> roots = parents.flatten(p -> {
      return () -> p instanceof SqlDummyBlockImpl
             ? p instanceof SqlDummyBlockImpl && p.getParent() instanceof SqlDummyBlockImpl
             ? api.children(p.getParent()).filter(o -> !(o instanceof SqlDummyBlockImpl) || o == p).iterator()
             : api.children(p.getChildren()[0]).filter(o -> !(o instanceof SqlDummyBlockImpl)).iterator()
             : p instanceof SqlVirtualBlock
               ? ((SqlVirtualBlock)p).generateVirtualChild(e).iterator()
               : api.children(p).filter(o -> !(o instanceof SqlVirtualBlock || o instanceof SqlDummyBlockImpl)).iterator();
    });
    SyntaxTraverser<PsiElement> elements = sqlTraverser().withRoots(roots);
    // With noDummy, virtual and dummy blocks are replaced by their contents. Otherwise the roots
    // are listed without expanding anything.
    elements = noDummy
               ? elements.expandAndSkip(it -> !(it instanceof SqlVirtualBlock || it instanceof SqlDummyBlockImpl))
               : elements.expand(Conditions.alwaysFalse());
    JBIterable iterable = elements.traverse();

    return iterable;
  }

  @NotNull
  public static JBIterable<PsiElement> siblings(@NotNull PsiElement e) {
    return getSiblingElements(e, SyntaxTraverser.psiApi(), false);
  }

  @NotNull
  public static JBIterable<PsiElement> revSiblingsNoDummy(@NotNull PsiElement e) {
    return getSiblingElements(e, SyntaxTraverser.psiApiReversed(), true);
  }

  @NotNull
  public static SyntaxTraverser<PsiElement> sqlRevTraverser(PsiElement element) {
    SyntaxTraverser traverser = SyntaxTraverser.revPsiTraverser();
    // Dummy blocks are transparent: their children appear as if they belonged to the enclosing
    // element.
    traverser = traverser.forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK));
    traverser = traverser.withRoot(element);

    return traverser;
  }

  @NotNull
  public static JBIterable<PsiElement> sqlRevChildren(@Nullable PsiElement element) {
    // Only the root is expanded and then skipped, so this yields its direct children in reverse
    // order.
    JBIterable iterable = sqlRevTraverser(element).expandAndSkip(Conditions.is(element)).traverse();

    return iterable;
  }

  @NotNull
  public static JBIterable<PsiElement> sqlChildrenNoWS(@Nullable PsiElement element) {
    JBIterable iterable = sqlChildren(element).filter(e -> !(e instanceof PsiWhiteSpace));

    return iterable;
  }
}
