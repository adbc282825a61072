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
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RedisImplModel extends BaseModel implements RedisModel {
  /**
   * Meta model for the Redis dialect; RedisImplModel::new is the factory, and LightRoot.META
   * describes the root object kind.
   */
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<>(RedisDbms.REDIS, LightRoot.META, RedisModel.class, RedisImplModel::new);

  final static class LightRoot extends LightBaseRoot implements RedisRoot {
    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;

    /**
     * The root's only child kind is the schema, so a schema is the sole element type directly
     * below the root.
     */
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, RedisRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES,
                                                                   _REFERENCES, new BasicMetaObject[]{LightSchema.META});

    final static class LightSchema extends LightBaseRegularElement implements RedisSchema {

      /**
       * A fresh schema starts with the shared NO_NAME placeholder, passed through deduplicate like
       * every other assigned name.
       */
      @NotNull private String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<RedisSchema, ?>[] _REFERENCES = null;

      /**
       * Leaf element for a Redis key. Parent, parent family and schema links all return null, and
       * hasChildren is always false.
       */
      final static class LightDataStructureKey extends LightBaseRegularElement implements RedisDataStructureKey {
        LightDataStructureKey(@NotNull BasicMetaObject<RedisDataStructureKey> meta) {
          super();
          // Instances must be created through this class's own META; any other meta object fails
          // the assertion when assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<RedisDataStructureKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
          return null;
        }

        private int myHashCode;
        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        @Nullable public String getRealName() {
          return RedisGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable public String getNaturalName() {
          return RedisGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull public Iterable<? extends BasicElement> getPredecessors() {
          return RedisGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull public boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull public int getDisplayOrder(@NotNull BasicElement other) {
          // Keys are ordered only against other keys; any other element compares as equal (0).
          if (!(other instanceof RedisDataStructureKey)) return 0;
          return RedisGeneratedModelUtil.getDisplayOrder(this, ((RedisDataStructureKey)other));
        }

        @Override
        @NotNull public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull public String getDisplayName() {
          return RedisGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable public String getComment() {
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

        // Packed flags: outdated (bit 0), nameQuoted (bit 1), nameScripted (bit 2), nameSurrogate (bit 3)
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        /**
         * Starts as the deduplicated NO_NAME placeholder, which matches the NAME default in
         * _PROPERTIES and the value exportProperties leaves out.
         */
        @NotNull private String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          // Every setter calls checkFrozen before it writes, so a frozen element refuses all
          // changes, flag writes included.
          checkFrozen();
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // Each flag is stored as one bit, read with a shift and a mask that agree, e.g. shift 1
          // with mask 2 for nameQuoted. A new flag needs a free bit, and the byte has room for
          // bits 4 to 7.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // applyCompact replaces only the masked bit, so the other three flags keep their values.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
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

        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Only non-default values are exported: a name other than NO_NAME and flags that are
          // true. Defaults are left for import to restore.
          String name = getName();
          // The null check never fires in practice, since getName is @NotNull and myName always
          // holds a value.
          if (name != null && !RedisGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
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
        @Override public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }
        /**
         * Static so that META can use it as the import function. An absent key resets the property
         * to its default (NO_NAME or false), so importing onto an existing key overwrites every
         * field instead of merging.
         */
        static void importProperties(@NotNull RedisDataStructureKey _obj, @NotNull NameValueGetter<String> _properties) {

          // All values are read before any setter runs, so the reads see the full property set
          // before the element changes.
          String name = _properties.get("Name");

          String nameQuoted = _properties.get("NameQuoted");

          String nameScripted = _properties.get("NameScripted");

          String nameSurrogate = _properties.get("NameSurrogate");

          String outdated = _properties.get("Outdated");

          // setName deduplicates the imported string as it stores it.
          _obj.setName(name != null? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

          _obj.setNameQuoted(nameQuoted != null? PropertyConverter.importBoolean(nameQuoted) : false);

          _obj.setNameScripted(nameScripted != null? PropertyConverter.importBoolean(nameScripted) : false);

          _obj.setNameSurrogate(nameSurrogate != null? PropertyConverter.importBoolean(nameSurrogate) : false);

          _obj.setOutdated(outdated != null? PropertyConverter.importBoolean(outdated) : false);

        }

        /**
         * Property table used by the meta object; each entry has a default, a getter and a setter.
         * The setter lambdas cast to BasicModNamedElement or BasicModElement, so elements written
         * through them must implement those interfaces. The trailing number varies per entry (2
         * for COMMENT, 1 for OUTDATED, 0 otherwise), and its meaning is defined by
         * BasicMetaProperty.
         */
        static final BasicMetaProperty<RedisDataStructureKey, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(COMMENT, null, e -> e.getComment(), (e, v) -> ((BasicModNamedElement)e).setComment(v), 2), 
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, e -> e.getName(), (e, v) -> ((BasicModNamedElement)e).setName(v), 0), 
          new BasicMetaProperty<>(NAME_QUOTED, false, e -> e.isNameQuoted(), (e, v) -> ((BasicModNamedElement)e).setNameQuoted(v), 0), 
          new BasicMetaProperty<>(NAME_SCRIPTED, false, e -> e.isNameScripted(), (e, v) -> ((BasicModNamedElement)e).setNameScripted(v), 0), 
          new BasicMetaProperty<>(NAME_SURROGATE, false, e -> e.isNameSurrogate(), (e, v) -> ((BasicModNamedElement)e).setNameSurrogate(v), 0), 
          new BasicMetaProperty<>(OUTDATED, false, e -> e.isOutdated(), (e, v) -> ((BasicModElement)e).setOutdated(v), 1)};
        static final BasicMetaProperty<RedisDataStructureKey, ?>[] _REFERENCES = null;

        /**
         * Registered as ObjectKind.DATA_STRUCTURE with no child meta objects, which matches
         * hasChildren returning false.
         */
        static BasicMetaObject<RedisDataStructureKey> META = new BasicMetaObject<>(ObjectKind.DATA_STRUCTURE, RedisDataStructureKey.class, LightDataStructureKey::new, LightDataStructureKey::importProperties, _PROPERTIES, _REFERENCES, null);

        @NotNull
        @Override
        public BasicMetaObject<RedisDataStructureKey> getMetaObject() {
          return META;
        }
      }

    }

  }
}
