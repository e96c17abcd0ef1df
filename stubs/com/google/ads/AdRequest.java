// Stand-in for the old Google AdMob SDK's AdRequest (com.google.ads.AdRequest); no ad is requested, so the
// targeting setters only return the request.
package com.google.ads;

import java.util.Date;

public class AdRequest {

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    public AdRequest() {
    }

    public AdRequest setGender(Gender gender) {
        return this;
    }

    public AdRequest setBirthday(Date birthday) {
        return this;
    }
}
