/*
 * Holds the configuration of one module: its name, type string, versions, class path, route and
 * enabled flag. It can convert itself into an SdkModuleConfig.
 */
package com.q2.app.q2_modules.mob_modules;

import com.google.gson.JsonObject;
import com.q2.app.q2_modules.SdkModuleConfig;

public class MobModule {
    public String name;
    public String moduleType;
    public String version;
    public String gradleVersion;
    public String classPath;
    public String route;
    public boolean enabled;

    public MobModule(String name, String moduleType, String version, String gradleVersion, String classPath, boolean enabled) {
        this.name = name;
        this.moduleType = moduleType;
        this.version = version;
        this.gradleVersion = gradleVersion;
        this.classPath = classPath;
        this.enabled = enabled;
    }

    public MobModule(){};

    /**
     * Compares every field except route.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MobModule module = (MobModule) o;

        if (enabled != module.enabled) return false;
        if (name != null ? !name.equals(module.name) : module.name != null) return false;
        if (moduleType != null ? !moduleType.equals(module.moduleType) : module.moduleType != null)
            return false;
        if (version != null ? !version.equals(module.version) : module.version != null)
            return false;
        if (gradleVersion != null ? !gradleVersion.equals(module.gradleVersion) : module.gradleVersion != null)
            return false;
        return classPath != null ? classPath.equals(module.classPath) : module.classPath == null;
    }

    public SdkModuleConfig toSdkModuleConfig() {
        // Requires a non-null moduleType; the config gets an empty JSON object and null for its
        // last two values.
        return new SdkModuleConfig(this.name, this.moduleType.toString(), this.classPath, new JsonObject(), this.enabled, null, null);
    }

    @Override
    public String toString() {
        // Falls back to Object's default text when there is no name.
        return name != null ? name : super.toString();
    }

}
