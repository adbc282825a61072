/*
 * Static helpers back the basic database model elements: storing and loading source text through
 * the owning model, finding the elements an element depends on, deriving column-name lists from
 * references, supplying fixed defaults for many properties, ordering elements for display,
 * building identity strings, binding meta references to descriptors, and making immutable
 * collections with interned strings. Key and foreign-key column names are not stored lists;
 * getters read them through reference infos, and setters replace the reference with a by-names
 * reference. Display comparators chain: a specific overload compares its own attribute first, then
 * falls back to columns and finally to names. Many accessors return a constant whatever their
 * argument, and many setters do nothing.
 */
package com.intellij.database.model.basic;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelUtil;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaReferenceList;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.RawMetaReferenceDesc;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.references.BasicByColumnNamesReference;
import com.intellij.database.model.properties.references.BasicByColumnPositionsOrNamesReference;
import com.intellij.database.model.properties.references.BasicByColumnPositionsReference;
import com.intellij.database.model.properties.references.BasicIdOrNameReference;
import com.intellij.database.model.properties.references.BasicIdReference;
import com.intellij.database.model.properties.references.BasicKeyByIndexReference;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members and keeps no state of its own.
 */
public class GeneratedModelUtil {

  /**
   * The length is recorded before the text goes to the model, so a null text records length 0; the
   * element must also be a BasicModMixinElement, or the cast throws ClassCastException.
   */
  public static void setSourceText(@NotNull BasicModSourceAware element, @Nullable CompositeText sourceText) {
    BasicModModel model = ((BasicModMixinElement) element).getModel();
    element.setSourceTextLength(sourceText != null ? sourceText.getLength() : 0);
    model.saveSourceText(element, sourceText);
  }

  @Nullable
  public static CompositeText getSourceText(@NotNull BasicSourceAware element) {
    // An element detached from any model yields null; an attached element's model must be a
    // BasicModModel for the cast to hold.
    BasicModModel model = (BasicModModel) element.getModel();
    if (model == null) return null;
    return model.loadSourceText(element);
  }

  /**
   * Discards the given length.
   */
  public static void setSourceTextLength(@NotNull BasicModSourceAware element, int sourceTextLength) {
  }

  /**
   * Reports 0 for every element.
   */
  public static int getSourceTextLength(@NotNull BasicSourceAware element) {
    return 0;
  }

  public static @NotNull JBIterable<BasicElement> getPredecessors(@NotNull BasicElement element) {
    // Walks every property of the element's meta object, keeps only references, and resolves each
    // one against the element; abstract references, back references and the underlying-index
    // reference are skipped, and filterMap also drops references that resolve to null.
    return BasicMetaUtils.getMetaObject(element).getAllProperties()
      .filterMap(BasicMetaReference::asRef)
      .filterMap(ref -> ref.isAbstract() || ref.getReferenceDesc().isBackRef() || ref.id == BasicModKey.UNDERLYING_INDEX_REF ? null : BasicMetaUtils.resolve(element, ref));
  }

  public static @NotNull Iterable<? extends BasicElement> getPredecessors(@NotNull BasicColumniation element) {
    // Appends the element's own columns after the dependencies found through its references.
    return getPredecessors((BasicElement)element).append(element.getCols());
  }

  public static @NotNull Iterable<? extends BasicElement> getPredecessors(@NotNull BasicForeignKey element) {
    // Order is referenced table, referenced key, then the foreign key's own reference dependencies
    // and columns, and last the referenced columns.
    return JBIterable.<BasicElement>of(element.getRefTable(), element.getRefKey()).append(getPredecessors((BasicColumniation)element)).append(element.getRefCols());
  }

  public static @NotNull Iterable<? extends BasicElement> getPredecessors(@NotNull BasicSynonym element) {
    // A synonym depends only on its target object; the general reference walk is not used.
    return JBIterable.of(element.getTargetObject());
  }

  public static void handleRename(@NotNull BasicModElement e, @NotNull ObjectNamePart oldName) {
    // Both casts must hold: the element must be a hierarchical object whose model is a BaseModel;
    // the model receives the element together with its previous name.
    BasicHierarchicalObject base = (BasicHierarchicalObject)e;
    ((BaseModel)((BasicModMixinElement)base).getModel()).handleRename(base, oldName);
  }

