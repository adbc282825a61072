package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraTypeMemberFunctionKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for Oracle elements; the nested classes wrap a delegate and mark themselves
 * modified on every real change.
 */
final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Standalone routine whose getters read the delegate and whose setters skip unchanged values.
   * Name changes go through rename handling, and object id changes go through the
   * identified-element index.
   */
  static final class SingleRoutine extends BaseRegularElement<OraSingleRoutine> implements OraSingleRoutine {

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so the element is not marked modified and no rename
      // handling runs.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate is written, because handleRename needs
      // the name as it was before the change.
      ObjectNamePart oldName = computeNamePart(this);
      // The element is marked modified before the delegate is written.
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it goes through the same old-name capture
      // and rename handling as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting is handled like quoting: old name part first, then the write, then rename
      // handling.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the name, quoting and scripting setters, this one captures no old name part and
      // does not call handleRename.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isObfuscated() {
      return getDelegate().isObfuscated();
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (isObfuscated() == obfuscated) return;
      modifying(true);
      getDelegate().setObfuscated(obfuscated);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // The index is keyed by object id, so the element is unregistered under the old id before
      // the delegate changes and registered under the new id afterwards. Doing either step on the
      // other side of the write would leave the index pointing at the wrong id.
      Root root = (Root)getDatabase();
      root.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      root.getIndex().registerIdentifiedElement(getObjectId(), this);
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
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return getDelegate().getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // The Kind is compared with equals, so an equal kind leaves the element unmarked.
      if (getRoutineKind().equals(routineKind)) return;
      modifying(true);
      getDelegate().setRoutineKind(routineKind);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // An equal length returns early; only a real change marks the element modified.
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isWithDebugInfo() {
      return getDelegate().isWithDebugInfo();
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      if (isWithDebugInfo() == withDebugInfo) return;
      modifying(true);
      getDelegate().setWithDebugInfo(withDebugInfo);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Delegates to the shared rename handling used by the name setters above.
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Routine declared inside an object type, holding its arguments as the only child family. Many
   * properties go through OraGeneratedModelUtil rather than the delegate.
   */
  static final class ObjectTypeRoutine extends BaseRegularElement<OraObjectTypeRoutine> implements OraObjectTypeRoutine {
    private final BasePositioningNamingFamily<Argument> myArguments;

    private ObjectTypeRoutine(@NotNull BaseFamily<ObjectTypeRoutine> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // Each routine owns its own argument family, created together with the routine.
      myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    @Override
    public @NotNull ObjectType getParent() {
      // The parent family's owner is cast to ObjectType, so this routine can only live in a family
      // owned by an object type.
      return (ObjectType)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingFamily<ObjectTypeRoutine> getParentFamily() {
      // Narrows the inherited family type; the cast holds because the constructor takes a
      // BaseFamily of ObjectTypeRoutine.
      return (BaseNamingFamily<ObjectTypeRoutine>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraObjectTypeRoutine)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read back through the meta object's deserializer rather than through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are gathered by flattening every family from getFamilies, so a family added there
      // shows up here as well.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The argument family is the only family, so children are exactly the arguments.
      return Collections.singletonList(myArguments);
    }

    @Override
    public boolean hasChildren() {
      // This must agree with getFamilies; it checks only the arguments because they are the only
      // family.
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Ordering is defined only against other object type routines; any other element compares as
      // 0.
      return !(other instanceof OraObjectTypeRoutine) ? 0 : OraGeneratedModelUtil.getDisplayOrder(this, (OraObjectTypeRoutine)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return OraGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      OraGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // Arrays.asList gives a fixed-size list backed by the varargs array.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return OraGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      OraGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return OraGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      OraGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return OraGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      OraGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return OraGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      OraGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Yields null when there is no parent element.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable OraSchema getSchema() {
      OraObjectType objectType = getObjectType();
      // With no object type there is no schema, and null is returned.
      return objectType != null ? objectType.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Arguments are the only child kind, so every other kind yields null.
      return kind == ObjectKind.ARGUMENT ? myArguments : null;
    }

    @Override
    public boolean isDeterministic() {
      return getDelegate().isDeterministic();
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (isDeterministic() == deterministic) return;
      modifying(true);
      getDelegate().setDeterministic(deterministic);
    }

    @Override
    public boolean isFinal() {
      return getDelegate().isFinal();
    }

    @Override
    public void setFinal(boolean finnal) {
      if (isFinal() == finnal) return;
      modifying(true);
      getDelegate().setFinal(finnal);
    }

    @Override
    public boolean isInstantiable() {
      return getDelegate().isInstantiable();
    }

    @Override
    public void setInstantiable(boolean instantiable) {
      if (isInstantiable() == instantiable) return;
      modifying(true);
      getDelegate().setInstantiable(instantiable);
    }

    @Override
    public @NotNull OraTypeMemberFunctionKind getMemberKind() {
      return getDelegate().getMemberKind();
    }

    @Override
    public void setMemberKind(@NotNull OraTypeMemberFunctionKind memberKind) {
      // An equal member kind returns early without marking the element modified.
      if (getMemberKind().equals(memberKind)) return;
      modifying(true);
      getDelegate().setMemberKind(memberKind);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Same order as in SingleRoutine: capture the old name part, mark modified, write, then run
      // rename handling with the old part.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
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
      OraGeneratedModelUtil.handleRename(this, oldName);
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
      OraGeneratedModelUtil.handleRename(this, oldName);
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
    public short getOverloadNr() {
      return getDelegate().getOverloadNr();
    }

    @Override
    public void setOverloadNr(short overloadNr) {
      // The overload number is a short, so callers must fit it into that range.
      if (getOverloadNr() == overloadNr) return;
      modifying(true);
      getDelegate().setOverloadNr(overloadNr);
    }

    @Override
    public boolean isOverriding() {
      return getDelegate().isOverriding();
    }

    @Override
    public void setOverriding(boolean overriding) {
      if (isOverriding() == overriding) return;
      modifying(true);
      getDelegate().setOverriding(overriding);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return getDelegate().getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (getRoutineKind().equals(routineKind)) return;
      modifying(true);
      getDelegate().setRoutineKind(routineKind);
    }

    @Override
    public int getRoutineNr() {
      return getDelegate().getRoutineNr();
    }

    @Override
    public void setRoutineNr(int routineNr) {
      if (getRoutineNr() == routineNr) return;
      modifying(true);
      getDelegate().setRoutineNr(routineNr);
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
