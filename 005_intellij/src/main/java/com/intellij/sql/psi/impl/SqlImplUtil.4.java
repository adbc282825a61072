package com.intellij.sql.psi.impl;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.psi.DbTable;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlDataSourceMappings;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDefinitionHolder;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.symbols.DasPsiWrappingSymbol;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlImplUtil {

  /**
   * Default declaration processing over the notable children of an element.
   *
   * @param element element whose children are processed
   * @param lastParent last parent of the place
   * @param place where the processing started
   * @param allowForwardReferences defines whether children after the last parent are processed too
   * @return whether processing should continue
   */
  public static boolean processDeclarationsDefault(final SqlElement element,
                                                   final JBIterable<? extends PsiElement> notableChildren,
                                                   final boolean processChildrenDeclarations,
                                                   final SqlScopeProcessor processor,
                                                   final ResolveState state,
                                                   final PsiElement lastParent, final PsiElement place,
                                                   final boolean allowForwardReferences) {
    // Declarations of this element are not offered to places inside a WITH clause or an ON target
    // clause, but outer processing goes on.
    if (lastParent instanceof SqlWithClause || lastParent instanceof SqlOnTargetClauseImpl) {
      return true;
    }

    ObjectKind parentKind = SqlDbElementType.NONE;
    if (element instanceof DasObject) {
      parentKind = ((DasObject)element).getKind();
    }

    // For packages, object types, bodies, ALTER instructions and Oracle procedure definitions
    // every child is visited whatever the position of the place, so declarations after the place
    // are visible too.
    final boolean checkLastParent = parentKind != SqlDbElementType.PACKAGE &&
                                    parentKind != SqlDbElementType.OBJECT_TYPE &&
                                    parentKind != SqlDbElementType.BODY &&
                                    !(element instanceof SqlAlterInstruction) &&
                                    !(element instanceof SqlProcedureDefinitionImpl &&
                                      processor.getDialect().getDbms().isOracle());

    for (PsiElement psiElement : notableChildren) {
      // Reaching the child that holds the place either skips it and carries on with later children
      // (forward references allowed) or stops, so that only earlier declarations are seen.
      if (checkLastParent && psiElement == lastParent) {
        if (allowForwardReferences) continue;
        else break;
      }

      final PsiElement scope =
          psiElement instanceof SqlLocalDefinition ? ((SqlLocalDefinition)psiElement).getDefinitionScope() : null;
      // A local definition is visible only where its definition scope encloses the place.
      if (scope != null && !PsiTreeUtil.isContextAncestor(scope, place, true)) {
        continue;
      }
      if (psiElement instanceof SqlQueryExpression) {
        continue;
      }

      if (psiElement instanceof DasSymbol) {
        if (!processor.execute((DasSymbol)psiElement, state)) return false;
      }
      else if ((psiElement instanceof SqlDeclareStatementImpl || processChildrenDeclarations &&
                                                                 (!(psiElement instanceof SqlStatement) ||
                                                                  psiElement instanceof SqlDefinitionHolder))
               && psiElement instanceof DasScopeAware) {
        if (!((DasScopeAware)psiElement).processDeclarations(processor, state, lastParent, place)) return false;
      }
      // The result of the extra declarations is not checked, so they can never stop processing.
      if (psiElement instanceof SqlExtraDeclarationsProvider) {
        ((SqlExtraDeclarationsProvider)psiElement).processExtraDeclarations(processor, state, lastParent, place);
      }
    }
    // Implicit declarations apply only when the last parent lies strictly inside this element in
    // the context tree.
    if (element instanceof SqlImplicitDeclarationsProvider &&
        lastParent != null && PsiTreeUtil.isContextAncestor(element, lastParent, true)) {
      SqlImplicitDeclarationsProvider provider = (SqlImplicitDeclarationsProvider)element;

      // The resolve context must be set before the implicit pass runs.
      processor.setResolveContext(element);
      // Computed before the implicit pass: only a lookup by name that has found nothing yet, with
      // a provider that asks for it, may stop early.
      final boolean stopIfFound = processor.getReferenceName() != null &&
                                  processor.isResultEmpty() &&
                                  provider.stopProcessingIfFoundInImplicitContext();

      boolean resume = provider.processImplicitContextDeclarations(processor, state, lastParent, place);
      // Once the implicit pass has produced a result, false is returned so outer scopes are not
      // searched for the same name.
      resume &= !stopIfFound || processor.isResultEmpty();
      return resume;
    }
    return true;
  }

  public static ObjectKind getBodyParentKind(@Nullable SqlDefinition def) {
    SqlNameElement nameElement = def != null ? def.getNameElement() : null;
    PsiElement nameLastChild = nameElement == null ? null : nameElement.getLastChild();
    // The target kind comes from the last child of the name when that child is a reference;
    // otherwise, also for a null definition, ANY.
    return nameLastChild instanceof SqlReferenceExpression
           ? ((SqlReferenceExpression)nameLastChild).getReferenceElementType().getTargetKind()
           : SqlDbElementType.ANY;
  }

  @NotNull
  public static String getCasedPart(@Nullable SqlReferenceExpression tableRef, @NotNull ObjectKind kind) {
    // A null reference, or one with no part of the kind, gives NO_NAME.
    if (tableRef == null) return DasUtil.NO_NAME;

    List<Trinity<ObjectKind, Boolean, String>> parts = new ArrayList<>();
    // A SqlFile supplies the casing itself; otherwise the casing comes from the dialect.
    CasingProvider casingProvider = (CasingProvider)ObjectUtils.tryCast(tableRef.getContainingFile(), SqlFile.class);
    if (casingProvider == null) {
      casingProvider = getSqlDialectSafe(tableRef).getDatabaseDialect();
    }
    SqlFileImpl.splitRef(getSqlDialectSafe(tableRef), tableRef, parts);
    for (Trinity<ObjectKind, Boolean, String> part : parts) {
      if (part.first == kind) {
        // Only the first part of the requested kind is used; its flag is inverted before choosing
        // the casing.
        return casingProvider.getCasing(kind, null).choose(!part.second).apply(part.third);
      }
    }
    return DasUtil.NO_NAME;
  }

  public static Dbms getSqlDialectDbms(@Nullable PsiElement e) {
    return getSqlDialectSafe(e).getDbms();
  }

  static boolean processSchemaMajorChildren(final SqlScopeProcessor processor, final Processor<? super DbElement> wrapper, DbElement schemaElement) {
    // Tables are visited only when the schema can be expanded within its introspection scope; the
    // first false from the wrapper stops everything.
    if (DbImplUtilCore.isExpandable(schemaElement, DbImplUtilCore.getIntrospectionScope(schemaElement.getDataSource()))) {
      Condition<DbElement> majorChildCondition = next -> _lambda$processSchemaMajorChildren$12(processor, next);
      for (DbTable table: schemaElement.getDasChildren(SqlDbElementType.TABLE).filter(DbTable.class)) {
        if (!ContainerUtil.process(
          table.getDasChildren(null).filter(majorChildCondition),
          wrapper
        )) {
          return false;
        }
      }
    }
    return true;
  }

  public static boolean isProcessingOneOf(@NotNull SqlScopeProcessor processor, ObjectKind @NotNull ... kinds) {
    for (ObjectKind kind : kinds) {
      // ANY counts as processed without asking the processor.
      if (kind == SqlDbElementType.ANY || processor.mayAccept(kind)) return true;
    }
    return false;
  }

  public static boolean isProcessingChildOf(@NotNull SqlScopeProcessor processor, @NotNull ObjectKind parent) {
    return parent == SqlDbElementType.ANY || processor.mayAcceptParent(parent);
  }

  public static boolean isAsteriskRef(@NotNull PsiElement stmt) {
    return getAsterisk(stmt) != null;
  }

  @Nullable
  public static PsiElement getAsterisk(@NotNull PsiElement ref) {
    if (!(ref instanceof SqlReferenceExpression)) return null;
    // Only direct children are scanned for the asterisk token.
    for (PsiElement child = ref.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PsiUtilCore.getElementType(child) == SqlCommonTokens.SQL_ASTERISK) {
        return child;
      }
    }
    return null;
  }

  @Contract("null,null->null")
  public static String getPresentableName(@Nullable PsiElement element, @Nullable String emptyName) {
    String name = getPresentableName(element);
    // An empty computed name falls back to emptyName, which may itself be null.
    return StringUtil.isEmpty(name) ? emptyName : name;
  }

  @Nullable
  private static String getPresentableName(@Nullable PsiElement element) {
    if (element == null) return null;
    if (element instanceof SqlSelectStatement) {
      SqlQueryExpression qe = ((SqlSelectStatement)element).getQueryExpression();
      SqlSelectClause selectClause = qe != null ? qe.getSelectClause() : null;
      SqlTableExpression fromClause = qe != null ? qe.getTableExpression() : null;
      if (selectClause != null && fromClause != null) {
        // With both clauses present each is shortened to 25 chars; otherwise the whole text is
        // shortened to 50.
        return trimLong(selectClause.getText(), 25) + " " + trimLong(fromClause.getText(), 25);
      }
      else {
        return fromText(element);
      }
    }
    else if (element instanceof SqlWithClause) {
      // Only the text of the first child is shown.
      return PsiTreeUtil.firstChild(element).getText();
    }
    else if (element instanceof DasRoutine) {
      SqlLanguageDialectEx sqlDialect = getSqlDialectSafe(element);
      DatabaseDialectEx dialect = sqlDialect.getDatabaseDialect();
      DdlBuilder builder = new DdlBuilder().applyCodeStyle(element.getProject(), sqlDialect).withDialect(dialect);
      if (element instanceof PsiNamedElement) {
        builder.plain(StringUtil.notNullize(((PsiNamedElement)element).getName()));
      }
      // The name, when there is one, goes into the builder first and the prototype is appended to
      // it.
      return dialect.sqlDefinePrototype(builder, (DasRoutine)element, false, true).getStatement();
    }
    else if (element instanceof SqlDefinition) {
      SqlNameElement nameElement = ((SqlDefinition)element).getNameElement();
      if (nameElement == null) {
        if (element instanceof DasConstraint) {
          String info = DbPresentationCore.multiRef(((DasConstraint)element).getColumnsRef());
          // A constraint without referenced columns takes the name of its first nested definition,
          // which may be null.
          if (info.isEmpty()) {
            SqlDefinition type = PsiTreeUtil.findChildOfType(element, SqlDefinition.class);
            return getPresentableName(type);
          }
          if (element instanceof DasForeignKey) {
            DasForeignKey key = (DasForeignKey)element;
            // For a foreign key the referenced table and columns are appended to the column list.
            info += DbPresentationCore.arrowToColumns(null, key.getRefTableName(), key.getRefColumns());
          }
          return info;
        }
        if (element instanceof DasIndex) return DbPresentationCore.multiRef(((DasIndex)element).getColumnsRef());
      }
      String name = getPresentableName(nameElement);
      if (StringUtil.isEmptyOrSpaces(name)) {
        return fromText(element);
      }
      else {
        return name;
      }
    }
    else if (element instanceof SqlNameElement) {
      String s = ((SqlNameElement)element).getName();
      return StringUtil.isEmptyOrSpaces(s) ? fromText(element) : s;
    }
    else if (element instanceof DasObject) {
      return ((DasObject)element).getName();
    }
    else if (element instanceof SqlBlockStatementImpl) {
      return "begin ... end";
    }
    return fromText(element);
  }

  @NotNull
  private static String fromText(@NotNull PsiElement element) {
    return trimLong(element.getText(), 50);
  }

  @NotNull
  private static String trimLong(String text, int limit) {
    // A zero limit yields an empty string, even for a long text.
    if (limit == 0) return "";

    String trim = removeDuplicateSpaces(text).trim();
    // Keeps the first 90% and the last 10% of the limit around "...". With limit 25 and a 40-char
    // text: chars 0..22 + "..." + chars 37..40, giving 28 chars, so the result can run 3 past the
    // limit.
    return (trim.length() > limit ?
            trim.subSequence(0, (int)(limit * 0.9)) + "..." + trim.subSequence((int)(trim.length() - limit * 0.1), trim.length()):
            trim);
  }


  private final static Pattern SPACES = Pattern.compile("\\s+");

  @NotNull
  private static String removeDuplicateSpaces(@Nullable String s) {
    // Null or blank input gives an empty string.
    if (StringUtil.isEmptyOrSpaces(s)) return "";
    return SPACES.matcher(s).replaceAll(" ");
  }

  @NotNull
  static List<SqlLabelDefinitionImpl> getLabels(@NotNull PsiElement parent) {
    // Cached per parent with the parent as dependency, so the list is recomputed when it changes.
    return CachedValuesManager.getCachedValue(parent, () -> CachedValueProvider.Result.create(calcLabels(parent), parent));
  }

  @NotNull
  private static List<SqlLabelDefinitionImpl> calcLabels(@NotNull PsiElement parent) {
    return sqlTraverser(parent).filter(SqlLabelDefinitionImpl.class).toList();
  }

  @Nullable
  public static PsiElement getChildOfType(@Nullable PsiElement p, @Nullable IElementType type) {
    if (p == null || type == null) return null;
    PsiElement first = p.getFirstChild();
    // The search includes the first child itself.
    return first == null ? null : PsiTreeUtil.findSiblingForward(first, type, false, null);
  }

  public static short calcPosition(@NotNull SqlDefinition target) {
    // Positions are 1-based among the children of the SQL parent; 0 means the target was not
    // found.
    short index = 1;
    for (PsiElement element : childrenIt(sqlParent(target))) {
      if (element == target) return index;
      ++index;
    }
    return 0;
  }

  @Nullable
  public static PsiElement getStubOrPsiParent(@Nullable PsiElement e) {
    if (e == null) return null;
    // A stub parent is used when this element has a stub, so the parent can be found without the
    // syntax tree.
    StubElement<?> thisStub = e instanceof StubBasedPsiElement ? ((StubBasedPsiElement)e).getStub() : null;
    StubElement<?> parentStub = thisStub == null ? null : thisStub.getParentStub();
    return parentStub == null ? e.getParent() : parentStub.getPsi();
  }

  @Nullable
  public static PsiReference getReference(@NotNull PsiElement parent, @Nullable SqlIdentifier name) {
    if (name == null) return null;
    // A self reference to the parent whose range covers just the identifier within it.
    PsiReferenceBase<PsiElement> reference = PsiReferenceBase.createSelfReference(parent, parent);
    reference.setRangeInElement(TextRange.from(name.getStartOffsetInParent(), name.getTextLength()));
    return reference;
  }

  @NotNull
  public static PsiReference getImmediateReference(@NotNull SqlIdentifier identifier) {
    PsiReferenceBase<PsiElement> reference = PsiReferenceBase.createSelfReference(identifier, identifier);
    reference.setRangeInElement(identifier.getNameRange());
    return reference;
  }

  public static boolean forbidGlobalTablesResolve(PsiElement element) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(element, SqlReferenceExpression.class);
    if (ref == null) return false;
    if (getSqlDialectSafe(element).allowGlobalTableResolve(element)) return false;
    // A column reference never resolves to global tables unless the dialect allows it.
    if (ref.getReferenceElementType().getTargetKind() == SqlDbElementType.COLUMN) return true;

    // check for upper-level table ref
    SqlReferenceExpression upper = ObjectUtils.tryCast(ref.getParent(), SqlReferenceExpression.class);
    if (upper == null) return false;

    // A qualifier inside a type element may still resolve globally.
    if (upper.getParent() instanceof SqlTypeElement) return false;

    // A qualifier of a column reference is treated like the column reference.
    return upper.getReferenceElementType().getTargetKind() == SqlDbElementType.COLUMN;
  }

  public static boolean ignoreKinds(@NotNull SqlScopeProcessor processor, @NotNull Set<ObjectKind> ignoredKinds) {
    processor.addIgnoredKinds(ignoredKinds);
    // Returns whether any expected types are left to process after adding the ignored kinds.
    return !processor.getExpectedTypes().isEmpty();
  }

  @Nullable
  public static VirtualFile getAnyRoot(@NotNull VirtualFile file, @NotNull Project project) {
    ProjectFileIndex fileIndex = ProjectFileIndex.getInstance(project);
    // Roots are tried in order: content, class, then source; null if none.
    VirtualFile root = fileIndex.getContentRootForFile(file);
    if (root == null) root = fileIndex.getClassRootForFile(file);
    if (root == null) root = fileIndex.getSourceRootForFile(file);
    return root;
  }

  public static Dbms getDbms(@Nullable PsiElement element) {
    if (element instanceof DbElement) return DbImplUtilCore.getDbms((DbElement)element);

    // The original file is used so that an in-memory copy maps to the same data source. Order:
    // forced data source, then the dialect, then the first provided data source.
    DbDataSource dataSource = element == null ? null : DbImplUtilCore.getForcedDataSource(element.getContainingFile().getOriginalFile());
    Dbms dataSourceDbms = dataSource == null ? Dbms.UNKNOWN : dataSource.getDbms();
    Dbms dbms = dataSourceDbms != Dbms.UNKNOWN ? dataSourceDbms : getSqlDialectDbms(element);

    if (dbms == Dbms.UNKNOWN && element != null) {
      List<DbDataSource> dataSources = SqlDataSourceMappings.getInstance(element.getContainingFile().getProject()).getProvidedDataSources(element.getContainingFile());
      if (!dataSources.isEmpty()) {
        return dataSources.get(0).getDbms();
      }
    }

    return dbms;
  }

  public static Dbms getDbms(@Nullable DasObject dasObject) {
    // PSI-backed objects go through the file and data source lookup above.
    return dasObject instanceof PsiElement ? getDbms((PsiElement)dasObject) : DbImplUtilCore.getDbms(dasObject);
  }

  @Contract("null, _ -> null; !null, _ -> !null")
  @Nullable
  public static PsiElement wrapObjectToPsi(@Nullable DasObject object, @NotNull Project project) {
    if (object == null) return null;
    // PSI elements are returned as they are; other objects get a new wrapper on each call.
    if (object instanceof PsiElement) return (PsiElement)object;
    return new DasPsiWrappingSymbol(object, project);
  }

}