  public static List<String> getColNames(BasicKey key) {
    // Key column names are read through the underlying-index reference info rather than from a
    // stored list.
    return getRefColNamesByUnderlyingIndex(key);
  }

  public static void setColNames(BasicModKey key, List<String> names) {
    // Goes through the underlying-index reference, which is replaced only when the names differ.
    setColNamesByUnderlyingIndex(key, names);
  }

  public static List<String> getRefColNames(BasicForeignKey fk) {
    // Foreign-key referenced column names are read through the referenced-key reference info.
    return getRefColNamesByKey(fk);
  }

  public static void setRefColNames(BasicModForeignKey fk, List<String> names) {
    // Goes through the referenced-key reference, which is replaced only when the names differ.
    setRefColNamesByKey(fk, names);
  }

  public static List<String> getRefColNamesByKey(BasicForeignKey fk) {
    return getColNames(fk.getRefKeyRefInfo());
  }

  public static List<String> getRefColNamesByUnderlyingIndex(BasicKey key) {
    return getColNames(key.getUnderlyingIndexRefInfo());
  }

  /**
   * Tries sources in a fixed order: a by-names reference gives its names directly; otherwise a
   * resolved target or inline data gives its own names; otherwise a key-by-index reference is
   * joined to the index and resolved recursively; last comes the by-names half of a
   * positions-or-names reference. A null info, or no source found, yields an empty list.
   */
  protected static @NotNull List<String> getColNames(BasicReferenceInfo<? extends BasicColumniation> info) {
    if (info == null) return Collections.emptyList();

    BasicReference ref = info.getReference();
    BasicByColumnNamesReference byNamesRef = ObjectUtils.tryCast(ref, BasicByColumnNamesReference.class);
    if (byNamesRef != null) return byNamesRef.getColNames();

    BasicColumniation c = info.getTargetOrInlineData();
    if (c != null) return c.getColNames();

    BasicKeyByIndexReference kiRef = ObjectUtils.tryCast(ref, BasicKeyByIndexReference.class);
    if (kiRef != null) {
      // tryCast returns null when the info does not concern keys; joinWithIndex then returns null
      // and the search moves on to the by-names fallback.
      BasicReferenceInfo<BasicIndex> indexRefInfo = joinWithIndex(info.tryCast(BasicKey.class), kiRef.indexRef);
      if (indexRefInfo != null) return getColNames(indexRefInfo);
    }

    BasicByColumnNamesReference byOrNamesRef = getByColumnNamesReference(ref);
    // Example: a positions-or-names reference whose target does not resolve returns the names held
    // in its byNames part, or falls through to the empty list when that part is null.
    if (byOrNamesRef != null) return byOrNamesRef.getColNames();

    return Collections.emptyList();
  }

  /**
   * Picks the first target meta object that is a key, takes its underlying-index meta reference,
   * and joins the key info with the given index reference. Returns null when info is null, when no
   * target is a key, or when the key meta has no such reference.
   */
  private static @Nullable BasicReferenceInfo<BasicIndex> joinWithIndex(@Nullable BasicReferenceInfo<BasicKey> info, @NotNull BasicReference ref) {
    if (info == null) return null;
    BasicMetaObject<BasicKey> anyTgt = null;
    for (BasicMetaObject<?> target : info.getReferenceDesc().targets) {
      anyTgt = target.tryCast(BasicKey.class);
      if (anyTgt != null) break;
    }
    BasicMetaReference<BasicKey, BasicIndex> idxMetaRef = anyTgt == null ? null : anyTgt.getReference(BasicModKey.UNDERLYING_INDEX_REF);
    return idxMetaRef == null ? null : info.dummyJoin(idxMetaRef.getReferenceDesc(), ref);
  }

  public static BasicReference getRefKeyByColNames(BasicForeignKey fk) {
    // Builds a fresh by-names reference from the foreign key's current referenced column names, so
    // getRefKeyRef derives the reference on each call.
    return BasicByColumnNamesReference.create(fk.getRefColNames());
  }

  public static BasicReference getRefKeyRef(BasicForeignKey fk) {
    return getRefKeyByColNames(fk);
  }

  /**
   * Discards the given reference.
   */
  public static void setRefKeyRef(BasicModForeignKey fk, BasicReference ref) {
  }

