package com.intellij.database.dialects.redis.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the Redis dialect. Its nested Schema element keeps one naming family
 * per Redis key kind and forwards most stored properties to its delegate.
 */
final class RedisImplModel extends BaseModel implements RedisModel {
  // Schema element: holds the key families of a Redis schema and delegates its properties to the delegate.
  static final class Schema extends BaseModel.BaseRegularElement<RedisSchema> implements RedisSchema {
    /**
     * The unknown-key family is registered under ObjectKind.COLLECTION, not a dedicated kind, so
     * familyOf(COLLECTION) resolves to these keys.
     */
    private final BaseModel.BaseNamingFamily<UnknownKey> myUnknownKeys = new BaseModel.BaseNamingFamily<UnknownKey>(this, ObjectKind.COLLECTION, UnknownKey::new);

    private final BaseModel.BaseNamingFamily<DataStructureKey> myDataStructureKeys = new BaseModel.BaseNamingFamily<DataStructureKey>(this, ObjectKind.DATA_STRUCTURE, DataStructureKey::new);
    /**
     * These families are assigned in the constructor and the first two at declaration. All nine
     * exist before any accessor runs, so the getters' null checks never fire on a fully built
     * Schema.
     */
    private final BaseModel.BaseNamingFamily<HashTableKey> myHashTableKeys;
    private final BaseModel.BaseNamingFamily<JsonDocumentKey> myJsonDocumentKeys;
    private final BaseModel.BaseNamingFamily<ListKey> myListKeys;
    private final BaseModel.BaseNamingFamily<SetKey> mySetKeys;
    private final BaseModel.BaseNamingFamily<SortedSetKey> mySortedSetKeys;
    private final BaseModel.BaseNamingFamily<StreamKey> myStreamKeys;
    private final BaseModel.BaseNamingFamily<StringKey> myStringKeys;
    /**
     * Held locally rather than in the delegate, so it is neither exported nor imported with the
     * other properties.
     */
    private boolean mySubstituted = false;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * Private: instances are created through the parent family's factory, which supplies the
     * family and the id.
     */
    private Schema(@NotNull BaseModel.BaseFamily<Schema> family, int id) {
      super(family, id);
      myHashTableKeys = new BaseModel.BaseNamingFamily<HashTableKey>(this, ObjectKind.HASH_TABLE, HashTableKey::new);
      myJsonDocumentKeys = new BaseModel.BaseNamingFamily<JsonDocumentKey>(this, ObjectKind.JSON_DOCUMENT, JsonDocumentKey::new);
      myListKeys = new BaseModel.BaseNamingFamily<ListKey>(this, ObjectKind.LIST, ListKey::new);
      mySetKeys = new BaseModel.BaseNamingFamily<SetKey>(this, ObjectKind.SET, SetKey::new);
      mySortedSetKeys = new BaseModel.BaseNamingFamily<SortedSetKey>(this, ObjectKind.SORTED_SET, SortedSetKey::new);
      myStreamKeys = new BaseModel.BaseNamingFamily<StreamKey>(this, ObjectKind.STREAM, StreamKey::new);
      myStringKeys = new BaseModel.BaseNamingFamily<StringKey>(this, ObjectKind.STRING, StringKey::new);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family is cast to Root, so a Schema may only be placed in a family
      // owned by a Root.
      final Root parent = (Root)getParentFamily().owner;
      if (parent == null) {
        $$$reportNull$$$0(2);
      }
      return parent;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<Schema> getParentFamily() {
      BaseModel.BaseNamingFamily<RedisImplModel.Schema> result = (BaseModel.BaseNamingFamily<Schema>)super.getParentFamily();
      if (result == null) {
        $$$reportNull$$$0(3);
      }
      return result;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      final Root parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(5);
      }
      ((RedisSchema)getDelegate()).exportProperties(_properties);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      // Reading goes through the meta object's deserializer, while exportProperties writes through
      // the delegate, so the two directions do not mirror each other.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = RedisGeneratedModelUtil.getDasChildren(this, kind);
      if (result == null) {
        $$$reportNull$$$0(7);
      }
      return result;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the concatenation of all families in the order getFamilies returns.
      // Reordering that list changes the iteration order seen by callers.
      JBIterable<? extends BasicModElement> result = JBIterable.from(getFamilies()).flatten(Functions.<ModFamily.Flat<? extends BasicModElement>>id());
      if (result == null) {
        $$$reportNull$$$0(8);
      }
      return result;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The order here is the canonical family order: unknown, data structure, hash table, JSON
      // document, list, set, sorted set, stream, string. It must stay in step with hasChildren and
      // familyOf when a kind is added.
      List<BaseFamily<?>> result = Arrays.asList(myUnknownKeys, myDataStructureKeys, myHashTableKeys, myJsonDocumentKeys, myListKeys, mySetKeys, mySortedSetKeys, myStreamKeys, myStringKeys);
      if (result == null) {
        $$$reportNull$$$0(9);
      }
      return result;
    }

