/*
 * Declares the method a Hilt component implements to inject MainActivity.
 */
package com.dev.sialerta.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
