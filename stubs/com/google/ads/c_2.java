// Stand-in for the old Google AdMob SDK's AdListener (com.google.ads.c_2, obfuscated): c() = ad received,
// a(e) = failed to receive an ad; a(), b(), d() = present screen / dismiss screen / leave application.
package com.google.ads;

public interface c_2 {
    void a();

    void a(e errorCode);

    void b();

    void c();

    void d();
}
