/*
 * uux-integration-adapter.js
 *
 * The functions the app calls by name in the online-banking page:
 *   window.loginFromNative(response, status, errorCode, token, userName)  NetworkedWebView.LoginFromNative
 *   window.clearModalFromNative()                                         NetworkedWebView
 *   window.setEnrollment(enrolled, type)                                  PIN / biometrics enrolment
 *   window.clearCacheForRDC()                                             DepositFragment
 *   uuxIntegrationController.initializeNativeMenu()                       ThrowEventExtension (MenuAvailable)
 *   uuxIntegrationController.refreshMfaTargetsModel()                     PushInteractorImpl
 *
 * Each one hands the call to the page's own function of the same name on window.Ngam, when the
 * page has one. A controller the page defines itself is kept.
 */
(function (window) {
  'use strict';

  function callPage(name, args) {
    var page = window.Ngam;
    if (page && typeof page[name] === 'function') {
      return page[name].apply(page, args || []);
    }
    return undefined;
  }

  function hasPage(name) {
    return !!(window.Ngam && typeof window.Ngam[name] === 'function');
  }

  if (!window.uuxIntegrationController) {
    window.uuxIntegrationController = {
      // Called only after the native login succeeded. Without a page handler the page is sent to
      // its landing route, which the app watches for (WebUiClient: "#/landingpage").
      loginFromNative: function (response, status, errorCode, token, userName) {
        if (hasPage('loginFromNative')) {
          return callPage('loginFromNative', [response, status, errorCode, token, userName]);
        }
        window.location.hash = '#/landingPage';
        return undefined;
      },
      initializeNativeMenu: function () {
        return callPage('initializeNativeMenu');
      },
      refreshMfaTargetsModel: function () {
        return callPage('refreshMfaTargetsModel');
      }
    };
  }

  window.loginFromNative = function (response, status, errorCode, token, userName) {
    return window.uuxIntegrationController.loginFromNative(response, status, errorCode, token, userName);
  };

  window.clearModalFromNative = function () {
    return callPage('clearModalFromNative');
  };

  window.setEnrollment = function (enrolled, type) {
    return callPage('setEnrollment', [enrolled, type]);
  };

  window.clearCacheForRDC = function () {
    return callPage('clearCacheForRDC');
  };
})(window);
