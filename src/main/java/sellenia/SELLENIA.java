/*
 * Declares a program entry point whose main method does nothing and returns at once.
 */
package sellenia;

public class SELLENIA {

    public static void main(String[] args) {
    }
}
