package org.teldeno.WorldPrayer;

/**
 * The type of Global.prayers_data. Nothing reads a member of it.
 */
public class PrayTime {
}
