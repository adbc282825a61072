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

/**
 * Static helpers for SQL reference resolution. Process methods return false only when the
 * processor asks to stop.
 */
public final class SqlImplUtil {
  public static final Function<StubElement, PsiElement> STUB_TO_PSI = StubElement::getPsi;
  public static final Function<SqlNameElement, String> IDENT_TO_NAME = SqlNameElement::getName;
  public static final DasTable NO_TABLE = new EmptyTable();
  public static final String NULL_STRING = DasUtil.NO_NAME;
  /**
   * A symbol of kind ANY with an unknown Dbms.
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
   * The keys below are set at most once per ResolveState, through getModifiedState.
   */
  private static final Key<PsiElement> CURRENT_QUALIFIER = Key.create("CURRENT_QUALIFIER");
  private static final Key<PsiElement> IMMEDIATE_QUALIFIER = Key.create("IMMEDIATE_QUALIFIER");
  private static final Key<PsiElement> IMMEDIATE_TARGET = Key.create("IMMEDIATE_TARGET");
  private static final Key<SqlQueryExpression> LAST_QUERY_EXPRESSION = Key.create("LAST_QUERY_EXPRESSION");
  private static final int ITEM_TEXT_LENGTH = 50;
  private static final Pattern SPACES = Pattern.compile("\\s+");

  private SqlImplUtil() {
  }

  public static @NotNull List<SqlReferenceExpression> getReferenceList(@Nullable SqlReferenceList list) {
    return list == null ? Collections.emptyList() : list.getReferenceList();
  }

  public static @NotNull List<SqlReferenceExpression> getReferenceList(@Nullable SqlTableColumnsList list) {
    return list == null ? Collections.emptyList() : getReferenceList(list.getColumnsReferenceList());
  }

