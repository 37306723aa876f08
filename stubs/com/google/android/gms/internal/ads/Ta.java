// Stand-in for the Google ads library's request options that the start hands to the ads service;
// the start sets none, so it carries nothing.
package com.google.android.gms.internal.ads;

public final class Ta {
}
