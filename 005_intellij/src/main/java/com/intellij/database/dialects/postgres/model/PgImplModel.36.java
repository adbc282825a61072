package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseArgument;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Binds the POSTGRES dialect to its root meta object and to the factory that creates this model.
   */
  public static final BasicMetaModel<PgModel> META =
    new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    // outdated flag and two nullable enums packed into one byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                           | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                           | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        static final class LightRoutine extends LightBaseRegularElement implements PgRoutine {

          static final class LightRoutineArgument extends LightBaseRegularElement implements PgRoutineArgument {

            @Override
            public void setNameQuoted(boolean newValue) {
              checkFrozen();
              // Each boolean here occupies one bit of _compact0, and its mask must equal 1 <<
              // shift (5 -> 32, 6 -> 64, 7 -> 128, 4 -> 16, 3 -> 8). Getter and setter must use
              // the same pair, and no two properties may share a mask, or writing one would
              // clobber another.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newValue), 5, 32);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameScripted(boolean newValue) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newValue), 6, 64);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
            }

            @Override
            public void setNameSurrogate(boolean newValue) {
              checkFrozen();
              // Mask 128 is the sign bit of a byte, so _compact0 goes negative when NameSurrogate
              // is set. The (byte) cast keeps only the low eight bits, so extracting with the same
              // mask still reads the flag correctly.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newValue), 7, 128);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setOutdated(boolean newValue) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newValue), 4, 16);
            }

            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short newValue) {
              checkFrozen();
              myPosition = newValue;
            }

            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @Override
            @NotNull
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType newValue) {
              checkFrozen();
              myStoredType = newValue;
            }

            @Override
            public boolean isVariadic() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setVariadic(boolean newValue) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newValue), 3, 8);
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              ArgumentDirection _value0 = getArgumentDirection();
              if (_value0 != null && !PgGeneratedModelUtil.eq(_value0, ArgumentDirection.IN)) _consumer.accept("ArgumentDirection", PropertyConverter.export(_value0));
              String _value1 = getDefaultExpression();
              if (_value1 != null) _consumer.accept("DefaultExpression", PropertyConverter.export(_value1));
              String _value2 = getName();
              if (_value2 != null && !PgGeneratedModelUtil.eq(_value2, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_value2));
              boolean _value3 = isNameQuoted();
              if (_value3) _consumer.accept("NameQuoted", PropertyConverter.export(_value3));
              boolean _value4 = isNameScripted();
              if (_value4) _consumer.accept("NameScripted", PropertyConverter.export(_value4));
              boolean _value5 = isNameSurrogate();
              if (_value5) _consumer.accept("NameSurrogate", PropertyConverter.export(_value5));
              boolean _value6 = isOutdated();
              if (_value6) _consumer.accept("Outdated", PropertyConverter.export(_value6));
              short _value7 = getPosition();
              if (_value7 != 0) _consumer.accept("Position", PropertyConverter.export(_value7));
              DasType _value8 = getStoredType();
              if (_value8 != null && !PgGeneratedModelUtil.eq(_value8, ModelConsts.NO_DAS_TYPE)) _consumer.accept("StoredType", PropertyConverter.export(_value8));
              boolean _value9 = isVariadic();
              if (_value9) _consumer.accept("Variadic", PropertyConverter.export(_value9));
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Any key missing from _properties resets that property to its default instead of
             * leaving the old value. Importing therefore fully overwrites _obj. Every setter calls
             * checkFrozen, so importing into a frozen object fails at the first setter.
             */
            static void importProperties(@NotNull PgRoutineArgument _obj, @NotNull NameValueGetter<String> _properties) {
              // All keys are read before any setter runs, so a getter that throws leaves _obj
              // untouched.
              String _value0 = _properties.get("ArgumentDirection");
              String _value1 = _properties.get("DefaultExpression");
              String _value2 = _properties.get("Name");
              String _value3 = _properties.get("NameQuoted");
              String _value4 = _properties.get("NameScripted");
              String _value5 = _properties.get("NameSurrogate");
              String _value6 = _properties.get("Outdated");
              String _value7 = _properties.get("Position");
              String _value8 = _properties.get("StoredType");
              String _value9 = _properties.get("Variadic");
              _obj.setArgumentDirection(_value0 != null ? PropertyConverter.importArgumentDirection(_value0) : ArgumentDirection.IN);
              _obj.setDefaultExpression(_value1 != null ? PropertyConverter.importString(_value1) : null);
              _obj.setName(_value2 != null ? PropertyConverter.importString(_value2) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(_value3 != null ? PropertyConverter.importBoolean(_value3) : false);
              _obj.setNameScripted(_value4 != null ? PropertyConverter.importBoolean(_value4) : false);
              _obj.setNameSurrogate(_value5 != null ? PropertyConverter.importBoolean(_value5) : false);
              _obj.setOutdated(_value6 != null ? PropertyConverter.importBoolean(_value6) : false);
              // A missing Position becomes 0, which is also the value export omits, so position 0
              // survives a round trip.
              _obj.setPosition(_value7 != null ? PropertyConverter.importShort(_value7) : 0);
              // The target object is passed along so the type text is imported in the context of
              // this argument.
              _obj.setStoredType(_value8 != null ? PropertyConverter.importDasType(_value8, _obj) : ModelConsts.NO_DAS_TYPE);
              _obj.setVariadic(_value9 != null ? PropertyConverter.importBoolean(_value9) : false);
            }

            /**
             * The default given for each property here must match the one used by export and
             * import above. Otherwise default detection would disagree between the meta-model and
             * serialization.
             */
            static final BasicMetaProperty<PgRoutineArgument, ?>[] _PROPERTIES = {new BasicMetaProperty<>(LightRoutineArgument.ARGUMENT_DIRECTION, ArgumentDirection.IN, BasicArgument::getArgumentDirection, BasicModArgument::setArgumentDirection, 0), new BasicMetaProperty<>(LightRoutineArgument.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(LightRoutineArgument.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0), new BasicMetaProperty<>(LightRoutineArgument.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(LightRoutineArgument.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(LightRoutineArgument.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightRoutineArgument.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(LightRoutineArgument.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2), new BasicMetaProperty<>(LightRoutineArgument.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), new BasicMetaProperty<>(LightRoutineArgument.POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1), new BasicMetaProperty<>(LightRoutineArgument.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0), new BasicMetaProperty<>(LightRoutineArgument.VARIADIC, false, PgGPlumBaseArgument::isVariadic, PgGPlumBaseArgument::setVariadic, 0)};

            /**
             * null means this kind declares no reference properties.
             */
            static final BasicMetaProperty<PgRoutineArgument, ?>[] _REFERENCES = null;

            static BasicMetaObject<PgRoutineArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, PgRoutineArgument.class, LightRoutineArgument::new, LightRoutineArgument::importProperties, _PROPERTIES, _REFERENCES, null);

            @NotNull
            @Override
            public BasicMetaObject<PgRoutineArgument> getMetaObject() {
              return META;
            }
          }

          /**
           * Arguments are the only child kind a routine can hold.
           */
          static BasicMetaObject<PgRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, PgRoutine.class, LightRoutine::new, LightRoutine::importProperties, LightRoutine._PROPERTIES, LightRoutine._REFERENCES, new BasicMetaObject[]{LightRoutineArgument.META});

          @NotNull
          @Override
          public BasicMetaObject<PgRoutine> getMetaObject() {
            return META;
          }
        }

        static final class LightSequence extends LightBaseRegularElement implements PgSequence {
          static BasicMetaObject<PgSequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, PgSequence.class, LightSequence::new, LightSequence::importProperties, LightSequence._PROPERTIES, LightSequence._REFERENCES, null);
          private int myHashCode;

          LightSequence(@NotNull BasicMetaObject<PgSequence> meta) {
            super();
            // Only the META instance may construct a sequence. This check runs only when
            // assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Always reports no parent, so callers walking up from a sequence must handle null.
           */
          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<PgSequence> getParentFamily() {
            return null;
          }

          /**
           * Always returns null, so code that reaches the schema through a sequence must handle
           * null.
           */
          @Override
          public PgSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int newValue) {
            myHashCode = newValue;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }
        }

        /**
         * A schema's only reference is its owner.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)};
      }
    }

    /**
     * The root declares no reference properties.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root's direct children are databases, roles and tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});
  }
}