  public static BasicReference getUnderlyingIndexRef(BasicKey key) {
    // A key with no columns gets null rather than an empty by-names reference.
    List<String> colNames = key.getColNames();
    return colNames.isEmpty() ? null : BasicByColumnNamesReference.create(colNames);
  }

  /**
   * Discards the given reference.
   */
  public static void setUnderlyingIndexRef(BasicKey key, BasicReference ref) {
  }

  public static void setRefColNamesByKey(BasicModForeignKey fk, @NotNull List<String> refColNames) {
    // The early return keeps the reference when the names are unchanged; list equality depends on
    // order, so ["a","b"] against ["b","a"] still replaces the reference.
    if (refColNames.equals(fk.getRefColNames())) return;
    fk.setRefKeyRef(BasicByColumnNamesReference.create(refColNames));
  }

  public static void setColNamesByUnderlyingIndex(BasicModKey key, @NotNull List<String> colNames) {
    // Same rule as for foreign keys: the underlying-index reference is rebuilt only when the
    // order-sensitive name lists differ.
    if (colNames.equals(key.getColNames())) return;
    key.setUnderlyingIndexRef(BasicByColumnNamesReference.create(colNames));
  }

  /**
   * Reports false for every column; the paired setter discards its value.
   */
  public static boolean isComputed(BasicTableOrViewColumn column) {
    return false;
  }

  public static void setComputed(BasicModTableOrViewColumn column, boolean computed) {
  }

  /**
   * Both cascade rules report no_action for every foreign key, and both setters below discard
   * their value.
   */
  public static CascadeRule getOnUpdate(BasicForeignKey key) {
    return CascadeRule.no_action;
  }

  public static CascadeRule getOnDelete(BasicForeignKey key) {
    return CascadeRule.no_action;
  }

  public static void setOnUpdate(BasicModForeignKey key, CascadeRule update) {
  }

  public static void setOnDelete(BasicModForeignKey key, CascadeRule delete) {
  }

  /**
   * Reports false for every index, and setUnique discards its value.
   */
  public static boolean isUnique(BasicModIndex index) {
    return false;
  }

  public static void setUnique(BasicModIndex index, boolean unique) {
  }

  /**
   * Reports NONE for every routine; the setter discards the kind.
   */
  public static DasRoutine.Kind getRoutineKind(BasicRoutine aggregate) {
    return DasRoutine.Kind.NONE;
  }

  public static void setRoutineKind(BasicModRoutine aggregate, DasRoutine.Kind kind) {
  }

  public static boolean isDeterministic(BasicRoutine function) {
    return false;
  }

  public static void setDeterministic(BasicModRoutine function, boolean deterministic) {
  }

  /**
   * Reports false for every constraint; the deferrability setters discard their values.
   */
  public static boolean isDeferrable(BasicConstraint c) {
    return false;
  }

  public static void setDeferrable(BasicModConstraint c, boolean deferrable) {
  }

  public static boolean isAutoInc(BasicTableColumn column) {
    // Auto-increment is derived from whether the column has a sequence identity, not from a
    // separate flag.
    return column.getSequenceIdentity() != null;
  }

  public static void setAutoInc(BasicModTableColumn column, boolean inc) {
    // true stores the UNKNOWN identity and false clears it, so a column set to true then reads
    // back true from isAutoInc.
    column.setSequenceIdentity(inc ? SequenceIdentity.UNKNOWN : null);
  }

  /**
   * Empty for every index; the setter keeps nothing.
   */
  public static Set<String> getReverseColNames(BasicIndex index) {
    return Collections.emptySet();
  }

  public static void setReverseColNames(BasicIndex index, Set<String> names) {
  }

  /**
   * No start value is known here, so null is returned; the setter discards its argument.
   */
  public static BigInteger getStartValue(BasicSequence sequence) {
    return null;
  }

  public static void setStartValue(BasicModSequence sequence, BigInteger startValue) {
  }

  /**
   * Null for every column; the setter below discards the identity.
   */
  public static SequenceIdentity getSequenceIdentity(BasicModTableColumn column) {
    return null;
  }

  public static void setSequenceIdentity(BasicModTableColumn column, SequenceIdentity identity) {
  }

  public static boolean isInitiallyDeferred(BasicModConstraint c) {
    return false;
  }

