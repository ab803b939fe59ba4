// Stand-in for the IronSource SDK's banner sizes (obfuscated name): the two sizes the code picks.
package j7;

public class a0_2 {
    public static final a0_2 d = new a0_2();
    public static final a0_2 e = new a0_2();
}
