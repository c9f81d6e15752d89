package com.q2.app.core.online.utils

import logging.AppLogger
import org.json.JSONObject

/**
 * UUXUrlManipulator
 *
 * A class that handles manipulating UUX URL's to add various parameters
 */
class UUXUrlManipulator(private val settings: JSONObject) {
    /**
     * addMobileParameters
     *
     * @param url the url to add the mobile parameters to
     * @return String
     */
    fun addMobileParameters(url: String): String {
        // The route is split off before the query so that a "?" inside the "#/" fragment stays
        // part of the route. For example, "a/uux.aspx?x=1#/p?q" gives base "a/uux.aspx", params
        // "x=1" and route "p?q".
        val urlComponents = destructureURL(url)
        var parameters = urlComponents["params"] as String

        // Add fw (framework version) if absent
        if (!parameters.contains("fw")) {
            parameters = addParameter(
                parameters,
                "fw=${settings.get("frameworkVersion")}"
            )
        }

        // Add target (android) if absent
        if (!parameters.contains("target")) {
            parameters = addParameter(
                parameters,
                "target=android"
            )
        }

        // Add cversion (App version) if absent
        if (!parameters.contains("cversion")) {
            parameters = addParameter(
                parameters,
                "cversion=${settings.get("versionName")}"
            )
        }

        // Add native params if absent
        if (!parameters.contains("native")) {
            parameters = addParameter(
                parameters,
                "native=${this.createNativeFeaturesParameter()}"
            )
        }

        // For a URL that fails the UUX check, the parameters built above are dropped and the URL
        // is returned as given.
        if (!isValidUUXUrl(urlComponents["baseUrl"] as String)) {
            return url
        }
        return this.constructUrl(
            urlComponents["baseUrl"] as String,
            parameters,
            urlComponents["route"] as String
        )
    }

    /**
     * splitUrlAndParameters
     *
     * @param url the url to extract parameters from
     * @return List<String>
     */
    private fun splitUrlAndParameters(url: String): List<String> {
        if (!url.contains("?")) {
            return listOf(url, "")
        }
        // With more than one "?", only the first two pieces are read, so any text after a second
        // "?" is lost.
        return url.split("?")
    }

    /**
     * splitUrlAndRoute
     *
     * @param url the url to extract the route from
     * @return List<String>
     */
    private fun splitUrlAndRoute(url: String): List<String> {
        if (!url.contains("#/")) {
            return listOf(url, "")
        }
        // Any text after a second "#/" is lost in the same way.
        return url.split("#/")
    }

    /**
     * destructureURL
     *
     * deconstructs the url into 3 components: base, params, route
     *
     * @param url the url to deconstruct
     * @return Map<String, String>
     */
    private fun destructureURL(url: String): Map<String, String> {
        val routeParts = splitUrlAndRoute(url)
        val initialUrl = routeParts[0]
        val route = routeParts[1]

        val urlAndParameters = splitUrlAndParameters(initialUrl)
        val baseUrl = urlAndParameters[0]
        val parameters = urlAndParameters[1]

        return mapOf(
            "baseUrl" to baseUrl,
            "params" to parameters,
            "route" to route
        )
    }

    /**
     * isValidUUXUrl
     *
     * @param url the url to check against the target URL base
     * @return Boolean
     */
    private fun isValidUUXUrl(url: String): Boolean {
        val token: String
        try {
            // getString throws when the key is absent. That case is logged and treated as not a
            // UUX URL.
            token = settings.getString("targetURLBase")
        } catch (e: Exception) {
            AppLogger.logger.error("Unable to parse targetURLBase from settings", e)
            return false
        }
        // Both tests are substring tests, so the target base may appear anywhere in the URL.
        return url.contains(token) && url.contains("uux.aspx")
    }

    /**
     * constructUrl
     *
     * Recompiles a destructured url into a combined string, leaving out a blank route or params;
     * params are only kept for UUX urls
     *
     * @param baseUrl The base URL of the string
     * @param parameters String of parameters
     * @param route The route for the url
     * @return String
     */
    private fun constructUrl (baseUrl: String, parameters: String, route: String): String {
        var url = baseUrl
        if (isValidUUXUrl(url)) {
            if (parameters.isNotEmpty()){
                url += "?$parameters"
            }
            if (route.isNotEmpty()) {
                url += "#/$route"
            }
            return url
        }
        if (route.isNotEmpty()) {
            url += "#/$route"
        }
        return url
    }

    /**
     * addParameter
     *
     * @param parameters Parameters to add the parameter to
     * @param component Key and value of the new parameter
     * @return String
     */
    private fun addParameter (parameters: String, component: String): String {
        // No "&" is added in front of the first parameter, so an empty string gives "fw=..."
        // rather than "&fw=...".
        var delimiter = ""
        if (parameters.isNotEmpty()) {
            delimiter = "&"
        }
        return parameters + delimiter + component
    }

    private fun createNativeFeaturesParameter(): String {
        val nativeParams = ArrayList<String>()
        // Because "login" is always added, the value is never empty.
        nativeParams.add("login") // always present in our app

        // optBoolean returns false for a missing or non-boolean key, so an absent flag leaves its
        // feature out.
        if (settings.optBoolean("nativeMenu")) {
            nativeParams.add("menu")
        }
        if (settings.optBoolean("nativeMrdc")) {
            nativeParams.add("mrdc")
        }
        if (settings.optBoolean("push")) {
            nativeParams.add("push")
        }
        if (settings.optBoolean("appRatings")) {
            nativeParams.add("rate")
        }

        return nativeParams.joinToString(",")
    }
}
