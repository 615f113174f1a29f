/*
 * Each key constant is built once, when the class loads, by passing its 32-bit code to nec. Every
 * frame therefore has the same 67-entry layout, and two frames differ only in the lengths of their
 * 32 bit spaces.
 */
package ru.cylevan.rgbremote;

// IR frames that MainActivity sends: NEC frames, each entry counted in carrier cycles.
final class IrCodes {
    // 24-key remote, by its rows; A, B and C are the red, green and blue shade columns.
    static final int[] DIM_UP = nec(0x00F700FF), DIM_DOWN = nec(0x00F7807F), OFF = nec(0x00F740BF), ON = nec(0x00F7C03F),
            RED = nec(0x00F720DF), GREEN = nec(0x00F7A05F), BLUE = nec(0x00F7609F), WHITE = nec(0x00F7E01F),
            A1 = nec(0x00F710EF), B1 = nec(0x00F7906F), C1 = nec(0x00F750AF), FLASH = nec(0x00F7D02F),
            A2 = nec(0x00F730CF), B2 = nec(0x00F7B04F), C2 = nec(0x00F7708F), STROBE = nec(0x00F7F00F),
            A3 = nec(0x00F708F7), B3 = nec(0x00F78877), C3 = nec(0x00F748B7), FADE = nec(0x00F7C837),
            A4 = nec(0x00F728D7), B4 = nec(0x00F7A857), C4 = nec(0x00F76897), SMOOTH = nec(0x00F7E817);
    // Isunroad remote, the 21-key NEC keypad.
    static final int[] ISR_ON = nec(0x00FFA25D), ISR_OFF = nec(0x00FF629D), ISR_RUN = nec(0x00FFE21D),
            ISR_DIM_UP = nec(0x00FF22DD), ISR_DIM_DOWN = nec(0x00FF02FD), ISR_TIME1 = nec(0x00FFC23D),
            ISR_TIME2 = nec(0x00FFE01F), ISR_RGB = nec(0x00FFA857), ISR_RESET = nec(0x00FF906F),
            ISR_RED = nec(0x00FF6897), ISR_GREEN = nec(0x00FF9867), ISR_BLUE = nec(0x00FFB04F),
            ISR_WHITE = nec(0x00FF30CF), ISR_A1 = nec(0x00FF18E7), ISR_A2 = nec(0x00FF7A85),
            ISR_A3 = nec(0x00FF10EF), ISR_B1 = nec(0x00FF38C7), ISR_B2 = nec(0x00FF5AA5),
            ISR_B3 = nec(0x00FF42BD), ISR_C1 = nec(0x00FF4AB5), ISR_C2 = nec(0x00FF52AD);

    // Leader mark 342 (9 ms) and space 171 (4.5 ms); per bit, most significant first, a 21-cycle
    // mark and a 21-cycle (0) or 64-cycle (1) space; a closing 21-cycle mark.
    private static int[] nec(int code) {
        // There are 2 leader entries, 64 entries for the 32 bits (a mark and a space each) and 1
        // closing mark, which makes 67; even indices are marks and odd ones are spaces.
        int[] frame = new int[67];
        frame[0] = 342;
        frame[1] = 171;
        for (int i = 0; i < 32; i++) {
            frame[2 + 2 * i] = 21;
            // Bit i is read from the top, so i=0 takes bit 31. For ON, 0x00F7C03F, bits 31 to 24
            // are 0 and give eight 21-cycle spaces, then the F of F7 starts the 64-cycle spaces.
            frame[3 + 2 * i] = ((code >>> (31 - i)) & 1) == 1 ? 64 : 21;
        }
        // Without this mark the last bit's space would have no end to be measured from.
        frame[66] = 21;
        return frame;
    }
}
