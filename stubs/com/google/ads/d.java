// Stand-in for the old Google AdMob SDK's AdRequest (com.google.ads.d, obfuscated); no ad is requested, so the
// targeting setters only return the request.
package com.google.ads;

import java.util.Date;

public class d {

    public d() {
    }

    /** setGender(Gender) */
    public d a(f gender) {
        return this;
    }

    /** setBirthday(Date) */
    public d a(Date birthday) {
        return this;
    }
}
