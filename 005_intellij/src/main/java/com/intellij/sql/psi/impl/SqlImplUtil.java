/*
 * Static helpers for the SQL PSI layer that resolve names, build column types, walk the tree and
 * present elements. During resolve, qualifier, immediate qualifier, immediate target and last
 * query expression travel in the ResolveState under private keys, and a key that is already set is
 * never overwritten. Qualified names flow from processQualifier through processQualifierImpl into
 * processDeclarationsInType, which feeds column, method and qualifier symbols to an
 * SqlScopeProcessor until it returns false. Table types come from column lists, select lists,
 * tuples and nested dotted column names, and several results are cached through
 * CachedValuesManager. Tree helpers treat SQL_DUMMY_BLOCK nodes as transparent, and the rest
 * computes names, casing, DBMS kind and GROUP BY checks.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbNamespace;
import com.intellij.database.symbols.DasPredefinedSymbol;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.NameChecker;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.completion.SqlCompletionScopeProcessor;
import com.intellij.sql.intentions.UtilsKt;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.google.common.collect.Iterables;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.types.DasArrayType;
import com.intellij.database.types.DasDataBuiltinType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeFacade;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.sql.dialects.SqlDataSourceMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.JBIterable;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentMap;
import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.database.types.DasColumniationType;
import com.intellij.database.types.DasDefinedType;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.Version;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLateralAwareExpression;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTypeCastExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasInlineSymbol;
import com.intellij.util.ArrayFactory;
import com.intellij.util.ArrayUtil;
import java.util.ArrayList;
import org.jetbrains.annotations.Contract;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlDefinitionHolder;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.symbols.DasPsiWrappingSymbol;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.types.DasCollectionType;
import com.intellij.database.types.DasMapType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystems;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlExplicitTableExpression;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlScopingExpression;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.PairFunction;
import java.util.Map;
import java.util.function.Supplier;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasHideableObject;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCodeBlockElement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlImplicitTarget;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlQueryClause;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement;
import kotlin.ranges.IntRange;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasNamed;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.injected.editor.DocumentWindow;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.slicer.SqlPsiUtilCoreKt;
import com.intellij.util.SmartList;
import com.intellij.util.text.TextRangeUtil;
import java.util.Comparator;
import java.util.HashSet;
import java.util.function.Predicate;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlImplicitSymbol;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.util.containers.SmartHashSet;
import com.intellij.lang.BracePair;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTokens;
import icons.DatabaseIcons;
import java.util.EnumSet;
import java.util.Objects;
import javax.swing.Icon;

/**
 * Holds only static members plus a few nested types; the private constructor below keeps it from
 * being instantiated.
 */
public final class SqlImplUtil {
  /**
   * Used by childrenStubIt to turn each child stub into its PSI element, so stub-backed children
   * can be walked without the AST.
   */
  public static final Function<StubElement, PsiElement> STUB_TO_PSI = StubElement::getPsi;
  public static final Function<SqlNameElement, String> IDENT_TO_NAME = SqlNameElement::getName;
  /**
   * Single shared EmptyTable: a TABLE-kind object named DasUtil.NO_NAME that reports no system,
   * temporary or comment data.
   */
  public static final DasTable NO_TABLE = new EmptyTable();
  /**
   * Same value as DasUtil.NO_NAME, kept under a second name for callers of this class.
   */
  public static final String NULL_STRING = DasUtil.NO_NAME;
  /**
   * Predefined symbol with kind ANY, Dbms.UNKNOWN and an empty name; isQuoted returns true, so any
   * name comparison treats this name as quoted.
   */
  public static final DasSymbol ANY_SYMBOL = new DasPredefinedSymbol() {
    @Override
    public @NotNull Dbms getDbms() {
      return Dbms.UNKNOWN;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return SqlDbElementType.ANY;
    }

    @Override
    public @NotNull String getName() {
      return "";
    }

    @Override
    public boolean isQuoted() {
      return true;
    }
  };

  /**
   * Keys under which resolve context rides in a ResolveState. They are written only through
   * getModifiedState, so once a key holds a value, later setters leave it alone and the first
   * value set along a resolve path is the one readers see.
   */
  private static final Key<PsiElement> CURRENT_QUALIFIER = Key.create("CURRENT_QUALIFIER");
  private static final Key<PsiElement> IMMEDIATE_QUALIFIER = Key.create("IMMEDIATE_QUALIFIER");
  private static final Key<PsiElement> IMMEDIATE_TARGET = Key.create("IMMEDIATE_TARGET");
  private static final Key<SqlQueryExpression> LAST_QUERY_EXPRESSION = Key.create("LAST_QUERY_EXPRESSION");
  /**
   * Character limit that fromText passes to trimLong, so presentable text built from raw element
   * text stays short.
   */
  private static final int ITEM_TEXT_LENGTH = 50;
  /**
   * Matches any run of whitespace, including newlines; removeDuplicateSpaces replaces each run
   * with one space.
   */
  private static final Pattern SPACES = Pattern.compile("\\s+");

  private SqlImplUtil() {
  }

  /**
   * A missing list gives an empty immutable list, so callers can iterate without a null check but
   * must not add to the result.
   */
  public static @NotNull List<SqlReferenceExpression> getReferenceList(@Nullable SqlReferenceList list) {
    return list == null ? Collections.emptyList() : list.getReferenceList();
  }

  /**
   * Goes through the columns' reference list; a null argument, or a null inner list, gives an
   * empty list.
   */
  public static @NotNull List<SqlReferenceExpression> getReferenceList(@Nullable SqlTableColumnsList list) {
    return list == null ? Collections.emptyList() : getReferenceList(list.getColumnsReferenceList());
  }

  /**
   * Gathers what a definition stands for: first the delegates of its mirror group, then every
   * target of the reference found at the last character of its name. The LinkedHashSet keeps that
   * order and drops duplicates, for example when a mirror delegate is also a resolve target.
   */
  public static Collection<PsiElement> getReferencedElements(final @NotNull SqlDefinition o) {
    Set<PsiElement> result = new LinkedHashSet<>();
    Couple<SqlFileImpl.GroupImpl> mirrorPair = getMirror(o);
    // The second group of the mirror couple wins; the first is used only when the definition's
    // kind is BODY, and otherwise no group contributes.
    SqlFileImpl.GroupImpl mirror = mirrorPair.second != null
                                   ? mirrorPair.second
                                   : o.getKind() == SqlDbElementType.BODY
                                     ? mirrorPair.first
                                     : null;
    if (mirror != null) mirror.delegates().addAllTo(result);
    SqlElement nameElement = o.getNameElement();
    // Looks up the reference at the name's final offset, which is TextLength - 1; an absent or
    // empty name element gives no reference, so only mirror delegates are returned.
    PsiReference reference = nameElement != null && nameElement.getTextLength() > 0 ? nameElement.findReferenceAt(nameElement.getTextLength() - 1) : null;
    if (reference != null) {
      // Poly-variant references contribute every resolve result, so a name with several candidates
      // adds all of them, not just one.
      if (reference instanceof PsiPolyVariantReference) {
        ResolveResult[] results = ((PsiPolyVariantReference)reference).multiResolve(false);
        for (ResolveResult result1 : results) {
          PsiElement element = result1.getElement();
          result.add(element);
        }
      }
      else {
        PsiElement element = reference.resolve();
        result.add(element);
      }
    }
    return result;
  }

  /**
   * Mirror groups come only from SqlFileImpl; any other file, or a definition outside a file,
   * yields the empty couple with both halves null.
   */
  public static @NotNull Couple<SqlFileImpl.GroupImpl> getMirror(@NotNull SqlDefinition o) {
    PsiFile file = o.getContainingFile();
    return file instanceof SqlFileImpl ? ((SqlFileImpl)file).getMirror(o) : Couple.getEmpty();
  }

  /**
   * Returns a new state only when the key is still unset and the value is non-null; otherwise the
   * original state comes back unchanged. Example: setQualifier(state holding T1, T2) keeps T1,
   * while setQualifier(empty state, T2) stores T2.
   */
  private static @NotNull <T> ResolveState getModifiedState(@NotNull ResolveState state, Key<T> key, T value) {
    T qual = state.get(key);
    if (qual == null && value != null) {
      return state.put(key, value);
    }
    return state;
  }

  public static @NotNull ResolveState setQualifier(@NotNull ResolveState state, @Nullable PsiElement qualifier) {
    return getModifiedState(state, CURRENT_QUALIFIER, qualifier);
  }

  public static @NotNull ResolveState setImmediateQualifier(@NotNull ResolveState state, @Nullable PsiElement qualifier) {
    return getModifiedState(state, IMMEDIATE_QUALIFIER, qualifier);
  }

  public static @NotNull ResolveState setImmediateTarget(@NotNull ResolveState state, @Nullable PsiElement immediateTarget) {
    return getModifiedState(state, IMMEDIATE_TARGET, immediateTarget);
  }

  /**
   * Entry point for resolving names behind a qualifier. Returning true means nothing was
   * contributed and outer scopes should still be searched; false comes only from
   * processQualifierImpl when the processor asks to stop.
   */
  public static boolean processQualifier(SqlReferenceExpression reference, SqlScopeProcessor processor, ResolveState resolveState, PsiElement place) {
    if (reference == null) return true;

    // A reference with a concrete target kind is processed only when the processor may accept
    // children of that kind; with kind ANY, the expected types of the reference are tested
    // instead.
    ObjectKind kind = reference.getReferenceElementType().getTargetKind();
    if (kind != SqlDbElementType.ANY) {
      if (!isProcessingChildOf(processor, kind)) return true;
    }
    else {
      // This cast requires the reference of a SqlReferenceExpression to be a SqlReferenceImpl;
      // true asks for the expected types of the qualifier position.
      Set<ObjectKind> expectedTypes = ((SqlReferenceImpl)reference.getReference()).getExpectedTypes(true);
      boolean found = expectedTypes.stream().anyMatch(expected -> isProcessingChildOf(processor, expected));
      if (!found) return true;
    }

    // When place lies inside the qualifier reference, resolving the qualifier would again ask for
    // place, so the qualifier is skipped.
    if (PsiTreeUtil.isContextAncestor(reference, place, false)) return true; // avoid infinite recursion while processing

    // Deep qualifier chains can still recurse too far. The StackOverflowError is caught and
    // logged, and true is returned so resolution carries on as if this qualifier gave nothing.
    try {
      return processQualifierImpl(reference, processor, resolveState, place);
    }
    catch (StackOverflowError e) {
      // The attachments record the text and element type of the parent and grandparent of both
      // place and reference, to locate the recursion.
      PsiElement placeParent = place.getParent();
      PsiElement referenceParent = reference.getParent();
      Logger.getInstance(SqlImplUtil.class)
        .error("SOE while processing qualifier", e, new Attachment("place parent", getInfo(placeParent) + "\n" + getInfo(placeParent == null? null : placeParent.getParent())),
               new Attachment("reference parent", getInfo(referenceParent) + "\n" + getInfo(referenceParent == null? null : referenceParent.getParent())));
      return true;
    }
  }

  /**
   * Text followed by element type on a new line; a null element gives an empty string so the
   * attachments above never fail.
   */
  private static @NotNull String getInfo(PsiElement placeParent) {
    return placeParent == null ? "" : placeParent.getText() + "\n" + PsiUtilCore.getElementType(placeParent);
  }

  /**
   * Feeds the processor the names visible behind a qualifier. Members of the qualifier
   * expression's own type go first; only if they give no result are the qualifier's resolve
   * targets walked, each feeding its children, the declarations of its ALTER and create
   * statements, and schema major children. Returns false as soon as the processor stops.
   */
  static boolean processQualifierImpl(@NotNull SqlReferenceExpression reference,
                                      SqlScopeProcessor processor,
                                      ResolveState resolveState,
                                      PsiElement place) {
    // All candidates are taken, without the incomplete-code mode, because an ambiguous qualifier
    // may offer members from each target.
    ResolveResult[] results = reference.multiResolve(false);
    // The direct target is kept apart from the full candidate list and recorded as the immediate
    // qualifier of every result found below.
    PsiElement immediateQualifier = reference.getReference().resolveImmediate();

    ResolveState immediateQualifiedState = setImmediateQualifier(resolveState, immediateQualifier);

    // Type-based members, such as columns of a table-typed expression or methods of an object
    // type, are tried before any resolve target.
    if (!processDeclarationsInType(reference, processor, immediateQualifiedState, place)) return false;
    // Any result from the type lookup ends the work here; the symbol loop below runs only while
    // the processor has found nothing.
    if (!processor.isResultEmpty()) return true;

    // defer to outer if there is nothing declared inside
    boolean majorChildExpected = isMajorChildExpected(processor);
    Project project = reference.getProject();

    for (ResolveResult result : results) {
      DasSymbol symbol = DasSymbolUtil.getSymbol(result);
      PsiElement qualifierElement = DasSymbolUtil.getSinglePsiSource(symbol);
      DasObject qualifier = symbol != null ? symbol.getDasObject() : null;

      // Targets with no single PSI source are offered as their DAS children, each wrapped into a
      // symbol, with the unmodified state because there is no element to record as qualifier.
      if (qualifierElement == null) {
        if (qualifier != null) {
          for (DasObject child : qualifier.getDasChildren(null)) {
            if (!processor.execute(DasSymbolUtil.wrapObjectToSymbol(child, project), resolveState)) return false;
          }
        }

        continue;
      }

      // From here on, the qualifier element goes into the state and becomes the processor's
      // resolve context, so results can later report which qualifier produced them.
      ResolveState resolveState1 = setQualifier(resolveState, qualifierElement);
      processor.setResolveContext(qualifierElement);
      if (symbol.isValid()) {
        // A synonym is replaced by the object at the end of its chain. If that target cannot be
        // wrapped or is invalid, this candidate is dropped; otherwise the qualifier element is
        // swapped for the target's PSI source, which may be null.
        if (qualifier instanceof DasSynonym) {
          qualifier = DasUtil.resolveFinalTarget((DasSynonym)qualifier);
          symbol = DasSymbolUtil.wrapObjectToSymbol(qualifier, project);
          if (symbol == null || !symbol.isValid()) continue;
          qualifierElement = DasSymbolUtil.getSinglePsiSource(symbol);
        }

        // Symbols that know their own scope list their declarations first, and a false from them
        // stops the whole lookup.
        if (symbol instanceof DasScopeAware &&
            !((DasScopeAware)symbol).processDeclarations(processor, resolveState1, null, place)) return false;

        // For tables, declarations from ALTER statements on the table are added, then create
        // statements aimed at it in the DDL of the qualifier's file.
        if (qualifier instanceof DasTable) {
          if (!processAlterStatements(processor, resolveState1, place, qualifier)) {
            return false;
          }
          PsiFile qualFile = qualifierElement != null ? qualifierElement.getContainingFile() : null;
          PsiFile placeFile = place.getContainingFile();
          if (!processOnTableCreateStatements(processor, resolveState1, qualifierElement, qualFile)) return false;
          // The file of place is searched too when it differs from the qualifier's file, so a
          // script that creates things on a table defined elsewhere is also seen; the check avoids
          // walking the same file twice.
          if (qualFile != null && qualFile != placeFile && !processOnTableCreateStatements(processor, resolveState1, qualifierElement, placeFile)) return false;
        }

        DbNamespace schemaElement = ObjectUtils.tryCast(qualifier, DbNamespace.class);
        // Schema children beyond direct members are expanded only when the processor expects a
        // major child kind, which avoids walking every table of the schema otherwise.
        if (schemaElement != null && schemaElement.getKind() == SqlDbElementType.SCHEMA && majorChildExpected) {
          if (!processSchemaMajorChildren(processor, schemaElement.createDeclarationProcessor(processor, resolveState1, null, place), schemaElement)) return false;
        }
      }
    }

    return true;
  }

  /**
   * True when ANY is expected or the dialect calls at least one expected kind a major child; a
   * null processor or an empty expected set gives false.
   */
  public static boolean isMajorChildExpected(@Nullable SqlScopeProcessor processor) {
    if (processor == null) return false;
    Set<ObjectKind> expectedTypes = processor.getExpectedTypes();
    if (expectedTypes.contains(SqlDbElementType.ANY)) return true;
    for (ObjectKind type : expectedTypes) {
      if (processor.getDialect().isMajorChild(type)) return true;
    }
    return false;
  }

