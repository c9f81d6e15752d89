/*
 * mob-integration-controller.js
 *
 * window.mobIntegrationController.keepAlive() is called by the app when it comes back to the
 * foreground after the landing page was reached (NetworkedWebView.callKeepAlive). It asks the
 * page to renew its session through the page's own keepAlive, when the page has one.
 */
(function (window) {
  'use strict';

  if (!window.mobIntegrationController) {
    window.mobIntegrationController = {
      keepAlive: function () {
        var page = window.Ngam;
        if (page && typeof page.keepAlive === 'function') {
          return page.keepAlive();
        }
        return undefined;
      }
    };
  }
})(window);
