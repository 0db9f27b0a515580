/*
 * Declares an empty final class, known only by its name and package.
 */
package com.elronor.android;

public final class GiltApplication_ComponentTreeDeps {
}
