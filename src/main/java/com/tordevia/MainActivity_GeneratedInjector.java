/*
 * Declares the member-injection method that fills a MainActivity's injected fields.
 */
package com.tordevia;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
