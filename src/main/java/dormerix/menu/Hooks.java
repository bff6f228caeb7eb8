/*
 * Holds one static method whose body is empty.
 */
package dormerix.menu;

public final class Hooks {
    public static void doNothing() {
	}
}
