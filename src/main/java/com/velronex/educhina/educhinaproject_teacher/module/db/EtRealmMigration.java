/*
 * Defines the step-by-step schema upgrade that Realm runs when an existing database file was
 * written with an older schema version. migrate walks the version blocks in ascending order, and
 * each block reshapes one version's schema through the shared RealmSchema. Each block can add
 * nullable fields, fill existing rows through transform, create a new class or drop whole classes.
 * Most blocks raise oldVersion at their end, so the next block's condition becomes true and one
 * call can cover several upgrades in a row.
 */
package com.velronex.educhina.educhinaproject_teacher.module.db;

import com.velronex.educhina.educhinaproject_teacher.common.util.L;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class EtRealmMigration implements RealmMigration {

    /**
     * Realm calls this when the stored schema version is below the configured one. newVersion is
     * never read, so which steps run depends only on oldVersion; for example a file at version 5
     * skips the blocks for 0 to 4 and starts at the block for 5.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        L.e(getClass(), "数据库更新开始");
        RealmSchema schema = realm.getSchema();

        // Each step handles one version and then increments oldVersion, so a file at version 0
        // passes through every later block in order.
        if(oldVersion==0){
            RealmObjectSchema personSchema = schema.get("FolderInfo");
            personSchema.addField("idFavorNo", String.class);
            // The nullable check only changes the field when addField created it as required, so
            // that the column can hold null.
            if (!personSchema.isNullable("idFavorNo")) {
                personSchema.setNullable("idFavorNo", true);
            }
            // transform visits every existing FolderInfo row, so old rows read "" instead of null
            // for the new field.
            personSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setString("idFavorNo", "");
                }
            });
            oldVersion++;
        }


        // Two classes are touched here, and both must exist in the old file, since schema.get is
        // used without a contains check.
        if (oldVersion == 1) {
            RealmObjectSchema personSchema = schema.get("TopicInfo");
            personSchema.addField("readingContent", String.class);
            if (!personSchema.isNullable("readingContent")) {
                personSchema.setNullable("readingContent", true);
            }
            personSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setString("readingContent", "");
                }
            });
            // Each added field gets its own transform pass over all TopicInfo rows, filling
            // readingContent and source with "".
            personSchema.addField("source", String.class);
            if (!personSchema.isNullable("source")) {
                personSchema.setNullable("source", true);
            }
            personSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setString("source", "");
                }
            });
            RealmObjectSchema personSchema1 = schema.get("UserInfo");
            personSchema1.addField("sIconPortrait", String.class);
            if (!personSchema1.isNullable("sIconPortrait")) {
                personSchema1.setNullable("sIconPortrait", true);
            }
            personSchema1.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setString("sIconPortrait", "");
                }
            });
            oldVersion++;
        }
        if (oldVersion == 2) {
            // PointStatus is built from scratch as a new, empty table, so no transform is needed.
            // Later steps add userId and classId to it.
            RealmObjectSchema personSchema = schema.create("PointStatus");
            personSchema.addField("subId", String.class);
            if (!personSchema.isNullable("subId")) {
                personSchema.setNullable("subId", true);
            }
            personSchema.addField("studentId", String.class);
            if (!personSchema.isNullable("studentId")) {
                personSchema.setNullable("studentId", true);
            }
            personSchema.addField("homeworkId", String.class);
            if (!personSchema.isNullable("homeworkId")) {
                personSchema.setNullable("homeworkId", true);
            }
            personSchema.addField("idUserNo", String.class);
            if (!personSchema.isNullable("idUserNo")) {
                personSchema.setNullable("idUserNo", true);
            }
            personSchema.addField("score", String.class);
            if (!personSchema.isNullable("score")) {
                personSchema.setNullable("score", true);
            }
            personSchema.addField("status",String.class);
            if(!personSchema.isNullable("status")){
                personSchema.setNullable("status",true);
            }

            oldVersion++;
        }
        // This block does not increment oldVersion, so the TopicInfo block below also runs for
        // version 3. The hasField guard keeps userId from being added a second time.
        if (oldVersion == 3) {
            RealmObjectSchema personSchema = schema.get("PointStatus");
            if(!personSchema.hasField("userId")) {
                personSchema.addField("userId", String.class);
                if (!personSchema.isNullable("userId")) {
                    personSchema.setNullable("userId", true);
                }
                personSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setString("userId", "");
                    }
                });
            }
        }


        if (oldVersion == 3) {
            RealmObjectSchema personSchema = schema.get("TopicInfo");
            // Integer.class gives a boxed int column. After setNullable it accepts null, yet the
            // transform fills existing rows with -1 instead of leaving them null.
            personSchema.addField("branchNo", Integer.class);
            personSchema.setNullable("branchNo", true);
            personSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setInt("branchNo", -1);
                }
            });
            oldVersion++;
        }

        // Version 4 drops the three topic tables together with all their rows instead of altering
        // them. The contains checks let the step continue when a table is already absent.
        if (oldVersion == 4) {
            if (schema.contains("EditTopic")) {
                schema.remove("EditTopic");
            }
            if (schema.contains("TopicInfo")) {
                schema.remove("TopicInfo");
            }
            if (schema.contains("SubTopic")) {
                schema.remove("SubTopic");
            }
            oldVersion++;
        }
        // Version 5 also drops HomeWorkInfo and Works. It then extends StudentInfo with six
        // nullable String fields, each behind a hasField guard. No transform runs, so existing
        // rows hold null in the new columns.
        if (oldVersion == 5) {
            if (schema.contains("HomeWorkInfo")) {
                schema.remove("HomeWorkInfo");
            }

            if (schema.contains("Works")) {
                schema.remove("Works");
            }
            RealmObjectSchema personSchema = schema.get("StudentInfo");
            if (!personSchema.hasField("studentCount")) {
                personSchema.addField("studentCount", String.class);
                if (!personSchema.isNullable("studentCount")) {
                    personSchema.setNullable("studentCount", true);
                }
            }
            if (!personSchema.hasField("classImg")) {
                personSchema.addField("classImg", String.class);
                if (!personSchema.isNullable("classImg")) {
                    personSchema.setNullable("classImg", true);
                }
            }
            if (!personSchema.hasField("subrate")) {
                personSchema.addField("subrate", String.class);
                if (!personSchema.isNullable("subrate")) {
                    personSchema.setNullable("subrate", true);
                }
            }
            if (!personSchema.hasField("subsum")) {
                personSchema.addField("subsum", String.class);
                if (!personSchema.isNullable("subsum")) {
                    personSchema.setNullable("subsum", true);
                }
            }
            if (!personSchema.hasField("exrate")) {
                personSchema.addField("exrate", String.class);
                if (!personSchema.isNullable("exrate")) {
                    personSchema.setNullable("exrate", true);
                }
            }
            if (!personSchema.hasField("type")) {
                personSchema.addField("type", String.class);
                if (!personSchema.isNullable("type")) {
                    personSchema.setNullable("type", true);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 6) {
            // FolderInfo gains two URL fields here, but the next block removes FolderInfo
            // entirely. A file at version 6 therefore adds these fields and then loses the table
            // in the same migrate call.
            RealmObjectSchema personSchema = schema.get("FolderInfo");
            if (!personSchema.hasField("sPdfUrl")) {
                personSchema.addField("sPdfUrl", String.class);
                if (!personSchema.isNullable("sPdfUrl")) {
                    personSchema.setNullable("sPdfUrl", true);
                }
            }
            if (!personSchema.hasField("sPptUrl")) {
                personSchema.addField("sPptUrl", String.class);
                if (!personSchema.isNullable("sPptUrl")) {
                    personSchema.setNullable("sPptUrl", true);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 7) {
            // VoiceInfo gains a nullable type field, and the hasField guard skips the field if it
            // is already present.
            RealmObjectSchema personSchema = schema.get("VoiceInfo");
            if (!personSchema.hasField("type")) {
                personSchema.addField("type", String.class);
                if (!personSchema.isNullable("type")) {
                    personSchema.setNullable("type", true);
                }
            }
            RealmObjectSchema personSchema0 = schema.get("StudentInfo");
            if (!personSchema0.hasField("classType")) {
                personSchema0.addField("classType", String.class);
                if (!personSchema0.isNullable("classType")) {
                    personSchema.setNullable("classType", true);
                }
            }
            // FolderInfo and UserInfo are removed with all their rows, including the fields added
            // to them in the steps for versions 0, 1 and 6.
            if (schema.contains("FolderInfo")) {
                schema.remove("FolderInfo");
            }
            if (schema.contains("UserInfo")) {
                schema.remove("UserInfo");
            }

            oldVersion++;
        }
        // Version 8 only adds fields, each behind a hasField check, and it does not increment
        // oldVersion since no block follows it.
        if (oldVersion == 8) {
            RealmObjectSchema personSchema = schema.get("StudentInfo");
            if (!personSchema.hasField("studentPosition")) {
                personSchema.addField("studentPosition", String.class);
                if (!personSchema.isNullable("studentPosition")) {
                    personSchema.setNullable("studentPosition", true);
                }
            }
            // No earlier step gives PointStatus the classId that its model and queries use.
            RealmObjectSchema pointSchema = schema.get("PointStatus");
            if (!pointSchema.hasField("classId")) {
                pointSchema.addField("classId", String.class);
                if (!pointSchema.isNullable("classId")) {
                    pointSchema.setNullable("classId", true);
                }
            }
        }
    }
}