  public static void setInitiallyDeferred(BasicModConstraint c, boolean deferred) {
  }

  /**
   * The source-aware flags that follow report false or an empty list, and their setters discard
   * their values.
   */
  public static boolean isInvalid(BasicSourceAware sa) {
    return false;
  }

  public static void setInvalid(BasicModSourceAware sa, boolean invalid) {
  }

  public static boolean isObfuscated(BasicSourceAware sa) {
    return false;
  }

  public static void setObfuscated(BasicModSourceAware sa, boolean obfuscated) {
  }

  public static List<SourceError> getErrors(BasicSourceAware sa) {
    return Collections.emptyList();
  }

  public static void setErrors(BasicModSourceAware sa, List<SourceError> errors) {
  }

  public static boolean isWithDebugInfo(BasicSourceAware sa) {
    return false;
  }

  public static void setWithDebugInfo(BasicModSourceAware sa, boolean withDebugInfo) {
  }

  /**
   * No comment is kept here: the getter returns null and the setter discards its argument.
   */
  public static @Nullable String getComment(@NotNull BasicModNamedElement e) {
    return null;
  }

  public static void setComment(@NotNull BasicModNamedElement e,@Nullable String comment) {
  }

  /**
   * Columniation overload returns an empty list whatever its argument, and the paired setter
   * discards the names.
   */
  public static @NotNull List<String> getColNames(BasicColumniation columniation) {
    return Collections.emptyList();
  }

  public static void setColNames(BasicModColumniation columniation,@NotNull List<String> names) {
  }

  /**
   * Toggleable, typed, index and table flags below report false, conditions and defaults report
   * null, and each paired setter discards its value.
   */
  public static boolean isDisabled(BasicToggleable toggleable) {
    return false;
  }

  public static void setDisabled(BasicModToggleable toggleable, boolean disabled) {
  }

  public static boolean isNotNull(BasicTypedElement typed) {
    return false;
  }

  public static void setNotNull(BasicModTypedElement typed, boolean notNull) {
  }

  public static @Nullable String getCondition(BasicIndex index) {
    return null;
  }

  public static void setCondition(BasicModIndex index,@Nullable String condition) {
  }

  public static @Nullable String getCondition(BasicTrigger index) {
    return null;
  }

  public static void setCondition(BasicModTrigger index,@Nullable String condition) {
  }

  public static @Nullable String getDefaultExpression(BasicTypedElement typed) {
    return null;
  }

  public static void setDefaultExpression(BasicModTypedElement typed,@Nullable String def) {
  }

  public static boolean isClustering(BasicIndex index) {
    return false;
  }

  public static void setClustering(BasicModIndex index, boolean clustering) {
  }

  public static boolean isTemporary(BasicTableOrView table) {
    return false;
  }

  public static void setTemporary(BasicModTableOrView table, boolean temp) {
  }

  public static boolean isSystem(BasicTableOrView table) {
    return false;
  }

  public static void setSystem(BasicModTableOrView table, boolean sys) {
  }

  public static boolean isFunctionBased(BasicIndex index) {
    return false;
  }

  public static void setFunctionBased(BasicModIndex index, boolean functionBased) {
  }

  /**
   * Namespace overload does nothing.
   */
  public static void setSubstituted(@NotNull BasicModNamespace nsp) {
  }

  public static void setSubstituted(@NotNull BasicModSchema nsp) {
    ((BasicModMixinElement)nsp).getModel().setSchemaSourcesVersion(nsp, null);
  }

  /**
   * Reports false for every mate namespace; the setter discards its value.
   */
  public static boolean isCurrent(@NotNull BasicMateNamespace nsp) {
    return false;
  }

  public static void setCurrent(@NotNull BasicModMateNamespace nsp, boolean current) {
  }

  public static boolean isAllowConnections(@NotNull BasicDatabase db) {
    // Unlike most flags here, the default is true.
    return true;
  }

  public static void setAllowConnections(@NotNull BasicModDatabase db, boolean allowConnections) {
  }

  public static boolean isElementSurrogate(@NotNull BasicElement element) {
    // Reports false for every element, so getAutoCreated below also reports false wherever it
    // reaches this method.
    return false;
  }

