package com.intellij.database.dialects.generic.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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

final class GenericImplModel extends BaseModel implements GenericModel {

  // Wraps a generic package and delegates its properties, children, naming and error handling.
  static final class Package extends BaseRegularElement<GenericPackage> implements GenericPackage {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.PACKAGE;
    }

    /**
     * Routines are created through PackageRoutine::new and kept as the single named child family
     * of this package.
     */
    private final BaseNamingFamily<PackageRoutine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, PackageRoutine::new);

    private Package(@NotNull BaseFamily<Package> parentFamily, int id) {
      super(parentFamily, id);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owning family's owner is expected to be a Schema; any other owner fails this cast.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    @Override
    public BaseNamingFamily<Package> getParentFamily() {
      return (BaseNamingFamily<Package>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind familyKind) {
      return GenericGeneratedModelUtil.getDasChildren(this, familyKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Each family is iterated as its own elements, so with one family this returns the routines.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myRoutines);
    }

    @Override
    public boolean hasChildren() {
      // Matches getFamilies, where routines are the only children.
      return !myRoutines.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement peer) {
      // Only another GenericPackage can be ordered against this one; any other peer gets 0.
      if (!(peer instanceof GenericPackage)) {
        return 0;
      }
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericPackage)peer);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // The varargs array is wrapped as a fixed-size list view and then handled like any other
      // list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return GenericGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      GenericGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean value) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, but a null parent still yields a null database here rather
      // than an exception.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericPackageRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Routines are the only child family, so every other kind yields null.
      if (kind == ObjectKind.ROUTINE) {
        return myRoutines;
      }
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // Either value may be null, so the comparison goes through eq rather than equals.
      if (GenericGeneratedModelUtil.eq(getComment(), value)) return;
      // Skipping unchanged values above keeps modifying(true) from being signalled when nothing
      // changes.
      modifying(true);
      getDelegate().setComment(value);
    }

    @Override
    @NotNull
    public String getName() {
      return this.getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if (getName().equals(value)) return;
      // Capture the old name part before the delegate changes, so handleRename receives the
      // previous name. Computing it after setName would pass the new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      // Quoting changes how the name is identified, so this is handled as a rename: the old part
      // is taken first and handleRename runs afterwards.
      if (isNameQuoted() == value) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      // A change to the scripted flag follows the same rename sequence as setName and
      // setNameQuoted.
      if (isNameScripted() == value) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Unlike the other name flags, a surrogate change does not go through handleRename, only
      // modifying(true).
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int value) {
      if (getSourceTextLength() == value) return;
      modifying(true);
      getDelegate().setSourceTextLength(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
