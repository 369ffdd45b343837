/*
 * Declares an empty final class with no members or behaviour.
 */
package com.tordevia;

public final class App_ComponentTreeDeps {
}
