/*
 * android-plugins.js
 *
 * The Android features on window.__MOB, one per "__container__<name>" object the app attaches
 * (WebFragment.initialize). Each feature has msg(data, callback) and call(method, ...args).
 * Features whose name starts with "util." sit under __MOB.util.
 *
 *   settings       msg({key}) -> value, msg({}) -> all settings; isNativeMRDCEnabled, isNativeMenuEnabled
 *   util.throwEvent  throwEvent(eventName, data), e.g. "SetTheme", "PostLoginTransition", "Logout"
 *   events         loadingStart, loadingStop
 *   ...            see the *Extension classes for each message format
 *
 * When done it calls __container__.containerPluginBaseLoaded().
 */
(function (window) {
  'use strict';

  var mob = window.__MOB;
  var names = [
    'settings', 'camera', 'keychain', 'pdfopen', 'alert', 'pushV1', 'pushV2', 'enrollment',
    'events', 'mobileBrowser', 'modules', 'qrcode', 'share', 'auth', 'blob', 'menu',
    'util.openSubApp', 'util.alertSmartAd', 'util.topBarHeight'
  ];

  mob.platform = 'android';
  mob.util = mob.util || {};

  names.forEach(function (fullName) {
    var isUtil = fullName.indexOf('util.') === 0;
    var name = isUtil ? fullName.substring(5) : fullName;
    var feature = {
      msg: function (data, callback) {
        return mob.send(name, data, callback);
      },
      call: function (method) {
        return mob.call.apply(null, [name].concat(Array.prototype.slice.call(arguments)));
      }
    };
    if (isUtil) {
      mob.util[name] = feature;
    } else {
      mob[name] = feature;
    }
  });

  // The app runs __MOB.util.throwEvent("PostLoginTransition", "{}") itself; ThrowEventExtension
  // reads {"eventName": ..., "data": <string>}.
  mob.util.throwEvent = function (eventName, data) {
    var text = data === undefined ? '' : (typeof data === 'string' ? data : JSON.stringify(data));
    return mob.send('throwEvent', { eventName: eventName, data: text });
  };

  if (window.__container__) {
    window.__container__.containerPluginBaseLoaded();
  }
})(window);