  public static Collection<PsiElement> getReferencedElements(final @NotNull SqlDefinition o) {
    // Insertion-ordered and duplicate-free: mirror delegates come first, then resolve targets.
    Set<PsiElement> result = new LinkedHashSet<>();
    Couple<SqlFileImpl.GroupImpl> mirrorPair = getMirror(o);
    // Prefers the second mirror group. The first group is used only when the definition is a BODY.
    SqlFileImpl.GroupImpl mirror = mirrorPair.second != null
                                   ? mirrorPair.second
                                   : o.getKind() == SqlDbElementType.BODY
                                     ? mirrorPair.first
                                     : null;
    if (mirror != null) mirror.delegates().addAllTo(result);
    SqlElement nameElement = o.getNameElement();
    // An empty name element is skipped, because looking up at offset length-1 would be -1. The
    // reference is taken at the last character of the name.
    PsiReference reference = nameElement != null && nameElement.getTextLength() > 0 ? nameElement.findReferenceAt(nameElement.getTextLength() - 1) : null;
    if (reference != null) {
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

  public static @NotNull Couple<SqlFileImpl.GroupImpl> getMirror(@NotNull SqlDefinition o) {
    PsiFile file = o.getContainingFile();
    return file instanceof SqlFileImpl ? ((SqlFileImpl)file).getMirror(o) : Couple.getEmpty();
  }

  /**
   * Adds the value only when the key is still unset and the value is non-null, so the outermost
   * caller's value wins and later calls never overwrite it. ResolveState is immutable, so callers
   * must keep the returned state.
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

  public static boolean processQualifier(SqlReferenceExpression reference, SqlScopeProcessor processor, ResolveState resolveState, PsiElement place) {
    if (reference == null) return true;

    ObjectKind kind = reference.getReferenceElementType().getTargetKind();
    if (kind != SqlDbElementType.ANY) {
      if (!isProcessingChildOf(processor, kind)) return true;
    }
    else {
      // For a reference of kind ANY, the target kind is unknown, so it proceeds if any expected
      // type is something the processor wants children of.
      Set<ObjectKind> expectedTypes = ((SqlReferenceImpl)reference.getReference()).getExpectedTypes(true);
      boolean found = expectedTypes.stream().anyMatch(expected -> isProcessingChildOf(processor, expected));
      if (!found) return true;
    }

    if (PsiTreeUtil.isContextAncestor(reference, place, false)) return true; // avoid infinite recursion while processing

    // Deep qualifier chains can overflow the stack. The error is logged with the text and element
    // type of the place and reference parents and grandparents, then processing continues as if
    // nothing was found.
    try {
      return processQualifierImpl(reference, processor, resolveState, place);
    }
    catch (StackOverflowError e) {
      PsiElement placeParent = place.getParent();
      PsiElement referenceParent = reference.getParent();
      Logger.getInstance(SqlImplUtil.class)
        .error("SOE while processing qualifier", e, new Attachment("place parent", getInfo(placeParent) + "\n" + getInfo(placeParent == null? null : placeParent.getParent())),
               new Attachment("reference parent", getInfo(referenceParent) + "\n" + getInfo(referenceParent == null? null : referenceParent.getParent())));
      return true;
    }
  }

  private static @NotNull String getInfo(PsiElement placeParent) {
    return placeParent == null ? "" : placeParent.getText() + "\n" + PsiUtilCore.getElementType(placeParent);
  }

  static boolean processQualifierImpl(@NotNull SqlReferenceExpression reference,
                                      SqlScopeProcessor processor,
                                      ResolveState resolveState,
                                      PsiElement place) {
    ResolveResult[] results = reference.multiResolve(false);
    PsiElement immediateQualifier = reference.getReference().resolveImmediate();

    ResolveState immediateQualifiedState = setImmediateQualifier(resolveState, immediateQualifier);

    if (!processDeclarationsInType(reference, processor, immediateQualifiedState, place)) return false;
    // Declarations found through the expression's type take precedence. The resolved qualifiers
    // below are walked only when the type yielded nothing.
    if (!processor.isResultEmpty()) return true;

    // defer to outer if there is nothing declared inside
    boolean majorChildExpected = isMajorChildExpected(processor);
    Project project = reference.getProject();

    for (ResolveResult result : results) {
      DasSymbol symbol = DasSymbolUtil.getSymbol(result);
      PsiElement qualifierElement = DasSymbolUtil.getSinglePsiSource(symbol);
      DasObject qualifier = symbol != null ? symbol.getDasObject() : null;

      // Without a single PSI source, the qualifier's DAS children are fed directly, with the
      // incoming state and no qualifier set.
      if (qualifierElement == null) {
        if (qualifier != null) {
          for (DasObject child : qualifier.getDasChildren(null)) {
            if (!processor.execute(DasSymbolUtil.wrapObjectToSymbol(child, project), resolveState)) return false;
          }
        }

        continue;
      }

      // The state records the element resolved before synonym unwrapping. Because the first write
      // wins, later setQualifier calls keep it.
      ResolveState resolveState1 = setQualifier(resolveState, qualifierElement);
      processor.setResolveContext(qualifierElement);
      if (symbol.isValid()) {
        // A synonym is followed to its final target. If that target has no valid symbol, this
        // result is skipped.
        if (qualifier instanceof DasSynonym) {
          qualifier = DasUtil.resolveFinalTarget((DasSynonym)qualifier);
          symbol = DasSymbolUtil.wrapObjectToSymbol(qualifier, project);
          if (symbol == null || !symbol.isValid()) continue;
          qualifierElement = DasSymbolUtil.getSinglePsiSource(symbol);
        }

        if (symbol instanceof DasScopeAware &&
            !((DasScopeAware)symbol).processDeclarations(processor, resolveState1, null, place)) return false;

        if (qualifier instanceof DasTable) {
          if (!processAlterStatements(processor, resolveState1, place, qualifier)) {
            return false;
          }
          PsiFile qualFile = qualifierElement != null ? qualifierElement.getContainingFile() : null;
          PsiFile placeFile = place.getContainingFile();
          if (!processOnTableCreateStatements(processor, resolveState1, qualifierElement, qualFile)) return false;
          // The place's file is scanned only when it differs from the qualifier's file, so the
          // same file's DDL is never fed twice.
          if (qualFile != null && qualFile != placeFile && !processOnTableCreateStatements(processor, resolveState1, qualifierElement, placeFile)) return false;
        }

        DbNamespace schemaElement = ObjectUtils.tryCast(qualifier, DbNamespace.class);
        // Schema children are enumerated only when the processor can accept a major child kind.
        if (schemaElement != null && schemaElement.getKind() == SqlDbElementType.SCHEMA && majorChildExpected) {
          if (!processSchemaMajorChildren(processor, schemaElement.createDeclarationProcessor(processor, resolveState1, null, place), schemaElement)) return false;
        }
      }
    }

    return true;
  }

  /**
   * A null processor expects nothing. ANY counts as expecting a major child.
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

  private static boolean processOnTableCreateStatements(SqlScopeProcessor processor, ResolveState resolveState, PsiElement qualifier, PsiFile containingFile) {
    // Completion runs on a copy of the file, so the DDL is read from the original.
    containingFile = containingFile == null ? null : containingFile.getOriginalFile();
    if (containingFile instanceof SqlFile) {
      for (SqlElement statement : ((SqlFile)containingFile).getDdl()) {
        // Only statements that are both target-context providers and definitions, and whose target
        // references the qualifier, are fed.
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

  private static boolean processAlterStatements(SqlScopeProcessor processor, ResolveState resolveState, PsiElement place, DasObject qualifier) {
    return processAlterStatements(place.getContainingFile(), place, qualifier,
                                  instruction -> {
                                    // Alter instructions that contain the place are skipped so a
                                    // reference is not resolved from inside its own instruction.
                                    if (place == null ||
                                        !PsiTreeUtil.isContextAncestor(instruction, place, false)) {
                                      return instruction.processDeclarations(processor, resolveState, null, place);
                                    }
                                    return true;
                                  });
  }

  /**
   * Returns false only when the processor stops. Files that are not SQL files, or whose original
   * file is not a SQL file, yield true with nothing processed.
   */
  public static boolean processAlterStatements(PsiFile file,
                                               PsiElement place, DasObject qualifierTarget,
                                               Processor<? super SqlAlterInstruction> processor) {
    if (!(file instanceof SqlFile)) return true;
    SqlFile original = ObjectUtils.tryCast(file.getOriginalFile(), SqlFile.class);
    if (original == null) return true;

    // The name check is a cheap filter applied before the costlier isReferenceTo resolve.
    NameChecker checker = new NameChecker(qualifierTarget, original.getSqlLanguage());
    for (SqlElement ddl: original.getDdl()) {
      SqlAlterStatement statement = ObjectUtils.tryCast(ddl, SqlAlterStatement.class);
      if (statement != null && (place == null || !PsiTreeUtil.isContextAncestor(statement, place, false))) {
        SqlReferenceExpression target = statement.getAlterTargetReference();
        if (target != null && checker.checkName(target, null)) {
          // A qualifier that is not a PsiElement never matches, so no instructions are processed
          // for it.
          if (qualifierTarget instanceof PsiElement && target.getReference().isReferenceTo((PsiElement)qualifierTarget)) {
            if (!ContainerUtil.process(statement.getAlterInstructions(), processor)) return false;
          }
        }
      }
    }
    return true;

  }

  public static boolean processPositionalDeclarationInType(SqlTableType tableType, SqlScopeProcessor processor, ResolveState state, SqlPositionalReference place) {
    int position = place.getPosition();
    // Positions are 1-based. For example, position 3 reads column index 2. Out-of-range positions
    // stop processing with no result.
    if (position < 1 || position > tableType.getColumnCount()) return false;

    PsiElement columnImmediateSource = tableType.getImmediateSourceColumnElement(position - 1);
    DasSymbol columnSourceSymbol = DasSymbolUtil.getSymbolByPsi(columnImmediateSource);
    if (columnSourceSymbol != null) {
      processor.execute(columnSourceSymbol, setImmediateTarget(state, columnImmediateSource));
    }

    // Always returns false so that no further declarations compete with the positional match.
    return false; // single best result
  }

  public static boolean processDeclarationsInType(SqlExpression expression,
                                                  SqlScopeProcessor processor,
                                                  ResolveState state,
                                                  PsiElement place) {
    // Only these kinds can be reached through a table type, so other processors skip computing the
    // type.
    if (!isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.TABLE, SqlDbElementType.ROUTINE, SqlDbElementType.METHOD)) {
      return true;
    }

    DasType t = DasTypeUtilsKt.unwrap(expression.getDasType());
    SqlTableType type = ObjectUtils.tryCast(t, SqlTableType.class);

    // A non-table type contributes nothing, and processing continues.
    return type == null || processDeclarationsInType(type, processor, state, place);
  }

  private static void processUnresolvedSymbol(SqlScopeProcessor processor, ResolveState state, PsiElement place) {
    SqlReference reference = ((SqlReferenceExpression)place).getReference();
    DasSymbol unresolvedSymbol = DasSymbolUtil.getInlineSymbol(reference, true);
    processor.execute(unresolvedSymbol, state);
  }

  public static boolean processDeclarationsInType(SqlTableType tableType, SqlScopeProcessor processor, ResolveState state, PsiElement place) {
    // For an unresolved type, the reference itself is offered as an inline symbol, qualified by
    // the type element. Columns are not enumerated.
    if (tableType instanceof SqlTableTypeBase.UnresolvedRefType && place instanceof SqlReferenceExpression &&
        isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.OBJECT_ATTRIBUTE)) {
      ResolveState qualifiedState = setQualifier(state, tableType.getTypeElement());
      processUnresolvedSymbol(processor, qualifiedState, place);
      return true;
    }

    Project project = place.getProject();

    if (isProcessingOneOf(processor, SqlDbElementType.ROUTINE, SqlDbElementType.METHOD)) {
      ResolveState qualifiedState = setQualifier(state, tableType.getTypeElement());

      for (DasObject m : tableType.getMethods()) {
        if (!processor.execute(DasSymbolUtil.wrapObjectToSymbol(m, project), qualifiedState)) return false;
      }
    }

    if (!isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.TABLE, SqlDbElementType.OBJECT_ATTRIBUTE)) {
      return true;
    }

