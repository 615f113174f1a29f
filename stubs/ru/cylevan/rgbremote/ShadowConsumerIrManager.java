// Stand-in for the phone's IR blaster, a device: a Robolectric shadow of ConsumerIrManager.
// transmit prints each frame (carrier in Hz, timings in µs) and keeps the last one for tests.
package ru.cylevan.rgbremote;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {
    public int lastCarrierFrequency;
    public int[] lastPattern;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        // The frame is only recorded, never emitted, and the TRANSMIT_IR permission check that
        // Android makes is skipped.
        lastCarrierFrequency = carrierFrequency;
        lastPattern = pattern.clone();
        System.out.println("IR " + carrierFrequency + " Hz " + Arrays.toString(pattern));
    }
}
