package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseLanguage;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * This binds the Postgres dialect to the root meta object and to the constructor that builds
   * this model.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES,
                                                                          LightRoot.META,
                                                                          PgModel.class,
                                                                          PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    /**
     * The byte packs a boolean at bit 4 (mask 16) and two two-bit nullable enums at bits 2-3 (mask
     * 12) and 0-1 (mask 3). Mask 12 is 0b1100, so shift 2 gives values 0 to 3. Every slot starts
     * at its false or null encoding.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root meta lists databases, roles and tablespaces as its child kinds. There are no
     * reference properties.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class,
                                                                LightRoot::new,
                                                                LightRoot::importProperties,
                                                                LightRoot._PROPERTIES,
                                                                LightRoot._REFERENCES,
                                                                new BasicMetaObject[]{
                                                                  LightDatabase.META,
                                                                  LightRole.META,
                                                                  LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      /**
       * LightLanguage is declared inside LightDatabase. All of its state is reached through
       * getters and setters, which export and import walk key by key.
       */
      static final class LightLanguage extends LightBaseRegularElement implements PgLanguage {

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          final String _comment = getComment();
          // Null strings are skipped, and import turns a missing key back into null.
          if (_comment != null) {
            consumer.accept("Comment", PropertyConverter.export(_comment));
          }
          final String _handlerName = getHandlerName();
          if (_handlerName != null) {
            consumer.accept("HandlerName", PropertyConverter.export(_handlerName));
          }
          final String _handlerSchema = getHandlerSchema();
          if (_handlerSchema != null) {
            consumer.accept("HandlerSchema", PropertyConverter.export(_handlerSchema));
          }
          final String _inlineHandlerName = getInlineHandlerName();
          if (_inlineHandlerName != null) {
            consumer.accept("InlineHandlerName", PropertyConverter.export(_inlineHandlerName));
          }
          final String _inlineHandlerSchema = getInlineHandlerSchema();
          if (_inlineHandlerSchema != null) {
            consumer.accept("InlineHandlerSchema", PropertyConverter.export(_inlineHandlerSchema));
          }
          final String _name = getName();
          // The name is left out when it equals ModelConsts.NO_NAME. Import puts NO_NAME back when
          // the key is missing, so a round trip keeps the value.
          if (_name != null && !PgGeneratedModelUtil.eq(_name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(_name));
          }
          final boolean _nameQuoted = isNameQuoted();
          // Boolean flags are written only when true, and import defaults each missing flag to
          // false.
          if (_nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
          }
          final boolean _nameScripted = isNameScripted();
          if (_nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
          }
          final boolean _nameSurrogate = isNameSurrogate();
          if (_nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
          }
          final long _objectId = getObjectId();
          // Long.MIN_VALUE marks an unset id and is not exported. Import uses the same value as
          // its default, so a real id of Long.MIN_VALUE cannot be told apart from unset.
          if (_objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(_objectId));
          }
          final boolean _outdated = isOutdated();
          if (_outdated) {
            consumer.accept("Outdated", PropertyConverter.export(_outdated));
          }
          final long _stateNumber = getStateNumber();
          // The state number is exported only when it is not 0, which matches the import default.
          if (_stateNumber != 0) {
            consumer.accept("StateNumber", PropertyConverter.export(_stateNumber));
          }
          final boolean _trusted = isTrusted();
          if (_trusted) {
            consumer.accept("Trusted", PropertyConverter.export(_trusted));
          }
          final String _validatorName = getValidatorName();
          if (_validatorName != null) {
            consumer.accept("ValidatorName", PropertyConverter.export(_validatorName));
          }
          final String _validatorSchema = getValidatorSchema();
          if (_validatorSchema != null) {
            consumer.accept("ValidatorSchema", PropertyConverter.export(_validatorSchema));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          // This delegates to the static form, so instance and meta-driven imports share one code
          // path.
          importProperties(this, _properties);
        }


        @NotNull
        @Override
        public BasicMetaObject<PgLanguage> getMetaObject() {
          return META;
        }


        /**
         * Every known key is read, and an absent key sets the field back to its default rather
         * than keeping the previous value. Importing therefore replaces all fifteen properties
         * instead of merging into them.
         */
        static void importProperties(@NotNull PgLanguage _obj, @NotNull NameValueGetter<String> _properties) {
          final String _comment = _properties.get("Comment");
          final String _handlerName = _properties.get("HandlerName");
          final String _handlerSchema = _properties.get("HandlerSchema");
          final String _inlineHandlerName = _properties.get("InlineHandlerName");
          final String _inlineHandlerSchema = _properties.get("InlineHandlerSchema");
          final String _name = _properties.get("Name");
          final String _nameQuoted = _properties.get("NameQuoted");
          final String _nameScripted = _properties.get("NameScripted");
          final String _nameSurrogate = _properties.get("NameSurrogate");
          final String _objectId = _properties.get("ObjectId");
          final String _outdated = _properties.get("Outdated");
          final String _stateNumber = _properties.get("StateNumber");
          final String _trusted = _properties.get("Trusted");
          final String _validatorName = _properties.get("ValidatorName");
          final String _validatorSchema = _properties.get("ValidatorSchema");
          _obj.setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
          _obj.setHandlerName(_handlerName != null ? PropertyConverter.importString(_handlerName) : null);
          _obj.setHandlerSchema(_handlerSchema != null ? PropertyConverter.importString(_handlerSchema) : null);
          _obj.setInlineHandlerName(_inlineHandlerName != null ? PropertyConverter.importString(_inlineHandlerName) : null);
          _obj.setInlineHandlerSchema(_inlineHandlerSchema != null ? PropertyConverter.importString(_inlineHandlerSchema) : null);
          _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          _obj.setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
          _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          _obj.setStateNumber(_stateNumber != null ? PropertyConverter.importLong(_stateNumber) : 0);
          _obj.setTrusted(_trusted != null ? PropertyConverter.importBoolean(_trusted) : false);
          _obj.setValidatorName(_validatorName != null ? PropertyConverter.importString(_validatorName) : null);
          _obj.setValidatorSchema(_validatorSchema != null ? PropertyConverter.importString(_validatorSchema) : null);
        }

        /**
         * The default given for each property matches the value that export skips and that import
         * falls back to, for example NO_NAME for NAME and Long.MIN_VALUE for OBJECT_ID. Keep the
         * three places in step. The entries are listed in the same key order as export and import.
         */
        static final BasicMetaProperty<PgLanguage, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<PgLanguage, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<PgLanguage, String>(HANDLER_NAME, null, PgBaseLanguage::getHandlerName, PgBaseLanguage::setHandlerName, 0),
          new BasicMetaProperty<PgLanguage, String>(HANDLER_SCHEMA, null, PgBaseLanguage::getHandlerSchema, PgBaseLanguage::setHandlerSchema, 0),
          new BasicMetaProperty<PgLanguage, String>(INLINE_HANDLER_NAME, null, PgBaseLanguage::getInlineHandlerName, PgBaseLanguage::setInlineHandlerName, 0),
          new BasicMetaProperty<PgLanguage, String>(INLINE_HANDLER_SCHEMA, null, PgBaseLanguage::getInlineHandlerSchema, PgBaseLanguage::setInlineHandlerSchema, 0),
          new BasicMetaProperty<PgLanguage, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<PgLanguage, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<PgLanguage, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<PgLanguage, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<PgLanguage, Long>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<PgLanguage, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<PgLanguage, Long>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
          new BasicMetaProperty<PgLanguage, Boolean>(TRUSTED, false, PgBaseLanguage::isTrusted, PgBaseLanguage::setTrusted, 0),
          new BasicMetaProperty<PgLanguage, String>(VALIDATOR_NAME, null, PgBaseLanguage::getValidatorName, PgBaseLanguage::setValidatorName, 0),
          new BasicMetaProperty<PgLanguage, String>(VALIDATOR_SCHEMA, null, PgBaseLanguage::getValidatorSchema, PgBaseLanguage::setValidatorSchema, 0)
        };
        static final BasicMetaProperty<PgLanguage, ?>[] _REFERENCES = null;
        /**
         * There are no reference properties and the child meta list is null, so a language has no
         * nested object kinds.
         */
        static BasicMetaObject<PgLanguage> META = new BasicMetaObject<>(ObjectKind.LANGUAGE, PgLanguage.class,
                                                                        LightLanguage::new,
                                                                        LightLanguage::importProperties,
                                                                        LightLanguage._PROPERTIES,
                                                                        LightLanguage._REFERENCES,
                                                                        null);
      }

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        /**
         * The check runs only when assertions are enabled. Without them, a mismatched meta is
         * accepted silently.
         */
        LightSchema(@NotNull BasicMetaObject<PgSchema> _meta) {
          assert META ==  _meta: "Invalid meta passed";
        }

        /**
         * This schema reports no parent, parent family or database. getSchema returns the schema
         * itself.
         */
        @Override
        @Nullable
        public Database getParent() {
          return null;
        }


        @Override
        @Nullable
        public ModNamingIdentifyingFamily<PgSchema> getParentFamily() {
          return null;
        }


        @Override
        public PgDatabase getDatabase() {
          return null;
        }


        @Override
        public PgSchema getSchema() {
          return this;
        }


        /**
         * The hash code is held in a field and is 0 until it is set.
         */
        @Override
        protected void setStoredHashCode(int _hashCode) {
          myHashCode = _hashCode;
        }
        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }
        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgAggregate> getAggregates() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgCollation> getCollations() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgForeignTable> getForeignTables() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgMatView> getMatViews() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgDefType> getDefTypes() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgOperator> getOperators() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgOperatorClass> getOperatorClasses() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgOperatorFamily> getOperatorFamilies() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgRoutine> getRoutines() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgSequence> getSequences() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgLocalTable> getTables() {
          return NullFamily.INSTANCE;
        }


        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgView> getViews() {
          return NullFamily.INSTANCE;
        }


        @Override
        @Nullable
        public String getRealName() {
          return PgGeneratedModelUtil.getRealName(this);
        }


        @Override
        @Nullable
        public String getNaturalName() {
          return PgGeneratedModelUtil.getNaturalName(this);
        }


        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return PgGeneratedModelUtil.getPredecessors(this);
        }


        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return PgGeneratedModelUtil.isElementSurrogate(this);
        }


        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Any element that is not a PgSchema compares as 0, which gives it the same display
          // order as this schema.
          return other instanceof PgSchema ? PgGeneratedModelUtil.getDisplayOrder(this, (PgSchema)other) : 0;
        }


        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }


        @Override
        @NotNull
        public String getDisplayName() {
          return PgGeneratedModelUtil.getDisplayName(this);
        }


        @Override
        public boolean isAutoCreated() {
          return PgGeneratedModelUtil.getAutoCreated(this);
        }


        /**
         * The value is ignored. isSubstituted always returns false.
         */
        @Override
        public void setSubstituted(boolean _value) {
        }


        @Override
        public boolean isSubstituted() {
          return false;
        }


        /**
         * The short packs eight values: five booleans at bits 10, 9, 8, 7 and 6 (masks 1024 to
         * 64), then three two-bit enums at bits 4-5 (mask 48), 2-3 (mask 12) and 0-1 (mask 3). For
         * example, mask 48 is 0b110000, so shift 4 leaves two bits. The accessors below must use
         * these same shift and mask pairs.
         */
        private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 48)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));


        @Override
        @Nullable
        public Level getAutoIntrospectionLevel() {
          // This reads the bits 2-3 slot (shift 2, mask 12). Changing either number here without
          // changing the setter and the initializer would mix it up with a neighbouring enum.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
        }


        @Override
        public void setAutoIntrospectionLevel(@Nullable Level _value) {
          checkFrozen();
          // This writes only the bits 2-3 slot. The other seven packed values are carried over
          // from the current _compact0.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(_value), 2, 12);
        }


        @Nullable
        private String myComment = null;
        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }


        @Override
        public void setComment(@Nullable String _value) {
          checkFrozen();
          // Null is allowed and is stored as given. A non-null comment goes through
          // deduplicateNullable before it is stored.
          myComment = PgGeneratedModelUtil.deduplicateNullable(_value);
        }


        @Override
        public boolean isCurrent() {
          // This is the bit 6 boolean (mask 64), the lowest of the five boolean slots.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }


        @Override
        public void setCurrent(boolean _value) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 6, 64);
        }
      }
    }
  }
}
