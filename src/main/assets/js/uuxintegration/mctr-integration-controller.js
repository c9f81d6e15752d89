/*
 * mctr-integration-controller.js
 *
 * Tells the app that the page has loaded: when the window's load event fires it calls
 * __container__events.loadingStop() (LoginStateController.setUuxLoaded) and
 * __container__.containerLoadedFully() (WebFragment). The page may call
 * mctrIntegrationController.loaded() itself; the signal is sent once.
 */
(function (window) {
  'use strict';

  var sent = false;

  function loaded() {
    if (sent) {
      return;
    }
    sent = true;
    if (window.__container__events) {
      window.__container__events.loadingStop();
    }
    if (window.__container__) {
      window.__container__.containerLoadedFully();
    }
  }

  window.mctrIntegrationController = window.mctrIntegrationController || { loaded: loaded };

  if (window.document.readyState === 'complete') {
    loaded();
  } else {
    window.addEventListener('load', loaded);
  }
})(window);
