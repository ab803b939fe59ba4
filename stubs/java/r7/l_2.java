// Stand-in for the IronSource SDK's interstitial listener (obfuscated name): the callbacks the
// callers override; the stand-in SDK only ever calls a(c_2), load failed.
package r7;

import o7.c_2;

public interface l_2 {
    void a(c_2 error);

    void c();

    void f(c_2 error);

    void g();

    void h();

    void i();

    void k();
}
