package com.intellij.database.dialects.generic.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * A check constraint element. Its property values live in the delegate, and each setter records
   * the modification before writing through. It is a leaf: it has no children or families.
   */
  static final class Check extends BaseRegularElement<GenericCheck> implements GenericCheck {
    private Check(@NotNull BaseFamily<Check> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The family owner is cast to Table, so a Check must only be created inside a family owned
      // by a Table.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Check> getParentFamily() {
      return (BaseNamingFamily<Check>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericCheck)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export is delegated directly.
      // Both must agree on the property names.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      return GenericGeneratedModelUtil.getDasChildren(this, objectKind);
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
    public @NotNull int getDisplayOrder(@NotNull BasicElement another) {
      // Ordering is defined only against other checks; any other element kind compares as equal
      // (0).
      return (another instanceof GenericCheck) ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericCheck)another) : 0;
    }

    @Override
    public @NotNull String identity(boolean ignoreNameSurrogate, boolean toRealPath, boolean ignoreQuotation) {
      return GenericGeneratedModelUtil.identity(this, ignoreNameSurrogate, toRealPath, ignoreQuotation);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();

      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      // The schema is reached through the owning table and is null when there is no table.
      GenericTable table = getTable();

      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Being a leaf, it owns no family of any kind.
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return ((GenericCheck)getDelegate()).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // Only the both-empty case is skipped. Any other call marks the element modified, even when
      // the new list equals the current one.
      if (value.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      ((GenericCheck)getDelegate()).setColNames(value);
    }

    @Override
    public void setColNames(String... value) {
      // Arrays.asList gives a fixed-size list backed by the varargs array. An empty call passes an
      // empty list, which the overload above treats as no change.
      setColNames(Arrays.asList(value));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments are compared with eq rather than equals, so a null comment can be checked without
      // calling a method on it.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean value) {
      // Like the other setters, an unchanged value returns before modifying(true), so no change is
      // recorded.
      if (isDeferrable() == value) return;
      modifying(true);
      getDelegate().setDeferrable(value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      if (isInitiallyDeferred() == value) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(value);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newName) {
      // The old name part is computed before the delegate changes, so handleRename receives the
      // name as it was. The same order holds for the quoted and scripted flags below.
      if (getName().equals(newName)) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      // modifying(true) is called before the delegate is written, and only when the name really
      // differs. Renaming to the current name marks nothing modified and triggers no rename
      // handling.
      modifying(true);
      getDelegate().setName(newName);
      GenericGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldNamePart);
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
    public @Nullable String getPredicate() {
      return getDelegate().getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      if (GenericGeneratedModelUtil.eq(getPredicate(), predicate)) return;
      modifying(true);
      getDelegate().setPredicate(predicate);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.CHECK;
    }
  }
}
