// Stand-in for the obfuscated outside class j7.i0_2: only its nested listener b_2 is used, which
// app.network.UrlFetcher tells an HTTP 400 through a(String).
package j7;

public class i0_2 {

    public interface b_2 {

        public void a(String error);

    }

}
