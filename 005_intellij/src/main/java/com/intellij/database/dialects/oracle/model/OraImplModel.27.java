package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<OraModel>(Dbms.ORACLE, LightRoot.META, OraModel.class,
                                                                                  OraImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;
    /**
     * Three values are packed into one byte. A boolean sits at shift 4 with mask 0x10. A nullable
     * enum sits at shift 2 in two bits with mask 0xc. An OraTenantCategory sits at shift 0 in two
     * bits with mask 0x3 and starts as SOLID. A two-bit field holds at most four encoded values,
     * so a wider encoding needs a wider mask and must not overlap the bits above it.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xc) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 0x3));


    /**
     * Null means this kind declares no reference properties; every _REFERENCES field in this file
     * uses the same convention.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Children of the root are the LightSchema, LightTablespace and LightUser kinds. The property
     * array and importer are passed the same way as in every other META in this file.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<OraRoot>(ObjectKind.ROOT, OraRoot.class, LightRoot::new,
                                                                        LightRoot::importProperties, LightRoot._PROPERTIES,
                                                                        LightRoot._REFERENCES,
                                                                        new BasicMetaObject[]{
      LightSchema.META,
      LightTablespace.META,
      LightUser.META
    });

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;
      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightPackage extends BaseModel.LightBaseRegularElement implements OraPackage {

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<OraPackage, ?>[] _REFERENCES = null;

        static final class LightPackageVariable extends BaseModel.LightBaseRegularElement implements OraPackageVariable {
          /**
           * Four booleans share this byte, one bit each: outdated 0x1, name quoted 0x2, name
           * scripted 0x4, name surrogate 0x8. The shift and mask for each flag must match the pair
           * its getter and setter use below. Otherwise one flag would read or overwrite another
           * flag's bit. The byte has room for four more flags, starting at shift 4 with mask 0x10.
           */
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            // Reads the field once into a local so the null check and the return see the same
            // value.
            String myName = this.myName;
            if (myName == null) {
              $$$reportNull$$$0(5);
            }
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(6);
            }
            checkFrozen();
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 0x2);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x4));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 0x4);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x8));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 0x8);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x1));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 0x1);
          }

          /**
           * Position defaults to 0, and 0 is never exported. On import a missing key gives 0
           * again, and a present one is parsed with importShort.
           */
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
            DasType myStoredType = this.myStoredType;
            if (myStoredType == null) {
              $$$reportNull$$$0(7);
            }
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            if (storedType == null) {
              $$$reportNull$$$0(8);
            }
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only properties that differ from their defaults: NO_NAME, false, 0 and
           * NO_DAS_TYPE. importProperties restores those defaults for absent keys, so omitting
           * them loses nothing on a round trip.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(9);
            }
            String name = getName();
            if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
            short position = getPosition();
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            DasType storedType = getStoredType();
            if (storedType != null && !OraGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(storedType));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(10);
            }
            importProperties(this, _properties);
          }

          /**
           * Reads every key before calling any setter, then writes all seven properties. A missing
           * key therefore resets that property to its default rather than keeping the previous
           * value. Each fallback must equal the value exportProperties skips and the default in
           * _PROPERTIES, or exporting and then importing would not rebuild the same element.
           */
          static void importProperties(@NotNull OraPackageVariable _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(11);
            }
            if (_properties == null) {
              $$$reportNull$$$0(12);
            }
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
          }


          /**
           * One entry per property, listed alphabetically by property constant. The second
           * argument is the default. For NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
           * OUTDATED, POSITION and STORED_TYPE it must stay equal to the fallback in
           * importProperties and to the value exportProperties skips.
           */
          static final BasicMetaProperty<OraPackageVariable, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightPackageVariable.COMMENT, null, BasicNamedElement::getComment,
                                    BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightPackageVariable.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                    BasicModTypedElement::setDefaultExpression, 2),
            new BasicMetaProperty<>(LightPackageVariable.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                    BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightPackageVariable.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                    BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightPackageVariable.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightPackageVariable.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                    BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightPackageVariable.NOT_NULL, false, BasicTypedElement::isNotNull,
                                    BasicModTypedElement::setNotNull, 2),
            new BasicMetaProperty<>(LightPackageVariable.OUTDATED, false, BasicElement::isOutdated,
                                    BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightPackageVariable.POSITION, (short)0, BasicArrangedElement::getPosition,
                                    BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(LightPackageVariable.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                    BasicModTypedElement::setStoredType, 0)
          };


          static final BasicMetaProperty<OraPackageVariable, ?>[] _REFERENCES = null;

          /**
           * The null child array means a package variable has no child kinds, which agrees with
           * hasChildren returning false.
           */
          static BasicMetaObject<OraPackageVariable> META = new BasicMetaObject<OraPackageVariable>(
            ObjectKind.VARIABLE, OraPackageVariable.class, LightPackageVariable::new,
            LightPackageVariable::importProperties, LightPackageVariable._PROPERTIES, LightPackageVariable._REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<OraPackageVariable> getMetaObject() {
            BasicMetaObject object = META;
            if (object == null) {
              $$$reportNull$$$0(13);
            }
            return object;
          }

          private static void $$$reportNull$$$0(int i) {
            String s;
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 13:
                s = "@NotNull method %s.%s must not return null";
                break;
              default:
                s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            }
            int i1;
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 13:
                i1 = 2;
                break;
              default:
                i1 = 3;
                break;
            }
            Object[] os = new Object[i1];
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 13:
                os[0] = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightPackage$LightPackageVariable";
                break;
              case 2:
                os[0] = "other";
                break;
              case 6:
                os[0] = "name";
                break;
              case 8:
                os[0] = "storedType";
                break;
              case 9:
                os[0] = "consumer";
                break;
              case 10:
              case 12:
                os[0] = "_properties";
                break;
              case 11:
                os[0] = "_obj";
                break;
              default:
                os[0] = "meta";
                break;
            }
            switch (i) {
              case 1:
                os[1] = "getPredecessors";
                break;
              case 3:
                os[1] = "identity";
                break;
              case 4:
                os[1] = "getDisplayName";
                break;
              case 5:
                os[1] = "getName";
                break;
              case 7:
                os[1] = "getStoredType";
                break;
              case 13:
                os[1] = "getMetaObject";
                break;
              default:
                os[1] = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightPackage$LightPackageVariable";
                break;
            }
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 13:
                break;
              case 2:
                os[2] = "getDisplayOrder";
                break;
              case 6:
                os[2] = "setName";
                break;
              case 8:
                os[2] = "setStoredType";
                break;
              case 9:
                os[2] = "exportProperties";
                break;
              case 10:
              case 11:
              case 12:
                os[2] = "importProperties";
                break;
              default:
                os[2] = "<init>";
                break;
            }
            String s1 = String.format(s, os);
            RuntimeException e;
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 13:
                e = new IllegalStateException(s1);
                break;
              default:
                e = new IllegalArgumentException(s1);
                break;
            }
            throw e;
          }
        }

        /**
         * Each entry is the META of a kind that may sit directly under a package. A kind missing
         * from this list is not offered as a package child by this meta object.
         */
        static BasicMetaObject<OraPackage> META = new BasicMetaObject<OraPackage>(ObjectKind.PACKAGE, OraPackage.class, LightPackage::new,
                                                                                  LightPackage::importProperties, LightPackage._PROPERTIES,
                                                                                  LightPackage._REFERENCES,
                                                                                  new BasicMetaObject[]{
          LightAliasType.META,
          LightPackageBody.META,
          LightPackageCollectionType.META,
          LightException.META,
          LightPackageRoutine.META,
          LightPackageVariable.META
        });

        @Override
        @NotNull
        public BasicMetaObject<OraPackage> getMetaObject() {
          BasicMetaObject object = META;
          if (object == null) {
            $$$reportNull$$$0(19);
          }
          return object;
        }

        /**
         * Same scheme as in LightPackageVariable, with numbering local to this class. Return-value
         * indices are 1 to 7, 9 to 13 and 19; 8 and 14 to 18 are parameters. Index 5 here names a
         * different method than index 5 in the nested class.
         */
        private static void $$$reportNull$$$0(int i) {
          String s;
          switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 19:
              s = "@NotNull method %s.%s must not return null";
              break;
            default:
              s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
          }
          int i1;
          switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 19:
              i1 = 2;
              break;
            default:
              i1 = 3;
              break;
          }
          Object[] os = new Object[i1];
          switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 19:
              os[0] = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightPackage";
              break;
            case 8:
              os[0] = "other";
              break;
            case 14:
              os[0] = "name";
              break;
            case 15:
              os[0] = "consumer";
              break;
            case 16:
            case 18:
              os[0] = "_properties";
              break;
            case 17:
              os[0] = "_obj";
              break;
            default:
              os[0] = "meta";
              break;
          }
          switch (i) {
            case 1:
              os[1] = "getAliasTypes";
              break;
            case 2:
              os[1] = "getBodies";
              break;
            case 3:
              os[1] = "getCollectionTypes";
              break;
            case 4:
              os[1] = "getExceptions";
              break;
            case 5:
              os[1] = "getRoutines";
              break;
            case 6:
              os[1] = "getVariables";
              break;
            case 7:
              os[1] = "getPredecessors";
              break;
            case 9:
              os[1] = "identity";
              break;
            case 10:
              os[1] = "getDisplayName";
              break;
            case 11:
              os[1] = "getDependsOnIds";
              break;
            case 12:
              os[1] = "getErrors";
              break;
            case 13:
              os[1] = "getName";
              break;
            case 19:
              os[1] = "getMetaObject";
              break;
            default:
              os[1] = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightPackage";
              break;
          }
          switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 19:
              break;
            case 8:
              os[2] = "getDisplayOrder";
              break;
            case 14:
              os[2] = "setName";
              break;
            case 15:
              os[2] = "exportProperties";
              break;
            case 16:
            case 17:
            case 18:
              os[2] = "importProperties";
              break;
            default:
              os[2] = "<init>";
              break;
          }
          String s1 = String.format(s, os);
          RuntimeException e;
          switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 19:
              e = new IllegalStateException(s1);
              break;
            default:
              e = new IllegalArgumentException(s1);
              break;
          }
          throw e;
        }
      }

      static final class LightSingleRoutine extends BaseModel.LightBaseRegularElement implements OraSingleRoutine {
        private int myHashCode;

        /**
         * The assert runs only when assertions are enabled. It compares by identity, so the
         * factory must pass this class's own META object and not an equal one.
         */
        LightSingleRoutine(@NotNull BasicMetaObject<OraSingleRoutine> meta) {
          if (meta == null) {
            $$$reportNull$$$0(0);
          }
          assert META == meta : "Invalid meta passed";
        }

        /**
         * getParent, getParentFamily and getSchema always return null for this class, so callers
         * must handle a routine with no parent.
         */
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<OraSingleRoutine> getParentFamily() {
          return null;
        }

        @Override
        public OraSchema getSchema() {
          return null;
        }

      /**
       * Stores the value that getStoredHashCode returns; until it is set, that value is 0.
       */
      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

        /**
         * Always returns the shared NullFamily instance, so the arguments family is the same
         * object for every routine.
         */
        @SuppressWarnings("unchecked")
        @Override
        @NotNull
        public ModPositioningNamingFamily<OraArgument> getArguments() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(1);
          }
          return family;
        }

      @Override
      @Nullable
      public String getRealName() {
        return OraGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return OraGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        Iterable<? extends BasicElement> predecessors = OraGeneratedModelUtil.getPredecessors(this);
        if (predecessors == null) {
          $$$reportNull$$$0(2);
        }
        return predecessors;
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return OraGeneratedModelUtil.isElementSurrogate(this);
      }

        /**
         * An element of any other kind compares as 0. Only another OraSingleRoutine is passed on
         * to the shared ordering.
         */
        @NotNull
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) {
            $$$reportNull$$$0(3);
          }
          if (!(other instanceof OraSingleRoutine)) {
            return 0;
          }
          return OraGeneratedModelUtil.getDisplayOrder(this, ((OraSingleRoutine)other));
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String s = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (s == null) {
            $$$reportNull$$$0(4);
          }
          return s;
        }

        @NotNull
        @Override
        public String getDisplayName() {
          String displayName = OraGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(5);
          }
          return displayName;
        }

        @Override
        @Nullable
        public String getComment() {
          return OraGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          OraGeneratedModelUtil.setComment(this, comment);
        }

      @Override
      @Nullable
      public CompositeText getSourceText() {
        return OraGeneratedModelUtil.getSourceText(this);
      }

      }
    }

  }
}
