package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicHideableObject;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModHideableObject;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {

  public static final BasicMetaModel<MysqlModel> META =
    new BasicMetaModel<MysqlModel>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {

    private int myHashCode;

    /**
     * Packs two root fields into one byte: a boolean at bit 2 (mask 4) and a nullable enum in bits
     * 0-1 (mask 3). The enum has room for four codes, including the one for null. New root flags
     * need bits that do not overlap these masks.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );

    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * The root owns collations, schemas and users. This array lists the child kinds that the root
     * meta object knows about.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<MysqlRoot>(
      ObjectKind.ROOT,
      MysqlRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      _REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META}
    );

    static final class LightSchema extends LightBaseRegularElement implements MysqlSchema {

      private int myHashCode;

      @NotNull private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * A schema has one reference, its collation. The trailing 0 is passed through exactly as the
       * column properties pass theirs.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(
          COLLATION_REF,
          MysqlBaseSchema::getCollationRef,
          MysqlBaseSchema::setCollationRef,
          0
        )
      };

      static final class LightTable extends LightBaseRegularElement implements MysqlTable {

        private int myHashCode;

        @NotNull private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<MysqlTable, ?>[] _REFERENCES = {
          new BasicMetaReference<>(
            COLLATION_REF,
            MysqlBaseTable::getCollationRef,
            MysqlBaseTable::setCollationRef,
            0
          )
        };

        static final class LightTableColumn extends LightBaseRegularElement implements MysqlTableColumn {

          /**
           * Property metadata for a table column. Each entry gives the property key, its default
           * value, a getter, a setter, and a trailing int flag (0, 1 or 2). The defaults here are
           * the values an element starts with, so changing one also changes what a fresh column
           * reports.
           */
          static final BasicMetaProperty<MysqlTableColumn, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(AUTO_INC, false, BasicTableColumn::isAutoInc, BasicModTableColumn::setAutoInc, 2),
            new BasicMetaProperty<>(
              AUTO_INCREMENT,
              null,
              MysqlBaseTableColumn::getAutoIncrement,
              MysqlBaseTableColumn::setAutoIncrement,
              0
            ),
            new BasicMetaProperty<>(
              COLUMN_KIND,
              ColumnKind.NORMAL,
              MysqlBaseTableColumn::getColumnKind,
              MysqlBaseTableColumn::setColumnKind,
              0
            ),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(
              COMPUTED,
              false,
              BasicTableOrViewColumn::isComputed,
              BasicModTableOrViewColumn::setComputed,
              2
            ),
            new BasicMetaProperty<>(
              DEFAULT_EXPRESSION,
              null,
              BasicTypedElement::getDefaultExpression,
              BasicModTypedElement::setDefaultExpression,
              0
            ),
            new BasicMetaProperty<>(HIDDEN, false, BasicHideableObject::isHidden, BasicModHideableObject::setHidden, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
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
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(
              ON_UPDATE,
              null,
              MysqlBaseTableColumn::getOnUpdate,
              MysqlBaseTableColumn::setOnUpdate,
              0
            ),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(
              POSITION,
              (short)0,
              BasicArrangedElement::getPosition,
              BasicModArrangedElement::setPosition,
              1
            ),
            new BasicMetaProperty<>(
              SEQUENCE_IDENTITY,
              null,
              BasicTableColumn::getSequenceIdentity,
              BasicModTableColumn::setSequenceIdentity,
              2
            ),
            new BasicMetaProperty<>(
              STORED_TYPE,
              ModelConsts.NO_DAS_TYPE,
              BasicTypedElement::getStoredType,
              BasicModTypedElement::setStoredType,
              0
            )
          };

          /**
           * The collation of a column is kept as a reference, separate from the plain properties
           * above.
           */
          static final BasicMetaProperty<MysqlTableColumn, ?>[] _REFERENCES = {
            new BasicMetaReference<>(
              COLLATION_REF,
              MysqlBaseTableColumn::getCollationRef,
              MysqlBaseTableColumn::setCollationRef,
              0
            )
          };

          /**
           * Columns have no child meta objects, so the last argument is null.
           */
          static BasicMetaObject<MysqlTableColumn> META = new BasicMetaObject<MysqlTableColumn>(
            ObjectKind.COLUMN,
            MysqlTableColumn.class,
            LightTableColumn::new,
            LightTableColumn::importProperties,
            _PROPERTIES,
            _REFERENCES,
            null
          );

          /**
           * META is a static field that is initialised once. The null check reports with id 15,
           * which is the return-value form.
           */
          @NotNull
          public BasicMetaObject<MysqlTableColumn> getMetaObject() {
            BasicMetaObject metaObject = META;
            if (metaObject == null) $$$reportNull$$$0(15);
            return metaObject;
          }

          private static void $$$reportNull$$$0(int id) {
            String message;
            // Return-value messages take two placeholders (class, method). Argument messages take
            // three (parameter, class, method).
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                message = "@NotNull method %s.%s must not return null";
                break;
              default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            }
            // The array length must match the number of %s placeholders in the chosen message. If
            // it is too short, String.format fails with a MissingFormatArgumentException instead
            // of reporting the null.
            int argCount;
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                argCount = 2;
                break;
              default:
                argCount = 3;
                break;
            }
            Object[] args = new Object[argCount];
            // For a return check, slot 0 is the owning class. For an argument check, slot 0 is the
            // parameter name and the class moves to slot 1.
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightTableColumn";
                break;
              case 2:
                args[0] = "other";
                break;
              case 6:
                args[0] = "columnKind";
                break;
              case 8:
                args[0] = "name";
                break;
              case 10:
                args[0] = "storedType";
                break;
              case 11:
                args[0] = "consumer";
                break;
              case 12:
              case 14:
                args[0] = "_properties";
                break;
              case 13:
                args[0] = "_obj";
                break;
              default:
                args[0] = "meta";
                break;
            }
            switch (id) {
              case 1:
                args[1] = "getPredecessors";
                break;
              case 3:
                args[1] = "identity";
                break;
              case 4:
                args[1] = "getDisplayName";
                break;
              case 5:
                args[1] = "getColumnKind";
                break;
              case 7:
                args[1] = "getName";
                break;
              case 9:
                args[1] = "getStoredType";
                break;
              case 15:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightTableColumn";
                break;
            }
            // Return checks leave slot 2 unset because their message has only two placeholders.
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                break;
              case 2:
                args[2] = "getDisplayOrder";
                break;
              case 6:
                args[2] = "setColumnKind";
                break;
              case 8:
                args[2] = "setName";
                break;
              case 10:
                args[2] = "setStoredType";
                break;
              case 11:
                args[2] = "exportProperties";
                break;
              case 12:
              case 13:
              case 14:
                args[2] = "importProperties";
                break;
              default:
                args[2] = "<init>";
                break;
            }
            String formatted = String.format(message, args);
            RuntimeException exception;
            // The exception is always thrown. This method never returns normally, so callers can
            // treat a call to it as the end of the path.
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                exception = new IllegalStateException(formatted);
                break;
              default:
                exception = new IllegalArgumentException(formatted);
                break;
            }
            throw exception;
          }
        }

        static final class LightForeignKey extends LightBaseRegularElement implements MysqlForeignKey {

          static BasicMetaObject<MysqlForeignKey> META = new BasicMetaObject<MysqlForeignKey>(
            ObjectKind.FOREIGN_KEY,
            MysqlForeignKey.class,
            LightForeignKey::new,
            LightForeignKey::importProperties,
            LightForeignKey._PROPERTIES,
            LightForeignKey._REFERENCES,
            null
          );

          private int myHashCode;

          /**
           * The constructor only accepts this class's own META. When assertions are enabled, any
           * other meta object fails here.
           */
          LightForeignKey(@NotNull BasicMetaObject<MysqlForeignKey> meta) {
            assert META == meta : "Invalid meta passed";
          }

          @Nullable
          public Table getParent() {
            return null;
          }

          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Nullable
          public ModNamingFamily<MysqlForeignKey> getParentFamily() {
            return null;
          }

          public MysqlSchema getSchema() {
            return null;
          }

          /**
           * The stored hash is only written here. getStoredHashCode returns 0 until it is set.
           */
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          public int getStoredHashCode() {
            return myHashCode;
          }

          @Nullable
          public String getRealName() {return MysqlGeneratedModelUtil.getRealName(this);}


          @Nullable
          public String getNaturalName() {return MysqlGeneratedModelUtil.getNaturalName(this);}

          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) $$$reportNull$$$0(1);
            return predecessors;
          }

          @NotNull
          public boolean isElementSurrogate() {return MysqlGeneratedModelUtil.isElementSurrogate(this);}


          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) $$$reportNull$$$0(2);
            // An element of another kind is not ordered against this one, so it compares equal
            // (0).
            if (!(other instanceof MysqlForeignKey)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlForeignKey)other);
          }

          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String result = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (result == null) $$$reportNull$$$0(3);
            return result;
          }

          @NotNull
          public String getDisplayName() {
            String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(4);
            return displayName;
          }

          @Nullable
          public String getComment() {return MysqlGeneratedModelUtil.getComment(this);}


          public void setComment(@Nullable String comment) {MysqlGeneratedModelUtil.setComment(this, comment);}


          public boolean isDeferrable() {return MysqlGeneratedModelUtil.isDeferrable(this);}


          public void setDeferrable(boolean deferrable) {MysqlGeneratedModelUtil.setDeferrable(this, deferrable);}


          public boolean isDisabled() {return MysqlGeneratedModelUtil.isDisabled(this);}


          public void setDisabled(boolean disabled) {MysqlGeneratedModelUtil.setDisabled(this, disabled);}


          public boolean isInitiallyDeferred() {return MysqlGeneratedModelUtil.isInitiallyDeferred(this);}


          public void setInitiallyDeferred(boolean initiallyDeferred) {MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);}


          public boolean isAutoCreated() {return MysqlGeneratedModelUtil.getAutoCreated(this);}


          // packed bits: name surrogate (9), name scripted (8), name quoted (7), outdated (6), on update (3-5), on delete (0-2)
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 3, 56) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 0, 7)
          );

          @NotNull private List<String> myColNames = MysqlGeneratedModelUtil.immutable(Collections.<String>emptyList());

          @NotNull
          public List<String> getColNames() {
            List myColNames = this.myColNames;
            if (myColNames == null) $$$reportNull$$$0(5);
            return myColNames;
          }

          /**
           * Accepts null, and stores the result of immutable(). Callers cannot change the stored
           * list through the list they passed in.
           */
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            myColNames = MysqlGeneratedModelUtil.immutable(colNames);
          }

          /**
           * The varargs form wraps the array in Arrays.asList and then goes through the same
           * immutable() copy. Later writes to the caller's array are therefore not seen.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          /**
           * The default name goes through deduplicate just as set names do, so equal strings can
           * share one instance.
           */
          @NotNull private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @NotNull
          public String getName() {
            String myName = this.myName;
            if (myName == null) $$$reportNull$$$0(6);
            return myName;
          }

          /**
           * The null check runs before checkFrozen. A frozen element given a null name reports the
           * null argument, not the frozen state.
           */
          public void setName(@NotNull String name) {
            if (name == null) $$$reportNull$$$0(7);
            checkFrozen();
            // deduplicate is applied on every write, matching the field initialiser.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          /**
           * Reads the same (shift, mask) pair that setNameQuoted writes. Changing one side alone
           * makes the flag read back wrong.
           */
          public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));}

          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact replaces only the masked bits, so the other flags and both cascade
            // rules are kept. The cast back to short is lossless because every mask stays below
            // bit 15.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 7, 128);
          }

          public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));}

          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 8, 256);
          }

          public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));}

          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 9, 512);
          }

          @NotNull
          public CascadeRule getOnDelete() {
            // Decodes the three bits at shift 0 through the cascade-rule converter. Any value
            // written by setOnDelete comes back as the same rule.
            CascadeRule rule = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_CASCADE_RULE);
            if (rule == null) $$$reportNull$$$0(8);
            return rule;
          }

          /**
           * Rejects null before checkFrozen, so a null argument is reported even on a frozen
           * element.
           */
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            if (onDelete == null) $$$reportNull$$$0(9);
            checkFrozen();
            // compactEnum encodes the rule into the low bits, and applyCompact shifts it to bits
            // 0-2. Bits 3 and above, which hold the on-update rule and the flags, are left
            // unchanged.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onDelete), 0, 7);
          }

          @NotNull
          public CascadeRule getOnUpdate() {
            // Same decoding as getOnDelete, but for bits 3-5 (mask 56 = 0b111000).
            CascadeRule rule = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 56), PropertyConverter.T_CASCADE_RULE);
            if (rule == null) $$$reportNull$$$0(10);
            return rule;
          }

          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            if (onUpdate == null) $$$reportNull$$$0(11);
            checkFrozen();
            // Stored in bits 3-5. This must not overlap the on-delete field at bits 0-2.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onUpdate), 3, 56);
          }

          public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));}

          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 6, 64);
          }

          @NotNull private List<String> myRefColNames = MysqlGeneratedModelUtil.immutable(Collections.<String>emptyList());

          @NotNull
          public List<String> getRefColNames() {
            List myRefColNames = this.myRefColNames;
            if (myRefColNames == null) $$$reportNull$$$0(12);
            return myRefColNames;
          }

          /**
           * Same contract as setColNames: null is accepted, and the stored list is produced by
           * immutable().
           */
          public void setRefColNames(@Nullable List<String> refColNames) {
            checkFrozen();
            myRefColNames = MysqlGeneratedModelUtil.immutable(refColNames);
          }

          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          @Nullable
          public BasicModKey getRefKey() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
            // Wraps whatever getRefKeyRef returns together with the REF_KEY_REF key. getRefKey
            // itself always returns null here.
            return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
          }

          @Nullable
          public BasicReference getRefKeyRef() {return MysqlGeneratedModelUtil.getRefKeyRef(this);}


          public void setRefKeyRef(@Nullable BasicReference ref) {MysqlGeneratedModelUtil.setRefKeyRef(this, ref);}


          @Nullable
          public MysqlTable getRefTable() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends MysqlTable> getRefTableRefInfo() {
            // Built from the stored myRefTable reference. getRefTable itself always returns null.
            return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
          }

          private BasicReference myRefTable = null;

          @Nullable
          public BasicReference getRefTableRef() {
            return myRefTable;
          }

          /**
           * Unlike the other setters, this one does not call checkFrozen, so the reference can
           * still change after the element is frozen.
           */
          public void setRefTableRef(@Nullable BasicReference ref) {
            myRefTable = ref;
          }

          /**
           * A foreign key has no child elements, which matches its META being registered with null
           * children.
           */
          public boolean hasChildren() {return false;}

        }
      }
    }

  }

}
