/*
 * Process-wide store that holds the enabled module configuration and creates module instances from
 * it by reflection. initializeInstance must run before getInstance. setEnabledModules maps type
 * strings to ModuleTypes and stores the modules in EnabledModules. Lookups by type then create
 * instances through instantiateMobModule, which picks a constructor that matches the arguments,
 * adds SdkUtils built from the module's config when needed, or uses a static getInstance when the
 * matched constructor is not public. When no module is configured, or none can be created, the
 * type's default module is used.
 */
package com.q2.app.q2_modules.mob_modules;

import androidx.annotation.Nullable;

import com.q2.app.q2_modules.SdkModuleConfig;
import com.q2.app.q2_modules.SdkUtilsFactory;
import com.q2.sdk_interfaces.SdkUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import logging.AppLogger;

public class MobModuleStore {
    private static MobModuleStore INSTANCE;
    private static final String TAG = "MobModuleStore";
    private final SdkUtilsFactory sdkUtilsFactory;

    private final EnabledModules enabledModules = new EnabledModules();

    private MobModuleStore(SdkUtilsFactory sdkUtilsFactory) {
        this.sdkUtilsFactory = sdkUtilsFactory;
    }

    private Class<?> getClassOfDefaultModule(Object defaultModule) {
        return defaultModule != null ? defaultModule.getClass() : null;
    }

    /**
     * Throws instead of creating the instance lazily, because creation needs the SdkUtilsFactory.
     */
    public static MobModuleStore getInstance() {
        if (INSTANCE == null) {
            throw new NullPointerException("MobModuleStore instance is null \n\tMobModuleStore.initializeInstance(SdkUtilsFactory) should be called before calling getInstance()\n\tWe recommend initializing in the application class.");
        }
        return INSTANCE;
    }

    @Nullable
    private static ModuleTypes getModuleType(String type) {
        ModuleTypes moduleTypes;
        switch (type) {
            case "analytics":
                moduleTypes = ModuleTypes.ANALYTICS;
                break;
            case "push":
                moduleTypes = ModuleTypes.PUSH;
                break;
            case "mrdcCamera":
                moduleTypes = ModuleTypes.MRDC_CAMERA;
                break;
            case "deviceSecurity":
                moduleTypes = ModuleTypes.DEVICE_SECURITY;
                break;
            case "uuxWebExtension":
                moduleTypes = ModuleTypes.UUX_WEB_EXTENSION;
                break;
            case "authInboundSso":
                moduleTypes = ModuleTypes.AUTH_INBOUND_SSO;
                break;
            default:
                moduleTypes = null;
                break;
        }
        return moduleTypes;
    }

    public static void initializeInstance(SdkUtilsFactory sdkUtilsFactory) {
        // Only the first call takes effect; any later factory is ignored.
        if (INSTANCE == null) {
            INSTANCE = new MobModuleStore(sdkUtilsFactory);
        }
    }

    @Nullable
    private Object instantiateSingleton(Class<?> aClass, SdkUtils sdkUtils) {
        try {

            // Looks up a static getInstance that takes SdkUtils and calls it; any failure is
            // logged and turned into null.
            Method getInstance = aClass.getDeclaredMethod("getInstance", SdkUtils.class);

            return getInstance.invoke(aClass, sdkUtils);
        } catch (Exception e) {
            AppLogger.warn(e.getMessage() +
                           "\nVerify that the singleton module is formatted correctly: " +
                           "\n\t- Constructor must be private" +
                           "\n\t- Create a getInstance method with the following properties:" +
                           "\n\t\t- public" +
                           "\n\t\t- static" +
                           "\n\t\t- parameterless - parameters are not currently supported for singletons and will require forward development work to support - v5.7.30");
            e.printStackTrace();
            return null;
        }
    }

    public void clearEnabledModules() {
        enabledModules.clearEnabledModules();
    }

    /**
     * Returns the first declared constructor whose parameter count matches and whose each
     * parameter accepts the argument's runtime class, with primitives matched to their wrappers.
     * For example, args {5} match a constructor (int) or (Number). Because getDeclaredConstructors
     * has no defined order, several matches may resolve either way. Each argument must be
     * non-null, since its class is read.
     */
    public Constructor getAppropriateConstructor(Class aClass, Object[] args) {
        if (args == null) {
            args = new Object[0];
        }

        Constructor[] potentialConstructors = aClass.getDeclaredConstructors();

        for (Constructor constructor : potentialConstructors) {
            boolean match = false;
            Class[] params = constructor.getParameterTypes();
            if (params.length == args.length) {
                match = true;
                for (int i = 0; i < params.length; i++) {
                    Class paramType = params[i];
                    Class argType = args[i].getClass();
                    match &= paramType.isAssignableFrom(argType) ||
                            paramType.isPrimitive() && (
                                    (int.class.equals(paramType) && Integer.class.equals(argType))
                                            || (long.class.equals(paramType) && Long.class.equals(argType))
                                            || (char.class.equals(paramType) && Character.class.equals(argType))
                                            || (short.class.equals(paramType) && Short.class.equals(argType))
                                            || (boolean.class.equals(paramType) && Boolean.class.equals(argType))
                                            || (byte.class.equals(paramType) && Byte.class.equals(argType))
                                            || (float.class.equals(paramType) && Float.class.equals(argType))
                                            || (double.class.equals(paramType) && Double.class.equals(argType))
                            );
                    if (!match) {
                        break;
                    }
                }

                if (match) {
                    return constructor;
                }
            }
        }

        // Callers use this exception to detect that no constructor fits.
        throw new IllegalArgumentException("Cannot find an appropriate constructor for class " + aClass + " and arguments " + Arrays.toString(args));
    }

