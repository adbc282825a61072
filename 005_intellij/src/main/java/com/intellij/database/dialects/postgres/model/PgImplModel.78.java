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

@SuppressWarnings({"UnstableApiUsage", "deprecation"})
final class PgImplModel extends BaseModel implements PgModel {
  static final class OperatorFamily extends BaseModel.BaseRegularElement<PgOperatorFamily> implements PgOperatorFamily {

    /**
     * Simplifies before comparing, so an equivalent reference is a no-op and the stored reference
     * is always the simplified one.
     */
    @Override
    public void setAccessMethodRef(@Nullable BasicReference ref) {
      // modifying(true) runs before the delegate write, here and in every other setter of these
      // classes.
      BasicReference sRef = BasicMetaUtils.simplify(this, ACCESS_METHOD_REF, ref);
      if (Objects.equals(sRef, getAccessMethodRef())) return;
      modifying(true);
      getDelegate().setAccessMethodRef(sRef);
    }

    @Override
    public @Nullable PgRole getOwner() {
      return BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    /**
     * An unchanged reference after simplification returns early without marking the element
     * modified.
     */
    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  // An operator class is a leaf. It has no child families, getChildren is always empty, and
  // familyOf returns null for every kind.
  static final class OperatorClass extends BaseModel.BaseRegularElement<PgOperatorClass> implements PgOperatorClass {
    private OperatorClass(@NotNull BaseModel.BaseFamily<OperatorClass> parentFamily, int _id) {
      super(parentFamily, _id);
    }

    /**
     * The owning family must belong to a Schema, otherwise this cast fails.
     */
    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingIdentifyingFamily<OperatorClass> getParentFamily() {
      return (BaseModel.BaseNamingIdentifyingFamily<OperatorClass>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgOperatorClass)getDelegate()).exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, while export goes through the delegate's
     * own exportProperties.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Any element that is not a PgOperatorClass ranks equal to this one, so ordering is defined
     * only among operator classes.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof PgOperatorClass)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgOperatorClass)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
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

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OPERATOR_CLASS;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<PgAmOp> getAmOps() {
      return ((PgOperatorClass)getDelegate()).getAmOps();
    }

    /**
     * The early return applies only when the current and new lists are both empty. Any non-empty
     * argument marks the element modified, even if its contents equal the stored list.
     */
    @Override
    public void setAmOps(@Nullable List<PgAmOp> amOps) {
      if (amOps.isEmpty() && getAmOps().isEmpty()) return;
      modifying(true);
      ((PgOperatorClass)getDelegate()).setAmOps(amOps);
    }

    /**
     * Arrays.asList wraps the varargs array as a fixed-size list, so a call with no arguments
     * passes an empty list. That takes the empty-to-empty shortcut when nothing is stored.
     */
    @Override
    public void setAmOps(PgAmOp... amOps) {
      setAmOps(Arrays.asList(amOps));
    }

    @Override
    public @NotNull List<PgAmProc> getAmProcs() {
      return ((PgOperatorClass)getDelegate()).getAmProcs();
    }

    /**
     * Same rule as setAmOps: only the empty-to-empty case is skipped, and any non-empty list
     * always counts as a modification.
     */
    @Override
    public void setAmProcs(@Nullable List<PgAmProc> amProcs) {
      if (amProcs.isEmpty() && getAmProcs().isEmpty()) return;
      modifying(true);
      ((PgOperatorClass)getDelegate()).setAmProcs(amProcs);
    }

    /**
     * With no arguments this passes an empty list, which is a no-op when no procs are stored.
     */
    @Override
    public void setAmProcs(PgAmProc... amProcs) {
      setAmProcs(Arrays.asList(amProcs));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    /**
     * The comparison goes through PgGeneratedModelUtil.eq rather than equals, because either
     * comment may be null.
     */
    @Override
    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isDefaultClass() {
      return getDelegate().isDefaultClass();
    }

    @Override
    public void setDefaultClass(boolean defaultClass) {
      if (isDefaultClass() == defaultClass) return;
      modifying(true);
      getDelegate().setDefaultClass(defaultClass);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull DasType getInStoredType() {
      return getDelegate().getInStoredType();
    }

    /**
     * The argument must be non-null, and the stored type is compared with equals, so an equal type
     * returns early without a modification.
     */
    @Override
    public void setInStoredType(@NotNull DasType inStoredType) {
      if (getInStoredType().equals(inStoredType)) return;
      modifying(true);
      getDelegate().setInStoredType(inStoredType);
    }

    @Override
    public @NotNull DasType getKeyStoredType() {
      return getDelegate().getKeyStoredType();
    }

    @Override
    public void setKeyStoredType(@NotNull DasType keyStoredType) {
      if (getKeyStoredType().equals(keyStoredType)) return;
      modifying(true);
      getDelegate().setKeyStoredType(keyStoredType);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The old name part is captured before the delegate is renamed, so handleRename receives the
     * previous identity. The quoted and scripted setters follow the same order, because both flags
     * are part of the name part.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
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
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the name and the quoted and scripted flags, the surrogate flag does not call
     * handleRename.
     */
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
     * The element is unregistered under its old id before the delegate changes it, then registered
     * under the new one. Reversing these steps would leave the index keyed by a stale id.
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
     * The reference is resolved on each call. The result is null whenever the stored reference is
     * null or cannot be resolved.
     */
    @Override
    public @Nullable PgAccessMethod getAccessMethod() {
      return BasicMetaUtils.resolve(this, ACCESS_METHOD_REF, getAccessMethodRef());
    }

    @Override
    public @Nullable BasicReference getAccessMethodRef() {
      return getDelegate().getAccessMethodRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo() {
      return BasicReferenceInfo.create(this, ACCESS_METHOD_REF, getAccessMethodRef());
    }

    /**
     * The reference is simplified before the comparison. Two references that simplify to the same
     * form are treated as equal and cause no modification, and only the simplified form is stored.
     */
    @Override
    public void setAccessMethodRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, ACCESS_METHOD_REF, ref);
      if (Objects.equals(sRef, getAccessMethodRef())) return;
      modifying(true);
      getDelegate().setAccessMethodRef(sRef);
    }

    /**
     * Resolved from the stored reference on each call; null when there is no target.
     */
    @Override
    public @Nullable PgOperatorFamily getOperatorFamily() {
      return BasicMetaUtils.resolve(this, OPERATOR_FAMILY_REF, getOperatorFamilyRef());
    }

    @Override
    public @Nullable BasicReference getOperatorFamilyRef() {
      return getDelegate().getOperatorFamilyRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgOperatorFamily> getOperatorFamilyRefInfo() {
      return BasicReferenceInfo.create(this, OPERATOR_FAMILY_REF, getOperatorFamilyRef());
    }

    @Override
    public void setOperatorFamilyRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OPERATOR_FAMILY_REF, ref);
      if (Objects.equals(sRef, getOperatorFamilyRef())) return;
      modifying(true);
      getDelegate().setOperatorFamilyRef(sRef);
    }

    /**
     * Resolved from the stored owner reference on each call; null when the reference is absent or
     * resolves to nothing.
     */
    @Override
    public @Nullable PgRole getOwner() {
      return BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