    if (isAsteriskRef(place)) {
      SqlReferenceExpression asteriskRef = (SqlReferenceExpression)place;
      PsiElement immediateTypeElement = tableType.getImmediateTypeElement();
      // The asterisk target is anchored to the immediate type element when present, otherwise to
      // the reference itself.
      PsiElement context = immediateTypeElement != null ? immediateTypeElement : place;
      PsiElement target = new SqlAsteriskSymbol(context, tableType);
      return processor.execute(DasSymbolUtil.getInlineSymbol(asteriskRef.getReference()), setImmediateTarget(state, target));
    }

    if (place instanceof SqlPositionalReference) return processPositionalDeclarationInType(tableType, processor, state, (SqlPositionalReference)place);

    int columnCount = tableType.getColumnCount();
    PsiElement prevQualifier = null;
    for (int i = 0; i < columnCount; i++) {
      PsiElement columnQualifier = tableType.getColumnQualifier(i);
      PsiElement immediateSource = tableType.getImmediateSourceColumnElement(i);

      ResolveState qualifiedState = setImmediateTarget(setQualifier(state, columnQualifier), immediateSource);
      processor.setResolveContext(columnQualifier);

      PsiElement element = tableType.getColumnElement(i);
      PsiElement sourceElement = tableType.getSourceColumnElement(i);
      // The source column is used unless the column element is itself a definition.
      PsiElement source = !(element instanceof SqlDefinition) && sourceElement != null ? sourceElement : element;
      if (source instanceof SqlParenthesizedExpression parenthesized) {
        SqlExpression deparenthesized = UtilsKt.deparenthesize(parenthesized);
        if (deparenthesized != null) source = deparenthesized;
      }
      // When the source resolves, every resolve target is offered. Otherwise the source's own
      // symbol is offered.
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

      // The qualifier symbol is offered once per run of consecutive columns sharing a qualifier.
      // Only the previous qualifier is remembered, so a qualifier that reappears after a different
      // one is offered again.
      if (columnQualifier != null && columnQualifier != prevQualifier) {
        prevQualifier = columnQualifier;
        // Precedence is (completion processor with no accepted suggestions) OR (place is
        // unqualified). The result of execute is ignored, so a rejected qualifier never stops the
        // column walk.
        if (processor instanceof SqlCompletionScopeProcessor && !hasAcceptedCompletionSuggestions(processor) || !isQualifiedContext(place)) {
          DasSymbol qualifierSymbol = DasSymbolUtil.getSymbolByPsi(columnQualifier);
          if (qualifierSymbol != null) {
            processor.execute(qualifierSymbol, state);
          }
        }
        // Alter statements on a table qualifier are added only while completion has accepted
        // nothing yet.
        if (!hasAcceptedCompletionSuggestions(processor) && columnQualifier instanceof DasTable) {
          if (!processAlterStatements(processor, state, place, (DasObject)columnQualifier)) return false;
        }
      }
    }

    // The dialect's extra declarations are consulted last, after all columns.
    if (!getSqlDialectSafe(place).processTypeExtra(tableType, processor, state, place)) return false;
    return true;
  }

  private static boolean isQualifiedContext(@Nullable PsiElement place) {
    return place instanceof SqlReferenceExpression && ((SqlReferenceExpression)place).getQualifierExpression() != null;
  }
}