  /**
   * Feeds every DDL element of the file that is both a target-context provider and a definition
   * and whose target-context reference points at the qualifier element. A null or non-SQL file
   * contributes nothing and returns true.
   */
  private static boolean processOnTableCreateStatements(SqlScopeProcessor processor, ResolveState resolveState, PsiElement qualifier, PsiFile containingFile) {
    // The original file is used so that a copied file, such as one made for completion, still sees
    // the real DDL list.
    containingFile = containingFile == null ? null : containingFile.getOriginalFile();
    if (containingFile instanceof SqlFile) {
      for (SqlElement statement : ((SqlFile)containingFile).getDdl()) {
        if (statement instanceof SqlTargetContextProvider && statement instanceof SqlDefinition) {
          SqlReferenceExpression ref = ((SqlTargetContextProvider)statement).getTargetContextExpression();
          if (ref != null && ref.getReference().isReferenceTo(qualifier)) {
            if (!processor.execute((SqlDefinition)statement, resolveState)) return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Adapts the processor to ALTER instructions and lets each instruction list its declarations,
   * except instructions that contain place, whose own declarations would feed back into this
   * lookup.
   */
  private static boolean processAlterStatements(SqlScopeProcessor processor, ResolveState resolveState, PsiElement place, DasObject qualifier) {
    return processAlterStatements(place.getContainingFile(), place, qualifier,
                                  instruction -> {
                                    if (place == null ||
                                        !PsiTreeUtil.isContextAncestor(instruction, place, false)) {
                                      return instruction.processDeclarations(processor, resolveState, null, place);
                                    }
                                    return true;
                                  });
  }

  /**
   * Walks the ALTER statements in the original file's DDL and passes each instruction of those
   * whose target is qualifierTarget to the processor. Statements containing place are skipped.
   * Returns false only when the processor stops, and true for non-SQL files.
   */
  public static boolean processAlterStatements(PsiFile file,
                                               PsiElement place, DasObject qualifierTarget,
                                               Processor<? super SqlAlterInstruction> processor) {
    if (!(file instanceof SqlFile)) return true;
    SqlFile original = ObjectUtils.tryCast(file.getOriginalFile(), SqlFile.class);
    if (original == null) return true;

    // NameChecker compares names by the rules of the file's SQL dialect; it filters by name before
    // the costlier isReferenceTo check below.
    NameChecker checker = new NameChecker(qualifierTarget, original.getSqlLanguage());
    for (SqlElement ddl: original.getDdl()) {
      SqlAlterStatement statement = ObjectUtils.tryCast(ddl, SqlAlterStatement.class);
      if (statement != null && (place == null || !PsiTreeUtil.isContextAncestor(statement, place, false))) {
        SqlReferenceExpression target = statement.getAlterTargetReference();
        if (target != null && checker.checkName(target, null)) {
          // A target that is not itself a PsiElement never matches, so for such objects the ALTER
          // statements are matched by name only and then dropped here.
          if (qualifierTarget instanceof PsiElement && target.getReference().isReferenceTo((PsiElement)qualifierTarget)) {
            if (!ContainerUtil.process(statement.getAlterInstructions(), processor)) return false;
          }
        }
      }
    }
    return true;

  }

  /**
   * Handles references by number, such as ORDER BY 2. The 1-based position is mapped to index
   * position-1, so 2 on a three-column type selects index 1. It returns false on every path, which
   * stops the caller's processing after this one column or after finding none.
   */
  public static boolean processPositionalDeclarationInType(SqlTableType tableType, SqlScopeProcessor processor, ResolveState state, SqlPositionalReference place) {
    int position = place.getPosition();
    // Positions below 1 or above the column count match nothing; false is still returned, so no
    // other column is tried.
    if (position < 1 || position > tableType.getColumnCount()) return false;

    // The column's immediate source is both the symbol offered and the immediate target stored in
    // the state.
    PsiElement columnImmediateSource = tableType.getImmediateSourceColumnElement(position - 1);
    DasSymbol columnSourceSymbol = DasSymbolUtil.getSymbolByPsi(columnImmediateSource);
    if (columnSourceSymbol != null) {
      processor.execute(columnSourceSymbol, setImmediateTarget(state, columnImmediateSource));
    }

    return false; // single best result
  }

  /**
   * Fast exit for processors that want none of column, table, routine or method. Otherwise the
   * expression's type is unwrapped and, when it is a table type, its declarations are processed;
   * other types contribute nothing and give true.
   */
  public static boolean processDeclarationsInType(SqlExpression expression,
                                                  SqlScopeProcessor processor,
                                                  ResolveState state,
                                                  PsiElement place) {
    if (!isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.TABLE, SqlDbElementType.ROUTINE, SqlDbElementType.METHOD)) {
      return true;
    }

    DasType t = DasTypeUtilsKt.unwrap(expression.getDasType());
    SqlTableType type = ObjectUtils.tryCast(t, SqlTableType.class);

    return type == null || processDeclarationsInType(type, processor, state, place);
  }

  /**
   * Offers an inline symbol built from the reference at place; callers must pass a
   * SqlReferenceExpression or the cast fails.
   */
  private static void processUnresolvedSymbol(SqlScopeProcessor processor, ResolveState state, PsiElement place) {
    SqlReference reference = ((SqlReferenceExpression)place).getReference();
    DasSymbol unresolvedSymbol = DasSymbolUtil.getInlineSymbol(reference, true);
    processor.execute(unresolvedSymbol, state);
  }

  /**
   * Offers the members of a table type. An unresolved reference type yields a single inline
   * symbol. Methods come next when routines or methods are wanted. Columns follow as an asterisk
   * symbol, one positional column, or every column with its qualifier. Last, the dialect can add
   * its own extras.
   */
  public static boolean processDeclarationsInType(SqlTableType tableType, SqlScopeProcessor processor, ResolveState state, PsiElement place) {
    if (tableType instanceof SqlTableTypeBase.UnresolvedRefType && place instanceof SqlReferenceExpression &&
        isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.OBJECT_ATTRIBUTE)) {
      ResolveState qualifiedState = setQualifier(state, tableType.getTypeElement());
      processUnresolvedSymbol(processor, qualifiedState, place);
      return true;
    }

    Project project = place.getProject();

    // Methods carry the type element as qualifier, so a completed method call knows which type it
    // came from.
    if (isProcessingOneOf(processor, SqlDbElementType.ROUTINE, SqlDbElementType.METHOD)) {
      ResolveState qualifiedState = setQualifier(state, tableType.getTypeElement());

      for (DasObject m : tableType.getMethods()) {
        if (!processor.execute(DasSymbolUtil.wrapObjectToSymbol(m, project), qualifiedState)) return false;
      }
    }

    // Past this point only column, table and object-attribute lookups continue; a routine-only
    // processor stops after the methods.
    if (!isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.TABLE, SqlDbElementType.OBJECT_ATTRIBUTE)) {
      return true;
    }

    // A reference such as t.* resolves to one inline symbol whose immediate target is an asterisk
    // symbol standing for all columns of the type. That symbol is anchored at the type's immediate
    // type element, or at place when there is none.
    if (isAsteriskRef(place)) {
      SqlReferenceExpression asteriskRef = (SqlReferenceExpression)place;
      PsiElement immediateTypeElement = tableType.getImmediateTypeElement();
      PsiElement context = immediateTypeElement != null ? immediateTypeElement : place;
      PsiElement target = new SqlAsteriskSymbol(context, tableType);
      return processor.execute(DasSymbolUtil.getInlineSymbol(asteriskRef.getReference()), setImmediateTarget(state, target));
    }

    // A positional reference is delegated to processPositionalDeclarationInType and its result
    // returned, so no other column is offered.
    if (place instanceof SqlPositionalReference) return processPositionalDeclarationInType(tableType, processor, state, (SqlPositionalReference)place);

    // Each column is offered with its own qualifier and immediate source in the state, and the
    // qualifier also becomes the processor's resolve context.
    int columnCount = tableType.getColumnCount();
    PsiElement prevQualifier = null;
    for (int i = 0; i < columnCount; i++) {
      PsiElement columnQualifier = tableType.getColumnQualifier(i);
      PsiElement immediateSource = tableType.getImmediateSourceColumnElement(i);

      ResolveState qualifiedState = setImmediateTarget(setQualifier(state, columnQualifier), immediateSource);
      processor.setResolveContext(columnQualifier);

      PsiElement element = tableType.getColumnElement(i);
      PsiElement sourceElement = tableType.getSourceColumnElement(i);
      // The source column element is preferred unless the column element is itself a definition;
      // parentheses around the chosen source are then removed so that (a) is treated like a.
      PsiElement source = !(element instanceof SqlDefinition) && sourceElement != null ? sourceElement : element;
      if (source instanceof SqlParenthesizedExpression parenthesized) {
        SqlExpression deparenthesized = UtilsKt.deparenthesize(parenthesized);
        if (deparenthesized != null) source = deparenthesized;
      }
      // A reference source offers every target it resolves to; any other source, or a reference
      // with no results, is offered as the symbol of its own PSI.
      ResolveResult[] results = source instanceof SqlReferenceExpression ? ((SqlReferenceExpression)source).multiResolve(false) : ResolveResult.EMPTY_ARRAY;
      if (results.length > 0) {
        for (ResolveResult result : results) {
          DasSymbol target = DasSymbolUtil.getSymbol(result);
          if (target != null && !processor.execute(target, qualifiedState)) return false;
        }
      }
      else {
        DasSymbol sourceSymbol = DasSymbolUtil.getSymbolByPsi(source);
        if (sourceSymbol != null && !processor.execute(sourceSymbol, qualifiedState)) return false;
      }

      // A qualifier is offered once for each run of columns sharing it. Qualifiers t1, t1, t2 give
      // t1 and t2; t1, t2, t1 gives t1 twice because only the previous qualifier is remembered.
      if (columnQualifier != null && columnQualifier != prevQualifier) {
        prevQualifier = columnQualifier;
        // Read as (completion processor that has accepted nothing yet) OR (place is not a
        // qualified reference); the processor's answer for the qualifier symbol is ignored.
        if (processor instanceof SqlCompletionScopeProcessor && !hasAcceptedCompletionSuggestions(processor) || !isQualifiedContext(place)) {
          DasSymbol qualifierSymbol = DasSymbolUtil.getSymbolByPsi(columnQualifier);
          if (qualifierSymbol != null) {
            processor.execute(qualifierSymbol, state);
          }
        }
        // When the qualifier is a DAS table, its ALTER statements add declarations, unless
        // completion already accepted variants.
        if (!hasAcceptedCompletionSuggestions(processor) && columnQualifier instanceof DasTable) {
          if (!processAlterStatements(processor, state, place, (DasObject)columnQualifier)) return false;
        }
      }
    }

    // The dialect hook runs last, so it can add members after the generic columns and methods; its
    // false also stops the caller.
    if (!getSqlDialectSafe(place).processTypeExtra(tableType, processor, state, place)) return false;
    return true;
  }

  /**
   * True only for a reference written with a qualifier, as in t.c, and not for bare c.
   */
  private static boolean isQualifiedContext(@Nullable PsiElement place) {
    return place instanceof SqlReferenceExpression && ((SqlReferenceExpression)place).getQualifierExpression() != null;
  }

  /**
   * False for any processor that is not a completion processor.
   */
  private static boolean hasAcceptedCompletionSuggestions(@Nullable SqlScopeProcessor processor) {
    return processor instanceof SqlCompletionScopeProcessor && ((SqlCompletionScopeProcessor)processor).hasAcceptedCompletionVariants();
  }

  /**
   * Immutable description of one column used by the createType overloads. name may be null, in
   * which case the type specification lists only the column type; element is required, while
   * sourceElement may be null.
   */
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

  /**
   * Walks up with stub parents when a stub exists and skips every SQL_DUMMY_BLOCK ancestor, so
   * callers see the nearest meaningful parent; null in gives null out.
   */
  @Nullable
  public static PsiElement sqlParent(@Nullable PsiElement e) {
    PsiElement tmp = e == null ? null : getStubOrPsiParent(e);
    while (tmp != null) {
      if (PsiUtilCore.getElementType(tmp) != SqlElementTypes.SQL_DUMMY_BLOCK) return tmp;
      tmp = getStubOrPsiParent(tmp);
    }
    return null;
  }

  /**
   * The model of the first data source supplies casing; with no data source, or one whose model is
   * the empty model, the dialect's own casing is used.
   */
  @NotNull
  public static CasingProvider getCasingProvider(@NotNull SqlLanguageDialectEx dialect, @NotNull Iterable<? extends DbDataSource> dataSources) {
    DbDataSource dataSource = Iterables.getFirst(dataSources, null);
    DasModel model = dataSource == null ? DasUtil.emptyModel() : dataSource.getModel();
    CasingProvider provider = model == DasUtil.emptyModel() ? dialect : model;

    return provider;
  }

  /**
   * Data sources mapped to the element's file, in mapping order; the stream's toList result cannot
   * be modified.
   */
  @NotNull
  public static List<DbDataSource> getDataSources(@NotNull PsiElement element) {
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
    // Rejects minLevel above a positive maxLevel. Level 0 is the type itself, added when minLevel
    // <= 0; maxLevel 0 returns right after that.
    if (maxLevel > 0 && minLevel > maxLevel) {
      throw new IllegalArgumentException();
    }
    if (minLevel <= 0) {
      result.add(type);
    }
    if (maxLevel == 0) {
      return 0;
    }

    // Breadth-first walk over parent kinds, one level at a time: curSize counts what remains of
    // the current level and levelSet gathers it. Example: type T with parents P1, P2 and P1's
    // parent G, minLevel 1 and maxLevel -1, adds {P1, P2} at level 1 and {G} at level 2, then
    // returns 2.
    LinkedList<ObjectKind> queue = new LinkedList<>();
    dialect.getParentDbTypes(queue, type);
    // Ignored kinds are taken out of the direct parents only; kinds reached at deeper levels are
    // not filtered.
    queue.removeAll(ignored);
    int curLevel = 0;
    int curSize = queue.size();
    Set<ObjectKind> levelSet = new LinkedHashSet<>();
    while (!queue.isEmpty()) {
      ObjectKind cur = queue.removeFirst();
      curSize--;
      // A kind met twice in the same level is expanded once, because only a first add to levelSet
      // queues its parents.
      boolean isAdded = levelSet.add(cur);
      if (curSize == 0) {
        // A finished level inside [minLevel, maxLevel] is copied into result; if that adds nothing
        // new, the walk stops and returns the level reached.
        if (minLevel <= ++curLevel && (maxLevel < 0 || curLevel <= maxLevel)) {
          if (!result.addAll(levelSet)) return curLevel;
        }
        levelSet.clear();
      }

      // Once the level count reaches a non-negative maxLevel, the walk stops before queueing any
      // further parents.
      if (maxLevel > -1 && curLevel == maxLevel) {
        break;
      }

      if (isAdded) {
        dialect.getParentDbTypes(queue, cur);
      }

      if (curSize == 0) {
        curSize = queue.size();
      }
    }
    return curLevel;
  }

  /**
   * Builds a table type straight from columns. An empty list gives the shared EMPTY_TABLE, so
   * name, qualifier and vagueArg are dropped. Otherwise an anonymous SqlTableTypeBase reads the
   * list on each call, meaning later changes to the list show through.
   */
  @NotNull
  public static SqlTableType createType(String name, @NotNull List<? extends Column> result, @Nullable PsiElement qualifier,
                                        String vagueArg) {
    // Every created type reports the data type "table" with vagueArg as its argument text, built
    // once and shared by all calls to toDataType.
    DataType dataType = DataTypeFactory.ofArgs(null, "table", vagueArg, false);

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

      // Quoting is read from the column element; when that gives null, the source element decides,
      // and a missing answer there counts as unquoted.
      @Override
      public boolean isColumnQuoted(int i) {
        Column column = result.get(i);
        Boolean quoted = isQuoted(column.element);
        return quoted == null ? Boolean.TRUE.equals(isQuoted(column.sourceElement)) : quoted.booleanValue();
      }

      @Override
      public DasType getColumnDasType(int i) {
        return result.get(i).dasType;
      }

      // Every column reports the same qualifier passed to createType, possibly null.
      @Nullable
      @Override
      public PsiElement getColumnQualifier(int i) {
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
    return createType(name, " ", result, qualifier);
  }

  /**
   * Builds the vague argument text from name, separator and type specification per column, joined
   * by commas. Example: columns id and an unnamed one with separator " " give "id <spec of
   * id>,<spec of second>"; createTableTypeWithColumns passes ":" instead.
   */
  @NotNull
  public static SqlTableType createType(String name, String typeSeparator, @NotNull List<? extends Column> result, @Nullable PsiElement qualifier) {
    StringBuilder argsBuilder = new StringBuilder();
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

  /**
   * The definition's own type is kept unless it is UNKNOWN or a RECORD; then the dialect's type
   * system computes one for place, and the original type is kept if that also comes back UNKNOWN.
   */
  @NotNull
  public static DasType getDasType(@NotNull SqlTypedDefinition definition, @NotNull SqlLanguageDialectEx dialect, @Nullable PsiElement place) {
    DasType type = definition.getDasType();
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

  /**
   * Typed SQL definitions already carry a usable type and are returned unchanged. Other objects
   * have their type unwrapped against the object and then rebuilt, so unresolved or unknown
   * builtin types are re-read in the dialect.
   */
  @NotNull
  public static DasType getDasType(@NotNull DasTypedObject object,
                                   @NotNull SqlLanguageDialectEx dialect,
                                   @NotNull UserDataHolder holder,
                                   @Nullable PsiElement context,
                                   @NotNull Project project) {
    if (object instanceof SqlTypedDefinition typedDef) {
      DasType dasType = typedDef.getDasType();

      return dasType;
    } else {
      // A user-defined type reports its own self type here rather than getDasType, since the type
      // being described is the object itself.
      DasType dasType =
        object instanceof DasUserDefinedType typeDef ? typeDef.getSelfDasType() : object.getDasType();
      return rebuildDasType(DasTypeUtilsKt.unwrap(dasType, true, object), dialect, holder, context, project);
    }
  }

  /**
   * Non-array types come back as they are, so callers can apply this to any type.
   */
  @NotNull
  public static DasType getArrayElement(@NotNull DasType type) {
    DasType element = type instanceof DasArrayType ? ((DasArrayType)type).getComponentType() : type;

    return element;
  }

  /**
   * Children of a user-defined type that are PSI objects become columns, each typed by getDasType,
   * using its PSI as both element and source. The table type is qualified by element. When there
   * are no such children, a data type named after the type is created in the dialect and resolved
   * against the type's DAS object.
   */
  @NotNull
  public static DasType getDasType(@NotNull DasUserDefinedType type, @NotNull PsiElement element, @NotNull SqlLanguageDialectEx dialect) {
    JBIterable<DasTypedObject> children = type.getDasChildren(null).filter(DasTypedObject.class);
    List<Column> columns = children.filter(PsiObject.class).transform(o -> {
      PsiElement e = o.getPsi();
      return new Column(o.getName(), getDasType((DasTypedObject)o, dialect, e), e, e);
    }).toList();
    if (!columns.isEmpty()) {
      return createType(columns, element);
    }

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
      // The map is cached on holder and dropped on any PSI modification; its values are soft, so
      // an entry can be collected and recomputed. The factory captures the context and project of
      // the call that created the cache, and later calls on the same holder reuse them.
      CachedValuesManager manager = CachedValuesManager.getManager(project);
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

  /**
   * Re-parses the type's specification text as a type element of the given dialect near context
   * and returns the parsed type. When parsing fails the result is UNKNOWN.
   */
  @NotNull
  private static DasType computeRebuiltDasType(DasType dasType,
                                               SqlLanguageDialect language,
                                               @Nullable PsiElement context,
                                               @NotNull Project project) {
    SqlTypeElement type = SqlPsiElementFactory.createDataTypeFromText(dasType.getSpecification(), language, project, context, true);
    // IGNORE_DATA_SOURCES is set on the file made for the type element before its type is
    // computed.
    if (type != null) {
      SqlReferenceImpl.IGNORE_DATA_SOURCES.set(type.getContainingFile(), true);
    }
    SqlTypeElement unwrapped = type;
    DasType resolved = unwrapped == null ? DasTypeSystemBase.UNKNOWN : unwrapped.getDasType();

    return resolved;
  }

  /**
   * Readers for the state keys; each gives null when nothing was stored along the resolve path.
   */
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

  /**
   * Only SqlResolveResult carries qualifier data; any other result, or null, gives null.
   */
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

  /**
   * Lists the siblings of e when e sits inside SQL_DUMMY_BLOCK or SqlVirtualBlock nodes. Roots are
   * gathered from each such enclosing block; api decides the order.
   */
  @NotNull
  private static JBIterable<PsiElement> getSiblingElements(@NotNull PsiElement e,
                                                           SyntaxTraverser.ApiEx<PsiElement> api,
                                                           boolean noDummy) {
    JBIterable<PsiElement> parents = api.parents(e).takeWhile(o -> o instanceof SqlVirtualBlock || o instanceof SqlDummyBlockImpl);
    // A dummy inside a dummy takes its parent's children, dropping other dummies but keeping
    // itself; any other dummy takes the children of its first child; a virtual block builds a
    // virtual child for e; other parents give their children without any block nodes.
    JBIterable<? extends PsiElement> roots = parents.<PsiElement>flatten(p -> {
      return p instanceof SqlDummyBlockImpl
             ? p instanceof SqlDummyBlockImpl && p.getParent() instanceof SqlDummyBlockImpl
             ? api.children(p.getParent()).filter(o -> !(o instanceof SqlDummyBlockImpl) || o == p)
             : api.children(p.getChildren()[0]).filter(o -> !(o instanceof SqlDummyBlockImpl))
             : p instanceof SqlVirtualBlock
               ? ((SqlVirtualBlock)p).generateVirtualChild(e)
               : api.children(p).filter(o -> !(o instanceof SqlVirtualBlock || o instanceof SqlDummyBlockImpl));
    });
    SyntaxTraverser<PsiElement> elements = sqlTraverser().withRoots(roots);
    // With noDummy the dummy and virtual blocks among the roots are expanded and skipped so their
    // contents appear in their place; otherwise the roots themselves are listed unexpanded.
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

  /**
   * Reverse-order traverser in which dummy blocks are ignored so their children appear as children
   * of the dummy's parent.
   */
  @NotNull
  public static SyntaxTraverser<PsiElement> sqlRevTraverser(PsiElement element) {
    SyntaxTraverser traverser = SyntaxTraverser.revPsiTraverser();
    traverser = traverser.forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK));
    traverser = traverser.withRoot(element);

    return traverser;
  }

  /**
   * The element itself is skipped and its children are listed last to first, looking through dummy
   * blocks.
   */
  @NotNull
  public static JBIterable<PsiElement> sqlRevChildren(@Nullable PsiElement element) {
    JBIterable iterable = sqlRevTraverser(element).expandAndSkip(Conditions.is(element)).traverse();

    return iterable;
  }

  @NotNull
  public static JBIterable<PsiElement> sqlChildrenNoWS(@Nullable PsiElement element) {
    JBIterable iterable = sqlChildren(element).filter(e -> !(e instanceof PsiWhiteSpace));

    return iterable;
  }

  public static @NotNull Condition<PsiElement> byElementType(final IElementType @NotNull ... type) {
    return element -> ArrayUtil.contains(getElementType(element), type);
  }

  public static @NotNull JBIterable<PsiElement> sqlParents(@Nullable PsiElement e) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return api.parents(e).filter(Conditions.compose(api.TO_TYPE, Conditions.notEqualTo(SqlElementTypes.SQL_DUMMY_BLOCK)));
  }

  /**
   * Expands only the root and SQL_BATCH_BLOCK nodes, so the composite elements directly under
   * root, including those inside batch blocks, are returned; keyword tokens are dropped before
   * expansion.
   */
  public static @NotNull JBIterable<SqlCompositeElement> sqlCompositeElements(@Nullable PsiElement root) {
    SyntaxTraverser<PsiElement> s = sqlTraverser(root).filterTypes(Conditions.notInstanceOf(SqlKeywordTokenType.class));
    JBIterable<SqlCompositeElement>
      iterable = s.expand(Conditions.or(Conditions.is(root),
                                        Conditions.compose(s.api.TO_TYPE, Conditions.equalTo(SqlCompositeElementTypes.SQL_BATCH_BLOCK))))
      .filter(SqlCompositeElement.class);
    return iterable;
  }

  /**
   * Peels every layer of parentheses, so ((a)) gives a; a non-parenthesized or null expression
   * comes back as it is.
   */
  public static @Nullable @Contract("null -> null") SqlExpression skipParenthesizedExprDown(final SqlExpression expression) {
    SqlExpression e = expression;
    while (e instanceof SqlParenthesizedExpression) e = ((SqlParenthesizedExpression)e).getExpression();
    return e;
  }

  public static @Nullable IElementType getElementType(@Nullable PsiElement element) {
    ASTNode node = element == null ? null : element.getNode();
    return node == null ? null : node.getElementType();
  }

  /**
   * Named SQL elements give their name, DAS objects their object name, anything else its text, and
   * null gives null.
   */
  private static @Nullable String getNameOrText(@Nullable PsiElement e) {
    return e instanceof SqlNameElement ? ((SqlNameElement)e).getName() :
           e instanceof DasObject ? ((DasObject)e).getName() :
           e != null? e.getText() : null;
  }

  /**
   * Collections are unwrapped first, so an array of a table type yields the table type.
   * Column-scope and defined types become table types built around context; other types give null.
   */
  public static @Nullable SqlTableType convertToTableType(@NotNull DasType type, @NotNull PsiElement context) {
    DasType unwrapped = DasTypeUtilsKt.unwrapCollections(type);
    if (unwrapped instanceof SqlTableType) {
      return (SqlTableType)unwrapped;
    }
    else if (unwrapped instanceof DasColumniationType) {
      return new TableBasedSqlTableTypeImpl<>(context, ((DasColumniationType)unwrapped).getColumnScope().getAllElements(), null);
    }
    else if (unwrapped instanceof DasDefinedType) {
      return SqlTableTypeBase.createObjectTypeType(((DasDefinedType)unwrapped).getTypeClass().getDefinition(),
                                                   unwrapped instanceof PsiElement ? (PsiElement)unwrapped : context, context);
    }
    return null;
  }

  /**
   * Builds the result type of a select list, one or more columns per item. Alias lists add one
   * column per alias. Casts name the column after the cast type. A * item, or a lone item under
   * Dbms.EXASOL, spreads its table type into columns. Every other item becomes one column named by
   * its name or text.
   */
  public static @NotNull SqlTableType getSelectType(@NotNull List<? extends SqlExpression> list,
                                                    @Nullable PsiElement qualifier) {
    SqlTableType result = SqlTableTypeBase.EMPTY_TABLE;
    for (SqlExpression e : list) {
      // An item with a column alias list contributes exactly its aliases, each with the type the
      // alias list assigns, and the rest of the loop is skipped.
      if (e instanceof SqlAsExpression) {
        SqlColumnAliasListImpl aliasList = PsiTreeUtil.getChildOfType(e, SqlColumnAliasListImpl.class);
        if (aliasList != null) {
          for (SqlDefinition alias : aliasList.getColumnAliasList()) {
            DasType dasType = aliasList.getAliasedDasType(alias);
            result = result.add(SqlTableTypeBase.ensureTableType(dasType, alias, qualifier));
          }
          continue;
        }
      }
      // The type is read before any cast is peeled, so a cast column keeps the cast's result type
      // while its name comes from the cast's target type.
      DasType dasType = e.getDasType();

      SqlTypeCastExpression cast = ObjectUtils.tryCast(e, SqlTypeCastExpression.class);
      String name = null;
      String aliasName = null;
      boolean quoted = false;

      if (cast != null) {
        e = cast.getExpression();
        SqlTypeElement element = cast.getTypeElement();
        if (element != null) name = element.getDasType().getSpecification();
      }
      // A call to a function named cast, in any letter case, is treated like a cast; its first
      // argument becomes the expression used for naming.
      if (e instanceof SqlFunctionCallExpression) {
        SqlReferenceExpression fooRef = ((SqlFunctionCallExpression)e).getNameElement();
        String fooName = fooRef == null ? null : fooRef.getName();
        if (fooName != null && fooName.equalsIgnoreCase("cast")) {
          SqlExpressionList params = ((SqlFunctionCallExpression)e).getParameterList();
          List<SqlExpression> args = params == null ? null : params.getExpressionList();
          if (!ContainerUtil.isEmpty(args)) {
            e = args.get(0);
          }
        }
      }
      if (name == null) {
        name = getNameOrText(e);
        quoted = e instanceof SqlNameElement
                 ? ((SqlNameElement)e).isQuotedIdentifier()
                 : e instanceof SqlDefinition && ((SqlDefinition)e).isNameQuoted();
      }
      // For a column reference, aliasName is the name or text of the qualifier stored on its
      // single resolve result, e.g. the table it was found in.
      if (e instanceof SqlReferenceExpression) {
        PsiElement columnQualifier = getQualifier(((SqlReferenceExpression)e).resolveSingle());
        aliasName = getNameOrText(columnQualifier);
      }
      // An item named * always spreads; an item typed UNKNOWN that would spread is left out
      // instead of becoming an unnamed column.
      boolean flatten = "*".equals(name) || list.size() == 1 && getSqlDialectSafe(e).getDbms() == Dbms.EXASOL;
      if (flatten && dasType instanceof SqlTableType) {
        // With a null name, the table type is kept as it is rather than spread under an alias.
        dasType = name == null ? dasType : ((SqlTableType)dasType).flattenedAlias(name, qualifier, e);
      }
      else if (flatten && dasType == DasTypeSystemBase.UNKNOWN) {
        continue;
      }
      else {
        dasType = SqlTableTypeBase.createType(e, dasType, name, quoted, false, qualifier, aliasName);
      }

      result = result.add(SqlTableTypeBase.ensureTableType(dasType, e, qualifier));
    }

    // A non-empty result is aliased with a null name and no columns, after all items are added;
    // EMPTY_TABLE stays untouched.
    if (result != SqlTableTypeBase.EMPTY_TABLE) {
      result = result.alias(null, qualifier, Collections.emptyList());
    }
    return result;
  }

  /**
   * Scans backwards past whitespace, comments and error elements. With strict, only the nearest
   * significant sibling is tested; otherwise the first one of any listed class is returned. Null
   * gives null.
   */
  public static <T extends PsiElement> @Nullable T getSiblingToTheLeftOfType(@Nullable PsiElement element,
                                                                             boolean strict,
                                                                             Class<? extends T> @NotNull ... clazz)  {
    if (element == null) return null;
    for (PsiElement psiElement = element.getPrevSibling(); psiElement != null; psiElement = psiElement.getPrevSibling()) {
      if (psiElement instanceof PsiWhiteSpace || psiElement instanceof PsiComment || psiElement instanceof PsiErrorElement) continue;
      for (Class<? extends T> aClass : clazz) {
        if (aClass.isInstance(psiElement)) {
          return (T)psiElement;
        }
      }
      if (strict) {
        break;
      }
    }
    return null;
  }

  /**
   * Offers the columns of a FROM expression to column or table lookups. A missing expression, or
   * one whose type is not a table, yields one unresolved inline symbol and returns true, so the
   * caller's search goes on.
   */
  public static boolean processFromReferences(SqlScopeProcessor processor,
                                              ResolveState state,
                                              SqlExpression fromExpression,
                                              PsiElement place,
                                              PsiElement lastParent) {
    if (!isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.TABLE)) return true;

    // The type is computed up to place, so a lateral item cannot see itself while being resolved.
    DasType type = fromExpression == null ? null : getTypeLateralAware(fromExpression, place);

    if (!(type instanceof SqlTableType)) {
      processUnresolvedSymbol(processor, state, place);

      return true;
    }

    ResolveState newState = state;
    // Column lookups record the FROM expression as immediate qualifier, and table lookups record
    // it as immediate target; a processor wanting both gets both.
    if (isProcessingOneOf(processor, SqlDbElementType.COLUMN)) newState = setImmediateQualifier(newState, fromExpression);
    if (isProcessingOneOf(processor, SqlDbElementType.TABLE)) newState = setImmediateTarget(newState, fromExpression);

    return processDeclarationsInType((SqlTableType)type, processor, newState, place);
  }

  /**
   * Lateral-aware expressions compute their type up to end. Any other expression that contains end
   * reports EMPTY_TABLE, so a reference inside a FROM item sees no columns from that same item;
   * otherwise the unwrapped type is used.
   */
  public static @NotNull DasType getTypeLateralAware(@NotNull SqlExpression expression, @Nullable PsiElement end) {
    DasType type = expression instanceof SqlLateralAwareExpression
                        ? ((SqlLateralAwareExpression)expression).getDasType(end)
                        : end != null && PsiTreeUtil.isContextAncestor(expression, end, false) ? SqlTableTypeBase.EMPTY_TABLE
                                                                                           : DasTypeUtilsKt.unwrap(expression.getDasType());
    return type;
  }

  /**
   * Wraps each column of tableType in a MyColumnInfo that reads its data from the type by index,
   * making a table definition's columns available as PSI columns.
   */
  public static List<PsiColumnWithSymbol> createColumnInfos(SqlTableDefinition tableInfo, SqlTableType tableType) {
    int count = tableType.getColumnCount();
    List<PsiColumnWithSymbol> result = new ArrayList<>(count);
    for (int i = 0; i < count; i++) {
      result.add(new MyColumnInfo(tableInfo, i, tableType));
    }
    return result;
  }

  public static <T extends PsiElement> @Nullable T getSiblingToTheRightOfType(@Nullable PsiElement element,
                                                                              boolean strict,
                                                                              Class<? extends T> @NotNull ... clazz)  {
    return getSiblingToTheRightOfType(element, strict, null, clazz);
  }

  /**
   * Same walk as the left-hand variant, plus an optional skip condition applied after whitespace,
   * comments and error elements are passed over.
   */
  public static <T extends PsiElement> @Nullable T getSiblingToTheRightOfType(@Nullable PsiElement element,
                                                                              boolean strict,
                                                                              @Nullable Condition<? super PsiElement> skip,
                                                                              Class<? extends T> @NotNull ... clazz)  {
    if (element == null) return null;
    for (PsiElement psiElement = element.getNextSibling(); psiElement != null; psiElement = psiElement.getNextSibling()) {
      if (psiElement instanceof PsiWhiteSpace || psiElement instanceof PsiComment || psiElement instanceof PsiErrorElement) continue;
      // Elements that match skip are passed over and do not count as the nearest sibling for
      // strict mode.
      if (skip != null && skip.value(psiElement)) continue;
      for (Class<? extends T> aClass : clazz) {
        if (aClass.isInstance(psiElement)) {
          return (T)psiElement;
        }
      }
      if (strict) {
        break;
      }
    }
    return null;
  }

  /**
   * Resolves the reference and pairs each resolved element with its immediate qualifier
   */
  public static @NotNull List<Pair<PsiElement, PsiElement>> resolveQualified(@Nullable SqlReferenceExpression ref) {
    ResolveResult[] results = ref == null ? null : ref.multiResolve(false);
    if (results == null || results.length == 0) {
      return Collections.emptyList();
    }
    List<Pair<PsiElement, PsiElement>> res = new ArrayList<>();
    for (ResolveResult result : results) {
      DasSymbol symbol = DasSymbolUtil.getSymbol(result);
      // Unresolved inline symbols are left out, so an unknown name yields an empty list rather
      // than a pair for the placeholder.
      if (symbol instanceof DasInlineSymbol && ((DasInlineSymbol)symbol).isUnresolved()) continue;
      // When the immediate qualifier is itself a reference, its resolve target is used, and the
      // reference is kept if it resolves to nothing; the qualifier in a pair may be null.
      PsiElement qualifier = getImmediateQualifier(result);
      if (qualifier instanceof SqlReferenceExpression) {
        qualifier = ObjectUtils.notNull(((SqlReferenceExpression)qualifier).resolve(), qualifier);
      }
      res.add(Pair.create(qualifier, result.getElement()));
    }
    return res;
  }

  /**
   * Offers the start object and then each DAS parent up the chain, for example column, table,
   * schema, each wrapped as a symbol. A null start contributes nothing and returns true.
   */
  public static boolean processObjectParents(@Nullable DasSymbol startSymbol,
                                             SqlScopeProcessor processor,
                                             ResolveState resolveState) {
    DasObject object = startSymbol != null ? startSymbol.getDasObject() : null;
    Project project = processor.getPlace().getProject();
    while (object != null) {
      DasSymbol symbol = DasSymbolUtil.wrapObjectToSymbol(object, project);
      if (!processor.execute(symbol, resolveState)) {
        return false;
      }
      object = object.getDasParent();
    }
    return true;
  }

  public static PsiElement getBlockContentElement(@NotNull PsiElement block) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return api.children(block)
      .filter(Conditions.compose(api.TO_TYPE, Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK)))
      .first();
  }

  /**
   * A null collection gives a zero-length array from the factory; the result is typed through the
   * factory, so its element type must fit T.
   */
  public static <T> T @NotNull [] toArray(@Nullable Collection<? extends T> c, @NotNull ArrayFactory<? extends T> factory) {
    Object[] os = c != null ? c.toArray(factory.create(c.size())) : factory.create(0);
    return (T[])os;
  }

  /**
   * Returns the lowest parsable version among the mapped data sources, or null when none parses.
   * Example: versions parsed as 13.2 and 11 give 11; an entry that cannot be parsed is skipped.
   */
  public static @Nullable Version getMinDbmsVersion(@NotNull PsiElement element) {
    Version minVersion = null;
    for (DbDataSource dataSource : getDataSources(element)) {
      Version version = Version.parse(dataSource.getDatabaseVersion().version);
      // Skips unparsable versions and any version not below the current minimum.
      if (version == null || minVersion != null && version.compareTo(minVersion) >= 0) continue;
      minVersion = version;
    }
    return minVersion;
  }

  /**
   * Falls back to the default SQL dialect when the element has none, so callers never get null;
   * the result is cast to SqlLanguageDialectEx.
   */
  public static @NotNull SqlLanguageDialectEx getSqlDialectSafe(@Nullable PsiElement element) {
    SqlLanguageDialectEx ex = (SqlLanguageDialectEx)ObjectUtils.notNull(DbSqlUtilCore.getSqlDialect(element),
                                                                         SqlDialectImplUtilCore.getDefaultSqlDialect());
    return ex;
  }


  /**
   * Visits direct children through dummy blocks; children that are not SQL elements, such as
   * whitespace, are skipped.
   */
  public static void acceptChildren(final SqlElement element, final SqlVisitor visitor) {
    for (PsiElement child : sqlChildren(element)) {
      if (child instanceof SqlElement) ((SqlElement)child).accept(visitor);
    }
  }

  public static @NotNull SyntaxTraverser<PsiElement> sqlTraverser() {
    // dummy blocks are transparent: their children are traversed as if they belonged to the parent
    return SyntaxTraverser.psiTraverser().forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK));
  }

  public static @NotNull SyntaxTraverser<PsiElement> sqlTraverser(final PsiElement e) {
    return sqlTraverser().withRoot(e);
  }

  public static @NotNull JBIterable<PsiElement> sqlChildren(@Nullable PsiElement element) {
    return sqlTraverser(element).expandAndSkip(Conditions.is(element)).traverse();
  }

  public static JBIterable<? extends PsiElement> childrenTreeIt(final PsiElement element) {
    return sqlChildren(element).filter(SqlCompositeElement.class);
  }

  public static JBIterable<? extends PsiElement> childrenStubIt(final StubElement<?> element) {
    return JBIterable.from(element.getChildrenStubs()).transform(STUB_TO_PSI);
  }

  /**
   * Prefers the stub tree when a stub is loaded, for both stub-based elements and files, and falls
   * back to composite children of the AST. Stub children include every child stub, not only
   * composite ones.
   */
  public static JBIterable<? extends PsiElement> childrenIt(final PsiElement element) {
    final StubElement<?> stub = element instanceof StubBasedPsiElementBase ? ((StubBasedPsiElementBase)element).getStub() :
                                element instanceof PsiFileImpl ? ((PsiFileImpl)element).getStub() :
                                null;
    return stub != null ? childrenStubIt(stub) : childrenTreeIt(element);
  }

  /**
   * Forward references are allowed except inside expressions and FROM clauses, where children
   * after lastParent are never offered.
   */
  public static boolean processDeclarationsDefault(final SqlElement element, boolean processChildrenDeclarations,
                                                   final SqlScopeProcessor processor,
                                                   final ResolveState state, final PsiElement lastParent, final PsiElement place) {
    return processDeclarationsDefault(element, childrenTreeIt(element), processChildrenDeclarations, processor, state, lastParent, place,
                                      !(element instanceof SqlExpression) && !(element instanceof SqlFromClause));
  }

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
    // When place came from a WITH clause or an on-target clause, this element offers nothing and
    // the search goes on upward.
    if (lastParent instanceof SqlWithClause || lastParent instanceof SqlOnTargetClauseImpl) {
      return true;
    }

    ObjectKind parentKind = SqlDbElementType.NONE;
    if (element instanceof DasObject) {
      parentKind = ((DasObject)element).getKind();
    }

    // For packages, object types, bodies, ALTER instructions and procedure definitions in a
    // dialect whose Dbms.isOracle() holds, lastParent is treated like any other child, so
    // declarations after it are visible too.
    final boolean checkLastParent = parentKind != SqlDbElementType.PACKAGE &&
                                    parentKind != SqlDbElementType.OBJECT_TYPE &&
                                    parentKind != SqlDbElementType.BODY &&
                                    !(element instanceof SqlAlterInstruction) &&
                                    !(element instanceof SqlProcedureDefinitionImpl &&
                                      processor.getDialect().getDbms().isOracle());

    for (PsiElement psiElement : notableChildren) {
      // Reaching lastParent skips it when forward references are allowed and ends the loop
      // otherwise, so only earlier children are offered.
      if (checkLastParent && psiElement == lastParent) {
        if (allowForwardReferences) continue;
        else break;
      }

      final PsiElement scope =
          psiElement instanceof SqlLocalDefinition ? ((SqlLocalDefinition)psiElement).getDefinitionScope() : null;
      // Local definitions are offered only when place lies strictly inside their definition scope.
      if (scope != null && !PsiTreeUtil.isContextAncestor(scope, place, true)) {
        continue;
      }
      // Query expressions are never searched here, so names declared inside a subquery do not leak
      // into the enclosing scope.
      if (psiElement instanceof SqlQueryExpression) {
        continue;
      }

      // Children that are symbols are offered directly. DECLARE statements always list their
      // declarations; other scope-aware children do so only when child declarations are requested
      // and the child is not a statement, or is a definition holder.
      if (psiElement instanceof DasSymbol) {
        if (!processor.execute((DasSymbol)psiElement, state)) return false;
      }
      else if ((psiElement instanceof SqlDeclareStatementImpl || processChildrenDeclarations &&
                                                                 (!(psiElement instanceof SqlStatement) ||
                                                                  psiElement instanceof SqlDefinitionHolder))
               && psiElement instanceof DasScopeAware) {
        if (!((DasScopeAware)psiElement).processDeclarations(processor, state, lastParent, place)) return false;
      }
      // Extra declarations are always offered, but their result is ignored, so they cannot stop
      // processing.
      if (psiElement instanceof SqlExtraDeclarationsProvider) {
        ((SqlExtraDeclarationsProvider)psiElement).processExtraDeclarations(processor, state, lastParent, place);
      }
    }
    // Implicit declarations are offered only when lastParent is strictly inside this element, that
    // is, the search started from within it.
    if (element instanceof SqlImplicitDeclarationsProvider &&
        lastParent != null && PsiTreeUtil.isContextAncestor(element, lastParent, true)) {
      SqlImplicitDeclarationsProvider provider = (SqlImplicitDeclarationsProvider)element;

      processor.setResolveContext(element);
      // Decided before the provider runs: a search for a specific name that has found nothing yet,
      // with a provider asking to stop on a find. Example: looking up x with no result, the
      // provider supplies x, so resume becomes false and outer scopes are not searched.
      final boolean stopIfFound = processor.getReferenceName() != null &&
                                  processor.isResultEmpty() &&
                                  provider.stopProcessingIfFoundInImplicitContext();

      boolean resume = provider.processImplicitContextDeclarations(processor, state, lastParent, place);
      resume &= !stopIfFound || processor.isResultEmpty();
      return resume;
    }
    return true;
  }

  /**
   * The body's parent kind is read from the target kind of the last reference in its name; with no
   * such reference, ANY is returned.
   */
  public static ObjectKind getBodyParentKind(@Nullable SqlDefinition def) {
    SqlNameElement nameElement = def != null ? def.getNameElement() : null;
    PsiElement nameLastChild = nameElement == null ? null : nameElement.getLastChild();
    return nameLastChild instanceof SqlReferenceExpression
           ? ((SqlReferenceExpression)nameLastChild).getReferenceElementType().getTargetKind()
           : SqlDbElementType.ANY;
  }

  /**
   * Splits a possibly qualified reference into parts and returns the text of the part whose kind
   * matches, cased by the file's casing, or the dialect's when the file is not SQL. A missing
   * reference or kind gives DasUtil.NO_NAME.
   */
  @NotNull
  public static String getCasedPart(@Nullable SqlReferenceExpression tableRef, @NotNull ObjectKind kind) {
    if (tableRef == null) return DasUtil.NO_NAME;

    List<Trinity<ObjectKind, Boolean, String>> parts = new ArrayList<>();
    // An SqlFile serves as casing provider itself; any other containing file falls back to the
    // database dialect.
    CasingProvider casingProvider = (CasingProvider)ObjectUtils.tryCast(tableRef.getContainingFile(), SqlFile.class);
    if (casingProvider == null) {
      casingProvider = getSqlDialectSafe(tableRef).getDatabaseDialect();
    }
    SqlFileImpl.splitRef(getSqlDialectSafe(tableRef), tableRef, parts);
    for (Trinity<ObjectKind, Boolean, String> part : parts) {
      if (part.first == kind) {
        // Quoted and unquoted parts use opposite branches of the casing; only the first part of
        // the given kind is used.
        return casingProvider.getCasing(kind, null).choose(!part.second).apply(part.third);
      }
    }
    return DasUtil.NO_NAME;
  }

  public static Dbms getSqlDialectDbms(@Nullable PsiElement e) {
    return getSqlDialectSafe(e).getDbms();
  }

  /**
   * Runs only when the schema is expandable in its data source's introspection scope. For every
   * table child, its children of a dialect major-child kind go to wrapper; a false from wrapper
   * stops everything.
   */
  static boolean processSchemaMajorChildren(final SqlScopeProcessor processor, final Processor<? super DbElement> wrapper, DbElement schemaElement) {
    if (DbImplUtilCore.isExpandable(schemaElement, DbImplUtilCore.getIntrospectionScope(schemaElement.getDataSource()))) {
      Condition<DbElement> majorChildCondition = next -> processor.getDialect().getMajorChildKinds().contains(next.getKind());
      for (DbTable table: schemaElement.getDasChildren(SqlDbElementType.TABLE).filter(DbTable.class)) {
        if (!ContainerUtil.process(
          table.getDasChildren(null).filter(DbElement.class).filter(majorChildCondition),
          wrapper
        )) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * ANY in kinds always matches; an empty kinds list never does.
   */
  public static boolean isProcessingOneOf(@NotNull SqlScopeProcessor processor, ObjectKind @NotNull ... kinds) {
    for (ObjectKind kind : kinds) {
      if (kind == SqlDbElementType.ANY || processor.mayAccept(kind)) return true;
    }
    return false;
  }

  /**
   * ANY as parent always matches, without asking the processor.
   */
  public static boolean isProcessingChildOf(@NotNull SqlScopeProcessor processor, @NotNull ObjectKind parent) {
    return parent == SqlDbElementType.ANY || processor.mayAcceptParent(parent);
  }

  public static boolean isAsteriskRef(@NotNull PsiElement stmt) {
    return getAsterisk(stmt) != null;
  }

  /**
   * Returns the asterisk token among the direct children of a reference, as in t.*; other elements
   * and references without one give null.
   */
  @Nullable
  public static PsiElement getAsterisk(@NotNull PsiElement ref) {
    if (!(ref instanceof SqlReferenceExpression)) return null;
    for (PsiElement child = ref.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PsiUtilCore.getElementType(child) == SqlCommonTokens.SQL_ASTERISK) {
        return child;
      }
    }
    return null;
  }

  /**
   * Falls back to emptyName when the computed name is null or empty, so both being null gives
   * null.
   */
  @Contract("null,null->null")
  public static String getPresentableName(@Nullable PsiElement element, @Nullable String emptyName) {
    String name = getPresentableName(element);
    return StringUtil.isEmpty(name) ? emptyName : name;
  }

  /**
   * Builds a short label by element kind. SELECT statements combine trimmed select and table
   * texts, WITH clauses give their first leaf, routines a prototype, unnamed constraints and
   * indexes their column lists, named things their names and blocks a fixed label; everything else
   * falls back to trimmed text.
   */
  @Nullable
  private static String getPresentableName(@Nullable PsiElement element) {
    if (element == null) return null;
    if (element instanceof SqlSelectStatement) {
      SqlQueryExpression qe = ((SqlSelectStatement)element).getQueryExpression();
      SqlSelectClause selectClause = qe != null ? qe.getSelectClause() : null;
      SqlTableExpression fromClause = qe != null ? qe.getTableExpression() : null;
      if (selectClause != null && fromClause != null) {
        // Each half is cut to 25 characters by trimLong, so a 40-character part becomes its first
        // 22 characters, "..." and its last 3.
        return trimLong(selectClause.getText(), 25) + " " + trimLong(fromClause.getText(), 25);
      }
      else {
        return fromText(element);
      }
    }
    else if (element instanceof SqlWithClause) {
      // Only the first leaf's text is shown, that is, the leading token of the clause.
      return PsiTreeUtil.firstChild(element).getText();
    }
    else if (element instanceof DasRoutine) {
      SqlLanguageDialectEx sqlDialect = getSqlDialectSafe(element);
      DatabaseDialectEx dialect = sqlDialect.getDatabaseDialect();
      // The routine name is written into the builder before sqlDefinePrototype builds the rest of
      // the prototype text.
      DdlBuilder builder = new DdlBuilder().applyCodeStyle(element.getProject(), sqlDialect).withDialect(dialect);
      if (element instanceof PsiNamedElement) {
        builder.plain(StringUtil.notNullize(((PsiNamedElement)element).getName()));
      }
      return dialect.sqlDefinePrototype(builder, (DasRoutine)element, false, true).getStatement();
    }
    else if (element instanceof SqlDefinition) {
      SqlNameElement nameElement = ((SqlDefinition)element).getNameElement();
      if (nameElement == null) {
        // An unnamed constraint is shown by its column list; a foreign key adds an arrow to the
        // referenced table columns, and an empty column list falls back to the first nested
        // definition.
        if (element instanceof DasConstraint) {
          String info = DbPresentationCore.multiRef(((DasConstraint)element).getColumnsRef());
          if (info.isEmpty()) {
            SqlDefinition type = PsiTreeUtil.findChildOfType(element, SqlDefinition.class);
            return getPresentableName(type);
          }
          if (element instanceof DasForeignKey) {
            DasForeignKey key = (DasForeignKey)element;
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
      // Block statements get a fixed label instead of their possibly long text.
      return "begin ... end";
    }
    return fromText(element);
  }

  @NotNull
  private static String fromText(@NotNull PsiElement element) {
    return trimLong(element.getText(), ITEM_TEXT_LENGTH);
  }

  /**
   * Collapses and trims whitespace, then keeps 90 percent of the limit from the front and about 10
   * percent from the end around "...". Example: limit 50 and 60 characters keep characters 0 to 44
   * and 55 to 59, 53 characters in all; a limit of 0 gives an empty string.
   */
  @NotNull
  private static String trimLong(String text, int limit) {
    if (limit == 0) return "";

    String trim = removeDuplicateSpaces(text).trim();
    return (trim.length() > limit ?
            trim.subSequence(0, (int)(limit * 0.9)) + "..." + trim.subSequence((int)(trim.length() - limit * 0.1), trim.length()):
            trim);
  }

  @NotNull
  private static String removeDuplicateSpaces(@Nullable String s) {
    if (StringUtil.isEmptyOrSpaces(s)) return "";
    return SPACES.matcher(s).replaceAll(" ");
  }

  /**
   * Label definitions anywhere under parent, cached on parent and recomputed when parent changes.
   */
  @NotNull
  static List<SqlLabelDefinitionImpl> getLabels(@NotNull PsiElement parent) {
    return CachedValuesManager.getCachedValue(parent, () -> CachedValueProvider.Result.create(calcLabels(parent), parent));
  }

  @NotNull
  private static List<SqlLabelDefinitionImpl> calcLabels(@NotNull PsiElement parent) {
    return sqlTraverser(parent).filter(SqlLabelDefinitionImpl.class).toList();
  }

  /**
   * Scans the direct children of p from the first one forward for the first node of the given
   * type; a null element or type gives null.
   */
  @Nullable
  public static PsiElement getChildOfType(@Nullable PsiElement p, @Nullable IElementType type) {
    if (p == null || type == null) return null;
    PsiElement first = p.getFirstChild();
    return first == null ? null : PsiTreeUtil.findSiblingForward(first, type, false, null);
  }

  /**
   * 1-based position of target among the children of its nearest non-dummy parent, using stubs
   * when present; 0 means target was not found. Example: the third child gives 3.
   */
  public static short calcPosition(@NotNull SqlDefinition target) {
    short index = 1;
    for (PsiElement element : childrenIt(sqlParent(target))) {
      if (element == target) return index;
      ++index;
    }
    return 0;
  }

  /**
   * The parent stub's PSI is used when both this element and its parent have stubs, which avoids
   * loading the AST; otherwise the plain PSI parent is returned.
   */
  @Nullable
  public static PsiElement getStubOrPsiParent(@Nullable PsiElement e) {
    if (e == null) return null;
    StubElement<?> thisStub = e instanceof StubBasedPsiElement ? ((StubBasedPsiElement)e).getStub() : null;
    StubElement<?> parentStub = thisStub == null ? null : thisStub.getParentStub();
    return parentStub == null ? e.getParent() : parentStub.getPsi();
  }

  /**
   * Builds a reference that resolves to parent itself and covers only the identifier's text range
   * inside parent; a missing identifier gives null.
   */
  @Nullable
  public static PsiReference getReference(@NotNull PsiElement parent, @Nullable SqlIdentifier name) {
    if (name == null) return null;
    PsiReferenceBase<PsiElement> reference = PsiReferenceBase.createSelfReference(parent, parent);
    reference.setRangeInElement(TextRange.from(name.getStartOffsetInParent(), name.getTextLength()));
    return reference;
  }

  /**
   * Self reference of the identifier whose range is limited to its name range.
   */
  @NotNull
  public static PsiReference getImmediateReference(@NotNull SqlIdentifier identifier) {
    PsiReferenceBase<PsiElement> reference = PsiReferenceBase.createSelfReference(identifier, identifier);
    reference.setRangeInElement(identifier.getNameRange());
    return reference;
  }

  /**
   * True when the dialect forbids global table resolve here and the reference is either a column
   * reference or the direct qualifier of one. In t.c, t is such a qualifier. A qualifier inside a
   * type element stays free.
   */
  public static boolean forbidGlobalTablesResolve(PsiElement element) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(element, SqlReferenceExpression.class);
    if (ref == null) return false;
    if (getSqlDialectSafe(element).allowGlobalTableResolve(element)) return false;
    if (ref.getReferenceElementType().getTargetKind() == SqlDbElementType.COLUMN) return true;

    // check for upper-level table ref
    SqlReferenceExpression upper = ObjectUtils.tryCast(ref.getParent(), SqlReferenceExpression.class);
    if (upper == null) return false;

    if (upper.getParent() instanceof SqlTypeElement) return false;

    return upper.getReferenceElementType().getTargetKind() == SqlDbElementType.COLUMN;
  }

  /**
   * Adds ignoredKinds to the processor and returns whether any expected type is left, so false
   * means nothing remains to search for.
   */
  public static boolean ignoreKinds(@NotNull SqlScopeProcessor processor, @NotNull Set<ObjectKind> ignoredKinds) {
    processor.addIgnoredKinds(ignoredKinds);
    return !processor.getExpectedTypes().isEmpty();
  }

  /**
   * Tries the content root first, then the class root, then the source root; null when the file is
   * under none.
   */
  @Nullable
  public static VirtualFile getAnyRoot(@NotNull VirtualFile file, @NotNull Project project) {
    ProjectFileIndex fileIndex = ProjectFileIndex.getInstance(project);
    VirtualFile root = fileIndex.getContentRootForFile(file);
    if (root == null) root = fileIndex.getClassRootForFile(file);
    if (root == null) root = fileIndex.getSourceRootForFile(file);
    return root;
  }

  /**
   * A DbElement reports its own DBMS. Otherwise a forced data source of the original file is used,
   * then the SQL dialect, and if the DBMS is still UNKNOWN, the first data source provided for the
   * file.
   */
  public static Dbms getDbms(@Nullable PsiElement element) {
    if (element instanceof DbElement) return DbImplUtilCore.getDbms((DbElement)element);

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
    return dasObject instanceof PsiElement ? getDbms((PsiElement)dasObject) : DbImplUtilCore.getDbms(dasObject);
  }

  @Contract("null, _ -> null; !null, _ -> !null")
  @Nullable
  public static PsiElement wrapObjectToPsi(@Nullable DasObject object, @NotNull Project project) {
    if (object == null) return null;
    if (object instanceof PsiElement) return (PsiElement)object;
    return new DasPsiWrappingSymbol(object, project);
  }

  /**
   * Returns the effective kind of an object. Alias expressions are classified by their type; an
   * unknown type counts as a table inside a join or FROM clause and as a column elsewhere.
   * Synonyms report their declared target kind unless it is ANY or NONE, else the kind of their
   * final target, or ANY when it cannot be resolved.
   */
  @NotNull
  public static ObjectKind getKindSynonymAware(@Nullable DasObject obj) {
    if (obj instanceof SqlAsExpression) {
      DasType type = DasTypeUtilsKt.unwrap(((SqlAsExpression)obj).getDasType());
      // Collection and map types count as COLLECTION before table types are checked.
      if (type instanceof DasCollectionType || type instanceof DasMapType) return SqlDbElementType.COLLECTION;
      boolean isTable = type instanceof SqlTableType;
      if (type == DasTypeSystemBase.UNKNOWN) {
        PsiElement parent = ((SqlAsExpression)obj).getParent();
        isTable = parent instanceof SqlJoinExpression || parent instanceof SqlFromClause;
      }
      ObjectKind kind = isTable ? SqlDbElementType.TABLE : SqlDbElementType.COLUMN;
      if (kind == null) {
        $$$reportNull$$$0(117);
      }
      return kind;
    }
    else if (obj instanceof DasSynonym) {
      ObjectKind kind = ((DasSynonym)obj).getTargetObjectKind();
      if (kind != SqlDbElementType.ANY && kind != SqlDbElementType.NONE) {
        if (kind == null) {
          $$$reportNull$$$0(118);
        }
        return kind;
      }
      DasObject target = DasUtil.resolveFinalTarget((DasSynonym)obj);
      ObjectKind targetKind = target != null ? target.getKind() : SqlDbElementType.ANY;
      if (targetKind == null) {
        $$$reportNull$$$0(119);
      }
      return targetKind;
    }
    else {
      ObjectKind kind = obj != null ? obj.getKind() : SqlDbElementType.ANY;
      if (kind == null) {
        $$$reportNull$$$0(120);
      }
      return kind;
    }
  }

  /**
   * Finds the SQL file that owns tmpFile. Read-only files map to the file of their context. A
   * context file, and then the top-level injection host, replace tmpFile only when they use a
   * compatible SQL dialect, so a host in another language is never returned.
   */
  public static PsiFile getTopLevelSqlFile(@NotNull PsiFile tmpFile) {
    if (tmpFile == null) $$$reportNull$$$0(121);
    if (SqlPsiElementFactory.isROFile(tmpFile)) {
      PsiElement context = tmpFile.getContext();
      PsiFile contextFile = context == null ? null : context.getContainingFile();
      return contextFile == null ? tmpFile : contextFile;
    }

    if (tmpFile.getContext() != null) {
      PsiFile contextFile = tmpFile.getContext().getContainingFile();
      if (isSameSqlFileDialect(tmpFile, contextFile)) tmpFile = contextFile;
    }

    InjectedLanguageManager manager = InjectedLanguageManager.getInstance(tmpFile.getProject());
    PsiFile topLevelFile = manager.getTopLevelFile(tmpFile);
    boolean sql = isSameSqlFileDialect(tmpFile, topLevelFile);
    return sql ? topLevelFile : tmpFile;
  }

  /**
   * True when parent is an SQL file and the child's dialect is an instance of the parent dialect's
   * class, so a subclass dialect still counts as the same.
   */
  private static boolean isSameSqlFileDialect(@NotNull PsiFile child, @Nullable PsiFile parent) {
    if (child == null) $$$reportNull$$$0(122);
    SqlLanguageDialect fileDialect = parent instanceof SqlFile ? ((SqlFile)parent).getSqlLanguage() : null;
    return fileDialect != null && fileDialect.getClass().isInstance(getSqlDialectSafe(child));
  }

  @NotNull
  public static DasTypeSystem getTypeSystem(@NotNull PsiElement element) {
    if (element == null) $$$reportNull$$$0(123);
    DasTypeSystemBase typeSystem = DasTypeSystems.getTypeSystem(getDbms(element));
    if (typeSystem == null) $$$reportNull$$$0(124);
    return typeSystem;
  }

  /**
   * Finds the meta object for an object. Direct lookup comes first, then the unwrapped object.
   * Stubbed definitions carry their own, and explicit table expressions have none. For other PSI
   * objects, the DBMS meta model is searched by kind, and several matches are narrowed through the
   * parent's meta object, found recursively.
   */
  @Nullable
  public static BasicMetaObject<?> getMetaObject(@Nullable DasObject object) {
    BasicMetaObject<?> res = DbImplUtilCore.getMetaObject(object);
    if (res != null) return res;
    DasObject unw = ObjectUtils.tryCast(DbImplUtilCore.unwrap(object), DasObject.class);
    if (unw == null) return null;
    if (unw instanceof SqlStubbedDefinitionImpl) return ((SqlStubbedDefinitionImpl)unw).getMetaObject();
    if (unw instanceof SqlExplicitTableExpression) return null;

    if (unw instanceof PsiElement) {
      Dbms dbms = getSqlDialectSafe((PsiElement)unw).getDbms();
      BasicMetaModel<?> metaModel = DbImplUtilCore.getMetaModel(dbms);
      ObjectKind kind = unw.getKind();
      // Zero or one meta object of this kind needs no parent lookup; an empty list gives null.
      List<BasicMetaObject<?>> objects = ContainerUtil.newArrayList(metaModel.findMetaObjects(kind));
      if (objects.size() <= 1) return ContainerUtil.getFirstItem(objects);
      BasicMetaObject<?> pMeta = getMetaObject(unw.getDasParent());
      return BasicMetaUtils.findChild(pMeta, kind);
    }

    return null;
  }

  /**
   * Type named by the scoping expression around element, or null when there is none or it has no
   * type element.
   */
  @Nullable
  public static DasType getScopingType(@NotNull PsiElement element) {
    if (element == null) $$$reportNull$$$0(125);
    SqlScopingExpression scopingExpression = getScopingExpression(element);
    if (scopingExpression == null) return null;
    SqlTypeElement typeElement = scopingExpression.getTypeElement();
    if (typeElement == null) return null;
    return typeElement.getDasType();
  }

  /**
   * Looks at the parent, or the grandparent when the parent is a function call, for a scoping
   * expression.
   */
  @Nullable
  public static SqlScopingExpression getScopingExpression(@NotNull PsiElement element) {
    if (element == null) $$$reportNull$$$0(126);
    PsiElement parent = element.getParent();
    if (parent instanceof SqlFunctionCallExpression) parent = parent.getParent();
    return parent instanceof SqlScopingExpression ? (SqlScopingExpression)parent : null;
  }

  /**
   * Caches the supplied type on context with SqlFileImpl's maximal dependencies. While the cache
   * is valid, the supplier from the first call decides the value, and a null result is reported as
   * UNKNOWN.
   */
  @NotNull
  public static DasType getCacheableDasType(@NotNull PsiElement context, @NotNull Supplier<? extends DasType> computeType) {
    if (context == null) $$$reportNull$$$0(127);
    if (computeType == null) $$$reportNull$$$0(128);
    DasType dasType = CachedValuesManager.getCachedValue(context,
                                                         () -> CachedValueProvider.Result.create(computeType.get(),
                                                                                                 SqlFileImpl.getMaximalDependencies(
                                                                                                   context)));
    DasType type = dasType != null ? dasType : DasTypeSystemBase.UNKNOWN;
    if (type == null) $$$reportNull$$$0(129);
    return type;
  }

  public static boolean hasLocationOf(@NotNull BuiltinFunction definition, @NotNull Set<BuiltinFunction.Location> locations) {
    if (definition == null) $$$reportNull$$$0(130);
    if (locations == null) $$$reportNull$$$0(131);
    for (BuiltinFunction.Prototype prototype : definition.getPrototypes()) {
      if (locations.contains(prototype.getLocation())) return true;
    }
    return false;
  }

  /**
   * When the top-level SQL file sits in the context of a database element, its data source is the
   * scope; otherwise the file itself.
   */
  @Nullable
  public static PsiElement getResolveScope(@Nullable PsiFile tmpFile) {
    if (tmpFile == null) return null;
    PsiFile file = getTopLevelSqlFile(tmpFile);
    PsiElement context = file.getContext();
    return context instanceof DbElement ? ((DbElement)context).getDataSource() : file;
  }

  /**
   * Walks from entrance up through getContext, asking each scope-aware element for declarations
   * with the previous element as lastParent. It stops after maxScope when that is reached and
   * returns false as soon as the processor stops.
   */
  public static boolean treeWalkUp(@NotNull DasScopeProcessor processor,
                                   @NotNull PsiElement entrance,
                                   @Nullable PsiElement maxScope,
                                   @NotNull ResolveState initialState) {
    if (processor == null) $$$reportNull$$$0(132);
    if (entrance == null) $$$reportNull$$$0(133);
    if (initialState == null) $$$reportNull$$$0(134);
    PsiElement prevParent = entrance;
    PsiElement scope = entrance;
    ResolveState state = initialState;
    while (scope != null) {
      // Only the first query expression passed is recorded, because later set calls do not
      // overwrite the key; it is the innermost query around entrance.
      if (prevParent instanceof SqlQueryExpression) state = setLastQueryExpression(state, (SqlQueryExpression)prevParent);
      if (scope instanceof DasScopeAware && !((DasScopeAware)scope).processDeclarations(processor, state, prevParent, entrance)) {
        return false;
      }
      if (scope == maxScope) break;
      prevParent = scope;
      scope = prevParent.getContext();
    }
    return true;
  }

  @Nullable
  public static DasObject unwrapPsiToObject(@Nullable PsiElement element) {
    if (element instanceof DasObject) {
      return (DasObject)element;
    }
    else if (element instanceof DasSymbol) {
      return ((DasSymbol)element).getDasObject();
    }
    return null;
  }

  /**
   * True only for a qualified reference inside a select clause whose qualifier, if a reference,
   * resolves to something other than a namespace, and which is not the name of a function call. An
   * unresolved qualifier gives false.
   */
  public static boolean canResolveToPgFunctionColumn(@Nullable PsiElement expr) {
    if (expr instanceof SqlReferenceExpression) {
      SqlReferenceExpression refExpr = (SqlReferenceExpression)expr;
      SqlExpression qualifier = refExpr.getQualifierExpression();
      if (qualifier == null) return false;
      if (qualifier instanceof SqlReferenceExpression) {
        SqlReferenceExpression qualifierRef = (SqlReferenceExpression)qualifier;
        DasSymbol qualifierSymbol = qualifierRef.resolveSymbol();
        if (qualifierSymbol == null || qualifierSymbol.getDasObject() instanceof DasNamespace) return false;
      }
      if (expr.getParent() instanceof SqlFunctionCallExpression) return false;
      return PsiTreeUtil.getParentOfType(expr, SqlSelectClause.class) != null;
    }
    return false;
  }

  public static boolean isHidden(@NotNull ResolveResult resolveResult) {
    if (resolveResult == null) $$$reportNull$$$0(135);
    return resolveResult instanceof SqlResolveResult && ((SqlResolveResult)resolveResult).isHidden();
  }

  public static JBIterable<ResolveResult> resolveVisible(SqlReferenceExpression expression) {
    return resolveVisible(expression.getReference());
  }

  public static JBIterable<ResolveResult> resolveVisible(PsiPolyVariantReference reference) {
    JBIterable<ResolveResult> targets = JBIterable.of(reference.multiResolve(false));
    // a single target is returned as is, even when it is hidden
    if (targets.single() != null) return targets;
    // With several targets, the hidden ones are removed, which can leave an empty list.
    return targets.filter(item -> !isHidden(item));
  }

  /**
   * True when any resolve result wraps a symbol marked unresolved.
   */
  public static boolean isMarkedUnresolved(@NotNull SqlReferenceExpression expression) {
    if (expression == null) $$$reportNull$$$0(136);
    for (ResolveResult result : expression.multiResolve(false)) {
      if (isMarkedUnresolved(result)) return true;
    }
    return false;
  }



  public static boolean isMarkedUnresolved(@NotNull ResolveResult resolveResult) {
    if (resolveResult == null) $$$reportNull$$$0(137);
    return DasSymbolUtil.isUnresolved(DasSymbolUtil.getSymbol(resolveResult));
  }

  /**
   * Read-only files map to their context's file and other files to their top-level injection host;
   * the original file's virtual file is returned, which is null for a file that exists only in
   * memory.
   */
  @Nullable
  public static VirtualFile getTopLevelFile(@NotNull PsiFile file) {
    if (file == null) {
      $$$reportNull$$$0(138);
    }

    PsiFile tmpFile = file;
    if (SqlPsiElementFactory.isROFile(tmpFile)) {
      PsiElement context = tmpFile.getContext();
      tmpFile = ObjectUtils.notNull(context == null ? null : context.getContainingFile(), tmpFile);
    }
    else {
      InjectedLanguageManager manager = InjectedLanguageManager.getInstance(tmpFile.getProject());
      PsiFile topLevelFile = manager.getTopLevelFile(tmpFile);
      tmpFile = ObjectUtils.notNull(topLevelFile, tmpFile);
    }

    return tmpFile.getOriginalFile().getVirtualFile();
  }



  /**
   * Builds the type of an explicit column list such as INSERT INTO t (a, b). An empty list takes
   * the whole table expression type minus hidden columns. Listed columns take their type from a
   * resolved column definition or database column, else UNKNOWN with no source. The qualifier is
   * set only when the table resolves to a CREATE TABLE statement.
   */
  public static SqlTableType getTableTypeOfColumnList(@NotNull List<? extends SqlReferenceExpression> colList,
                                                      @Nullable SqlExpression tableExpression) {
    if (colList == null) $$$reportNull$$$0(139);
    if (colList.isEmpty()) {
      DasType type = tableExpression == null ? null : filterHiddenColumns(tableExpression.getDasType());
      return type instanceof SqlTableType ? (SqlTableType)type : SqlTableTypeBase.EMPTY_TABLE;
    }

    List<Column> columns = new ArrayList<>();
    for (SqlReferenceExpression col : colList) {
      PsiElement element = col.resolve();
      if (element instanceof SqlColumnDefinition) {
        SqlColumnDefinition column = (SqlColumnDefinition)element;
        columns.add(new Column(column.getName(), column.getDasType(), col, element));
      }
      else if (element instanceof DbColumn) {
        DbColumn dbColumn = (DbColumn)element;
        DasType dasType = rebuildDasType(dbColumn.getDasType(), getSqlDialectSafe(element), tableExpression);
        columns.add(new Column(dbColumn.getName(), dasType, col, element));
      }
      else {
        columns.add(new Column(col.getName(), DasTypeSystemBase.UNKNOWN, col, null));
      }
    }

    PsiElement qualifier = null;
    if (tableExpression instanceof SqlReferenceExpression) {
      PsiElement table = ((SqlReferenceExpression)tableExpression).resolve();
      if (table instanceof SqlCreateTableStatement) {
        qualifier = table;
      }
    }
    return createType(columns, qualifier);
  }

  /**
   * Kind of the object an identifier names: a resolved reference gives its target's kind, an
   * unresolved one the kind the reference expects; definitions give fixed or their own kinds; any
   * other parent gives null.
   */
  @Nullable
  public static ObjectKind getIdentifierKind(@NotNull SqlIdentifier identifier) {
    if (identifier == null) $$$reportNull$$$0(140);
    PsiElement parent = identifier.getParent();

    if (parent instanceof SqlReferenceExpression) {
      SqlReferenceExpression refExpression = (SqlReferenceExpression)parent;
      PsiElement result = refExpression.resolve();

      if (result instanceof DasObject) {
        return ((DasObject)result).getKind();
      }

      return refExpression.getReferenceElementType().getTargetKind();
    }

    if (parent instanceof SqlColumnDefinition) return SqlDbElementType.COLUMN;
    if (parent instanceof SqlColumnAliasDefinitionImpl) return SqlDbElementType.COLUMN_ALIAS;
    if (parent instanceof SqlAsExpression) return SqlDbElementType.LOCAL_ALIAS;
    if (parent instanceof SqlDefinition) return ((SqlDefinition)parent).getKind();

    return null;
  }

  /**
   * Matches tgt columns by name against src, using case-aware keys. A matched tgt column is
   * replaced by its src column, or dropped when skip is set; unmatched ones stay. Example,
   * case-insensitive: src [A, B], tgt [a, C] give [A, C], or [C] with skip.
   */
  @NotNull
  public static <T extends DasTypedObject> List<T> processColumnList(@NotNull List<? extends T> tgt,
                                                                     @NotNull List<T> src,
                                                                     boolean caseSensitive,
                                                                     @Nullable PairFunction<? super T, ? super T, Boolean> check,
                                                                     boolean skip) {
    if (tgt == null) $$$reportNull$$$0(141);
    if (src == null) $$$reportNull$$$0(142);

    List<T> result = new ArrayList<>(tgt.size());
    // When two src columns share a name, the later one wins.
    Map<String, T> tgtMap = DasUtil.newCaseAwareMap(caseSensitive);
    for (T column : src) {
      tgtMap.put(column.getName(), column);
    }

    for (T column : tgt) {
      // Removing from the map lets each src column match at most one tgt column; a second tgt
      // column of the same name stays unmatched.
      T old = tgtMap.remove(column.getName());
      boolean matched = old != null && (check == null || check.fun(old, column));
      if (matched && skip) continue;
      result.add(matched ? old : column);
    }

    if (result == null) $$$reportNull$$$0(143);
    return result;
  }

  /**
   * Maps the four DML keywords to trigger events; any other token gives null.
   */
  @Nullable
  private static TrigEvent getEvent(IElementType e) {
    if (e == SqlCommonKeywords.SQL_SELECT) return TrigEvent.SELECT;
    if (e == SqlCommonKeywords.SQL_INSERT) return TrigEvent.INSERT;
    if (e == SqlCommonKeywords.SQL_UPDATE) return TrigEvent.UPDATE;
    if (e == SqlCommonKeywords.SQL_DELETE) return TrigEvent.DELETE;
    return null;
  }

  @Nullable
  private static TrigEvent getEvent(PsiElement element) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return api.children(element).transform(api.TO_TYPE).transform(item -> getEvent(item)).
      filter(Conditions.notNull()).first();
  }

  /**
   * Each child that has children of its own gives the first trigger event keyword among its direct
   * children; children without such a keyword add nothing, and no composite children gives an
   * empty set.
   */
  @NotNull
  public static Set<TrigEvent> getTriggerEvents(@NotNull SqlElement element) {
    if (element == null) $$$reportNull$$$0(144);
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    JBIterable<? extends PsiElement> events = api.children(element).filter(item -> api.children(item).isNotEmpty());
    if (events.isEmpty()) {
      Set set = Collections.emptySet();
      if (set == null) {
        $$$reportNull$$$0(145);
      }

      return set;
    }
    else {
      Set set = events.transform(item -> getEvent(item)).filter(Conditions.notNull()).toSet();
      if (set == null) {
        $$$reportNull$$$0(146);
      }

      return set;
    }
  }

  /**
   * Uses the list's expressions and the DBMS of its dialect.
   */
  @NotNull
  public static DasType getTupleType(@NotNull SqlExpressionList expressionList, boolean forceTable) {
    if (expressionList == null) $$$reportNull$$$0(147);
    return getTupleType(expressionList.getExpressionList(), expressionList,
                        getSqlDialectSafe(expressionList).getDbms(), forceTable);
  }

  /**
   * Types a parenthesized list. An empty list gives EMPTY_TABLE or UNKNOWN. A single value not
   * needing a table, as in (a), keeps its own type. Anything else becomes a ValuesTableType with
   * one column per value, so (1, 2) gives two columns.
   */
  @NotNull
  public static DasType getTupleType(@NotNull List<SqlExpression> expressions,
                                     @Nullable PsiElement expressionList,
                                     @NotNull Dbms dbms,
                                     boolean forceTable) {
    if (expressions == null) $$$reportNull$$$0(148);
    if (dbms == null) $$$reportNull$$$0(149);
    boolean tableTypeExpected = forceTable;
    // A table is expected when forced, under a VALUES expression, after ROW, or after STRUCT when
    // isBigQuery() holds.
    if (!tableTypeExpected && expressionList != null) {
      IElementType startType = PsiUtilCore.getElementType(expressionList.getFirstChild());
      tableTypeExpected = expressionList.getParent() instanceof SqlValuesExpression ||
                          startType == SqlCommonKeywords.SQL_ROW ||
                          dbms.isBigQuery() && startType == SqlCommonKeywords.SQL_STRUCT;
    }

    if (expressions.isEmpty()) {
      DasType type = tableTypeExpected ? SqlTableTypeBase.EMPTY_TABLE : DasTypeSystemBase.UNKNOWN;
      if (type == null) $$$reportNull$$$0(150);
      return type;
    }
    else if (expressions.size() == 1 && !tableTypeExpected) {
      DasType dasType = expressions.get(0).getDasType();
      if (dasType == null) $$$reportNull$$$0(151);
      return dasType;
    }
    else {
      return new ValuesTableType(expressionList, expressions, dbms);
    }
  }

  public static @NotNull DasType filterHiddenColumns(final @NotNull DasType type) {
    return type instanceof SqlTableType tt ? filterHiddenColumns(tt) : type;
  }

  /**
   * Removes columns whose source is a hidden DAS object. The loop runs from the last index down,
   * so subtract(i) never shifts a column not yet checked. Example: hidden columns 1 and 3 of 5 are
   * removed in the order 3, then 1.
   */
  public static @NotNull SqlTableType filterHiddenColumns(final @NotNull SqlTableType result) {
    SqlTableType res = result;
    for (int i = result.getColumnCount() - 1; i >= 0; --i) {
      PsiElement element = result.getSourceColumnElement(i);
      if (element instanceof DasHideableObject && ((DasHideableObject)element).isHidden()) {
        res = res.subtract(i);
      }
    }
    return res;
  }

  /**
   * A forced data source gives only its own version; otherwise every mapped data source with a
   * non-null version contributes one.
   */
  public static @NotNull JBIterable<Version> getDbVersions(final @NotNull SqlFile file) {
    DbDataSource ds = DbImplUtilCore.getForcedDataSource(file);
    if (ds != null) return JBIterable.of(ds.getVersion());

    return JBIterable.from(getDataSources(file))
      .filterMap(dataSource -> dataSource.getVersion());
  }

  /**
   * When id is a definition's name element, the definition is used; when id sits in a reference,
   * the resolve target is used, or the reference itself when unresolved and not forced. Synonyms
   * are then followed to their final target.
   */
  public static @Nullable PsiElement getTargetByIdElement(PsiElement id, boolean forceResolved) {
    PsiElement parent = id.getParent();
    PsiElement p;
    if (parent instanceof SqlDefinition && ((SqlDefinition)parent).getNameElement() == id) {
      p = parent;
    }
    else if (parent instanceof SqlReferenceExpression) {
      PsiElement resolved = ((SqlReferenceExpression)parent).resolve();
      p = !forceResolved && resolved == null ? parent : resolved;
    }
    else {
      p = null;
    }

    return getTargetElement(p);
  }

  /**
   * Only objects of kind SYNONYM are followed. A PSI target, or null when the chain cannot be
   * resolved, replaces p; a target that is not PSI leaves p unchanged.
   */
  public static PsiElement getTargetElement(PsiElement p) {
    if (!(p instanceof DasSynonym && ((DasSynonym)p).getKind() == SqlDbElementType.SYNONYM)) {
      return p;
    }
    DasObject t = DasUtil.resolveFinalTarget((DasSynonym)p);
    return t == null || t instanceof PsiElement ? (PsiElement)t : p;
  }

  /**
   * Takes the name from the database element it refers to, or from the identifier, cased by the
   * dialect's plain casing for the target's kind. The naming service of the identifier's DBMS then
   * quotes it, and the new text replaces the identifier's name.
   */
  public static void quoteIdentifier(Project project, final SqlIdentifier id, final SqlLanguageDialect dialect) {
    String name;
    PsiElement target = getTargetByIdElement(id, true);
    if (target instanceof DbElement) {
      name = ((DbElement)target).getName();
    } else {
      name = id.getName();
      if (target instanceof DasObject && dialect instanceof SqlLanguageDialectEx) {
        name = ((SqlLanguageDialectEx)dialect).getCasing(((DasObject)target).getKind(), (DasObject)target).plain.apply(name);
      }
    }
    NamingService service = NamingServices.getNamingService(getDbms(id));
    String enquoted = service.enquote(name, getIdentifierKind(id));
    id.setName(enquoted);
  }

  /**
   * Replaces the identifier with one parsed from its bare name; when parsing fails, nothing
   * changes.
   */
  public static void unquoteIdentifier(Project project, SqlIdentifier id, SqlLanguageDialect dialect) {
    SqlIdentifier newId = SqlPsiElementFactory.createIdentifierFromText(id.getName(), dialect, project);
    if (newId == null) return;
    id.replace(newId);
  }

  /**
   * A name can lose its quotes when writing it as script text leaves it unchanged.
   */
  public static boolean canUnquote(@NotNull String newText, @Nullable ObjectKind kind, @NotNull NamingService service) {
    return StringUtil.equals(service.catToScript(newText, kind), newText);
  }

  /**
   * An unqualified element inside a query clause counts as TABLE; a qualified one gets the
   * synonym-aware kind of its resolved qualifier, and an unresolved qualifier or anything else
   * gives NONE.
   */
  public static @NotNull ObjectKind getQualifierKind(final @NotNull PsiElement element) {
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    PsiElement resolve = qualifier instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qualifier).resolve() : null;
    if (qualifier == null && PsiTreeUtil.getParentOfType(element, SqlQueryClause.class) != null) return SqlDbElementType.TABLE;
    return resolve instanceof DasObject ? getKindSynonymAware((DasObject)resolve) : SqlDbElementType.NONE;

  }

  public static @NotNull DasType getQualifierDasType(final @NotNull PsiElement element) {
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    return DasTypeUtilsKt.unwrap(qualifier != null ? qualifier.getDasType() : DasTypeSystemBase.UNKNOWN, true);
  }

  public static boolean isAutoVal(final @NotNull SqlColumnDefinition col) {
    return getSqlDialectSafe(col).isAutoIncrementColumn(col);
  }

  public static boolean isAutoVal(final @NotNull DasColumn col) {
    return col instanceof SqlColumnDefinition ? isAutoVal((SqlColumnDefinition)col) : DasUtil.isAutoGenerated(col);
  }

  /**
   * While a green stub exists, the model element behind it decides whether the column is computed;
   * otherwise the AST is searched for a generated-column clause.
   */
  public static boolean isComputedVal(final @NotNull SqlColumnDefinition col) {
    SqlColumnStub greenStub = col instanceof SqlColumnDefinitionImpl ? ((SqlColumnDefinitionImpl)col).getGreenStub() : null;
    if (greenStub != null) {
      BasicTableOrViewColumn tc = ObjectUtils.tryCast(greenStub.getElement(), BasicTableOrViewColumn.class);
      return tc != null && tc.isComputed();
    }
    else {
      ASTNode node = col.getNode();
      return node != null && node.findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE) != null;
    }
  }

  public static boolean isComputedVal(final @NotNull DasColumn col) {
    return col instanceof SqlColumnDefinition ? isComputedVal((SqlColumnDefinition)col) : DasUtil.isComputed(col);
  }

  /**
   * Lists statements that start before offset, nearest first. Only nodes that end after offset are
   * descended into, so statements nested inside ones that close before offset are not listed.
   * Post-order puts inner statements before the statements that contain them.
   */
  public static @NotNull JBIterable<SqlStatement> iterateStatementsBackward(final @NotNull PsiFile file, final int offset) {
    return SyntaxTraverser.revPsiTraverser().withRoot(file)
      .expand(e -> e.getTextRange().getEndOffset() > offset).postOrderDfsTraversal()
      .filter(SqlStatement.class)
      .filter(stmt -> stmt.getTextRange().getStartOffset() < offset);
  }

  /**
   * Appends to a the columns of b that have no same-named match in a (subject to mergeCheck);
   * matched columns of b are dropped.
   */
  public static <T extends DasTypedObject> void mergeColumnListInto(final @NotNull List<T> a,
                                                                    final @NotNull List<T> b,
                                                                    boolean caseSensitive,
                                                                    @Nullable PairFunction<? super T, ? super T, Boolean> mergeCheck) {
    a.addAll(processColumnList(b, a, caseSensitive, mergeCheck, true));
  }

  /**
   * Compares data types; two nulls count as equal, one null does not.
   */
  public static boolean hasSameTypes(final @Nullable PsiColumn col1, final @Nullable PsiColumn col2) {
    return (col1 != null && col2 != null) ? col1.getDasType().toDataType().equals(col2.getDasType().toDataType()) : col1 == col2;
  }

  /**
   * With sensitive false every pair counts as equal; with sensitive true the strings are compared
   * ignoring case.
   */
  public static boolean equalsInsensitiveOrTrue(final @Nullable String a, final @Nullable String b, final boolean sensitive) {
    return !sensitive || Comparing.strEqual(a, b, false);
  }

  /**
   * Cached on the definition and recomputed after any PSI modification.
   */
  public static @NotNull PsiElement @NotNull [] getRelatedElements(final @NotNull SqlDefinition definition) {
    PsiElement[] value = CachedValuesManager.getCachedValue(definition, () -> {
      PsiElement[] elements = calcRelatedElements(definition);
      return new CachedValueProvider.Result<>(elements, PsiModificationTracker.MODIFICATION_COUNT);
    });
    return value;
  }

  /**
   * Re-creates the name as a reference of the same reference type in the definition's context and
   * returns what that resolves to, so the definition is linked to other objects of the same name.
   * A name that is not a reference gives an empty array.
   */
  private static @NotNull PsiElement @NotNull [] calcRelatedElements(final @NotNull SqlDefinition definition) {
    SqlReferenceExpression id = ObjectUtils.tryCast(definition.getNameElement(), SqlReferenceExpression.class);
    if (id == null) {
      return PsiElement.EMPTY_ARRAY;
    }
    SqlReferenceExpression def =
      SqlPsiElementFactory.createReferenceFromText(id.getText(), getSqlDialectSafe(definition), id.getReferenceElementType(), definition);
    if (def == null) {
      return PsiElement.EMPTY_ARRAY;
    }

    ResolveResult[] result = def.multiResolve(false);
    int length = result.length;
    if (length == 0) {
      return PsiElement.EMPTY_ARRAY;
    }
    else {
      PsiElement[] referred = new PsiElement[length];

      for (int i = 0; i < length; ++i) {
        referred[i] = result[i].getElement();
      }

      return referred;
    }
  }

  /**
   * True for lazily parsed elements other than SQL lazy ones, and for code block elements.
   */
  public static boolean isBodyLazyBlock(final @Nullable PsiElement e) {
    return e instanceof LazyParseablePsiElement && !(e instanceof SqlLazyParseablePsiElement) || e instanceof SqlCodeBlockElement;
  }

  /**
   * Finds the first run of consecutive columns whose immediate source is source, or what source
   * resolves to, after stepping out of implicit targets to their context element. Example: sources
   * x, s, s, y, s give 1..2. No match gives -1..count-1, which callers reject by the negative
   * start.
   */
  private static @NotNull IntRange indicesOfImmediateSource(final @NotNull SqlTableType type, final @NotNull PsiElement source) {
    int from = -1;
    int to = type.getColumnCount();

    for (int index = 0; index < to; ++index) {
      PsiElement immediate;
      // Moves from each implicit target to its context element until a real element remains.
      for(immediate = type.getImmediateSourceColumnElement(index); immediate instanceof SqlImplicitTarget; immediate = ((SqlImplicitTarget)immediate).getContextElement()) {
      }

      boolean matched = immediate == source || source instanceof SqlReferenceExpression && immediate == ((SqlReferenceExpression)source).resolve();
      if (matched && from < 0) {
        from = index;
      }
      else if (!matched && from >= 0) {
        to = index;
        break;
      }
    }

    return new IntRange(from, to - 1);
  }

  /**
   * Climbs past result set expressions and CREATE VIEW clauses; the first other ancestor must be
   * an INSERT instruction or a CREATE VIEW with column aliases. False when no such ancestor
   * exists.
   */
  private static boolean inColumnProvidingContext(final @NotNull SqlQueryExpression query) {
    for (PsiElement e : sqlParents(query)) {
      if (!(e instanceof SqlResultSetExpression) &&
          !(e instanceof SqlClause && e.getParent() instanceof SqlCreateViewStatement)) {
        return e instanceof SqlInsertDmlInstruction ||
               e instanceof SqlCreateViewStatement && ((SqlCreateViewStatement)e).getColumnAliases().length > 0;
      }
    }

    return false;
  }

  private static @Nullable SqlExpression getSelectExpression(final @NotNull SqlSelectClause select, final @NotNull PsiElement element) {
    for (SqlExpression expression : select.getExpressions()) {
      if (expression.getTextRange().contains(element.getTextRange().getStartOffset())) {
        return expression;
      }
    }

    return null;
  }

  /**
   * An expression list found by the VALUES helpers is preferred; otherwise the enclosing select
   * clause counts only when its query supplies columns to an INSERT or an aliased view.
   */
  private static @Nullable SqlElement getResultSetExpressionList(final @Nullable PsiElement element) {
    if (element == null) return null;
    SqlExpressionList parent = SqlValuesParameterInfoUtils.findExpressions(element);
    if (parent != null) return parent;

    SqlSelectClause select = PsiTreeUtil.getParentOfType(element, SqlSelectClause.class);
    if (select != null) {
      SqlQueryExpression query = PsiTreeUtil.getParentOfType(select, SqlQueryExpression.class);
      return query != null && inColumnProvidingContext(query) ? select : null;
    }
    return null;
  }

  /**
   * Finds which target columns an element supplies. Inside a VALUES list it is the one parameter
   * index. Inside a select clause it is the run of result columns from the item containing the
   * element, so t.* can give several. With strictLevel, the element must be a direct child of the
   * list.
   */
  public static @Nullable IntRange getImmediateColumnSourceIndices(final @Nullable PsiElement element,
                                                                   final @Nullable SqlElement anExpressionList,
                                                                   final boolean strictLevel) {
    if (element == null) return null;

    SqlElement expressionList = anExpressionList != null ? anExpressionList : getResultSetExpressionList(element);
    // In strict mode an element nested deeper than the list gives null.
    if (strictLevel && element.getParent() != expressionList) return null;
    if (expressionList instanceof SqlExpressionList) {
      int index = SqlValuesParameterInfoUtils.getCurrentParameterIndex((SqlExpressionList)expressionList, element.getTextRange().getStartOffset());
      return index >= 0 ? new IntRange(index, index) : null;
    }
    else if (expressionList instanceof SqlSelectClause) {
      SqlQueryExpression query = PsiTreeUtil.getParentOfType(expressionList, SqlQueryExpression.class);
      if (query == null) return null;

      DasType dasType = query.getDasType();
      if (!(dasType instanceof SqlTableType)) return null;

      SqlExpression expression = getSelectExpression((SqlSelectClause)expressionList, element);
      if (expression == null) return null;

      // A column run starting below zero means no column came from this item, so null is returned.
      IntRange indices = indicesOfImmediateSource((SqlTableType)dasType, expression);
      return indices.getStart() >= 0 ? indices : null;
    }
    else {
      return null;
    }
  }

  /**
   * A mirror group stands for its delegates; any other object, or null, becomes a one-element
   * iterable.
   */
  public static @NotNull JBIterable<? extends DasObject> unwrapFake(final @Nullable DasObject obj) {
    return obj instanceof SqlFileImpl.GroupImpl ? ((SqlFileImpl.GroupImpl)obj).delegates() : JBIterable.of(obj);
  }

  public static boolean isColumnQualifier(final @NotNull PsiElement place) {
    return isQualifier(place, SqlDbElementType.COLUMN);
  }

  /**
   * True when place is the qualifier part of a reference whose target kind is qualifiedKind, like
   * t in t.c for COLUMN.
   */
  public static boolean isQualifier(final @NotNull PsiElement place, final @NotNull ObjectKind qualifiedKind) {
    if (!(place instanceof SqlReferenceExpression)) return false;

    PsiElement parent = place.getParent();
    return parent instanceof SqlReferenceExpression && ((SqlReferenceExpression)parent).getQualifierExpression() == place &&
           ((SqlReferenceExpression)parent).getReferenceElementType().getTargetKind() == qualifiedKind;
  }

  public static @Nullable SqlExpression getQualifier(final @NotNull PsiElement element) {
    SqlReferenceExpression re = ObjectUtils.tryCast(element, SqlReferenceExpression.class);
    return re != null ? re.getQualifierExpression() : null;
  }

  public static boolean isColumnReference(final @NotNull PsiElement place) {
    return place instanceof SqlReferenceExpression && ((SqlReferenceExpression)place).getReferenceElementType().getTargetKind() == SqlDbElementType.COLUMN;
  }

  /**
   * Same-class children of the anchor's parent whose names match the anchor's under the anchor's
   * casing provider.
   */
  public static @NotNull JBIterable<? extends DasObject> getSiblingObjects(
    final @NotNull SqlDefinition anchor, final @NotNull Class<? extends SqlDefinition> targetClass
  ) {
    return sqlChildren(sqlParent(anchor)).filter(targetClass)
      .filter(DbSqlUtilCore.byName(anchor, null, DbImplUtilCore.getCasingProvider(anchor)));
  }

  /**
   * Columns with nested child columns get a table type built from those children; plain columns
   * keep their own type. Cancellation is checked first because the recursion can be deep.
   */
  public static @NotNull DasType getObjectColumnDasType(
    final @NotNull SqlLanguageDialectEx dialect, final @NotNull DasColumn column, JBIterable<DasColumn> children
  ) {
    ProgressManager.checkCanceled();
    if (!children.isEmpty()) {
      PsiElement resolved = DbSqlUtilCore.getPsiDelegate(column);
      return createTableTypeWithColumns(dialect, children, resolved, (DasSymbol)column);
    }
    else {
      return column.getDasType();
    }
  }

  /**
   * Builds a table type from flat columns whose names encode nesting with dots. After sorting by
   * name, each column collects the following columns starting with its name and a dot as children,
   * which become its nested table type. Example: a, a.x, a.y, b give columns a and b, with a typed
   * as a table of x and y.
   */
  @NotNull
  public static SqlTableType createTableTypeWithColumns(@NotNull SqlLanguageDialectEx dialect,
                                                        @NotNull JBIterable<DasColumn> dasColumns,
                                                        @Nullable PsiElement resolved,
                                                        @NotNull DasSymbol symbol) {
    ProgressManager.checkCanceled();
    String prefix = symbol.getKind() == SqlDbElementType.COLUMN ? symbol.getName() + "." : "";
    List<Column> columns = new ArrayList<>();
    // Sorting puts a column before its dotted children, which lets the loop gather children by
    // looking only forward.
    List<DasColumn> sortedColumns = dasColumns.sort(Comparator.comparing(DasNamed::getName)).toList();
    for (int i = 0; i < sortedColumns.size(); i++) {
      DasColumn current = sortedColumns.get(i);
      List<DasColumn> children = new ArrayList<>();
      String currentName = current.getName();
      // Children are consumed by advancing i, so they do not reappear as top-level columns; a.x.z
      // is gathered under a and then regrouped under a.x in the recursive call.
      while (i + 1 < sortedColumns.size() && sortedColumns.get(i + 1).getName().startsWith(currentName + ".")) {
        children.add(sortedColumns.get(i + 1));
        i++;
      }

      DasType dasType = getObjectColumnDasType(dialect, current, JBIterable.from(children));
      // The parent column's name plus a dot is cut from the front, so inside column p the name p.x
      // becomes x; the columns are cast to DbColumn.
      columns.add(new Column(currentName.substring(prefix.length()), dasType, (DbColumn)current, (DbColumn)current));
    }

    // ":" separates name and type in the vague argument text, and the type is qualified by the
    // resolved PSI.
    return createType(null, ":", columns, resolved);
  }

  @Nullable
  private static PsiElement getPossiblyInjectedElement(@NotNull PsiFile file, int offset) {
    PsiElement result = InjectedLanguageManager.getInstance(file.getProject()).findInjectedElementAt(file, offset);
    if (result == null) result = file.findElementAt(offset);
    return result;
  }

  /**
   * Finds the nearest element of elementClass enclosing the selection from start to end, end being
   * exclusive. Injected elements are preferred at both ends, and whitespace at either edge is
   * stepped over. Null when either end has no element.
   */
  @Nullable
  public static <T extends PsiElement> T getElementBySelection(@NotNull PsiFile file,
                                                               int start,
                                                               int end,
                                                               @NotNull Class<T> elementClass) {
    PsiElement element1 = getPossiblyInjectedElement(file, start);
    // end - 1 is used because end is exclusive; the last selected character sits at end - 1.
    PsiElement element2 = getPossiblyInjectedElement(file, end - 1);
    if (element1 instanceof PsiWhiteSpace) {
      element1 = file.findElementAt(element1.getTextRange().getEndOffset());
    }
    if (element2 instanceof PsiWhiteSpace) {
      element2 = file.findElementAt(element2.getTextRange().getStartOffset() - 1);
    }

    if (element1 != null && element2 != null) {
      PsiElement parent = PsiTreeUtil.findCommonParent(element1, element2);
      return PsiTreeUtil.getParentOfType(parent, elementClass, false);
    }
    return null;
  }

  /**
   * Quoted and unquoted names pick opposite cases from the casing, and MIXED is applied as LOWER.
   * Example: an unquoted name whose casing picks MIXED comes out lower-cased.
   */
  @NotNull
  public static String getEffectiveName(@NotNull String name, boolean isQuoted, @NotNull Casing casing) {
    Case aCase = casing.choose(!isQuoted);
    if (aCase == Case.MIXED) {
      aCase = Case.LOWER;
    }
    return aCase.apply(name);
  }

  /**
   * Builds a data type from a possibly qualified type name, casing each part by the DBMS naming
   * service's default casing. A bare name gives a name-only type; s.t gives schema s; s.m.t gives
   * schema s and module m. More than three parts, or a qualifier that is not a reference, give
   * UNKNOWN.
   */
  @NotNull
  public static DataType getNormalizedDataType(@NotNull SqlReferenceExpression expression) {
    Casing casing = NamingServices.getNamingService(getDbms(expression)).getDefaultCasing();
    String name = getEffectiveName(expression.getName(), expression.isQuoted(), casing);

    if (expression.getQualifierExpression() == null) {
      return DataTypeFactory.ofArgs(null, name, null, true);
    }

    List<SqlReferenceExpression> refs = new SmartList<>();
    SqlReferenceExpression ref = expression;
    // Collects the chain from right to left, so refs holds t, m, s for s.m.t and the leftmost part
    // ends up last.
    while (true) {
      refs.add(ref);
      SqlExpression qualifier = ref.getQualifierExpression();
      if (qualifier == null) break;
      if (qualifier instanceof SqlReferenceExpression) {
        ref = (SqlReferenceExpression) qualifier;
      }
      else {
        return DataType.UNKNOWN;
      }
    }

    if (refs.size() > 3) {
      return DataType.UNKNOWN;
    }

    SqlReferenceExpression leftmostRef = refs.get(refs.size() - 1);
    String schema = refs.size() > 1 ? getEffectiveName(leftmostRef.getName(), leftmostRef.isQuoted(), casing) : null;
    String module = refs.size() == 3 ? getEffectiveName(refs.get(1).getName(), refs.get(1).isQuoted(), casing) : null;
    return DataTypeFactory.of(schema, module, name, -1, 0, null, null, false, true);
  }

  /**
   * Breadth-first walk from the roots through each SQL data source's parent, visiting each unique
   * id once and skipping data sources the import checker rejects. Returns false as soon as the
   * consumer does.
   */
  public static boolean traverseDataSources(@NotNull List<DbDataSource> roots,
                                            @Nullable SqlImportState importChecker,
                                            @NotNull Predicate<DbDataSource> consumer) {
    Set<String> visited = new HashSet<>();
    List<DbDataSource> queue = new ArrayList<>(roots);
    while (!queue.isEmpty()) {
      DbDataSource dataSource = queue.remove(0);
      // The id set keeps a shared or cyclic parent chain from being walked twice.
      if (!visited.add(dataSource.getUniqueId())) continue;
      // A rejected data source is skipped before its parent is queued, so its ancestors are
      // reached only through other paths.
      if (importChecker != null && !importChecker.isImported(dataSource.getDelegate(), null)) continue;
      if (!consumer.test(dataSource)) return false;
      DasDataSource d = dataSource.getDelegate();
      if (d instanceof SqlDataSource) {
        ContainerUtil.addIfNotNull(queue, ((SqlDataSource) d).getParentDataSource());
      }
    }
    return true;
  }

  /**
   * Lets every SQL file of the data source offer declarations, with contextFile as lastParent; the
   * first false stops.
   */
  public static boolean processSqlDataSourceFiles(@NotNull SqlDataSource ds,
                                                  @NotNull SqlScopeProcessor processor,
                                                  @NotNull ResolveState state,
                                                  @NotNull PsiFile contextFile,
                                                  @NotNull PsiElement place) {
    for (SqlFile file : ds.getSqlFiles()) {
      if (!file.processDeclarations(processor, state, contextFile, place)) {
        return false;
      }
    }
    return true;
  }

  /**
   * True for a reference whose last child is a reference to an object of kind DB_LINK.
   */
  public static boolean isRefWithDblink(@NotNull PsiElement e) {
    PsiElement last = e.getLastChild();
    return e instanceof SqlReferenceExpression &&
           last instanceof SqlReferenceExpression &&
           ((SqlReferenceExpression)last).getReferenceElementType().getTargetKind() == ObjectKind.DB_LINK;
  }

  /**
   * Offers the reserved entity, named by targetEntity, when place is inside an ON CONFLICT action
   * that contains UPDATE. With resolve false the name check always passes, so completion sees it
   * for any prefix. The entity takes the type of the INSERT target, or an empty table type.
   */
  public static boolean processExcludedRefInInsertConflict(@Nullable String name,
                                                           @NotNull PsiElement place,
                                                           boolean resolve,
                                                           @NotNull SqlScopeProcessor processor,
                                                           @NotNull ReservedEntity targetEntity) {
    if (equalsInsensitiveOrTrue(name, targetEntity.name, resolve)) {
      SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
      PsiElement conflictAction =
        api.parents(place).filter(isType(SqlCompositeElementTypes.SQL_CONFLICT_ACTION_CLAUSE)).first();
      if (conflictAction != null && !api.children(conflictAction).filter(isType(SqlCommonKeywords.SQL_UPDATE)).isEmpty()) {
        SqlDmlInstruction insert = api.parents(place).filter(SqlDmlInstruction.class).first();
        DasType type = insert == null ? DasTypeSystemBase.UNKNOWN : insert.getTargetExpression().getDasType();
        // An unknown or missing target type becomes EMPTY_TABLE, so the entity is always offered
        // with a table type.
        DasType entityType = type == DasTypeSystemBase.UNKNOWN ? SqlTableTypeBase.EMPTY_TABLE : type;
        if (!processor.executeTarget(targetEntity, entityType, null, ResolveState.initial())) {
          return false;
        }
      }
    }
    return true;
  }

  public static boolean isRecursive(@NotNull SqlTableDefinition table) {
    return CachedValuesManager.getCachedValue(table, () -> CachedValueProvider.Result
      .create(calcIsRecursive(table), PsiModificationTracker.MODIFICATION_COUNT));
  }

  /**
   * True when any reference inside the FROM expression of the table's query points back at the
   * table itself; anything missing along the way gives false.
   */
  private static boolean calcIsRecursive(@NotNull SqlTableDefinition table) {
    SqlExpression expression = table.getQueryExpression();
    if (!(expression instanceof SqlQueryExpression)) return false;
    SqlTableExpression tableExpression = ((SqlQueryExpression)expression).getTableExpression();
    if (tableExpression == null) return false;
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return false;
    SqlExpression fromExpression = fromClause.getFromExpression();
    if (fromExpression == null) return false;
    for (SqlReferenceExpression ref : sqlTraverser(fromExpression).filter(SqlReferenceExpression.class)) {
      if (ref.getReference().isReferenceTo(table)) return true;
    }
    return false;
  }

  /**
   * Index of the first column whose element or source element is equivalent to element, or -1; a
   * null element gives -1.
   */
  public static int findColumnByElement(@NotNull SqlTableType type, @Nullable PsiElement element) {
    if (element == null) return -1;
    int count = type.getColumnCount();
    for (int i = 0; i < count; i++) {
      PsiElement columnElement = type.getColumnElement(i);
      PsiElement sourceElement = type.getSourceColumnElement(i);
      if (columnElement.isEquivalentTo(element) || sourceElement != null && sourceElement.isEquivalentTo(element)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * In an injected document window, the range spanning all non-editable fragments is tested for
   * overlap with the element; in a plain document, a range guard over the element's range counts.
   */
  public static boolean hasNonEditableFragment(@NotNull Document document, @NotNull PsiElement element) {
    TextRange range = element.getTextRange();
    if (document instanceof DocumentWindow window) {
      TextRange nonEditableRange = TextRangeUtil.getEnclosingTextRange(
        InjectedLanguageManager.getInstance(element.getProject()).getNonEditableFragments(window));
      return nonEditableRange.intersects(range);
    }
    return document.getRangeGuard(range.getStartOffset(), range.getEndOffset()) != null;
  }

  public static boolean canBeQualifier(@NotNull ResolveResult resolveResult) {
    PsiElement element = resolveResult.getElement();
    return element instanceof DasObject && getSqlDialectSafe(element).canBeQualifier((DasObject)element);
  }

  /**
   * Lists column references in the select clause that are outside aggregate calls and should be
   * flagged against GROUP BY. With no GROUP BY, or when Dbms.isH2() holds, the list is returned
   * only if the clause has at least one aggregate call.
   */
  @NotNull
  public static List<SqlReferenceExpression> getNonAggregateColumnRefs(@NotNull SqlQueryExpression o) {
    SqlSelectClause selectClause = o.getSelectClause();
    if (selectClause == null) {
      return Collections.emptyList();
    }

    SqlTableExpression tableExpression = o.getTableExpression();
    if (tableExpression == null) {
      return Collections.emptyList();
    }

    final PsiElement table = resolveTable(tableExpression);
    final List<? extends PsiElement> columns = table instanceof SqlAsExpression
                                               ? ((SqlAsExpression)table).getColumnAliasList()
                                               : table instanceof DasObject
                                                 ? DasUtil.getColumns((DasObject)table).filter(PsiElement.class).toList()
                                                 : ContainerUtil.emptyList();

    // Without a GROUP BY, bare columns matter only when aggregates are present; for isH2() this
    // check applies even when a GROUP BY exists.
    final boolean checkAggregatesPresent = getSqlDialectSafe(o).getDbms().isH2() || tableExpression.getGroupByClause() == null;
    final boolean[] hasAggregates = {false};
    final SmartList<SqlReferenceExpression> nonAggregatedRefs = new SmartList<>();
    selectClause.accept(new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        // Nested query expressions are not entered, so only this query's own select list is
        // checked.
        if (element instanceof SqlQueryExpression) return; // restrict to only one level
        super.visitElement(element);

        // Calls with an analytic clause do not count here, so a window function alone does not
        // start the aggregate check.
        if (checkAggregatesPresent && !hasAggregates[0] && element instanceof SqlFunctionCallExpression) {
          hasAggregates[0] = isAggregate((SqlFunctionCallExpression)element, false);
        }
        if (element instanceof SqlReferenceExpression) {
          SqlReferenceExpression ref = (SqlReferenceExpression)element;
          if (ref.getNode().getElementType() == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE &&
              !inAggregateFunctionCall(ref) &&
              isHighlightableForGroupBy(table, columns, ref)) {
            nonAggregatedRefs.add(ref);
          }
        }
      }
    });

    // Without an aggregate where one is required, nothing is flagged.
    return checkAggregatesPresent && !hasAggregates[0] ? Collections.emptyList() : nonAggregatedRefs;
  }

  /**
   * Decides if a column reference should be flagged. References in clauses other than SELECT are
   * skipped, as are targets that are not columns. Inside a parenthesized subquery, a correlated
   * query flags only columns of the outer table, and a query whose FROM is an alias is skipped.
   */
  private static boolean isHighlightableForGroupBy(PsiElement table, List<? extends PsiElement> columns, SqlReferenceExpression e) {
    SqlClause clause = PsiTreeUtil.getContextOfType(e, SqlClause.class, true, SqlStatement.class);
    // e.g. we're in group by clause itself, don't highlight it
    if (clause != null && !(clause instanceof SqlSelectClause)) {
      return false;
    }

    DasSymbol targetSym = e.resolveSymbol();
    ObjectKind targetSymKind = targetSym != null ? targetSym.getKind() : null;
    if (targetSymKind != SqlDbElementType.COLUMN) return false;

    // References outside any parenthesized result set are flagged directly.
    SqlResultSetExpression expression = findResultSetExpression(e);
    if (expression == null) return true;
    if (isCorrelatedQuery(expression, table)) {
      return columns.contains(e.resolve());
    }
    else if (expression instanceof SqlQueryExpression) {
      SqlTableExpression tableExpression = ((SqlQueryExpression)expression).getTableExpression();
      SqlFromClause fromClause = tableExpression == null ? null : tableExpression.getFromClause();
      if (fromClause != null && fromClause.getFromExpression() instanceof SqlAsExpression) {
        return false;
      }
    }
    return true;
  }

  /**
   * Nearest enclosing parenthesized expression and, from its list, the result set expression that
   * strictly contains e; null when there is none.
   */
  @Nullable
  private static SqlResultSetExpression findResultSetExpression(SqlReferenceExpression e) {
    SqlParenthesizedExpression parenthesized =
      PsiTreeUtil.getContextOfType(e, SqlParenthesizedExpression.class);
    if (parenthesized == null) return null;
    for (SqlExpression expression : parenthesized.getExpressionList()) {
      if (expression instanceof SqlResultSetExpression && PsiTreeUtil.isAncestor(expression, e, true)) {
        return (SqlResultSetExpression)expression;
      }
    }
    return null;
  }

  /**
   * Checks every enclosing call up to the nearest query expression; analytic calls count here, so
   * a column inside a window aggregate is not flagged.
   */
  private static boolean inAggregateFunctionCall(SqlReferenceExpression ref) {
    for (SqlFunctionCallExpression call = getFunctionCallParent(ref);
         call != null;
         call = getFunctionCallParent(call)) {
      if (isAggregate(call, true)) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  private static SqlFunctionCallExpression getFunctionCallParent(@Nullable PsiElement o) {
    return PsiTreeUtil.getParentOfType(o, SqlFunctionCallExpression.class, true, SqlQueryExpression.class);
  }

  /**
   * With allowAnalyticClause false, a call that has an analytic clause among its children is not
   * treated as aggregate.
   */
  private static boolean isAggregate(@Nullable SqlFunctionCallExpression call, boolean allowAnalyticClause) {
    if (call == null) return false;
    if (!allowAnalyticClause) {
      PsiElement analyticClause = PsiTreeUtil.findSiblingForward(call.getFirstChild(),
                                                                 SqlCompositeElementTypes.SQL_ANALYTIC_CLAUSE,
                                                                 true,
                                                                 null);
      if (analyticClause != null) return false;
    }

    return SqlPsiUtilCoreKt.isAggregateCall(call);
  }

  /**
   * A query counts as correlated when its single FROM table differs from table or cannot be
   * resolved; other result set expressions never do.
   */
  public static boolean isCorrelatedQuery(@NotNull SqlResultSetExpression expression, @Nullable PsiElement table) {
    if (expression instanceof SqlQueryExpression) {
      SqlQueryExpression query = (SqlQueryExpression)expression;
      PsiElement queryTable = resolveTable(query.getTableExpression());
      return queryTable == null || !queryTable.equals(table);
    }
    return false;
  }

  /**
   * Resolves a FROM clause that names one table, optionally aliased; joins, subqueries and missing
   * parts give null.
   */
  @Nullable
  public static PsiElement resolveTable(@Nullable SqlTableExpression tableExpression) {
    if (tableExpression == null) return null;
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return null;
    SqlExpression fromExpression = fromClause.getFromExpression();
    if (fromExpression == null) return null;
    if (fromExpression instanceof SqlAsExpression) {
      fromExpression = ((SqlAsExpression)fromExpression).getExpression();
    }
    if (fromExpression instanceof SqlReferenceExpression) {
      return ((SqlReferenceExpression)fromExpression).resolve();
    }
    return null;
  }

  /**
   * Columns ref resolves to that are not used in the GROUP BY, whether by name or by position. A
   * reference that resolves to an alias or to itself gives nothing. When its top expression is
   * grouped, nothing is returned; when some columns remain ungrouped and the top is an alias, that
   * alias is returned in their place.
   */
  @NotNull
  private static JBIterable<PsiElement> getResolvesNotInGroupBy(@NotNull SqlReferenceExpression ref, @Nullable SqlGroupByClause groupByClause) {
    JBIterable<PsiElement> allColumns = JBIterable.from(DbSqlUtilCore.resolveToColumnList(ref));
    for (PsiElement element : allColumns) {
      // An alias target or a self-resolving reference yields nothing to flag.
      if (element instanceof SqlAsExpression || element == ref) return JBIterable.empty();
    }

    if (groupByClause == null) return allColumns;

    LocalSearchScope scope = new LocalSearchScope(groupByClause);

    // targets referenced by position (e.g. GROUP BY 1) count as usages too
    SmartHashSet<PsiElement> posRefTargets = new SmartHashSet<>();
    for (SqlPositionalReference posRef : sqlChildren(groupByClause).filter(SqlPositionalReference.class)) {
      PsiElement target = posRef.resolve();
      if (target instanceof SqlImplicitSymbol) target = ((SqlImplicitSymbol)target).getTargetDefinition();
      if (target != null) posRefTargets.add(target);
    }

    // Grouping by the whole top expression, e.g. by an alias of a + b, covers every column inside
    // it.
    SqlExpression topExpression = getTopExpression(ref);
    if (topExpression != null && hasUsages(topExpression, scope, posRefTargets)) return JBIterable.empty();

    allColumns = allColumns.filter(o -> !hasUsages(o, scope, posRefTargets));
    if (allColumns.isEmpty()) return JBIterable.empty();

    if (topExpression instanceof SqlAsExpression) return JBIterable.of(topExpression);

    return allColumns;
  }

  @NotNull
  public static JBIterable<PsiElement> getResolvesNotInGroupBy(@NotNull SqlReferenceExpression ref, @Nullable SqlQueryExpression o) {
    return getResolvesNotInGroupBy(ref, o != null && o.getTableExpression() != null ? o.getTableExpression().getGroupByClause() : null);
  }

  /**
   * Positional targets are checked first, without a search; otherwise one reference inside the
   * scope is enough.
   */
  private static boolean hasUsages(@NotNull PsiElement element, @NotNull SearchScope scope, @NotNull Set<PsiElement> extraTargets) {
    return extraTargets.contains(element) || ReferencesSearch.search(element, scope).findFirst() != null;
  }

  // outermost expression enclosing ref below the select clause, query or file
  private static SqlExpression getTopExpression(@NotNull SqlReferenceExpression ref) {
    // Climbs until a select clause, query expression or file and keeps the outermost expression
    // passed. In SELECT a + 1 AS x, the top for a is the alias expression.
    SqlExpression top = ref;
    PsiElement p = ref;
    while (!(p instanceof SqlSelectClause) && !(p instanceof SqlQueryExpression) && !(p instanceof PsiFile)) {
      p = p.getParent();
      if (p instanceof SqlExpression) top = (SqlExpression)p;
    }

    return top;
  }

  /**
   * When ref's type is a table type that holds resolved as a column and ref does not itself point
   * at resolved, the name is written as the column's type alias, a dot and the column name.
   * Otherwise, or without a type alias, the reference's canonical text is used.
   */
  @NotNull
  public static String getResolvedColumnName(@NotNull DatabaseDialectEx dialect, @NotNull SqlReferenceExpression ref, @NotNull PsiElement resolved) {
    SqlTableType type = ObjectUtils.tryCast(ref.getDasType(), SqlTableType.class);
    SqlLanguageDialectEx sqlDialect = getSqlDialectSafe(ref);
    if (type != null && !ref.getReference().isReferenceTo(resolved)) {
      for (int i = 0; i < type.getColumnCount(); ++i) {
        if (type.getColumnElement(i) == resolved) {
          DdlBuilder builder = new DdlBuilder(new StringBuilder()).configureBuilder(ref.getProject(), sqlDialect).withDialect(dialect);
          String name = StringUtil.notNullize(type.getColumnName(i));
          String typeAlias = type.getColumnTypeAlias(i);
          if (typeAlias == null) return ref.getReference().getCanonicalText();
          builder.columnRef(typeAlias).symbol(".").columnRef(name);
          return builder.getStatement();
        }
      }
    }

    return ref.getReference().getCanonicalText();
  }

  /**
   * DAS objects behind every resolve result of every reference in the USING list; results without
   * a symbol are dropped, and a clause with no list gives an empty set.
   */
  @NotNull
  public static Collection<DasObject> getAllUsingTargets(@NotNull SqlUsingClause usingClause) {
    SqlReferenceList refList = usingClause.getReferenceList();
    if (refList == null) return Collections.emptySet();

    return ContainerUtil.flatMap(
      refList.getReferenceList(),
      ref -> ContainerUtil.mapNotNull(ref.multiResolve(false), r -> {
        DasSymbol symbol = DasSymbolUtil.getSymbol(r);
        return symbol != null ? symbol.getDasObject() : null;
      }));
  }

  @NotNull
  private static Condition<PsiElement> isType(IElementType type) {
    return Conditions.compose(SyntaxTraverser.psiApi().TO_TYPE, Conditions.is(type));
  }

  // Builds and throws the exception for a failed @NotNull check; the index selects
  // the parameter or method named in the message and the exception type.
  private static void $$$reportNull$$$0(int val) {
    String ex;
    switch (val) {
      case 1:
      case 2:
      case 5:
      case 8:
      case 9:
      case 10:
      case 12:
      case 13:
      case 14:
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 36:
      case 38:
      case 39:
      case 40:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 51:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 62:
      case 63:
      case 67:
      case 71:
      case 72:
      case 73:
      case 75:
      case 76:
      case 78:
      case 79:
      case 82:
      case 83:
      case 85:
      case 90:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 107:
      case 108:
      case 109:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 121:
      case 122:
      case 123:
      case 125:
      case 126:
      case 127:
      case 128:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 141:
      case 142:
      case 144:
      case 147:
      case 148:
      case 149:
      case 152:
      case 154:
      case 156:
      case 159:
      case 160:
      case 161:
      case 164:
      case 166:
      case 167:
      case 168:
      case 169:
      case 170:
      case 172:
      case 173:
      case 174:
      case 176:
      case 181:
      case 182:
      case 183:
      case 184:
      case 185:
      case 187:
      case 188:
      case 189:
      case 190:
      case 191:
      case 192:
      case 193:
      case 195:
      case 196:
      case 198:
      case 199:
      case 200:
      case 201:
      case 202:
      case 203:
      case 204:
      case 205:
      case 207:
      case 212:
      case 213:
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
      case 219:
      case 220:
      case 221:
      case 222:
      case 223:
      case 224:
      case 225:
      case 226:
      case 227:
      case 228:
      case 229:
      case 233:
      case 234:
      case 240:
      case 241:
      case 242:
      case 243:
      case 244:
      case 245:
      case 246:
      case 247:
      case 252:
        // The cases grouped here are parameter checks and format a message naming parameter, class
        // and method; all others are return-value checks naming class and method.
        ex = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      default:
        ex = "@NotNull method %s.%s must not return null";
        break;
    }
    int argCount;
    switch (val) {
      case 1:
      case 2:
      case 5:
      case 8:
      case 9:
      case 10:
      case 12:
      case 13:
      case 14:
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 36:
      case 38:
      case 39:
      case 40:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 51:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 62:
      case 63:
      case 67:
      case 71:
      case 72:
      case 73:
      case 75:
      case 76:
      case 78:
      case 79:
      case 82:
      case 83:
      case 85:
      case 90:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 107:
      case 108:
      case 109:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 121:
      case 122:
      case 123:
      case 125:
      case 126:
      case 127:
      case 128:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 141:
      case 142:
      case 144:
      case 147:
      case 148:
      case 149:
      case 152:
      case 154:
      case 156:
      case 159:
      case 160:
      case 161:
      case 164:
      case 166:
      case 167:
      case 168:
      case 169:
      case 170:
      case 172:
      case 173:
      case 174:
      case 176:
      case 181:
      case 182:
      case 183:
      case 184:
      case 185:
      case 187:
      case 188:
      case 189:
      case 190:
      case 191:
      case 192:
      case 193:
      case 195:
      case 196:
      case 198:
      case 199:
      case 200:
      case 201:
      case 202:
      case 203:
      case 204:
      case 205:
      case 207:
      case 212:
      case 213:
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
      case 219:
      case 220:
      case 221:
      case 222:
      case 223:
      case 224:
      case 225:
      case 226:
      case 227:
      case 228:
      case 229:
      case 233:
      case 234:
      case 240:
      case 241:
      case 242:
      case 243:
      case 244:
      case 245:
      case 246:
      case 247:
      case 252:
        argCount = 3;
        break;
      default:
        argCount = 2;
        break;
    }
    Object[] args = new Object[argCount];
    switch (val) {
      case 1:
      case 2:
      case 229:
        args[0] = "o";
        break;
      case 5:
      case 8:
      case 9:
      case 10:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 216:
        args[0] = "state";
        break;
      case 12:
        args[0] = "reference";
        break;
      case 13:
      case 18:
      case 25:
      case 29:
      case 32:
      case 40:
      case 43:
      case 46:
      case 195:
      case 198:
      case 245:
        args[0] = "dialect";
        break;
      case 14:
        args[0] = "dataSources";
        break;
      case 16:
      case 39:
      case 85:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 108:
      case 109:
      case 123:
      case 125:
      case 126:
      case 144:
      case 161:
      case 164:
      case 185:
      case 190:
      case 226:
      case 241:
        args[0] = "element";
        break;
      case 19:
        args[0] = "ignored";
        break;
      case 20:
      case 21:
      case 22:
      case 23:
        args[0] = "result";
        break;
      case 24:
      case 107:
      case 130:
      case 174:
      case 176:
        args[0] = "definition";
        break;
      case 28:
      case 31:
        args[0] = "object";
        break;
      case 30:
      case 44:
      case 72:
      case 127:
        args[0] = "context";
        break;
      case 33:
      case 47:
        args[0] = "holder";
        break;
      case 34:
      case 48:
      case 51:
      case 114:
      case 115:
        args[0] = "project";
        break;
      case 36:
      case 38:
      case 71:
      case 152:
      case 154:
      case 181:
      case 224:
        args[0] = "type";
        break;
      case 42:
      case 45:
        args[0] = "dasType";
        break;
      case 58:
        args[0] = "queryExpression";
        break;
      case 59:
      case 60:
      case 62:
      case 63:
      case 219:
        args[0] = "e";
        break;
      case 67:
        args[0] = "types";
        break;
      case 73:
        args[0] = "list";
        break;
      case 75:
      case 78:
      case 79:
        args[0] = "classes";
        break;
      case 76:
      case 136:
      case 207:
      case 233:
        args[0] = "expression";
        break;
      case 82:
        args[0] = "block";
        break;
      case 83:
        args[0] = "factory";
        break;
      case 90:
        args[0] = "kind";
        break;
      case 94:
      case 96:
      case 111:
      case 132:
      case 215:
      case 221:
        args[0] = "processor";
        break;
      case 95:
      case 112:
        args[0] = "kinds";
        break;
      case 97:
        args[0] = "parent";
        break;
      case 113:
        args[0] = "virtualFile";
        break;
      case 121:
        args[0] = "tmpFile";
        break;
      case 122:
        args[0] = "child";
        break;
      case 128:
        args[0] = "computeType";
        break;
      case 131:
        args[0] = "locations";
        break;
      case 133:
        args[0] = "entrance";
        break;
      case 134:
        args[0] = "initialState";
        break;
      case 135:
      case 137:
      case 227:
        args[0] = "resolveResult";
        break;
      case 138:
      case 156:
      case 170:
      case 201:
      case 202:
        args[0] = "file";
        break;
      case 139:
        args[0] = "colList";
        break;
      case 140:
        args[0] = "identifier";
        break;
      case 141:
        args[0] = "tgt";
        break;
      case 142:
        args[0] = "src";
        break;
      case 147:
        args[0] = "expressionList";
        break;
      case 148:
        args[0] = "expressions";
        break;
      case 149:
        args[0] = "dbms";
        break;
      case 159:
        args[0] = "newText";
        break;
      case 160:
        args[0] = "namingService";
        break;
      case 166:
      case 167:
      case 168:
      case 169:
        args[0] = "col";
        break;
      case 172:
        args[0] = "a";
        break;
      case 173:
        args[0] = "b";
        break;
      case 182:
        args[0] = "source";
        break;
      case 183:
        args[0] = "query";
        break;
      case 184:
        args[0] = "selectClause";
        break;
      case 187:
      case 188:
      case 191:
      case 218:
      case 220:
        args[0] = "place";
        break;
      case 189:
        args[0] = "qualifiedKind";
        break;
      case 192:
        args[0] = "anchor";
        break;
      case 193:
        args[0] = "targetClass";
        break;
      case 196:
        args[0] = "column";
        break;
      case 199:
        args[0] = "dasColumns";
        break;
      case 200:
        args[0] = "symbol";
        break;
      case 203:
        args[0] = "elementClass";
        break;
      case 204:
        args[0] = "name";
        break;
      case 205:
        args[0] = "casing";
        break;
      case 212:
        args[0] = "roots";
        break;
      case 213:
        args[0] = "consumer";
        break;
      case 214:
        args[0] = "dataSource";
        break;
      case 217:
        args[0] = "contextFile";
        break;
      case 222:
        args[0] = "targetEntity";
        break;
      case 223:
      case 228:
        args[0] = "table";
        break;
      case 225:
        args[0] = "document";
        break;
      case 234:
      case 240:
      case 244:
      case 246:
        args[0] = "ref";
        break;
      case 242:
        args[0] = "scope";
        break;
      case 243:
        args[0] = "extraTargets";
        break;
      case 247:
        args[0] = "resolved";
        break;
      case 252:
        args[0] = "usingClause";
        break;
      default:
        args[0] = "com/intellij/sql/psi/impl/SqlImplUtil";
        break;
    }
    switch (val) {
      case 1:
      case 2:
      case 5:
      case 8:
      case 9:
      case 10:
      case 12:
      case 13:
      case 14:
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 36:
      case 38:
      case 39:
      case 40:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 51:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 62:
      case 63:
      case 67:
      case 71:
      case 72:
      case 73:
      case 75:
      case 76:
      case 78:
      case 79:
      case 82:
      case 83:
      case 85:
      case 90:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 107:
      case 108:
      case 109:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 121:
      case 122:
      case 123:
      case 125:
      case 126:
      case 127:
      case 128:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 141:
      case 142:
      case 144:
      case 147:
      case 148:
      case 149:
      case 152:
      case 154:
      case 156:
      case 159:
      case 160:
      case 161:
      case 164:
      case 166:
      case 167:
      case 168:
      case 169:
      case 170:
      case 172:
      case 173:
      case 174:
      case 176:
      case 181:
      case 182:
      case 183:
      case 184:
      case 185:
      case 187:
      case 188:
      case 189:
      case 190:
      case 191:
      case 192:
      case 193:
      case 195:
      case 196:
      case 198:
      case 199:
      case 200:
      case 201:
      case 202:
      case 203:
      case 204:
      case 205:
      case 207:
      case 212:
      case 213:
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
      case 219:
      case 220:
      case 221:
      case 222:
      case 223:
      case 224:
      case 225:
      case 226:
      case 227:
      case 228:
      case 229:
      case 233:
      case 234:
      case 240:
      case 241:
      case 242:
      case 243:
      case 244:
      case 245:
      case 246:
      case 247:
      case 252:
        args[1] = "com/intellij/sql/psi/impl/SqlImplUtil";
        break;
      case 3:
      case 4:
        args[1] = "getMirror";
        break;
      case 6:
      case 7:
        args[1] = "getModifiedState";
        break;
      case 11:
        args[1] = "getInfo";
        break;
      case 15:
        args[1] = "getCasingProvider";
        break;
      case 17:
        args[1] = "getDataSources";
        break;
      case 26:
      case 27:
      case 35:
      case 41:
        args[1] = "getDasType";
        break;
      case 37:
        args[1] = "getArrayElement";
        break;
      case 49:
      case 50:
        args[1] = "rebuildDasType";
        break;
      case 52:
        args[1] = "computeRebuiltDasType";
        break;
      case 61:
        args[1] = "getSiblingElements";
        break;
      case 64:
        args[1] = "sqlRevTraverser";
        break;
      case 65:
        args[1] = "sqlRevChildren";
        break;
      case 66:
        args[1] = "sqlChildrenNoWS";
        break;
      case 68:
        args[1] = "byElementType";
        break;
      case 69:
        args[1] = "sqlParents";
        break;
      case 70:
        args[1] = "sqlCompositeElements";
        break;
      case 74:
        args[1] = "getSelectType";
        break;
      case 77:
        args[1] = "getTypeLateralAware";
        break;
      case 80:
      case 81:
        args[1] = "resolveQualified";
        break;
      case 84:
        args[1] = "toArray";
        break;
      case 86:
        args[1] = "getSqlDialectSafe";
        break;
      case 87:
      case 88:
        args[1] = "sqlTraverser";
        break;
      case 89:
        args[1] = "sqlChildren";
        break;
      case 91:
      case 92:
      case 93:
        args[1] = "getCasedPart";
        break;
      case 101:
        args[1] = "trimLong";
        break;
      case 102:
        args[1] = "removeDuplicateSpaces";
        break;
      case 104:
        args[1] = "getLabels";
        break;
      case 106:
        args[1] = "calcLabels";
        break;
      case 110:
        args[1] = "getImmediateReference";
        break;
      case 116:
      case 117:
      case 118:
      case 119:
      case 120:
        args[1] = "getKindSynonymAware";
        break;
      case 124:
        args[1] = "getTypeSystem";
        break;
      case 129:
        args[1] = "getCacheableDasType";
        break;
      case 143:
        args[1] = "processColumnList";
        break;
      case 145:
      case 146:
        args[1] = "getTriggerEvents";
        break;
      case 150:
      case 151:
        args[1] = "getTupleType";
        break;
      case 153:
      case 155:
        args[1] = "filterHiddenColumns";
        break;
      case 157:
      case 158:
        args[1] = "getDbVersions";
        break;
      case 162:
      case 163:
        args[1] = "getQualifierKind";
        break;
      case 165:
        args[1] = "getQualifierDasType";
        break;
      case 171:
        args[1] = "iterateStatementsBackward";
        break;
      case 175:
        args[1] = "getRelatedElements";
        break;
      case 177:
      case 178:
      case 179:
      case 180:
        args[1] = "calcRelatedElements";
        break;
      case 186:
        args[1] = "unwrapFake";
        break;
      case 194:
        args[1] = "getSiblingObjects";
        break;
      case 197:
        args[1] = "getObjectColumnDasType";
        break;
      case 206:
        args[1] = "getEffectiveName";
        break;
      case 208:
      case 209:
      case 210:
      case 211:
        args[1] = "getNormalizedDataType";
        break;
      case 230:
      case 231:
      case 232:
        args[1] = "getNonAggregateColumnRefs";
        break;
      case 235:
      case 236:
      case 237:
      case 238:
      case 239:
        args[1] = "getResolvesNotInGroupBy";
        break;
      case 248:
      case 249:
      case 250:
      case 251:
        args[1] = "getResolvedColumnName";
        break;
      case 253:
      case 254:
        args[1] = "getAllUsingTargets";
        break;
      case 255:
        args[1] = "isType";
        break;
      default:
        args[1] = "getReferenceList";
        break;
    }
    switch (val) {
      case 1:
        args[2] = "getReferencedElements";
        break;
      case 2:
        args[2] = "getMirror";
        break;
      case 5:
        args[2] = "getModifiedState";
        break;
      case 8:
        args[2] = "setQualifier";
        break;
      case 9:
        args[2] = "setImmediateQualifier";
        break;
      case 10:
        args[2] = "setImmediateTarget";
        break;
      case 12:
        args[2] = "processQualifierImpl";
        break;
      case 13:
      case 14:
        args[2] = "getCasingProvider";
        break;
      case 16:
        args[2] = "getDataSources";
        break;
      case 18:
      case 19:
        args[2] = "getParentTypes";
        break;
      case 20:
      case 21:
      case 22:
      case 23:
        args[2] = "createType";
        break;
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 38:
      case 39:
      case 40:
        args[2] = "getDasType";
        break;
      case 36:
        args[2] = "getArrayElement";
        break;
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
        args[2] = "rebuildDasType";
        break;
      case 51:
        args[2] = "computeRebuiltDasType";
        break;
      case 53:
      case 190:
        args[2] = "getQualifier";
        break;
      case 54:
        args[2] = "getImmediateQualifier";
        break;
      case 55:
        args[2] = "getImmediateTarget";
        break;
      case 56:
        args[2] = "getLastQueryExpression";
        break;
      case 57:
      case 58:
        args[2] = "setLastQueryExpression";
        break;
      case 59:
        args[2] = "revSiblings";
        break;
      case 60:
        args[2] = "getSiblingElements";
        break;
      case 62:
        args[2] = "siblings";
        break;
      case 63:
        args[2] = "revSiblingsNoDummy";
        break;
      case 67:
        args[2] = "byElementType";
        break;
      case 71:
      case 72:
        args[2] = "convertToTableType";
        break;
      case 73:
        args[2] = "getSelectType";
        break;
      case 75:
        args[2] = "getSiblingToTheLeftOfType";
        break;
      case 76:
        args[2] = "getTypeLateralAware";
        break;
      case 78:
      case 79:
        args[2] = "getSiblingToTheRightOfType";
        break;
      case 82:
        args[2] = "getBlockContentElement";
        break;
      case 83:
        args[2] = "toArray";
        break;
      case 85:
        args[2] = "getMinDbmsVersion";
        break;
      case 90:
        args[2] = "getCasedPart";
        break;
      case 94:
      case 95:
        args[2] = "isProcessingOneOf";
        break;
      case 96:
      case 97:
        args[2] = "isProcessingChildOf";
        break;
      case 98:
        args[2] = "isAsteriskRef";
        break;
      case 99:
        args[2] = "getAsterisk";
        break;
      case 100:
        args[2] = "fromText";
        break;
      case 103:
        args[2] = "getLabels";
        break;
      case 105:
        args[2] = "calcLabels";
        break;
      case 107:
        args[2] = "calcPosition";
        break;
      case 108:
        args[2] = "getReference";
        break;
      case 109:
        args[2] = "getImmediateReference";
        break;
      case 111:
      case 112:
        args[2] = "ignoreKinds";
        break;
      case 113:
      case 114:
        args[2] = "getAnyRoot";
        break;
      case 115:
        args[2] = "wrapObjectToPsi";
        break;
      case 121:
        args[2] = "getTopLevelSqlFile";
        break;
      case 122:
        args[2] = "isSameSqlFileDialect";
        break;
      case 123:
        args[2] = "getTypeSystem";
        break;
      case 125:
        args[2] = "getScopingType";
        break;
      case 126:
        args[2] = "getScopingExpression";
        break;
      case 127:
      case 128:
        args[2] = "getCacheableDasType";
        break;
      case 130:
      case 131:
        args[2] = "hasLocationOf";
        break;
      case 132:
      case 133:
      case 134:
        args[2] = "treeWalkUp";
        break;
      case 135:
        args[2] = "isHidden";
        break;
      case 136:
      case 137:
        args[2] = "isMarkedUnresolved";
        break;
      case 138:
        args[2] = "getTopLevelFile";
        break;
      case 139:
        args[2] = "getTableTypeOfColumnList";
        break;
      case 140:
        args[2] = "getIdentifierKind";
        break;
      case 141:
      case 142:
        args[2] = "processColumnList";
        break;
      case 144:
        args[2] = "getTriggerEvents";
        break;
      case 147:
      case 148:
      case 149:
        args[2] = "getTupleType";
        break;
      case 152:
      case 154:
        args[2] = "filterHiddenColumns";
        break;
      case 156:
        args[2] = "getDbVersions";
        break;
      case 159:
      case 160:
        args[2] = "canUnquote";
        break;
      case 161:
        args[2] = "getQualifierKind";
        break;
      case 164:
        args[2] = "getQualifierDasType";
        break;
      case 166:
      case 167:
        args[2] = "isAutoVal";
        break;
      case 168:
      case 169:
        args[2] = "isComputedVal";
        break;
      case 170:
        args[2] = "iterateStatementsBackward";
        break;
      case 172:
      case 173:
        args[2] = "mergeColumnListInto";
        break;
      case 174:
        args[2] = "getRelatedElements";
        break;
      case 176:
        args[2] = "calcRelatedElements";
        break;
      case 181:
      case 182:
        args[2] = "indicesOfImmediateSource";
        break;
      case 183:
        args[2] = "inColumnProvidingContext";
        break;
      case 184:
      case 185:
        args[2] = "getSelectExpression";
        break;
      case 187:
        args[2] = "isColumnQualifier";
        break;
      case 188:
      case 189:
        args[2] = "isQualifier";
        break;
      case 191:
        args[2] = "isColumnReference";
        break;
      case 192:
      case 193:
        args[2] = "getSiblingObjects";
        break;
      case 195:
      case 196:
        args[2] = "getObjectColumnDasType";
        break;
      case 198:
      case 199:
      case 200:
        args[2] = "createTableTypeWithColumns";
        break;
      case 201:
        args[2] = "getPossiblyInjectedElement";
        break;
      case 202:
      case 203:
        args[2] = "getElementBySelection";
        break;
      case 204:
      case 205:
        args[2] = "getEffectiveName";
        break;
      case 207:
        args[2] = "getNormalizedDataType";
        break;
      case 212:
      case 213:
        args[2] = "traverseDataSources";
        break;
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
        args[2] = "processSqlDataSourceFiles";
        break;
      case 219:
        args[2] = "isRefWithDblink";
        break;
      case 220:
      case 221:
      case 222:
        args[2] = "processExcludedRefInInsertConflict";
        break;
      case 223:
        args[2] = "isRecursive";
        break;
      case 224:
        args[2] = "findColumnByElement";
        break;
      case 225:
      case 226:
        args[2] = "hasNonEditableFragment";
        break;
      case 227:
        args[2] = "canBeQualifier";
        break;
      case 228:
        args[2] = "calcIsRecursive";
        break;
      case 229:
        args[2] = "getNonAggregateColumnRefs";
        break;
      case 233:
        args[2] = "isCorrelatedQuery";
        break;
      case 234:
      case 240:
        args[2] = "getResolvesNotInGroupBy";
        break;
      case 241:
      case 242:
      case 243:
        args[2] = "hasUsages";
        break;
      case 244:
        args[2] = "getTopExpression";
        break;
      case 245:
      case 246:
      case 247:
        args[2] = "getResolvedColumnName";
        break;
      case 252:
        args[2] = "getAllUsingTargets";
        break;
      default:
        break;
    }
    // args fills the placeholders in order; the return-value format has two placeholders, matching
    // the two-element array.
    String msg = String.format(ex, args);
    RuntimeException error;
    // Parameter checks throw IllegalArgumentException and return-value checks
    // IllegalStateException, carrying the formatted message.
    switch (val) {
      case 1:
      case 2:
      case 5:
      case 8:
      case 9:
      case 10:
      case 12:
      case 13:
      case 14:
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 36:
      case 38:
      case 39:
      case 40:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 51:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 62:
      case 63:
      case 67:
      case 71:
      case 72:
      case 73:
      case 75:
      case 76:
      case 78:
      case 79:
      case 82:
      case 83:
      case 85:
      case 90:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 107:
      case 108:
      case 109:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 121:
      case 122:
      case 123:
      case 125:
      case 126:
      case 127:
      case 128:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 141:
      case 142:
      case 144:
      case 147:
      case 148:
      case 149:
      case 152:
      case 154:
      case 156:
      case 159:
      case 160:
      case 161:
      case 164:
      case 166:
      case 167:
      case 168:
      case 169:
      case 170:
      case 172:
      case 173:
      case 174:
      case 176:
      case 181:
      case 182:
      case 183:
      case 184:
      case 185:
      case 187:
      case 188:
      case 189:
      case 190:
      case 191:
      case 192:
      case 193:
      case 195:
      case 196:
      case 198:
      case 199:
      case 200:
      case 201:
      case 202:
      case 203:
      case 204:
      case 205:
      case 207:
      case 212:
      case 213:
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
      case 219:
      case 220:
      case 221:
      case 222:
      case 223:
      case 224:
      case 225:
      case 226:
      case 227:
      case 228:
      case 229:
      case 233:
      case 234:
      case 240:
      case 241:
      case 242:
      case 243:
      case 244:
      case 245:
      case 246:
      case 247:
      case 252:
        error = new IllegalArgumentException(msg);
        break;
      default:
        error = new IllegalStateException(msg);
        break;
    }
    throw error;
  }

    /**
     * Brace pairs for SQL tokens; parentheses are marked structural, while braces, brackets, angle
     * brackets and the custom quote pairs are not.
     */
    public static final class TokenSets {
        public static final BracePair[] BRACE_PAIRS = new BracePair[]{
                new BracePair(SqlCommonTokens.SQL_LEFT_PAREN, SqlCommonTokens.SQL_RIGHT_PAREN, true),
                new BracePair(SqlCommonTokens.SQL_LEFT_BRACE, SqlCommonTokens.SQL_RIGHT_BRACE, false),
                new BracePair(SqlCommonTokens.SQL_LEFT_BRACKET, SqlCommonTokens.SQL_RIGHT_BRACKET, false),
                new BracePair(SqlCommonTokens.SQL_LEFT_ANGLES, SqlCommonTokens.SQL_RIGHT_ANGLES, false),
                new BracePair(SqlTokens.SQL_CUSTOM_LQUOTE, SqlTokens.SQL_CUSTOM_RQUOTE, false),
                new BracePair(SqlTokens.SQL_CUSTOM_PARAM_LQUOTE, SqlTokens.SQL_CUSTOM_PARAM_RQUOTE, false),
        };
    }

    /**
     * Placeholder table object with no name, no comment and no system or temporary flag, used as
     * NO_TABLE.
     */
    private static class EmptyTable implements DasTable {
        @Override
        public @NotNull ObjectKind getKind() {
            return SqlDbElementType.TABLE;
        }

        @Override
        public @NotNull String getName() {
            return DasUtil.NO_NAME;
        }

        @Override
        public boolean isQuoted() {
            return true;
        }

        @Override
        public boolean isSystem() {
            return false;
        }

        @Override
        public boolean isTemporary() {
            return false;
        }

        /**
         * A PSI column that its dialect reports as auto-increment is marked AUTO_GENERATED; every
         * other column gets DasUtil.NO_ATTRS.
         */
        @Override
        public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
            if (column instanceof PsiElement && SqlImplUtil.getSqlDialectSafe((PsiElement) column).isAutoIncrementColumn(column)) {
                return EnumSet.of(DasColumn.Attribute.AUTO_GENERATED);
            }

            return DasUtil.NO_ATTRS;
        }

        @Override
        public @Nullable String getComment() {
            return null;
        }
    }

    /**
     * PSI column view of one column of a table type inside a table definition, addressed by index.
     * Name, type, quoting and navigation come from the type. Comment, NOT NULL and default come
     * from the source element when it is a DAS object. Position is the 1-based index.
     */
    private static class MyColumnInfo extends RenameableFakePsiElement implements PsiColumn, SqlTypedDefinition, PsiColumnWithSymbol {
        final SqlTableDefinition myTableInfo;
        final int myIndex;
        final SqlTableType myTableType;
        final DasObject myInfo;

        /**
         * The fake element lives in the table definition's file; the source column element is kept
         * only when it is a DAS object.
         */
        MyColumnInfo(@NotNull SqlTableDefinition parent, int index, @NotNull SqlTableType tableType) {
            super(parent.getContainingFile());
            myTableInfo = parent;
            myIndex = index;
            myTableType = tableType;
            PsiElement element = tableType.getSourceColumnElement(index);
            myInfo = ObjectUtils.tryCast(element, DasObject.class);
        }

        @Override
        public @NotNull Dbms getDbms() {
            return SqlImplUtil.getSqlDialectDbms(myTableInfo);
        }

        @Override
        public @NotNull PsiColumn getDasObject() {
            return this;
        }

        @Override
        public boolean isNameQuoted() {
            return myTableType.isColumnQuoted(myIndex);
        }

        @Override
        public DasTable getTable() {
            return myTableInfo;
        }

        @Override
        public @NotNull ObjectKind getKind() {
            return SqlDbElementType.COLUMN;
        }

        @Override
        public @NotNull String getName() {
            return StringUtil.notNullize(myTableType.getColumnName(myIndex), DasUtil.NO_NAME);
        }

        @Override
        public String getComment() {
            return myInfo == null ? null : myInfo.getComment();
        }

        @Override
        public DasObject getDasParent() {
            return getTable();
        }

        @Override
        public @Nullable SqlTypeElement getTypeElement() {
            return null;
        }

        @Override
        public @NotNull DasType getDasType() {
            return myTableType.getColumnDasType(myIndex);
        }

        @Override
        public boolean isNotNull() {
            return myInfo instanceof DasTypedObject && ((DasTypedObject) myInfo).isNotNull();
        }

        @Override
        public String getDefault() {
            return myInfo instanceof DasTypedObject ? ((DasTypedObject) myInfo).getDefault() : null;
        }

        @Override
        public PsiElement getParent() {
            return myTableInfo;
        }

        public String getTypeName() {
            return DbPresentationCore.getPresentableName(getKind(), DbImplUtilCore.getDbms((DasObject) myTableInfo));
        }

        @Override
        public Icon getIcon() {
            return DatabaseIcons.Col;
        }

        @Override
        public @NotNull PsiElement getNavigationElement() {
            return myTableType.getColumnElement(myIndex);
        }

        @Override
        public short getPosition() {
            return (short) (myIndex + 1);
        }

        @Override
        public @Nullable SqlNameElement getNameElement() {
            return null;
        }

        @Override
        public @Nullable PsiElement getNameIdentifier() {
            return null;
        }

        @Override
        public void accept(SqlVisitor visitor) {
            visitor.visitSqlElement(this);
        }

        @Override
        public void acceptChildren(SqlVisitor visitor) {
            SqlImplUtil.acceptChildren(this, visitor);
        }


        /**
         * Two views are equivalent only for the same index, table definition and source object, so
         * views of different table types with matching positions can still differ.
         */
        @Override
        public boolean isEquivalentTo(PsiElement another) {
            if (another instanceof MyColumnInfo) {
                MyColumnInfo c = (MyColumnInfo) another;
                return myIndex == c.myIndex &&
                        Objects.equals(myTableInfo, c.myTableInfo) &&
                        Objects.equals(myInfo, c.myInfo);
            }
            return false;
        }
    }

    /**
     * Column symbol for one VALUES item whose type is read from its expression on each call, so it
     * follows edits to that expression.
     */
    public static class ValueTypeColumnSymbol extends SqlColumnSymbol {

        public ValueTypeColumnSymbol(@NotNull String name,
                                     boolean quoted,
                                     @NotNull SqlExpression expression,
                                     int index,
                                     @Nullable PsiElement targetDefinition,
                                     @Nullable PsiElement qualifier) {
            super(name, quoted, expression, index, targetDefinition, qualifier);
        }

        @Override
        public @NotNull DasType getType() {
            return ((SqlExpression) getContextElement()).getDasType();
        }
    }

    /**
     * Table type over a list of value expressions, one column per expression, all qualified by the
     * list element. Column symbols are made once in the constructor by createColumn, so an
     * implementation must not rely on subclass fields, which are not yet set.
     */
    public static abstract class ValuesTableTypeBase extends SqlTableTypeBase {
        private final PsiElement myExpressionList;
        private final List<SqlExpression> myExpressions;
        private final List<SqlColumnSymbol> myColumns = new ArrayList<>();

        protected ValuesTableTypeBase(@Nullable PsiElement expressionList, @NotNull List<SqlExpression> expressions, @NotNull Dbms dbms) {
            myExpressionList = expressionList;
            myExpressions = expressions;
            // myExpressions is assigned before this loop because createColumn implementations read
            // column elements through getColumnElement.
            for (int i = 0, size = expressions.size(); i < size; i++) {
                SqlExpression e = expressions.get(i);
                myColumns.add(createColumn(i, e, dbms));
            }
        }

        protected abstract SqlColumnSymbol createColumn(int i, @NotNull SqlExpression e, @NotNull Dbms dbms);

        @Override
        public @NotNull DataType toDataType() {
            return DataType.UNKNOWN;
        }

        @Override
        public @NotNull List<DasObject> getMethods() {
            return Collections.emptyList();
        }

        @Override
        public int getColumnCount() {
            return myExpressions.size();
        }

        @Override
        public String getColumnName(int i) {
            return myColumns.get(i).getName();
        }

        @Override
        public boolean isColumnQuoted(int i) {
            return myColumns.get(i).isQuoted();
        }

        @Override
        public DasType getColumnDasType(int i) {
            return myExpressions.get(i).getDasType();
        }

        @Override
        public @Nullable PsiElement getColumnQualifier(int i) {
            return myExpressionList;
        }

        @Override
        public @NotNull PsiElement getColumnElement(int i) {
            return myExpressions.get(i);
        }

        @Override
        public @Nullable PsiElement getSourceColumnElement(int i) {
            return myColumns.get(i);
        }
    }

    /**
     * VALUES table type whose column names and quoting follow the conventions of the given DBMS.
     */
    public static class ValuesTableType extends ValuesTableTypeBase {

        public ValuesTableType(@Nullable PsiElement expressionList, @NotNull List<SqlExpression> expressions, @NotNull Dbms dbms) {
            super(expressionList, expressions, dbms);
        }

        @Override
        protected SqlColumnSymbol createColumn(int i, @NotNull SqlExpression value, @NotNull Dbms dbms) {
            String prefix = getColumnNamePrefix(dbms);
            String name = calcColumnName(i, prefix, dbms);
            boolean quoted = needQuotes(i, prefix, dbms);
            return new ValueTypeColumnSymbol(name, quoted, value, i, null, null);
        }

        // prefix of the generated column names of a VALUES table, empty when the DBMS has none
        private static @NotNull String getColumnNamePrefix(@NotNull Dbms dbms) {
            if (dbms.isH2() || dbms.isHsqldb()) return "C";
            else if (dbms.isSqlite() || dbms == Dbms.POSTGRES || dbms == Dbms.GREENPLUM || dbms == Dbms.COCKROACH) return "column";
            else if (dbms.isSnowflake()) return "COLUMN";
            else if (dbms.isHive()) return "col";
            return "";
        }

        /**
         * Names a VALUES column. With isHive() and a named element, the element's name is used.
         * With a prefix, the prefix plus the 1-based index, so the second value under
         * Dbms.POSTGRES is column2. Dbms.MARIA uses a string literal's value or the element text,
         * a definition its name, and else the bare number.
         */
        private @NotNull String calcColumnName(int i, @NotNull String prefix, @NotNull Dbms dbms) {
            PsiElement element = getColumnElement(i);
            if (dbms.isHive() && element instanceof DasNamed) {
                return ((DasNamed) element).getName();
            }
            else {
                // num is 1-based, so index 0 becomes 1 in every generated name.
                int num = i + 1;
                if (!prefix.isEmpty()) return prefix + num;
                if (dbms == Dbms.MARIA) {
                    // mariadb may use original expressions
                    return element instanceof SqlStringLiteralExpression ? StringUtil.notNullize(((SqlStringLiteralExpression) element).getValue()) : element.getText();
                }
                return element instanceof SqlDefinition ? ((SqlDefinition) element).getName() : String.valueOf(num);
            }
        }

        /**
         * Prefix-generated names are unquoted; names taken from values or plain numbers are
         * quoted, while named Hive elements keep their own quoting.
         */
        private boolean needQuotes(int i, @NotNull String prefix, @NotNull Dbms dbms) {
            PsiElement element = getColumnElement(i);
            if (dbms.isHive() && element instanceof DasNamed) {
                return ((DasNamed) element).isQuoted();
            }
            else {
                return prefix.isEmpty();
            }
        }
    }
}
