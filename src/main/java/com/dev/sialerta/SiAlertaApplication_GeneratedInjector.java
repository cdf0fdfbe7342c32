/*
 * Contract through which the singleton component injects the application's members.
 */
package com.dev.sialerta;

public interface SiAlertaApplication_GeneratedInjector {
  void injectSiAlertaApplication(SiAlertaApplication siAlertaApplication);
}