  /**
   * Compares only types of arguments, with the shorter signature being greater.
   *
   * @return result matching {@link Comparable#compareTo(Object)} rules.
   */
  public static int compareSignatures(@NotNull BasicRoutine e1, @NotNull BasicRoutine e2) {
    Family<? extends BasicArgument> args1 = e1.getArguments();
    Family<? extends BasicArgument> args2 = e2.getArguments();
    Iterator<? extends BasicArgument> it1 = args1.iterator();
    Iterator<? extends BasicArgument> it2 = args2.iterator();

    // Walks both argument lists in step and compares type names; the first pair that differs
    // decides.
    while (it1.hasNext() && it2.hasNext()) {
      BasicArgument c1 = it1.next();
      BasicArgument c2 = it2.next();
      int r = Comparing.compare(DasTypeUtilsKt.getTypeName(c1.getDasType()), DasTypeUtilsKt.getTypeName(c2.getDasType()));
      if (r != 0) return r;
    }
    // Sizes are compared only when one list is a prefix of the other; example: (int) against (int,
    // text) gives compare(1, 2) = -1, negated to 1, so the one-argument routine sorts after.
    return -Integer.compare(args1.size(), args2.size());
  }

  public static int getDisplayOrder(@NotNull BasicElement e1, @NotNull BasicElement e2) {
    String n1 = e1.getName();
    String n2 = e2.getName();
    // Example: names "" and "t" give compare(0, 1) = -1, negated to 1, so the empty one follows;
    // two empty names compare equal.
    if (n1.isEmpty() || n2.isEmpty()) {
      // put noname elements at the end of the bucket
      return -Integer.compare(n1.length(), n2.length());
    }
    return Comparing.compare(n1, n2);
  }

  public static int getDisplayOrder(@NotNull BasicArrangedElement e1, @NotNull BasicArrangedElement e2) {
    short p1 = e1.getPosition();
    short p2 = e2.getPosition();
    // Positions are shorts widened to int, so the comparison cannot overflow.
    return Integer.compare(p1, p2);
  }

  public static int getDisplayOrder(@NotNull BasicCheck e1, @NotNull BasicCheck e2) {
    String p1 = e1.getPredicate();
    String p2 = e2.getPredicate();
    // Equal predicates fall back to the column-wise comparison and then to names.
    int res = Comparing.compare(p1, p2);
    return res == 0 ? getDisplayOrder((BasicColumniation)e1, (BasicColumniation)e2) : res;
  }

  public static int getDisplayOrder(@NotNull BasicIndex e1, @NotNull BasicIndex e2) {
    boolean u1 = e1.isUnique();
    boolean u2 = e2.isUnique();
    // Negation puts unique indexes first: compare(true, false) = 1 becomes -1.
    int res = -Boolean.compare(u1, u2);
    return res == 0 ? getDisplayOrder((BasicColumniation)e1, (BasicColumniation)e2) : res;
  }

  public static int getDisplayOrder(@NotNull BasicKey e1, @NotNull BasicKey e2) {
    boolean p1 = e1.isPrimary();
    boolean p2 = e2.isPrimary();
    // Negation puts primary keys ahead of other keys in the same way.
    int res = -Boolean.compare(p1, p2);
    return res == 0 ? getDisplayOrder((BasicColumniation)e1, (BasicColumniation)e2) : res;
  }

  public static int getDisplayOrder(@NotNull BasicColumniation e1, @NotNull BasicColumniation e2) {
    List<? extends BasicLikeColumn> cols1 = e1.getCols();
    List<? extends BasicLikeColumn> cols2 = e2.getCols();
    int minSize = Math.min(cols1.size(), cols2.size());
    // Only the common prefix of the two column lists is compared pair by pair.
    for (int i = 0; i < minSize; i++) {
      BasicLikeColumn c1 = cols1.get(i);
      BasicLikeColumn c2 = cols2.get(i);
      // When one column is null, Boolean.compare(true, false) = 1 places the side with the null
      // column later.
      int res = c1 != null && c2 != null ? c1.getDisplayOrder(c2) : Boolean.compare(c1 == null, c2 == null);
      if (res != 0) return res;
    }
    // With equal prefixes the longer list comes first: [a, b] against [a] gives compare(2, 1) = 1,
    // negated to -1; equal lengths fall back to names.
    int res = -Integer.compare(cols1.size(), cols2.size());
    return res == 0 ? getDisplayOrder((BasicNamedElement)e1, e2) : res;
  }

