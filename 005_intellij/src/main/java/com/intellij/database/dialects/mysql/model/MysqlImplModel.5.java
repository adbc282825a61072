package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, MysqlImplModel.LightRoot.META,
                                                                             MysqlModel.class,
                                                                             MysqlImplModel::new);

  final static class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {
    private int myHashCode;
    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;
    // several small properties are packed into the bits of one byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root lists collations, schemas and users as its child kinds.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new,
                                                                   LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                   new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});
    final static class LightSchema extends BaseModel.LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;
      /**
       * The schema references its collation through COLLATION_REF, using the base-schema getter
       * and setter.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0),
      };
      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      final static class LightRoutine extends BaseModel.LightBaseRegularElement implements MysqlRoutine {
        static final BasicMetaProperty<MysqlRoutine, ?>[] _REFERENCES = null;
        final static class LightArgument extends BaseModel.LightBaseRegularElement implements MysqlArgument {
          /**
           * Each entry pairs a property with its default, getter and setter. The defaults here
           * must agree with the fallbacks in importProperties and the skip checks in
           * exportProperties, or a value could be dropped on export and come back different on
           * import.
           */
          static final BasicMetaProperty<MysqlArgument, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(ARGUMENT_DIRECTION, ArgumentDirection.IN, BasicArgument::getArgumentDirection, BasicModArgument::setArgumentDirection, 0),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
          };
          @Override
          @NotNull
          public ArgumentDirection getArgumentDirection() {
            // Argument direction sits in the lowest bits of _compact0, read through mask 7 (bits
            // 0-2), so at most eight direction values fit. The boolean flags start at bit 3, so
            // widening this field means moving them too.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_ARGUMENT_DIRECTION);
          }

          @Override
          public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
            // Every setter checks the frozen state before writing, so a frozen argument cannot
            // change.
            checkFrozen();
            // Only bits 0-2 are rewritten, leaving the flag bits 3-6 as they were. The int result
            // is cast back to byte, which is lossless because no packed field goes past bit 6.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
          }

          @Nullable
          private String myDefaultExpression = null;
          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            checkFrozen();
            // Strings are passed through deduplication so equal texts can share one instance. A
            // null expression stays null.
            myDefaultExpression = MysqlGeneratedModelUtil.deduplicateNullable(defaultExpression);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            return myName;
          }


          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names are deduplicated as well, since many elements repeat the same name.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // NameQuoted is bit 4 (mask 16). The shift and the mask must match: 16 is 1 << 4, and
            // a mismatch would read a neighbouring flag.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // The setter has to use the same shift and mask as isNameQuoted, or the stored bit and
            // the read bit drift apart.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
          }

          @Override
          public boolean isNameScripted() {
            // NameScripted is bit 5 (mask 32, that is 1 << 5).
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
          }

          @Override
          public boolean isNameSurrogate() {
            // NameSurrogate is bit 6 (mask 64), the highest bit in use. Bit 7, the sign bit of the
            // byte, stays free.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
          }

          @Override
          public boolean isOutdated() {
            // Outdated is bit 3 (mask 8), directly above the three direction bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
          }

          private short myPosition = 0;
          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;
          @Override
          @NotNull
          public DasType getStoredType() {
            return myStoredType;
          }


          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            // The type is stored exactly as given, with no deduplication, unlike the string
            // properties.
            myStoredType = storedType;
          }

          @Override
          public boolean hasChildren() {
            // Arguments are leaves in the model tree, and their META lists no child kinds.
            return false;
          }


          /**
           * Only values that differ from their defaults are exported, and the import fallbacks
           * restore the rest. For example, an IN argument at position 0 with no name writes
           * nothing at all for those three properties.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // only values that differ from the defaults are exported
            ArgumentDirection _argumentDirection = getArgumentDirection();
            if (_argumentDirection != null &&
                !MysqlGeneratedModelUtil.eq(_argumentDirection, ArgumentDirection.IN)) {
              consumer.accept("ArgumentDirection", PropertyConverter.export(_argumentDirection));
            }
            String _defaultExpression = getDefaultExpression();
            if (_defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(_defaultExpression));
            }
            String _name = getName();
            if (_name != null &&
                !MysqlGeneratedModelUtil.eq(_name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_name));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            short _position = getPosition();
            // A position of 0 is the default and is skipped. Any other short, negatives included,
            // is written.
            if (_position != 0) {
              consumer.accept("Position", PropertyConverter.export(_position));
            }
            DasType _storedType = getStoredType();
            if (_storedType != null &&
                !MysqlGeneratedModelUtil.eq(_storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(_storedType));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // This delegates to the static form so that META can import into any MysqlArgument
            // through LightArgument::importProperties.
            importProperties(this, _properties);
          }

          /**
           * All keys are read first and then every setter is called, so a key that is absent
           * resets its property to the default rather than keeping the old value. Null input from
           * the getter means "not present".
           */
          static void importProperties(@NotNull MysqlArgument _obj, @NotNull NameValueGetter<String> _properties) {
            // missing values fall back to the defaults
            String _argumentDirection = _properties.get("ArgumentDirection");
            String _defaultExpression = _properties.get("DefaultExpression");
            String _name = _properties.get("Name");
            String _nameQuoted = _properties.get("NameQuoted");
            String _nameScripted = _properties.get("NameScripted");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _outdated = _properties.get("Outdated");
            String _position = _properties.get("Position");
            String _storedType = _properties.get("StoredType");
            _obj.setArgumentDirection(_argumentDirection != null ? PropertyConverter.importArgumentDirection(_argumentDirection) : ArgumentDirection.IN);
            _obj.setDefaultExpression(_defaultExpression != null ? PropertyConverter.importString(_defaultExpression) : null);
            _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            _obj.setPosition(_position != null ? PropertyConverter.importShort(_position) : (short)0);
            // The type is parsed with the target object as context, which can matter when the text
            // refers to other model elements.
            _obj.setStoredType(_storedType != null ? PropertyConverter.importDasType(_storedType, _obj) : ModelConsts.NO_DAS_TYPE);
          }

          static final BasicMetaProperty<MysqlArgument, ?>[] _REFERENCES = null;
          /**
           * META ties the kind, interface, constructor, importer and property tables together.
           * Passing null for child kinds means arguments have no children.
           */
          static BasicMetaObject<MysqlArgument> META = new BasicMetaObject<MysqlArgument>(ObjectKind.ARGUMENT,
                                                                                          MysqlArgument.class,
                                                                                          LightArgument::new,
                                                                                          LightArgument::importProperties,
                                                                                          LightArgument._PROPERTIES, LightArgument._REFERENCES, null);
          @Override
          @NotNull
          public BasicMetaObject<MysqlArgument> getMetaObject() {
            return META;
          }

        }

        /**
         * Routines list LightArgument.META as their only child kind.
         */
        static BasicMetaObject<MysqlRoutine> META = new BasicMetaObject<MysqlRoutine>(ObjectKind.ROUTINE,
                                                                                      MysqlRoutine.class,
                                                                                      LightRoutine::new,
                                                                                      LightRoutine::importProperties,
                                                                                      LightRoutine._PROPERTIES, LightRoutine._REFERENCES,
                                                                                      new BasicMetaObject[]{LightArgument.META});
        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @Override
        @NotNull
        public BasicMetaObject<MysqlRoutine> getMetaObject() {
          return META;
        }
      }

      final static class LightEvent extends BaseModel.LightBaseRegularElement implements MysqlEvent {
        static BasicMetaObject<MysqlEvent> META = new BasicMetaObject<>(ObjectKind.SCHEDULED_EVENT,
                                                                        MysqlEvent.class,
                                                                        LightEvent::new,
                                                                        LightEvent::importProperties,
                                                                        LightEvent._PROPERTIES, LightEvent._REFERENCES, null);
        private int myHashCode;

        LightEvent(@NotNull BasicMetaObject<MysqlEvent> meta) {
          super();
          // The assertion guards against the constructor being used with another kind's metadata.
          // It only runs when assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Schema getParent() {
          // This returns null for the parent, the parent family and the schema, so callers cannot
          // rely on an event exposing its schema through these methods.
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MysqlEvent> getParentFamily() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          // The hash is stored as computed and handed back as is; this class never computes it
          // itself.
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        @Nullable
        public String getRealName() {
          return MysqlGeneratedModelUtil.getRealName(this);
        }
      }

    }
  }
}
