package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for PostgreSQL-family schema objects. Its nested element classes keep their property
 * values in a delegate and route derived behaviour through PgGeneratedModelUtil.
 */
final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Aggregate element whose only child family is its argument list. Every setter on a
   * delegate-backed property returns early when the value is unchanged. So modifying(true) runs
   * only for a real change, and always before the delegate is written.
   */
  final static class Aggregate extends BaseRegularElement<PgAggregate> implements PgAggregate {
    /**
     * Arguments keep their position as well as their name. AggregateArgument::new creates new
     * entries, with this aggregate as their owner.
     */
    private final BasePositioningNamingFamily<AggregateArgument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, AggregateArgument::new);

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Aggregate> getParentFamily() {
      // The cast is unchecked. It holds only while aggregates are placed in a naming-identifying
      // family of Aggregate elements.
      @SuppressWarnings("unchecked")
      BaseNamingIdentifyingFamily<Aggregate> parentFamily = (BaseNamingIdentifyingFamily<Aggregate>)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // The declared parent is a Schema, so the DAS parent is always that schema. It is never the
      // database.
      Schema parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      // Export goes to the delegate, but import below goes through the meta object's deserializer.
      // Changing how one side stores property names without the other breaks round-tripping.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = PgGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(7);
      }
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the flattened union of all families. Since getFamilies returns only the
      // arguments, the children are exactly the arguments.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) {
        $$$reportNull$$$0(8);
      }
      return iterable;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This is a single fixed family. Adding a child kind means updating this list, hasChildren
      // and familyOf together.
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myArguments);
      if (list == null) {
        $$$reportNull$$$0(9);
      }
      return list;
    }

    @Override
    public boolean hasChildren() {
      // This must stay in line with getFamilies. An aggregate with no arguments reports no
      // children.
      return !myArguments.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = PgGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(10);
      }
      return predecessors;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11);
      }
      // Comparing with an element that is not an aggregate gives 0, which means no ordering
      // preference. Only aggregates are compared by the shared rule.
      if (!(other instanceof PgAggregate)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgAggregate)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String s = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) {
        $$$reportNull$$$0(12);
      }
      return s;
    }

    @NotNull
    @Override
    public String getDisplayName() {
      String displayName = PgGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(13);
      }
      return displayName;
    }

    @Override
    public boolean isDeterministic() {
      return PgGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      PgGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      List<SourceError> errors = PgGeneratedModelUtil.getErrors(this);
      if (errors == null) {
        $$$reportNull$$$0(14);
      }
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) {
        $$$reportNull$$$0(15);
      }
      PgGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return PgGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      PgGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return PgGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      PgGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind routineKind = PgGeneratedModelUtil.getRoutineKind(this);
      if (routineKind == null) {
        $$$reportNull$$$0(16);
      }
      return routineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (routineKind == null) {
        $$$reportNull$$$0(17);
      }
      PgGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Nullable
    @Override
    public CompositeText getSourceText() {
      return PgGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      PgGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return PgGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      PgGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      // This property is read through getAutoCreated and has no setter in this class.
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // A detached aggregate with no schema has no database and returns null.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends PgAggregateArgument> getArguments() {
      ModPositioningNamingFamily<? extends PgAggregateArgument> myArguments = this.myArguments;
      if (myArguments == null) {
        $$$reportNull$$$0(18);
      }
      return myArguments;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(19);
      }
      // ARGUMENT is the only kind this element holds. Every other kind returns null, not an empty
      // family.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @NotNull
    @Override
    public PgAggregateKind getAggregateKind() {
      PgAggregateKind aggregateKind = getDelegate().getAggregateKind();
      if (aggregateKind == null) {
        $$$reportNull$$$0(20);
      }
      return aggregateKind;
    }

    @Override
    public void setAggregateKind(@NotNull PgAggregateKind aggregateKind) {
      if (aggregateKind == null) {
        $$$reportNull$$$0(21);
      }
      // The change is detected with equals on the non-null current kind. Setting the same kind
      // again leaves the element unmodified.
      if (getAggregateKind().equals(aggregateKind)) return;
      modifying(true);
      getDelegate().setAggregateKind(aggregateKind);
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the old and the new comment may be null.
      // Clearing an already-null comment is a no-op.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @NotNull
    @Override
    public PgRoutineConcurrencyKind getConcurrencyKind() {
      PgRoutineConcurrencyKind concurrencyKind = getDelegate().getConcurrencyKind();
      if (concurrencyKind == null) {
        $$$reportNull$$$0(22);
      }
      return concurrencyKind;
    }

    @Override
    public void setConcurrencyKind(@NotNull PgRoutineConcurrencyKind concurrencyKind) {
      if (concurrencyKind == null) {
        $$$reportNull$$$0(23);
      }
      if (getConcurrencyKind().equals(concurrencyKind)) return;
      modifying(true);
      getDelegate().setConcurrencyKind(concurrencyKind);
    }

    @Nullable
    @Override
    public Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public int getDirectArgs() {
      return getDelegate().getDirectArgs();
    }

    @Override
    public void setDirectArgs(int directArgs) {
      if (getDirectArgs() == directArgs) return;
      modifying(true);
      getDelegate().setDirectArgs(directArgs);
    }

    @Override
    public boolean isFinalExtra() {
      return getDelegate().isFinalExtra();
    }

    @Override
    public void setFinalExtra(boolean finalExtra) {
      if (isFinalExtra() == finalExtra) return;
      modifying(true);
      getDelegate().setFinalExtra(finalExtra);
    }

    @Nullable
    @Override
    public String getInitialValue() {
      return getDelegate().getInitialValue();
    }

    @Override
    public void setInitialValue(@Nullable String initialValue) {
      if (PgGeneratedModelUtil.eq(getInitialValue(), initialValue)) return;
      modifying(true);
      getDelegate().setInitialValue(initialValue);
    }

    @Override
    public boolean isMovingFinalExtra() {
      return getDelegate().isMovingFinalExtra();
    }

    @Override
    public void setMovingFinalExtra(boolean movingFinalExtra) {
      if (isMovingFinalExtra() == movingFinalExtra) return;
      modifying(true);
      getDelegate().setMovingFinalExtra(movingFinalExtra);
    }

    @Nullable
    @Override
    public String getMovingInitialValue() {
      return getDelegate().getMovingInitialValue();
    }

    @Override
    public void setMovingInitialValue(@Nullable String movingInitialValue) {
      if (PgGeneratedModelUtil.eq(getMovingInitialValue(), movingInitialValue)) return;
      modifying(true);
      getDelegate().setMovingInitialValue(movingInitialValue);
    }

    @Override
    public long getMovingStateSize() {
      return getDelegate().getMovingStateSize();
    }

    @Override
    public void setMovingStateSize(long movingStateSize) {
      // The value is compared as a long primitive, so any different value, including 0, counts as
      // a change.
      if (getMovingStateSize() == movingStateSize) return;
      modifying(true);
      getDelegate().setMovingStateSize(movingStateSize);
    }

    @NotNull
    @Override
    public DasType getMovingStateStoredType() {
      DasType movingStateStoredType = getDelegate().getMovingStateStoredType();
      if (movingStateStoredType == null) {
        $$$reportNull$$$0(24);
      }
      return movingStateStoredType;
    }

    @Override
    public void setMovingStateStoredType(@NotNull DasType movingStateStoredType) {
      if (movingStateStoredType == null) {
        $$$reportNull$$$0(25);
      }
      if (getMovingStateStoredType().equals(movingStateStoredType)) return;
      modifying(true);
      getDelegate().setMovingStateStoredType(movingStateStoredType);
    }

    @NotNull
    @Override
    public String getName() {
      String nameImpl = getNameImpl();
      if (nameImpl == null) {
        $$$reportNull$$$0(26);
      }
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(27);
      }
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes. handleRename needs the
      // previous identity to update whatever was keyed by it. Capturing it after the write would
      // hand it the new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it is treated as a rename, with the old
      // part captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Toggling whether the name is scripted is also handled as a rename, with the same
      // capture-before-write order.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the other name flags, the surrogate flag does not go through handleRename. Only the
      // modification mark is set.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // This needs the aggregate to be attached under a Database. The cast and the index calls
      // below assume getDatabase returns one.
      Database database = (Database)getDatabase();
      // The index is keyed by object id. The entry must be removed under the old id before the
      // delegate changes. Otherwise a stale entry stays registered under an id the element no
      // longer has. For example, moving from id 10 to 42 removes the entry at 10 and then adds one
      // at 42.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // Registration reads the id back after the write, so it uses the new value.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @Override
    public long getStateSize() {
      return getDelegate().getStateSize();
    }

    @Override
    public void setStateSize(long stateSize) {
      if (getStateSize() == stateSize) return;
      modifying(true);
      getDelegate().setStateSize(stateSize);
    }

    @NotNull
    @Override
    public DasType getTransitionStoredType() {
      DasType transitionStoredType = getDelegate().getTransitionStoredType();
      if (transitionStoredType == null) {
        $$$reportNull$$$0(28);
      }
      return transitionStoredType;
    }

    @Override
    public void setTransitionStoredType(@NotNull DasType transitionStoredType) {
      if (transitionStoredType == null) {
        $$$reportNull$$$0(29);
      }
      if (getTransitionStoredType().equals(transitionStoredType)) return;
      modifying(true);
      getDelegate().setTransitionStoredType(transitionStoredType);
    }

    @Nullable
    @Override
    public PgRoutine getCombine() {
      // The stored reference is resolved on every call and never cached. This returns null when no
      // reference is set or when it does not resolve.
      return BasicMetaUtils.resolve(this, COMBINE_REF, getCombineRef());
    }

    @Nullable
    @Override
    public BasicReference getCombineRef() {
      return getDelegate().getCombineRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getCombineRefInfo() {
      // This builds reference metadata for the COMBINE_REF slot from the currently stored
      // reference.
      return BasicReferenceInfo.create(this, COMBINE_REF, getCombineRef());
    }

    @Override
    public void setCombineRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparing, so an equivalent but differently written
      // reference does not count as a change. The simplified form is the one stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, COMBINE_REF, ref);
      if (Objects.equals(sRef, getCombineRef())) return;
      modifying(true);
      getDelegate().setCombineRef(sRef);
    }

    @Nullable
    @Override
    public PgRoutine getDeserialization() {
      return BasicMetaUtils.resolve(this, DESERIALIZATION_REF, getDeserializationRef());
    }

    @Nullable
    @Override
    public BasicReference getDeserializationRef() {
      return getDelegate().getDeserializationRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getDeserializationRefInfo() {
      return BasicReferenceInfo.create(this, DESERIALIZATION_REF, getDeserializationRef());
    }

    @Override
    public void setDeserializationRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, DESERIALIZATION_REF, ref);
      if (Objects.equals(sRef, getDeserializationRef())) return;
      modifying(true);
      getDelegate().setDeserializationRef(sRef);
    }

    @Nullable
    @Override
    public PgRoutine getFinal() {
      // The resolved element is cast to PgRoutine. This relies on FINAL_REF resolving only to
      // routines.
      return (PgRoutine)BasicMetaUtils.resolve(this, FINAL_REF, getFinalRef());
    }

    @Nullable
    @Override
    public BasicReference getFinalRef() {
      return getDelegate().getFinalRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getFinalRefInfo() {
      return BasicReferenceInfo.create(this, FINAL_REF, getFinalRef());
    }

    @Override
    public void setFinalRef(@Nullable BasicReference ref) {
      // This follows the same simplify-then-compare rule as the other routine references. Passing
      // null clears the reference if one was set.
      BasicReference sRef = BasicMetaUtils.simplify(this, FINAL_REF, ref);
      if (Objects.equals(sRef, getFinalRef())) return;
      modifying(true);
      getDelegate().setFinalRef(sRef);
    }

    @Nullable
    @Override
    public PgRoutine getInverseTransition() {
      return BasicMetaUtils.resolve(this, INVERSE_TRANSITION_REF, getInverseTransitionRef());
    }

    @Nullable
    @Override
    public BasicReference getInverseTransitionRef() {
      return getDelegate().getInverseTransitionRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getInverseTransitionRefInfo() {
      return BasicReferenceInfo.create(this, INVERSE_TRANSITION_REF, getInverseTransitionRef());
    }

    @Override
    public void setInverseTransitionRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, INVERSE_TRANSITION_REF, ref);
      if (Objects.equals(sRef, getInverseTransitionRef())) return;
      modifying(true);
      getDelegate().setInverseTransitionRef(sRef);
    }

    @Nullable
    @Override
    public PgRoutine getMovingFinal() {
      return BasicMetaUtils.resolve(this, MOVING_FINAL_REF, getMovingFinalRef());
    }

    @Nullable
    @Override
    public BasicReference getMovingFinalRef() {
      return getDelegate().getMovingFinalRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getMovingFinalRefInfo() {
      return BasicReferenceInfo.create(this, MOVING_FINAL_REF, getMovingFinalRef());
    }

    @Override
    public void setMovingFinalRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, MOVING_FINAL_REF, ref);
      if (Objects.equals(sRef, getMovingFinalRef())) return;
      modifying(true);
      getDelegate().setMovingFinalRef(sRef);
    }

    @Nullable
    @Override
    public PgRoutine getMovingTransition() {
      return BasicMetaUtils.resolve(this, MOVING_TRANSITION_REF, getMovingTransitionRef());
    }

    @Nullable
    @Override
    public BasicReference getMovingTransitionRef() {
      return getDelegate().getMovingTransitionRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getMovingTransitionRefInfo() {
      return BasicReferenceInfo.create(this, MOVING_TRANSITION_REF, getMovingTransitionRef());
    }

    @Override
    public void setMovingTransitionRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, MOVING_TRANSITION_REF, ref);
      if (Objects.equals(sRef, getMovingTransitionRef())) return;
      modifying(true);
      getDelegate().setMovingTransitionRef(sRef);
    }

    @Nullable
    @Override
    public PgRole getOwner() {
      // The resolved owner is cast to PgRole, which relies on OWNER_REF resolving only to roles.
      // There is no setter for the owner reference in this class.
      return (PgRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Nullable
    @Override
    public BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }
  }
}
