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
 * Model of Redis objects. The nested element classes for unknown and string keys
 * delegate to generated helpers for naming, comments and children.
 */
final class RedisImplModel extends BaseModel implements RedisModel {

  /**
   * Leaf element for a key whose Redis type is not modelled separately; it has no child families,
   * so every child query answers empty and familyOf always returns null.
   */
  final static class UnknownKey extends BaseRegularElement<RedisUnknownKey> implements RedisUnknownKey {
    private UnknownKey(@NotNull BaseFamily<UnknownKey> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLLECTION;
    }

    @NotNull
    public Schema getParent() {
      // The parent family's owner is cast to Schema, so this key is expected to be created only
      // inside a schema's family; another owner fails with ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<UnknownKey> getParentFamily() {
      return (BaseNamingFamily<UnknownKey>)super.getParentFamily();
    }

    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Properties are read through the meta object's deserializer rather than the delegate, while
      // export goes through the delegate.
      getMetaObject().dataDeserializer.accept(this, properties);
    }


    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    public int getDisplayOrder(@NotNull BasicElement element) {
      // Display order is only defined between keys of the same kind; any other element compares as
      // 0.
      return element instanceof RedisUnknownKey? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisUnknownKey)element) : 0;
    }

    @NotNull
    public String identity(boolean qualified, boolean nicelyQuoted, boolean ci) {
      return RedisGeneratedModelUtil.identity(this, qualified, nicelyQuoted, ci);
    }

    @NotNull
    public String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    public String getComment() {
      return RedisGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String value) {
      RedisGeneratedModelUtil.setComment(this, value);
    }

    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    public BasicDatabase getDatabase() {
      // getParent is declared NotNull, so the null branch is a guard only; the database is taken
      // from the owning schema.
      BasicElement dasParent = getParent();
      return dasParent != null ? dasParent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    @NotNull
    public String getName() {
        return getNameImpl();
      }
    public void setName(@NotNull String value) {
      // Setting an equal name is a no-op, so no modification is recorded and no rename handling
      // runs.
      if (getName().equals(value)) return;
      // The old name part must be captured before the delegate changes, because handleRename needs
      // the previous identity to update references to this key.
      ObjectNamePart old = BaseModel.computeNamePart(this);
      // Marks the element as modified before the delegate is written, so the change is recorded
      // against the current state.
      modifying(true);
      getDelegate().setName(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    public void setNameQuoted(boolean value) {
      // Quoting is part of the name identity, so a change follows the same capture, modify, rename
      // sequence as setName.
      if (isNameQuoted() == value) return;
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    public void setNameScripted(boolean value) {
      // Scripted naming also affects the name part, hence the same rename handling as setName.
      if (isNameScripted() == value) return;
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    public void setNameSurrogate(boolean value) {
      // Unlike the naming setters, the surrogate flag is not treated as a rename; the value is
      // only stored on the delegate.
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean value) {
      // Outdated is a plain flag: a real change is marked as a modification but triggers no rename
      // handling.
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart old) {
      RedisGeneratedModelUtil.handleRename(this, old);
    }
  }

  /**
   * Leaf element for a Redis string key; it mirrors UnknownKey except for its kind and element
   * type, so changes to one usually belong in both.
   */
  final static class StringKey extends BaseRegularElement<RedisStringKey> implements RedisStringKey {
    private StringKey(@NotNull BaseFamily<StringKey> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.STRING;
    }

    @NotNull
    public Schema getParent() {
      // As with UnknownKey, the owner of the parent family must be a Schema or this cast fails.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<StringKey> getParentFamily() {
      return (BaseNamingFamily<StringKey>)super.getParentFamily();
    }

    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }


    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    public int getDisplayOrder(@NotNull BasicElement element) {
      // Only other string keys get a computed order; every other element yields 0.
      return element instanceof RedisStringKey? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisStringKey)element) : 0;
    }

    @NotNull
    public String identity(boolean qualified, boolean nicelyQuoted, boolean ci) {
      return RedisGeneratedModelUtil.identity(this, qualified, nicelyQuoted, ci);
    }

    @NotNull
    public String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    public String getComment() {
      return RedisGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String value) {
      RedisGeneratedModelUtil.setComment(this, value);
    }

    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    public BasicDatabase getDatabase() {
      BasicElement dasParent = getParent();
      return dasParent != null ? dasParent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    @NotNull
    public String getName() {
        return getNameImpl();
      }
    public void setName(@NotNull String value) {
      // An equal name returns early, so no modification or rename notification is produced.
      if (getName().equals(value)) return;
      // Captured before the delegate is updated; handleRename compares against this previous name
      // part.
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;
      // The quoting flag changes the name identity, so the previous part is kept for rename
      // handling.
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      // The scripted flag is handled as a rename for the same reason as quoting.
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    public void setNameSurrogate(boolean value) {
      // The surrogate flag changes no stored name, so no rename handling follows.
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean value) {
      // Only a real change of the outdated flag marks the element modified.
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart old) {
      RedisGeneratedModelUtil.handleRename(this, old);
    }
  }
}
