package com.garmetor.wristband.protocol.core;

/**
 * A frame's command group (its type byte).
 */
public interface CommandGroup {
    byte getId();
}
