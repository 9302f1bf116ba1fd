/* Stand-in for the mobile ads SDK (com.google.android.gms.ads), which no registry here serves. */
package com.google.android.gms.ads;

public class AdError {
}