  public static int getDisplayOrder(@NotNull BasicOverloadable e1, @NotNull BasicOverloadable e2) {
    String id1 = e1.identity();
    String id2 = e2.identity();
    // Overloads sharing a name are told apart by their identity strings, which include their
    // signatures.
    return Comparing.compare(id1, id2);
  }

  public static int getDisplayOrder(@NotNull BasicTrigger e1, @NotNull BasicTrigger e2) {
    Set<TrigEvent> ev1 = e1.getEvents();
    Set<TrigEvent> ev2 = e2.getEvents();
    // Events are checked in enum declaration order, and the first event held by only one trigger
    // decides; after that the turn and then the name break ties.
    for (TrigEvent value : TrigEvent.values()) {
      // the one without event is greater (later in sorting)
      int res = -Boolean.compare(ev1.contains(value), ev2.contains(value));
      if (res != 0) return res;
    }
    TrigTurn t1 = e1.getTurn();
    TrigTurn t2 = e2.getTurn();
    int res = Comparing.compare(t1, t2);
    if (res != 0) return res;
    return getDisplayOrder((BasicElement)e1, e2);
  }

  public static @NotNull String identity(@NotNull BasicElement element, boolean includingSurrogate, boolean forPath, boolean normalize) {
    // A named element with a name returns it, or "" when the identity is for a path;
    // includingSurrogate chooses the real name over the natural name, which is null for surrogate
    // names.
    if (element instanceof BasicNamedElement) {
      BasicNamedElement e = (BasicNamedElement)element;
      String name = includingSurrogate ? e.getRealName() : e.getNaturalName();
      if (name != null) return forPath ? "" : name;
    }
    // Otherwise the 1-based position is used: the third element of its family gives "#3", an
    // element missing from its family gives "#2147483647", and one with no family gives "#0".
    return "#" + Integer.toString(getPositionInFamily(element));
  }

  public static @NotNull String identity(@NotNull BasicOverloadable element, boolean includingSurrogate, boolean forPath, boolean normalize) {
    // For paths only the signature part is built, with an empty name prefix; the type normalizer
    // comes from the element's DBMS and the normalize flag.
    if (forPath) {
      if (element instanceof DasOperator) {
        DasTypeSystem normalizer = ModelUtil.getNormalizer(ModelUtil.getDbms(element), normalize);
        // Operators build the signature from their argument types, while routines use their
        // argument objects.
        return ModelUtil.calculateRoutineIdentityByType("", ((DasOperator)element).getArgumentTypes(), normalizer);
      }
      else if (element instanceof DasRoutine) {
        DasTypeSystem normalizer = ModelUtil.getNormalizer(ModelUtil.getDbms(element), normalize);
        return ModelUtil.calculateRoutineIdentity("", ((DasRoutine)element).getArguments(), normalizer);
      }
      // Other overloadables add nothing to the path.
      return "";
    }
    else {
      return ModelUtil.calculateOverloadableIdentity(element, includingSurrogate, false);
    }
  }

  public static @NotNull String identity(@NotNull BasicRoot element, boolean includingSurrogate, boolean forPath, boolean normalize) {
    // The root contributes nothing to a path and is named "#ROOT" otherwise.
    return forPath ? "" : "#ROOT";
  }

  public static @NotNull String getDisplayName(@NotNull BasicElement element) {
    String name = element.getName();
    // An element with no name is shown as its kind code followed by its identity, for instance its
    // position form such as "#2".
    return DasUtil.isNoName(name) ? element.getKind().code() + " " + element.identity() : name;
  }

  public static @NotNull String getDisplayName(@NotNull BasicNode node) {
    // Nodes are shown by the simple name of their runtime class.
    return node.getClass().getSimpleName();
  }

