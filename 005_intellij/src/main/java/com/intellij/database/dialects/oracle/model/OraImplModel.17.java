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
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model; META ties the Oracle dialect to the root meta object and to the factory that
 * builds an empty model.
 */
final class OraImplModel extends BaseModel implements OraModel
{
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot
  {
    private int myHashCode;

    // packed properties: bit 4 a boolean flag, bits 2-3 a nullable enum, bits 0-1 the tenant category
    private byte _compact0 = (byte)(
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
        PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    /**
     * Null means the root holds no reference-typed properties.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * The child array lists what may sit directly under the root: schemas, tablespaces and users.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[] {LightSchema.META, LightTablespace.META, LightUser.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema
    {
      private int myHashCode;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightObjectType extends BaseModel.LightBaseRegularElement implements OraObjectType
      {
        private int myHashCode;

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<OraObjectType, ?>[] _REFERENCES = null;

        static final class LightObjectTypeBody extends BaseModel.LightBaseRegularElement implements OraObjectTypeBody
        {
          /**
           * Builds and throws the error for a failed null check; the index says which check.
           * Indices 1, 3, 4, 5, 7, 8 and 13 are return values and give an IllegalStateException
           * naming class and method. All others are arguments and give an IllegalArgumentException
           * naming parameter, class and method. Index 0 is the constructor's meta argument.
           */
          private static void $$$reportNull$$$0(int i)
          {
            String s;
            switch (i)
            {
              default:
                s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 8:
              case 13:
                s = "@NotNull method %s.%s must not return null";
                break;
            }
            int i1;
            switch (i)
            {
              default:
                i1 = 3;
                break;
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 8:
              case 13:
                i1 = 2;
                break;
            }
            // Return checks fill two format slots, argument checks three; the array size must
            // match the chosen message.
            Object[] os = new Object[i1];
            switch (i)
            {
              default:
                os[0] = "meta";
                break;
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 8:
              case 13:
                os[0] = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightObjectType$LightObjectTypeBody";
                break;
              case 2:
                os[0] = "other";
                break;
              case 6:
                os[0] = "name";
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
            }
            switch (i)
            {
              default:
                os[1] = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightObjectType$LightObjectTypeBody";
                break;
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
                os[1] = "getDependsOnIds";
                break;
              case 8:
                os[1] = "getErrors";
                break;
              case 13:
                os[1] = "getMetaObject";
                break;
            }
            switch (i)
            {
              default:
                os[2] = "<init>";
                break;
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 8:
              case 13:
                break;
              case 2:
                os[2] = "getDisplayOrder";
                break;
              case 6:
                os[2] = "setName";
                break;
              case 9:
                os[2] = "exportProperties";
                break;
              case 10:
              case 11:
              case 12:
                os[2] = "importProperties";
                break;
            }
            String s1 = String.format(s, os);
            RuntimeException e;
            switch (i)
            {
              default:
                e = new IllegalArgumentException(s1);
                break;
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 8:
              case 13:
                e = new IllegalStateException(s1);
                break;
            }
            throw e;
          }
        }

        /**
         * Attribute of an object type: flags are packed into one byte, other values sit in plain
         * fields, and every setter calls checkFrozen before it writes.
         */
        static final class LightObjectTypeAttribute extends BaseModel.LightBaseRegularElement implements OraObjectTypeAttribute
        {
          LightObjectTypeAttribute(@NotNull BasicMetaObject<OraObjectTypeAttribute> meta)
          {
            super();
            // Only checked with assertions enabled; the factory must pass this class's own META.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public ObjectType getParent()
          {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject()
          {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<OraObjectTypeAttribute> getParentFamily()
          {
            return null;
          }

          @Override
          public OraSchema getSchema()
          {
            return null;
          }

          /**
           * Holds whatever hash setStoredHashCode hands in; it stays 0 until then.
           */
          private int myHashCode;

          @Override
          protected void setStoredHashCode(int hashCode)
          {
            this.myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode()
          {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName()
          {
            return OraGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName()
          {
            return OraGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors()
          {
            JBIterable predecessors = OraGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null)
            {
              $$$reportNull$$$0(1);
            }
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate()
          {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other)
          {
            if (other == null)
            {
              $$$reportNull$$$0(2);
            }
            // The null check above runs first, so a null argument throws rather than returning 0.
            if (!(other instanceof OraObjectTypeAttribute))
              return 0;
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraObjectTypeAttribute)(other));
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize)
          {
            String s = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null)
            {
              $$$reportNull$$$0(3);
            }
            return s;
          }

          @Override
          @NotNull
          public String getDisplayName()
          {
            String displayName = OraGeneratedModelUtil.getDisplayName(this);
            if (displayName == null)
            {
              $$$reportNull$$$0(4);
            }
            return displayName;
          }

          @Override
          @Nullable
          public String getDefaultExpression()
          {
            return OraGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression)
          {
            OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated()
          {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          // packed flags: bit 4 name surrogate, bit 3 name scripted, bit 2 name quoted, bit 1 outdated, bit 0 not null
          private byte _compact0 = (byte)(
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          /**
           * Null means no comment; export then omits the key.
           */
          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment()
          {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment)
          {
            // checkFrozen runs before the write, so if it rejects the call the stored comment is
            // unchanged.
            checkFrozen();
            myComment = OraGeneratedModelUtil.deduplicateNullable(comment);
          }

          /**
           * NO_NAME marks an unnamed attribute; export leaves it out and import restores it when
           * the key is absent.
           */
          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName()
          {
            // The field is read once into a local so the null check and the return see the same
            // value.
            String myName = this.myName;
            if (myName == null)
            {
              $$$reportNull$$$0(5);
            }
            return myName;
          }

          @Override
          public void setName(@NotNull String name)
          {
            if (name == null)
            {
              $$$reportNull$$$0(6);
            }
            // The null check comes before checkFrozen, so a null name is reported as a bad
            // argument whatever the frozen state.
            checkFrozen();
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted()
          {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted)
          {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted()
          {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted)
          {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate()
          {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate)
          {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isNotNull()
          {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setNotNull(boolean notNull)
          {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
          }

          @Override
          public boolean isOutdated()
          {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated)
          {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          /**
           * Default 0 is also the "absent" value for export; the range is that of short, -32768 to
           * 32767.
           */
          private short myPosition = 0;

          @Override
          public short getPosition()
          {
            return myPosition;
          }

          @Override
          public void setPosition(short position)
          {
            checkFrozen();
            myPosition = position;
          }

          /**
           * NO_DAS_TYPE is the "no type" marker; like NO_NAME it is skipped on export and restored
           * on import.
           */
          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getStoredType()
          {
            DasType myStoredType = this.myStoredType;
            if (myStoredType == null)
            {
              $$$reportNull$$$0(7);
            }
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType)
          {
            if (storedType == null)
            {
              $$$reportNull$$$0(8);
            }
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          public boolean hasChildren()
          {
            // Attributes are leaves; META below lists no child meta objects.
            return false;
          }

          /**
           * Writes only properties that differ from their defaults: non-null comment, a name other
           * than NO_NAME, true flags, non-zero position and a type other than NO_DAS_TYPE.
           * importProperties turns a missing key back into that same default, so the two methods
           * must keep the same defaults and key names.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer)
          {
            if (consumer == null)
            {
              $$$reportNull$$$0(9);
            }
            {
              String comment = getComment();
              if (comment != null)
              {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
            }
            {
              String name = getName();
              if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME))
              {
                consumer.accept("Name", PropertyConverter.export(name));
              }
            }
            {
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted)
              {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
            }
            {
              boolean nameScripted = isNameScripted();
              if (nameScripted)
              {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
            }
            {
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate)
              {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
            }
            {
              boolean notNull = isNotNull();
              if (notNull)
              {
                consumer.accept("NotNull", PropertyConverter.export(notNull));
              }
            }
            {
              boolean outdated = isOutdated();
              if (outdated)
              {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
            }
            {
              short position = getPosition();
              if (position != 0)
              {
                consumer.accept("Position", PropertyConverter.export(position));
              }
            }
            {
              DasType storedType = getStoredType();
              if (storedType != null && !OraGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE))
              {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties)
          {
            if (_properties == null)
            {
              $$$reportNull$$$0(10);
            }
            // Delegates to the static form, which META also uses as its import function.
            importProperties(this, _properties);
          }

          /**
           * Sets every property, not just those present: a missing key resets the property to its
           * default. For example, {"Name": ..., "NotNull": ...} leaves comment null, quoted false
           * and position 0, whatever the object held before. Each value goes through a setter, so
           * checkFrozen must accept the object.
           */
          static void importProperties(@NotNull OraObjectTypeAttribute _obj, @NotNull NameValueGetter<String> _properties)
          {
            if (_obj == null)
            {
              $$$reportNull$$$0(11);
            }
            if (_properties == null)
            {
              $$$reportNull$$$0(12);
            }
            {
              // All keys are read before any setter runs, so a getter that fails leaves the object
              // unchanged.
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String notNull = _properties.get("NotNull");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");
              {
                _obj.setComment((comment != null) ? PropertyConverter.importString(comment) : null);
              }
              {
                _obj.setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              }
              {
                _obj.setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
              }
              {
                _obj.setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
              }
              {
                _obj.setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
              }
              {
                _obj.setNotNull((notNull != null) ? PropertyConverter.importBoolean(notNull) : false);
              }
              {
                _obj.setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
              }
              {
                _obj.setPosition((position != null) ? PropertyConverter.importShort(position) : (short)0);
              }
              {
                // The type is parsed with the object passed in as context, unlike the other
                // values, which are parsed from the string alone.
                _obj.setStoredType((storedType != null) ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
              }
            }
          }

          /**
           * One entry per property: key, default, getter, setter and a trailing code. Each default
           * here must match the default used in exportProperties and importProperties.
           */
          static final BasicMetaProperty<OraObjectTypeAttribute, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
          };

          static final BasicMetaProperty<OraObjectTypeAttribute, ?>[] _REFERENCES = null;

          /**
           * Ties the attribute kind to its interface, its factory and importer, and its property
           * table; null means it has no child kinds.
           */
          static BasicMetaObject<OraObjectTypeAttribute> META = new BasicMetaObject<>(
            ObjectKind.OBJECT_ATTRIBUTE, OraObjectTypeAttribute.class, LightObjectTypeAttribute::new, LightObjectTypeAttribute::importProperties, _PROPERTIES, _REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<OraObjectTypeAttribute> getMetaObject()
          {
            // The static field is read into a local so the null check and the return see the same
            // value.
            BasicMetaObject object = META;
            if (object == null)
            {
              $$$reportNull$$$0(13);
            }
            return object;
          }
        }
      }
    }
  }
}
