/*
 * A final class that declares no members.
 */
package com.daltenex.android.utility;

public final class ViewUtilities {
}
