/*
 * Holds the JVM annotation class ids that this registry groups together and checks a compiled
 * class for the repeatable-container meta-annotation. The id set is built once from fully
 * qualified names when the object is first used. hasRepeatableAnnotation visits the class's
 * annotations with a visitor that only records a flag, then returns that flag.
 */
package app.annotation

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId

object JvmAnnotationRegistry {

    /**
     * Each fully qualified name is wrapped with ClassId.topLevel, so lookups compare against
     * top-level class ids.
     */
    val annotationClassIds: Set<ClassId> = listOf(
        JvmAnnotationNames.METADATA_FQ_NAME,
        JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
        JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
        JvmAnnotationNames.TARGET_ANNOTATION,
        JvmAnnotationNames.RETENTION_ANNOTATION,
        JvmAnnotationNames.DOCUMENTED_ANNOTATION
    )
        .map(ClassId::topLevel)
        .toSet()

    val repeatableAnnotationId: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)


    /**
     * The flag is read after loadClassAnnotations returns, so this relies on every annotation
     * being visited during that call.
     */
    fun hasRepeatableAnnotation(klass: KotlinJvmBinaryClass): Boolean {
        var result = false
        klass.loadClassAnnotations(object : KotlinJvmBinaryClass.AnnotationVisitor {
            override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
                if (classId == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) {
                    result = true
                }
                // Returning null skips the annotation's arguments, because only its class id
                // matters here.
                return null
            }

            override fun visitEnd() = Unit
        }, null)
        return result
    }

}
