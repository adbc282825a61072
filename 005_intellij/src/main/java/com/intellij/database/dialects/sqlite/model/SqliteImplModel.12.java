package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReferenceList;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Needed for the raw BasicMetaObject[] arrays and the (List<String>) casts inside the property
 * setters.
 */
@SuppressWarnings("unchecked")
final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * Registers this model for Dbms.SQLITE with LightRoot as its root kind and the constructor as
   * its factory.
   */
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements SqliteRoot {
    private int myHashCode;
    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * Root children are collations, modules, routines and schemas. The root declares no reference
     * properties.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new,
      LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightModule.META, LightRoutine.META,
      LightSchema.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements SqliteSchema {
      private int myHashCode;

      @NotNull
      private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * A schema holds tables, views and virtual tables.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, SqliteSchema.class, LightSchema::new,
        LightSchema::importProperties, LightSchema._PROPERTIES, LightSchema._REFERENCES, new BasicMetaObject[]{LightTable.META, LightView.META, LightVirtualTable.META});


      static final class LightTable extends BaseModel.LightBaseRegularElement implements SqliteTable {
        private int myHashCode;
        @NotNull
        private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<SqliteTable, ?>[] _REFERENCES = null;

        static final class LightKey extends BaseModel.LightBaseRegularElement implements SqliteKey {
          static BasicMetaObject<SqliteKey> META = new BasicMetaObject<>(ObjectKind.KEY, SqliteKey.class, LightKey::new,
            LightKey::importProperties, LightKey._PROPERTIES, LightKey._REFERENCES, null);
          private int myHashCode;

          LightKey(@NotNull BasicMetaObject<SqliteKey> meta) {
            // The constructor accepts only this class's own META. The check runs only with
            // assertions enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SqliteKey> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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

          @Override
          public @Nullable String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Keys are ordered only among other keys. Any other element kind compares as 0,
            // meaning no preference.
            if (!(other instanceof SqliteKey)) return 0;

            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteKey)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() { return SqliteGeneratedModelUtil.getComment(this); }

          @Override
          public void setComment(@Nullable String comment) { SqliteGeneratedModelUtil.setComment(this, comment); }

          @Override
          public boolean isDeferrable() { return SqliteGeneratedModelUtil.isDeferrable(this); }

          @Override
          public void setDeferrable(boolean deferrable) { SqliteGeneratedModelUtil.setDeferrable(this, deferrable); }

          @Override
          public boolean isDisabled() { return SqliteGeneratedModelUtil.isDisabled(this); }

          @Override
          public void setDisabled(boolean disabled) { SqliteGeneratedModelUtil.setDisabled(this, disabled); }

          @Override
          public boolean isInitiallyDeferred() { return SqliteGeneratedModelUtil.isInitiallyDeferred(this); }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) { SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }

          /**
           * Delegates to getAutoCreated; this class keeps no field for it.
           */
          @Override
          public boolean isAutoCreated() { return SqliteGeneratedModelUtil.getAutoCreated(this); }

          // Packed flags: name surrogate, name scripted, name quoted, outdated, bit 3, and the on-conflict enum in the low bits
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 7));

          @NotNull
          private List<String> myColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());
          @Override
          public @NotNull List<String> getColNames() { return myColNames; }
          /**
           * Stored through immutable, so the list handed out by getColNames is the wrapped one and
           * not the caller's.
           */
          @Override
          public void setColNames(@Nullable List<String> colNames) { checkFrozen(); myColNames = SqliteGeneratedModelUtil.immutable(colNames); }
          /**
           * Varargs go through the list setter, so they get the same frozen check and wrapping.
           */
          @Override
          public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames));}

          @NotNull
          private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          public @NotNull String getName() { return myName; }
          /**
           * checkFrozen runs before the field changes, so a frozen element is refused before
           * anything is altered. Names pass through deduplicate, as the field initializer does.
           */
          @Override
          public void setName(@NotNull String name) { checkFrozen(); myName = SqliteGeneratedModelUtil.deduplicate(name); }
          
          /**
           * Each accessor pair must use the same shift and mask as the initializer of _compact0.
           * The single-bit masks are 128, 64, 32, 16 and 8 at shifts 7, 6, 5, 4 and 3. Mask 7 at
           * shift 0 spans bits 0 to 2, so the on-conflict enum, null included, has at most 8
           * codes. For example, name quoted alone sets the byte to 32.
           */
          @Override
          public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32)); }

          @Override
          public void setNameQuoted(boolean nameQuoted) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32); }

          @Override
          public boolean isNameScripted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64)); }

          @Override
          public void setNameScripted(boolean nameScripted) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64); }

          @Override
          public boolean isNameSurrogate() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128)); }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128); }

          /**
           * Decodes bits 0 to 2 with the same converter table used by compactNullableEnum, so null
           * survives as its own code.
           */
          @Override
          public @Nullable SqliteOnConflictAlgorithm getOnConflict() { return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 7), SqlitePropertyConverter.T_SQLITE_ON_CONFLICT_ALGORITHM); }

          @Override
          public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(onConflict), 0, 7); }

          @Override
          public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16)); }

          @Override
          public void setOutdated(boolean outdated) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16); }

        }


        static final class LightIndex extends BaseModel.LightBaseRegularElement implements SqliteIndex {
          private List<BasicReference> myColumnCollations = Collections.emptyList();

          @Override
          public void setColumnCollationRefs(@NotNull List<BasicReference> ref) { myColumnCollations = ref; }
          
          @Override
          public boolean hasChildren() {
            // Matches META, which declares no child kinds for an index.
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String condition = getCondition();
            if (condition != null) {
              consumer.accept("Condition", PropertyConverter.export(condition));
            }
            String name = getName();
            // Skips the NO_NAME placeholder as well as null, so unnamed indexes export no "Name"
            // key.
            if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
            Set<String> reverseColNames = getReverseColNames();
            if (!reverseColNames.isEmpty()) {
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            }
            boolean unique = isUnique();
            if (unique) {
              consumer.accept("Unique", PropertyConverter.export(unique));
            }
            List<BasicReference> columnCollations = getColumnCollationRefs();
            // Column collation references are written by the shared reference importer under
            // COLUMN_COLLATION_REFS, next to the plain properties.
            SqliteGeneratedModelUtil.refImporter().exportReference(columnCollations, COLUMN_COLLATION_REFS, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Static so META can use it as the importer without an instance. Every property is set,
           * and a missing key resets it to its default. Importing into an element that already
           * holds values therefore overwrites them all rather than merging.
           */
          static void importProperties(@NotNull SqliteIndex _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String condition = _properties.get("Condition");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String reverseColNames = _properties.get("ReverseColNames");
            String unique = _properties.get("Unique");
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setCondition(condition != null ? PropertyConverter.importString(condition) : null);
            // An absent "Name" key means NO_NAME, matching the export side, which omits that name.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
            _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            // References are read after the plain properties and need the element's meta object to
            // resolve COLUMN_COLLATION_REFS.
            _obj.setColumnCollationRefs(SqliteGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLUMN_COLLATION_REFS, _properties));
          }

          /**
           * Defaults here must agree with the fallbacks in importProperties and the skip tests in
           * exportProperties. For example, UNIQUE defaults to false, and false is neither exported
           * nor needed on import. Clustering, comment and function-based appear here but are not
           * handled by export or import.
           */
          static final BasicMetaProperty<SqliteIndex, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(CLUSTERING, false, BasicIndex::isClustering, BasicModIndex::setClustering, 2),
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (e, v) -> ((BasicModColumniation)e).setColNames((List<String>)v), 0),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(CONDITION, null, BasicIndex::getCondition, BasicModIndex::setCondition, 0),
            new BasicMetaProperty<>(FUNCTION_BASED, false, BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(REVERSE_COL_NAMES, Collections.emptySet(), BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
            new BasicMetaProperty<>(UNIQUE, false, BasicIndex::isUnique, BasicModIndex::setUnique, 0),
          };

          static final BasicMetaProperty<SqliteIndex, ?>[] _REFERENCES = {
            new BasicMetaReferenceList<>(COLUMN_COLLATION_REFS, SqliteIndex::getColumnCollationRefs, SqliteIndex::setColumnCollationRefs, 0),
          };

          /**
           * Declared after _PROPERTIES and _REFERENCES on purpose: static fields initialise in
           * textual order, so moving META above them would hand the meta object null arrays. Index
           * elements take no child kinds, hence the null last argument.
           */
          static BasicMetaObject<SqliteIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, SqliteIndex.class, LightIndex::new,
            LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES, null);

          @Override
          public @NotNull BasicMetaObject<SqliteIndex> getMetaObject() {
            return META;
          }
        }


      }

    }

  }

}
