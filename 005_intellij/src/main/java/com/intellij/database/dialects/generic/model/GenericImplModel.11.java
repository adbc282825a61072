package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.generic.model.GenericGeneratedModelUtil.eq;
import static com.intellij.database.dialects.generic.model.GenericGeneratedModelUtil.refImporter;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.CascadeRule.no_action;
import static com.intellij.database.model.properties.PropertyConverter.T_CASCADE_RULE;
import static com.intellij.database.model.properties.PropertyConverter.applyCompact;
import static com.intellij.database.model.properties.PropertyConverter.compactBoolean;
import static com.intellij.database.model.properties.PropertyConverter.compactEnum;
import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;
import static com.intellij.database.model.properties.PropertyConverter.extractBoolean;
import static com.intellij.database.model.properties.PropertyConverter.extractCompact;
import static com.intellij.database.model.properties.PropertyConverter.extractEnum;
import static com.intellij.database.model.properties.PropertyConverter.importBoolean;
import static com.intellij.database.model.properties.PropertyConverter.importCascadeRule;
import static com.intellij.database.model.properties.PropertyConverter.importListOfString;
import static com.intellij.database.model.properties.PropertyConverter.importString;
import static com.intellij.database.model.properties.PropertyConverter.prepareCompact;

final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * The model is registered for Dbms.UNKNOWN, and LightRoot.META is its root type.
   */
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN,
                                                             LightRoot.META,
                                                             GenericModel.class, GenericImplModel::new);
  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    private int myHashCode;
    /**
     * The root's only child kind is the database. The database then lists schema as its child
     * kind.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, GenericImplModel.LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightDatabase.META});
    static final class LightDatabase extends LightBaseRegularElement implements GenericDatabase {
      private int myHashCode;
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class, GenericImplModel.LightRoot.LightDatabase::new, LightDatabase::importProperties, LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});
      private @Nullable String myComment = null;
      private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(NO_NAME);
      static final class LightSchema extends LightBaseRegularElement implements GenericSchema {
        private int myHashCode;
        private @Nullable String myComment = null;
        private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(NO_NAME);
        static final class LightTable extends LightBaseRegularElement implements GenericTable {
          private int myHashCode;
          private @Nullable String myComment = null;
          private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(NO_NAME);
          static final class LightForeignKey extends LightBaseRegularElement implements GenericForeignKey {
            private int myHashCode;
            /**
             * The null child array means no kinds of objects can be nested under a foreign key.
             */
            static BasicMetaObject<GenericForeignKey>
              META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, GenericForeignKey.class, GenericImplModel.LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey::new, LightForeignKey::importProperties, LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, null);
            LightForeignKey(@NotNull BasicMetaObject<GenericForeignKey> meta) {
              super();
              // Only checked when assertions are enabled. Otherwise a wrong meta is accepted
              // silently.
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
            public @Nullable ModNamingFamily<GenericForeignKey> getParentFamily() {
              return null;
            }
            @Override
            public GenericSchema getSchema() {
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
              return GenericGeneratedModelUtil.getRealName(this);
            }
            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }
            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }
            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }
            @Override
            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }
            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }
            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }
  
            // all boolean and cascade-rule properties are packed into this field
            private short _compact0 = ((short)(prepareCompact(compactBoolean(false), 11, 2048) | prepareCompact(compactBoolean(false), 10, 1024) | prepareCompact(compactBoolean(false), 9, 512) | prepareCompact(compactBoolean(false), 8, 256) | prepareCompact(compactBoolean(false), 7, 128) | prepareCompact(compactBoolean(false), 6, 64) | prepareCompact(compactEnum(CascadeRule.no_action), 3, 56) | prepareCompact(compactEnum(CascadeRule.no_action), 0, 7)));
            private @NotNull List<String> myColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());
            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }
            @Override
            public void setColNames(@Nullable List<String> colNames) {
              checkFrozen();
              // Every assignment goes through immutable, so getColNames returns the converted
              // list, not the caller's list.
              myColNames = GenericGeneratedModelUtil.immutable(colNames);
            }
            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList wraps the varargs array. Passing a null array throws
              // NullPointerException here rather than reaching the List overload.
              setColNames(Arrays.asList(colNames));
            }
            private @Nullable String myComment = null;
            @Override
            public @Nullable String getComment() {
              return myComment;
            }
            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // A null comment stays null. It is exported only when non-null.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }
            @Override
            public boolean isDeferrable() {
              // Bit layout of _compact0, low to high: onUpdate in bits 0-2 (mask 7), onDelete in
              // bits 3-5 (mask 56 = 7 << 3), then one bit each for initiallyDeferred (6, 64),
              // deferrable (7, 128), outdated (8, 256), nameQuoted (9, 512), nameScripted (10,
              // 1024) and nameSurrogate (11, 2048). Each mask must equal the field width shifted
              // by its offset, and the ranges must not overlap, or one setter will overwrite
              // another property. The twelve bits used fit in a short.
              return extractBoolean(extractCompact(_compact0, 7, 128));
            }
            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // The cast back to short is safe only because every mask stays below bit 15.
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(deferrable), 7, 128));
            }
            @Override
            public boolean isInitiallyDeferred() {
              return extractBoolean(extractCompact(_compact0, 6, 64));
            }
            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(initiallyDeferred), 6, 64));
            }
            private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(NO_NAME);
            @Override
            public @NotNull String getName() {
              return myName;
            }
            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // The name passes through deduplicate, as the initial NO_NAME does.
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }
            @Override
            public boolean isNameQuoted() {
              return extractBoolean(extractCompact(_compact0, 9, 512));
            }
            @Override
            public void setNameQuoted(boolean quoted) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(quoted), 9, 512));
            }
            @Override
            public boolean isNameScripted() {
              return extractBoolean(extractCompact(_compact0, 10, 1024));
            }
            @Override
            public void setNameScripted(boolean scripted) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(scripted), 10, 1024));
            }
            @Override
            public boolean isNameSurrogate() {
              return extractBoolean(extractCompact(_compact0, 11, 2048));
            }
            @Override
            public void setNameSurrogate(boolean surrogate) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(surrogate), 11, 2048));
            }
            @Override
            public @NotNull CascadeRule getOnDelete() {
              // Bits 3-5 give this rule three bits, so only eight distinct compact values can be
              // stored. Reading and writing must both use shift 3 with mask 56.
              return extractEnum(extractCompact(_compact0, 3, 56), T_CASCADE_RULE);
            }
            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactEnum(onDelete), 3, 56));
            }
            @Override
            public @NotNull CascadeRule getOnUpdate() {
              // Same three-bit layout as onDelete, but at offset 0 with mask 7.
              return extractEnum(extractCompact(_compact0, 0, 7), T_CASCADE_RULE);
            }
            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactEnum(onUpdate), 0, 7));
            }
            @Override
            public boolean isOutdated() {
              return extractBoolean(extractCompact(_compact0, 8, 256));
            }
            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(outdated), 8, 256));
            }
            private @NotNull List<String> myRefColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());
            @Override
            public @NotNull List<String> getRefColNames() {
              return myRefColNames;
            }
            @Override
            public void setRefColNames(@Nullable List<String> refColNames) {
              checkFrozen();
              // Same conversion as setColNames. The getter returns the converted list.
              myRefColNames = GenericGeneratedModelUtil.immutable(refColNames);
            }
            @Override
            public void setRefColNames(String... refColNames) {
              // Same wrapping as setColNames(String...). A null array throws before the List
              // overload runs.
              setRefColNames(Arrays.asList(refColNames));
            }
            @Override
            public @Nullable BasicModKey getRefKey() {
              return null;
            }
            @Override
            public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
              // Pairs REF_KEY_REF with the current stored reference. The result reflects
              // getRefKeyRef at call time.
              return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
            }
            @Override
            public @Nullable BasicReference getRefKeyRef() {
              return GenericGeneratedModelUtil.getRefKeyRef(this);
            }
            @Override
            public void setRefKeyRef(@Nullable BasicReference ref) {
              GenericGeneratedModelUtil.setRefKeyRef(this, ref);
            }
            @Override
            public @Nullable GenericTable getRefTable() {
              return null;
            }
            @Override
            public @Nullable BasicReferenceInfo<? extends GenericTable> getRefTableRefInfo() {
              // Built from the stored reference under REF_TABLE_REF, read at call time.
              return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
            }
            private BasicReference myRefTable = null;
            @Override
            public @Nullable BasicReference getRefTableRef() {
              return myRefTable;
            }
            @Override
            public void setRefTableRef(@Nullable BasicReference ref) {
              myRefTable = ref;
            }
            @Override
            public boolean hasChildren() {
              // Consistent with the null child-kind array in META: a foreign key has no nested
              // elements.
              return false;
            }
            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }
            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements of any other kind compare as equal in display order, with result 0.
              if (!(other instanceof GenericForeignKey)) return 0;
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericForeignKey) other);
            }
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              List<String> colNamesValue = getColNames();
              if (!colNamesValue.isEmpty()) {
                consumer.accept("ColNames", exportListOfString(colNamesValue));
              }
              String commentValue = getComment();
              if (commentValue != null) {
                consumer.accept("Comment", export(commentValue));
              }
              boolean deferrableValue = isDeferrable();
              if (deferrableValue) {
                consumer.accept("Deferrable", export(deferrableValue));
              }
              boolean initiallyDeferredValue = isInitiallyDeferred();
              if (initiallyDeferredValue) {
                consumer.accept("InitiallyDeferred", export(initiallyDeferredValue));
              }
              String nameValue = getName();
              // NO_NAME is the initial name, so it counts as a default and is not written.
              if (nameValue != null && !eq(nameValue, NO_NAME)) {
                consumer.accept("Name", export(nameValue));
              }
              boolean nameQuotedValue = isNameQuoted();
              if (nameQuotedValue) {
                consumer.accept("NameQuoted", export(nameQuotedValue));
              }
              boolean nameScriptedValue = isNameScripted();
              if (nameScriptedValue) {
                consumer.accept("NameScripted", export(nameScriptedValue));
              }
              boolean nameSurrogateValue = isNameSurrogate();
              if (nameSurrogateValue) {
                consumer.accept("NameSurrogate", export(nameSurrogateValue));
              }
              CascadeRule onDeleteValue = getOnDelete();
              // no_action is the packed default for both cascade rules, so it is left out.
              // importProperties restores it when the key is missing.
              if (onDeleteValue != null && !eq(onDeleteValue, no_action)) {
                consumer.accept("OnDelete", export(onDeleteValue));
              }
              CascadeRule onUpdateValue = getOnUpdate();
              if (onUpdateValue != null && !eq(onUpdateValue, no_action)) {
                consumer.accept("OnUpdate", export(onUpdateValue));
              }
              boolean outdatedValue = isOutdated();
              if (outdatedValue) {
                consumer.accept("Outdated", export(outdatedValue));
              }
              List<String> refColNamesValue = getRefColNames();
              if (!refColNamesValue.isEmpty()) {
                consumer.accept("RefColNames", exportListOfString(refColNamesValue));
              }
              BasicReference refTableRefRefValue = getRefTableRef();
              // The reference is passed on even when it is null, and BasicRefImporter decides what
              // to emit for it.
              BasicRefImporter.exportReference(refTableRefRefValue, REF_TABLE_REF, consumer);
            }
            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }
            /**
             * Static so the META descriptor can pass it as a method reference for any
             * GenericForeignKey. All raw values are read first, then applied through the setters.
             * Each setter except setRefTableRef calls checkFrozen before it changes anything.
             */
            static void importProperties(@NotNull GenericForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
              String colNamesValue = _properties.get("ColNames");
              String commentValue = _properties.get("Comment");
              String deferrableValue = _properties.get("Deferrable");
              String initiallyDeferredValue = _properties.get("InitiallyDeferred");
              String nameValue = _properties.get("Name");
              String nameQuotedValue = _properties.get("NameQuoted");
              String nameScriptedValue = _properties.get("NameScripted");
              String nameSurrogateValue = _properties.get("NameSurrogate");
              String onDeleteValue = _properties.get("OnDelete");
              String onUpdateValue = _properties.get("OnUpdate");
              String outdatedValue = _properties.get("Outdated");
              String refColNamesValue = _properties.get("RefColNames");
              // Each default here must match the value that exportProperties leaves out: empty
              // list, null, false, NO_NAME and no_action. Otherwise a round trip through export
              // and import would change the object.
              _obj.setColNames(colNamesValue != null ? importListOfString(colNamesValue) : Collections.emptyList());
              _obj.setComment(commentValue != null ? importString(commentValue) : null);
              _obj.setDeferrable(deferrableValue != null ? importBoolean(deferrableValue) : false);
              _obj.setInitiallyDeferred(initiallyDeferredValue != null ? importBoolean(initiallyDeferredValue) : false);
              // A missing "Name" gives NO_NAME. This mirrors exportProperties, which never writes
              // NO_NAME.
              _obj.setName(nameValue != null ? importString(nameValue) : NO_NAME);
              _obj.setNameQuoted(nameQuotedValue != null ? importBoolean(nameQuotedValue) : false);
              _obj.setNameScripted(nameScriptedValue != null ? importBoolean(nameScriptedValue) : false);
              _obj.setNameSurrogate(nameSurrogateValue != null ? importBoolean(nameSurrogateValue) : false);
              _obj.setOnDelete(onDeleteValue != null ? importCascadeRule(onDeleteValue) : no_action);
              _obj.setOnUpdate(onUpdateValue != null ? importCascadeRule(onUpdateValue) : no_action);
              _obj.setOutdated(outdatedValue != null ? importBoolean(outdatedValue) : false);
              _obj.setRefColNames(refColNamesValue != null ? importListOfString(refColNamesValue) : Collections.emptyList());
              // The table reference is resolved through the shared ref importer using this
              // object's meta and REF_TABLE_REF. It reads its own keys from _properties rather
              // than from the values read above.
              _obj.setRefTableRef(refImporter().importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
            }
          }
        }
      }
    }
  }
}
