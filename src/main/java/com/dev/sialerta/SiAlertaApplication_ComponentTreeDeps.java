/*
 * Empty marker class tied to the application's component tree, holding no members.
 */
package com.dev.sialerta;

public final class SiAlertaApplication_ComponentTreeDeps {
}