    public String getEnabledModuleNames() {
        // Gives the list's text form, such as "[a, b]".
        return enabledModules.getEnabledModuleNames().toString();
    }

    public Map<ModuleTypes, List<MobModule>> getEnabledModules() {
        return enabledModules.getAllEnabledModulesByType();
    }

    public @Nullable <T> List<T> getEventModulesByType(Class<T> tClass, ModuleTypes moduleTypes) {
        List<MobModule> mobModules = enabledModules.getModulesForType(moduleTypes);
        if(mobModules == null) return null;

        List<T> resolvedModules = new ArrayList<>();

        for(MobModule module : mobModules) {
            //Event modules are created through their public no-argument constructor.
            Object targetModuleInstance;
            try {
                Class<?> moduleClass = Class.forName(module.classPath);
                Constructor moduleConstructor = moduleClass.getConstructor();
                targetModuleInstance = moduleConstructor.newInstance();
                resolvedModules.add(tClass.cast(targetModuleInstance));
            } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return resolvedModules;
    }

    public @Nullable<T> T getModuleByType(Class<T> tClass, ModuleTypes moduleTypes, Object... args) {
        List<MobModule> mobModules = enabledModules.getModulesForType(moduleTypes);
        // Only the first configured module of the type is used.
        MobModule primaryModule = mobModules != null ? mobModules.get(0) : null;
        Object targetModuleInstance = instantiateMobModule(primaryModule, args != null ? args : null);
        // Falls back to the type's default when nothing is configured or creation returned null;
        // cast throws if the result is not of tClass.
        if (targetModuleInstance == null) targetModuleInstance = moduleTypes.getDefaultModule();
        return targetModuleInstance != null ? tClass.cast(targetModuleInstance) : null;
    }

    public @Nullable Class<?> getModuleClassByType(ModuleTypes moduleTypes) {
        List<MobModule> mobModules = enabledModules.getModulesForType(moduleTypes);
        MobModule primaryModule = mobModules != null ? mobModules.get(0) : null;
        // A configured module whose class is missing gives null, not the default class.
        if (mobModules != null) {
            try {
                return Class.forName(primaryModule.classPath);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return getClassOfDefaultModule(moduleTypes.getDefaultModule());
    }

    public Object instantiateMobModule(MobModule module, Object... args) {
        Object moduleInstance = null;
        if (module == null) return null;

        // A new SdkUtils is built for each call, even if the first constructor lookup does not use
        // it.
        SdkUtils moduleSdkUtils = sdkUtilsFactory.createSdkUtils(module.toSdkModuleConfig());
        List<Object> constructorArgs = new ArrayList<>();
        constructorArgs.addAll(Arrays.asList(args));

        try {
            final Class<?> moduleSubClass = Class.forName(module.classPath);
            try {
                // First tries the caller's arguments unchanged; a non-public match goes through
                // the module's static getInstance.
                Constructor constructor = getAppropriateConstructor(moduleSubClass, constructorArgs.toArray());
                if (!Modifier.isPublic(constructor.getModifiers())) {
                    moduleInstance = instantiateSingleton(moduleSubClass, moduleSdkUtils);
                }
                else {
                    moduleInstance = constructor.newInstance(constructorArgs.toArray());
                }
            } catch (IllegalArgumentException e) {
                // Retries with SdkUtils appended. For example, with no args and only a public
                // (SdkUtils) constructor, the first lookup fails and this one succeeds. If this
                // second lookup fails, its exception propagates to the caller.
                constructorArgs.add(moduleSdkUtils);
                Constructor constructor = getAppropriateConstructor(moduleSubClass, constructorArgs.toArray());
                if (!Modifier.isPublic(constructor.getModifiers())) {
                    moduleInstance = instantiateSingleton(moduleSubClass, moduleSdkUtils);
                }
                else {
                    moduleInstance = constructor.newInstance(constructorArgs.toArray());
                }
            }
        } catch (ClassNotFoundException |
                InstantiationException |
                IllegalAccessException |
                InvocationTargetException e) {
            e.printStackTrace();
        }

        return moduleInstance;
    }

    public boolean isModuleEnabled(String module) {
        boolean isModuleEnabled = false;
        // Exact, case-sensitive match against the names of enabled modules.
        for (String moduleName : enabledModules.getEnabledModuleNames()) {
            if (moduleName.equals(module)) {
                isModuleEnabled = true;
                break;
            }
        }
        return isModuleEnabled;
    }

    public void setEnabledModules(List<MobModule> mobModules) {
        // Adds to the existing entries; callers clear with clearEnabledModules first to replace a
        // configuration.
        for (MobModule module : mobModules) {
            ModuleTypes moduleType = getModuleType(module.moduleType);
            if (moduleType != null) {
                enabledModules.insertEnabledModule(moduleType, module);
            }
        }
    }
}
