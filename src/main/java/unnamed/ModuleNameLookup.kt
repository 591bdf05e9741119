/*
 * Finds the module name of a continuation's class by reflection on Class.getModule,
 * Module.getDescriptor and ModuleDescriptor.name, looked up once and kept in cache. If any lookup
 * throws, as on a JVM without modules, the shared EMPTY handles are cached, and every later call
 * returns null without retrying.
 */
package unnamed

import java.lang.reflect.Method

internal object ModuleNameLookup {
    var cache: ReflectionHandles? = null
    private val EMPTY = ReflectionHandles(null, null, null)

    private fun resolveReflection(continuation: CoroutineContinuation): ReflectionHandles {
        return try {
            val moduleMethod  = Class::class.java.getDeclaredMethod("getModule")
            val descriptorMethod = continuation.javaClass.classLoader
                .loadClass("java.lang.Module")
                .getDeclaredMethod("getDescriptor")
            val nameMethod = continuation.javaClass.classLoader
                .loadClass("java.lang.module.ModuleDescriptor")
                .getDeclaredMethod("name")
            val handles = ReflectionHandles(moduleMethod, descriptorMethod, nameMethod)
            cache = handles
            handles
        } catch (e: Exception) {
            cache = EMPTY
            EMPTY
        }
    }


    fun getModuleName(continuation: CoroutineContinuation): String?  {
        val handles = cache ?: resolveReflection(continuation)
        if (handles === EMPTY) return null
        val module = handles.moduleMethod?.invoke(continuation.javaClass)
        // An unnamed module has a null descriptor, so the chain stops here and null is returned.
        val descriptor = module?.let { handles.descriptorMethod?.invoke(it) }
        return descriptor?.let { handles.nameMethod?.invoke(it) } as? String
    }

    class ReflectionHandles(
        val moduleMethod: Method?,
        val descriptorMethod: Method?,
        val nameMethod: Method?
    )


}
