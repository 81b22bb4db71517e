/*
 * Converts integer offsets into the codes the band uses. For each input listed in a switch, the
 * result is that input divided by 15; any other input gets a fixed marker value instead. Both
 * methods are static and keep no state.
 */
package com.alronor.wearable.band.sdk.core;

class Time {
    
    /**
     * Only 0, 30, 60 and 120 are mapped: 30 gives 2, 60 gives 4 and 120 gives 8; the starting copy
     * of the input is always overwritten.
     */
    public static int getDstOffSet(int dstOffSet) {
        int result = dstOffSet;
        switch (dstOffSet) {
        case 0:
            result = 0;
            break;
        case 30:
            result = 2;
            break;
        case 60:
            result = 4;
            break;
        case 120:
            result = 8;
            break;
        // Any other value, negatives included, returns 255.
        default:
            result = 255;
        }

        return result;
    }

    public static int getTimeZone(int timeZone) {
        // -128 stays as the result for any value that is not in the table.
        int result = -128;
        switch (timeZone) {
        // Each case is its input over 15, for example -570 / 15 = -38 and 345 / 15 = 23; the table
        // runs from -720 to 840 but is not complete, so a multiple of 15 missing from it, such as
        // -630, still returns -128.
        case -720:
            result = -48;
            break;
        case -660:
            result = -44;
            break;
        case -600:
            result = -40;
            break;
        case -570:
            result = -38;
            break;
        case -540:
            result = -36;
            break;
        case -480:
            result = -32;
            break;
        case -420:
            result = -28;
            break;
        case -360:
            result = -24;
            break;
        case -300:
            result = -20;
            break;
        case -270:
            result = -18;
            break;
        case -240:
            result = -16;
            break;
        case -210:
            result = -14;
            break;
        case -180:
            result = -12;
            break;
        case -120:
            result = -8;
            break;
        case -60:
            result = -4;
            break;
        case 0:
            result = 0;
            break;
        case 60:
            result = 4;
            break;
        case 120:
            result = 8;
            break;
        case 180:
            result = 12;
            break;
        case 210:
            result = 14;
            break;
        case 240:
            result = 16;
            break;
        case 270:
            result = 18;
            break;
        case 300:
            result = 20;
            break;
        case 330:
            result = 22;
            break;
        case 345:
            result = 23;
            break;
        case 360:
            result = 24;
            break;
        case 390:
            result = 26;
            break;
        case 420:
            result = 28;
            break;
        case 480:
            result = 32;
            break;
        case 525:
            result = 35;
            break;
        case 540:
            result = 36;
            break;
        case 570:
            result = 38;
            break;
        case 600:
            result = 40;
            break;
        case 630:
            result = 42;
            break;
        case 660:
            result = 44;
            break;
        case 690:
            result = 46;
            break;
        case 720:
            result = 48;
            break;
        case 765:
            result = 51;
            break;
        case 780:
            result = 52;
            break;
        case 840:
            result = 56;
            break;
        }

        return result;
    }
}
