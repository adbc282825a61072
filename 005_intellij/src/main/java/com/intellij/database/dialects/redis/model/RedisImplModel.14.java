package com.intellij.database.dialects.redis.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generated Redis model: each nested class is a typed view over a delegate element, and every
 * setter routes through modifying(true) before touching that delegate.
 */
@SuppressWarnings("UnusedDeclaration")
final class RedisImplModel extends BaseModel implements RedisModel {

  final static class ListKey extends BaseRegularElement<RedisListKey> implements RedisListKey {

    private ListKey(@NotNull BaseFamily<ListKey> parentFamily, int entityId) { super(parentFamily, entityId); }

    @NotNull
    @Override
    public ObjectKind getKind() { return ObjectKind.LIST; }

    @NotNull
    public Schema getParent() {
      // The parent family's owner is cast straight to Schema; a list key is expected to live only
      // in a family owned by a schema, and any other owner would throw ClassCastException here.
      Schema owner = (Schema)getParentFamily().owner;

      return owner;
    }

    @NotNull
    public BaseNamingFamily<ListKey> getParentFamily() {
      // The unchecked cast assumes the family holding a list key is always a naming family.
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();

      return parentFamily;
    }

    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();

      return parent;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RedisListKey)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Deserialization goes through the meta object rather than the delegate, unlike
      // exportProperties, which writes directly from the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }


    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = RedisGeneratedModelUtil.getDasChildren(this, kind);

      return dasChildren;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // keys have no child elements
      JBIterable iterable = JBIterable.empty();

      return iterable;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Keys own no families, which agrees with the empty children, hasChildren returning false,
      // and familyOf returning null.
      List list = Collections.emptyList();

      return list;
    }

    public boolean hasChildren() { return false; }

    @Nullable
    public String getRealName() { return RedisGeneratedModelUtil.getRealName(this); }

    @Nullable
    public String getNaturalName() { return RedisGeneratedModelUtil.getNaturalName(this); }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = RedisGeneratedModelUtil.getPredecessors(this);

      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another type are not ordered against list keys and compare as equal, returning
      // 0.
      if (!(other instanceof RedisListKey)) return 0;

      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisListKey)other);
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String result = RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);

      return result;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = RedisGeneratedModelUtil.getDisplayName(this);

      return displayName;
    }

    @Nullable
    public String getComment() { return RedisGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) { RedisGeneratedModelUtil.setComment(this, comment); }

    public boolean isAutoCreated() { return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared non-null, so in practice the null branch here only guards a missing
     * parent.
     */
    public BasicDatabase getDatabase() { BasicElement p = getParent();return p != null ? p.getDatabase(): null; }

    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // No object kind has a family under a key, so this is null for every kind.
      return null;
    }

    @NotNull
    public String getName() {
      String nameImpl = getNameImpl();

      return nameImpl;
    }

    public void setName(@NotNull String name) {
      // The name is compared with equals, so a change in letter case alone still counts as a
      // rename.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes; computing it afterwards
      // would hand handleRename the new name and the rename could not be traced.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      // modifying(true) is called before the delegate write, and only once the early return has
      // ruled out a no-op, so an unchanged name never marks the element modified.
      modifying(true);
      getDelegate().setName(name);
      // Rename handling runs after the delegate holds the new name, pairing the old part captured
      // above with the current state.
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it is handled as a rename with the same
      // capture, modify, write, notify order as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state also feeds the name part, so it follows the rename sequence too.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the quoted and scripted flags, the surrogate flag triggers no rename handling; only
      // the modification mark and the delegate write happen.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean outdated) {
      // Equal values return early, so setting the current outdated state leaves the element
      // unmarked.
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * Mirrors ListKey member for member; the two differ only in kind SET and the RedisSetKey type,
   * so any change to one should be made to both.
   */
  final static class SetKey extends BaseRegularElement<RedisSetKey> implements RedisSetKey {

    private SetKey(@NotNull BaseFamily<SetKey> parentFamily, int entityId) { super(parentFamily, entityId); }

    @NotNull
    @Override
    public ObjectKind getKind() { return ObjectKind.SET; }

    @NotNull
    public Schema getParent() {
      // As with list keys, the owner must be a Schema or this cast throws.
      Schema owner = (Schema)getParentFamily().owner;

      return owner;
    }

    @NotNull
    public BaseNamingFamily<SetKey> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();

      return parentFamily;
    }

    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();

      return parent;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RedisSetKey)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }


    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = RedisGeneratedModelUtil.getDasChildren(this, kind);

      return dasChildren;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // keys have no child elements
      JBIterable iterable = JBIterable.empty();

      return iterable;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();

      return list;
    }

    public boolean hasChildren() { return false; }

    @Nullable
    public String getRealName() { return RedisGeneratedModelUtil.getRealName(this); }

    @Nullable
    public String getNaturalName() { return RedisGeneratedModelUtil.getNaturalName(this); }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = RedisGeneratedModelUtil.getPredecessors(this);

      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Non set key elements have no relative order and yield 0.
      if (!(other instanceof RedisSetKey)) return 0;

      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisSetKey)other);
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String result = RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);

      return result;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = RedisGeneratedModelUtil.getDisplayName(this);

      return displayName;
    }

    @Nullable
    public String getComment() { return RedisGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) { RedisGeneratedModelUtil.setComment(this, comment); }

    public boolean isAutoCreated() { return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() { BasicElement p = getParent();return p != null ? p.getDatabase(): null; }

    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    public String getName() {
      String nameImpl = getNameImpl();

      return nameImpl;
    }

    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate is changed so handleRename still sees
      // the previous name.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // A quoting change is handled as a rename, in the same order as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // A scripted flag change is handled as a rename, in the same order as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      // Only the modification mark and the write happen here; no rename is handled.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
