/*
 * Indexes enabled modules three ways: by module type, by route, and by name in insertion order.
 * insertEnabledModule ignores disabled modules and feeds each enabled one into all three indexes.
 * The getters return the live internal collections, so callers see later changes.
 */
package com.q2.app.q2_modules.mob_modules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnabledModules {

    private Map<ModuleTypes, List<MobModule>> enabledModulesByType = new HashMap<>();
    private Map<String, MobModule> enabledModuleByRoute = new HashMap<>();
    private ArrayList<String> enabledModuleNames = new ArrayList<>();

    private void insertModuleByRoute(MobModule module){
        String route = module.route;
        // Modules without a route are left out of the route index; a later module with the same
        // route replaces the earlier one.
        if(route == null || route.isEmpty()) return;
        enabledModuleByRoute.put(module.route, module);
    }

    private void insertModuleByType(ModuleTypes moduleType, MobModule module) {
        // Event module types keep every inserted module in a list; any other type keeps only the
        // last inserted module, in a one-element list.
        if(moduleType.isEventModule()) {
            List<MobModule> modules = enabledModulesByType.get(moduleType);
            if (modules == null) {
                ArrayList<MobModule> newModules = new ArrayList<>();
                newModules.add(module);
                enabledModulesByType.put(moduleType, newModules);
            } else {
                modules.add(module);
            }
        } else {
            ArrayList<MobModule> newModules = new ArrayList<>();
            newModules.add(module);
            enabledModulesByType.put(moduleType, newModules);
        }
    }

    /**
     * The names list is cleared here as well, so names from earlier loads do not remain.
     */
    public void clearEnabledModules() {
        enabledModulesByType.clear();
        enabledModuleByRoute.clear();
        enabledModuleNames.clear();
    }

    public Map<ModuleTypes, List<MobModule>> getAllEnabledModulesByType() {
        return enabledModulesByType;
    }

    public ArrayList<String> getEnabledModuleNames() {
        return enabledModuleNames;
    }

    /**
     * Returns null when nothing was inserted for the type; any list it returns has at least one
     * entry.
     */
    public List<MobModule> getModulesForType(ModuleTypes types) {
        return enabledModulesByType.get(types);
    }

    public void insertEnabledModule(ModuleTypes moduleType, MobModule module) {
        if(!module.enabled) return;
        // Names are appended without checking for duplicates.
        enabledModuleNames.add(module.name);
        insertModuleByType(moduleType, module);
        insertModuleByRoute(module);
    }
}
