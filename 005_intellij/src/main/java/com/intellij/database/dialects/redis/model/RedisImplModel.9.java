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

  static final class LightRoot extends LightBaseRoot implements RedisRoot {

    /**
     * Null means the root declares no reference properties.
     */
    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;

    /**
     * The root declares LightSchema as its only child kind.
     */
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<RedisRoot>(ObjectKind.ROOT, RedisRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                            new BasicMetaObject<?>[]{LightSchema.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements RedisSchema {

      private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<RedisSchema, ?>[] _REFERENCES = null;

      static final class LightStreamKey extends LightBaseRegularElement implements RedisStreamKey {
        private int myHashCode;

        LightStreamKey(@NotNull BasicMetaObject<RedisStreamKey> meta) {
          // A stream key may only be built from its own META; any other meta object fails the
          // assertion when assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        /**
         * No parent, parent family or schema is returned, so callers must handle a null from each
         * of these three accessors.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<RedisStreamKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
          return null;
        }

        /**
         * The hash is stored rather than computed from fields, so changing the name or flags does
         * not change it unless setStoredHashCode is called again.
         */
        @Override
        protected void setStoredHashCode(int hash) {
          myHashCode = hash;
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
        @NotNull
        public boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Only other stream keys are ordered relative to this one; any other element compares as
          // 0, meaning no preference.
          if (!(other instanceof RedisStreamKey)) {
            return 0;
          }
          return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisStreamKey)other);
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

        // Packed flags: outdated (bit 0), name quoted (bit 1), name scripted (bit 2), name surrogate (bit 3)
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        public @NotNull String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          // Every setter checks frozen state first, so a frozen element rejects changes before any
          // field is written.
          checkFrozen();
          // Names go through deduplicate, as the initial NO_NAME value does, so every stored name
          // takes the same path.
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(boolean quoted) {
          checkFrozen();
          // Bit 1 with mask 2 is the quoted flag; applyCompact replaces only that bit, leaving the
          // other packed flags in _compact0 unchanged.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(quoted), 1, 2);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(boolean scripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(scripted), 2, 4);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean surrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(surrogate), 3, 8);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
        }

        /**
         * Stream keys never hold child elements.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // Name is exported only when it differs from ModelConsts.NO_NAME, matching the default
          // importProperties falls back to, so an unnamed key round-trips without a "Name" entry.
          if (name != null && !RedisGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          // Boolean flags are written only when true; a missing entry imports as false, so
          // omitting false values loses nothing on re-import.
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Static so META can reference it as the import function for any RedisStreamKey, not only
         * this light implementation; the instance overload delegates here.
         */
        static void importProperties(@NotNull RedisStreamKey _obj, @NotNull NameValueGetter<String> _properties) {
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          // Every property is set even when absent from the input, so importing into a reused
          // object resets fields to their defaults instead of keeping stale values.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }

        /**
         * The last constructor argument groups properties: 0 for name and its flags, 1 for
         * outdated, 2 for comment. The defaults here (NO_NAME, false) must agree with the
         * fallbacks in importProperties and the skip checks in exportProperties.
         */
        static final BasicMetaProperty<RedisStreamKey, ?>[] _PROPERTIES = {
          new BasicMetaProperty<RedisStreamKey, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<RedisStreamKey, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<RedisStreamKey, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<RedisStreamKey, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<RedisStreamKey, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),

          new BasicMetaProperty<RedisStreamKey, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)};
        static final BasicMetaProperty<RedisStreamKey, ?>[] _REFERENCES = null;
        /**
         * Stream keys are leaves: the child meta list is null, consistent with hasChildren
         * returning false.
         */
        static BasicMetaObject<RedisStreamKey> META = new BasicMetaObject<>(ObjectKind.STREAM, RedisStreamKey.class, LightStreamKey::new,
                                                                            LightStreamKey::importProperties, LightStreamKey._PROPERTIES, LightStreamKey._REFERENCES, null);

        @Override
        public @NotNull BasicMetaObject<RedisStreamKey> getMetaObject() {
          return META;
        }
      }
    }
  }
}
