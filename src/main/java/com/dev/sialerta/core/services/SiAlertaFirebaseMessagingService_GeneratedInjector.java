/*
 * Declares the method a Hilt component implements to inject the messaging service's fields.
 */
package com.dev.sialerta.core.services;

public interface SiAlertaFirebaseMessagingService_GeneratedInjector {
  void injectSiAlertaFirebaseMessagingService(
      SiAlertaFirebaseMessagingService siAlertaFirebaseMessagingService);
}
