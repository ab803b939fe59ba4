// Stand-in for the date-picker library's sheet base (obfuscated a2.a): the settings DateTimeSheet
// reads in bindViews, and the open/confirm/close hooks it overrides.
package a2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class a {

    // a background colour, b accent (confirm button, title header, selected text), c title text colour
    public Integer a, b, c;
    // d confirmed, e curved, f mustBeOnFuture
    public boolean d, e, f;
    // g step in minutes
    public int g = 1;
    // h min date, i max date, j default date
    public Date h, i, j;
    // k display days, l display minutes, m display hours
    public boolean k, l, m;
    // n day formatter
    public SimpleDateFormat n;

    // close after a confirmed pick
    public void a() {
    }

    // display
    public void b() {
    }

    // closed
    public void c() {
    }

    // background colour
    public void d(int color) {
        a = color;
    }

    // accent colour
    public void e(int color) {
        b = color;
    }

    // title text colour
    public void f(int color) {
        c = color;
    }

}
