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
 * Model implementation for the Redis dialect. The two key element classes below are leaf elements:
 * they report no families, no children and no family for any kind.
 */
final class RedisImplModel extends BaseModel implements RedisModel {

  /**
   * Sorted-set key element. Most behaviour is forwarded to RedisGeneratedModelUtil, and property
   * export goes through the delegate.
   */
  static final class SortedSetKey extends BaseModel.BaseRegularElement<RedisSortedSetKey> implements RedisSortedSetKey {
    
    @Override
    public @NotNull ObjectKind getKind() {
      //noinspection ConstantConditions
      return ObjectKind.SORTED_SET;
    }

    /**
     * Private: instances are created by the model for a given family and entity id.
     */
    private SortedSetKey(@NotNull BaseFamily<SortedSetKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull RedisImplModel.Schema getParent() {
      //noinspection ConstantConditions
      return ((Schema)getParentFamily().owner);
    }

    @Override
    public @NotNull BaseNamingFamily<SortedSetKey> getParentFamily() {
      //noinspection ConstantConditions
      return ((BaseNamingFamily<SortedSetKey>)super.getParentFamily());
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      //noinspection ConstantConditions
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RedisSortedSetKey)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Property loading is delegated to the meta object's deserializer, so which properties are
      // read is defined there, not in this class.
      final MetaObject mo = getMetaObject();
      mo.dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      //noinspection ConstantConditions
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      //noinspection ConstantConditions
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another kind have no relative order here and compare as equal (0). Only
      // another sorted-set key reaches the util comparison.
      if (!(other instanceof RedisSortedSetKey)) return 0;
      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisSortedSetKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return RedisGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RedisGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null branch only guards against an owner that was
      // never set.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      //noinspection ConstantConditions
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name is a no-op, so no modification is recorded and no rename handling
      // runs.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate is changed; once setName runs, the
      // element only yields the new name and handleRename has nothing to compare against.
      ObjectNamePart oldName = computeNamePart(this);
      // The element is marked as modified before the delegate changes. The early return above
      // keeps unchanged values from marking it.
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is treated as a rename: capture the old
      // part first, then notify handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state is also part of the name part and follows the same capture, modify, then
      // rename order as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate and outdated flags are not part of the name, so unlike the name setters these
      // change only the delegate and skip rename handling.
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Hash-table key element. It mirrors SortedSetKey member for member and differs only in its kind
   * and in the type it compares against in getDisplayOrder.
   */
  static final class HashTableKey extends BaseModel.BaseRegularElement<RedisHashTableKey> implements RedisHashTableKey {
    
    @Override
    public @NotNull ObjectKind getKind() {
      //noinspection ConstantConditions
      return ObjectKind.HASH_TABLE;
    }

    private HashTableKey(@NotNull BaseFamily<HashTableKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull RedisImplModel.Schema getParent() {
      //noinspection ConstantConditions
      return ((Schema)getParentFamily().owner);
    }

    @Override
    public @NotNull BaseNamingFamily<HashTableKey> getParentFamily() {
      //noinspection ConstantConditions
      return ((BaseNamingFamily<HashTableKey>)super.getParentFamily());
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      //noinspection ConstantConditions
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RedisHashTableKey)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      final MetaObject mo = getMetaObject();
      mo.dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      //noinspection ConstantConditions
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      //noinspection ConstantConditions
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not hash-table keys compare as equal (0).
      if (!(other instanceof RedisHashTableKey)) return 0;
      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisHashTableKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return RedisGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RedisGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The null check is a guard only, since getParent is declared non-null.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      //noinspection ConstantConditions
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, leaving the element unmodified and skipping rename
      // handling.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename can see both
      // the old and the new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Toggling quoting changes the name part, so the old part is captured first and a rename is
      // reported.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state is part of the name part and follows the same capture, modify, then rename
      // order.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate and outdated flags only change the delegate, with no rename handling.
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
