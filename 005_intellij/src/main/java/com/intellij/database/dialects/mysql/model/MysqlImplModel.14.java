package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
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
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL,
                                                                             LightRoot.META,
                                                                             MysqlModel.class,
                                                                             MysqlImplModel::new);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {
    final static BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * The root lists collations, schemas and users as its child kinds and has no references.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements MysqlSchema {
      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * The collation reference is read and written through the MysqlBaseSchema accessors.
       */
      final static BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference<>(COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      };

      static final class LightTable extends LightBaseRegularElement implements MysqlTable {
        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * The collation reference is read and written through the MysqlBaseTable accessors.
         */
        final static BasicMetaProperty<MysqlTable, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference<>(COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0)
      };

        static final class LightPartition extends LightBaseRegularElement implements MysqlPartition {
          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * Properties are written in a fixed order and only when they differ from the defaults in
           * _PROPERTIES, so an untouched partition exports nothing.
           */
          @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer){
            final @Nullable String comment = getComment();
            if (comment != null){
              consumer.accept("Comment", com.intellij.database.model.properties.PropertyConverter.export(comment));
            }

            final @Nullable String name = getName();
            // The NO_NAME placeholder is never written, and a missing "Name" key is read back as
            // NO_NAME, so unnamed partitions stay unnamed after a round trip.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)){
              consumer.accept("Name", com.intellij.database.model.properties.PropertyConverter.export(name));
            }

            final boolean isNameQuoted = isNameQuoted();
            if (isNameQuoted) {
              consumer.accept("NameQuoted", com.intellij.database.model.properties.PropertyConverter.export(isNameQuoted));
            }

            final boolean isNameScripted = isNameScripted();
            if (isNameScripted) {
              consumer.accept("NameScripted", com.intellij.database.model.properties.PropertyConverter.export(isNameScripted));
            }

            final boolean isNameSurrogate = isNameSurrogate();
            if (isNameSurrogate) {
              consumer.accept("NameSurrogate", com.intellij.database.model.properties.PropertyConverter.export(isNameSurrogate));
            }

            final boolean isOutdated = isOutdated();
            if (isOutdated) {
              consumer.accept("Outdated", com.intellij.database.model.properties.PropertyConverter.export(isOutdated));
            }

            final short position = getPosition();
            // Position 0 is the default and is skipped; importProperties restores 0 when the key
            // is absent.
            if (position != 0){
              consumer.accept("Position", com.intellij.database.model.properties.PropertyConverter.export(position));
            }

            final @Nullable String value = getValue();
            if (value != null){
              consumer.accept("Value", com.intellij.database.model.properties.PropertyConverter.export(value));
            }

          }

          @Override public void importProperties(@NotNull NameValueGetter<String> properties){
            importProperties(this, properties);
          }

          /**
           * Shared by the instance method and by META as the import function. Keys read here must
           * match the names exportProperties writes, and any key that is absent resets its
           * property to the default.
           */
          static void importProperties(@NotNull MysqlPartition obj, @NotNull NameValueGetter<String> properties){
            final String comment = properties.get("Comment");
            final String name = properties.get("Name");
            final String isNameQuoted = properties.get("NameQuoted");
            final String isNameScripted = properties.get("NameScripted");
            final String isNameSurrogate = properties.get("NameSurrogate");
            final String isOutdated = properties.get("Outdated");
            final String position = properties.get("Position");
            final String value = properties.get("Value");

            obj.setComment(comment != null ? com.intellij.database.model.properties.PropertyConverter.importString(comment) : null);
            obj.setName(name != null ? com.intellij.database.model.properties.PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            obj.setNameQuoted(isNameQuoted != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameQuoted) : false);
            obj.setNameScripted(isNameScripted != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameScripted) : false);
            obj.setNameSurrogate(isNameSurrogate != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameSurrogate) : false);
            obj.setOutdated(isOutdated != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isOutdated) : false);
            // Position is stored as a short, so the text is parsed with importShort.
            obj.setPosition(position != null ? com.intellij.database.model.properties.PropertyConverter.importShort(position) : 0);
            obj.setValue(value != null ? com.intellij.database.model.properties.PropertyConverter.importString(value) : null);
          }

          /**
           * The final argument is 0 for most entries and 1 only for OUTDATED and POSITION, and
           * that split must stay the same for partitions and subpartitions. VALUE is the one
           * property that subpartitions lack.
           */
          final static BasicMetaProperty<MysqlPartition, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(VALUE, null, MysqlBasePartition::getValue, MysqlBasePartition::setValue, 0)
          };

          final static BasicMetaProperty<MysqlPartition, ?>[] _REFERENCES = null;

          /**
           * LightSubpartition.META is the only child meta listed, so a partition can contain only
           * subpartitions.
           */
          static BasicMetaObject<MysqlPartition> META = new BasicMetaObject<>(
              ObjectKind.PARTITION, MysqlPartition.class, LightPartition::new, LightPartition::importProperties, _PROPERTIES, _REFERENCES,
              new BasicMetaObject[]{LightSubpartition.META});

          @Override
          public @NotNull BasicMetaObject<MysqlPartition> getMetaObject() {
            return META;
          }

          static final class LightSubpartition extends LightBaseRegularElement implements MysqlSubpartition {
            private int myHashCode;

            LightSubpartition(@NotNull BasicMetaObject<MysqlSubpartition> meta) {
              super();
              // Only this class's META is accepted, so the factory in META cannot build a
              // subpartition under another meta object when assertions are on.
              assert META == meta : "Invalid meta passed";
            }

            /**
             * Returns null and not the enclosing partition. Callers that walk up through
             * getParent, getParentFamily or getSchema from a subpartition get null.
             */
            @Override
            public @Nullable Partition getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<MysqlSubpartition> getParentFamily() {
              return null;
            }

            @Override
            public MysqlSchema getSchema() {
              return null;
            }

            /**
             * The hash is kept in a field so the model can store it and read it back.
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
            public @Nullable String getRealName() {
              return MysqlGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return MysqlGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return MysqlGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public boolean isElementSurrogate() {
              return MysqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements of any other type count as equal in display order; only subpartitions are
              // compared with each other.
              if (!(other instanceof MysqlSubpartition)) {
                return 0;
              }
              return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlSubpartition)other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return MysqlGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoCreated() {
              return MysqlGeneratedModelUtil.getAutoCreated(this);
            }

            // packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Every setter calls checkFrozen before it writes, so a frozen element rejects
              // changes and is never left half updated.
              checkFrozen();
              // Equal strings are deduplicated so that many elements can share one instance; null
              // stays null.
              myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
            }

            /**
             * The initial name is the deduplicated NO_NAME placeholder, which export treats as
             * having no name.
             */
            private @NotNull String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              myName = MysqlGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // The mask 2 must match the one isNameQuoted reads with, or the flag written here is
              // read back from a different bit.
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
              // Bit 3 with mask 8 must stay the same here and in isNameSurrogate, and the initial
              // _compact0 value uses that same pair.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              // Bit 0 with mask 1; the cast back to byte holds only because every mask used here
              // fits in the low four bits.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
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

            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only non-default values are written: a null comment, the NO_NAME placeholder, false
             * flags and a zero position are left out. importProperties turns each missing key back
             * into that same default, so export followed by import restores the object.
             */
            @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer){
              final @Nullable String comment = getComment();
              if (comment != null){
                consumer.accept("Comment", com.intellij.database.model.properties.PropertyConverter.export(comment));
              }

              final @Nullable String name = getName();
              if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)){
                consumer.accept("Name", com.intellij.database.model.properties.PropertyConverter.export(name));
              }

              final boolean isNameQuoted = isNameQuoted();
              if (isNameQuoted) {
                consumer.accept("NameQuoted", com.intellij.database.model.properties.PropertyConverter.export(isNameQuoted));
              }

              final boolean isNameScripted = isNameScripted();
              if (isNameScripted) {
                consumer.accept("NameScripted", com.intellij.database.model.properties.PropertyConverter.export(isNameScripted));
              }

              final boolean isNameSurrogate = isNameSurrogate();
              if (isNameSurrogate) {
                consumer.accept("NameSurrogate", com.intellij.database.model.properties.PropertyConverter.export(isNameSurrogate));
              }

              final boolean isOutdated = isOutdated();
              if (isOutdated) {
                consumer.accept("Outdated", com.intellij.database.model.properties.PropertyConverter.export(isOutdated));
              }

              final short position = getPosition();
              if (position != 0){
                consumer.accept("Position", com.intellij.database.model.properties.PropertyConverter.export(position));
              }

            }

            @Override public void importProperties(@NotNull NameValueGetter<String> properties){
              importProperties(this, properties);
            }

            /**
             * Every property is set, including those missing from the input, so a reused object
             * never keeps stale values. Missing keys take the same defaults as _PROPERTIES: null
             * comment, NO_NAME, false flags, position 0.
             */
            static void importProperties(@NotNull MysqlSubpartition obj, @NotNull NameValueGetter<String> properties){
              final String comment = properties.get("Comment");
              final String name = properties.get("Name");
              final String isNameQuoted = properties.get("NameQuoted");
              final String isNameScripted = properties.get("NameScripted");
              final String isNameSurrogate = properties.get("NameSurrogate");
              final String isOutdated = properties.get("Outdated");
              final String position = properties.get("Position");

              obj.setComment(comment != null ? com.intellij.database.model.properties.PropertyConverter.importString(comment) : null);
              obj.setName(name != null ? com.intellij.database.model.properties.PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              obj.setNameQuoted(isNameQuoted != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameQuoted) : false);
              obj.setNameScripted(isNameScripted != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameScripted) : false);
              obj.setNameSurrogate(isNameSurrogate != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameSurrogate) : false);
              obj.setOutdated(isOutdated != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isOutdated) : false);
              // The literal 0 is an int and is narrowed to short only because it is a constant; a
              // non-constant int here would not compile.
              obj.setPosition(position != null ? com.intellij.database.model.properties.PropertyConverter.importShort(position) : 0);
            }

            /**
             * The order and defaults here must match exportProperties and importProperties. A
             * default that differs from the skip test in export would drop or add values on a
             * round trip.
             */
            final static BasicMetaProperty<MysqlSubpartition, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1)
            };

            final static BasicMetaProperty<MysqlSubpartition, ?>[] _REFERENCES = null;

            /**
             * A subpartition uses the same ObjectKind.PARTITION as its parent, and it passes null
             * instead of a child meta array because it has no children, as hasChildren also
             * reports.
             */
            static BasicMetaObject<MysqlSubpartition> META = new BasicMetaObject<>(
                ObjectKind.PARTITION, MysqlSubpartition.class, LightSubpartition::new, LightSubpartition::importProperties, _PROPERTIES, _REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<MysqlSubpartition> getMetaObject() {
              return META;
            }

          }
        }

      }
    }
  }
}