    @Override
    public boolean hasChildren() {
      // Short-circuits on the first non-empty family. An element with no keys of any kind reports
      // false.
      return !myUnknownKeys.isEmpty() ||
             !myDataStructureKeys.isEmpty() ||
             !myHashTableKeys.isEmpty() ||
             !myJsonDocumentKeys.isEmpty() ||
             !myListKeys.isEmpty() ||
             !mySetKeys.isEmpty() ||
             !mySortedSetKeys.isEmpty() ||
             !myStreamKeys.isEmpty() ||
             !myStringKeys.isEmpty();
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
      JBIterable<? extends BasicElement> result = RedisGeneratedModelUtil.getPredecessors(this);
      if (result == null) {
        $$$reportNull$$$0(10);
      }
      return result;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11);
      }
      // Elements that are not RedisSchema compare as 0, so no order is imposed against other
      // kinds.
      return other instanceof RedisSchema ? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisSchema)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate,
                                    boolean forPath,
                                    boolean normalize) {
      String result = RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (result == null) {
        $$$reportNull$$$0(12);
      }
      return result;
    }

    @Override
    public @NotNull String getDisplayName() {
      String result = RedisGeneratedModelUtil.getDisplayName(this);
      if (result == null) {
        $$$reportNull$$$0(13);
      }
      return result;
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
      final BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch is reached only if the parent family
      // has no owner.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable RedisSchema getSchema() {
      // A schema is its own schema; key elements presumably resolve upward to this.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisUnknownKey> getUnknownKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.UnknownKey> result = myUnknownKeys;
      if (result == null) {
        $$$reportNull$$$0(14);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisDataStructureKey> getDataStructureKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.DataStructureKey> result = myDataStructureKeys;
      if (result == null) {
        $$$reportNull$$$0(15);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisHashTableKey> getHashTableKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.HashTableKey> result = myHashTableKeys;
      if (result == null) {
        $$$reportNull$$$0(16);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisJsonDocumentKey> getJsonDocumentKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.JsonDocumentKey> result = myJsonDocumentKeys;
      if (result == null) {
        $$$reportNull$$$0(17);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisListKey> getListKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.ListKey> result = myListKeys;
      if (result == null) {
        $$$reportNull$$$0(18);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisSetKey> getSetKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.SetKey> result = mySetKeys;
      if (result == null) {
        $$$reportNull$$$0(19);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisSortedSetKey> getSortedSetKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.SortedSetKey> result = mySortedSetKeys;
      if (result == null) {
        $$$reportNull$$$0(20);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisStreamKey> getStreamKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.StreamKey> result = myStreamKeys;
      if (result == null) {
        $$$reportNull$$$0(21);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisStringKey> getStringKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.StringKey> result = myStringKeys;
      if (result == null) {
        $$$reportNull$$$0(22);
      }
      return result;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind objectKind) {
      if (objectKind == null) {
        $$$reportNull$$$0(23);
      }
      // Identity comparison works because ObjectKind values are shared constants. Any kind not
      // listed returns null instead of throwing, so callers must handle a missing family.
      if (objectKind == ObjectKind.COLLECTION) return myUnknownKeys;
      if (objectKind == ObjectKind.DATA_STRUCTURE) return myDataStructureKeys;
      if (objectKind == ObjectKind.HASH_TABLE) return myHashTableKeys;
      if (objectKind == ObjectKind.JSON_DOCUMENT) return myJsonDocumentKeys;
      if (objectKind == ObjectKind.LIST) return myListKeys;
      if (objectKind == ObjectKind.SET) return mySetKeys;
      if (objectKind == ObjectKind.SORTED_SET) return mySortedSetKeys;
      if (objectKind == ObjectKind.STREAM) return myStreamKeys;
      if (objectKind == ObjectKind.STRING) return myStringKeys;
      return null;
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // Each setter returns early when the value is unchanged. This keeps modifying(true) from
      // being triggered, and the element from being marked changed, by no-op writes.
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public @Nullable Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      // eq is used instead of ==, because either timestamp may be null and distinct Instant
      // objects can be equal.
      if (RedisGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      if (getLastIntrospectionVersion() == lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(lastIntrospectionVersion);
    }

    @Override
    public @NotNull String getName() {
      String result = getNameImpl();
      if (result == null) {
        $$$reportNull$$$0(24);
      }
      return result;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(25);
      }
      // The old name part is captured before the delegate changes. Computing it afterwards would
      // hand handleRename the new name, and references keyed by the old name would not be updated.
      if (getName().equals(name)) return;
      final ObjectNamePart oldName = computeNamePart(this);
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
      // Quoting is part of the name identity, so toggling it is treated as a rename, with the same
      // capture-before-change order as setName.
      final ObjectNamePart oldName = computeNamePart(this);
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
      // Same rename sequence as setNameQuoted: capture, mark modified, change, then notify.
      final ObjectNamePart oldName = computeNamePart(this);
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
      // The surrogate flag is not part of the name part, so changing it does not go through
      // handleRename.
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
    public boolean isSubstituted() {
      return mySubstituted;
    }

    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      // modifying(false), unlike the other setters, which pass true. The field is set locally and
      // the change is then propagated through RedisGeneratedModelUtil.setSubstituted.
      modifying(false);
      this.mySubstituted = substituted;
      RedisGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(26);
      }
      // Lets external code that has already changed the name replay rename handling with the
      // previously captured name part.
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
