// Stand-in for the IronSource SDK's banner listener (obfuscated name): the callbacks the callers
// override; the stand-in SDK only ever calls b(c_2), load failed.
package r7;

import o7.c_2;

public interface a {
    void b(c_2 error);

    void e();

    void f();
}
