package com.q2.app.q2_modules

import com.q2.sdk_interfaces.SdkUtils

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

class ModuleUtils {
    companion object {
        /**
         * Primitive parameter types that are accepted only when they equal the argument's runtime
         * class.
         */
        private val primitiveClasses = listOf(
            Int::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Char::class.javaPrimitiveType,
            Short::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Byte::class.javaPrimitiveType,
            Float::class.javaPrimitiveType,
            Double::class.javaPrimitiveType
        )
        /**
         * Retrieves the appropriate Constructor for class [c] by choosing the first constructor
         * that matches the given parameters in [parameters]
         *
         * Also checks Java primitive parameter types
         *
         * @param c Class for which the Constructor is requested
         * @param parameters Parameters that will be passed to the Constructor to instantiate an object
         * @return Constructor object
         */
        fun getAppropriateConstructor(c: Class<*>, parameters: Array<Any?>?): Constructor<*> {
            val args = parameters ?: emptyArray()
            // The first declared constructor whose arity and per-position types fit wins.
            // Declaration order decides between overloads.
            val matchingConstructor = c.declaredConstructors.find {
                val parameterTypes = it.parameterTypes
                // A null parameters array is treated as zero arguments, which matches only a
                // no-arg constructor.
                if (parameterTypes.size != args.size) return@find false
                parameterTypes.indices.all { index ->
                    val cls = parameterTypes[index]
                    // Each argument's runtime class is tested. Interfaces and superclasses match
                    // through isAssignableFrom.
                    val passedInClass = args[index]!!.javaClass
                    (cls.isAssignableFrom(passedInClass)) || // parent class / interface
                            (cls.isPrimitive && primitiveClasses.contains(cls) && cls == passedInClass) // primitive type
                }
            }
            val argsStr = args.contentToString()
            // Callers depend on this IllegalArgumentException to switch to the getInstance
            // fallback.
            return matchingConstructor ?: throw IllegalArgumentException("Cannot find an appropriate constructor for class $c and arguments $argsStr")
        }

        /**
         * Instantiate a module's class ([moduleClass]) by using the right constructor based on the SdkUtils injected into it ([sdkUtils])
         *
         * In case there is no Public Constructor, then try to instantiate it by invoking a `getInstance()` method
         *
         * @return Module's Class instance
         */
        fun instantiateModule(moduleClass: Class<*>, sdkUtils: SdkUtils): Any? {
            try {
                val constructor = getAppropriateConstructor(moduleClass, arrayOf(sdkUtils))
                // A non-public constructor that matches is not invoked directly. The class is
                // treated as a singleton.
                return if (!Modifier.isPublic(constructor.modifiers)) {
                    instantiateSingletonModule(moduleClass, sdkUtils)
                } else {
                    constructor.newInstance(sdkUtils)
                }
            } catch (e: IllegalArgumentException) {
                // If no constructor accepts SdkUtils, the static getInstance(SdkUtils) factory is
                // used instead.
                return instantiateSingletonModule(moduleClass, sdkUtils)
            }
        }

        /**
         * Instantiate a module ([c]) by using its `getInstance()` method if it has one, passing the SdkUtils object ([sdkUtils])
         */
        private fun instantiateSingletonModule(c: Class<*>, sdkUtils: SdkUtils): Any? {
            // Any reflection failure is printed and gives null, so callers must handle a null
            // module.
            try {
                // Try to call the module's class getInstance method
                val getInstanceMethod = c.getDeclaredMethod("getInstance", SdkUtils::class.java)
                // The receiver is ignored for a static method. getInstance must take exactly one
                // SdkUtils parameter.
                return getInstanceMethod.invoke(c, sdkUtils)
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
