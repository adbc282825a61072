package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Ties the PostgreSQL model to its root meta object and its constructor. Every element tree of
   * this model starts from LightRoot.META.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * A root holds databases, roles and tablespaces as its direct child kinds.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, PgRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      _PROPERTIES,
      _REFERENCES,
      new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});
    private int myHashCode;
    // One boolean flag and two nullable enums packed into a single byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;
      @Nullable
      private String myComment = null;
      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;
        @Nullable
        private String myComment = null;
        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        private long myStateNumber = 0;

        static final class LightForeignTable extends LightBaseRegularElement implements PgForeignTable {
          private int myHashCode;
          @Nullable
          private String myComment = null;
          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @NotNull
          private List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());
          private long myStateNumber = 0;

          static final class LightForeignTableColumn extends LightBaseRegularElement implements PgForeignTableColumn {
            /**
             * A null child list means a column has no child kinds, which matches hasChildren
             * returning false.
             */
            static BasicMetaObject<PgForeignTableColumn> META = new BasicMetaObject<>(
              ObjectKind.COLUMN, PgForeignTableColumn.class,
              LightForeignTableColumn::new,
              LightForeignTableColumn::importProperties,
              _PROPERTIES,
              _REFERENCES,
              null);
            private int myHashCode;

            /**
             * Instances must be created through this class's META. The assert only runs when
             * assertions are enabled.
             */
            LightForeignTableColumn(@NotNull BasicMetaObject<PgForeignTableColumn> meta) {
              super();
              assert META == meta : "Invalid meta passed";
            }

            /**
             * This element keeps no parent link of its own, so the parent, the major object, the
             * family and the schema are all null here.
             */
            @Nullable
            @Override
            public ForeignTable getParent() {
              return null;
            }

            @Nullable
            @Override
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<PgForeignTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
              return null;
            }

            /**
             * The hash code is computed elsewhere and only cached in this field.
             */
            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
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
              // A null result breaks the @NotNull contract and is reported rather than replaced.
              JBIterable predecessors = PgGeneratedModelUtil.getPredecessors(this);
              if (predecessors == null) {
                $$$reportNull$$$0(1);
              }
              return predecessors;
            }

            @Override
            public boolean isElementSurrogate() {
              return PgGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              if (other == null) {
                $$$reportNull$$$0(2);
              }
              // Non-column elements are not ordered against columns. Returning 0 ranks them equal.
              if (!(other instanceof PgForeignTableColumn)) {
                return 0;
              }
              else {
                // Ordering between two columns is delegated, for example by position within the
                // table.
                return PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignTableColumn)other);
              }
            }

            @NotNull
            @Override
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              String s = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
              if (s == null) {
                $$$reportNull$$$0(3);
              }
              return s;
            }

            @Override
            @NotNull
            public String getDisplayName() {
              String displayName = PgGeneratedModelUtil.getDisplayName(this);
              if (displayName == null) {
                $$$reportNull$$$0(4);
              }
              return displayName;
            }

            @Override
            public boolean isAutoInc() {
              return PgGeneratedModelUtil.isAutoInc(this);
            }

            @Override
            public void setAutoInc(boolean autoInc) {
              PgGeneratedModelUtil.setAutoInc(this, autoInc);
            }

            @Override
            public boolean isComputed() {
              return PgGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              PgGeneratedModelUtil.setComputed(this, computed);
            }

            @Nullable
            @Override
            public SequenceIdentity getSequenceIdentity() {
              return PgGeneratedModelUtil.getSequenceIdentity(this);
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              PgGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
            }

            @Override
            public boolean isAutoCreated() {
              return PgGeneratedModelUtil.getAutoCreated(this);
            }

            // Six boolean flags packed into a single byte
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // Equal strings are deduplicated to a shared instance, and a null comment stays
              // null.
              myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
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
              myDefaultExpression = PgGeneratedModelUtil.deduplicateNullable(defaultExpression);
            }

            /**
             * Bit layout of _compact0, one bit per flag: 0 inherited (mask 1), 1 notNull (2), 2
             * outdated (4), 3 nameQuoted (8), 4 nameScripted (16), 5 nameSurrogate (32). Each
             * getter and setter must use the same position and mask pair, or flags will overwrite
             * each other. For example, inherited and nameQuoted both true gives 1 | 8 = 9.
             */
            @Override
            public boolean isInherited() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setInherited(boolean inherited) {
              checkFrozen();
              // applyCompact rewrites only the bits under the mask, so the other five flags keep
              // their values.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(inherited), 0, 1);
            }

            @NotNull
            private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              if (name == null) {
                $$$reportNull$$$0(6);
              }
              checkFrozen();
              // Names are deduplicated because many elements share the same names.
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 8);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 16);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 32);
            }

            @Override
            public boolean isNotNull() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setNotNull(boolean notNull) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 1, 2);
            }

            @NotNull
            private List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            @NotNull
            public List<String> getOptions() {
              return myOptions;
            }

            @Override
            public void setOptions(@Nullable List<String> options) {
              checkFrozen();
              // The list is stored in immutable form, so callers cannot change it after it is set.
              // Null is passed on to immutable unchanged.
              myOptions = PgGeneratedModelUtil.immutable(options);
            }

            /**
             * Arrays.asList wraps the varargs array. A null array throws NullPointerException
             * instead of clearing the options.
             */
            @Override
            public void setOptions(String... options) {
              setOptions(Arrays.asList(options));
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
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

            private long myStateNumber = 0;

            @Override
            public long getStateNumber() {
              return myStateNumber;
            }

            @Override
            public void setStateNumber(long stateNumber) {
              checkFrozen();
              myStateNumber = stateNumber;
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
              if (storedType == null) {
                $$$reportNull$$$0(9);
              }
              checkFrozen();
              myStoredType = storedType;
            }

            /**
             * A resolved type object is never held here, so this always returns null. Use
             * getTypeRef or getTypeRefInfo for the type.
             */
            @Override
            @Nullable
            public PgDefType getType() {
              return null;
            }

            @Override
            @Nullable
            public BasicReferenceInfo<? extends PgDefType> getTypeRefInfo() {
              // Wraps the stored reference with its owner and property key. The reference itself
              // may be null.
              return BasicReferenceInfo.create(this, TYPE_REF, getTypeRef());
            }

            /**
             * Unlike the other setters, setTypeRef does not call checkFrozen.
             */
            private BasicReference myType = null;

            @Override
            @Nullable
            public BasicReference getTypeRef() {
              return myType;
            }

            @Override
            public void setTypeRef(@Nullable BasicReference ref) {
              myType = ref;
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are emitted: false booleans, zero
             * numbers, null strings, empty options, NO_NAME and NO_DAS_TYPE are skipped.
             * importProperties must restore exactly these defaults for absent keys.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              if (consumer == null) {
                $$$reportNull$$$0(10);
              }
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              String defaultExpression = getDefaultExpression();
              if (defaultExpression != null) {
                consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
              }
              boolean inherited = isInherited();
              if (inherited) {
                consumer.accept("Inherited", PropertyConverter.export(inherited));
              }
              String name = getName();
              // NO_NAME marks an unnamed column and is not written out.
              if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
              boolean notNull = isNotNull();
              if (notNull) {
                consumer.accept("NotNull", PropertyConverter.export(notNull));
              }
              List<String> options = getOptions();
              if (!options.isEmpty()) {
                consumer.accept("Options", PropertyConverter.exportListOfString(options));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              short position = getPosition();
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              long stateNumber = getStateNumber();
              if (stateNumber != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
              DasType storedType = getStoredType();
              // NO_DAS_TYPE is the default for an unset type and is not written out.
              if (storedType != null && !PgGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
              BasicReference type = getTypeRef();
              // The reference is always handed to the exporter, even when it is null, and the
              // exporter decides what to emit.
              PgGeneratedModelUtil.refImporter().exportReference(type, TYPE_REF, consumer);
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(11);
              }
              importProperties(this, _properties);
            }

            /**
             * Every property is set, including keys missing from the source. A missing key resets
             * that property to the same default that exportProperties leaves out, so an export
             * followed by an import gives back the same values. Anything set earlier on _obj is
             * overwritten.
             */
            static void importProperties(@NotNull PgForeignTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
              if (_obj == null) {
                $$$reportNull$$$0(12);
              }
              if (_properties == null) {
                $$$reportNull$$$0(13);
              }
              // All keys are read first and applied afterwards. Because the setters call
              // checkFrozen, importing into a frozen object stops at the first setter.
              String comment = _properties.get("Comment");
              String defaultExpression = _properties.get("DefaultExpression");
              String inherited = _properties.get("Inherited");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String notNull = _properties.get("NotNull");
              String options = _properties.get("Options");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String stateNumber = _properties.get("StateNumber");
              String storedType = _properties.get("StoredType");
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
              _obj.setInherited(inherited != null ? PropertyConverter.importBoolean(inherited) : false);
              // An absent name becomes NO_NAME, the same value export leaves out, so an unnamed
              // column round-trips without gaining a name.
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              _obj.setOptions(options != null ? PropertyConverter.importListOfString(options) : Collections.emptyList());
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // Position is a short, so only values from -32768 to 32767 fit.
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              // The stored type is parsed against _obj itself, so the element's context can affect
              // how the type is resolved.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
              // The type reference is imported from the same property set through the reference
              // importer, keyed by TYPE_REF. With no such entry it may be left null.
              _obj.setTypeRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TYPE_REF, _properties));
            }
          }
        }
      }
    }
  }
}
