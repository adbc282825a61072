package com.intellij.sql.psi.impl;

public final class SqlImplUtil {

  // Builds and throws the exception for a failed @NotNull check; the index selects
  // the parameter or method named in the message and the exception type.
  private static void $$$reportNull$$$0(int val) {
    // Never returns normally; every path ends in the throw at the bottom. It is one shared
    // reporter for the whole class, so each method passes a distinct index instead of building its
    // own message.
    String ex;
    // Two sets of indices drive every switch below. The indices listed here report a null
    // argument, and every other index reports a null return value. The same list is repeated in
    // the argCount, args[1] and exception-type switches, so adding or moving an index means
    // editing all four in step.
    switch (val) {
      case 1:
      case 2:
      case 5:
      case 8:
      case 9:
      case 10:
      case 12:
      case 13:
      case 14:
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 36:
      case 38:
      case 39:
      case 40:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 51:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 62:
      case 63:
      case 67:
      case 71:
      case 72:
      case 73:
      case 75:
      case 76:
      case 78:
      case 79:
      case 82:
      case 83:
      case 85:
      case 90:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 107:
      case 108:
      case 109:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 121:
      case 122:
      case 123:
      case 125:
      case 126:
      case 127:
      case 128:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 141:
      case 142:
      case 144:
      case 147:
      case 148:
      case 149:
      case 152:
      case 154:
      case 156:
      case 159:
      case 160:
      case 161:
      case 164:
      case 166:
      case 167:
      case 168:
      case 169:
      case 170:
      case 172:
      case 173:
      case 174:
      case 176:
      case 181:
      case 182:
      case 183:
      case 184:
      case 185:
      case 187:
      case 188:
      case 189:
      case 190:
      case 191:
      case 192:
      case 193:
      case 195:
      case 196:
      case 198:
      case 199:
      case 200:
      case 201:
      case 202:
      case 203:
      case 204:
      case 205:
      case 207:
      case 212:
      case 213:
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
      case 219:
      case 220:
      case 221:
      case 222:
      case 223:
      case 224:
      case 225:
      case 226:
      case 227:
      case 228:
      case 229:
      case 233:
      case 234:
      case 240:
      case 241:
      case 242:
      case 243:
      case 244:
      case 245:
      case 246:
      case 247:
      case 252:
        // Three placeholders: parameter name, class, method. For example, index 12 gives "Argument
        // for @NotNull parameter 'reference' of
        // com/intellij/sql/psi/impl/SqlImplUtil.processQualifierImpl must not be null".
        ex = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      default:
        // Two placeholders: class, method. For example, index 3 gives "@NotNull method
        // com/intellij/sql/psi/impl/SqlImplUtil.getMirror must not return null".
        ex = "@NotNull method %s.%s must not return null";
        break;
    }
    // The array length must equal the placeholder count of the chosen format. If an argument index
    // got only two slots, String.format would throw a MissingFormatArgumentException instead of
    // the intended exception.
    int argCount;
    // This list must match the first switch exactly; it decides whether the three-placeholder or
    // the two-placeholder message is formatted.
    switch (val) {
      case 1:
      case 2:
      case 5:
      case 8:
      case 9:
      case 10:
      case 12:
      case 13:
      case 14:
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 36:
      case 38:
      case 39:
      case 40:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 51:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 62:
      case 63:
      case 67:
      case 71:
      case 72:
      case 73:
      case 75:
      case 76:
      case 78:
      case 79:
      case 82:
      case 83:
      case 85:
      case 90:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 107:
      case 108:
      case 109:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 121:
      case 122:
      case 123:
      case 125:
      case 126:
      case 127:
      case 128:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 141:
      case 142:
      case 144:
      case 147:
      case 148:
      case 149:
      case 152:
      case 154:
      case 156:
      case 159:
      case 160:
      case 161:
      case 164:
      case 166:
      case 167:
      case 168:
      case 169:
      case 170:
      case 172:
      case 173:
      case 174:
      case 176:
      case 181:
      case 182:
      case 183:
      case 184:
      case 185:
      case 187:
      case 188:
      case 189:
      case 190:
      case 191:
      case 192:
      case 193:
      case 195:
      case 196:
      case 198:
      case 199:
      case 200:
      case 201:
      case 202:
      case 203:
      case 204:
      case 205:
      case 207:
      case 212:
      case 213:
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
      case 219:
      case 220:
      case 221:
      case 222:
      case 223:
      case 224:
      case 225:
      case 226:
      case 227:
      case 228:
      case 229:
      case 233:
      case 234:
      case 240:
      case 241:
      case 242:
      case 243:
      case 244:
      case 245:
      case 246:
      case 247:
      case 252:
        argCount = 3;
        break;
      default:
        argCount = 2;
        break;
    }
    // Slot meaning depends on the message kind. For a null argument the slots are parameter, class
    // and method. For a null return they are class and method.
    Object[] args = new Object[argCount];
    // First slot: the parameter name for argument indices, and the class name for return-value
    // indices. Several indices share one parameter name because that name recurs across different
    // methods, for example "element" or "dialect".
    switch (val) {
      case 1:
      case 2:
      case 229:
        args[0] = "o";
        break;
      case 5:
      case 8:
      case 9:
      case 10:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 216:
        args[0] = "state";
        break;
      case 12:
        args[0] = "reference";
        break;
      case 13:
      case 18:
      case 25:
      case 29:
      case 32:
      case 40:
      case 43:
      case 46:
      case 195:
      case 198:
      case 245:
        args[0] = "dialect";
        break;
      case 14:
        args[0] = "dataSources";
        break;
      case 16:
      case 39:
      case 85:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 108:
      case 109:
      case 123:
      case 125:
      case 126:
      case 144:
      case 161:
      case 164:
      case 185:
      case 190:
      case 226:
      case 241:
        args[0] = "element";
        break;
      case 19:
        args[0] = "ignored";
        break;
      case 20:
      case 21:
      case 22:
      case 23:
        args[0] = "result";
        break;
      case 24:
      case 107:
      case 130:
      case 174:
      case 176:
        args[0] = "definition";
        break;
      case 28:
      case 31:
        args[0] = "object";
        break;
      case 30:
      case 44:
      case 72:
      case 127:
        args[0] = "context";
        break;
      case 33:
      case 47:
        args[0] = "holder";
        break;
      case 34:
      case 48:
      case 51:
      case 114:
      case 115:
        args[0] = "project";
        break;
      case 36:
      case 38:
      case 71:
      case 152:
      case 154:
      case 181:
      case 224:
        args[0] = "type";
        break;
      case 42:
      case 45:
        args[0] = "dasType";
        break;
      case 58:
        args[0] = "queryExpression";
        break;
      case 59:
      case 60:
      case 62:
      case 63:
      case 219:
        args[0] = "e";
        break;
      case 67:
        args[0] = "types";
        break;
      case 73:
        args[0] = "list";
        break;
      case 75:
      case 78:
      case 79:
        args[0] = "classes";
        break;
      case 76:
      case 136:
      case 207:
      case 233:
        args[0] = "expression";
        break;
      case 82:
        args[0] = "block";
        break;
      case 83:
        args[0] = "factory";
        break;
      case 90:
        args[0] = "kind";
        break;
      case 94:
      case 96:
      case 111:
      case 132:
      case 215:
      case 221:
        args[0] = "processor";
        break;
      case 95:
      case 112:
        args[0] = "kinds";
        break;
      case 97:
        args[0] = "parent";
        break;
      case 113:
        args[0] = "virtualFile";
        break;
      case 121:
        args[0] = "tmpFile";
        break;
      case 122:
        args[0] = "child";
        break;
      case 128:
        args[0] = "computeType";
        break;
      case 131:
        args[0] = "locations";
        break;
      case 133:
        args[0] = "entrance";
        break;
      case 134:
        args[0] = "initialState";
        break;
      case 135:
      case 137:
      case 227:
        args[0] = "resolveResult";
        break;
      case 138:
      case 156:
      case 170:
      case 201:
      case 202:
        args[0] = "file";
        break;
      case 139:
        args[0] = "colList";
        break;
      case 140:
        args[0] = "identifier";
        break;
      case 141:
        args[0] = "tgt";
        break;
      case 142:
        args[0] = "src";
        break;
      case 147:
        args[0] = "expressionList";
        break;
      case 148:
        args[0] = "expressions";
        break;
      case 149:
        args[0] = "dbms";
        break;
      case 159:
        args[0] = "newText";
        break;
      case 160:
        args[0] = "namingService";
        break;
      case 166:
      case 167:
      case 168:
      case 169:
        args[0] = "col";
        break;
      case 172:
        args[0] = "a";
        break;
      case 173:
        args[0] = "b";
        break;
      case 182:
        args[0] = "source";
        break;
      case 183:
        args[0] = "query";
        break;
      case 184:
        args[0] = "selectClause";
        break;
      case 187:
      case 188:
      case 191:
      case 218:
      case 220:
        args[0] = "place";
        break;
      case 189:
        args[0] = "qualifiedKind";
        break;
      case 192:
        args[0] = "anchor";
        break;
      case 193:
        args[0] = "targetClass";
        break;
      case 196:
        args[0] = "column";
        break;
      case 199:
        args[0] = "dasColumns";
        break;
      case 200:
        args[0] = "symbol";
        break;
      case 203:
        args[0] = "elementClass";
        break;
      case 204:
        args[0] = "name";
        break;
      case 205:
        args[0] = "casing";
        break;
      case 212:
        args[0] = "roots";
        break;
      case 213:
        args[0] = "consumer";
        break;
      case 214:
        args[0] = "dataSource";
        break;
      case 217:
        args[0] = "contextFile";
        break;
      case 222:
        args[0] = "targetEntity";
        break;
      case 223:
      case 228:
        args[0] = "table";
        break;
      case 225:
        args[0] = "document";
        break;
      case 234:
      case 240:
      case 244:
      case 246:
        args[0] = "ref";
        break;
      case 242:
        args[0] = "scope";
        break;
      case 243:
        args[0] = "extraTargets";
        break;
      case 247:
        args[0] = "resolved";
        break;
      case 252:
        args[0] = "usingClause";
        break;
      // Every return-value index lands here, so the class name fills the first placeholder of the
      // two-placeholder message. It uses the slash-separated internal form, not the dotted Java
      // name.
      default:
        args[0] = "com/intellij/sql/psi/impl/SqlImplUtil";
        break;
    }
    // Second slot: for argument indices it is the class (the middle %s), and for return-value
    // indices it is the method that returned null. The argument list here must again match the
    // first switch.
    switch (val) {
      case 1:
      case 2:
      case 5:
      case 8:
      case 9:
      case 10:
      case 12:
      case 13:
      case 14:
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 36:
      case 38:
      case 39:
      case 40:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 51:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 62:
      case 63:
      case 67:
      case 71:
      case 72:
      case 73:
      case 75:
      case 76:
      case 78:
      case 79:
      case 82:
      case 83:
      case 85:
      case 90:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 107:
      case 108:
      case 109:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 121:
      case 122:
      case 123:
      case 125:
      case 126:
      case 127:
      case 128:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 141:
      case 142:
      case 144:
      case 147:
      case 148:
      case 149:
      case 152:
      case 154:
      case 156:
      case 159:
      case 160:
      case 161:
      case 164:
      case 166:
      case 167:
      case 168:
      case 169:
      case 170:
      case 172:
      case 173:
      case 174:
      case 176:
      case 181:
      case 182:
      case 183:
      case 184:
      case 185:
      case 187:
      case 188:
      case 189:
      case 190:
      case 191:
      case 192:
      case 193:
      case 195:
      case 196:
      case 198:
      case 199:
      case 200:
      case 201:
      case 202:
      case 203:
      case 204:
      case 205:
      case 207:
      case 212:
      case 213:
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
      case 219:
      case 220:
      case 221:
      case 222:
      case 223:
      case 224:
      case 225:
      case 226:
      case 227:
      case 228:
      case 229:
      case 233:
      case 234:
      case 240:
      case 241:
      case 242:
      case 243:
      case 244:
      case 245:
      case 246:
      case 247:
      case 252:
        args[1] = "com/intellij/sql/psi/impl/SqlImplUtil";
        break;
      case 3:
      case 4:
        args[1] = "getMirror";
        break;
      case 6:
      case 7:
        args[1] = "getModifiedState";
        break;
      case 11:
        args[1] = "getInfo";
        break;
      case 15:
        args[1] = "getCasingProvider";
        break;
      case 17:
        args[1] = "getDataSources";
        break;
      case 26:
      case 27:
      case 35:
      case 41:
        args[1] = "getDasType";
        break;
      case 37:
        args[1] = "getArrayElement";
        break;
      case 49:
      case 50:
        args[1] = "rebuildDasType";
        break;
      case 52:
        args[1] = "computeRebuiltDasType";
        break;
      case 61:
        args[1] = "getSiblingElements";
        break;
      case 64:
        args[1] = "sqlRevTraverser";
        break;
      case 65:
        args[1] = "sqlRevChildren";
        break;
      case 66:
        args[1] = "sqlChildrenNoWS";
        break;
      case 68:
        args[1] = "byElementType";
        break;
      case 69:
        args[1] = "sqlParents";
        break;
      case 70:
        args[1] = "sqlCompositeElements";
        break;
      case 74:
        args[1] = "getSelectType";
        break;
      case 77:
        args[1] = "getTypeLateralAware";
        break;
      case 80:
      case 81:
        args[1] = "resolveQualified";
        break;
      case 84:
        args[1] = "toArray";
        break;
      case 86:
        args[1] = "getSqlDialectSafe";
        break;
      case 87:
      case 88:
        args[1] = "sqlTraverser";
        break;
      case 89:
        args[1] = "sqlChildren";
        break;
      case 91:
      case 92:
      case 93:
        args[1] = "getCasedPart";
        break;
      case 101:
        args[1] = "trimLong";
        break;
      case 102:
        args[1] = "removeDuplicateSpaces";
        break;
      case 104:
        args[1] = "getLabels";
        break;
      case 106:
        args[1] = "calcLabels";
        break;
      case 110:
        args[1] = "getImmediateReference";
        break;
      case 116:
      case 117:
      case 118:
      case 119:
      case 120:
        args[1] = "getKindSynonymAware";
        break;
      case 124:
        args[1] = "getTypeSystem";
        break;
      case 129:
        args[1] = "getCacheableDasType";
        break;
      case 143:
        args[1] = "processColumnList";
        break;
      case 145:
      case 146:
        args[1] = "getTriggerEvents";
        break;
      case 150:
      case 151:
        args[1] = "getTupleType";
        break;
      case 153:
      case 155:
        args[1] = "filterHiddenColumns";
        break;
      case 157:
      case 158:
        args[1] = "getDbVersions";
        break;
      case 162:
      case 163:
        args[1] = "getQualifierKind";
        break;
      case 165:
        args[1] = "getQualifierDasType";
        break;
      case 171:
        args[1] = "iterateStatementsBackward";
        break;
      case 175:
        args[1] = "getRelatedElements";
        break;
      case 177:
      case 178:
      case 179:
      case 180:
        args[1] = "calcRelatedElements";
        break;
      case 186:
        args[1] = "unwrapFake";
        break;
      case 194:
        args[1] = "getSiblingObjects";
        break;
      case 197:
        args[1] = "getObjectColumnDasType";
        break;
      case 206:
        args[1] = "getEffectiveName";
        break;
      case 208:
      case 209:
      case 210:
      case 211:
        args[1] = "getNormalizedDataType";
        break;
      case 230:
      case 231:
      case 232:
        args[1] = "getNonAggregateColumnRefs";
        break;
      case 235:
      case 236:
      case 237:
      case 238:
      case 239:
        args[1] = "getResolvesNotInGroupBy";
        break;
      case 248:
      case 249:
      case 250:
      case 251:
        args[1] = "getResolvedColumnName";
        break;
      case 253:
      case 254:
        args[1] = "getAllUsingTargets";
        break;
      case 255:
        args[1] = "isType";
        break;
      // Catches every return-value index without its own case, which includes index 0. Any index
      // outside the listed ranges, including negative ones, also ends up here and names
      // getReferenceList.
      default:
        args[1] = "getReferenceList";
        break;
    }
    // Third slot: the method name, filled only for argument indices. Return-value indices have a
    // two-element array, so they fall to the empty default and never touch args[2]. An argument
    // index missing here would leave args[2] null, and the message would read
    // "...SqlImplUtil.null...".
    switch (val) {
      case 1:
        args[2] = "getReferencedElements";
        break;
      case 2:
        args[2] = "getMirror";
        break;
      case 5:
        args[2] = "getModifiedState";
        break;
      case 8:
        args[2] = "setQualifier";
        break;
      case 9:
        args[2] = "setImmediateQualifier";
        break;
      case 10:
        args[2] = "setImmediateTarget";
        break;
      case 12:
        args[2] = "processQualifierImpl";
        break;
      case 13:
      case 14:
        args[2] = "getCasingProvider";
        break;
      case 16:
        args[2] = "getDataSources";
        break;
      case 18:
      case 19:
        args[2] = "getParentTypes";
        break;
      case 20:
      case 21:
      case 22:
      case 23:
        args[2] = "createType";
        break;
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 38:
      case 39:
      case 40:
        args[2] = "getDasType";
        break;
      case 36:
        args[2] = "getArrayElement";
        break;
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
        args[2] = "rebuildDasType";
        break;
      case 51:
        args[2] = "computeRebuiltDasType";
        break;
      case 53:
      case 190:
        args[2] = "getQualifier";
        break;
      case 54:
        args[2] = "getImmediateQualifier";
        break;
      case 55:
        args[2] = "getImmediateTarget";
        break;
      case 56:
        args[2] = "getLastQueryExpression";
        break;
      case 57:
      case 58:
        args[2] = "setLastQueryExpression";
        break;
      case 59:
        args[2] = "revSiblings";
        break;
      case 60:
        args[2] = "getSiblingElements";
        break;
      case 62:
        args[2] = "siblings";
        break;
      case 63:
        args[2] = "revSiblingsNoDummy";
        break;
      case 67:
        args[2] = "byElementType";
        break;
      case 71:
      case 72:
        args[2] = "convertToTableType";
        break;
      case 73:
        args[2] = "getSelectType";
        break;
      case 75:
        args[2] = "getSiblingToTheLeftOfType";
        break;
      case 76:
        args[2] = "getTypeLateralAware";
        break;
      case 78:
      case 79:
        args[2] = "getSiblingToTheRightOfType";
        break;
      case 82:
        args[2] = "getBlockContentElement";
        break;
      case 83:
        args[2] = "toArray";
        break;
      case 85:
        args[2] = "getMinDbmsVersion";
        break;
      case 90:
        args[2] = "getCasedPart";
        break;
      case 94:
      case 95:
        args[2] = "isProcessingOneOf";
        break;
      case 96:
      case 97:
        args[2] = "isProcessingChildOf";
        break;
      case 98:
        args[2] = "isAsteriskRef";
        break;
      case 99:
        args[2] = "getAsterisk";
        break;
      case 100:
        args[2] = "fromText";
        break;
      case 103:
        args[2] = "getLabels";
        break;
      case 105:
        args[2] = "calcLabels";
        break;
      case 107:
        args[2] = "calcPosition";
        break;
      case 108:
        args[2] = "getReference";
        break;
      case 109:
        args[2] = "getImmediateReference";
        break;
      case 111:
      case 112:
        args[2] = "ignoreKinds";
        break;
      case 113:
      case 114:
        args[2] = "getAnyRoot";
        break;
      case 115:
        args[2] = "wrapObjectToPsi";
        break;
      case 121:
        args[2] = "getTopLevelSqlFile";
        break;
      case 122:
        args[2] = "isSameSqlFileDialect";
        break;
      case 123:
        args[2] = "getTypeSystem";
        break;
      case 125:
        args[2] = "getScopingType";
        break;
      case 126:
        args[2] = "getScopingExpression";
        break;
      case 127:
      case 128:
        args[2] = "getCacheableDasType";
        break;
      case 130:
      case 131:
        args[2] = "hasLocationOf";
        break;
      case 132:
      case 133:
      case 134:
        args[2] = "treeWalkUp";
        break;
      case 135:
        args[2] = "isHidden";
        break;
      case 136:
      case 137:
        args[2] = "isMarkedUnresolved";
        break;
      case 138:
        args[2] = "getTopLevelFile";
        break;
      case 139:
        args[2] = "getTableTypeOfColumnList";
        break;
      case 140:
        args[2] = "getIdentifierKind";
        break;
      case 141:
      case 142:
        args[2] = "processColumnList";
        break;
      case 144:
        args[2] = "getTriggerEvents";
        break;
      case 147:
      case 148:
      case 149:
        args[2] = "getTupleType";
        break;
      case 152:
      case 154:
        args[2] = "filterHiddenColumns";
        break;
      case 156:
        args[2] = "getDbVersions";
        break;
      case 159:
      case 160:
        args[2] = "canUnquote";
        break;
      case 161:
        args[2] = "getQualifierKind";
        break;
      case 164:
        args[2] = "getQualifierDasType";
        break;
      case 166:
      case 167:
        args[2] = "isAutoVal";
        break;
      case 168:
      case 169:
        args[2] = "isComputedVal";
        break;
      case 170:
        args[2] = "iterateStatementsBackward";
        break;
      case 172:
      case 173:
        args[2] = "mergeColumnListInto";
        break;
      case 174:
        args[2] = "getRelatedElements";
        break;
      case 176:
        args[2] = "calcRelatedElements";
        break;
      case 181:
      case 182:
        args[2] = "indicesOfImmediateSource";
        break;
      case 183:
        args[2] = "inColumnProvidingContext";
        break;
      case 184:
      case 185:
        args[2] = "getSelectExpression";
        break;
      case 187:
        args[2] = "isColumnQualifier";
        break;
      case 188:
      case 189:
        args[2] = "isQualifier";
        break;
      case 191:
        args[2] = "isColumnReference";
        break;
      case 192:
      case 193:
        args[2] = "getSiblingObjects";
        break;
      case 195:
      case 196:
        args[2] = "getObjectColumnDasType";
        break;
      case 198:
      case 199:
      case 200:
        args[2] = "createTableTypeWithColumns";
        break;
      case 201:
        args[2] = "getPossiblyInjectedElement";
        break;
      case 202:
      case 203:
        args[2] = "getElementBySelection";
        break;
      case 204:
      case 205:
        args[2] = "getEffectiveName";
        break;
      case 207:
        args[2] = "getNormalizedDataType";
        break;
      case 212:
      case 213:
        args[2] = "traverseDataSources";
        break;
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
        args[2] = "processSqlDataSourceFiles";
        break;
      case 219:
        args[2] = "isRefWithDblink";
        break;
      case 220:
      case 221:
      case 222:
        args[2] = "processExcludedRefInInsertConflict";
        break;
      case 223:
        args[2] = "isRecursive";
        break;
      case 224:
        args[2] = "findColumnByElement";
        break;
      case 225:
      case 226:
        args[2] = "hasNonEditableFragment";
        break;
      case 227:
        args[2] = "canBeQualifier";
        break;
      case 228:
        args[2] = "calcIsRecursive";
        break;
      case 229:
        args[2] = "getNonAggregateColumnRefs";
        break;
      case 233:
        args[2] = "isCorrelatedQuery";
        break;
      case 234:
      case 240:
        args[2] = "getResolvesNotInGroupBy";
        break;
      case 241:
      case 242:
      case 243:
        args[2] = "hasUsages";
        break;
      case 244:
        args[2] = "getTopExpression";
        break;
      case 245:
      case 246:
      case 247:
        args[2] = "getResolvedColumnName";
        break;
      case 252:
        args[2] = "getAllUsingTargets";
        break;
      // Must stay empty: writing args[2] for a return-value index would overflow the two-element
      // array.
      default:
        break;
    }
    // All slots must be filled before this point. Extra array elements beyond the placeholders
    // would be ignored silently, but too few would make String.format throw.
    String msg = String.format(ex, args);
    RuntimeException error;
    // The exception type follows the same split as the message. A null argument is the caller's
    // mistake, so it gets IllegalArgumentException. A null return breaks this class's own
    // contract, so it gets IllegalStateException.
    switch (val) {
      case 1:
      case 2:
      case 5:
      case 8:
      case 9:
      case 10:
      case 12:
      case 13:
      case 14:
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 36:
      case 38:
      case 39:
      case 40:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 51:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 62:
      case 63:
      case 67:
      case 71:
      case 72:
      case 73:
      case 75:
      case 76:
      case 78:
      case 79:
      case 82:
      case 83:
      case 85:
      case 90:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 103:
      case 105:
      case 107:
      case 108:
      case 109:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 121:
      case 122:
      case 123:
      case 125:
      case 126:
      case 127:
      case 128:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 141:
      case 142:
      case 144:
      case 147:
      case 148:
      case 149:
      case 152:
      case 154:
      case 156:
      case 159:
      case 160:
      case 161:
      case 164:
      case 166:
      case 167:
      case 168:
      case 169:
      case 170:
      case 172:
      case 173:
      case 174:
      case 176:
      case 181:
      case 182:
      case 183:
      case 184:
      case 185:
      case 187:
      case 188:
      case 189:
      case 190:
      case 191:
      case 192:
      case 193:
      case 195:
      case 196:
      case 198:
      case 199:
      case 200:
      case 201:
      case 202:
      case 203:
      case 204:
      case 205:
      case 207:
      case 212:
      case 213:
      case 214:
      case 215:
      case 216:
      case 217:
      case 218:
      case 219:
      case 220:
      case 221:
      case 222:
      case 223:
      case 224:
      case 225:
      case 226:
      case 227:
      case 228:
      case 229:
      case 233:
      case 234:
      case 240:
      case 241:
      case 242:
      case 243:
      case 244:
      case 245:
      case 246:
      case 247:
      case 252:
        // Thrown for every index that formats the "Argument for @NotNull parameter" message.
        error = new IllegalArgumentException(msg);
        break;
      default:
        // Thrown for every index that formats the "must not return null" message, including any
        // index not listed above.
        error = new IllegalStateException(msg);
        break;
    }
    // Unchecked, so callers need no throws clause.
    throw error;
  }

}
