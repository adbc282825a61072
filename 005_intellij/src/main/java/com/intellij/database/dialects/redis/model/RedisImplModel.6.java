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
  public static final @NotNull BasicMetaModel<RedisModel> META =
      new BasicMetaModel<RedisModel>(RedisDbms.REDIS, LightRoot.META, RedisModel.class, RedisImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RedisRoot {
    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;
    /**
     * The root's only child kind is the schema, so schemas are the sole elements created directly
     * under it.
     */
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<RedisRoot>(ObjectKind.ROOT, RedisRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject<?>[]{LightSchema.META});

    static final class LightSchema extends LightBaseRegularElement implements RedisSchema {

      /**
       * Starts with the NO_NAME placeholder, deduplicated the same way as names set later.
       */
      private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<RedisSchema, ?>[] _REFERENCES = null;

      static final class LightListKey extends LightBaseRegularElement implements RedisListKey {

        private int myHashCode;

        LightListKey(@NotNull BasicMetaObject<RedisListKey> meta) {
          super();
          // Only the shared LightListKey.META is accepted; the assertion runs only when assertions
          // are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<RedisListKey> getParentFamily() {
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
        public @NotNull BasicMetaObject<RedisListKey> getMetaObject() {
          return META;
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
        public boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Keys are ordered only against other list keys; any other element counts as equal,
          // giving 0.
          return other instanceof RedisListKey ? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisListKey)other) : 0;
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


        // packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
        private byte _compact0;

        {
          // All four flags start false, so a fresh key reports not outdated and an unquoted,
          // unscripted, non-surrogate name; the masks 0x01..0x08 match the bit positions read by
          // the getters below.
          _compact0 = (byte)(
            (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08))
            | (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x04))
            | (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x02))
            | (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x01))
          );
        }

        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);


        @Override
        public @NotNull String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          // Every setter calls checkFrozen before writing, so a frozen model rejects changes to
          // the name or any flag.
          checkFrozen();
          // Names are passed through deduplicate so equal strings can share one instance across
          // the model.
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x02));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // Writes only bit 1; the other packed flags in _compact0 are left as they were.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 0x02);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x04));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 0x04);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 0x08);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x01));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 0x01);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // Properties still at their defaults are left out of the export: the placeholder name
          // and any false flag are skipped, so only changed values reach the consumer.
          if (name != null && !RedisGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Static so the meta object can import into any RedisListKey through
         * LightListKey::importProperties, not just this class.
         */
        static void importProperties(@NotNull RedisListKey _obj, @NotNull NameValueGetter<String> _properties) {
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          // Every setter runs even when its property is absent, resetting it to the default, so
          // importing into a reused object never keeps stale values; each setter calls checkFrozen
          // first.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }

        /**
         * The trailing number on each entry groups the property; the comment sits in group 2,
         * outdated in 1, the name and its flags in 0.
         */
        static final BasicMetaProperty<RedisListKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<RedisListKey, String>(COMMENT, null,
            BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<RedisListKey, String>(NAME, ModelConsts.NO_NAME,
            BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<RedisListKey, Boolean>(NAME_QUOTED, false,
            BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<RedisListKey, Boolean>(NAME_SCRIPTED, false,
            BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<RedisListKey, Boolean>(NAME_SURROGATE, false,
            BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<RedisListKey, Boolean>(OUTDATED, false,
            BasicElement::isOutdated, BasicModElement::setOutdated, 1)
        };

        static final BasicMetaProperty<RedisListKey, ?>[] _REFERENCES = null;
        /**
         * Passes null for child metas, in line with hasChildren always returning false for a list
         * key.
         */
        static BasicMetaObject<RedisListKey> META = new BasicMetaObject<RedisListKey>(ObjectKind.LIST, RedisListKey.class, LightListKey::new, LightListKey::importProperties, LightListKey._PROPERTIES, LightListKey._REFERENCES,
                                                                               null);
      }
    }
  }
}
