package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  // Operator

  static final class Operator extends BaseRegularElement<PgOperator> implements PgOperator {

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      // Every setter returns early when the value is unchanged, so modifying(true) runs only for a
      // real change. The flag is raised before the delegate is written.
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @NotNull
    @Override
    public DasType getResultStoredType() {
      return getDelegate().getResultStoredType();
    }

    @Override
    public void setResultStoredType(@NotNull DasType resultStoredType) {
      if (getResultStoredType().equals(resultStoredType)) return;
      modifying(true);
      getDelegate().setResultStoredType(resultStoredType);
    }

    @NotNull
    @Override
    public DasType getRightStoredType() {
      return getDelegate().getRightStoredType();
    }

    @Override
    public void setRightStoredType(@NotNull DasType rightStoredType) {
      if (getRightStoredType().equals(rightStoredType)) return;
      modifying(true);
      getDelegate().setRightStoredType(rightStoredType);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    /**
     * The state number follows the same unchanged-check-then-modify pattern as the other setters.
     */
    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    /**
     * Resolution goes through CALL_ROUTINE_REF metadata and returns null when the reference is
     * null or does not resolve to a routine.
     */
    @Nullable
    @Override
    public PgRoutine getCallRoutine() {
      return (PgRoutine)BasicMetaUtils.resolve(this, CALL_ROUTINE_REF, getCallRoutineRef());
    }

    @Nullable
    @Override
    public BasicReference getCallRoutineRef() {
      return getDelegate().getCallRoutineRef();
    }

    /**
     * The info object pairs the stored reference with its CALL_ROUTINE_REF metadata without
     * resolving it here.
     */
    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getCallRoutineRefInfo() {
      return BasicReferenceInfo.create(this, CALL_ROUTINE_REF, getCallRoutineRef());
    }

    /**
     * The reference is simplified before the comparison so that an equivalent form of the stored
     * reference counts as unchanged. The simplified form, not the argument, is what gets stored.
     */
    @Override
    public void setCallRoutineRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, CALL_ROUTINE_REF, ref);
      if (Objects.equals(sRef, getCallRoutineRef())) return;
      modifying(true);
      getDelegate().setCallRoutineRef(sRef);
    }

    /**
     * The commutator is resolved lazily from its stored reference on each call rather than cached.
     */
    @Nullable
    @Override
    public PgOperator getCommuteOperator() {
      return (PgOperator)BasicMetaUtils.resolve(this, COMMUTE_OPERATOR_REF, getCommuteOperatorRef());
    }

    @Nullable
    @Override
    public BasicReference getCommuteOperatorRef() {
      return getDelegate().getCommuteOperatorRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgOperator> getCommuteOperatorRefInfo() {
      return BasicReferenceInfo.create(this, COMMUTE_OPERATOR_REF, getCommuteOperatorRef());
    }

    @Override
    public void setCommuteOperatorRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, COMMUTE_OPERATOR_REF, ref);
      if (Objects.equals(sRef, getCommuteOperatorRef())) return;
      modifying(true);
      getDelegate().setCommuteOperatorRef(sRef);
    }

    @Nullable
    @Override
    public PgRoutine getJoinRoutine() {
      return (PgRoutine)BasicMetaUtils.resolve(this, JOIN_ROUTINE_REF, getJoinRoutineRef());
    }

    @Nullable
    @Override
    public BasicReference getJoinRoutineRef() {
      return getDelegate().getJoinRoutineRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getJoinRoutineRefInfo() {
      return BasicReferenceInfo.create(this, JOIN_ROUTINE_REF, getJoinRoutineRef());
    }

    @Override
    public void setJoinRoutineRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, JOIN_ROUTINE_REF, ref);
      if (Objects.equals(sRef, getJoinRoutineRef())) return;
      modifying(true);
      getDelegate().setJoinRoutineRef(sRef);
    }

    /**
     * The negator is resolved like the commutator, through NEGATE_OPERATOR_REF.
     */
    @Nullable
    @Override
    public PgOperator getNegateOperator() {
      return (PgOperator)BasicMetaUtils.resolve(this, NEGATE_OPERATOR_REF, getNegateOperatorRef());
    }

    @Nullable
    @Override
    public BasicReference getNegateOperatorRef() {
      return getDelegate().getNegateOperatorRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgOperator> getNegateOperatorRefInfo() {
      return BasicReferenceInfo.create(this, NEGATE_OPERATOR_REF, getNegateOperatorRef());
    }

    @Override
    public void setNegateOperatorRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, NEGATE_OPERATOR_REF, ref);
      if (Objects.equals(sRef, getNegateOperatorRef())) return;
      modifying(true);
      getDelegate().setNegateOperatorRef(sRef);
    }

    /**
     * The owner is kept as a reference and resolved to a role on demand.
     */
    @Nullable
    @Override
    public PgRole getOwner() {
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

    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Nullable
    @Override
    public PgRoutine getRestrictRoutine() {
      return (PgRoutine)BasicMetaUtils.resolve(this, RESTRICT_ROUTINE_REF, getRestrictRoutineRef());
    }

    @Nullable
    @Override
    public BasicReference getRestrictRoutineRef() {
      return getDelegate().getRestrictRoutineRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRoutine> getRestrictRoutineRefInfo() {
      return BasicReferenceInfo.create(this, RESTRICT_ROUTINE_REF, getRestrictRoutineRef());
    }

    @Override
    public void setRestrictRoutineRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, RESTRICT_ROUTINE_REF, ref);
      if (Objects.equals(sRef, getRestrictRoutineRef())) return;
      modifying(true);
      getDelegate().setRestrictRoutineRef(sRef);
    }

    /**
     * Renames of an operator are passed to the shared handler, as the operator family's name
     * setters do.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  // OperatorFamily

  static final class OperatorFamily extends BaseRegularElement<PgOperatorFamily> implements PgOperatorFamily {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.OPERATOR_FAMILY;
    }

    private OperatorFamily(@NotNull BaseFamily<OperatorFamily> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The parent is the owner of the naming family holding this element, and that owner is cast to
     * Schema.
     */
    @NotNull
    @Override
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<OperatorFamily> getParentFamily() {
      return (BaseNamingIdentifyingFamily<OperatorFamily>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * An operator family has no child families of any kind, which matches the empty getChildren,
     * getFamilies and hasChildren.
     */
    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgOperatorFamily)getDelegate()).exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, while export is handed to the delegate.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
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
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Ordering is defined only against other operator families; any other element compares as 0.
     */
    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof PgOperatorFamily)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgOperatorFamily)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public List<PgAmOp> getAmOps() {
      return ((PgOperatorFamily)getDelegate()).getAmOps();
    }

    /**
     * The early return applies only when both the new list and the current list are empty. Any
     * non-empty argument marks the element modified, even if its contents equal the current list.
     */
    @Override
    public void setAmOps(@Nullable List<PgAmOp> amOps) {
      if (amOps.isEmpty() && getAmOps().isEmpty()) return;
      modifying(true);
      ((PgOperatorFamily)getDelegate()).setAmOps(amOps);
    }

    /**
     * The varargs array is wrapped by Arrays.asList as a fixed-size view backed by the array.
     * Calling it with no arguments passes an empty list.
     */
    @Override
    public void setAmOps(PgAmOp... amOps) {
      setAmOps(Arrays.asList(amOps));
    }

    @NotNull
    @Override
    public List<PgAmProc> getAmProcs() {
      return ((PgOperatorFamily)getDelegate()).getAmProcs();
    }

    /**
     * Like setAmOps, this skips work only when both the new list and the stored list are empty.
     */
    @Override
    public void setAmProcs(@Nullable List<PgAmProc> amProcs) {
      if (amProcs.isEmpty() && getAmProcs().isEmpty()) return;
      modifying(true);
      ((PgOperatorFamily)getDelegate()).setAmProcs(amProcs);
    }

    /**
     * The same wrapping applies as in setAmOps(PgAmOp...). An empty call reaches the both-empty
     * early return when no procs are stored.
     */
    @Override
    public void setAmProcs(PgAmProc... amProcs) {
      setAmProcs(Arrays.asList(amProcs));
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    /**
     * The old name part is computed before the delegate changes, because handleRename needs the
     * name as it was before the rename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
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
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes the computed name part just as a new name does, so the old part is captured
     * first and the rename handling runs afterwards.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting also affects the computed name part, so it follows the same
     * capture-then-handleRename order as setName.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    /**
     * The identity index is keyed by object id, so this entry is removed under the old id before
     * the change and added back under the new id after it. Swapping the order would leave the
     * element registered under a stale id.
     */
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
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
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    /**
     * The access method is resolved from its reference, and no setter for it is shown in this
     * class.
     */
    @Nullable
    @Override
    public PgAccessMethod getAccessMethod() {
      return (PgAccessMethod)BasicMetaUtils.resolve(this, ACCESS_METHOD_REF, getAccessMethodRef());
    }

    @Nullable
    @Override
    public BasicReference getAccessMethodRef() {
      return getDelegate().getAccessMethodRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo() {
      return BasicReferenceInfo.create(this, ACCESS_METHOD_REF, getAccessMethodRef());
    }
  }
}
