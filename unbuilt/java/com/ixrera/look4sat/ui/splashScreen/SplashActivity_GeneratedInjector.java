/*
 * Single-method contract for injecting fields into a SplashActivity.
 */
package com.ixrera.look4sat.ui.splashScreen;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
