package com.intellij.database.dialects.redis.model;

import com.intellij.database.dialects.redis.RedisDbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RedisImplModel extends BaseModel implements RedisModel {
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<>(RedisDbms.REDIS, LightRoot.META, RedisModel.class, RedisImplModel::new);

  

  static final class LightRoot extends BaseModel.LightBaseRoot implements RedisRoot {
    static final BasicMetaProperty<RedisRoot,?>[] _REFERENCES = null;
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, RedisRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightSchema.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements RedisSchema {
      private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<RedisSchema,?>[] _REFERENCES = null;

      static final class LightHashTableKey extends BaseModel.LightBaseRegularElement implements RedisHashTableKey {
        /**
         * The last argument of each property appears to group the name settings (0), outdated (1)
         * and comment (2); keep new name-related properties in the same group as their siblings.
         */
        static final BasicMetaProperty<RedisHashTableKey,?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightHashTableKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightHashTableKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightHashTableKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightHashTableKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightHashTableKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightHashTableKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
        };
        static final BasicMetaProperty<RedisHashTableKey,?>[] _REFERENCES = null;
        /**
         * No child meta objects are given, which agrees with hasChildren always returning false.
         */
        static BasicMetaObject<RedisHashTableKey> META = new BasicMetaObject<>(ObjectKind.HASH_TABLE, RedisHashTableKey.class, LightHashTableKey::new, LightHashTableKey::importProperties, _PROPERTIES, _REFERENCES, null);
        private int myHashCode;

        LightHashTableKey(@NotNull BasicMetaObject<RedisHashTableKey> meta) {
          // The constructor only accepts this class's own META; the argument exists so the meta
          // object can build instances through LightHashTableKey::new.
          assert META == meta : "Invalid meta passed";
        }
        @Override
        public @Nullable Schema getParent() {
          return null;
        }
        @Override
        public @Nullable ModNamingFamily<RedisHashTableKey> getParentFamily() {
          return null;
        }
        @Override
        public RedisSchema getSchema() {
          return null;
        }
        @Override
        protected void setStoredHashCode(int hashCode) {
          this.myHashCode = hashCode;
        }
        @Override
        public int getStoredHashCode() {
          return myHashCode;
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
          return RedisGeneratedModelUtil.getPredecessors(this);
        }
        @Override
        public @NotNull boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }
        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          // A key only orders against another hash-table key; any other element compares as equal
          // (0) here, so mixed lists keep their relative order from elsewhere.
          if(!(other instanceof RedisHashTableKey)) return 0;
          return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisHashTableKey) other);
        }
        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }
        @Override
        public @NotNull String getDisplayName() {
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
        // the outdated and name flags packed into one byte
        private byte _compact0 = (byte) (
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
        );
        /**
         * Names pass through deduplicate on every write, including the NO_NAME default, so equal
         * strings can share one instance across many keys.
         */
        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @Override
        public @NotNull String getName() {
          return myName;
        }
        @Override
        public void setName(@NotNull String name) {
          // Each setter checks the frozen state before writing, so a frozen key rejects changes
          // instead of silently mutating.
          checkFrozen();
          this.myName = RedisGeneratedModelUtil.deduplicate(name);
        }
        @Override
        public boolean isNameQuoted() {
          // The quoted flag lives in bit 1 (mask 2) of _compact0; bit 0 is outdated, bit 2
          // scripted, bit 3 surrogate, and each getter and setter must use the same shift and mask
          // pair as the initializer.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }
        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // applyCompact rewrites only the masked bit, so setting quoted to true on a byte of
          // 0b0001 gives 0b0011 and leaves outdated untouched.
          this._compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }
        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          this._compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }
        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          this._compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }
        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          this._compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // Only values that differ from the defaults are exported: a NO_NAME name and false flags
          // are omitted, which importProperties restores as defaults when the entry is absent.
          if(name != null && !RedisGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameQuoted = isNameQuoted();
          if(nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean nameScripted = isNameScripted();
          if(nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameSurrogate = isNameSurrogate();
          if(nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean outdated = isOutdated();
          if(outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }
        /**
         * Every property is set on each import, even when missing from the input, so an import
         * fully replaces the previous state rather than merging into it.
         */
        static void importProperties(@NotNull RedisHashTableKey _obj, @NotNull NameValueGetter<String> _properties) {
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          // A missing Name falls back to NO_NAME, matching the value exportProperties skips, so
          // export then import round-trips an unnamed key.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }
        @Override
        public @NotNull BasicMetaObject<RedisHashTableKey> getMetaObject() {
          return META;
        }
      }
    }
  }
}
