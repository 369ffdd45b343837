/*
 * Declares the member-injection method that fills an App's injected fields.
 */
package com.tordevia;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
