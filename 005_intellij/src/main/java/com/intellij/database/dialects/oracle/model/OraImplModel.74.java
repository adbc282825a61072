package com.intellij.database.dialects.oracle.model;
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

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Object type routines add nothing to the base regular element.
   */
  static final class ObjectTypeRoutine extends BaseModel.BaseRegularElement<OraObjectTypeRoutine> implements OraObjectTypeRoutine {
  }

  /**
   * A routine that belongs to a package. Its only child family holds its arguments.
   */
  static final class PackageRoutine extends BaseModel.BaseRegularElement<OraPackageRoutine> implements OraPackageRoutine {
    /**
     * This is the routine's single family. getFamilies, getChildren, hasChildren and familyOf all
     * read this field, so any new child family has to be added to each of them.
     */
    private final BasePositioningNamingFamily<Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      // The kind is the general ROUTINE, not a package-specific one.
      return ObjectKind.ROUTINE;
    }

    /**
     * The constructor is private, so new instances come only from code inside OraImplModel.
     */
    private PackageRoutine(@NotNull BaseFamily<PackageRoutine> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Package getParent() {
      // The owner of this routine's parent family is always cast to Package. If a routine is
      // placed under any other owner, this throws ClassCastException.
      return (Package)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<PackageRoutine> getParentFamily() {
      return (BaseNamingFamily<PackageRoutine>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraPackageRoutine)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the members of every family flattened in order, which means the arguments
      // alone.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    @Override
    public boolean hasChildren() {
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
      // Ordering is only defined against other package routines. Anything else compares as 0, so
      // it is neither before nor after this one.
      if (!(other instanceof OraPackageRoutine)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, ((OraPackageRoutine)other));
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
      // The varargs form wraps the array as a fixed-size list and forwards it to the list setter.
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
    public int getSourceTextLength() {
      return OraGeneratedModelUtil.getSourceTextLength(this);
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      OraGeneratedModelUtil.setSourceTextLength(this, sourceTextLength);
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

    /**
     * The result is null only when there is no parent.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    @Override
    public @Nullable OraSchema getSchema() {
      // The schema is reached through the package. It is null when there is no package.
      OraPackage pack = getPackage();
      return pack != null ? pack.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // ARGUMENT is the only kind with a family here. Every other kind gives null.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    @Override
    public boolean isDeterministic() {
      return getDelegate().isDeterministic();
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      // Returning early on an unchanged value keeps modifying(true) from marking the routine as
      // changed when nothing differs. Every setter below follows this check, mark, write order.
      if (isDeterministic() == deterministic) return;
      modifying(true);
      getDelegate().setDeterministic(deterministic);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name the routine had before the rename; computing it afterwards would hand over the new
      // name.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Quoting changes the effective name just as a new spelling does, so the rename is handled
      // here as in setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Scripting is treated as part of the name too, so the old name part is taken and the rename
      // is handled. The surrogate flag and the other plain setters skip this step.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      if (getOverloadNr() == overloadNr) return;
      modifying(true);
      getDelegate().setOverloadNr(overloadNr);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return getDelegate().getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // Routine kinds are compared with equals rather than ==.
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
