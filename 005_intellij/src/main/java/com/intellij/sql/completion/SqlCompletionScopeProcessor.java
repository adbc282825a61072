/*
 * Collects SQL completion variants while a resolve walk passes candidate symbols to executeTarget
 * one at a time. Each candidate is filtered by kind, by the camel-hump prefix matcher and by type
 * checks. Survivors go through addLookupElement, which picks a priority from the reference's
 * target kind and uses the addedPaths set to send repeated object paths to an empty consumer. When
 * columns are requested, a table candidate also contributes its matching columns. The myEmpty and
 * myHasAcceptedCompletionVariants flags record whether anything was added, for callers to read
 * after the walk.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.sql.completion.options.SqlCodeCompletionSettings;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.Consumer;
import com.intellij.util.EmptyConsumer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlCompletionScopeProcessor extends SqlScopeProcessorBase {

  /**
   * The element being completed; it is passed as the lookup context for every non-reserved symbol.
   */
  private final @Nullable SqlElement myRefElement;
  /**
   * Target kind of the reference when refElement is a SqlReferenceExpression, otherwise null; a
   * symbol of this kind gets priority 50 in addLookupElement.
   */
  private final @Nullable ObjectKind myPrimaryKind;

  private final boolean myAddColumns;
  private final @NotNull CamelHumpMatcher myAdjustedMatcher;
  private final @NotNull Consumer<LookupElement> myResultSet;
  private final boolean myMissingFrom;
  private final boolean myFilterPgRoutines;
  private final boolean myWeightDown;

  private final @NotNull DasType myQualifierType;
  private final @NotNull Set<ObjectKind> myExpectedTypesStrict;

  /**
   * When set, it is told about every column of an expanded table and about every candidate that
   * has a DasObject, before the name filter rejects any of them.
   */
  private final @Nullable BiConsumer<? super DasObject, PsiElement> myAcceptedElementConsumer;
  private final CompletionParameters myCompletionParameters;
  /**
   * Starts true and is cleared by the first successful add; isResultEmpty returns it.
   */
  boolean myEmpty;
  /**
   * Set when TABLE is among the ignored kinds. Together with myMissingFrom, it lets a symbol that
   * fails the normal type check still be offered at priority 0.
   */
  boolean myTablesBlocked;

  /**
   * Argument types expected at the place. They are evaluated on first getValue() in
   * addLookupElement, not at construction.
   */
  private final @NotNull NotNullLazyValue<Collection<DasType>> myExpectedTypes;
  private boolean myHasAcceptedCompletionVariants = false;

  /**
   * Paths of objects already offered. A second symbol with an equal path has its lookup routed to
   * an empty consumer.
   */
  private final @NotNull Set<ObjectPath> addedPaths = new HashSet<>();

  public SqlCompletionScopeProcessor(@NotNull SqlLanguageDialectEx dialect,
                                     @NotNull List<DbDataSource> dataSources,
                                     @Nullable SqlElement refElement,
                                     boolean addColumns,
                                     @NotNull CamelHumpMatcher adjustedMatcher,
                                     @NotNull Consumer<LookupElement> resultSet,
                                     boolean missingFrom,
                                     boolean filterPgRoutines,
                                     boolean weightDown,
                                     @NotNull DasType qualifierType,
                                     @NotNull Set<ObjectKind> expectedTypesStrict,
                                     @NotNull CompletionParameters completionParameters,
                                     @Nullable BiConsumer<? super DasObject, PsiElement> acceptedElementConsumer) {
    super(null, dialect, dataSources, refElement);
    myRefElement = refElement;
    // For example, a reference expression that targets tables yields TABLE here; any other element
    // yields null.
    myPrimaryKind = refElement instanceof SqlReferenceExpression
                    ? ((SqlReferenceExpression)refElement).getReferenceElementType().getTargetKind()
                    : null;
    myAddColumns = addColumns;
    myAdjustedMatcher = adjustedMatcher;
    myResultSet = resultSet;
    myMissingFrom = missingFrom;
    myFilterPgRoutines = filterPgRoutines;
    myWeightDown = weightDown;
    myQualifierType = qualifierType;
    myExpectedTypesStrict = expectedTypesStrict;
    myAcceptedElementConsumer = acceptedElementConsumer;
    myCompletionParameters = completionParameters;
    myEmpty = true;
    // With no place, the expected types are a constant empty list; otherwise a smart pointer is
    // kept and resolved only when the value is first needed.
    if (getPlace() == null) {
      myExpectedTypes = NotNullLazyValue.createConstantValue(Collections.emptyList());
    }
    else {
      myExpectedTypes = NotNullLazyValue.lazy(new Supplier<Collection<DasType>>() {
        final SmartPsiElementPointer<PsiElement> myPointer = SmartPointerManager.createPointer(getPlace());

        @Override
        public Collection<DasType> get() {
          return SqlFunctionsUtil.evaluateExpectedTypesForArgument(myPointer.getElement());
        }
      });
    }
  }

  @Override
  public boolean shouldIncludeAllNamespaces() {
    // Every namespace is searched when the setting asks for it, or from the third consecutive
    // invocation on: an invocation count of 3 gives true, while 2 gives false unless the setting
    // is on.
    if (SqlCodeCompletionSettings.getInstance().isSuggestAllObjects()) {
      return true;
    }
    if (myCompletionParameters.getInvocationCount() > 2) {
      return true;
    }
    return false;
  }

  public boolean hasAcceptedCompletionVariants() {
    return myHasAcceptedCompletionVariants;
  }

  @Override
  public boolean isResultEmpty() {
    return myEmpty;
  }

  @Override
  public void addIgnoredKinds(@NotNull Set<ObjectKind> kinds) {
    // Records that tables are ignored before the base class stores the kinds; executeTarget reads
    // this flag for its weight-down fallback.
    if (kinds.contains(ObjectKind.TABLE)) myTablesBlocked = true;
    super.addIgnoredKinds(kinds);
  }

  @Override
  public boolean executeTarget(@NotNull DasSymbol symbol, @Nullable DasType type, @Nullable Boolean forcedCaseSens, @NotNull ResolveState state) {
    // Returning true skips this symbol but keeps the walk going; every branch of this method
    // returns true.
    if (symbol.getKind() == ObjectKind.BODY) {
      return true;
    }

    final boolean dbOrSchema = symbol.getKind() == ObjectKind.DATABASE || symbol.getKind() == ObjectKind.SCHEMA;
    // On a first or automatic invocation, databases and schemas are skipped unless their kind is
    // expected; from the second invocation on they pass this check.
    if (myCompletionParameters.getInvocationCount() <= 1 && dbOrSchema && !getExpectedTypes().contains(symbol.getKind())) {
      return true;
    }

    //skip databases and schemas without a name
    if (dbOrSchema && symbol.getName().isEmpty()) {
      return true;
    }

    DasObject dasObject = symbol.getDasObject();
    PsiElement element = DasSymbolUtil.getSinglePsiSource(symbol);
    Project project = myCompletionParameters.getOriginalFile().getProject();
    // A fake namespace that is empty is not offered.
    if (SqlFileImpl.isEmptyFakeNamespace(dasObject)) return true;
    // Columns are expanded before the table's own name is filtered, so a table whose name does not
    // match can still contribute matching columns. Each column is added with no qualifier, no
    // context and no dot.
    if (myAddColumns && dasObject instanceof DasTable) {
      for (DasColumn column : DasUtil.getColumns(dasObject)) {
        if (myAcceptedElementConsumer != null) {
          myAcceptedElementConsumer.accept(column, null);
        }
        if (myAdjustedMatcher.prefixMatches(column.getName())) {
          boolean added = addLookupElement(DasSymbolUtil.wrapObjectToSymbol(column, project), null, myResultSet, null, false);
          // myEmpty turns false once any add succeeds, and the flag below stays set once any add
          // has succeeded.
          myEmpty = !added && myEmpty;
          myHasAcceptedCompletionVariants |= added;
        }
      }
    }

    // The qualifier taken from the resolve state is used both for the accepted-element callback
    // and for the deduplication path.
    PsiElement qualifier = SqlCompletionUtil.getQualifier(state);
    if (dasObject != null) {
      if (myAcceptedElementConsumer != null) {
        myAcceptedElementConsumer.accept(dasObject, qualifier);
      }
      // Objects from the model are filtered by their own name.
      if (!myAdjustedMatcher.prefixMatches(dasObject.getName())) return true;
    }
    else { //first segment of qualified references
      // A PSI reference with no model object is matched on its identifier's name prefix joined to
      // its name, or on the name alone when there is no prefix.
      if (element instanceof SqlReferenceExpression) {
        SqlIdentifier identifier = ((SqlReferenceExpression)element).getIdentifier();
        String prefix = identifier == null ? null : identifier.getNamePrefix();
        String name = prefix == null ? ((SqlReferenceExpression)element).getName() : prefix + ((SqlReferenceExpression)element).getName();
        if (!myAdjustedMatcher.prefixMatches(name)) return true;
      }
      else if (!myAdjustedMatcher.prefixMatches(symbol.getName())) {
        return true;
      }
    }

    // A preset weight-down skips the type check entirely. Otherwise a failed check is retried only
    // when FROM is missing and tables are blocked, using the initial expected types and no ignored
    // kinds. A pass then keeps the symbol at priority 0, and a failure drops it.
    boolean weightDown = myWeightDown;
    if (!weightDown && !checkType(symbol, type)) {
      if (myMissingFrom && myTablesBlocked && checkType(symbol, type, getInitialExpectedTypes(), Collections.emptySet())) {
        weightDown = true;
      }
      else {
        return true;
      }
    }

    // With routine filtering on, a routine is kept only when single() yields an argument that is
    // assignable from myQualifierType in this dialect.
    if (myFilterPgRoutines && dasObject instanceof DasRoutine) {
      DasArgument arg = SqlFunctionsUtil.getAcceptedArguments(dasObject).single();
      if (arg == null || !SqlFunctionsUtil.isAssignable(arg, myQualifierType, getDialect())) {
        return true;
      }
    }

    // Weighted-down symbols are wrapped so that every lookup element they produce has priority
    // 0.0.
    Consumer<LookupElement> consumer = weightDown
                                       ? e -> myResultSet.consume(PrioritizedLookupElement.withPriority(e, 0.0))
                                       : myResultSet;
    // A reserved entity that has a type, or is an object type, gets an entity lookup item
    // directly. This bypasses the addedPaths check and always counts as an added variant.
    if (symbol instanceof ReservedEntity && (type != null || symbol.getKind() == ObjectKind.OBJECT_TYPE)) {
      consumer.consume(
        SqlCompletionUtil.createEntityLookupItem(myCompletionParameters.getOriginalFile(), symbol.getName(), type, symbol.getKind(),
                                                 shouldPreserveCase(symbol, forcedCaseSens)));
      myEmpty = false;
      myHasAcceptedCompletionVariants = true;
    }
    else {
      // When a DbElement delegates to a DasSymbol, the delegate is used for the lookup instead of
      // the wrapper.
      Object delegate = symbol instanceof DbElement ? ((DbElement)symbol).getDelegate() : null;
      // addDot is set when the symbol does not pass the check against the strict expected kinds
      // and the ignored types.
      boolean addDot = !checkType(symbol, type, myExpectedTypesStrict, getIgnoredTypes());
      DasSymbol lookupSymbol = delegate instanceof DasSymbol ? (DasSymbol)delegate : symbol;
      boolean added = addLookupElement(lookupSymbol, qualifier, consumer, myRefElement, addDot);
      myEmpty = !added && myEmpty;
      myHasAcceptedCompletionVariants |= added;
    }
    return true;
  }


  private boolean addLookupElement(@NotNull DasSymbol symbol,
                                   @Nullable PsiElement qualifier,
                                   @NotNull Consumer<LookupElement> consumer,
                                   @Nullable PsiElement context,
                                   boolean addDot) {
    SqlLanguageDialectEx dialect = getDialect();
    // A path already in addedPaths swaps in an empty consumer, so the duplicate element is built
    // but never reaches the result set.
    consumer = addLookupPath(symbol, qualifier) ? consumer : EmptyConsumer.getInstance();
    // The priority is 50 when the symbol's kind equals the reference's target kind. It is 70 for a
    // local alias when that target is a table or view kind, and 0 otherwise.
    double forcePriority = 0.0;
    if (symbol.getKind() == myPrimaryKind) {
      forcePriority = 50.0;
    }
    else if (ModelConsts.TABLE_OR_VIEW_KINDS.contains(myPrimaryKind) && symbol.getKind() == SqlDbElementType.LOCAL_ALIAS) {
      forcePriority = 70.0;
    }
    PsiElement place = getPlace();
    Project project = myCompletionParameters.getOriginalFile().getProject();
    // The DBMS comes from the place when there is one, and from the dialect otherwise.
    return SqlCompletionUtil
      .addLookupElement(dialect, place != null ? SqlImplUtil.getDbms(place) : dialect.getDbms(), symbol, qualifier, project, consumer,
                        addDot, forcePriority, context, myExpectedTypes.getValue());
  }

  private boolean addLookupPath(@NotNull DasSymbol symbol,
                                @Nullable PsiElement qualifier) {
    DasObject dasObject = symbol.getDasObject();
    // Symbols with no model object are never deduplicated.
    if (dasObject == null) {
      return true;
    }
    if (qualifier == null) {
      // For an unqualified symbol, the object's own path is the key, so the same object offered
      // twice is kept only the first time.
      return addedPaths.add(ObjectPaths.of(dasObject));
    }
    // A qualifier that is not a model object disables deduplication.
    if (!(qualifier instanceof DasObject)) {
      return true;
    }
    // The key combines the object's name, kind, quoting and identity with the qualifier's path as
    // its parent, so the same object under two different qualifiers yields two entries.
    ObjectPath qualifierPath = ObjectPaths.of(((DasObject)qualifier));
    ObjectPath path = ObjectPath.create(dasObject.getName(),
                                        dasObject.getKind(),
                                        DbSqlUtilCore.isQuoted(dasObject),
                                        ObjectPaths.getIdentity(dasObject),
                                        qualifierPath);
    return addedPaths.add(path);
  }

  private boolean shouldPreserveCase(@NotNull DasSymbol target,
                                     @Nullable Boolean forcedCaseSens) {
    // A forced TRUE always preserves case. A null or FALSE falls through to the file's casing,
    // where only EXACT preserves it.
    if (forcedCaseSens == Boolean.TRUE) return true;
    PsiFile containingFile = myCompletionParameters.getOriginalFile();
    if (containingFile instanceof CasingProvider) {
      Casing casing = ((CasingProvider)containingFile).getCasing(target.getKind(), target.getDasObject());
      if (Casing.EXACT.equals(casing)) {
        return true;
      }
    }
    return false;
  }
}
