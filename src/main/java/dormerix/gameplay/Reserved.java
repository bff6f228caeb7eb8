/*
 * Declares an empty package-private class with no fields or methods.
 */
package dormerix.gameplay;

final class Reserved {
}
