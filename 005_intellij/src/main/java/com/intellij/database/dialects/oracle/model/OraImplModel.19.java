package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTypeMemberFunctionKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  static final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightPackage extends LightBaseRegularElement implements OraPackage {
        private int myHashCode;

        LightPackage(@NotNull BasicMetaObject<OraPackage> meta) {
          super();
          // Constructors accept only this class's own META; with assertions enabled, any other
          // meta object fails here, and with assertions off the argument goes unchecked.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<OraPackage> getParentFamily() {
          return null;
        }

        @Override
        public OraSchema getSchema() {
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

        // A light package holds no child elements: every family is the shared empty one.
        @Override
        @NotNull
        public ModNamingFamily<OraAliasType> getAliasTypes() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          return family;
        }

        @Override
        @NotNull
        public ModSingletonFamily<OraPackageBody> getBodies() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<OraPackageCollectionType> getCollectionTypes() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<OraException> getExceptions() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<OraPackageRoutine> getRoutines() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          return family;
        }
      }

      static final class LightObjectType extends LightBaseRegularElement implements OraObjectType {
        static final BasicMetaProperty<OraObjectType, ?>[] _REFERENCES = null;

        static final class LightObjectTypeRoutine extends LightBaseRegularElement implements OraObjectTypeRoutine {

          static final class LightArgument extends LightArgumentBase implements OraArgument {
            static final BasicMetaProperty<OraArgument, ?>[] _REFERENCES = null;
            /**
             * META is built from LightArgument._PROPERTIES, so that table must be initialised
             * before this field.
             */
            static BasicMetaObject<OraArgument> META = new BasicMetaObject<>(
              ObjectKind.ARGUMENT,
              OraArgument.class,
              LightArgument::new,
              LightArgumentBase::importProperties,
              LightArgument._PROPERTIES,
              LightArgument._REFERENCES,
              null
            );

            LightArgument(@NotNull BasicMetaObject<OraArgument> meta) {
              super();
              // The same meta identity check as the other light constructors; it runs only when
              // assertions are enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            @NotNull
            public BasicMetaObject<OraArgument> getMetaObject() {
              return META;
            }
          }

          static void importProperties(@NotNull OraObjectTypeRoutine _obj, @NotNull NameValueGetter<String> _properties) {
            String deterministic = _properties.get("Deterministic");
            String finalValue = _properties.get("Final");
            String instantiable = _properties.get("Instantiable");
            String memberKind = _properties.get("MemberKind");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String overloadNr = _properties.get("OverloadNr");
            String overriding = _properties.get("Overriding");
            String routineKind = _properties.get("RoutineKind");
            String routineNr = _properties.get("RoutineNr");
            String sourceTextLength = _properties.get("SourceTextLength");
            // A missing key never reaches a setter as null; it is replaced by the default from
            // _PROPERTIES, so an absent "Deterministic" yields false.
            _obj.setDeterministic((deterministic != null) ? PropertyConverter.importBoolean(deterministic) : false);
            _obj.setFinal((finalValue != null) ? PropertyConverter.importBoolean(finalValue) : false);
            _obj.setInstantiable((instantiable != null) ? PropertyConverter.importBoolean(instantiable) : false);
            _obj.setMemberKind((memberKind != null) ? OraPropertyConverter.importOraTypeMemberFunctionKind(memberKind) : OraTypeMemberFunctionKind.ORDINARY);
            // A missing name becomes ModelConsts.NO_NAME rather than null, matching the NAME
            // default below.
            _obj.setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
            // The string is parsed as a short, so "OverloadNr" = "2" gives (short)2 and an absent
            // key gives 0.
            _obj.setOverloadNr((overloadNr != null) ? PropertyConverter.importShort(overloadNr) : (short)0);
            _obj.setOverriding((overriding != null) ? PropertyConverter.importBoolean(overriding) : false);
            _obj.setRoutineKind((routineKind != null) ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            _obj.setRoutineNr((routineNr != null) ? PropertyConverter.importInt(routineNr) : 0);
            _obj.setSourceTextLength((sourceTextLength != null) ? PropertyConverter.importInt(sourceTextLength) : 0);
          }

          /**
           * Each entry pairs a property with its default, getter and setter; importProperties
           * falls back to these same defaults, so change a default in both places.
           */
          static final BasicMetaProperty<OraObjectTypeRoutine, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(
              COMMENT,
              null,
              BasicNamedElement::getComment,
              BasicModNamedElement::setComment,
              2
            ),
            new BasicMetaProperty<>(
              DETERMINISTIC,
              false,
              BasicRoutine::isDeterministic,
              BasicModRoutine::setDeterministic,
              0
            ),
            new BasicMetaProperty<>(
              ERRORS,
              Collections.emptyList(),
              BasicSourceAware::getErrors,
              (target, value) -> ((BasicModSourceAware)target).setErrors((List)value),
              3
            ),
            new BasicMetaProperty<>(
              FINAL,
              false,
              OraObjectTypeRoutine::isFinal,
              OraObjectTypeRoutine::setFinal,
              0
            ),
            new BasicMetaProperty<>(
              INSTANTIABLE,
              false,
              OraObjectTypeRoutine::isInstantiable,
              OraObjectTypeRoutine::setInstantiable,
              0
            ),
            new BasicMetaProperty<>(
              INVALID,
              false,
              BasicSourceAware::isInvalid,
              BasicModSourceAware::setInvalid,
              3
            ),
            new BasicMetaProperty<>(
              MEMBER_KIND,
              OraTypeMemberFunctionKind.ORDINARY,
              OraObjectTypeRoutine::getMemberKind,
              OraObjectTypeRoutine::setMemberKind,
              0
            ),
            new BasicMetaProperty<>(
              NAME,
              ModelConsts.NO_NAME,
              BasicNamedElement::getName,
              BasicModNamedElement::setName,
              0
            ),
            new BasicMetaProperty<>(
              NAME_QUOTED,
              false,
              BasicNamedElement::isNameQuoted,
              BasicModNamedElement::setNameQuoted,
              0
            ),
            new BasicMetaProperty<>(
              NAME_SCRIPTED,
              false,
              BasicNamedElement::isNameScripted,
              BasicModNamedElement::setNameScripted,
              0
            ),
            new BasicMetaProperty<>(
              NAME_SURROGATE,
              false,
              BasicNamedElement::isNameSurrogate,
              BasicModNamedElement::setNameSurrogate,
              0
            ),
            new BasicMetaProperty<>(
              OBFUSCATED,
              false,
              BasicSourceAware::isObfuscated,
              BasicModSourceAware::setObfuscated,
              3
            ),
            new BasicMetaProperty<>(
              OUTDATED,
              false,
              BasicElement::isOutdated,
              BasicModElement::setOutdated,
              1
            ),
            new BasicMetaProperty<>(
              OVERLOAD_NR,
              (short)0,
              OraInnerRoutine::getOverloadNr,
              OraInnerRoutine::setOverloadNr,
              0
            ),
            new BasicMetaProperty<>(
              OVERRIDING,
              false,
              OraObjectTypeRoutine::isOverriding,
              OraObjectTypeRoutine::setOverriding,
              0
            ),
            new BasicMetaProperty<>(
              ROUTINE_KIND,
              DasRoutine.Kind.NONE,
              BasicRoutine::getRoutineKind,
              BasicModRoutine::setRoutineKind,
              0
            ),
            new BasicMetaProperty<>(
              ROUTINE_NR,
              0,
              OraInnerRoutine::getRoutineNr,
              OraInnerRoutine::setRoutineNr,
              0
            ),
            new BasicMetaProperty<>(
              SOURCE_TEXT,
              null,
              BasicSourceAware::getSourceText,
              BasicModSourceAware::setSourceText,
              2
            ),
            new BasicMetaProperty<>(
              SOURCE_TEXT_LENGTH,
              0,
              BasicSourceAware::getSourceTextLength,
              BasicModSourceAware::setSourceTextLength,
              1
            ),
            new BasicMetaProperty<>(
              WITH_DEBUG_INFO,
              false,
              BasicSourceAware::isWithDebugInfo,
              BasicModSourceAware::setWithDebugInfo,
              3
            )
          };
          static final BasicMetaProperty<OraObjectTypeRoutine, ?>[] _REFERENCES = null;

          /**
           * Declared after _PROPERTIES and _REFERENCES because static fields initialise in textual
           * order; moved above them, META would capture null for the property table.
           */
          static BasicMetaObject<OraObjectTypeRoutine> META = new BasicMetaObject<>(
            ObjectKind.ROUTINE,
            OraObjectTypeRoutine.class,
            LightObjectTypeRoutine::new,
            LightObjectTypeRoutine::importProperties,
            LightObjectTypeRoutine._PROPERTIES,
            LightObjectTypeRoutine._REFERENCES,
            new BasicMetaObject[]{LightArgument.META}
          );

          @Override
          @NotNull
          public BasicMetaObject<OraObjectTypeRoutine> getMetaObject() {
            return META;
          }
        }

        /**
         * Child kinds of an object type: its body, its attributes and its routines;
         * LightObjectTypeRoutine.META is initialised when this line first reads it.
         */
        static BasicMetaObject<OraObjectType> META = new BasicMetaObject<>(
          ObjectKind.OBJECT_TYPE,
          OraObjectType.class,
          LightObjectType::new,
          LightObjectType::importProperties,
          LightObjectType._PROPERTIES,
          LightObjectType._REFERENCES,
          new BasicMetaObject[]{LightObjectTypeBody.META, LightObjectTypeAttribute.META, LightObjectTypeRoutine.META}
        );

        @Override
        @NotNull
        public BasicMetaObject<OraObjectType> getMetaObject() {
          return META;
        }
      }
    }

    /**
     * Schemas, tablespaces and users are the child kinds directly under the root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      OraRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META}
    );
  }

  /**
   * Entry point binding Dbms.ORACLE to the root meta object and to the factory that creates the
   * model.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);
}
