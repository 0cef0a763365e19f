/*
 * Empty abstract base for ControlSource implementations; the Mixer constructor takes this type.
 */
package org.sellemex.audio;

public abstract class AbstractControlSource implements ControlSource {
}
