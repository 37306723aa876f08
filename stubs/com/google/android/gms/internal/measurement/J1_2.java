// Stand-in for a small holder class of the Google measurement library that the game uses in two
// shapes. J1_2(14, false) is the interstitial holder: c = the activity it shows over, b_3 = the loaded
// ad or null. J1_2(page, pages, 21, false) is the online list's page counter: pageText and totalText
// hold the page number and the page count as the server sent them (Strings).
package com.google.android.gms.internal.measurement;

public final class J1_2 {

    public Object c;
    public Object b_3;
    public Object pageText;
    public Object totalText;

    public J1_2(int kind, boolean unused) {
    }

    public J1_2(Object pageText, Object totalText, int kind, boolean unused) {
        this.pageText = pageText;
        this.totalText = totalText;
    }
}
