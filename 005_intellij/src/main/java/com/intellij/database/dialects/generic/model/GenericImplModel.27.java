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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * Table index element. Its state lives in the delegate, and each setter returns early when the
   * value is unchanged. Otherwise it calls modifying(true) before writing to the delegate.
   */
  static final class Index extends BaseRegularElement<GenericIndex> implements GenericIndex {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseFamily<Index> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of an index family is taken to be a Table. Placing indexes under any other owner
      // makes this cast fail.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Index> getParentFamily() {
      return ((BaseNamingFamily<Index>)super.getParentFamily());
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericIndex)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export is forwarded to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * model-specific previously defined element children
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // An index has no children or families of its own, so the child and family queries return
      // empty and familyOf yields null for every kind.
      return JBIterable.empty();
    }

    /**
     * all families, not only accessible by kinds (i.e. root-families are included)
     */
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
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Order is only defined against other indexes. Any other element compares as 0, which means
      // equal.
      if (!(other instanceof GenericIndex)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericIndex)other);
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
    public boolean isClustering() {
      return GenericGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean value) {
      GenericGeneratedModelUtil.setClustering(this, value);
    }

    @Override
    public @Nullable String getCondition() {
      return GenericGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String value) {
      GenericGeneratedModelUtil.setCondition(this, value);
    }

    @Override
    public boolean isFunctionBased() {
      return GenericGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean value) {
      GenericGeneratedModelUtil.setFunctionBased(this, value);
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
      GenericTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return ((GenericIndex)getDelegate()).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> list) {
      // Only an empty-to-empty assignment is skipped. Any other call marks the element modified,
      // even one passing a list equal to the current one.
      if (list.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      ((GenericIndex)getDelegate()).setColNames(list);
    }

    @Override
    public void setColNames(String... varargs) {
      // Arrays.asList gives a fixed-size list backed by the varargs array.
      setColNames(Arrays.asList(varargs));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      if (GenericGeneratedModelUtil.eq(getComment(), value)) return;
      modifying(true);
      getDelegate().setComment(value);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if (getName().equals(value)) return;
      // The old name part must be taken before the delegate changes, because handleRename compares
      // against the previous name. Computing it after setName would return the new one.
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
      // Quoting is part of the name part, so toggling it is handled as a rename.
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
      // The scripted flag also feeds the name part and gets the same rename handling.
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
      // Unlike name, quoting and scripting, this flag triggers no rename handling.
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
    public @NotNull Set<String> getReverseColNames() {
      return ((GenericIndex)getDelegate()).getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> set) {
      // As with column names, the early return applies only when both sets are empty. Equal
      // non-empty sets still mark the element modified.
      if (set.isEmpty() && getReverseColNames().isEmpty()) return;
      modifying(true);
      ((GenericIndex)getDelegate()).setReverseColNames(set);
    }

    @Override
    public boolean isUnique() {
      return getDelegate().isUnique();
    }

    @Override
    public void setUnique(boolean value) {
      if (isUnique() == value) return;
      modifying(true);
      getDelegate().setUnique(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
