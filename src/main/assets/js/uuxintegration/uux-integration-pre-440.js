/*
 * uux-integration-pre-440.js
 *
 * Pages older than 4.4.0.120 (Q2_CONFIG.version) do not send the "PostLoginTransition" event
 * themselves; the app sends it for them (LoginStateController.shouldSendPostLoginTransitionEvent).
 * Nothing else differs, so this file holds no code. JavascriptFileLoader still opens it by name.
 */
