/*
 * Final utility class that currently declares no members.
 */
package org.sellemex.audio;

public final class ControlUtils {
}
