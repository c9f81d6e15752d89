/*
 * mob.js
 *
 * window.__MOB: the page's way to reach the app. The app attaches one Java object per feature to
 * the web view under the name "__container__<name>" (BaseExtension.attachInterface; "util.x"
 * features are attached as "__container__x"). Each has msg(message) and msg(message, callback).
 *
 * The app answers by running "(function() { var callback = <callback>; callback(<reply>); })()",
 * so <callback> must be source text that names a function. A page function is kept in
 * __MOB.callbacks and passed as "window.__MOB.callbacks[<n>]"; a string is passed as it is
 * (the native menu expects the text "window.goToMenu(data[\"nodeId\"]" in its callback).
 * Replies are strings (often JSON text) or booleans.
 */
(function (window) {
  'use strict';

  var mob = window.__MOB = window.__MOB || {};

  mob.callbacks = mob.callbacks || [];

  // Returns the Java object attached as "__container__<name>", or null when it is not there.
  mob.bridge = function (name) {
    return window['__container__' + name] || null;
  };

  // Turns a callback into the source text the app runs; "undefined" means no callback.
  mob.callbackSource = function (callback) {
    if (typeof callback === 'function') {
      mob.callbacks.push(callback);
      return 'window.__MOB.callbacks[' + (mob.callbacks.length - 1) + ']';
    }
    if (typeof callback === 'string' && callback.length > 0) {
      return callback;
    }
    return 'undefined';
  };

  // Sends a message to a feature: objects are sent as JSON text, strings as they are.
  mob.send = function (name, data, callback) {
    var bridge = mob.bridge(name);
    if (!bridge) {
      return false;
    }
    var message = typeof data === 'string' ? data : JSON.stringify(data === undefined ? {} : data);
    bridge.msg(message, mob.callbackSource(callback));
    return true;
  };

  // Calls another @JavascriptInterface method of a feature; function arguments become callbacks.
  mob.call = function (name, method) {
    var bridge = mob.bridge(name);
    if (!bridge || typeof bridge[method] !== 'function') {
      return undefined;
    }
    var args = Array.prototype.slice.call(arguments, 2).map(function (arg) {
      return typeof arg === 'function' ? mob.callbackSource(arg) : arg;
    });
    return bridge[method].apply(bridge, args);
  };
})(window);
