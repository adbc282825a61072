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
  /**
   * This registers the Redis dialect model with LightRoot as its root type and RedisImplModel::new
   * as its factory.
   */
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<>(RedisDbms.REDIS, LightRoot.META, RedisModel.class, RedisImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RedisRoot {
    /**
     * The root declares no reference properties.
     */
    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;

    @SuppressWarnings("RedundantCast")
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, RedisRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, (BasicMetaProperty<RedisRoot, ?>[])_REFERENCES, new BasicMetaObject[]{LightSchema.META});

    static final class LightSchema extends LightBaseRegularElement implements RedisSchema {
      /**
       * The name starts as the deduplicated NO_NAME marker, the same value that exportProperties
       * treats as unset.
       */
      private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<RedisSchema, ?>[] _REFERENCES = null;

      static final class LightJsonDocumentKey extends LightBaseRegularElement implements RedisJsonDocumentKey {
        private int myHashCode;

        /**
         * The assert ties construction to this class's own META, so a factory registered under a
         * different meta fails when assertions are enabled.
         */
        LightJsonDocumentKey(@NotNull BasicMetaObject<RedisJsonDocumentKey> meta) {
          super();
          //noinspection ConstantValue
          assert LightJsonDocumentKey.META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<RedisJsonDocumentKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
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
          if (!(other instanceof RedisJsonDocumentKey)) {
            return 0;
          }
          return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisJsonDocumentKey)other);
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

        // packed flags: bit 0 outdated, bit 1 nameQuoted, bit 2 nameScripted, bit 3 nameSurrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1 << 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1 << 1) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1 << 0));
        /**
         * The name starts as the deduplicated NO_NAME marker, which exportProperties treats as
         * unset and does not write.
         */
        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        public @NotNull String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // The name is stored through deduplicate on every set, including during import, so equal
          // names may share one stored instance.
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // The shift and mask used here must stay identical to those in setNameQuoted and in the
          // _compact0 initializer, or reads and writes will target different bits.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1 << 1));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // applyCompact updates only the bits under the mask (here 1 << 1) and leaves the other
          // flags in _compact0 unchanged. The shift passed must match the mask's bit position.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 1 << 1);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 1 << 2);
        }

        @Override
        public boolean isNameSurrogate() {
          // The mask 8 equals 1 << 3, which is the nameSurrogate bit.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1 << 0));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1 << 0);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only non-default values are written: the name when it differs from ModelConsts.NO_NAME,
         * and each flag only when true. importProperties restores exactly these defaults for
         * absent keys, so export followed by import gives back the same state.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          {
            String value = getName();
            if (value != null && !RedisGeneratedModelUtil.eq(value, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(value));
            }
          }

          {
            boolean value = isNameQuoted();
            if (value) {
              consumer.accept("NameQuoted", PropertyConverter.export(value));
            }
          }

          {
            boolean value = isNameScripted();
            if (value) {
              consumer.accept("NameScripted", PropertyConverter.export(value));
            }
          }

          {
            boolean value = isNameSurrogate();
            if (value) {
              consumer.accept("NameSurrogate", PropertyConverter.export(value));
            }
          }

          {
            boolean value = isOutdated();
            if (value) {
              consumer.accept("Outdated", PropertyConverter.export(value));
            }
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          // The instance method delegates to the static form so the same import logic can be
          // registered as META's importer.
          importProperties(this, _properties);
        }

        /**
         * Every property is read before any setter runs, and a missing key resets its property to
         * the default rather than keeping the current value. Importing into an existing element
         * therefore replaces all five properties. Each setter calls checkFrozen, so importing into
         * a frozen element fails at the first setter.
         */
        static void importProperties(@NotNull RedisJsonDocumentKey _obj, @NotNull NameValueGetter<String> _properties) {
          String deferredName = _properties.get("Name");
          String deferredNameQuoted = _properties.get("NameQuoted");
          String deferredNameScripted = _properties.get("NameScripted");
          String deferredNameSurrogate = _properties.get("NameSurrogate");
          String deferredOutdated = _properties.get("Outdated");
          _obj.setName(deferredName != null ? PropertyConverter.importString(deferredName) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(deferredNameQuoted != null ? PropertyConverter.importBoolean(deferredNameQuoted) : false);
          _obj.setNameScripted(deferredNameScripted != null ? PropertyConverter.importBoolean(deferredNameScripted) : false);
          _obj.setNameSurrogate(deferredNameSurrogate != null ? PropertyConverter.importBoolean(deferredNameSurrogate) : false);
          _obj.setOutdated(deferredOutdated != null ? PropertyConverter.importBoolean(deferredOutdated) : false);
        }

        /**
         * The default given for each entry (null, NO_NAME, false) must match the defaults that
         * importProperties and exportProperties assume, so that generic property access agrees
         * with the serialized form.
         */
        static final BasicMetaProperty<RedisJsonDocumentKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(LightJsonDocumentKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(LightJsonDocumentKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(LightJsonDocumentKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(LightJsonDocumentKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightJsonDocumentKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(LightJsonDocumentKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)};
        static final BasicMetaProperty<RedisJsonDocumentKey, ?>[] _REFERENCES = null;

        /**
         * The child-kind array is null because a JSON document key has no children, which matches
         * hasChildren returning false.
         */
        @SuppressWarnings("RedundantCast")
        static BasicMetaObject<RedisJsonDocumentKey> META = new BasicMetaObject<>(ObjectKind.JSON_DOCUMENT, RedisJsonDocumentKey.class, LightJsonDocumentKey::new, LightJsonDocumentKey::importProperties, LightJsonDocumentKey._PROPERTIES, (BasicMetaProperty<RedisJsonDocumentKey, ?>[])_REFERENCES, null);

        @Override
        public @NotNull BasicMetaObject<RedisJsonDocumentKey> getMetaObject() {
          return LightJsonDocumentKey.META;
        }

      }
    }
  }
}
