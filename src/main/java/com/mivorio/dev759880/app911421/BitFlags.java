/*
 * Tests whether bit 3 (mask 0x01 << 3, value 8) is set in an int.
 */
package com.mivorio.dev759880.app911421;

public final class BitFlags {
    public static boolean hasBit8(int flags) {
        return (flags & (0x01 << 3)) != 0;
    }
}