  public static JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@NotNull BasicModElement element, @Nullable ObjectKind kind) {
    // A null or NONE kind returns all children; any other kind returns only that family, which
    // needs the element to be a BasicModMixinElement.
    return kind == null || kind == ObjectKind.NONE ? (JBIterable<? extends BasicModElement>)element.getChildren() : JBIterable.from(((BasicModMixinElement)element).familyOf(kind));
  }

  public static @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@NotNull BasicModNamespace element, @Nullable ObjectKind kind) {
    return getDasChildren((BasicModElement)element, kind);
  }

  /**
   * Unnamed elements have no real name.
   */
  public static @Nullable String getRealName(@NotNull BasicElement element) {
    return null;
  }

  public static @Nullable String getRealName(@NotNull BasicNamedElement element) {
    String name = element.getName();
    // An empty name maps to null, which makes identity fall back to the position form.
    return name.isEmpty() ? null : name;
  }

  public static @Nullable String getNaturalName(@NotNull BasicElement element) {
    return null;
  }

  public static @Nullable String getNaturalName(@NotNull BasicNamedElement element) {
    // A surrogate name counts as no natural name, so identity without surrogates uses the position
    // form.
    return element.isNameSurrogate() ? null : element.getRealName();
  }

  public static boolean getAutoCreated(@NotNull BasicElement element) {
    // The auto-created flag mirrors whether the element is a surrogate.
    return element.isElementSurrogate();
  }

  private static int getPositionInFamily(@NotNull BasicElement element) {
    Family<?> f = element.getParentFamily();
    if (f != null) {
      int index = f.indexOf(element);
      // The index is shifted to start at 1 so that 0 can mean no parent family, and MAX_VALUE
      // marks an element its family does not contain.
      return index >= 0 ? index + 1 : Integer.MAX_VALUE;
    }
    return 0;
  }

  public static BasicRefImporter refImporter() {
    // Returns the one shared importer instance.
    return BasicRefImporter.INSTANCE;
  }

  public static Level getExplicitIntrospectionLevel(BasicIntrospectableArea area) {
    return null;
  }

  /**
   * Unwraps the positions half of a positions-or-names reference; any other reference type, or
   * null, gives null.
   */
  public static @Nullable BasicByColumnPositionsReference getByColumnPositionsReference(@Nullable BasicReference ref) {
    return ref instanceof BasicByColumnPositionsReference ?
           (BasicByColumnPositionsReference)ref :
           ref instanceof BasicByColumnPositionsOrNamesReference ?
           ((BasicByColumnPositionsOrNamesReference)ref).byPositions :
           null;
  }

  /**
   * Unwraps the id half of an id-or-name reference in the same way.
   */
  public static @Nullable BasicIdReference getIdReference(@Nullable BasicReference ref) {
    return ref instanceof BasicIdReference ?
           (BasicIdReference)ref :
           ref instanceof BasicIdOrNameReference ?
           ((BasicIdOrNameReference)ref).byId :
           null;
  }

  /**
   * Unwraps the names half of a positions-or-names reference; getColNames uses this as its last
   * fallback.
   */
  public static @Nullable BasicByColumnNamesReference getByColumnNamesReference(@Nullable BasicReference ref) {
    return ref instanceof BasicByColumnNamesReference ?
           (BasicByColumnNamesReference)ref :
           ref instanceof BasicByColumnPositionsOrNamesReference ?
           ((BasicByColumnPositionsOrNamesReference)ref).byNames :
           null;
  }

  @SafeVarargs
  public static <S extends BasicElement, T extends BasicElement> void bind(BasicMetaReference<S, T> ref,
                                                                   boolean backRef,
                                                                   BasicMetaObject<?> scope,
                                                                   BasicMetaObject<? extends T>... targets) {
    // The descriptor takes its target class from the reference's id and carries the scope meta
    // object, the allowed targets and the back-reference flag.
    ref.bind(new BasicMetaReferenceDesc(ref.getId().getTargetClass(), scope, targets, backRef));
  }

  @SafeVarargs
  public static <S extends BasicElement, T extends BasicElement> void bind(BasicMetaReference<S, T> ref,
                                                                   boolean backRef,
                                                                   BasicMetaReference<S, ?> baseRef,
                                                                   BasicMetaObject<? extends T>... targets) {
    // Same as above, but the scope is given by another reference on the same source rather than by
    // a meta object.
    ref.bind(new BasicMetaReferenceDesc(ref.getId().getTargetClass(), baseRef, targets, backRef));
  }

  public static <S extends BasicElement, T extends BasicElement> void bind(BasicMetaReference<S, T> ref,
                                                                   boolean backRef,
                                                                   Class<? extends BasicElement> scopeClass) {
    // Builds a raw descriptor from classes instead of meta objects: the scope comes from
    // scopeClass and the single target from the reference's own target class.
    ref.bind(new RawMetaReferenceDesc(ref.getId().getTargetClass(),
                                   RawMetaReferenceDesc.RawMetaObject.rawMeta(scopeClass),
                                   ContainerUtil.ar(RawMetaReferenceDesc.RawMetaObject.rawMeta(ref.getId().getTargetClass())),
                                   backRef));
  }

  @SafeVarargs
  public static <S extends BasicElement, T extends BasicElement> void bind(BasicMetaReferenceList<S, T> ref,
                                                                   boolean backRef,
                                                                   BasicMetaObject<?> scope,
                                                                   BasicMetaObject<? extends T>... targets) {
    // Variant for reference lists; the descriptor is built the same way as for a single reference.
    ref.bind(new BasicMetaReferenceDesc(ref.getId().getTargetClass(), scope, targets, backRef));
  }

  public static boolean eq(@Nullable Object value1, @Nullable Object value2) {
    // Identical references, including two nulls, are equal before equals is called.
    if (value1 == value2) {
      return true;
    }
    return value1 != null && value2 != null && value1.equals(value2);
  }

  public static boolean eq(@Nullable String value1, @Nullable String value2) {
    // nullize makes empty and null strings compare equal, so eq("", null) is true.
    return eq((Object)StringUtil.nullize(value1), (Object)StringUtil.nullize(value2));
  }

  public static <B extends ImmutableCollection.Builder<T>, T> B deduplicateStrings(@NotNull Collection<T> v, B builder) {
    // Strings are interned as they are added; other values pass through unchanged.
    for (T t : v) builder.add(deduplicateIfString(t));
    return builder;
  }

  public static <B extends ImmutableMap.Builder<K, V>, K, V> B deduplicateStrings(@NotNull Map<K, V> v, B builder) {
    // Keys and values are interned on their own, so a map with String keys and non-String values
    // interns only the keys.
    for (Map.Entry<K, V> t : v.entrySet()) builder.put(deduplicateIfString(t.getKey()), deduplicateIfString(t.getValue()));
    return builder;
  }

  public static <T> T deduplicateIfString(T t) {
    // The cast back to T holds because t was a String.
    return t instanceof String ? (T)DbUtil.intern((String)t) : t;
  }

  public static @NotNull <T> List<T> immutable(@Nullable List<T> v) {
    // Null or empty input gives a shared empty list. Only the first element is checked: a list
    // starting with a non-String, or one already immutable, is copied without interning.
    return v == null || v.isEmpty() ? ImmutableList.of() :
           (v instanceof ImmutableList || !(v.get(0) instanceof String)) ? ImmutableList.copyOf(v) :
           deduplicateStrings(v, ImmutableList.builderWithExpectedSize(v.size())).build();
  }

  public static @NotNull <T> Set<T> immutable(@Nullable Set<T> v) {
    // Same rule as for lists; the element that decides is whichever the set's iterator returns
    // first.
    return v == null || v.isEmpty() ? ImmutableSet.of() :
           (v instanceof ImmutableSet || !(v.iterator().next() instanceof String)) ? ImmutableSet.copyOf(v) :
           deduplicateStrings(v, ImmutableSet.builderWithExpectedSize(v.size())).build();
  }

  public static @NotNull <K, V> Map<K, V> immutable(@Nullable Map<K, V> v) {
    // A map is rebuilt with interning when either its first key or its first value is a String;
    // otherwise it is copied as is.
    return v == null || v.isEmpty() ? ImmutableMap.of() :
           (v instanceof ImmutableMap || !(v.keySet().iterator().next() instanceof String || v.values().iterator().next() instanceof String)) ? ImmutableMap.copyOf(v) :
           deduplicateStrings(v, ImmutableMap.builderWithExpectedSize(v.size())).build();
  }

  public static @NotNull String deduplicate(@NotNull String str) {
    // An empty string becomes the shared no-name constant, so callers never keep "" as a name.
    return str.isEmpty() ? ModelConsts.NO_NAME : DbUtil.intern2(str);
  }

  public static String deduplicateNullable(@Nullable String str) {
    // Null and empty input both give null; any other string is interned.
    return StringUtil.isEmpty(str) ? null : DbUtil.intern2(str);
  }
}
